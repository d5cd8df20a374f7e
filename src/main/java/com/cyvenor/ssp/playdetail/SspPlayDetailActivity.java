/*
 * Runs a video detail screen: a player on top and a list whose rows are a description row, an ad
 * row, then one error row or the recommended videos. onCreate reads the "id", "token" and
 * "contentId" extras, builds the player with its listeners and requests the detail if the network
 * is up. A detail with a vcode starts playback and, on the first such success only, requests page
 * 1 of recommendations; load-more fetches later pages. Tapping a recommendation swaps videoId and
 * requests the detail again, restarting playback but keeping the list. Fields like itemList,
 * pageNum, errorView and authPending link network callbacks, player listeners and lifecycle
 * methods.
 */
package com.cyvenor.ssp.playdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rallerel.imgo.config.PlayConfigManager;
import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.ApiUrls;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.util.ActivityUtils;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.SchemeUtils;
import com.rallerel.imgo.util.ThreadManager;
import com.rallerel.imgo.util.ToastUtils2;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.AdControlListener;
import com.cyvenor.ssp.DetailItem;
import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.activity.SspCommonWebActivity;
import com.cyvenor.ssp.adapter.listener.OnItemChildClickListener;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.bean.ContentListEntity;
import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.bean.VideoDetailInfoBean;
import com.cyvenor.ssp.bean.VideoDetailInfoEntity;
import com.cyvenor.ssp.bean.VideoInfoBean;
import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.feed.control.StandardVideoController;
import com.cyvenor.ssp.net.ContentSdkBaseImgoHttpParams;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.ssp.play.MediaInfo;
import com.cyvenor.ssp.play.PlayErrorView;
import com.cyvenor.ssp.play.PlayerCore;
import com.cyvenor.ssp.play.playsdk.PlayListener;
import com.cyvenor.ssp.play.playsdk.PlayerVideoInfo;
import com.cyvenor.ssp.widget.FeedVodBottomControlView;
import com.cyvenor.ssp.widget.LoadMoreRecycleView;
import com.cyvenor.ssp.widget.VideoLoadingView;
import com.cyvenor.task.HttpRequest;
import com.cyvenor.task.RequestQueue2;
import com.cyvenor.task.http.HttpParams;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SspPlayDetailActivity extends AppCompatActivity {

    /**
     * Device uuid from DeviceUtil, sent as the "uuid" parameter of every recommendation list
     * request.
     */
    private String uuid;
    /**
     * Most recent non-empty fd params, taken from the detail response or from a tapped
     * recommendation; playVideo hands it to the player with setLob and to VideoSDKReport.
     */
    private String fdParams;
    /**
     * Vcode of the video the last successful detail returned; used for playback, as the "vcode"
     * list parameter and when opening the app. videoId is the id asked for, and vcode is the one
     * the server answered with.
     */
    private String vcode;
    /**
     * Taken from the "contentId" extra, saved through DeviceUtil under "detail" and copied into
     * every MediaInfo built by playVideo.
     */
    private String contentId;

    /**
     * One-based recommendation page. refreshContentList sets it to 1, loadMoreContent raises it
     * before requesting, and a failed later page lowers it again so the next load-more retries the
     * same page.
     */
    private int pageNum;
    /**
     * Sent as "vcode" in the detail request. It starts as the "id" extra and is replaced by the
     * vcode of any recommendation the user taps.
     */
    private String videoId;
    /**
     * From the "token" extra; passed to the player on every prepare, both in playVideo and
     * replayVideo.
     */
    private String token;


    /**
     * Full-page error layout. showEmptyMessage shows it only while itemList is empty; once rows
     * exist, failures appear as an error row in the list instead.
     */
    private View errorLayout;
    private TextView emptyTextView;
    private TextView openButton;
    private LoadMoreRecycleView recyclerView;
    private FrameLayout playerContainer;

    /**
     * Control layer attached to the player; it holds the bottom control view, the optional loading
     * view and, when present, the error overlay.
     */
    private StandardVideoController videoController;
    private FeedVodBottomControlView bottomControlView;
    /**
     * Overlay shown on authorization, preview-end and playback errors. It is null when none exists
     * and is removed and set to null when a video is prepared, an ad starts or the overlay is
     * dismissed, so the next error creates a new one.
     */
    private PlayErrorView errorView;
    private ImageView backButton;

    private LinearLayoutManager layoutManager;

    /**
     * Rebuilt by every playVideo call and reused as is by replayVideo.
     */
    private MediaInfo mediaInfo;
    private PlayerCore playerCore;


    /**
     * Player size in pixels, set by computePlayerSize from the screen width with a 16:9 height.
     */
    private int playerWidth;
    private int playerHeight;
    private SspPlayDetailAdapter adapter;

    /**
     * Queue running the detail and list requests on the shared network executor; onDestroy cancels
     * it.
     */
    private RequestQueue2 taskManager;
    /**
     * One parameter object reused by every list request; each call overwrites the same keys before
     * sending it.
     */
    private HttpParams httpParams;
    private String errorMessage;
    private String noNetworkMessage;

    private ProgressBar progressBar;
    /**
     * True until the first detail that returns a vcode is bound. While true, a detail request
     * shows the progress bar, and the first bind uses it to start the one automatic recommendation
     * refresh.
     */
    private boolean firstLoad = true;
    /**
     * Single request object shared by all list requests, whereas each detail request creates its
     * own HttpRequest.
     */
    private HttpRequest requestTask;
    /**
     * Last detail that came back with a video. It feeds the report page, the open-app action and
     * the open button, and its presence decides whether onDestroy reports an exit.
     */
    public VideoDetailInfoBean videoDetail;
    /**
     * Set from the detail response's spaceCfg when it carries an adspace id.
     */
    private String adspaceId;

    private boolean hasError = false;
    /**
     * Set once page 1 has either loaded or failed. With pageNum at 1, it limits the failure report
     * in onContentError to the first page-1 failure.
     */
    private boolean listLoaded;
    private boolean reloadRequested = false;

    /**
     * Rows shown by the adapter. initData hands this same list to the adapter, and every later
     * change edits it in place and then notifies the adapter. Index 0 is the description row,
     * index 1 the ad row, and index 2 onward is either one error row or the recommended videos.
     */
    private List<DetailItem> itemList;
    /**
     * Mirrors the last value given to onScreenChanged. The error overlay reads it through isFull,
     * and onResume uses it to restore the full-screen window flags.
     */
    private boolean fullScreen = false;
    /**
     * Recommended videos in list order; the video at index i sits at adapter position i + 2, after
     * the description and ad rows.
     */
    private List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Set when a non-preview video completes and the player is paused with state 11, and cleared
     * by onReplay or by a preview completing. While it is set, onResume does not start playback on
     * its own.
     */
    private boolean authPending;
    /**
     * Created only when the SDK config asks for a loading view; null otherwise.
     */
    private VideoLoadingView loadingView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_ssp_play_detail);
        errorMessage = getResources().getString(R.string.mgplayer_error_message);
        noNetworkMessage = getResources().getString(R.string.no_network);

        playerContainer = findViewById(R.id.lay_detail_player);
        recyclerView = findViewById(R.id.rv_play_detail);
        // Load-more triggers go to loadMoreContent, which ignores them until the list holds more
        // than three rows.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreContent();
            }
        });
        // The adapter has to exist before initData, which gives it the row list and the click
        // listener.
        adapter = new SspPlayDetailAdapter(SspPlayDetailActivity.this);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        openButton = findViewById(R.id.tv_bottom_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp();
            }
        });
        errorLayout = findViewById(R.id.lay_detail_error);
        emptyTextView = errorLayout.findViewById(R.id.textView_empty);
        // The retry button on the full-page error runs the detail request again; after a start
        // without network, this is the only way the first request gets sent.
        errorLayout.findViewById(R.id.tv_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideoDetail();
            }
        });
        backButton = findViewById(R.id.iv_p_top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.detail_progressBar);
        // Order matters here. The layout manager is attached before data arrives, and initData
        // creates the player, request queue and list parameters that loadVideoDetail and
        // requestContentList depend on, so it must run before the first request.
        initLayoutManager();
        initData();

        // Without network, no request is sent and only the full-page no-network message appears.
        if (!NetworkUtil.isNetworkAvailable()) {
            showEmptyMessage(noNetworkMessage);
        } else {
            loadVideoDetail();
        }

    }
    /**
     * Builds a new MediaInfo from the current vcode and contentId, stops any playback in progress,
     * applies fdParams when it is non-empty, and prepares the player with the token.
     * setPlayClicked(true) then marks this start as requested.
     */
    private void playVideo(){
        mediaInfo = new MediaInfo();
        mediaInfo.videoId = vcode;
        mediaInfo.contentId = contentId;
        if (playerCore != null) {
            playerCore.stop();
            if (!TextUtils.isEmpty(fdParams)) {
                VideoSDKReport.getInstance().updateFdParams(fdParams);
                playerCore.setLob(fdParams);
            }
            playerCore.prepare(SspPlayDetailActivity.this, mediaInfo, token);
            playerCore.setPlayClicked(true);

        }
    }
    /**
     * Rewinds the bookmark to 0 so that prepare starts the current MediaInfo from the beginning;
     * the error overlay's retry callback calls it.
     */
    private void replayVideo() {
        if (playerCore != null) {
            playerCore.setBookmark(0);
            playerCore.prepare(SspPlayDetailActivity.this, mediaInfo, token);
        }
    }
    private void initData() {
        uuid = DeviceUtil.getUuid();
        videoId = getIntent().getStringExtra("id");
        token = getIntent().getStringExtra("token");
        contentId = getIntent().getStringExtra("contentId");
        // Saves the content id under the "detail" key; DeviceUtil.getSpaceId("detail") is read
        // under the same key by both requests.
        DeviceUtil.saveContentId(contentId, "detail");
        itemList = new ArrayList<>();
        // The adapter keeps this list object, so later code must edit itemList rather than assign
        // a new list to it, or the adapter would keep showing the old rows.
        adapter.setData(itemList);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(Object item) {
                // Only rows that carry a video react. A tap sets videoId to that video's vcode,
                // drops any error overlay, takes the row's fd params if it has any, and requests
                // the detail again; bindVideoInfo then restarts playback and replaces the
                // description row.
                if (item instanceof DetailItem){
                    DetailItem detailItem = (DetailItem) item;
                    if (detailItem.videoBean != null && detailItem.videoBean.getVideo() != null) {

                        videoId = detailItem.videoBean.getVideo().getVcode();
                        if (errorView != null && videoController != null) {
                            videoController.removeControlComponent(errorView);
                        }
                        if (!TextUtils.isEmpty(detailItem.videoBean.getVideo().getFdParams())) {
                            fdParams = detailItem.videoBean.getVideo().getFdParams();
                            VideoSDKReport.getInstance().updateFdParams(fdParams);

                        }
                        // The list itself is not reloaded, because firstLoad is already false.
                        // Resetting the page to 1 means the next load-more asks for page 2.
                        pageNum = 1;
                        reloadRequested = true;
                        loadVideoDetail();
                        VideoSDKReport.getInstance().reportClick();
                    }
                }

            }

            @Override
            public void onRetryItemChildClick() {
                refreshContentList();
            }

            @Override
            public void onItemChildClick(int viewId) {

            }
        });
        // The player must exist before any detail response arrives, since bindVideoInfo calls
        // playVideo.
        initPlayer();
        taskManager = new RequestQueue2(ThreadManager.getNetWorkExecutorService(), false);
        requestTask = new HttpRequest(this, taskManager, null);
        // Built once here. requestContentList returns early while this is null, so no list request
        // can go out before initData has run.
        httpParams = RequestHelper.buildParams(new ContentSdkBaseImgoHttpParams());
    }

    /**
     * Creates the player and tags it with the "detail" source. When init returns "0", it then
     * builds the controller, places the display view at 16:9 in the container and registers all
     * player listeners.
     */
    public void initPlayer() {
        playerCore = new PlayerCore();
        playerCore.setFrom(getFrom());
        playerCore.setRequestPauseAd(true);
        // Any init result other than "0" returns here, before the controller, the display view and
        // every listener below are set up.
        if (!"0".equals(playerCore.init(this))) {
            return;
        }
        initController();

        // Clears the container so that only one display view is ever inside it.
        playerContainer.removeAllViews();
        ScreenUtils.getScreenWidth(SspPlayDetailActivity.this);
        // Sets playerWidth and playerHeight; for example, a 1080 px wide screen gives 1080 x 607.
        computePlayerSize();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(playerWidth, playerHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (playerCore.getDisplayView() != null) {
            playerContainer.addView(playerCore.getDisplayView(), layoutParams);
        }
        playerCore.setAspectRatio(1);

        // On completion, a preview video gets the "110108" overlay and authPending is cleared. Any
        // other video is paused with state 11 and authPending is set, so returning to the screen
        // does not restart it.
        playerCore.setOnVideoCompleteListener(new PlayListener.OnVideoCompleteListener() {
            @Override
            public void onVideoComplete() {
                PlayerVideoInfo videoInfo = playerCore.getCurrentVideoInfo();
                if (videoInfo != null && videoInfo.isPreview()) {
                    // The overlay is removed from the controller first because attachErrorView
                    // adds it again; showErrorView reuses an existing overlay and only updates its
                    // message.
                    if (errorView != null && videoController != null) {
                        videoController.removeControlComponent(errorView);
                    }
                    showErrorView("110108", "");
                    errorView.setAuthData(playerCore.getAuthData());
                    errorView.rendUi("110108");
                    attachErrorView();
                    authPending = false;
                } else {
                    authPending = true;
                    if (playerCore != null) {
                        playerCore.pause();
                        playerCore.setPlayState(11);
                    }
                }
            }
        });


        playerCore.setOnVideoStartPlayingListener(new PlayListener.OnVideoStartPlayingListener() {
            @Override
            public void onVideoStartPlaying(boolean isPlay) {

            }
        });
        playerCore.setOnErrorListener(new PlayListener.OnErrorListener() {
            @Override
            public void onError(String code) {
                // Only codes starting with "140105_" raise an overlay here; all other error codes
                // pass through this listener with no visible effect.
                if (code != null && code.startsWith("140105_")) {
                    if (errorView != null) {
                        videoController.removeControlComponent(errorView);
                    }
                    showErrorView(code, SspPlayDetailActivity.this.getResources().getString(R.string.sorry_play_faild));
                    errorView.setAuthData(playerCore.getAuthData());
                    playerCore.getCurrentVideoInfo();
                    // Unlike the other call sites, this one passes videoId along with the code
                    // when rendering the overlay.
                    errorView.rendUi(code,videoId);
                    attachErrorView();
                }
            }
        });
        playerCore.setOnAuthorizeResultListener(new PlayListener.OnAuthorizeResultListener() {
            @Override
            public void onAuthorizeResult(String code, String message) {
                // Results "110100" and "110102" leave the screen as it is. Any other code removes
                // the current overlay's view, then reuses or creates the overlay with the new
                // message, renders the code and attaches it.
                if (!"110100".equals(code) && !"110102".equals(code)) {
                    if (errorView != null && videoController != null) {
                        videoController.removeView(errorView.getView());
                    }
                    errorView = showErrorView(code, message);
                    errorView.setAuthData(playerCore.getAuthData());
                    errorView.rendUi(code);
                    attachErrorView();

                }
            }
        });
        playerCore.setOnVideoPreparedListener(new PlayListener.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared() {
                // A prepared video removes and discards the overlay, so an earlier error never
                // stays over playback that has started.
                if (errorView != null && videoController != null) {
                    videoController.removeView(errorView.getView());
                    errorView = null;
                }
            }
        });
        playerCore.setOnAdStartPlayingListener(new PlayListener.OnAdStartPlayingListener() {
            @Override
            public void onAdStartPlaying() {
                // An ad starting clears the overlay the same way a prepared video does.
                if (errorView != null && videoController != null) {
                    videoController.removeView(errorView.getView());
                    errorView = null;
                }
            }
        });
        playerCore.setOnAdCountdownListener(new PlayListener.OnAdCountdownListener() {
            @Override
            public void onAdCountdown(int secondLeft) {

            }
        });
        playerCore.setOnAdPreparedListener(new PlayListener.OnAdPreparedListener() {
            @Override
            public void onAdPrepared() {


            }
        });
        playerCore.setOnAdCompleteListener(new PlayListener.OnAdCompleteListener() {
            @Override
            public void onAdComplete() {


            }
        });

        playerCore.setOnVideoLoadingListener(new PlayListener.OnVideoLoadingListener() {
            @Override
            public void onVideoLoading(int percent) {

            }
        });
        playerCore.setOnVideoPausedListener(new PlayListener.OnVideoPausedListener() {
            @Override
            public void OnVideoPaused() {

            }
        });
        playerCore.setOnVideoPreparingListener(new PlayListener.OnVideoPreparingListener() {
            @Override
            public void OnVideoPreparing() {

            }
        });
        playerCore.setOnVideoStoppedListener(new PlayListener.OnVideoStoppedListener() {
            @Override
            public void OnVideoStopped() {

            }
        });
        playerCore.setOnVideoStartedListener(new PlayListener.OnVideoStartedListener() {
            @Override
            public void OnVideoStarted() {

            }
        });
        playerCore.setOnVideoSizeChangedListener(new PlayListener.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
        playerCore.setSourcePrepareListener(new SourcePrepareListener() {
            @Override
            public void onSourcePrepared(boolean isWifi, String vcode, String suuid) {

            }
        });

        // Handles back, full-screen, screen-change and replay events raised by the player's own
        // controls.
        playerCore.setAdControlListener(new AdControlListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onFullScreenClick() {
                // Toggles full screen according to the player's current state and reports
                // whichever direction it switched to.
                if (playerCore != null) {
                    if (playerCore.isFullScreen()) {
                        playerCore.switchFullScreenV2(false);
                        VideoSDKReport.getInstance().reportExitFullScreen();
                    } else {
                        playerCore.switchFullScreenV2(true);
                        VideoSDKReport.getInstance().reportEnterFullScreen();
                    }
                }
            }

            @Override
            public void onScreenChanged(boolean fullscreen) {
                if (bottomControlView != null) {
                    bottomControlView.setTopUiVisible(fullscreen);
                }
                fullScreen = fullscreen;
                if (errorView != null) {
                    errorView.screenChange(fullScreen);
                }
                if (videoController != null) {
                    ViewGroup.LayoutParams params = videoController.getLayoutParams();
                    int margin = 0;
                    if (fullscreen) {
                        ScreenUtils.setFullScreen(SspPlayDetailActivity.this, true);
                        ViewUtils.setVisibility(backButton, View.GONE);
                        // In full screen the controller gets 40 dp side margins (120 px at density
                        // 3), and in the normal layout 0. The margins are set only when the layout
                        // params are FrameLayout.LayoutParams.
                        margin = ScreenUtils.dp2px(SspPlayDetailActivity.this, 40.0F);
                    } else {
                        ScreenUtils.setFullScreen(SspPlayDetailActivity.this, false);
                        ViewUtils.setVisibility(backButton, View.VISIBLE);
                    }
                    if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).rightMargin = margin;
                        ((FrameLayout.LayoutParams) params).leftMargin = margin;
                    }
                }
            }

            @Override
            public void onReplay() {
                authPending = false;
            }
        });


    }

    /**
     * Creates the layout manager only once and attaches it to the list, with vertical scrolling
     * always allowed.
     */
    protected void initLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Builds the controller with the bottom control view first. The loading view is added only
     * when the SDK config has showLoading equal to 1, and the controller is handed to the player
     * last.
     */
    private void initController() {
        videoController = new StandardVideoController(SspPlayDetailActivity.this);
        initBottomControlView();
        SspSdkConfig sdkConfig = AuthManager.getInstance().getSdkConfig();
        if (sdkConfig != null && sdkConfig.getShowLoading() == 1) {
            loadingView = new VideoLoadingView(SspPlayDetailActivity.this);
            loadingView.setTitle(sdkConfig.getLoadingTitle());
            videoController.addControlComponent(loadingView);
        }
        // Lets the player change screen orientation when it switches full-screen mode.
        playerCore.setSupportChangeOrientation(true);
        playerCore.setVideoController(videoController);
    }

    /**
     * Creates the bottom control bar and wires its callbacks. Its full-screen toggle behaves like
     * the player's own toggle, its open and back buttons reuse openApp and onBackPressed, and its
     * report button opens the report page in a web activity.
     */
    private void initBottomControlView() {
        bottomControlView = new FeedVodBottomControlView(this);
        bottomControlView.setScene(2);
        bottomControlView.setViewCallback(new FeedVodBottomControlView.ViewCallback() {
            @Override
            public void onFullScreenClick() {
                if (playerCore != null) {
                    if (playerCore.isFullScreen()) {
                        playerCore.switchFullScreenV2(false);
                        VideoSDKReport.getInstance().reportExitFullScreen();
                    } else {
                        playerCore.switchFullScreenV2(true);
                        VideoSDKReport.getInstance().reportEnterFullScreen();
                    }
                }
            }

            @Override
            public void onOpenClick(int type) {
                openApp();
            }

            @Override
            public void onReportClick(int type) {
                // The report page comes from the loaded detail, so the button does nothing until a
                // detail with a video has been bound.
                if (videoDetail != null) {
                    Intent intent = new Intent(SspPlayDetailActivity.this, SspCommonWebActivity.class);
                    intent.putExtra("webUrl", videoDetail.getReportH5());
                    ActivityUtils.startActivity(SspPlayDetailActivity.this, intent);
                }
            }

            @Override
            public void onBackClick(int type) {
                onBackPressed();
            }
        });
        videoController.addControlComponent(bottomControlView);
    }
    /**
     * Requests the detail of videoId. Each call builds fresh parameters with the space id, plus
     * vcode and mid when they are non-empty, and sends them through a new async HttpRequest on the
     * shared queue with a 10 s timeout. Success goes to bindVideoInfo, failure to handleError, and
     * an empty result shows the empty-page message.
     */
    public void loadVideoDetail() {
        HttpParams params = RequestHelper.buildParams(new ContentSdkBaseImgoHttpParams());
        params.put("spaceId", DeviceUtil.getSpaceId("detail"));
        if (!TextUtils.isEmpty(videoId)) {
            params.put("vcode", videoId);
        }
        if (!TextUtils.isEmpty(DeviceUtil.getMid())) {
            params.put("mid", DeviceUtil.getMid());
        }
        // The progress bar appears only for requests sent before the first successful bind; later
        // reloads triggered by taps play without it.
        if (firstLoad) {
            showLoading();
        }
        HttpRequest request = new HttpRequest(SspPlayDetailActivity.this, taskManager, null);
        request.setAsync(true)
                .setTimeout(10000)
                .request(ApiUrls.getVideoDetailUrl(),
                        params, new ImgoHttpCallBack<VideoDetailInfoEntity>() {
                            @Override
                            public void onSuccess(VideoDetailInfoEntity data) {
                                bindVideoInfo(data);
                            }

                            @Override
                            public void onFailure(VideoDetailInfoEntity data, int httpStatus, int code, String msg, Throwable e) {
                                handleError(data, httpStatus, code, msg, e);
                            }

                            @Override
                            public void onEmpty(VideoDetailInfoEntity data) {
                                // Like every showEmptyMessage call, this changes nothing once the
                                // list already has rows.
                                hideLoading();
                                showEmptyMessage(getResources().getString(R.string.page_empty));
                            }

                            // Binds a detail response. Playback needs data.video. When spaceCfg
                            // carries an adspace id, that id is stored and autoPlay is switched on
                            // only if the config value is 1.
                            public void bindVideoInfo(VideoDetailInfoEntity entity){
                                hideLoading();
                                System.out.println("bindVideoInfo success ");
                                boolean canPlay = entity != null && entity.data != null && entity.data.video != null;
                                if (entity != null && entity.data != null && entity.data.spaceCfg != null && entity.data.spaceCfg.adspaceId != null) {
                                    adspaceId = entity.data.spaceCfg.adspaceId;
                                    PlayConfigManager.getInstance().setAutoPlay(entity.data.spaceCfg.autoPlay == 1);
                                }
                                if (canPlay) {
                                    VideoDetailInfoBean detailInfoBean = entity.data.video;
                                    videoDetail = detailInfoBean;

                                    // The open button is shown only when the detail has a
                                    // non-empty schemaV2 or download page; a plain schema alone
                                    // leaves it hidden.
                                    if (canOpenApp()) {
                                        ViewUtils.setVisibility(openButton, View.VISIBLE);
                                    } else {
                                        ViewUtils.setVisibility(openButton, View.GONE);
                                    }
                                    if (bottomControlView != null) {
                                        bottomControlView.setTopUiVisible(isFullScreen());
                                    }

                                    vcode = detailInfoBean.getVcode();
                                    // An empty vcode stops here: no playback, no row changes, no
                                    // success report, and the error layout stays as it was.
                                    if (!TextUtils.isEmpty(vcode)) {
                                        if (!TextUtils.isEmpty(detailInfoBean.getFdParams())) {
                                            fdParams = detailInfoBean.getFdParams();
                                            VideoSDKReport.getInstance().updateFdParams(fdParams);
                                        }
                                        playVideo();
                                        // With two or more rows, the description at index 0 is
                                        // replaced (or inserted if index 0 holds another type),
                                        // and an ad row is inserted at index 1 if it is missing.
                                        // For example, [desc, ad, item, item] becomes [newDesc,
                                        // ad, item, item]. A list with exactly one row is left
                                        // unchanged.
                                        if (itemList.size() > 1) {

                                            DetailItem descItem = itemList.get(0);
                                            if (descItem != null) {
                                                if (descItem.type != SspPlayDetailAdapter.TYPE_DESC) {
                                                    itemList.add(0, new DetailItem(SspPlayDetailAdapter.TYPE_DESC, detailInfoBean));
                                                } else {
                                                    itemList.remove(0);
                                                    itemList.add(0, new DetailItem(SspPlayDetailAdapter.TYPE_DESC, detailInfoBean));
                                                }
                                            }
                                            DetailItem adItem = itemList.get(1);
                                            if (adItem != null && adItem.type != SspPlayDetailAdapter.TYPE_AD) {
                                                itemList.add(1, new DetailItem(SspPlayDetailAdapter.TYPE_AD));
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else if (itemList.size() == 0) {
                                            System.out.println("bindVideoInfo mInfoList.size() == 0 detailInfoBean "+ detailInfoBean.getActors() );
                                            itemList.add(new DetailItem(SspPlayDetailAdapter.TYPE_DESC, detailInfoBean));
                                            itemList.add(new DetailItem(SspPlayDetailAdapter.TYPE_AD));
                                            itemList.add(new DetailItem(SspPlayDetailAdapter.TYPE_ERROR));
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Reports "ppv" as a success on every bind that gets as
                                        // far as playback.
                                        reportPlayEvent("ppv", true, null);

                                        hideErrorLayout();
                                        // Only the first successful bind requests page 1 of
                                        // recommendations; after that, the list is refreshed only
                                        // by the error row's retry or extended by load-more.
                                        if (firstLoad) {
                                            firstLoad = false;
                                            refreshContentList();
                                        }
                                    }
                                } else {
                                    // A response without a video shows the empty-page message only
                                    // when nothing is listed yet; otherwise the current rows stay
                                    // in place.
                                    if (itemList == null || itemList.size() == 0) {

                                        showEmptyMessage(getResources().getString(R.string.page_empty));
                                    }
                                }
                            }
                            // Reports a failed "ppv" with the detail URL, the response code and
                            // the sent parameters, then chooses the generic or no-network message
                            // depending on the current connection. The message appears only while
                            // the list is empty.
                            public void handleError(VideoDetailInfoEntity data, int httpStatus, int code, String msg, Throwable e) {
                                hideLoading();
                                ErrorData errorData = new ErrorData();
                                errorData.setUrl(ApiUrls.getVideoDetailUrl());
                                errorData.setCode("" + code);
                                // The recorded param string comes from the params of this
                                // request.
                                errorData.setParam(params.buildParameter());
                                errorData.setMsg(msg);
                                reportPlayEvent("ppv", false, errorData);
                                if (NetworkUtil.isNetworkAvailable()) {
                                    showEmptyMessage(errorMessage);
                                } else {
                                    showEmptyMessage(noNetworkMessage);
                                }
                                hideLoading();
                            }

                        });
    }
    /**
     * Restarts the recommendation paging at page 1.
     */
    public void refreshContentList() {
        pageNum = 1;
        requestContentList();
    }

    public void loadMoreContent() {
        // A list of three or fewer rows holds only the description, the ad and either the error
        // row or a single recommendation, so no next page is asked for. With [desc, ad, item],
        // size 3 returns here; a fourth row is needed before load-more runs.
        if (itemList.size() <= 3) {
            return;
        }
        pageNum++;
        requestContentList();
    }

    /**
     * Sends one recommendation page request, 10 items per page, with the current pageNum. vcode is
     * sent only when it is non-empty, and allowRc is 1 when recommendations are allowed and 0
     * otherwise. Success goes to handleContentList, failure to onContentError, and an empty result
     * only stops the load-more state.
     */
    protected void requestContentList() {
        if (httpParams == null) {
            return;
        }
        httpParams.put("uuid", uuid);
        httpParams.put("pageSize", 10);
        httpParams.put("pageNum", pageNum);
        httpParams.put("spaceId", DeviceUtil.getSpaceId("detail"));
        if (!TextUtils.isEmpty(vcode)) {
            httpParams.put("vcode", vcode);
        }
        httpParams.put("mid", DeviceUtil.getMid());
        httpParams.put("allowRc", DeviceUtil.isRecommendAllowed() ? 1 : 0);
        requestTask.setAsync(true).setTimeout(10000).request(ApiUrls.getContentListUrl(), httpParams, new ImgoHttpCallBack<ContentListEntity>() {
            @Override
            public void onSuccess(ContentListEntity data) {
                onContentLoaded(data);
            }

            @Override
            public void onFailure(ContentListEntity data, int httpStatus, int code, String msg, Throwable e) {
                onContentError(data, httpStatus, code, msg, e);

            }

            @Override
            public void onEmpty(ContentListEntity data) {
                onContentEmpty(data);
            }

            public void onContentLoaded(ContentListEntity data) {
                // The rows are updated before listLoaded is set, so onContentError's first-failure
                // check still holds while handleContentList runs.
                handleContentList(data);
                listLoaded = true;

            }
            // Always ends the load-more state first. A page-1 failure reports "ppv" as failed only
            // if no page 1 has loaded yet, then marks the list as loaded and shows an error row. A
            // failure on a later page lowers pageNum, so page 3 failing leaves it at 2, and the
            // next load-more asks for page 3 again.
            public void onContentError(ContentListEntity data, int httpStatus, int code, String msg, Throwable e) {
                stopLoadMore();
                if (pageNum == 1 && !listLoaded) {
                    ErrorData errorData = new ErrorData();
                    errorData.setUrl(ApiUrls.getContentListUrl());
                    errorData.setCode("" + code);
                    errorData.setParam(httpParams != null ? httpParams.buildParameter() : "");
                    errorData.setMsg(msg);
                    reportPlayEvent("ppv", false, errorData);
                }
                if (pageNum == 1) {
                    listLoaded = true;

                    // show the error item below the description and ad
                    if (itemList.size() == 0) {
                        System.out.println("bindVideoInfo resetList mInfoList.size() == 0 ");
                        DetailItem sspBaseDescription = new DetailItem(SspPlayDetailAdapter.TYPE_DESC, new VideoDetailInfoBean());
                        sspBaseDescription.placeholder = true;
                        DetailItem sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD);
                        DetailItem sspBaseError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
                        if (NetworkUtil.isNetworkAvailable()) {
                            sspBaseError.message = errorMessage;
                        } else {
                            sspBaseError.message = noNetworkMessage;
                        }
                        itemList.add(sspBaseDescription);
                        itemList.add(sspBaseAd);
                        itemList.add(sspBaseError);
                        adapter.setShowError(true);
                        adapter.notifyDataSetChanged();
                    } else if (itemList.size() == 3) {
                        DetailItem sspBaseError = itemList.get(2);

                        if (sspBaseError == null) {
                            sspBaseError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
                        }
                        if (NetworkUtil.isNetworkAvailable()) {
                            sspBaseError.message = errorMessage;
                        } else {
                            sspBaseError.message = noNetworkMessage;
                        }
                        adapter.setShowError(true);
                        adapter.notifyDataSetChanged();
                    }

                } else if (pageNum > 1) {
                    pageNum--;
                }

            }
            // An empty page leaves the rows as they are and only ends the load-more state.
            public void onContentEmpty(ContentListEntity data) {
                stopLoadMore();
            }
        });
    }
    public void hideLoading() {
        ViewUtils.setVisibility(progressBar, View.GONE);
    }
    public void showLoading() {
        ViewUtils.setVisibility(progressBar, View.VISIBLE);
    }

    /**
     * Applies one page of recommendations. Page 1 rebuilds the rows with setVideoList, and later
     * pages append with appendVideoList. Exposure reporting is posted so that it runs after the
     * list has laid out the new rows. With no data, a rest size of 0 leaves the previous rest size
     * in place, and only later pages show the "no more data" toast.
     */
    private void handleContentList(ContentListEntity data) {
        stopLoadMore();
        boolean refresh = pageNum == 1;
        if (data != null && data.data != null) {
            if (data.data.page != null) {
                // The server's remaining count is passed to the list's load-more logic.
                setRestSize(data.data.page.getRestSize());
            }

            List<VideoBean> contentBeans = data.data.items;
            if (refresh) {
                setVideoList(contentBeans);
            } else {
                appendVideoList(contentBeans);
            }
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleItems();
                    }
                });
            }
        } else {
            setRestSize(0);
            if (!refresh) {
                ToastUtils2.show(getResources().getString(R.string.no_more_data));
            }
        }
    }
    /**
     * Ends the list's load-more state so that another load-more can fire.
     */
    protected void stopLoadMore() {
        if (recyclerView != null) {
            recyclerView.setLoading(false);
        }
    }

    /**
     * Rebuilds the rows for page 1. A non-empty page replaces videoBeans and turns the rows into
     * [desc, ad, items...], with the first item flagged. Existing description and ad rows are
     * kept; when the row at those positions has another type, a fresh one is made. For example,
     * [desc, ad, error] plus three videos becomes [desc, ad, v0(first), v1, v2], with the error
     * display off.
     */
    public void setVideoList(List<VideoBean> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            videoBeans.clear();
            videoBeans.addAll(newItems);
            List<DetailItem> recommendInfoBeans = new ArrayList<>();
            DetailItem sspBaseRecommend;
            int size = newItems.size();
            for (int i = 0; i < size; i++) {
                sspBaseRecommend = new DetailItem(SspPlayDetailAdapter.TYPE_ITEM, newItems.get(i));
                sspBaseRecommend.first = i == 0;
                recommendInfoBeans.add(sspBaseRecommend);
            }
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            DetailItem sspBaseDetail = null;
            DetailItem sspBaseAd = null;
            DetailItem sspBaseRecError = null;
            if (itemList.size() > 1) {
                sspBaseDetail = itemList.get(0);
                if (sspBaseDetail != null) {

                    if (sspBaseDetail.type != SspPlayDetailAdapter.TYPE_DESC) {
                        sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC);
                    }
                }
                sspBaseAd = itemList.get(1);
                if (sspBaseAd != null) {
                    System.out.println("bindVideoInfo resetList TYPE_AD sspBaseDetail1 "+ itemList.get(0).detailInfo.getActors() );

                    if (sspBaseAd.type != SspPlayDetailAdapter.TYPE_AD) {
                        sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD, new VideoDetailInfoBean());
                    }
                }
                if (itemList.size() > 2 && recommendInfoBeans.size() == 0) {
                    sspBaseRecError = itemList.get(2);
                    if (sspBaseRecError != null) {
                        System.out.println("bindVideoInfo TYPE_AD " );
                        if (sspBaseRecError.type != SspPlayDetailAdapter.TYPE_ERROR) {
                            sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
                        }
                    }
                }

            } else if (itemList.size() == 0) {
                System.out.println("bindVideoInfo resetList mInfoList.size() == 0 ");
                sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC, new VideoDetailInfoBean());
                sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD);
                sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
            }
            // Rows are cleared only after the kept description, ad and error rows have been picked
            // out, so those objects carry over into the rebuilt list.
            itemList.clear();
            if (sspBaseDetail == null) {
                System.out.println("bindVideoInfo resetList sspBaseDetail == 0 " );
                sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC, new VideoDetailInfoBean());
            }
            itemList.add(sspBaseDetail);
            if (sspBaseAd == null) {
                sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD);
            }
            itemList.add(sspBaseAd);
            if (recommendInfoBeans.size() == 0) {

                if (sspBaseRecError == null) {
                    sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
                }
                itemList.add(sspBaseRecError);
                adapter.setShowError(true);
            } else {

                if (sspBaseRecError != null && itemList.size() > 2) {
                    itemList.remove(2);
                }
                adapter.setShowError(false);
                itemList.addAll(recommendInfoBeans);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            DetailItem sspBaseDetail = null;
            DetailItem sspBaseAd = null;
            DetailItem sspBaseRecError = null;
            if (itemList.size() > 1) {
                DetailItem firstItem = itemList.get(0);
                if (firstItem != null) {
                    System.out.println("bindVideoInfo resetList TYPE_DESC sspBaseDetail0 "+ firstItem.detailInfo.getActors() );
                    if (firstItem.type != SspPlayDetailAdapter.TYPE_DESC) {
                        sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC);
                        sspBaseDetail.placeholder = true;
                    } else {
                        sspBaseDetail = firstItem;
                    }
                }
                sspBaseAd = itemList.get(1);
                if (sspBaseAd != null) {
                    System.out.println("bindVideoInfo resetList TYPE_AD sspBaseDetail1 "+ firstItem.detailInfo.getActors() );
                    if (sspBaseAd.type != SspPlayDetailAdapter.TYPE_AD) {
                        sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD, new VideoDetailInfoBean());
                    }
                }
                if (itemList.size() > 2) {
                    sspBaseRecError = itemList.get(2);
                    if (sspBaseRecError != null) {
                        System.out.println("bindVideoInfo TYPE_AD " );
                        if (sspBaseRecError.type != SspPlayDetailAdapter.TYPE_ERROR) {
                            sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
                        }
                    }
                }

            } else if (itemList.size() == 0) {
                System.out.println("bindVideoInfo resetList mInfoList.size() == 0 ");
                sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC, new VideoDetailInfoBean());
                sspBaseDetail.placeholder = true;
                sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD);
                sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
            }
            itemList.clear();
            if (sspBaseDetail == null) {
                sspBaseDetail = new DetailItem(SspPlayDetailAdapter.TYPE_DESC, new VideoDetailInfoBean());
                sspBaseDetail.placeholder = true;
            }
            itemList.add(sspBaseDetail);
            if (sspBaseAd == null) {
                sspBaseAd = new DetailItem(SspPlayDetailAdapter.TYPE_AD);
            }
            itemList.add(sspBaseAd);

            if (sspBaseRecError == null) {
                sspBaseRecError = new DetailItem(SspPlayDetailAdapter.TYPE_ERROR);
            }
            sspBaseRecError.message = getResources().getString(R.string.page_empty);
            itemList.add(sspBaseRecError);
            adapter.setShowError(true);
            adapter.notifyDataSetChanged();


        }
    }

    /**
     * Appends a later page. The videos go to the end of videoBeans and become item rows without
     * the first flag. With 12 rows and 10 new videos, insertItems adds them at the end and
     * notifies an insert of 10 rows at position 12.
     */
    public void appendVideoList(List<VideoBean> newItems) {
        if (newItems != null && !newItems.isEmpty()) {

            videoBeans.addAll(videoBeans.size(), newItems);
            List<DetailItem> recommendInfoBeans = new ArrayList<>();
            for (int i = 0, size = newItems.size(); i < size; ++i) {
                recommendInfoBeans.add(new DetailItem(SspPlayDetailAdapter.TYPE_ITEM, newItems.get(i)));
            }
            insertItems(itemList.size(), recommendInfoBeans.size(), recommendInfoBeans);
        }
    }
    /**
     * pos is used only for the adapter notification; any pos other than 0 appends at the end, so
     * callers pass itemList.size() to keep the notified range matching the rows actually added.
     */
    private void insertItems(int pos, int length, List<DetailItem> items) {
        if (items != null && !items.isEmpty()) {
            if (pos == 0) {
                itemList.addAll(pos, items);
            } else {
                itemList.addAll(items);
            }
            adapter.notifyItemRangeInserted(pos, length);
        }
    }
    /**
     * Only positive counts reach the list; 0 or a negative value keeps whatever rest size the list
     * already had.
     */
    public void setRestSize(int size) {
        if (recyclerView != null && size > 0) {
            recyclerView.setLoadMoreRestSize(size);
        }
    }
    /**
     * Reports each video's exposure at most once, using the exposed flag on its VideoInfoBean.
     * Visible adapter positions, less the two head items, are used as indexes into videoBeans. Iteration stops at
     * the first position past the end of videoBeans; positions without a laid-out view are
     * skipped.
     */
    private void reportVisibleItems() {
        if (layoutManager == null || videoBeans == null || videoBeans.isEmpty()) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int size = videoBeans.size();
        if (firstPosition >= 0 && lastPosition >= 0) {
            while (firstPosition <= lastPosition) {
                View view = layoutManager.findViewByPosition(firstPosition);
                if (view != null) {
                    // Positions at or past videoBeans.size() + 2 have no video behind them, so the
                    // loop ends there.
                    if (firstPosition - 2 >= size) {
                        break;
                    }
                    // Positions 0 and 1 are the description and ad rows. Position 5, for example,
                    // maps to videoBeans index 3.
                    VideoBean videoBean = firstPosition < 2 ? null : videoBeans.get(firstPosition - 2);
                    if (videoBean != null) {
                        VideoInfoBean videoInfo = videoBean.getVideo();
                        if (videoInfo != null && !videoInfo.hasExposed()) {
                            Logger.d("exposurezzzzz", "曝光:ContentEvent.SHOW:" + (videoInfo.getFdParams()) + ",position："+ firstPosition, true);
                            // The adapter position, not the videoBeans index, is what gets
                            // reported as the exposure position.
                            VideoSDKReport.getInstance().reportExposure(firstPosition, videoInfo.getVcode(), (videoInfo.getFdParams()), (getFrom()));
                            videoInfo.setExposed();
                        }
                    }
                }
                ++firstPosition;
            }
        }
    }
    /**
     * Sends an event tagged with getFrom(), with status "0" for success and "1" for failure.
     */
    protected void reportPlayEvent(String action, boolean success, ErrorData errorData) {
        VideoSDKReport.getInstance().reportEvent(action, success ? "0" : "1", errorData, getFrom());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        computePlayerSize();
        attachErrorView();
    }

    /**
     * Creates the overlay only once, with its callbacks. Later calls only change the message, so
     * the code given here applies only at creation; callers render the current code through
     * rendUi. Retry replays from the start, dismiss removes and discards the overlay, and isFull
     * reports the last screen mode.
     */
    private PlayErrorView showErrorView(String code, String message) {
        if (errorView == null) {
            errorView = new PlayErrorView(SspPlayDetailActivity.this, code, message);
            errorView.setViewClick(new PlayErrorView.OnErrorViewCallback() {
                @Override
                public void retry() {
                    replayVideo();
                }

                @Override
                public void onDismiss() {
                    if (errorView != null && videoController != null) {
                        videoController.removeView(errorView.getView());
                        errorView = null;
                    }
                }

                @Override
                public void onBack() {
                    onBackPressed();
                }

                @Override
                public boolean isFull() {
                    return fullScreen;
                }
                @Override
                public void toLogin() {

                }

                @Override
                public void toVip(String url) {
                }
            });
        } else {
            errorView.setMsg(message);
        }
        return errorView;
    }
    private void attachErrorView() {
        // Removing before adding keeps the overlay from being in the controller twice. The player
        // is then put in play state 16. When there is no overlay, nothing happens.
        if (errorView != null) {
            videoController.removeControlComponent(errorView);
            videoController.addControlComponent(errorView, false);
            playerCore.setPlayState(16);
        }
    }
    // player is full screen width with a 16:9 height
    private void computePlayerSize() {
        int width = ScreenUtils.getScreenWidth(this);
        // Integer arithmetic drops the fraction: a width of 1080 gives 1080 * 9 / 16 = 607.
        playerHeight = width * 9 / 16;
        playerWidth = width;
        System.out.println(" sss  mWidth " + playerWidth + " mHeight " + playerHeight);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (playerCore != null) {
            // The player is moved to the background before being paused, whenever the activity
            // loses the foreground.
            playerCore.gotoBackground();
            playerCore.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Going to the background can drop the window's full-screen flags, so they are restored
        // when the player was in full screen.
        if (fullScreen) {
            ScreenUtils.setFullScreen(SspPlayDetailActivity.this, fullScreen);
        }
        if (playerCore != null) {
            playerCore.backToFront();
        }
        // A video the user paused stays paused. Otherwise, playback starts on its own unless
        // authPending is set or an error overlay is visible and attached to the window. For
        // example, with the overlay showing, onActivityStart gets false.
        if (playerCore.getIsPausedByUser()) {
            playerCore.onActivityStart(false);
        } else {
            boolean autoPlay = !authPending && !(errorView != null && errorView.getView() != null && errorView.getView().getVisibility() == View.VISIBLE && errorView.getView().isAttachedToWindow());
            playerCore.onActivityStart(autoPlay);
        }
    }

    private void openApp() {
        // A click is reported even when no detail has loaded and nothing is opened.
        VideoSDKReport.getInstance().reportClick();
        if (videoDetail != null) {
            // Prefers schemaV2 and falls back to schema, passing the download page, the hint, the
            // current vcode and the "detail" scene so the opener can choose between launching and
            // downloading.
            SchemeUtils.openSchema(this,
                    !TextUtils.isEmpty(videoDetail.getSchemaV2()) ? videoDetail.getSchemaV2() : videoDetail.getSchema(),
                    videoDetail.getMgDownloadH5(),  videoDetail.getSchemaHint(), "v_playDetail",
                    vcode,"detail");
        }
    }
    /**
     * True when a detail is loaded and has a non-empty schemaV2 or download page; a detail with
     * only a plain schema returns false.
     */
    private boolean canOpenApp() {
        return videoDetail != null && (!TextUtils.isEmpty(videoDetail.getSchemaV2()) || !TextUtils.isEmpty(videoDetail.getMgDownloadH5()));
    }
    /**
     * Does nothing once the list has rows, so the full-page message never covers content that is
     * already on screen.
     */
    private void showEmptyMessage(String msg) {
        if (itemList == null || itemList.size() == 0) {
            if(emptyTextView != null){
                emptyTextView.setText(msg);
            }
            //显示加载错误布局
            ViewUtils.setVisibility(errorLayout, View.VISIBLE);
        }
    }

    private void hideErrorLayout() {
        ViewUtils.setVisibility(errorLayout, View.GONE);
    }
    /**
     * False when there is no player; otherwise the player's own full-screen state.
     */
    public boolean isFullScreen() {
        return playerCore != null && playerCore.isFullScreen();
    }
    @Override
    public void onBackPressed() {
        // 如果锁屏就不能返回
        if (videoController != null && videoController.isLocked()) {
            // While the controller is locked, back only shows the controls and the lock tip; the
            // screen stays open.
            videoController.show();
            Toast.makeText(this, R.string.mgplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // In full screen, back only leaves full screen; a second back then closes the screen.
        if(exitFullScreen()){
            return;
        }
        if(playerCore != null){
            // Playback is stopped before the activity finishes.
            playerCore.stop();
        }
        super.onBackPressed();
    }
    /**
     * Reports the exit, then switches back to the normal layout, and returns true when it did so,
     * so onBackPressed stops there.
     */
    public boolean exitFullScreen() {

        if (playerCore.isFullScreen()) {
            VideoSDKReport.getInstance().reportExitFullScreen();
            playerCore.switchFullScreenV2(false);
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskManager != null) {
            // Cancels the request queue. The exit event is reported only if a detail ever
            // loaded, and the player is released last.
            taskManager.cancel(null);
        }
        if (videoDetail != null) {
            VideoSDKReport.getInstance().reportExit();
        }
        requestTask = null;
        if (playerCore != null) {
            playerCore.release();
        }
    }
    /**
     * Source tag "detail", used for the player's from value, for play events and for exposure
     * reports.
     */
    protected String getFrom() {
        return "detail";
    }


}
