/*
 * Hosts the player's overlay panels and keeps them in step with playback. initView looks up the
 * full-screen and small-screen panels and registers seven of them in layoutList by key. setContent
 * then stores the content provider, sets titles, joins or releases the chat room, and asks each
 * registered panel to reload once its UI is ready. A one-second handler loop refreshes both seek
 * bars and detects the end of playback per video type, leading to vodCompletion or the next
 * episode. A second handler hides menus four seconds after they are scheduled, while rotation
 * swaps the small and full menu sets and rebuilds or tears down the danmaku view.
 */
package com.bellanor.iptv.video.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homeuser.record.utils.AddRecordUtil;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.onlineVote.controller.OnlineVoteController;
import com.bellanor.iptv.home.widget.danmaku.DanmakuView;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.bellanor.iptv.video.abstracts.VideoCompletionListener;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoFullRightBackOnlineItemClick;
import com.bellanor.iptv.video.abstracts.VideoOnlineBackCompletedListener;
import com.bellanor.iptv.video.abstracts.VideoProgramChangeListener;
import com.bellanor.iptv.video.abstracts.VideoProgramTimerListener;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TVMain extends AbstractFullScreenLayout implements EventStatus {
    /**
     * Message code for viewHideHandler that hides the full-screen menu; UPDATE_SEEKBAR_POSITION is
     * the only code handlerProgress reacts to.
     */
    public static final int HIDE_VIEW_MENU = 2;
    public static final int UPDATE_SEEKBAR_POSITION = 1;
    private static final int HIDE_SMALL_VIEW_MENU = 3;
    /**
     * Playback states held in videoState; this class compares against VIDEO_STATE_SHOWING in
     * onVideoStop and VIDEO_STATE_PAUSE in onVideoRestart, and release resets the state to
     * VIDEO_STATE_SHOWING.
     */
    public static int VIDEO_STATE_SHOWING = 0;
    public static int VIDEO_STATE_PAUSE = 1;
    public static int VIDEO_STATE_STOP = 2;
    /**
     * Static, so one red-packet bitmap is shared by every instance; showHongBao decodes it, and
     * closeHongBao, the slide animation's end listener and release recycle it.
     */
    static Bitmap hongBaoBitmap;
    /**
     * Static lock taken by the four-argument setContent around the panel-registration loop, so
     * concurrent calls on any instance run one at a time; it is unlocked on both of that method's
     * return paths.
     */
    private static Lock lock = new ReentrantLock();
    public DanmakuView mDanmakuView;
    public FullScreenTop fullScreenTop;
    public FullScreenBottom fullScreenBottom;
    public FullScreenSelectChannelBottom fullScreenSelectChannelBottom;
    public FullScreenCenter fullScreenCenter;
    public FullScreenRight fullScreenRight;
    public FullScreenRandomLayout fullScreenRandomLayout;
    public ImageView iv_home_online_recommend;
    public ImageView iv_home_online_recommend_cancel;
    public FrameLayout fl_home_online_recommend_layout;
    public SmallScreenBottom smallScreenBottom;
    public SmallScreenTop smallScreenTop;
    public FullScreenLockLayout fullScreenLockLayout;
    public FullScreenNetstatusAndReconnectLayout fullScreenNetstatusAndReconnectLayout;
    /**
     * Provider of the content now loaded; release sets it to null, and most handlers below check
     * for null before reading the video type.
     */
    VideoContentProvider contentProvider;
    VideoProgramChangeListener videoProgramChangeListener;
    VideoOnlineBackCompletedListener videoOnlineBackCompletedListener;
    VideoProgramTimerListener videoProgramTimerListener;
    VideoCompletionListener videoCompletionListener;
    OnVodRandomPlayListener onVodRandomPlayListener;
    VideoFullRightBackOnlineItemClick videoFullRightBackOnlineItemClick;
    /**
     * Tracks orientation: onConfigurationChanged sets it, and showHongBao, onRestart,
     * hideFullViewMenu, showSmallViewMenu and vodCompletion branch on it.
     */
    public boolean portrait = true;
    private RelativeLayout danmakLayout;
    private ProgressBar progressBar;
    private TextView loadingTips;
    private RelativeLayout progressLayout;
    /**
     * Read by onRestart to decide whether a freshly built danmaku view starts hidden or shown.
     */
    public boolean isDanmakuViewHide = false;
    /**
     * Set by onVideoStop and onVideoPause, then read and reset to false by onVideoRestart to
     * choose how playback resumes.
     */
    public boolean isVideoActivityStop = false;
    public boolean isVideoActivityPause = false;
    Context context;
    String TAG="TVMain";
    /**
     * Written by needVip through setLimit.
     */
    private volatile boolean limit = false;
    private boolean isVip=false;

    public boolean isLimit() {
        return limit;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Callback stored by setOnVodRandomPlayListener.
     */
    public interface OnVodRandomPlayListener {
        void onVodRandomPlay();
    }

    /**
     * Field initializers, handlerProgress included, run after super returns and before this body,
     * so the handler already exists when launchHandlerProgress posts the first tick;
     * needUpdateSeekBar is still false, so those ticks only reschedule themselves.
     */
    public TVMain(Context context) {
        super(context);
        this.context = context;
        launchHandlerProgress();
    }

    public TVMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        launchHandlerProgress();
    }

    public ProgressBar getWiseTVProgressBar() {
        return progressBar;
    }

    public TextView getLoadingTipsView() {
        return loadingTips;
    }

    public ViewGroup getProgressLayout() {
        return progressLayout;
    }

    /**
     * handlerProgressRunning keeps repeated calls from starting a second tick chain.
     * stopHanlderProgress clears it.
     */
    public void launchHandlerProgress() {
        if (!this.handlerProgressRunning) {
            this.handlerProgressRunning = true;
            // The first tick is sent with no delay; every later tick is posted by the handler
            // itself one second apart.
            this.handlerProgress.sendEmptyMessage(UPDATE_SEEKBAR_POSITION);
        }
    }

    /**
     * Guard for launchHandlerProgress so only one tick chain is pending at a time;
     * stopHanlderProgress resets it.
     */
    public boolean handlerProgressRunning;
    private boolean isVideolock = false;
    /**
     * Gate checked on each tick: when false the tick only reposts itself. startHandlerProgreass
     * and vodReplay set it; setContent and stopHanlderProgress clear it.
     */
    public boolean needUpdateSeekBar;
    /**
     * Reset by initOnlineProgress on each setContent to 100 of 100, or to 0 of 100 when the
     * provider's type is 4.
     */
    public int onlineProgress;
    public int onlineMax;
    /**
     * Panels keyed 0 to 6. The setContent loop reads it with get(index) for index 0 up to size-1,
     * which finds every panel only because the keys run without gaps from 0, so any new key must
     * keep that sequence.
     */
    public SparseArray<AbstractFullScreenLayout> layoutList;
    public boolean isLock() {
        return isVideolock;
    }

    public void setLock(boolean videolock) {
        isVideolock = videolock;
    }

    /**
     * Most methods below dereference the panel fields without null checks, so this must run after
     * the layout is inflated and before setContent, menu or rotation handling.
     */
    public void initView() {
        hongBaoController = new HongBaoController();
        ScreenUtil.resetPlayerHeight(WiseTVClientApp.getInstance(), this);
        fullScreenTop = (FullScreenTop) findViewById(R.id.full_sreen_top);
        fullScreenBottom = (FullScreenBottom) findViewById(R.id.full_sreen_bottom);
        fullScreenSelectChannelBottom = (FullScreenSelectChannelBottom) findViewById(R.id.full_sreen_select_channel_bottom);
        fullScreenRight = (FullScreenRight) findViewById(R.id.full_sreen_right);
        fullScreenCenter = (FullScreenCenter) findViewById(R.id.full_sreen_center);
        smallScreenBottom = (SmallScreenBottom) findViewById(R.id.small_sreen_bottom);
        smallScreenTop = (SmallScreenTop) findViewById(R.id.small_sreen_top);
        // The center panel receives this same handler, so it shares the one tick chain rather than
        // creating its own.
        fullScreenCenter.setHandlerProgress(this.handlerProgress);
        fullScreenLockLayout = (FullScreenLockLayout) findViewById(R.id.full_screen_lock_layout);
        fullScreenRandomLayout = (FullScreenRandomLayout) findViewById(R.id.full_screen_random_layout);
        fullScreenNetstatusAndReconnectLayout = (FullScreenNetstatusAndReconnectLayout) findViewById(R.id.full_screen_net_tip_layout);
        // The lock and random layouts start hidden; rotating to landscape shows the lock layout,
        // and vodCompletion shows the random layout.
        fullScreenLockLayout.setClickable(false);
        fullScreenLockLayout.setVisibility(GONE);
        fullScreenRandomLayout.setVisibility(GONE);
        fullScreenHongBaoImage = (CacheImageView) findViewById(R.id.full_screen_hong_bao_image);
        fullScreenHongBaoImage.setVisibility(GONE);
        progressBar = (ProgressBar) findViewById(R.id.video_progress);
        loadingTips = (TextView) findViewById(R.id.loading_tips);
        progressLayout = (RelativeLayout) findViewById(com.baidu.paysdk.lib.R.id.progress_layout);
        netTipLayout = (RelativeLayout) findViewById(R.id.net_tip_layout);
        ImageView netTipCloseBtn = (ImageView) findViewById(R.id.net_tip_close_iv);
        // The close button only hides the tip; showNetTip makes it visible again.
        netTipCloseBtn.setOnClickListener(view -> hideNetTip());
        // A tap stops the slide, closes the red packet in the chat room and in the TVMain
        // registered with HomeConfig, and then claims it with the chat room's bonus id.
        fullScreenHongBaoImage.setOnClickListener(view -> {
            W4Log.d(TAG,"select hongbao");
            if (hongBaoAnimator != null) {
                hongBaoAnimator.cancel();
                hongBaoAnimator = null;
            }
            HomeConfig.getInstance().getChatRoomLayout().closeHongBao();
            HomeConfig.getInstance().getTvMain().closeHongBao();
            handleSelectHongBao();
        });
        danmakLayout = fullScreenCenter.findViewById(R.id.danmaku_layout);
        // initView can run again; clearing the existing list drops panels found by an earlier call
        // before the current ones are registered.
        if (layoutList == null) {
            layoutList = new SparseArray<AbstractFullScreenLayout>();
        } else {
            layoutList.clear();
        }
        // Keys are appended out of order; SparseArray.append falls back to a sorted insert when a
        // key is not above the last one, so the final order is by key 0 to 6.
        layoutList.append(0, this.fullScreenTop);
        layoutList.append(3, this.fullScreenRight);
        layoutList.append(2, this.fullScreenCenter);
        layoutList.append(5, this.smallScreenTop);
        layoutList.append(1, this.fullScreenBottom);
        layoutList.append(4, this.smallScreenBottom);
        layoutList.append(6, this.fullScreenSelectChannelBottom);
        // The loading bar is two sevenths of the screen width and 10/23 as tall: a 1080 px screen
        // gives (int)(1080 / 7 * 2) = 308 wide and (int)(308 * 10 / 23) = 133 high;
        // onConfigurationChanged repeats this for the new width.
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = (int) (ScreenUtil.getScreenWidth() / 7f * 2f);
        lp.height = (int) (lp.width * 10f / 23f);
        fl_home_online_recommend_layout = findViewById(R.id.fl_home_online_recommend_layout);
        iv_home_online_recommend = findViewById(R.id.iv_home_online_recommend);
        iv_home_online_recommend_cancel = findViewById(R.id.iv_home_online_recommend_cancel);
    }

    private RelativeLayout netTipLayout;

    public void showNetTip() {
        if (netTipLayout != null) {
            netTipLayout.setVisibility(VISIBLE);
        }
    }

    public void hideNetTip() {
        if (netTipLayout != null) {
            netTipLayout.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag as limit and passes it to the small top, small bottom and full bottom
     * panels; release calls this with false on the HomeConfig instance.
     */
    public void needVip(boolean vip){
        setLimit(vip);
        smallScreenTop.needBuy(vip);
        smallScreenBottom.updateNeedBuy(vip);
        fullScreenBottom.updateNeedBuy(vip);
    }

    public void handleSelectHongBao() {
        // The bonus id comes from the chat room layout, not from this view.
        hongBaoController.handleSelectHongBao(HomeConfig.getInstance().getChatRoomLayout().getBonusId());
    }

    public void closeHongBao() {
        if (hongBaoBitmap != null) {
            hongBaoBitmap.recycle();
        }
        fullScreenHongBaoImage.setVisibility(GONE);
    }

    public void showHongBao() {
        // Red packets are shown only in landscape; in portrait the call returns before touching
        // the animator or bitmap.
        if (portrait) {
            W4Log.d(TAG, "Do not display hongbao in portrait");
            return;
        }
        // Any running slide is cancelled first so two animators never move the same image view.
        if (hongBaoAnimator != null) {
            hongBaoAnimator.cancel();
            hongBaoAnimator = null;
        }
        // A live bitmap is recycled here, so the null-or-recycled check below always decodes a
        // fresh one; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        if (hongBaoBitmap != null && !hongBaoBitmap.isRecycled()) {
            hongBaoBitmap.recycle();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        if (hongBaoBitmap == null || hongBaoBitmap.isRecycled()) {
            hongBaoBitmap = BitmapUtil.decodeRaw(R.raw.hong_bao_normarl, options);
        }
        fullScreenHongBaoImage.setImageBitmap(hongBaoBitmap);
        fullScreenHongBaoImage.setVisibility(VISIBLE);
        int screenWidth = ScreenUtil.getScreenWidth();
        // The end position is minus the image width, 40 dp in pixels: at density 3 that is 120, so
        // x runs from the screen width down to -120 over 5000 ms.
        int hongBaoWidth = DensityUtil.dip2px(getContext(), 40f);
        fullScreenHongBaoImage.setX(screenWidth);
        // Slides the red packet from the right edge until it has fully left the screen on the left
        hongBaoAnimator = ValueAnimator.ofInt(screenWidth, -hongBaoWidth);
        hongBaoAnimator.setDuration(5000);
        hongBaoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                fullScreenHongBaoImage.setX(x);
                fullScreenHongBaoImage.invalidate();
                // ofInt delivers the exact end value on the last frame, so this hides the image
                // and clears the field only when the slide finishes on its own.
                if (x == -hongBaoWidth) {
                    fullScreenHongBaoImage.setVisibility(GONE);
                    hongBaoAnimator = null;
                }
            }
        });
        hongBaoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Android also calls onAnimationEnd after a cancel, so this recycles the bitmap
            // whether the slide finished or was cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hongBaoBitmap != null) {
                    hongBaoBitmap.recycle();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hongBaoAnimator.start();
    }

    /**
     * Releases the danmaku view and detaches it from its layout; the field keeps pointing at the
     * released view until onRestart replaces it.
     */
    public void onStop() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        if (danmakLayout != null) {
            danmakLayout.removeView(mDanmakuView);
        }
    }

    /**
     * Runs only in landscape and builds a new danmaku view each time, filling and centered in the
     * danmaku layout, with visibility taken from isDanmakuViewHide.
     */
    public void onRestart() {
        if (portrait) {
            return;
        }
        if (danmakLayout != null) {
            mDanmakuView = new DanmakuView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mDanmakuView.setLayoutParams(params);
            mDanmakuView.createDanmaku();
            danmakLayout.addView(mDanmakuView);
            mDanmakuView.setClickable(false);
            if (isDanmakuViewHide) {
                mDanmakuView.hide();
            } else {
                mDanmakuView.show();
            }
        }
    }

    // Ticks every second to refresh the seek bars and detect the end of playback
    Handler handlerProgress = new Handler(new Handler.Callback() {
        // Only UPDATE_SEEKBAR_POSITION is handled; every branch returns false, so the message
        // never counts as consumed.
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_SEEKBAR_POSITION) {
                // The next tick is posted before any early return, so the one-second loop never
                // ends by itself. stopHanlderProgress removes the pending tick to end it.
                TVMain.this.handlerProgress.sendEmptyMessageDelayed(UPDATE_SEEKBAR_POSITION, 1000);
                if (TVMain.this.needUpdateSeekBar) {
                    // While the center panel is caching, the tick does nothing further, and the
                    // next tick posted above retries.
                    if (TVMain.this.fullScreenCenter.isCaching()) return false;
                    // Seek bars and end checks run only while the center panel reports playing and
                    // content is loaded.
                    if (TVMain.this.fullScreenCenter.isPlaying && TVMain.this.contentProvider != null) {
                        int videoType = TVMain.this.contentProvider.getVideoType();
                        // Type 2 skips every branch below and goes straight to the two seek-bar
                        // updates at the end.
                        if (videoType != 2) {
                            if (videoType == 3) {
                                // Type 3 advances the video view's back position once per tick,
                                // then tells the completion listener about the provider's current
                                // programme once the current duration reaches the content
                                // duration.
                                TVMain.this.fullScreenCenter.videoView.increaseOnlineBackPos();
                                if (TVMain.this.fullScreenCenter.getCurrentDuration() >= TVMain.this.fullScreenCenter.getContentDuration() && TVMain.this.videoOnlineBackCompletedListener != null) {
                                    TVMain.this.videoOnlineBackCompletedListener.onlineBackCompleted(TVMain.this.contentProvider.getOnlineBaseBean().getReBackNowPlayProgram());
                                }
                                if (!TVMain.this.fullScreenCenter.getVideoView().isPlaying()) return false;
                                TVMain.this.smallScreenBottom.updateSeekBar();
                                TVMain.this.fullScreenBottom.updateSeekBar(null);
                                return false;
                            } else if (videoType != 9) {
                                if (videoType != 10) {
                                    // For the remaining types, reaching the content duration (for
                                    // example 120 of 120) ends playback; isPlaying is set false
                                    // first so the check at the top of this tick stops repeating
                                    // it on later ticks.
                                    if (TVMain.this.fullScreenCenter.getCurrentDuration() >= TVMain.this.fullScreenCenter.getContentDuration()) {
                                        W4Log.e(TAG,"CurrentDuration > ContentDuration vodCompletion");
                                        if (TVMain.this.fullScreenCenter.getVideoView().isPlaying()) {
                                            TVMain.this.fullScreenCenter.isPlaying = false;
                                            // Type 1 moves to the next episode through the
                                            // existing SeriesVodController, and returns with no
                                            // seek-bar update when there is no controller or no
                                            // series detail.
                                            if (TVMain.this.contentProvider.getVideoType() == 1) {
                                                if (SeriesVodController.getExistInstance() == null) return false;
                                                if (SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() == null)
                                                    return false;
                                                SeriesVodController.getExistInstance().serialNext(false);
                                            } else TVMain.this.vodCompletion();
                                        }
                                    }
                                    if (!TVMain.this.fullScreenCenter.getVideoView().isPlaying()) return false;
                                    TVMain.this.smallScreenBottom.updateSeekBar();
                                    TVMain.this.fullScreenBottom.updateSeekBar(null);
                                    return false;
                                } else if (TVMain.this.fullScreenCenter.getCurrentDuration() >= TVMain.this.fullScreenCenter.getContentDuration()) {
                                    TVMain.this.fullScreenCenter.getVideoView().stopPlayback();
                                    TVMain.this.fullScreenCenter.isPlaying = false;
                                    TVMain.this.vodCompletion();
                                    return false;
                                } else {
                                    // Before the end, type 10 advances the back position each tick
                                    // just like type 3.
                                    TVMain.this.fullScreenCenter.videoView.increaseOnlineBackPos();
                                    if (!TVMain.this.fullScreenCenter.getVideoView().isPlaying()) return false;
                                    TVMain.this.smallScreenBottom.updateSeekBar();
                                    TVMain.this.fullScreenBottom.updateSeekBar(null);
                                    return false;
                                }
                            }
                        }
                        // Reached for types 2 and 9, which refresh both seek bars with no
                        // end-of-content check.
                        TVMain.this.smallScreenBottom.updateSeekBar();
                        TVMain.this.fullScreenBottom.updateSeekBar(null);
                    }
                }
            }
            return false;
        }
    });
    /**
     * Set in setContent to the now-playing programme id of the selected live channel and passed to
     * the vote query.
     */
    String currentPlayProgramId = "";
    Handler viewHideHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case HIDE_VIEW_MENU:
                    // While the danmaku input is on screen, the full menu is left up; no retry is
                    // posted, so it stays until another startHideViewMenu.
                    if (fullScreenTop.danmakuInputLayout.isShown()) {
                        return false;
                    }
                    TVMain.this.hideFullViewMenu();
                    break;
                case HIDE_SMALL_VIEW_MENU:
                    TVMain.this.hideSmallViewMenu();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Set by onVideoStop to the time string returned by TimeUtil when playback was stopped.
     */
    String onlineStartTime = "";
    private int videoState = VIDEO_STATE_SHOWING;
    private int stateBarHeight;
    private HongBaoController hongBaoController;
    private OnlineVoteController onlineVoteController;
    private ValueAnimator hongBaoAnimator;
    private CacheImageView fullScreenHongBaoImage;

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotation is ignored while the main activity is paused, the player is locked, or the drag
        // layout is closed; in those cases portrait and the menus keep their previous state.
        if (WiseTVClientApp.getInstance().getMainActivity().getIsPaused()) {
            return;
        }
        if(fullScreenLockLayout.isLocked() ||
                HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.CLOSED ){
            return;
        }
        // Any in-progress seek on either bar and any gesture overlay is dropped before the layout
        // switches.
        smallScreenBottom.isSeeking = false;
        fullScreenBottom.isSeeking = false;
        fullScreenCenter.gestureOverLayer.hideGestureView();
        ScreenUtil.resetPlayerHeight(WiseTVClientApp.getInstance(), this);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.width = (int) (ScreenUtil.getScreenWidth() / 7f * 2f);
            lp.height = (int) (lp.width * 10f / 23f);
            portrait = true;
            showStateBar();
            // When the random layout is up, the menus are left as they are so they don't cover it.
            if (!fullScreenRandomLayout.isShown()) {
                hideFullViewMenu();
                hideFullSelectChannelMenu();
                showSmallViewMenu();
                startHideSmallViewMenu();
            }
            // Portrait has no danmaku, so the view is released here and rebuilt by onRestart on
            // the way back to landscape; the lock layout and the red packet are also hidden.
            onStop();
            fullScreenLockLayout.setVisibility(GONE);
            if (hongBaoAnimator != null) {
                if (hongBaoAnimator.isRunning()) {
                    hongBaoAnimator.cancel();
                    hongBaoAnimator = null;
                }
            }
            if (fullScreenHongBaoImage != null) {
                fullScreenHongBaoImage.setVisibility(GONE);
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.width = (int) (ScreenUtil.getScreenWidth() / 7f * 2f);
            lp.height = (int) (lp.width * 10f / 23f);
            portrait = false;
            onRestart();
            // In landscape the full menu and lock button appear and auto-hide after four seconds;
            // with the random layout up, only the system bars are hidden.
            if (!fullScreenRandomLayout.isShown()) {
                hideSmallViewMenu();
                showFullViewMenu();
                hideFullSelectChannelMenu();
                startHideViewMenu();
                fullScreenLockLayout.setVisibility(VISIBLE);
                fullScreenLockLayout.lockBtn.setVisibility(VISIBLE);
            } else {
                hideNavigationBar();
            }
            fullScreenLockLayout.setClickable(false);
        }
    }

    public SparseArray<AbstractFullScreenLayout> getLayoutList() {
        return layoutList;
    }

    public void setLayoutList(SparseArray<AbstractFullScreenLayout> layoutList) {
        this.layoutList = layoutList;
    }

    public void setContent(VideoContentProvider contentProvider) {
        Log.d(TAG, "setContent: 外部调用");
        // Saves the record of the content being replaced while contentProvider still points at it.
        saveDB(true);
        // Works on a deep copy of the caller's provider, falling back to the original object when
        // the clone returns null.
        this.contentProvider = (VideoContentProvider) contentProvider.deepClone();
        if (this.contentProvider == null) {
            this.contentProvider = contentProvider;
        }
        setContent(-1, this.contentProvider, null, null);
        if (this.contentProvider == null) {
            return;
        }
        String channelName = "noInfo";
        // Fires the analytics event for the content just loaded; setContent above has already
        // turned type 4 into 2, and the channel name stays "noInfo" when there is no online bean.
        switch (this.contentProvider.getVideoType()) {
            case 2:
            case 4:
                if (this.contentProvider.getOnlineBaseBean() != null) {
                    // The channel is the entry at playIndex in the online bean's data list.
                    channelName = this.contentProvider.getOnlineBaseBean().getData()
                            .get(this.contentProvider.getOnlineBaseBean().getPlayIndex()).getChannelName();
                    // the live programme's poll (type 4 is live too: setContent above made it 2)
                    currentPlayProgramId = this.contentProvider.getOnlineBaseBean().getData()
                            .get(this.contentProvider.getOnlineBaseBean().getPlayIndex()).getNowProgramId();
                    // The vote controller is created on first use and reused for later channels;
                    // release cancels its timer.
                    if (onlineVoteController == null) {
                        onlineVoteController = new OnlineVoteController();
                    }
                    onlineVoteController.requestQueryVote(currentPlayProgramId);
                }
                WiseTv4AnalyticsUtils.getInstance().tvOnlineChannelClickEvent(channelName);
                W4Log.i("dev_a", channelName);
                break;
            case 3:
                if (this.contentProvider.getOnlineBaseBean() != null) {
                    channelName = this.contentProvider.getOnlineBaseBean().getData()
                            .get(this.contentProvider.getOnlineBaseBean().getPlayIndex()).getChannelName();
                }
                WiseTv4AnalyticsUtils.getInstance().tvOnlineChannelBackPlayClickEvent(channelName);
                W4Log.i("dev_a", channelName);
                break;
            case 5:
                WiseTv4AnalyticsUtils.getInstance().videoInPaikequanClickEvent();
                W4Log.i("dev_a", "pvod");
                break;
            default:
                break;
        }
    }

    @Override
    public void setContent(int launchId, VideoContentProvider contentProvider1, EventStatus eventListene_MainActivitySub, TVMain tvMain) {
        this.contentProvider = contentProvider1;
        startHideSmallViewMenu();
        fullScreenRandomLayout.hide();
        // initChatRoom runs before the type 4 rewrite below, so type 4 content releases the chat
        // room instead of joining it.
        initChatRoom(contentProvider1);
        // Only types 5, 7 and 8 set the small-screen title here, each from its own bean.
        if (contentProvider1.getVideoType() != 2) {
            if (contentProvider1.getVideoType() == 5) {
                smallScreenTop.setTitle(contentProvider1.getPaikeVodBean().getTitle());
            } else if (contentProvider1.getVideoType() == 7) {
                smallScreenTop.setTitle(contentProvider1.getStreamInfoBean().getStreamTitle());
            } else if (contentProvider1.getVideoType() == 8) {
                smallScreenTop.setTitle(contentProvider1.getHeadlineVideoBean().getName());
            }
        }
        lock.lock();
        // Seek-bar ticks are paused until something calls startHandlerProgreass or vodReplay for
        // the new content.
        needUpdateSeekBar = false;
        super.setContent(launchId, contentProvider1, eventListene_MainActivitySub, tvMain);
        // Runs before the rewrite below, so the type 4 check inside it still sees 4.
        initOnlineProgress();
        if (layoutList == null) {
            lock.unlock();
            return;
        }
        for (int index = 0; index < layoutList.size(); index++) {
            AbstractFullScreenLayout abstractFullScreenLayout = layoutList.get(index);
            int launcherId = abstractFullScreenLayout.launcherId;
            boolean notRefershIdList = contentProvider1.notRefershIdList.contains(launcherId);
            Log.d(TAG, "setContent: TVMain" + "    launcherID " + (launcherId) + "\n 是不是包含  " + notRefershIdList);
            if (!contentProvider1.notRefershIdList.contains(abstractFullScreenLayout.launcherId)) {
                // Each listener captures the same provider object, so one that fires after the
                // rewrite below sees type 2; this TVMain is passed as both the event listener and
                // the TVMain.
                abstractFullScreenLayout.setOnUICompleteListener(launchId, new OnUICompleteListener() {
                    public void onUIComplete() {
                        abstractFullScreenLayout.setContent(launchId, contentProvider1, TVMain.this, TVMain.this);
                        Log.d(TAG, "onUIComplete: ");
                    }
                }
                );
            }
        }
        // Type 4 content is played as type 2 from here on, and the gesture layer is told the same.
        if (contentProvider1.getVideoType() == 4) {
            contentProvider1.setVideoType(2);
            fullScreenCenter.gestureOverLayer.setTargetVodType(2);
        }
        lock.unlock();
    }

    private void initOnlineProgress() {
        onlineProgress = 100;
        if (this.contentProvider != null && this.contentProvider.getVideoType() == 4) {
            onlineProgress = 0;
        }
        onlineMax = 100;
    }

    public void setVideoProgramChangeListener(VideoProgramChangeListener videoProgramChangeListener) {
        this.videoProgramChangeListener = videoProgramChangeListener;
    }

    public void setVideoOnlineBackCompletedListener(VideoOnlineBackCompletedListener videoOnlineBackCompletedListener) {
        this.videoOnlineBackCompletedListener = videoOnlineBackCompletedListener;
    }

    public void setVideoProgramTimerListener(VideoProgramTimerListener videoProgramTimerListener) {
        this.videoProgramTimerListener = videoProgramTimerListener;
    }

    public void setVideoFullRightBackOnlineItemClick(VideoFullRightBackOnlineItemClick videoFullRightBackOnlineItemClick) {
        this.videoFullRightBackOnlineItemClick = videoFullRightBackOnlineItemClick;
    }

    public void userEvent(int userid, int eventCode) {
        // Codes 4 and 5 report the series detail, and 6, 7 and 11 report the online bean, to the
        // program-change listener. Code 8 toggles the full menu and 9 the small menu, but only
        // while the random layout is hidden.
        switch (eventCode) {
            case 4:
            case 5:
                if (videoProgramChangeListener != null) {
                    videoProgramChangeListener.onVideoProgramChange(contentProvider.getVodMediaSeriesDetailBean());
                }
                return;
            case 6:
            case 7:
            case 11:
                if (videoProgramChangeListener != null) {
                    videoProgramChangeListener.onVideoProgramChange(contentProvider.getOnlineBaseBean());
                }
                return;
            case 8:
                if (!fullScreenRandomLayout.isShown()) {
                    handleLanMenu();
                }
                return;
            case 9:
                if (!fullScreenRandomLayout.isShown()) {
                    handleProMenu();
                }
                return;
            default:
                return;
        }
    }

    public void setViedoTitle(String title) {
        fullScreenTop.setVideoTitle(title);
    }

    public void showStateBar() {
        // On API 16 and later this clears the system UI flags, so the status bar is visible again.
        if (Build.VERSION.SDK_INT >= 16) {
            WiseTVClientApp.getInstance().getMainActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void showNavigationBar() {
        // Sets only the fullscreen flag: the status bar is hidden while the navigation bar stays.
        WiseTVClientApp.getInstance().getMainActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void hideNavigationBar() {
        // Applies one fixed set of system UI flags; it is used when the full menu hides in
        // landscape and when the random layout is shown after rotation.
        WiseTVClientApp.getInstance().getMainActivity().getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public void handleLanMenu() {
        // Any menu tap also restarts the seek-bar ticks.
        startHandlerProgreass();
        // When locked, a tap only restarts the four-second hide timer. Otherwise open panels close
        // one per tap: right panel first, then channel selection, then top and bottom; with
        // nothing open, the full menu appears.
        if (fullScreenLockLayout.isLocked()) {
            startHideViewMenu();
            return;
        } else if (fullScreenTop.isShown() || fullScreenBottom.isShown() || fullScreenRight.isShown()
                || fullScreenSelectChannelBottom.isShown()) {
            if (fullScreenRight.isShown()) {
                fullScreenRight.hide();
                return;
            }
            if (fullScreenSelectChannelBottom.isShown()) {
                fullScreenSelectChannelBottom.hide();
                return;
            }
            hideFullViewMenu();
        } else {
            showFullViewMenu();
        }
    }

    public void handleProMenu() {
        if (smallScreenBottom.isShown()) {
            hideSmallViewMenu();
        } else {
            showSmallViewMenu();
        }
    }

    public void release() {
        // Clears the paid-content flag on the TVMain registered with HomeConfig.
        HomeConfig.getInstance().getTvMain().needVip(false);

        if (hongBaoAnimator != null) {
            hongBaoAnimator.cancel();
            hongBaoAnimator = null;
        }
        if (fullScreenHongBaoImage != null) {
            fullScreenHongBaoImage.setVisibility(GONE);
        }
        if (hongBaoBitmap != null) {
            hongBaoBitmap.recycle();
        }
        if (onlineVoteController != null) {
            onlineVoteController.cancelTimer();
        }
        if(mDanmakuView!=null) {
            mDanmakuView.release();
        }
        // With no content loaded, release ends after the red packet, vote and danmaku cleanup; the
        // record save, center release and progress stop below run only when a provider exists.
        if(contentProvider==null){
            return;
        }
        // Ends the analytics session for the type; types 2, 3 and 4 also clear the static
        // playing-programme id in TVOnlineProgramsFragment.
        switch(contentProvider.getVideoType()){
            case 0:
                WiseTv4AnalyticsUtils.getInstance().vodPlayEnd();
                break;
            case 1:
                WiseTv4AnalyticsUtils.getInstance().vodPlayEnd();
                break;
            case 2:
                TVOnlineProgramsFragment.isPlayingProgramId = null;
                WiseTv4AnalyticsUtils.getInstance().onlinePlayDurationEnd();
                break;
            case 3:
                TVOnlineProgramsFragment.isPlayingProgramId = null;
                WiseTv4AnalyticsUtils.getInstance().onlineReviewDurationEnd();
                break;
            case 4:
                TVOnlineProgramsFragment.isPlayingProgramId = null;
                WiseTv4AnalyticsUtils.getInstance().onlineReviewDurationEnd();
                break;

            case 5:
                WiseTv4AnalyticsUtils.getInstance().vodPlayEnd();
                break;
            case 6:
                break;
            case 7:
                WiseTv4AnalyticsUtils.getInstance().vodPlayEnd();
                break;
            case 8:
                break;
        }
        // The record is saved before contentProvider is cleared, since saveDB reads it.
        saveDB(true);
        fullScreenCenter.release();
        contentProvider = null;
        fullScreenRandomLayout.hide();
        setVideoState(VIDEO_STATE_SHOWING);
        // Stops the tick loop and resets its guard, so a later launchHandlerProgress can start a
        // new one.
        stopHanlderProgress();
        fullScreenTop.resetZoomImage();
        smallScreenTop.resetZoomImage();

    }

    /**
     * Synchronized so concurrent saves don't interleave. Progress is a whole percentage: current
     * 30 of 120 gives 25, and ms is current times 1000, which gives 30000. Nothing is saved with
     * no provider or a content duration of 0, which also keeps the divisions below from dividing
     * by zero.
     */
    public synchronized void saveDB(boolean isForce) {
        int progress = 0;
        int ms = 0;
        if (this.contentProvider == null || this.fullScreenCenter.getContentDuration() == 0) {
        } else {
            // Types without a case, such as 4, 6, 9, 10, 11 and 12, still write a record with
            // progress 0 and ms 0.
            switch (this.contentProvider.getVideoType()) {
                case 0:
                case 1:
                    progress = (this.fullScreenCenter.getCurrentDuration() * 100) / this.fullScreenCenter.getContentDuration();
                    ms = this.fullScreenCenter.getCurrentDuration() * 1000;
                    break;
                case 2:
                    OnlineBaseBean aJSONobject = this.contentProvider.getOnlineBaseBean();
                    OnlineData onlineData = aJSONobject.getData().get(aJSONobject.getPlayIndex());
                    List<OnlineChannelProgram> programsForDay = null;
                    // The day's schedule comes from the first day of the week data when present,
                    // otherwise from the channel's flat programme list.
                    if (onlineData.getOnlineProgramWeek() == null) {
                        programsForDay = onlineData.getProgramslist();
                    } else {
                        programsForDay = onlineData.getOnlineProgramWeek().getProgramslist().getData().get(0).getPrograms();
                    }
                    OnlineChannelProgram onlineChannelProgram = null;
                    for (int i = 0; i < programsForDay.size(); i++) {
                        OnlineChannelProgram program = programsForDay.get(i);
                        if (TimeUtil.isCurrentDateTimeBetween(program.getStarttime(), program.getEndtime())) {
                            onlineChannelProgram = program;
                            break;
                        }
                    }

                    // If no programme spans the current time, this returns without writing any
                    // record.
                    if (onlineChannelProgram == null) {
                        return;
                    }
                    String startTime = onlineChannelProgram.getStarttime();
                    String endTime = onlineChannelProgram.getEndtime();
                    String time = TimeUtil.getNowTimeStr();
                    // Progress is elapsed over total as TimeUtil computes them from the time
                    // strings: a total of 3600 with 900 elapsed gives 25, and ms is the elapsed
                    // value divided by 1000.
                    int maxProgress = TimeUtil.getProgressMaxValue(startTime, endTime);
                    int nowProgress = TimeUtil.getProgressMaxValue(startTime, time);
                    progress = (nowProgress * 100) / maxProgress;
                    ms = nowProgress / 1000;
                    break;
                case 3:
                    progress = (this.fullScreenCenter.getCurrentDuration() * 100) / this.fullScreenCenter.getContentDuration();
                    ms = this.fullScreenCenter.getCurrentDuration() * 1000;
                    break;
                case 5:
                    progress = (this.fullScreenCenter.getCurrentDuration() * 100) / this.fullScreenCenter.getContentDuration();
                    ms = this.fullScreenCenter.getCurrentDuration() * 1000;
                    break;
                case 7:
                    // A forced save of type 7 breaks out with progress 0 and ms 0 and still writes
                    // the record; only unforced saves, as from onVideoPause, record its real
                    // position.
                    if (isForce) {
                        break;
                    }
                    progress = (this.fullScreenCenter.getCurrentDuration() * 100) / this.fullScreenCenter.getContentDuration();
                    ms = this.fullScreenCenter.getCurrentDuration() * 1000;
                    break;
                case 8:
                    progress = (this.fullScreenCenter.getCurrentDuration() * 100) / this.fullScreenCenter.getContentDuration();
                    ms = this.fullScreenCenter.getCurrentDuration() * 1000;
                    break;
            }
            AddRecordUtil.addVideoRecordData(this.contentProvider, progress, ms);
        }
    }

    public void setGestureViewEnable(boolean enable) {
        // Gestures stay off while the random layout is shown. Otherwise the flag passes through,
        // and shake gestures are switched on for any type except 9; this method never switches
        // them off.
        if (fullScreenRandomLayout.isShown()) {
            fullScreenCenter.setGestureViewEnable(false);
        } else {
            fullScreenCenter.setGestureViewEnable(enable);
            if (contentProvider != null && contentProvider.getVideoType() != 9) {
                fullScreenCenter.setGestureViewEnableForShake(true);
            }
        }
    }

    public void startHideViewMenu() {
        // Removing the pending message first means repeated calls restart the four-second
        // countdown instead of stacking several hides.
        viewHideHandler.removeMessages(HIDE_VIEW_MENU);
        viewHideHandler.sendEmptyMessageDelayed(HIDE_VIEW_MENU, 4000);
    }

    public void startHideSmallViewMenu() {
        viewHideHandler.removeMessages(HIDE_SMALL_VIEW_MENU);
        viewHideHandler.sendEmptyMessageDelayed(HIDE_SMALL_VIEW_MENU, 4000);
    }

    public void hideSmallViewMenu() {
        Log.i(TAG, "hideSmallViewMenu");
        smallScreenBottom.hide();
        smallScreenTop.hide();
    }

    public void showSmallViewMenu() {
        Log.i(TAG, "showSmallViewMenu");
        // Does nothing while the random layout is up; the four-second auto-hide is scheduled only
        // in portrait and only if the bottom bar actually became visible.
        if (!fullScreenRandomLayout.isShown()) {
            smallScreenTop.show();
            smallScreenBottom.show();
            if (portrait && smallScreenBottom.isShown()) {
                startHideSmallViewMenu();
            }
        }
    }

    public void stopHanlderProgress() {
        // Clears the update flag, drops the pending tick so the loop ends, and resets the guard so
        // launchHandlerProgress can start it again.
        needUpdateSeekBar = false;
        handlerProgress.removeMessages(UPDATE_SEEKBAR_POSITION);
        handlerProgressRunning = false;
    }

    public void startHandlerProgreass() {
        needUpdateSeekBar = true;
        launchHandlerProgress();
    }

    public void hideFullViewMenu() {
        // In landscape, hiding the menu also hides the system bars; the lock button goes with the
        // menu.
        if (!portrait) {
            hideNavigationBar();
        }
        fullScreenTop.hide();
        fullScreenBottom.hide();
        fullScreenLockLayout.lockBtn.setVisibility(GONE);
    }

    public void showFullViewMenu() {
        // The menu is shown below the stored status bar height, and the auto-hide is skipped while
        // the right panel is open.
        showNavigationBar();
        fullScreenTop.show(getStateBarHeight());
        fullScreenBottom.show();
        fullScreenLockLayout.lockBtn.setVisibility(VISIBLE);

        if (fullScreenRight.isShown()) {
            return;
        }
        startHideViewMenu();
    }

    public void showFullSelectChannelMenu() {
        fullScreenSelectChannelBottom.show();
    }

    public void hideFullSelectChannelMenu() {
        fullScreenSelectChannelBottom.hide();
    }

    public void vodCompletion() {
        // Callers set isPlaying false before calling, as the tick handler does; with isPlaying
        // still true or no content loaded, nothing happens.
        if (fullScreenCenter.isPlaying || contentProvider == null) {
            return;
        }
        fullScreenBottom.vodCompletion();
        smallScreenBottom.vodCompletion();
        // Types 0 and 1 show the random layout and record 100 percent watched. Types 10, 11 and 12
        // show it without a record. Every type that reaches this point marks both bottom bars
        // complete and notifies the completion listener.
        if ((contentProvider != null && contentProvider.getVideoType() == 0)
                || contentProvider.getVideoType() == 1) {
            fullScreenRandomLayout.show();
            if (portrait) {
                hideSmallViewMenu();
            } else {
                setGestureViewEnable(false);
                hideFullViewMenu();
            }
            AddRecordUtil.addVideoRecordData(contentProvider, 100, 0);
        } else if (contentProvider.getVideoType() == 11
                || contentProvider.getVideoType() == 12
                || contentProvider.getVideoType() == 10) {
            fullScreenRandomLayout.show();
            if (portrait) {
                hideSmallViewMenu();
            } else {
                setGestureViewEnable(false);
                hideFullViewMenu();
            }
        }
        if (this.videoCompletionListener != null) {
            this.videoCompletionListener.onVideoCompletion();
        }
    }

    public void vodReplay() {
        if (contentProvider == null) {
            return;
        }
        // Type 10 restarts by requesting its URL again with the play time reset to "0" rather than
        // seeking, and does nothing without its shake bean.
        if (contentProvider.getVideoType() == 10) {
            if (contentProvider.getEPGShakeBean() != null) {
                contentProvider.getEPGShakeBean().setCurrentPlayTime("0");
                fullScreenCenter.videoUrlInit.requestUrl(WiseTVClientApp.getInstance().getMainActivity(), contentProvider);
            }
            return;
        }
        // Other types seek to 0, start the shared video view, reset the small seek bar, resume
        // ticks and reset the user behavior parameters.
        fullScreenCenter.isPlaying = true;
        fullScreenCenter.videoView.seekTo(0.0);
        HomeConfig.getInstance().getmVideoView().start();
        smallScreenBottom.videoSeekBar.setProgress(0);
        needUpdateSeekBar = true;
        launchHandlerProgress();
        fullScreenCenter.initUserBhvParams();
    }

    public void vodClose() {
        // In portrait the drag layout closes at once. Otherwise a listener closes it when the
        // screen reports portrait, and portrait is then requested and the lock reset.
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
        }else {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().setOnScreenChangeListener(new VideoPlayerDragLayout.OnScreenChangeListener() {
                @Override
                public void onScreenChange(int screenState) {
                    if(screenState==Configuration.ORIENTATION_PORTRAIT){
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
                    }
                }
            });
            WiseTVClientApp.getInstance().getMainActivity().portrait(true);
            if (fullScreenLockLayout != null) {
                fullScreenLockLayout.resetLock();
            }
        }
    }

    public void onVideoRestart() {
        if (this.fullScreenCenter == null || this.contentProvider == null) {
            return;
        }
        // The caching spinner and flag are cleared before resuming, since the tick handler skips
        // all work while isCaching is true.
        if (this.fullScreenCenter.cacheProgress != null) {
            this.fullScreenCenter.cacheProgress.setVisibility(View.GONE);
            this.fullScreenCenter.isCaching = false;
        }


        // After a stop, core type 1 resumes the player and, except for types 2, 9 and 4, seeks to
        // the progress saved in the database. Core type 2 resets types 2 and 3 and reinitialises
        // the player for the rest; both flags are cleared in every path.
        if (this.isVideoActivityStop) {
            fullScreenRandomLayout.hide();
            if (HomeConfig.VIDEO_CORE_TYPE == 1
                    && this.contentProvider != null) {
                this.fullScreenCenter.videoView.resume();
                if (this.contentProvider.getVideoType() == 2
                        || this.contentProvider.getVideoType() == 9
                        || this.contentProvider.getVideoType() == 4) {
                    return;
                } else if (HomeConfig.VIDEO_CORE_TYPE == 1) {
                    int progress = this.fullScreenCenter.getProgressFromDB();
                    smallScreenBottom.videoSeekBar.setProgress(progress);
                    this.fullScreenCenter.videoView.seekTo(progress);
                }
            } else if (HomeConfig.VIDEO_CORE_TYPE == 2) {
                if (this.contentProvider != null) {
                    if (this.contentProvider.getVideoType() == 2
                            || this.contentProvider.getVideoType() == 3) {
                        this.fullScreenCenter.resetVideo();
                        isVideoActivityStop = false;
                        isVideoActivityPause = false;
                        return;
                    }
                    this.fullScreenCenter.onresume();
                    this.fullScreenCenter.videoView.initPlayerOnResume();
                }
            }
            isVideoActivityStop = false;
            isVideoActivityPause = false;
            W4Log.e("dev_b_","isVideoActivityStop   "+isVideoActivityStop+"\nisVideoActivityStop "+isVideoActivityPause);
        } else if (this.isVideoActivityPause) {
            // After a pause, content already playing is left alone. Core type 1 resumes and seeks
            // as above, except for types 2, 9 and 4, then matches the bottom bar to the pause or
            // play state; core type 2 only reinitialises the player.
            if (this.fullScreenCenter.isPlaying)
                return;
            fullScreenRandomLayout.hide();
            if (HomeConfig.VIDEO_CORE_TYPE == 1
                    && this.contentProvider != null) {
                this.fullScreenCenter.videoView.resume();
                if (this.contentProvider.getVideoType() == 2
                        || this.contentProvider.getVideoType() == 9
                        || this.contentProvider.getVideoType() == 4) {

                    return;
                } else if (HomeConfig.VIDEO_CORE_TYPE == 1) {
                    int progress = this.fullScreenCenter.getProgressFromDB();
                    this.smallScreenBottom.videoSeekBar.setProgress(progress);
                    this.fullScreenCenter.videoView.seekTo(progress);
                }
                if (getVideoState() == TVMain.VIDEO_STATE_PAUSE) {
                    this.fullScreenBottom.onPauseVideo();
                } else {
                    this.fullScreenBottom.onResumeVideo();
                }
            } else if (HomeConfig.VIDEO_CORE_TYPE == 2
                    && this.contentProvider != null) {
                Log.d("bug处理", "onVideoRestart:这个case也不管  ");
                this.fullScreenCenter.videoView.initPlayerOnResume();
            }
            W4Log.e("dev_b_","isVideoActivityPause");
            isVideoActivityStop = false;
            isVideoActivityPause = false;
        }
    }

    public void onVideoStop() {
        if (fullScreenCenter == null) {
            return;
        }
        int playType = 0;
        // playType is 1 only when the shared video view reports play type 1; every other value
        // counts as 0.
        if (HomeConfig.getInstance().getmVideoView().getCurrentPlayType() == 1) {
            playType = 1;
        }
        // With play type 0 and core type 2, the player is released and the stop flag set, whatever
        // the playing state.
        if (playType == 0
                && HomeConfig.VIDEO_CORE_TYPE == 2) {
            this.fullScreenCenter.videoView.releasePlayerOnPause();
            this.isVideoActivityStop = true;
            return;
        }
        // Otherwise the stop flag is set only for content playing at play type 0 with the random
        // layout hidden; the stop time is recorded, the player paused if its state is showing, and
        // the reset timer cleared.
        if (!this.fullScreenCenter.isPlaying || playType != 0
                || this.contentProvider == null || fullScreenRandomLayout.isShown()) {
            this.isVideoActivityStop = false;
        } else {
            this.onlineStartTime = TimeUtil.getNowTimeStr();
            if (getVideoState() == VIDEO_STATE_SHOWING) {
                this.fullScreenCenter.getVideoView().pause();
            }
            this.isVideoActivityStop = true;
            this.fullScreenCenter.clearVideoResetTimer();
            W4Log.e("dev_b_","onVideoStop");
        }
    }

    public void onVideoPause() {
        if (fullScreenCenter == null) {
            return;
        }
        int playType = 0;
        if (HomeConfig.getInstance().getmVideoView().getCurrentPlayType() == 1) {
            playType = 1;
        }
        // Uses the same conditions as onVideoStop; when they hold, the pause flag is set and
        // progress saved unforced, so type 7 positions are recorded too.
        if (!this.fullScreenCenter.isPlaying || playType != 0
                || this.contentProvider == null || fullScreenRandomLayout.isShown()) {
            this.isVideoActivityPause = false;
        } else {
            W4Log.e("dev_b_","onVideoPause");
            this.isVideoActivityPause = true;
            saveDB(false);
        }
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public void setOnVodRandomPlayListener(OnVodRandomPlayListener onVodRandomPlayListener) {
        this.onVodRandomPlayListener = onVodRandomPlayListener;
    }

    public VideoContentProvider getVideoContentProvider() {
        return contentProvider;
    }

    public int getStateBarHeight() {
        return stateBarHeight;
    }

    public void setStateBarHeight(int stateBarHeight) {
        this.stateBarHeight = stateBarHeight;
    }

    public void setVideoCompletionListener(VideoCompletionListener videoCompletionListener) {
        this.videoCompletionListener = videoCompletionListener;
    }

    public void onBackPressed() {
        // While locked, back reveals the lock button and plays its animation; when unlocked,
        // nothing happens here.
        if (this.fullScreenLockLayout.isLocked()) {
            if (!this.fullScreenLockLayout.lockBtn.isShown()) {
                this.fullScreenLockLayout.lockBtn.setVisibility(VISIBLE);
            }
            this.fullScreenLockLayout.startBtnAnim();
        }
    }

    private void initChatRoom(VideoContentProvider contentProvider) {
        // Only type 2 joins a chat room; every other type releases it. In landscape the danmaku
        // view is rebuilt through onStop then onRestart.
        if (contentProvider.getVideoType() == 2) {
            if (!portrait) {
                onStop();
                onRestart();
            }
            if (HomeConfig.getInstance().getChatRoomLayout() != null) {
                try {
                    W4Log.e("dev_b", "tvmain enter ChatRoomLayout");
                    // The channel id is the entry at playIndex; any exception from this lookup or
                    // the query is caught, and the chat room is then not queried.
                    String channelId = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getId();
                    if (contentProvider.getVideoType() == 2) {
                        HomeConfig.getInstance().getChatRoomLayout().queryChatRoomIdByChanelId(channelId, 1);

                    } else {
                        HomeConfig.getInstance().getChatRoomLayout().queryChatRoomIdByChanelId(channelId, 0);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        } else {
            if (HomeConfig.getInstance().getChatRoomLayout() != null) {
                HomeConfig.getInstance().getChatRoomLayout().release();
            }
        }
    }
}
