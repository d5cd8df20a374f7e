/*
 * Abstract card that shows a paged list of videos in a RecyclerView and fetches each page over
 * HTTP. Construction inflates the layout through BaseView.inflateView, which calls setupViews to
 * build the list, adapter, layout manager and request params from the subclass factory methods,
 * and wires load-more and scroll-idle exposure reporting. startPlay or refresh loads page 1 and
 * loadNextPage loads the next page. loadPage fills the shared httpParams, and its callbacks
 * replace or append items, report page views and exposures, show messages and trigger at most one
 * retry on the retry URL. Player listeners and showErrorView lay an error overlay on the video
 * controller, and its buttons lead to login, authorization or restartPlay.
 */
package com.cyvenor.ssp.viewcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.imgo.config.PlayConfigManager;
import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.ThreadManager;
import com.rallerel.imgo.util.ToastUtils2;
import com.cyvenor.ssp.MgSspLoginStatusReceiver;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.adapter.BaseVideoAdapter;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.auth.EntranceInfo;
import com.cyvenor.ssp.authbase.AccountAuth;
import com.cyvenor.ssp.authbase.AccountInfo;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.authbase.AuthHelper;
import com.cyvenor.ssp.bean.ContentListEntity;
import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.bean.VideoInfoBean;
import com.cyvenor.ssp.bean.config.SspSpaceConfig;
import com.cyvenor.ssp.callback.MgSspSdkCallback;
import com.cyvenor.ssp.control.GestureVideoController;
import com.cyvenor.ssp.fragment.BaseListFragment;
import com.cyvenor.ssp.play.PlayErrorView;
import com.cyvenor.ssp.play.PlayerCore;
import com.cyvenor.ssp.play.playsdk.PlayListener;
import com.cyvenor.ssp.widget.LoadMoreRecycleView;
import com.cyvenor.task.RequestQueue2;
import com.cyvenor.task.http.HttpParams;
import com.cyvenor.task.HttpRequest;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoListView extends BaseView {
    protected LoadMoreRecycleView loadMoreView;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView.Adapter adapter;
    protected List<VideoBean> videoList;
    protected HttpParams httpParams;
    protected PlayerCore player;
    protected GestureVideoController videoController;
    private MgSspSdkCallback sdkCallback;
    protected EntranceInfo entranceInfo;
    protected boolean landScreen;
    protected boolean visible;
    protected MgSspAccountCallback accountCallback;
    /**
     * Current page, counted from 1; refresh sets 1, loadNextPage adds one, and a failed page above
     * 1 with no retry steps back so the same page is requested again.
     */
    protected int pageNum;
    public Activity activity;
    private BaseListFragment.AutoLoadCallback autoCallback;
    private RequestQueue2 taskExecutor;
    private HttpRequest taskStarter;
    /**
     * Time of the last accepted visibleChanged call, used to drop a repeated identical value
     * within 1000 ms.
     */
    protected long lastVisibleChangeTime;
    protected String currentVcode;
    /**
     * Set after the first response, success or failure, so the page-view report is sent only once
     * until destroy clears it.
     */
    private boolean hasLoaded;
    protected PlayErrorView errorView;
    protected int selectedIndex = -1;
    /**
     * Preview vcodes collected by addPreviewVcode, duplicates kept; previewCount mirrors its size.
     */
    protected List<String> previewVcodes;
    protected int previewCount = 0;
    /**
     * Retries started since the last refresh or loadNextPage; retryLoad acts only while it is 0,
     * so each load gets at most one retry.
     */
    int retryCount = 0;
    /**
     * Time of the last accepted tap on messageView, for its 2000 ms debounce.
     */
    long lastClickTime;
    /**
     * Static, so shared by every instance; restartPlay passes it to markReady, which in BaseView
     * ignores its arguments.
     */
    public static int sharedCounter;
    protected TextView messageView;
    protected VideoInfoBean videoInfo;

    public BaseVideoListView(Context context) {
        this(context, null);
    }

    public BaseVideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requires an Activity context and throws IllegalArgumentException otherwise. previewVcodes is
     * created before initTaskStarter because that call inflates the layout and runs setupViews
     * during construction, so subclass factory methods run before any subclass field initializer
     * or constructor body.
     */
    public BaseVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            throw new IllegalArgumentException("context must be activity !!!");
        }
        previewVcodes = new ArrayList<>();
        initTaskStarter();
    }

    protected abstract LoadMoreRecycleView createRecyclerView();

    protected abstract LinearLayoutManager createLayoutManager();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract HttpParams createParams();

    protected abstract String getModType();

    protected abstract String getUrl();

    protected abstract String getRetryUrl();

    public void setMgSspSdkCallback(MgSspSdkCallback callback){
        this.sdkCallback = callback;
    }

    /**
     * Creates the list and adapter before setFrom, since setFrom only reaches the adapter once it
     * exists as a BaseVideoAdapter. If the recycler view, adapter, layout manager or params is
     * null, nothing is wired and no load-more or exposure events fire.
     */
    @Override
    protected void setupViews() {
        videoList = new ArrayList<>();
        loadMoreView = createRecyclerView();

        adapter = createAdapter();
        setFrom(getModType());
        httpParams = createParams();
        layoutManager = createLayoutManager();
        if (loadMoreView != null && adapter != null && layoutManager != null && httpParams != null) {
            loadMoreView.setAdapter(adapter);
            loadMoreView.setLayoutManager(layoutManager);
            loadMoreView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            loadMoreView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Exposure is checked once scrolling settles rather than on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExposure();
                    }
                }
            });
        }
    }

    /**
     * Runs once: the started flag turns later calls into no-ops. Without a space config the
     * player's autoPlay setting is left unchanged.
     */
    public void startPlay() {
        if (started) {
            return;
        }
        onPrepare();
        refresh();
        started = true;
        SspSpaceConfig spaceConfig = AuthManager.getInstance().getSpaceConfig();
        if (spaceConfig != null) {
            //如果config的autoPlay=1，播放器setAutoPlay设置为true,=0则播放器setAutoPlay设置为false
            PlayConfigManager.getInstance().setAutoPlay(spaceConfig.autoPlay == 1 ? true : false);
        }
    }

    public void onPrepare() {
    }

    /**
     * Resets paging and the retry budget, then loads page 1 from the main URL; the response
     * replaces the list.
     */
    public void refresh() {
        pageNum = 1;
        retryCount = 0;
        loadPage(getUrl());
    }

    /**
     * Advances pageNum by one (for example 2 to 3) and resets the retry budget; the response is
     * appended.
     */
    public void loadNextPage() {
        pageNum = ++pageNum;
        retryCount = 0;
        loadPage(getUrl());
    }

    /**
     * When params or the request helper are missing, for example after destroy nulls taskStarter,
     * it only calls onDataLoaded. Otherwise it writes paging, session, space, login and allowRc
     * values into the single httpParams reused by every request and sends an async request with a
     * 10000 timeout. A retry calls this again with the retry URL and the same pageNum.
     */
    protected void loadPage(String url) {
        if (httpParams == null || getTaskStarter() == null) {
            onDataLoaded();
            return;
        }
        httpParams.put("pageSize", 10);
        httpParams.put("pageNum", pageNum);
        if (AuthManager.getInstance().getSessionInfo() != null) {
            httpParams.put("cxid", AuthManager.getInstance().getSessionInfo().getCxid());
        }
        httpParams.put("spaceId", DeviceUtil.getSpaceId(getModType()));
        if (!TextUtils.isEmpty(currentVcode)) {
            httpParams.put("currVcode", currentVcode);
        }
        // lt is 2 when logged in and 1 otherwise; allowRc is 1 or 0.
        httpParams.put("lt", DeviceUtil.isLoggedIn() ? 2 : 1);
        httpParams.put("allowRc", DeviceUtil.isAllowRc() ? 1 : 0);
        getTaskStarter().setAsync(true).setTimeout(10000).startTask(url, httpParams, new ImgoHttpCallBack<ContentListEntity>() {

            // Page 1 counts as success only with a non-empty item list. autoCallback hears only
            // successes; an empty first page shows the empty message and tries one retry only when
            // nothing is listed yet, so an existing list stays on screen.
            @Override
            public void onSuccess(ContentListEntity o) {
                ContentListEntity entity = o;
                handleContentList(entity);
                onDataLoaded();
                if (pageNum == 1) {
                    boolean isSuccess = false;
                    if (entity != null && entity.data != null && entity.data.items != null && entity.data.items.size() > 0) {
                        isSuccess = true;
                    }
                    if (autoCallback != null && isSuccess) {
                        autoCallback.onDataReady();
                    }
                    if (!isSuccess) {
                        if (videoList == null || videoList.size() <= 0) {
                            showMessage(getResources().getString(R.string.page_empty));
                            retryLoad();
                        }
                    } else {
                        if (messageView != null) {
                            messageView.setVisibility(GONE);
                        }
                    }

                }
                // Only the first page-1 response reports a successful page view; hasLoaded then
                // blocks later ones, retries included.
                if (pageNum == 1 && !hasLoaded) {
                    reportPpv("ppv", true, null);
                }
                hasLoaded = true;
            }

            // A failed first load reports a failed page view with URL, code, params and message.
            // The message shown for an empty list depends on network availability.
            @Override
            public void onFailure(ContentListEntity o, int httpStatus, int code, String msg, Throwable t) {
                if (pageNum == 1 && !hasLoaded) {
                    ErrorData errorData = new ErrorData();
                    errorData.setUrl(getUrl());
                    errorData.setCode("" + code);
                    errorData.setParam(httpParams != null ? httpParams.buildParameter() : "");
                    errorData.setMsg(msg);
                    reportPpv("ppv", false, errorData);
                }
                hasLoaded = true;
                onDataLoaded();
                if (videoList == null || videoList.size() <= 0) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        showMessage(getResources().getString(R.string.mgplayer_error_message));
                    } else {
                        showMessage(getResources().getString(R.string.no_network));
                    }
                }
                // Comparing retryCount tells whether retryLoad started a retry. If not, loading
                // stops and a page above 1 is rolled back: a failed page 3 leaves pageNum at 2, so
                // the next load-more asks for page 3 again. If a retry started, pageNum stays for
                // it.
                int retryBefore = retryCount;
                retryLoad();
                if (retryCount == retryBefore) {
                    stopLoadingIndicator();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            }

            @Override
            public void onCache(ContentListEntity o) {

            }
        });
    }

    /**
     * Starts at most one retry per load, and only when the SDKCONFIG_SWITCH preference equals 1;
     * incrementing before the call is what lets the failure handler see that a retry was made.
     */
    private void retryLoad() {
        if (retryCount == 0) {
            boolean isOpen = PreferencesUtil.getInt("SDKCONFIG_SWITCH", 0) == 1;
            if (isOpen) {
                retryCount++;
                loadPage(getRetryUrl());
            }
        }

    }

    /**
     * Page 1 replaces the list and later pages append. Exposure reporting is posted to the
     * recycler view so it runs after the new items are laid out. A null body or data calls
     * setIsMore(0), which ignores non-positive values, and on later pages shows a no-more-data
     * toast.
     */
    private void handleContentList(ContentListEntity entity) {
        stopLoadingIndicator();
        boolean append = pageNum != 1;
        if (entity != null && entity.data != null) {
            if (entity.data.page != null) {
                setIsMore(entity.data.page.getRestSize());
            }
            List<VideoBean> list = entity.data.items;
            if (append) {
                appendVideos(list);
            } else {
                replaceVideos(list);
            }
            if (loadMoreView != null) {
                loadMoreView.post(new Runnable() {
                    @Override
                    public void run() {
                        reportExposure();
                    }
                });
            }
        } else {
            setIsMore(0);
            if (append) {
                ToastUtils2.show(getResources().getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Reports each listed video at most once while the card is really visible. It walks the partly
     * or fully visible positions, skips positions without a view and items already marked exposed,
     * and stops at the first position at or past videoList's size.
     */
    private void reportExposure() {
        if (!getRealVisible()) {
            return;
        }
        if (layoutManager != null && videoList != null && !videoList.isEmpty()) {
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int size = videoList.size();
            if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
                return;
            }
            for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view == null) {
                    continue;
                }
                if (i < size) {
                    VideoBean videoBean = videoList.get(i);
                    if (videoBean != null) {
                        VideoInfoBean videoInfoBean = videoBean.getVideo();
                        if (videoInfoBean != null) {
                            if (videoInfoBean.hasExposed()) {
                                continue;
                            }
                            Logger.log("ExposureLog", "曝光:ContentEvent.SHOW:" + videoInfoBean.getFdParams() + "," + "position：" + i, true);
                            VideoSDKReport.getInstance().reportShow(i, videoInfoBean.getPreviewVcode(), videoInfoBean.getFdParams(), getModType());
                            videoInfoBean.setExposed();
                        }
                    }
                } else {
                    return;
                }

            }
        }
    }

    /**
     * Creates the overlay on first use and wires its buttons: back, VIP authorization with the
     * stored openId and token, login through sdkCallback, and retry; a login with status 0 stores
     * the new openId and token and restarts play. Later calls reuse the same view and update
     * landScreen and the desc text; msg is used only at creation. Callers add the view to the
     * controller themselves.
     */
    protected PlayErrorView showErrorView(String msg, String desc) {
        if (errorView == null) {
            errorView = new PlayErrorView(getContext(), msg, desc);
            errorView.setLandScreen(landScreen);
            errorView.setViewClick(new PlayErrorView.OnErrorViewCallback() {
                @Override
                public void onBack() {
                    onBackPress();
                }

                @Override
                public void toVip(String vipParams) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setOpenId(DeviceUtil.getOpenId());
                    accountInfo.setToken(DeviceUtil.getToken());
                    accountInfo.setVipurl(vipParams);
                    authorize(getContext(), accountInfo, VideoSDKReport.getInstance().getSpaceId(), VideoSDKReport.getInstance().getSpaceName(), getModType(), VideoSDKReport.getInstance().getFrom(), accountCallback);

                }

                @Override
                public void toLogin() {
                    if (sdkCallback != null) {
                        sdkCallback.gotoLogin(new MgSspLoginStatusReceiver() {
                            @Override
                            public void result(int status, AccountInfo accountInfo) {
                                if (status == 0) {
                                    DeviceUtil.setOpenId(accountInfo.getOpenId());
                                    DeviceUtil.setToken(accountInfo.getToken());
                                    restartPlay();
                                }
                            }
                        });
                    }
                }

                @Override
                public boolean isFull() {
                    return false;
                }

                @Override
                public void retry() {
                    restartPlay();
                }

                // Clearing errorView makes the next showErrorView build a new overlay; with no
                // videoController the field is kept.
                @Override
                public void onDismiss() {
                    if (errorView != null && videoController != null) {
                        videoController.removeControlComponent(errorView);
                        errorView = null;
                    }
                }
            });
        } else {
            errorView.setLandScreen(landScreen);
            errorView.setMsg(desc);
        }
        return errorView;
    }

    protected void stopLoadingIndicator() {
        if (loadMoreView != null) {
            loadMoreView.setLoading(false);
        }
    }

    /**
     * Hook called after each load attempt ends, including when loadPage cannot send.
     */
    public void onDataLoaded() {
    }


    /**
     * A null or empty list leaves the current items in place.
     */
    public void replaceVideos(List<VideoBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        videoList.clear();
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void appendVideos(List<VideoBean> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        insertVideos(this.videoList.size(), videoList.size(), videoList);
    }

    /**
     * Position 0 inserts at the front and any other position appends at the end; appendVideos
     * passes the current size, so the notified range matches the new indices. For example, 10
     * items plus 10 new ones notifies positions 10 to 19.
     */
    private void insertVideos(int position, int itemCount, List<VideoBean> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        if (position == 0) {
            this.videoList.addAll(position, videoList);
        } else {
            this.videoList.addAll(videoList);
        }
        adapter.notifyItemRangeInserted(position, itemCount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Clears ready and detaches the request queue callback, then nulls taskStarter so later
     * loadPage calls only run onDataLoaded. Resetting hasLoaded lets the next first page report a
     * page view again; the player is released and dropped.
     */
    @Override
    public void destroy() {
        ready = false;
        if (taskExecutor != null) {
            taskExecutor.setCallback(null);
        }
        taskStarter = null;
        if (videoInfo != null) {
            VideoSDKReport.getInstance().reportDestroy();
        }
        currentVcode = "";
        hasLoaded = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Forwards only positive remaining counts, so 0 leaves the recycler view's earlier value
     * unchanged.
     */
    public void setIsMore(int restSize) {
        if (loadMoreView != null && restSize > 0) {
            loadMoreView.setLoadMoreRestSize(restSize);
        }
    }

    /**
     * Maps success to status "0" and failure to "1".
     */
    protected void reportPpv(String ppvCode, boolean isSuccess, ErrorData errorData) {
        VideoSDKReport.getInstance().reportPv(ppvCode, isSuccess ? "0" : "1", errorData, getModType());
    }

    public EntranceInfo getInfo() {
        return entranceInfo;
    }

    public void setInfo(EntranceInfo entranceInfo) {
        this.entranceInfo = entranceInfo;
    }

    /**
     * Sends an exit report only once videoInfo is set.
     */
    protected void reportExit() {
        if (videoInfo != null) {
            VideoSDKReport.getInstance().reportExit();
        }
    }

    public void setFrom(String from) {
        if (adapter instanceof BaseVideoAdapter) {
            ((BaseVideoAdapter) adapter).setFrom(from);
        }
    }

    /**
     * Does nothing when context is null.
     */
    public void authorize(Context context, AccountInfo accountInfo, String spaceid, String spaceName, String viewType, String from, MgSspAccountCallback accountCallback) {
        if (context != null) {
            AuthHelper.authorize(context, accountInfo, spaceid, spaceName, viewType, from, accountCallback);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Clears the selection and marks the card ready; BaseView.markReady only sets the ready flag.
     */
    protected void restartPlay() {
        selectedIndex = -1;
        markReady(sharedCounter, true, false);
    }

    /**
     * Code 0 from authorization refreshes the account and restarts play only when the refresh ends
     * logged in. Call this after player is assigned, or the player does not receive the callback;
     * showErrorView's VIP button reads the field either way.
     */
    protected void bindAccountCallback() {
        accountCallback = new MgSspAccountCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    AccountAuth.refreshAccount(activity, new AccountAuth.AccountChangeListener() {
                        @Override
                        public void onChanged(boolean login) {
                            if (login) {
                                restartPlay();
                            }
                        }
                    });
                }
            }

            @Override
            public void gotoLogin(MgSspLoginStatusReceiver sspLoginReceiver) {
                if (sdkCallback != null) {
                    sdkCallback.gotoLogin(sspLoginReceiver);
                }
            }
        };
        if (player != null) {
            player.setSspAccountCallback(accountCallback);
        }
    }

    /**
     * Does nothing without a messageView. Each call sets a new click listener; taps within 2000 ms
     * of the last accepted tap are ignored and other taps call refresh.
     */
    public void showMessage(String msg) {
        if (messageView != null) {
            messageView.setVisibility(VISIBLE);
            messageView.setText(msg);
            messageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = now;
                    refresh();
                }
            });
        }
    }


    /**
     * Returns whether the local visible rectangle's top is not negative; the boolean result of
     * getLocalVisibleRect is not checked.
     */
    public boolean isViewAtTop(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top >= 0;
    }

    /**
     * 播放器可见发生变化
     */
    @Override
    public void visibleChanged(boolean visible) {
        // A repeat of the current value within 1000 ms of the last accepted change is dropped,
        // while a different value always passes. For example, true at 0 ms, true again at 500 ms
        // is ignored, and true at 1500 ms is accepted and restamps the time.
        if (visible == this.visible && (System.currentTimeMillis() - lastVisibleChangeTime < 1000))
            return;
        this.visible = visible;
        lastVisibleChangeTime = System.currentTimeMillis();
        setRealVisible(visible);
        onVisibleChanged(visible);
    }

    /**
     * 可见性变化
     */
    public void onVisibleChanged(boolean visible) {
    }

    /**
     * VISIBLE maps to onResume and any other value to onHidden; both are empty here.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            onResume();
        } else {
            onHidden();
        }
    }

    public void onHidden() {
    }

    protected void onPageShow() {

    }

    protected void onPageHide() {

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Skips a missing videoInfo or an empty preview vcode.
     */
    protected void addPreviewVcode() {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getPreviewVcode())) {
            String vcode = videoInfo.getPreviewVcode();
            previewVcodes.add(vcode);
            previewCount = previewVcodes.size();
        }
    }

    /**
     * Both listeners need videoController to be set. Auth results other than "110100" and
     * "110102", and errors whose code starts with "140105_", remove any old overlay, get it
     * through showErrorView, attach the player's auth data, render it with the preview vcode or
     * "-1", add it full size to the controller and set play state 16.
     */
    protected void bindPlayerListeners() {
        if (player != null) {
            player.setOnAuthorizeResultListener(new PlayListener.OnAuthorizeResultListener() {
                @Override
                public void onAuthorizeResult(String code, String msg) {
                    if (!"110100".equals(code) && !"110102".equals(code)) {
                        if (errorView != null) {
                            videoController.removeControlComponent(errorView);
                        }
                        BaseVideoListView.this.showErrorView(code, msg);
                        // showErrorView always leaves errorView set, so this dereference follows
                        // from the call above.
                        BaseVideoListView.this.errorView.setAuthData(player.getAuthData());
                        if (videoInfo != null) {
                            BaseVideoListView.this.errorView.rendUi(code, videoInfo.getPreviewVcode());
                        } else {
                            BaseVideoListView.this.errorView.rendUi(code, "-1");
                        }

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        videoController.addControlComponent(params, errorView, false);
                        player.setPlayState(16);
                    }
                }
            });
            player.setOnErrorListener(new PlayListener.OnErrorListener() {
                @Override
                public void onError(String code) {
                    if (code != null && code.startsWith("140105_")) {
                        if (errorView != null) {
                            videoController.removeControlComponent(errorView);
                        }
                        BaseVideoListView.this.showErrorView(code, getResources().getString(R.string.sorry_play_faild));
                        BaseVideoListView.this.errorView.setAuthData(player.getAuthData());

                        if (videoInfo != null) {
                            BaseVideoListView.this.errorView.rendUi(code, videoInfo.getPreviewVcode());
                        } else {
                            BaseVideoListView.this.errorView.rendUi(code, "-1");
                        }

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        videoController.addControlComponent(params, errorView, false);
                        player.setPlayState(16);
                    }
                }
            });
        }
    }

    public void setmAutoCallback(BaseListFragment.AutoLoadCallback callback) {
        autoCallback = callback;
    }

    public BaseListFragment.AutoLoadCallback getmAutoCallback() {
        return autoCallback;
    }

    /**
     * Runs only with an activity, which the constructor already ensures; the request helper exists
     * before the layout is inflated and setupViews runs.
     */
    private void initTaskStarter() {
        if (activity != null) {
            taskExecutor = new RequestQueue2(ThreadManager.getNetWorkExecutorService(), false);
            taskStarter = new HttpRequest(activity, taskExecutor, null);
            inflateView(activity);
        }
    }

    public HttpRequest getTaskStarter() {
        return taskStarter;
    }
}
