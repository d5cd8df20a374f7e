/*
 * Shows one VOD sub-category as a paged three-column grid. It first fills the grid from the cached
 * first-page response, then asks the server for page 1. Pull-to-refresh restarts at page 1, and
 * load-more requests the next page while fewer items are held than the reported total. Requests
 * pass the cached timestamp and version, and every server reply updates the total and version. The
 * shared list mData is handed to the adapter after each change, so cache, refresh and load-more
 * all write into the same list.
 */
package com.bellanor.iptv.home.homerecommend.vod.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.vod.adapter.VodSubItemAdapter;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodItemBean;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vod.request.VodRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VodSubItemFragment extends VodBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,RefreshLvLayout.OnLoadListener {

    /**
     * Bundle key under which newInstance stores the sub-category and onViewCreated reads it back.
     */
    public static final String KEY_VOD_SUB_CATEGORY = "key-vod-sub-category";
    private VodSubCategoryItemBean mCategoryBean;

    /**
     * Single backing list for the grid: page 1 replaces its contents, and later pages append to
     * it.
     */
    List<VodItemBean> mData = new ArrayList<>();

    private View mRootView;
    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mContentRecycler;

    private VodSubItemAdapter mAdapter;

    /**
     * One-based page sent to the server; it is raised by onLoad and lowered again when a later
     * page fails or returns null.
     */
    private int mPage = 1;
    /**
     * Item total reported by the cache or the server, compared with mData.size() to decide whether
     * load-more fetches another page.
     */
    private int mTotalCount;
    private String mVersion = "";
    /**
     * Timestamp from the cached first page, sent with every request until a refresh resets it to
     * 0.
     */
    private long mCacheTimeStamp = 0;

    /**
     * Builds the fragment with the sub-category in its arguments, so the bean is restored with the
     * arguments when the fragment is recreated.
     */
    public static VodSubItemFragment newInstance(VodSubCategoryItemBean item){
        VodSubItemFragment fragment = new VodSubItemFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(KEY_VOD_SUB_CATEGORY,item);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_vod_sub_item_layout,container,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View mRootView, Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        if(getArguments()!=null){
            mCategoryBean = (VodSubCategoryItemBean) getArguments().getSerializable(KEY_VOD_SUB_CATEGORY);
        }
        initViews();

        loadCacheData();

        getDataFormServer();
    }

    private void initViews(){
        mRefreshLayout = mRootView.findViewById(R.id.vod_sub_refresh_layout);
        mContentRecycler = mRootView.findViewById(R.id.vod_sub_item_recycler);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        // Three columns per grid row.
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        mContentRecycler.setLayoutManager(manager);
        mAdapter = new VodSubItemAdapter();
        mAdapter.setItemClickListener(new VodSubItemAdapter.OnVodItemClickListener() {
            @Override
            public void onClickItem(int position, VodItemBean item) {
                // Items of media type "web" open their content URL inside the host, which must be
                // a HomeActivity; every other type goes through the VOD playback path with this
                // sub-category's id.
                if (item.getMediaType().equals("web")){
                    ((HomeActivity) getActivity())
                            .handleURIContent(Uri.parse(item.getContentUrl()), item.getContentName());
                }else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(
                            false,
                            null,
                            mCategoryBean.getCategoryId(),
                            item.getMediaType(),
                            null,
                            item.getContentId(),
                            item.isSupportTopic(),
                            item.getTopicId(),
                            false
                    );

                    WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mCategoryBean.getCategoryName());

                }

            }
        });
        mContentRecycler.setAdapter(mAdapter);

    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the first page, and clearing the timestamp means the request no
        // longer carries the cached one.
        mPage = 1;
        mCacheTimeStamp = 0;
        getDataFormServer();
    }

    @Override
    public void onLoad() {
        // For example, with 30 items held and a total of 75, page 2 is requested; once all 75 are
        // held, only the loading indicator is stopped.
        if (mData.size()<mTotalCount){
            mPage++;
            getDataFormServer();
        }else{
            mRefreshLayout.setLoading(false);
        }
    }

    private void loadCacheData(){
        // cache key of the first page
        String mCacheKey = "vodCategoryPage_" + mCategoryBean.getCategoryId() + "_1_39";
        String mCache = URLContentCacheUtil.getInstance().get(mCacheKey);
        if (mCache != null && !mCache.equals("")) {
            JsonElement mJsonElement = new JsonParser().parse(mCache);
            // The items are read from the first element of the cached "data" array, while
            // timestamp, version and total come from the top level and default to 0, "" or 0 when
            // absent.
            JsonObject mJsonObject = mJsonElement.getAsJsonObject().get("data").getAsJsonArray().get(0).getAsJsonObject();

            mCacheTimeStamp = mJsonElement.getAsJsonObject().get("timestamp") != null ? mJsonElement.getAsJsonObject().get("timestamp").getAsLong() : 0;
            mVersion = mJsonElement.getAsJsonObject().get("version") != null ? mJsonElement.getAsJsonObject().get("version").getAsString() : "";
            mTotalCount = mJsonElement.getAsJsonObject().get("total") != null ? mJsonElement.getAsJsonObject().get("total").getAsInt() : 0;

            Type mType = new TypeToken<List<VodItemBean>>() {}.getType();
            Gson mGson = new GsonBuilder().create();
            List<VodItemBean> contentList = mGson.fromJson(mJsonObject.get("categorySubIndexs"), mType);
            mData.addAll(contentList);

            mAdapter.updateData(mData);
            mAdapter.notifyDataSetChanged();

            // An empty cached page gives no usable state, so the metadata is cleared and the
            // server request goes out as though no cache existed.
            if(mData.size() == 0) {
                mCacheTimeStamp = 0;
                mTotalCount = 0;
                mVersion = "";
            }
        }
    }

    private void getDataFormServer(){
        // The page number is captured now because mPage may change before the reply arrives; page
        // 1 replies must replace the list even if a load-more has been started meanwhile.
        final int page = mPage;
        new VodRequest().getVodSubItems(
                getContext(),
                mCategoryBean.getCategoryId(),
                mCategoryBean.getCategoryType(),
                mPage,
                mCacheTimeStamp,
                mVersion,
                new VodRequest.VodResultListener<VodCategoryDetailBean>() {

                    @Override
                    public void onResultSuccess(VodCategoryDetailBean result) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                        if (result==null) {
                            // A null result undoes the page increase made by onLoad, so the same
                            // page is asked for again next time.
                            if (mPage > 1) mPage--;
                            return;
                        }

                        // Page 1 replaces the cached or earlier contents, and other pages are
                        // appended after them.
                        if (page==1){
                            mData.clear();
                        }

                        mTotalCount = result.getTotal();
                        mVersion = result.getVersion();
                        mData.addAll(result.getCategorySubIndexs());
                        mAdapter.updateData(mData);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResultFailed(String message) {
                        // The failed page is handed back, so the next load-more requests it again;
                        // page 1 is never lowered below 1.
                        if (mPage > 1) mPage--;

                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                    }
                });
    }
}
