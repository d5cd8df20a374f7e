/*
 * Shows the items of one subject sub category in a three-column grid, using a
 * SubjectSubCategoryItemBean passed in the fragment arguments. After the views are built, a cached
 * first page is shown if one exists, then the server is asked for the current page.
 * Pull-to-refresh restarts at page one, and load-more moves forward while fewer items are held
 * than the last total. Replies replace or extend mData, and the total and version they carry feed
 * the next load-more check and request. Clicking a web item opens its URL through HomeActivity,
 * and other items go to the playback handler with an analytics event.
 */
package com.bellanor.iptv.home.homerecommend.subject.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.subject.adapter.SubjectSubItemAdapter;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectItemBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.subject.request.SubjectRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectSubItemFragment extends SubjectBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {
    /**
     * Arguments key for the serialized SubjectSubCategoryItemBean; newInstance writes it and
     * onViewCreated reads it back.
     */
    public static final String KEY_VOD_SUB_CATEGORY = "key-vod-sub-category";
    private SubjectSubItemAdapter mAdapter;
    private RecyclerView mContentRecycler;
    private View mRootView;
    private SubjectSubCategoryItemBean mCategoryBean;
    private RefreshLvLayout mRefreshLayout;
    private int mPage = 1;
    private String mVersion = "";
    private long mCacheTimeStamp = 0L;
    /**
     * Holds the items of all loaded pages in request order and is handed to the adapter after each
     * change.
     */
    List<SubjectItemBean> mData = new ArrayList<>();
    /**
     * Total item count from the last cache read or server reply; onLoad compares mData.size()
     * against it.
     */
    private int mTotalCount;

    public static SubjectSubItemFragment newInstance(SubjectSubCategoryItemBean categoryBean) {
        SubjectSubItemFragment fragment = new SubjectSubItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VOD_SUB_CATEGORY, categoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_vod_sub_item_layout, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Callers must create this fragment through newInstance, since loadCacheData and every
        // request read the category id from mCategoryBean.
        if (getArguments() != null) {
            mCategoryBean = (SubjectSubCategoryItemBean) getArguments().getSerializable(KEY_VOD_SUB_CATEGORY);
        }
        initViews();
        // initViews must run first because loadCacheData pushes cached items into the adapter it
        // creates.
        loadCacheData();
        getDataFormServer();
    }

    private void initViews() {
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.vod_sub_refresh_layout);
        mContentRecycler = (RecyclerView) mRootView.findViewById(R.id.vod_sub_item_recycler);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mContentRecycler.setLayoutManager(manager);
        mAdapter = new SubjectSubItemAdapter();
        mAdapter.setOnSubjectItemClickListener(new SubjectSubItemAdapter.OnSubjectItemClickListener() {
            @Override
            public void onClickItem(int pos, SubjectItemBean bean) {
                // A media type of exactly "web" opens the item's URL inside the host activity,
                // which must be a HomeActivity; any other type is played and logged with the
                // category name.
                if (bean.getMediaType().equals("web")) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(bean.getContentUrl()), bean.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, mCategoryBean.getCategoryId(),
                            bean.getMediaType(), null, bean.getContentId(), bean.isSupportTopic(), bean.getTopicId(), false);
                    WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mCategoryBean.getCategoryName());

                }
            }
        });
        mContentRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Page one with a zero timestamp requests the first page without the cached timestamp; the
        // current version is still sent.
        mPage = 1;
        mCacheTimeStamp = 0L;
        getDataFormServer();
    }

    @Override
    public void onLoad() {
        // For example, with 30 items held and a total of 60, the page moves from 1 to 2 and is
        // requested; at 60 of 60 only the loading spinner stops.
        if (mData.size() < mTotalCount) {
            mPage++;
            getDataFormServer();
        } else {
            mRefreshLayout.setLoading(false);
        }
    }

    private void loadCacheData() {
        // Cached payloads for this screen are looked up by a key built from the category id.
        String key = "vipCategoryPage_" + mCategoryBean.getCategoryId() + "_1_39";
        String cacheValue = URLContentCacheUtil.getInstance().get(key);
        if (cacheValue != null && !cacheValue.equals("")) {
            JsonObject rootJSONObject = (JsonObject) new JsonParser().parse(cacheValue);
            // The payload is read as an array whose first object holds the categorySubIndexs
            // items, while the root carries timestamp, version and total, each with a default when
            // absent.
            JsonArray jsonArray = rootJSONObject.get("data").getAsJsonArray();
            JsonObject dataJson = jsonArray.get(0).getAsJsonObject();
            mCacheTimeStamp = rootJSONObject.get("timestamp") == null ? 0L : rootJSONObject.get("timestamp").getAsLong();
            mVersion = rootJSONObject.get("version") == null ? "" : rootJSONObject.get("version").getAsString();
            mTotalCount = (rootJSONObject.get("total") == null) ? 0 : rootJSONObject.get("total").getAsInt();
            Type type = new TypeToken<List<SubjectItemBean>>() {
            }.getType();
            List<SubjectItemBean> list = new GsonBuilder().create().fromJson(dataJson.get("categorySubIndexs"), type);
            // Cached items are appended to mData and shown at once, before the server reply
            // arrives.
            mData.addAll(list);
            mAdapter.updateData(mData);
            mAdapter.notifyDataSetChanged();
            // An empty cached list clears the timestamp, version and total, so the first server
            // request is sent as if no cache existed.
            if (mData.size() == 0) {
                mCacheTimeStamp = 0L;
                mVersion = "";
                mTotalCount = 0;
            }
        }
    }

    private void getDataFormServer() {
        SubjectRequest request = new SubjectRequest();
        // The captured page number lets the callback tell a page-one reply, which clears mData,
        // from a later page, which appends.
        final int page = mPage;
        request.getSubjectSubItems(getContext(), mCategoryBean.getCategoryId(), mCategoryBean.getCategoryType(),
                mPage ,mCacheTimeStamp, mVersion,
                new SubjectRequest.SubjectRequestListener<SubjectCategoryDetailBean>() {
                    @Override
                    public void onRequestSuccess(SubjectCategoryDetailBean data) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                        if (data == null) {
                            // A null reply steps mPage back after a load-more so the same page is
                            // asked for next time; page one stays at one.
                            if (mPage > 1) mPage--;
                            return;
                        }
                        if (page == 1) mData.clear();
                        // Total and version are taken from every successful reply and replace the
                        // cached values.
                        mTotalCount = data.getTotal();
                        mVersion = data.getVersion();
                        mData.addAll(data.getCategorySubIndexs());
                        mAdapter.updateData(mData);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {
                        // A failure keeps mData, total and version unchanged; only the page step
                        // is undone and the spinners stop.
                        if (mPage > 1) mPage--;
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);

                    }
                }
                );
    }
}
