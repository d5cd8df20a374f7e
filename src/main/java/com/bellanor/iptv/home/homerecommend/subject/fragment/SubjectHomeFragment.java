/*
 * Shows the subject home list: a three-column grid of subject items plus function buttons, filled
 * first from a cached JSON payload and then from paged server requests. onViewCreated sets up the
 * views, loads the cache, then requests button images and page one; pull-to-refresh restarts from
 * page one, and load-more advances mPage while fewer items are held than the reported total. Each
 * response replaces or extends mSubjectVideos and records total, version and category id for later
 * requests. Clicking a function button opens a SubjectSubPagerFragment through the parent's
 * manager, and clicking an item hands its content to the playback handler.
 */
package com.bellanor.iptv.home.homerecommend.subject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.homerecommend.subject.adapter.SubjectMainRecyclerAdapter;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectFunctionBtnBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectItemBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectListDataBean;
import com.bellanor.iptv.home.homerecommend.subject.request.SubjectRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectHomeFragment extends SubjectBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    /**
     * Key under which URLContentCacheUtil holds the last subject category index payload that
     * loadCacheData reads.
     */
    public static final String SUBJECT_CATEGORY_INDEX_CACHE_KEY = "subjectCategoryIndex";
    /**
     * One-based number of the page being requested; stepped back when a later page fails or
     * returns null.
     */
    private int mPage = 1;
    private View mRootView;
    private List<SubjectItemBean> mSubjectVideos = new ArrayList<>();
    private RecyclerView mContentRecycler;
    private SubjectMainRecyclerAdapter mAdapter;
    private RefreshLvLayout mRefreshLayout;
    private String mCategoryId;
    private RecommendSubjectMainFragment mSubjectMainFragment;
    private String mVersion;
    /**
     * Timestamp taken from the cached payload and sent with page requests; onRefresh sets it back
     * to zero.
     */
    private long mTimeStamp = 0L;
    private int mTotal;

    public static SubjectHomeFragment newInstance() {
        return new SubjectHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_subject_main, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent must be a RecommendSubjectMainFragment, since its manager and title view are
        // used when a sub page is opened.
        mSubjectMainFragment = (RecommendSubjectMainFragment) getParentFragment();
        initViews();
        // initViews must run first because loadCacheData pushes cached items into the adapter it
        // creates; the cache is shown before the network requests are sent.
        loadCacheData();
        getFunctionBtnImage();
        getSubjectData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mSubjectMainFragment != null) {
            mSubjectMainFragment.initActionBar();
            mSubjectMainFragment = (RecommendSubjectMainFragment) getParentFragment();
        }
    }

    private void initViews() {
        mContentRecycler = (RecyclerView) mRootView.findViewById(R.id.subject_main_recycler);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.swipe_refresh_widget);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        mAdapter = new SubjectMainRecyclerAdapter();
        mAdapter.setOnFunctionBtnClickListener(new SubjectMainRecyclerAdapter.OnFunctionBtnClickListener() {
            @Override
            public void onClick(SubjectFunctionBtnBean bean) {
                // Copies the button's category fields into a SubjectCategoryItemBean, the type the
                // sub pager fragment is built from.
                SubjectCategoryItemBean itemBean = new SubjectCategoryItemBean();
                itemBean.setCategoryType(bean.getCategoryType());
                itemBean.setCategoryId(bean.getCategoryId());
                itemBean.setCategoryName(bean.getCategoryName());
                itemBean.setCategoryPic(bean.getCategoryPic());
                showSubjectSubFragment(itemBean);
            }
        });
        mAdapter.setOnSubjectItemClickListener(new SubjectMainRecyclerAdapter.OnSubjectItemClickListener() {
            @Override
            public void onClick(SubjectItemBean bean, int pos) {
                // The category id comes from the latest server response and stays null until one
                // has arrived, since loadCacheData does not set it.
                AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, mCategoryId,
                        bean.getMediaType(), null, bean.getContentId(), bean.isSupportTopic(), bean.getTopicId(), false);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemSpanSize(position);
            }
        });
        mContentRecycler.setLayoutManager(manager);
        mContentRecycler.setAdapter(mAdapter);
    }

    // View type 1 spans two of the three grid columns
    private int getItemSpanSize(int position) {
        // Before the adapter exists every position takes one column; for example a type-1 cell at
        // position 0 takes two columns, leaving one column in that row for a single-span cell.
        if (mAdapter == null) return 1;
        if (mAdapter.getItemViewType(position) == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    private void getSubjectData() {
        SubjectRequest request = new SubjectRequest();
        // The page is captured so the callback can tell a first-page reply, which replaces the
        // list, from a later page that appends, even if mPage has changed since.
        final int page = mPage;
        request.getSubjectData(getContext(), mTimeStamp, mPage, mVersion, new SubjectRequest.SubjectRequestListener<SubjectListDataBean>() {
            @Override
            public void onRequestSuccess(SubjectListDataBean data) {
                // Both the refresh and the load-more spinners are stopped on success and on
                // failure.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                if (data == null) {
                    // A null body undoes the page increment made in onLoad, so the next load-more
                    // asks for the same page again; page 1 is never stepped below 1.
                    if (mPage > 1) mPage--;
                    return;
                }
                // For example, with 20 items shown, a page-1 reply of 15 leaves 15 items, while a
                // page-2 reply of 15 leaves 35.
                if (page == 1) mSubjectVideos.clear();
                mSubjectVideos.addAll(data.getCategorySubIndexs());
                mTotal = data.getTotal();
                // The version is sent with the next request and the total is what onLoad compares
                // against.
                mVersion = data.getVersion();
                mCategoryId = data.getCategoryIndexId();
                mAdapter.updateData(mSubjectVideos);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailed() {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                if (mPage > 1) mPage--;
            }
        });
    }

    private void loadCacheData() {
        String cacheValue = URLContentCacheUtil.getInstance().get(SUBJECT_CATEGORY_INDEX_CACHE_KEY);
        // Nothing is loaded when the cache has no entry or an empty one, and the fields keep their
        // current values.
        if (cacheValue == null || cacheValue.equals("")) return;
        JsonParser jsonParser = new JsonParser();
        JsonObject rootJSONObject = (JsonObject) jsonParser.parse(cacheValue);
        JsonElement dataJson = rootJSONObject.get("data");
        // A missing timestamp, version or total falls back to 0, an empty string and 0.
        mTimeStamp = rootJSONObject.get("timestamp") == null ? 0L : rootJSONObject.get("timestamp").getAsLong();
        mVersion = rootJSONObject.get("version") == null ? "" : rootJSONObject.get("version").getAsString();
        mTotal = (rootJSONObject.get("total") == null) ? 0 : rootJSONObject.get("total").getAsInt();
        Type type = new TypeToken<List<SubjectItemBean>>() {
        }.getType();
        // The data element is parsed as a JSON array of SubjectItemBean and replaces
        // mSubjectVideos outright.
        mSubjectVideos = new GsonBuilder().create().fromJson(dataJson, type);
        mAdapter.updateData(mSubjectVideos);
        mAdapter.notifyDataSetChanged();
    }

    private void getFunctionBtnImage() {
        SubjectRequest request = new SubjectRequest();
        request.getFunctionButtonImage(getContext(), new SubjectRequest.SubjectRequestListener<List<SubjectFunctionBtnBean>>() {
            @Override
            public void onRequestSuccess(List<SubjectFunctionBtnBean> data) {
                // A null list leaves the current button images in place, and a failed request
                // changes nothing.
                if (data != null) {
                    mAdapter.setButtonImages(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the page and timestamp makes the next request fetch page one without the
        // cached timestamp; the button images are fetched again too.
        mPage = 1;
        mTimeStamp = 0L;
        getFunctionBtnImage();
        getSubjectData();
    }

    @Override
    public void onLoad() {
        // More pages are requested only while fewer items are held than the last total; for
        // example 30 of 45 moves mPage from 1 to 2 and requests it, while 45 of 45 only stops the
        // loading spinner.
        if (mSubjectVideos.size() < mTotal) {
            mPage++;
            getSubjectData();
        } else {
            mRefreshLayout.setLoading(false);
        }
    }

    private void showSubjectSubFragment(SubjectCategoryItemBean categoryItemBean) {
        SubjectSubPagerFragment fragment = SubjectSubPagerFragment.newInstance(categoryItemBean);
        // The recommend title view is hidden before the sub pager is shown through the parent's
        // fragment manager.
        mSubjectMainFragment.showHomeRecommendTitleView(false);
        mSubjectMainFragment.getVodFragmentManager().changeFragmentByCache(fragment, false);
    }


}
