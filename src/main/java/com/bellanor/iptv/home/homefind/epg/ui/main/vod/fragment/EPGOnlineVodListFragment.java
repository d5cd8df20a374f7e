/*
 * Shows one video-on-demand category as a three-column grid that pages in more items as the user
 * scrolls. Page 1 is drawn from a local cache first and then fetched from the server, which may
 * reply with fresh data that replaces the list and is written back to the cache. Later pages are
 * appended by separate requests started from the scroll listener. The list, the page counter, the
 * total and the data version are shared by the cache loader and both response handlers, all on the
 * main thread. Loading starts when the view is created, or, for lazily loaded instances, on the
 * first time the fragment becomes visible.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter.EPGVodListRecyclerAdapter;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultSubBean;
import com.bellanor.iptv.home.homefind.epg.widget.MarginDecoration;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodClildItemBean;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reacts to pull-to-refresh by reloading page 1, and to item taps by opening the item's detail
 * screen.
 */
public class EPGOnlineVodListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, EPGVodListRecyclerAdapter.OnItemClickListener {
    private static final String BEAN = "EPGVodChannelResultSubBean";
    /**
     * Set true after any response reaches the page-1 listener, whatever its code, and false when
     * that request fails.
     */
    boolean isLoginNetWorked = false;

    /**
     * Page size sent with every request and built into the cache key.
     */
    private int pageCount = 39;
    /**
     * Last page merged into the list; a scroll load asks for scrollPage + 1, and each page-1 load
     * resets it to 1.
     */
    private int scrollPage = 1;
    /**
     * Stays true while a next-page request is in flight, so idle scroll events cannot start a
     * second one.
     */
    private boolean isLoadingMore = false;
    /**
     * Item total reported by the server; paging stops once the adapter holds this many items.
     */
    private int totalCount;
    /**
     * Version string from the latest page-1 data, sent back with each next-page request.
     */
    private String dataVer;
    private EPGVodListRecyclerAdapter adapter;//数据适配器
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;

    private EPGVodChannelResultSubBean mEPGVodChannelResultSubBean;
    private String Tag = "EPGOnlineVodListFragment";

    private List<VodClildItemBean> mVodClildItemBeanList;
    /**
     * Set only by a page-1 response with code 200, so a lazy fragment keeps retrying on each
     * visibility until one succeeds.
     */
    private boolean isHasData = false;
    private boolean isNeedLazyLoad = false;

    /**
     * Stores the flag and the category bean in the arguments, which onCreate reads back.
     */
    public static EPGOnlineVodListFragment newInstance(boolean isNeedLazyLoad, EPGVodChannelResultSubBean subBean) {
        EPGOnlineVodListFragment fragment = new EPGOnlineVodListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN, subBean);
        bundle.putBoolean("isNeedLazyLoad", isNeedLazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEPGVodChannelResultSubBean = (EPGVodChannelResultSubBean) getArguments().getSerializable(BEAN);
            isNeedLazyLoad = getArguments().getBoolean("isNeedLazyLoad");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgonline_vod_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Eager instances load now; lazy ones wait for onFragmentVisibleChange.
        if (!isNeedLazyLoad) {
            loadCacheData();
            initNetWork();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // The non-null list check confirms initView has run, since that is where the list is
        // created.
        if (isNeedLazyLoad && isVisible && mVodClildItemBeanList != null && !isHasData) {
            loadCacheData();
            initNetWork();
        }
    }

    private void initView() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.epg_vod_list_recycler_view);
        mRecyclerView.addItemDecoration(new MarginDecoration(6));

        mRecyclerView.setHasFixedSize(true);//优化RecyclerView

        final GridLayoutManager mGridLayoutManager;
        // The grid has three columns.
        mRecyclerView.setLayoutManager(mGridLayoutManager = new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 3));
        adapter = new EPGVodListRecyclerAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The list lives for the fragment; later loads clear or append to it and never replace it.
        mVodClildItemBeanList = new ArrayList<>();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    // Example: totalCount 100 and 39 items shown; when the last visible position
                    // is 38, 38 + 1 equals 39 and 39 is below 100, so page 2 is requested. After
                    // page 3 brings the count to 100, the last check fails and paging stops.
                    if (!isLoadingMore && lastVisibleItem + 1 == adapter.getItemCount() && adapter.getItemCount() < totalCount) {
                        isLoadingMore = true;
                        nextPage(scrollPage + 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above can use the final position.
                lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    //缓存key
    private String getCacheKey() {
        // Always keyed to page 1, so only the first page is cached; category 12 gives
        // "EPGVodChannelPage_12_1_39".
        return "EPGVodChannelPage_" + mEPGVodChannelResultSubBean.getCategoryId() + "_1_" + pageCount;
    }

    //缓存数据
    private void loadCacheData() {
        // The cached data is page 1 only, so the page counter goes back to 1.
        scrollPage = 1;
        String versionKey = getCacheKey();
        String content = URLContentCacheUtil.getInstance().get(versionKey);
        if (content != null && !content.equals("")) {
            JsonParser jsonParser = new JsonParser();
            JsonObject json = (JsonObject) jsonParser.parse(content);
            // Uses the same layout initNetWork writes: a "data" array whose first object holds
            // total, version and categorySubIndexs.
            JsonObject root = json.get("data").getAsJsonArray().get(0).getAsJsonObject();
            totalCount = root.get("total").getAsInt();
            dataVer = root.get("version").getAsString();
            mVodClildItemBeanList.clear();
            //解析VoddClildItemBean格式的json串
            castCategorySubIndex(root);
            adapter.setData(mVodClildItemBeanList);
            // Hides the spinner once cached items are on screen; initNetWork shows it again when
            // the fragment is visible.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //获取接口
    private void initNetWork() {
        // The spinner appears only when the fragment is visible to the user.
        mSwipeRefreshLayout.setRefreshing(getUserVisibleHint());

        Long timestamp = null;
        String cacheKey = getCacheKey();
        String cachedContent = URLContentCacheUtil.getInstance().get(cacheKey);
        if (cachedContent != null && !cachedContent.equals("")) {
            JsonParser cacheParser = new JsonParser();
            JsonObject cachedJson = (JsonObject) cacheParser.parse(cachedContent);
            // The cached timestamp is sent with the request; with no cache the parameter is left
            // out.
            timestamp = cachedJson.get("timestamp").getAsLong();
        }

        WTStringRequest mStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_EPG_GET_VOD_CHANNEL_DETAIL(), new Response.Listener<String>() {
            public void onResponse(String response) {
                W4Log.e(Tag, "EPGVODGridview , initNetWork :" + response);
                mSwipeRefreshLayout.setRefreshing(false);
                JsonParser jsonParser = new JsonParser();
                JsonObject responseJson = (JsonObject) jsonParser.parse(response);
                int code = responseJson.get("code").getAsInt();
                if (code == 200) {
                    // Fresh page-1 data discards any later pages already appended.
                    scrollPage = 1;
                    isHasData = true;
                    JsonElement jsonElement = responseJson.get("data");
                    long timestamp = responseJson.get("timestamp").getAsLong();
                    // An empty data array keeps whatever list is on screen, such as the cached
                    // one, and writes nothing to the cache.
                    if (jsonElement.getAsJsonArray().size() == 0) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    JsonObject json = jsonElement.getAsJsonArray().get(0).getAsJsonObject();
                    totalCount = json.get("total").getAsInt();
                    dataVer = json.get("version").getAsString();
                    // Clearing first makes this a full replacement, since castCategorySubIndex
                    // only appends.
                    mVodClildItemBeanList.clear();
                    //解析VoddClildItemBean格式的json串
                    castCategorySubIndex(json);
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.setData(mVodClildItemBeanList);

                    Gson gson = new Gson();
                    JsonObject cacheJson = new JsonObject();
                    cacheJson.add("data", jsonElement);
                    // Stored as a string; getAsLong parses it back when initNetWork reads the
                    // cache next time.
                    cacheJson.addProperty("timestamp", "" + timestamp);
                    String content = gson.toJson(cacheJson);
                    URLContentCacheUtil.getInstance().put(getCacheKey(), content);
                } else if (code == 1000) {
                    // When later pages were appended, the list is rebuilt from cached page 1,
                    // which also resets scrollPage; at page 1 the list stays as it is.
                    if (scrollPage > 1) {
                        loadCacheData();
                    }
                }
                isLoginNetWorked = true;
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                isLoginNetWorked = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, true);

        HashMap<String, String> mMap = new HashMap<String, String>();

        // Area and cp come from the stored screen-switch binding, and are sent as empty strings
        // when there is none.
        BindResult screenSwitchInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (screenSwitchInfo != null) {
            mMap.put("area", screenSwitchInfo.getArea());
            mMap.put("cp", screenSwitchInfo.getCp());
        } else {
            mMap.put("area", "");
            mMap.put("cp", "");
        }
        if (timestamp != null) {
            mMap.put("timestamp", "" + timestamp);
        }

        mMap.put("categoryId", "" + mEPGVodChannelResultSubBean.getCategoryId());
        mMap.put("categoryType", mEPGVodChannelResultSubBean.getCategoryType());
        mMap.put("page", "1");//第几页
        mMap.put("count", "" + pageCount);//一页多少个影片
        mStringRequest.setParams(mMap);

        mStringRequest.setAuthInfos();
        mStringRequest.setRetryPolicy(EPGUtils.retryPolicy);

        WiseTVClientApp.getInstance().getRequestQueue().add(mStringRequest);
    }

    /**
     * 解析VoddClildItemBean格式的json串
     *
     * @param root
     */
    private void castCategorySubIndex(JsonObject root) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VodClildItemBean objects.
        Type listType = new TypeToken<List<VodClildItemBean>>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        List<VodClildItemBean> items = gson.fromJson(root.get("categorySubIndexs"), listType);
        // Appends without clearing; page-1 callers clear the list first, and nextPage relies on
        // appending.
        mVodClildItemBeanList.addAll(items);
    }

    /**
     * 下一页
     *
     * @param page
     */
    private void nextPage(final int page) {
        WTStringRequest mStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_EPG_GET_VOD_CHANNEL_DETAIL(), new Response.Listener<String>() {
            public void onResponse(String response) {
                // Cleared on success and on error, so the next idle scroll at the bottom can
                // retry.
                isLoadingMore = false;
                JsonParser jsonParser = new JsonParser();
                JsonObject responseJson = (JsonObject) jsonParser.parse(response);
                int code = responseJson.get("code").getAsInt();
                if (code == 200) {
                    JsonObject json = responseJson.get("data").getAsJsonArray().get(0).getAsJsonObject();
                    //解析VoddClildItemBean格式的json串
                    castCategorySubIndex(json);
                    // The counter moves only on code 200, so a failed page is asked for again on
                    // the next scroll.
                    scrollPage = page;
                    // The whole accumulated list is passed again, not just the new page.
                    adapter.setData(mVodClildItemBeanList);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                isLoadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, false);

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("categoryId", "" + mEPGVodChannelResultSubBean.getCategoryId());
        mMap.put("categoryType", mEPGVodChannelResultSubBean.getCategoryType());
        mMap.put("page", "" + page);//第几页
        mMap.put("count", "" + pageCount);//一页多少个影片
        // Sends the version from the last page-1 load in place of the area, cp and timestamp used
        // for page 1.
        mMap.put("version", "" + dataVer);
        mStringRequest.setAuthInfos();
        mStringRequest.setParams(mMap);

        WiseTVClientApp.getInstance().getRequestQueue().add(mStringRequest);
    }

    @Override
    public void onRefresh() {
        // Fetches page 1 again; a 200 reply replaces the list and resets paging.
        initNetWork();
    }

    @Override
    public void onItemClick(VodClildItemBean item) {
        // Opens the detail screen through the enclosing EPGMainFragment, passing this tab's
        // category id.
        getTargetParentFragment(EPGMainFragment.class).gotoEPGVodDetailFragment(item.getContentId(), item.getMediaType(), mEPGVodChannelResultSubBean.getCategoryId());
        // Logs the click with the item name and the category name.
        WiseTv4AnalyticsUtils.getInstance().iptvVodClickEvent(item.getContentName(), mEPGVodChannelResultSubBean.getCategoryName());
    }
}
