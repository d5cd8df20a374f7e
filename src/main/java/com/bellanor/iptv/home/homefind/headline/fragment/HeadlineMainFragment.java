/*
 * Shows a two-column grid of headline videos loaded page by page from the server, in one of two
 * modes chosen by setFromTag before the view is created: a recommend feed (requestData, offset
 * based) or a category feed (requestDataByTag, page number plus a server timestamp). The scroll
 * listener records the last visible position, and when scrolling stops at the end with no list
 * request in flight it asks for curPage + 1. Each list request sets requestingData first, and
 * every success, failure, null and exception path clears it. Pull-to-refresh either prepends fresh
 * items (recommend) or clears and reloads page 1 (category). Tapping an item resolves a play URL,
 * through FDLUtil for CMS items or through requestUrl for the rest, then posts to the handler to
 * open HeadlineRelatedContentFragment in the drag layout.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.headline.UrlApi;
import com.bellanor.iptv.home.homefind.headline.adapter.HeadlineVideoAdapter;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homefind.headline.view.ActionBarHeadlineMain;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 头条主页页面
 */
public class HeadlineMainFragment extends AbstractBaseFragment implements HeadlineVideoAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    static String TAG = "HeadlineMainFragment";

    View rootView;
    RecyclerView mRecyclerView;
    HeadlineVideoAdapter mHeadlineVideoAdapter;
    com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    ActionBarHeadlineMain mActionBarHeadlineMain;
    HomeActivity mActivity;
    GridLayoutManager layoutManager;

    /**
     * Last page loaded successfully. It is 0-based in recommend mode and 1-based in category mode,
     * and it moves forward only when a page is appended, so load-more always asks for curPage + 1.
     */
    int curPage;
    /**
     * Refreshed on every scroll callback and read when scrolling goes idle, to decide whether the
     * end of the list was reached.
     */
    int lastVisiblePosition;
    /**
     * Handed to the adapter once in initView. Response callbacks change this list in place and
     * then notify the adapter, so the adapter must not be given a different list.
     */
    ArrayList<HeadlineVideoBean> data = new ArrayList<>();
    /**
     * Items per request, and also the page multiplier for the recommend offset: page 3 sends
     * offset 30.
     */
    int pageNum = 10;

    Handler mHandler;
    /**
     * Blocks load-more while a list request is pending, so one scroll to the bottom cannot queue
     * the same page twice.
     */
    boolean requestingData;
    MyScrollListener scrollListener;

    private String deviceId;

    /**
     * Static, so every instance shares it. It is stored from each category response and sent back
     * for category pages after the first.
     */
    static long homeRecMoreTimestamp;

    //true:is headline category
    //false:is headline main category
    private boolean isFromTag = false;

    private String mCategoryId;
    private String mCategoryName;

    public static HeadlineMainFragment newInstance() {
        HeadlineMainFragment fragment = new HeadlineMainFragment();
        fragment.setChangeMode(1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_headline_main, container, false);
        // Created in onCreateView, which runs on the main thread. URL callbacks post player
        // navigation through it so the fragment is shown on that thread.
        mHandler = new Handler();
        initActionBar();
        initView();

        // Set before any request is sent, because requests only start from onViewCreated, which
        // runs after this method.
        deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recommend mode starts at page 0, which gives offset 0. Category mode starts at page 1,
        // which the server receives as its first page.
        requestingData = false;
        if (!isFromTag) {
            curPage = 0;
            requestData(0);
        } else {
            curPage = 1;
            requestDataByTag(1);
        }
    }

    private void initView() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new GridLayoutManager(WiseTVClientApp.getInstance(), 2);
        mRecyclerView = rootView.findViewById(R.id.video_list_view);
        mRecyclerView.setLayoutManager(layoutManager);

        // mActivity comes from onAttach, which runs before onCreateView, so this is the
        // HomeActivity host or null if the host is another activity.
        mHeadlineVideoAdapter = new HeadlineVideoAdapter(mActivity);

        scrollListener = new MyScrollListener();
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setAdapter(mHeadlineVideoAdapter);
        mHeadlineVideoAdapter.setData(data);
        mHeadlineVideoAdapter.setListener(this);
    }

    @Override
    public void initActionBar() {
        mActionBarHeadlineMain = (ActionBarHeadlineMain) AppToolbarManager.getInstance().getCustomView();
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, after the base class has done its own
        // handling.
        super.onBackPressed();

        return true;
    }

    @Override
    public void onAttach(Context context) {
        // Non-HomeActivity hosts leave mActivity null, and the adapter receives that null.
        if (context instanceof HomeActivity) {
            mActivity = (HomeActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onItemClick(HeadlineVideoBean bean, final int position) {
        // mCategoryName is only set through setFromTag, so in recommend mode it is normally null
        // here.
        WiseTv4AnalyticsUtils.getInstance().recommendVodClickEvent(mCategoryName);
        // For CMS items, only entries whose seriesFlag is "0" get a URL; any other value is logged
        // and the click is dropped.
        if (bean.getSource() != null && bean.getSource().equals(HeadlineVideoBean.SOURCE_CMS)) {
            if (!bean.getSeriesFlag().equals("0")) {
                W4Log.e(TAG, "Not support series!!!");
                return;
            }
            FDLUtil.getInstance().requestVodSerialUrl(bean.getId(), bean.getMediaId(), "vod", new FDLUtil.FDLListener() {
                @Override
                public void onRequestUrlSuccess(UrlResponseBean urlResponse) {
                    bean.setUrl(urlResponse.getUrl());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            jumpToPlayerScreen(bean, position);
                        }
                    });
                }

                @Override
                public void onRequestError() {
                    W4Log.e(TAG, "fdl url request fail");
                    // Only the FDL path shows a toast on failure; requestUrl failures are only
                    // logged.
                    ToastUtil.showMsg("URL请求失败");
                }
            });
        } else {
            requestUrl(bean, position);
        }
    }

    private void jumpToPlayerScreen(HeadlineVideoBean bean, int position) {
        // The play count is raised on the bean itself, and only this grid cell is refreshed, so
        // the new count shows without reloading the list.
        bean.setPlayNumber(bean.getPlayNumber() + 1);

        HeadlineRelatedContentFragment newFragment = HeadlineRelatedContentFragment.getInstance(bean);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, newFragment);
        mHeadlineVideoAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRefresh() {
        if (!isFromTag) {
            // Page -1 becomes offset "-1" in requestData, and the results are prepended. curPage
            // stays unchanged, so load-more keeps its place.
            requestData(-1);
        } else {
            // The category feed has no prepend, so the list is emptied and page 1 is reloaded with
            // an empty timestamp.
            data.clear();
            mHeadlineVideoAdapter.notifyDataSetChanged();
            curPage = 1;
            requestDataByTag(1);
        }
        // The spinner is always hidden after 5 seconds, even when no successful response arrives
        // to hide it earlier; successful responses hide it sooner.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }

    private void requestData(final int page) {

        // Stays an empty string unless the user has phone-login or login permission; the empty
        // value is still sent as the userId parameter.
        String userId = "";
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN) ||
                UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
            userId = userInfo.getId();
        }

        // Set before the request is queued, so a scroll-idle event during the request cannot start
        // another one.
        requestingData = true;
        W4Log.i(TAG, "request data... userId:" + userId + ",page:" + page);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_RECOMMEND(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "getHeadlineRecommend, Object : " + response);
                if (response == null) {
                    requestingData = false;
                    return;
                }
                try {
                    JSONObject rsObj = new JSONObject(response);
                    int code = rsObj.getInt("code");
                    if (code == 200) {
                        String data = rsObj.getString("data");
                        Type listType = new TypeToken<List<HeadlineVideoBean>>() {
                        }.getType();
                        List<HeadlineVideoBean> lists = (new GsonBuilder()).create().fromJson(data, listType);

                        // Prepending shifts every position, so the whole adapter is refreshed.
                        // Appending only notifies the new range: with 20 items and 10 received,
                        // start is 20 and positions 20 to 29 are inserted.
                        if (page < 0) { //slide to top
                            HeadlineMainFragment.this.data.addAll(0, lists);
                            HeadlineMainFragment.this.mHeadlineVideoAdapter.notifyDataSetChanged();
                        } else {    //slide to bottom
                            HeadlineMainFragment.this.curPage = page;
                            int start = HeadlineMainFragment.this.data.size();
                            HeadlineMainFragment.this.data.addAll(lists);
                            HeadlineMainFragment.this.mHeadlineVideoAdapter.notifyItemRangeInserted(start, lists.size());
                        }
                        // Only a code-200 response hides the spinner; other codes leave it to the
                        // 5-second timer started in onRefresh.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    requestingData = false;
                } catch (Exception e) {
                    requestingData = false;
                    W4Log.e(TAG, "exception", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestingData = false;
                W4Log.e(TAG, "error: " + error);
            }
        });
        Map<String, String> params = new HashMap();
        // A non-negative page is scaled, so page 2 sends "20". A negative page is sent unchanged,
        // so a refresh sends "-1".
        params.put("offset", "" + (page < 0 ? page : (page * pageNum)));
        params.put("userId", userId);
        params.put("num", "" + pageNum);
        params.put("deviceId", deviceId);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Asks the server for a play URL for a non-CMS item. A code-200 response sets the top-level
     * "url" on the bean and opens the player; any other code, null response or error is only
     * logged.
     */
    private void requestUrl(final HeadlineVideoBean bean, final int position) {
        W4Log.i(TAG, "request url... id:" + bean.getId());
        String userId = "";
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN) ||
                UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
            userId = userInfo.getId();
        }
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_VIDEO_URL(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "requestUrl, Object : " + response);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject rsObj = new JSONObject(response);
                    int code = rsObj.getInt("code");
                    if (code == 200) {

                        String url = rsObj.getString("url");
                        bean.setUrl(url);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                jumpToPlayerScreen(bean, position);
                            }
                        });
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "exception", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "error: " + error);
            }
        });
        Map<String, String> params = new HashMap();
        params.put("id", "" + bean.getId());
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }

    /**
     * Loads one page of a category feed and appends it with a full adapter refresh. The response
     * timestamp is kept for later pages and curPage is set to the page requested.
     */
    private void requestDataByTag(final int page) {
        String userId = "";
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN) ||
                UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
            userId = userInfo.getId();
        }
        requestingData = true;
        WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_GET_VOD_BY_TAG(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    requestingData = false;
                    return;
                }
                try {
                    JSONObject rsObj = new JSONObject(response);
                    int code = rsObj.getInt("code");
                    if (code == 200) {
                        String data = rsObj.getString("data");
                        Type listType = new TypeToken<List<HeadlineVideoBean>>() {
                        }.getType();
                        List<HeadlineVideoBean> lists = (new GsonBuilder()).create().fromJson(data, listType);
                        // Read after the list is parsed but before it is added, so a response
                        // missing "timestamp" throws into the catch and appends nothing.
                        homeRecMoreTimestamp = rsObj.getLong("timestamp");

                        HeadlineMainFragment.this.data.addAll(lists);
                        HeadlineMainFragment.this.mHeadlineVideoAdapter.notifyDataSetChanged();

                        // Set only on success, so a failed page is asked for again on the next
                        // scroll to the bottom.
                        HeadlineMainFragment.this.curPage = page;
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                    requestingData = false;
                } catch (Exception e) {
                    requestingData = false;
                    W4Log.e(TAG, "exception", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestingData = false;
                W4Log.e(TAG, "error: " + error);
            }
        });
        Map<String, String> params = new HashMap();
        // Any page below 1 is sent as page 1.
        params.put("page", "" + (page < 1 ? 1 : page));
        params.put("num", "" + pageNum);
        params.put("category", "" + mCategoryId);
        params.put("deviceId", "" + deviceId);
        params.put("userId", userId);

        // Page 1 sends an empty timestamp. Every later page sends the one stored from the last
        // category response; for example, page 2 reuses the page-1 value.
        params.put("timestamp", page == 1 ? "" : "" + homeRecMoreTimestamp);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Must be called before onViewCreated, because the mode chosen there decides which feed loads
     * first; without this call the fragment uses the recommend feed.
     */
    public void setFromTag(boolean isFromTag, String categoryId, String categoryName) {
        this.isFromTag = isFromTag;
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
    }


    class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            W4Log.i(TAG, "onScrollStateChanged, newState:" + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滑到底部
                int itemCount = mHeadlineVideoAdapter.getItemCount() - 1;
                if (!requestingData && lastVisiblePosition >= itemCount) {
                    W4Log.i(TAG, "onScrollStateChanged, itemCount:" + itemCount + ",lastVisiblePos:" + lastVisiblePosition);
                    // Chooses the same feed that onViewCreated picked, so paging stays within one
                    // mode.
                    if (!isFromTag) {
                        requestData(curPage + 1);
                    } else {
                        requestDataByTag(curPage + 1);
                    }
                }
            }
        }
    }


}
