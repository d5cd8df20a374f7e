/*
 * Shows a vertically paged, full-screen video feed and drives one shared PlayerCore through it.
 * The ViewPagerLayoutManager reports page changes, and each change goes through markReady.
 * markReady stops the player and records selectedIndex. For a playable row it also prepares the
 * video, moves the player's display view into that row's holder and installs that item's
 * callbacks. Several places can start the first item: layout completion, end of loading,
 * auto-load, start and visibility changes; the inited, loadingFinished and autoPlayed flags, plus
 * markReady's early return for an unchanged index, keep them from preparing the same item twice.
 * Lifecycle calls map onto the player's background, stop and start methods, and a main-looper
 * handler delays the end of the loading screen.
 */
package com.cyvenor.ssp.feed.viewcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.imgo.net.NetConfig;
import com.rallerel.imgo.util.ActivityUtils;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.SchemeUtils;
import com.rallerel.imgo.util.ViewUtils;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.activity.SspCommonWebActivity;
import com.cyvenor.ssp.adapter.BaseVideoAdapter;
import com.cyvenor.ssp.adapter.listener.VideoClickListener;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.bean.VideoInfoBean;
import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.feed.control.ImmersionVideoController;
import com.cyvenor.ssp.fragment.BaseListFragment;
import com.cyvenor.ssp.immersion.listener.AutoPlayClickListener;
import com.cyvenor.ssp.immersion.listener.ImmersionPageListener;
import com.cyvenor.ssp.immersion.ui.ImmersionAdapter;
import com.cyvenor.ssp.immersion.ui.ViewPagerLayoutManager;
import com.cyvenor.ssp.net.FeedBaseHttpParamas;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.ssp.play.MediaInfo;
import com.cyvenor.ssp.play.PlayerCore;
import com.cyvenor.ssp.play.playsdk.PlayListener;
import com.cyvenor.ssp.play.playsdk.PlayerVideoInfo;
import com.cyvenor.ssp.viewcard.BaseVideoListView;
import com.cyvenor.ssp.widget.LoadMoreRecycleView;
import com.cyvenor.ssp.widget.VideoLoadingView;
import com.cyvenor.task.http.HttpParams;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 *  沉浸式流的视频小卡片监听者VideoView，
 *  负责管理沉浸式流的视频小卡片的显示和播放器控制
 */
public class ImmersionVideoView extends BaseVideoListView {

    /**
     * Message id that startLoading posts with the configured loading delay and that
     * initTaskStarter removes from the handler queue.
     */
    public static int timeoutMessage = 100088;

    private VideoLoadingView loadingView;
    /**
     * Set when onInitComplete starts the first item, so reportExposure does not start it a second
     * time.
     */
    private boolean autoPlayed;
    /**
     * Set by reportExposure once the loading screen is hidden; onInitComplete autoplays only after
     * this.
     */
    private boolean loadingFinished;
    private Handler timeoutHandler;

    private String logTag = "ImmersionVideoView";

    @Override
    protected void setupViews() {
        // Bound to the main looper, so handleMessage, and the reportExposure call it makes, run on
        // the UI thread where views may be touched.
        timeoutHandler = new TimeoutHandler(Looper.getMainLooper(), this);
        super.setupViews();
        loadingView = findViewById(R.id.loading);
        messageView = (TextView) findViewById(R.id.tv_error);

        // One player serves the whole list; markReady moves its display view from row to row
        // instead of giving each row its own player.
        player = new PlayerCore();
        player.setFrom(getModType());
        player.setRequestPauseAd(false);
        player.init(activity);
        videoController = new ImmersionVideoController(activity);
        player.setVideoController(videoController);

        ((ViewPagerLayoutManager) layoutManager).setPageListener(new ImmersionPageListener() {
            @Override
            public void onInitComplete() {
                // 加载结束后首次布局完成，自动播放第一个
                if(loadingFinished && videoList != null && videoList.size() != 0
                        && inited && !isReady() && getRealVisible()) {
                    // Recorded before markReady so that reportExposure, which checks this flag,
                    // skips its own autoplay.
                    autoPlayed = true;
                    markReady(0, false, false);
                }
            }

            @Override
            public void onPageRelease(boolean result, int pos) {
                // Releasing a page only pauses a playing player; the next selected page is
                // prepared again through markReady.
                retryLoad();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // selectedIndex is the row markReady last took, so a swipe that settles back on
                // the same page only resumes the player.
                if(selectedIndex == position) {
                    //出现上滑下滑，但是没有发生改变的情况
                    if(player.getPlayerStatus() == 9 ||
                            player.getPlayerStatus() == 4) {
                        //只对被暂停的做start
                        player.play();
                    }
                    return;
                }
                // The adapter is told about the new position before the player is moved onto it.
                if(adapter instanceof BaseVideoAdapter) {
                    ((BaseVideoAdapter) adapter).reset(position);
                }
                markReady(position, false, false);
            }

            @Override
            public void onPageScrolled(int pos) {

            }
        });

        bindAccountCallback();
        ((ImmersionAdapter) adapter).setScrollListener(new BaseVideoAdapter.AdapterScrollListener() {
            @Override
            public void onItemFinished(int position) {
                // When a row reports it has finished, the list scrolls one page on, clamped to the
                // last index: with 5 items, position 2 goes to 3 and position 4 stays at 4.
                loadMoreView.smoothScrollToPosition(position + 1 >=  videoList.size() ? videoList.size() - 1 : position + 1);
            }

            @Override
            public void onItemSelected(int position) {

            }
        });
        setmAutoCallback(new BaseListFragment.AutoLoadCallback() {

            @Override
            public void onAutoLoad() {
                // Posted to the list's queue so the check runs later on the UI thread rather than
                // inside the callback.
                loadMoreView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(inited && !isReady() && getRealVisible()) {
                            // controlReport is true here, unlike the first-layout and loading
                            // paths.
                            markReady(0, true, false);
                        }
                    }
                });
            }
        });
        bindPlayerListeners();
    }

    @Override
    public void onPrepare() {
        // Each prepare shows the loading screen; the autoplay in onInitComplete waits until
        // reportExposure has cleared it.
        startLoading();
    }

    public ImmersionVideoView(Context context) {
        this(context, null);
    }

    public ImmersionVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersionVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.immer_list_view;
    }

    @Override
    protected LoadMoreRecycleView createRecyclerView() {
        return (LoadMoreRecycleView) findViewById(R.id.rv);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        ImmersionAdapter adapter = new ImmersionAdapter(videoList);
        adapter.setLoadMoreView(loadMoreView);
        return adapter;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new ViewPagerLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    protected HttpParams createParams() {
        return RequestHelper.addCommonParams(new FeedBaseHttpParamas());
    }

    @Override
    protected String getUrl() {
        return RequestHelper.buildUrl(4);
    }

    @Override
    protected String getRetryUrl() {
        return NetConfig.getHost() + "/api/feed/immersion";
    }


    @Override
    protected String getModType() {
        return "immersion";
    }

    @Override
    protected void markReady(int index, boolean controlReport, boolean isManualClick) {
        // Returning when index equals selectedIndex turns repeated triggers for the current row
        // into no-ops, which lets several autoplay paths call markReady(0) without restarting
        // playback.
        if (selectedIndex == index || videoList == null || videoList.size() == 0) {
            return;
        }
        VideoBean data = videoList.get(index);
        // A playable row must already be laid out; otherwise markReady returns before anything
        // changes, so a later trigger for the same index can still prepare the player.
        View view = layoutManager.findViewByPosition(index);
        if (data != null && data.getType() == 1 && view == null) {
            return;
        }
        // From here on, the previous item is stopped and selectedIndex moves even if the new row
        // proves unplayable, so a later call for this index returns at the first check.
        player.stop();
        selectedIndex = index;
        if(data == null) {
            videoInfo = null;
            ViewUtils.detach(player.getDisplayView());
            return;
        } else if(data.getType() != 1) {
            //无效或者广告
            if(data.getType() == 2 &&
                    adapter instanceof BaseVideoAdapter) {
                ((BaseVideoAdapter)adapter).markInvalid(index);
            }
            videoInfo = null;
            ViewUtils.detach(player.getDisplayView());
            return;
        }
        if (view == null) {
            return;
        }

        ImmersionAdapter.VideoHolder holder = null;
        if (view.getTag() != null && view.getTag() instanceof ImmersionAdapter.VideoHolder) {
            holder = (ImmersionAdapter.VideoHolder) view.getTag();
        }
        // Without a holder there is nowhere to attach the player, so its display view is detached
        // and nothing plays.
        if (holder == null) {
            videoInfo = null;
            ViewUtils.detach(player.getDisplayView());
            return;
        }

        if(data != null && data.getVideo() != null) {
            // The base class is told about the selection only for rows that carry a video.
            super.markReady(index, controlReport, isManualClick);
            MediaInfo info = new MediaInfo(DeviceUtil.getPlaySource("immersion"));
            info.videoId = data.getVideo().getPreviewVcode();
            // When entranceInfo is absent, the player is prepared with an empty token.
            String token = entranceInfo != null ? entranceInfo.getToken() : "";
            videoInfo = data.getVideo();
            player.prepare(activity, info, token);
            player.setLob(data.getVideo().getFdParams());
            player.setPosition("" + index);
            // The play index is one past previewCount; for example, a previewCount of 2 gives the
            // string 3.
            player.setCurPlayIndex(String.valueOf(previewCount + 1));
            currentVcode = data.getVideo().getPreviewVcode();
            // Copied into a final local so the listeners below can reach this row's views.
            final ImmersionAdapter.VideoHolder holder1 = holder;
            player.setOnVideoStartPlayingListener(new PlayListener.OnVideoStartPlayingListener() {
                @Override
                public void onVideoStartPlaying(boolean b) {
                    if(b && holder1.controlView != null) {
                        holder1.controlView.onPlayStart();
                    }
                }
            });
            player.setSourcePrepareListener(new SourcePrepareListener() {
                @Override
                public void onSourcePrepared(boolean isReady, String postCode, String message) {
                    if(isReady) {
                        // Only a source that reports ready is passed to addPreviewVcode.
                        addPreviewVcode();
                    }
                }
            });
            player.setOnVideoPreparedListener(new PlayListener.OnVideoPreparedListener() {
                @Override
                public void onVideoPrepared() {
                    PlayerVideoInfo videoInfo = player.getCurrentVideoInfo();
                    if (videoInfo != null) {
                        Map<Integer, Long> definition = videoInfo.mDefinitionSizeMap;
                        int curDefinition = player.getCurrentResolution();
                        if(definition == null) {
                            return;
                        }
                        try {
                            // The size from the map is divided by 1024 twice and truncated, so
                            // 52428800 becomes 50, shown in orange before M and the data-usage
                            // text. A missing entry for the current resolution unboxes null and
                            // throws; the catch absorbs this and leaves the text unchanged.
                            String fileSize = "<font color='#FF4500'>" + (int) (definition.get(curDefinition) / 1024 / 1024) + "</font>"
                                    + "M" + getContext().getString(R.string.liuliang);
                            holder1.flowSizeView.setText(Html.fromHtml(fileSize));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Detaching first is required because addView below throws if the display view still
            // has its previous row as parent.
            ViewUtils.detach(player.getDisplayView());
            ((ImmersionVideoController)videoController).reset();
            videoController.addControlComponent(holder.controlView, true);
            holder.controlView.setAutoPlayClickListener(new AutoPlayClickListener() {

                @Override
                public void onAutoPlayClick() {
                    player.setAutoPlayClicked(true);
                }
            });
            holder.controlView.setOnItemClickListener(new VideoClickListener() {
                @Override
                public void onItemClick(VideoInfoBean info) {
                    // Exit is reported before the null check, so it runs even when there is no
                    // info to open.
                    reportExit();
                    if (info == null) {
                        return;
                    }
                    String testid = info != null ? info.getPreviewVcode() : "";
                    SchemeUtils.openSchema(activity, info.getIntactSchema(),
                            info.getMgDownloadH5(), info.getSchemaHint(), "v_immerse", testid, "immerse");
                }

                @Override
                public void onReportClick(VideoInfoBean info) {
                    if(activity != null) {
                        Intent intent = new Intent(activity, SspCommonWebActivity.class);
                        // Concatenating with an empty string turns a null report URL into the text
                        // null rather than passing null.
                        intent.putExtra("webUrl", "" + info.getReportH5());
                        ActivityUtils.startActivity(activity, intent);
                    }
                }
            });

            // Index 0 makes the video surface the first child, drawn beneath the row's other
            // children.
            holder.playerContainer.addView(player.getDisplayView(), 0);

            player.setOnVideoCompleteListener(new PlayListener.OnVideoCompleteListener() {
                @Override
                public void onVideoComplete() {
                    PlayerVideoInfo videoInfo = player.getCurrentVideoInfo();
                    // A finished preview covers the row with the error view instead of advancing;
                    // a full video scrolls to the next page with the same clamp as onItemFinished.
                    if(videoInfo != null && videoInfo.isPreview()) {
                        //预览结束
                        if(errorView != null) {
                            // Removed first so the error view is not added to the controller
                            // twice.
                            videoController.removeControlComponent(errorView);
                        }
                        showErrorView("110108" , "");
                        errorView.setAuthData(player.getAuthData());
                        errorView.rendUi("110108", "-1");
                        videoController.addControlComponent(errorView, false);
                        player.setPlayState(16);
                    } else {
                        loadMoreView.smoothScrollToPosition(index + 1 >=  videoList.size() ? videoList.size() - 1 : index + 1);
                    }
                }
            });
            player.setOnAdStartPlayingListener(new PlayListener.OnAdStartPlayingListener() {
                @Override
                public void onAdStartPlaying() {
                   if(holder1.controlView != null) {
                       holder1.controlView.onPlayStart();
                   }
                }
            });
        } else {
            videoInfo = null;
        }
    }

    private void retryLoad() {
        if(player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onViewConfigChanged(Configuration newConfig) {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is sent to the background before pause stops it.
        if (player != null) {
            player.gotoBackground();
        }
        pause();
    }

    @Override
    public void onHidden() {
        pause();
    }

    @Override
    public void pause() {
        System.out.println("ImmersionVideoFragment pause = " + player);
        if (player != null) {
            System.out.println("ImmersionVideoFragment onActivityStop");
            player.onActivityStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.backToFront();
        }
        if (adapter instanceof BaseVideoAdapter) {
            ((BaseVideoAdapter)adapter).setActive(true);
        }
        resume();
    }

    @Override
    public void resume() {
        if(player != null) {
            // Starts only when an item has been prepared and the view is really on screen; the
            // flag passed is the inverse of getIsPausedByUser.
            if(isReady() && getRealVisible()) {
                if (player.getIsPausedByUser()) {
                    player.onActivityStart(false);
                } else {
                    player.onActivityStart(true);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(adapter instanceof BaseVideoAdapter) {
            ((BaseVideoAdapter) adapter).release();
        }
        // Removes any loading-delay message still queued on the handler.
        initTaskStarter();
    }


    @Override
    protected void restartPlay() {
        // Prepares the item at selectedIndex again with the same source and token rule as
        // markReady; the listeners installed by markReady stay on the player.
        VideoBean data = videoList.get(selectedIndex);
        MediaInfo info = new MediaInfo(DeviceUtil.getPlaySource("immersion"));
        info.videoId = data.getVideo().getPreviewVcode();
        String token = entranceInfo != null ? entranceInfo.getToken() : "";
        player.prepare(activity, info, token);
        View view = loadMoreView.getChildAt(0);
        ImmersionAdapter.VideoHolder holder = (ImmersionAdapter.VideoHolder)view.getTag();
        videoController.addControlComponent(holder.controlView, true);
    }

    private void reportExposure() {
        // Ends the loading screen. If start has already set inited and nothing is prepared, it
        // also autoplays the first row, unless onInitComplete already did.
        loadingView.setVisibility(GONE);
        loadingFinished = true;
        if(videoList != null && videoList.size() != 0) {
            if(!autoPlayed && inited && !isReady() && getRealVisible()) {
                markReady(0, false, false);
            }
        }

    }

    private void startLoading() {
        loadingView.setVisibility(VISIBLE);
        // With no config, loading ends at once; showLoading 0 also ends it at once, and a positive
        // loading time delays the message by that many milliseconds.
        SspSdkConfig sdkConfig = AuthManager.getInstance().getConfig();
        if(sdkConfig != null && sdkConfig.getShowLoading() == 1) {
            loadingView.show(sdkConfig.getLoadingTitle(), "");
        }
        if(sdkConfig != null && sdkConfig.getShowLoading() == 0) {
            reportExposure();
        } else if(sdkConfig != null && sdkConfig.getLoadingTime() > 0) {
            timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, sdkConfig.getLoadingTime());
        } else {
            reportExposure();
        }
    }

    public void initTaskStarter() {
        // Does nothing if setupViews has not yet created the handler.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutMessage);
        }
    }

    @Override
    public void start() {
        // inited gates the autoplay in onInitComplete, onAutoLoad and reportExposure, so those do
        // nothing before start runs.
        inited = true;
        if(!isReady() && videoList != null && videoList.size() != 0 && getRealVisible()) {
            //未准备好、有数据并且可见则去markReady
            markReady(0, false, false);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if(player != null) {
            player.onVisibilityChanged(visible);
            if(visible) {
                // Becoming visible selects row 0 again when the player reports an interruption
                // before its ad; markReady ignores this if row 0 is already selected.
                if(player.isInterruptBeforeAd()) {
                    markReady(0, true, false);
                }
            }
            // With an item prepared, visibility only pauses or resumes; otherwise becoming visible
            // tries to start the first row.
            if(isReady()) {
                if(visible) resume();
                else pause();
            } else {
                if(visible) {
                    markReady(0, true, false);
                }
            }
        }
    }



    private static class TimeoutHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the view alive; handleMessage returns once the
         * view has been collected.
         */
        WeakReference<ImmersionVideoView>  viewRef;

        public TimeoutHandler(Looper looper, ImmersionVideoView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(viewRef == null || viewRef.get() == null) {
                return;
            }
            // Only messages whose what equals PlayerCore.START_PLAY end the loading screen.
            if (msg.what == PlayerCore.START_PLAY) {
                ImmersionVideoView imaxVideoView = viewRef.get();
                if(imaxVideoView != null) {
                    imaxVideoView.reportExposure();
                }
            }
        }
    }
}
