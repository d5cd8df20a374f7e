/*
 * Runs the ads around one piece of main content. startAdManager plays the pre-roll through a
 * PasterAd, or, when there is none, calls tryStartAdRun at once; after that a 100 ms ContentTicker
 * polls the player position and passes it to the entry loaders and to MidAdManager. onAdMessage
 * takes the messages that fetch and play mid-rolls, show countdowns or load widget entries. Player
 * events arrive through onAdControl and onPlayerMessage and go out to the EntryLoader of each
 * model entry, to the roll player and to the pause-ad player. A single preAdPlayer field plays
 * both pre-rolls and mid/back rolls, and its getAdType() picks which end handler runs.
 */
package com.teltenix.ads.api.e.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.widget.IVideoView;
import com.renvivel.mgutil.ContentTicker;
import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.VideoViewHolder;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.countdown.MidVideoCountDownView;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.loader.AdConfigBuilder;
import com.teltenix.ads.api.boot.BaseLoader;
import com.teltenix.ads.api.loader.EntryLoader;
import com.teltenix.ads.api.manager.AdCacheManager;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.config.AdSwitch;
import com.teltenix.ads.api.manager.EntryManager;
import com.teltenix.ads.api.manager.EventDispatcher;
import com.teltenix.ads.api.manager.ScreenController;
import com.teltenix.ads.api.parent.ParentManager;
import com.teltenix.ads.api.render.AdRenderer;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.control.AdControlCallback;
import com.teltenix.control.MidAdManager;
import com.teltenix.model.AdInfo;
import com.teltenix.model.PendingModel;
import com.teltenix.model.VASTAd;
import com.teltenix.platform.PlatformUtils;
import com.teltenix.platform.view.AdEntry;
import com.teltenix.model.AdResult;
import com.teltenix.settings.AdSettings;
import com.cyvenor.ad.slot.CornerAd;
import com.cyvenor.ad.slot.PasterAd;
import com.cyvenor.ad.slot.PauseAd;
import com.cyvenor.ad.controller.AdEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 广告管理-正片的广告
 */
public class PatchOnlineVideoAdManager extends AdManager implements
        ContentTicker.Listener, AdControlCallback, EntryManager.Listener, AdEventListener,
        CornerAd.CornerListener {

    /**
     * Tracks the ticker state: pauseManager only moves Running to Paused, and resumeManager and
     * onAdResume only move Paused back to Running, so repeated pause or resume calls leave the
     * ticker alone.
     */
    public enum PlayState {
        Running,  //执行
        Paused,   //暂停
        Idle      //空闲
    }

    private WeakReference<ViewGroup> containerRef;
    /**
     * Hook used to register the pause/play and frame-clock listeners, to block entries while it
     * reports not ready, and to receive pts updates from message 6; destroyManager sets it to
     * null.
     */
    private VideoViewHolder playerHook;

    /**
     * One player for pre-rolls and for mid/back rolls. ensurePreAdPlayer creates it on first use,
     * and it is released and set to null when a roll ends, so null means no roll is loaded.
     */
    protected PasterAd preAdPlayer;

    /**
     * Written only through the synchronized setPreAdActive and copied into each event in
     * onPlayerAdEvent.
     */
    private boolean preAdRunning = false;

    /**
     * Calls onTick on each period, but onTick does work only after tryStartAdRun has set started.
     */
    protected ContentTicker ticker;

    /**
     * Video ads of the pending mid or back roll. parseMidAds, parseMidFromModel or the content-end
     * branch fill it, playback reads it at midIndex, and it is set to null when the roll ends.
     */
    List<VASTAd> midVastList;

    //播放中插广告管理器
    private MidAdManager midAdManager;
    /**
     * Index into midVastList of the ad to play; reset to 0 each time a list is parsed or a roll
     * starts.
     */
    private int midIndex;
    private int preAttempts = 0;
    private int preRunCount = 0;
    /**
     * Passed to the player as its total time and stored on the ad before playback; zeroed when the
     * roll ends.
     */
    private int midTotalTime = 0; //广告播放总时长
    /**
     * Number of ads in the pending roll, handed to the player with setAdCount.
     */
    private int midCount = 0;
    private PlayState playState = PlayState.Idle;
    /**
     * Cached back-roll result for entries with cache mode 2; tryUseCache reuses it and clearCaches
     * drops it.
     */
    private AdInfo backVastModel;
    /**
     * Type 100 entry that last triggered a paster request. It gets onTriggered when its roll is
     * parsed and onAdFinished when the mid roll ends, and onMidAdOver checks it to choose the
     * completion event.
     */
    private AdEntry currentEntry;
    private boolean started = false;
    /**
     * Counts the ticks during which content is playing; resetAndStartTicker zeroes it and
     * getClockCount exposes it.
     */
    private int clockCount = 0;
    /**
     * Last whole content second seen by checkContentProgress, so MidAdManager.checkPosition runs
     * once per change of second rather than on every tick; it is also the fallback trigger offset
     * in parseMidAds.
     */
    private long lastContentSecond = 0L; // 正片 position(秒)
    private int cornerState = 0;
    /**
     * Shared loader for pause ads; its isLoading() check keeps pause requests from overlapping.
     */
    protected BaseLoader pauseLoader;
    /**
     * Mid countdown overlay. While it runs, requestPauseAd returns early and canShowPauseAd
     * reports false.
     */
    private MidVideoCountDownView countDownView = null;
    /**
     * Set to false while startMidPlay sends its start events and begins playback, so a pause
     * request made during those calls is ignored.
     */
    private boolean pauseAllowed = true;
    private boolean adErrored = false;
    private int pendingState = 0;
    /**
     * Cached mid-roll results for entries with cache mode 2, keyed by the entry's ad id as a
     * string. startAdManager creates it and clearCaches sets it to null.
     */
    private HashMap<String, AdInfo> vastByPosition;
    /**
     * True while the playing roll came from backVastData at content end; it selects the back-video
     * tag in the resume event.
     */
    private boolean backVastActive;
    /**
     * Scale taken from the ONLAYOUT event text; falls back to 1.0 when the text is empty or not a
     * float.
     */
    private float layoutScale = 1.0F;
    /**
     * Back-roll data kept for content end; set on load or from cache, and cleared when a mid roll
     * ends through onMidAdOver.
     */
    AdInfo backVastData;
    private PendingModel pendingModel;

    /**
     * Pause-ad view. It is released and set to null when a mid roll or countdown starts, on player
     * resume, on entering picture-in-picture and when all mid ads are cleared.
     */
    protected PauseAd pauseAdPlayer;

    /**
     * Mirrors the picture-in-picture state so that each new loader gets it through setPip.
     */
    private boolean inPip = false;
    /**
     * Wall-clock start of the current roll in ms. It is 0 when no roll plays and -1 once the
     * roll's first frame has arrived.
     */
    private long adStartTime = 0L;
    private boolean unusedFlag = false;

    /**
     * Main-looper handler through which frame-clock callbacks post MidAdManager progress updates.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean resumeBlocked = false;

    /**
     * Held weakly so the Context is not kept alive; startVideoWidget and loadPauseAd return early
     * once it has been cleared.
     */
    protected WeakReference<Context> weakContext;

    /**
     * Container whose getViewParent() hosts the ad views; a null parent stops the pre-roll from
     * starting.
     */
    protected AdContainer adContainer;

    /**
     * Parsed ad result. Its getEntries() list is what every fan-out loop over the entry loaders
     * walks.
     */
    protected AdInfo model;

    /**
     * 创建广告
     *
     * @param context     应用上下文
     * @param info        广告解析的结果
     * @param adContainer 广告放置的容器
     */
    public PatchOnlineVideoAdManager(Context context, AdInfo info, AdContainer adContainer, ParentManager parent, AdResult adResult) {
        super(adResult, parent);
        this.weakContext = new WeakReference<>(context);
        this.adContainer = adContainer;
        initSelf();
        // Built with a 100 ms period; its listener is set and it is started in startAdManager, not
        // here.
        ticker = new ContentTicker(100L);
        this.model = info;
        attachContainer(adContainer);
    }

    public void setContainerRef(WeakReference<ViewGroup> vg) {
        containerRef = vg;
    }

    /**
     * Must be called before startAdManager, because registerPlayerListeners runs only there and
     * returns at once when the hook is null.
     */
    public void setPlayerHook(VideoViewHolder playerHook) {
        this.playerHook = playerHook;
    }

    /**
     * Wires the player's pause/play toggle to pause or resume every entry loader, and its frame
     * clock to clock the loaders and to update MidAdManager progress.
     */
    private void registerPlayerListeners() {
        if (null == playerHook) return;
        playerHook.setAVPlayListener(new IVideoView.OnAVPlayListener() {
            @Override
            public void onAVPauseOrPlay(boolean isPause) {
                if (isPause) {
                    PatchOnlineVideoAdManager.this.pauseAllEntries();
                } else {
                    PatchOnlineVideoAdManager.this.resumeAllEntries();
                }
            }
        });
        playerHook.setFrameListener(new IVideoView.OnFrameListener() {
            @Override
            public void onVFrameClockCome(MgtvPlayerListener.FrameClock frameClock) {

                // Clock type 1 carries tTimeMs. Loaders whose stored pts equals it are clocked on
                // the calling thread, while MidAdManager gets the same value on the main thread.
                if (frameClock != null && frameClock.clock_type == 1) {
                    notifyClockPts(frameClock.tTimeMs);
                    // Copied into a final local so the posted Runnable reads this frame's value.
                    final long tTimeMs = frameClock.tTimeMs;
                    // 在主线程执行
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // midAdManager exists only after startAdManager, so a frame that
                            // arrives earlier is skipped.
                            if (midAdManager != null) {
                                midAdManager.updateProgress(model, tTimeMs);
                            }
                        }
                    });
                }

                // Types 2, 3, 4, 5 and 6 all clock active loaders with pkt_pts, and only type 5
                // logs -1 instead of the pts. Type 1 matches none of these, so it takes only the
                // tTimeMs path above.
                if (frameClock != null && frameClock.clock_type == 2) {
                    logClockFrame(frameClock.pkt_pts);
                    notifyClockTime(frameClock.pkt_pts);
                } else if (frameClock != null && frameClock.clock_type == 5) {
                    logClockFrame(-1L);
                    notifyClockTime(frameClock.pkt_pts);
                } else if (frameClock != null && frameClock.clock_type == 3) {
                    logClockFrame(frameClock.pkt_pts);
                    notifyClockTime(frameClock.pkt_pts);
                } else if (frameClock != null && frameClock.clock_type == 6) {
                    logClockFrame(frameClock.pkt_pts);
                    notifyClockTime(frameClock.pkt_pts);
                } else if (frameClock != null && frameClock.clock_type == 4) {
                    logClockFrame(frameClock.pkt_pts);
                    notifyClockTime(frameClock.pkt_pts);
                }
            }
        });

    }

    /**
     * Sends AD_NO_AIAD with no widget info to the container's listener; startPrePlay calls it when
     * model.hasAiAd() is false.
     */
    private void notifyNoAiAd() {
        SourceKitLogger.d("PatchOnlineVideoAdManager", "notifyNotHasAiAd result11 = ");
        if (container == null) {
            return;
        }
        AdPlayerAdapter adPlayerAdapter = container.getListener();
        if (adPlayerAdapter != null) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "notifyNotHasAiAd result2 = ");
            adPlayerAdapter.onAdListener(AdPlayerAdapter.AdEvent.AD_NO_AIAD, (AdWidgetInfoImp) null);
        }
    }

    @Override
    public void onEntryChanged(AdEntry entry) {
        resetEntryView();
    }

    /**
     * Tells each entry loader, through onAvPause, that the main player paused; a null or empty
     * entry list does nothing.
     */
    private void pauseAllEntries() {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) return;
        if (entries.size() <= 0) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null)
                entry.getLoader().onAvPause();
        }
    }

    /**
     * Counterpart of pauseAllEntries, also called on the content's first frame.
     */
    private void resumeAllEntries() {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) return;
        if (entries.size() <= 0) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null)
                entry.getLoader().onAvResume();
        }
    }

    /**
     * Clocks only active loaders whose stored pts equals tTimeMs exactly, so a loader waiting on
     * another pts is skipped.
     */
    @Deprecated
    private void notifyClockPts(long tTimeMs) {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) return;
        if (entries.size() <= 0) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null && entry.getLoader().isActive()
                    && entry.getLoader().getPts() == tTimeMs) {
                entry.getLoader().onClock(tTimeMs);
            }
        }
    }

    /**
     * Clocks every active loader with the frame time, with no pts match required.
     */
    private void notifyClockTime(long timeMs) {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) {
            return;
        }
        if (entries.size() <= 0) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null && entry.getLoader().isActive()) {
                entry.getLoader().onClock(timeMs);
            }
        }
    }

    private void logClockFrame(long tTimeMs) {
        SourceKitLogger.d("devuser", "onAvPlayerClockFrameComePts time=" + tTimeMs);
    }

    /**
     * When the Context is gone, only super runs and the result is still true. Otherwise this
     * clears the released flag, creates MidAdManager and the cache map, registers the player
     * listeners, starts the ticker and begins the pre-roll. The ticker then runs, but onTick
     * checks content only after tryStartAdRun.
     */
    @Override
    public boolean startAdManager() {
        super.startAdManager();
        Context ctx = weakContext.get();
        if (ctx != null) {
            AdSettings.getInstance().setReleased(false);
            playState = PlayState.Running;
            midAdManager = new MidAdManager(this);
            vastByPosition = new HashMap<>();
            backVastModel = null;
            prepareContext(ctx);
            // The listeners need playerHook, so setPlayerHook has to be called before this.
            registerPlayerListeners();
            adStartTime = 0L;
            ticker.setListener(this);
            ticker.start();
            // Either plays the pre-roll or, when there is none, goes straight to tryStartAdRun.
            startPrePlay();
        }
        return true;
    }

    /**
     * Pauses the roll player and the pause ad without touching the ticker or playState, unlike
     * pauseManager.
     */
    public void onSysPause() {
        SourceKitLogger.d("PatchOnlineVideoAdManager", "mgmi admanager onSyspause");
        if (null != preAdPlayer) {
            preAdPlayer.pause();
        }
        if (null != pauseAdPlayer) {
            pauseAdPlayer.pause();
        }
    }

    /**
     * Resumes only the pause ad, and only while it shows; the roll player is left to AD_ONRESUME
     * or resumeManager.
     */
    public void onSysResume() {
        SourceKitLogger.d("PatchOnlineVideoAdManager", "mgmi admanager onSysResume");
        if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
            pauseAdPlayer.resume();
        }
    }

    /**
     * Stops the ticker and the countdown only when Running, so a second call changes nothing
     * there; the roll player and pause ad are paused on every call.
     */
    @Override
    public void pauseManager() {
        SourceKitLogger.d("PatchOnlineVideoAdManager", "mgmi admanager pause");
        if (playState == PlayState.Running) {
            ticker.pause();
            if (countDownView != null && countDownView.isRunning()) {
                // Stopped here and continued with restartTimer in resumeManager and onAdResume.
                countDownView.stopSafely();
            }
            playState = PlayState.Paused;
        }
        if (preAdPlayer != null) {
            preAdPlayer.pause();
        }
        if (null != pauseAdPlayer) {
            pauseAdPlayer.pause();
        }
    }

    /**
     * Ticks before tryStartAdRun are ignored, so content progress is not checked while the
     * pre-roll plays.
     */
    @Override
    public void onTick() {
        if (started)
            checkContentProgress();
    }

    /**
     * Mirror of pauseManager; the players are resumed only if they are showing.
     */
    @Override
    public void resumeManager() {
        SourceKitLogger.d("PatchOnlineVideoAdManager", "mgmi admanager resume");
        if (playState == PlayState.Paused) {
            ticker.start();
            if (countDownView != null && countDownView.isRunning()) {
                countDownView.restartTimer();
            }
            playState = PlayState.Running;
        }
        if (preAdPlayer != null && preAdPlayer.isShowing()) {
            preAdPlayer.resume();
        }
        if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
            pauseAdPlayer.resume();
        }
    }

    /**
     * Tears down in order: ticker, countdown, roll player, entry loaders, pause loader and pause
     * player, MidAdManager, then the caches. The entry loaders are released but stay attached to
     * their entries, unlike in clearAllMidAds.
     */
    @Override
    public void destroyManager() {
        super.destroyManager();
        SourceKitLogger.d("PatchOnlineVideoAdManager", "mgmi admanager destory");
        if (ticker != null) {
            ticker.stop();
        }
        if (countDownView != null) {
            countDownView.stop();
            countDownView.hide();
            countDownView = null;
        }
        if (null != preAdPlayer) {
            preAdPlayer.release();
            preAdPlayer = null;
        }
        List<AdEntry> entries = model.getEntries();
        if (entries != null && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null && entry.getLoader() != null) {
                    entry.getLoader().release();
                }
            }
        }
        if (pauseLoader != null) {
            pauseLoader.release();
        }
        if (null != pauseAdPlayer) {
            pauseAdPlayer.release();
            pauseAdPlayer = null;
        }
        if (midAdManager != null) {
            midAdManager.release();
        }
        playerHook = null;
        clearCaches();
        layoutScale = 1.0F;
        cornerState = 0;
    }

    /**
     * Synchronized writer for preAdRunning, which onPlayerAdEvent reads.
     */
    private synchronized void setPreAdActive(boolean value) {
        this.preAdRunning = value;
    }

    /**
     * 开始播前
     */
    public void startPrePlay() {
        SourceKitLogger.d("mgmiad", "PatchOnlineVideoAdManager.startPrePlay");
        // Without a container, a model or a view parent no ad can render, so the content is told
        // to start right away.
        if (adContainer == null || model == null || adContainer.getViewParent() == null) {
            notifyStartPositive();
            SourceKitLogger.d("mgmiad", "PatchOnlineVideoAdManager.startPrePlay mContainer == null || mModel == null || mContainer.getViewParent() == null");
            return;
        }
        // Only sends a notice; the pre-roll choice below runs either way.
        if (!model.hasAiAd()) {
            notifyNoAiAd();
        }
        VASTAd preVAST = model.getPreAd();
        // A pre-roll plays only when the model has one and getPreState() is not 1; otherwise
        // progress tracking starts at once.
        if (preVAST != null && model.getPreState() != 1) {
            toPlayPreAd(preVAST);
        } else {
            SourceKitLogger.d("mgmiad", "PatchOnlineVideoAdManager.startPrePlay-nopre-end");
            tryStartAdRun();
        }
    }

    /**
     * 播放pre广告
     */
    private void toPlayPreAd(VASTAd preAd) {
        // Same guard as startPrePlay, but here it returns without telling the content to start.
        if (adContainer == null || model == null || adContainer.getViewParent() == null) {
            SourceKitLogger.d("mgmiad", "PatchOnlineVideoAdManager.toPlayPreAd mContainer == null || mModel == null || mContainer.getViewParent() == null");
            return;
        }
        // The player is created on first use, and only that creation preloads the model's full ad
        // list.
        if (preAdPlayer == null) {
            boolean preCreated = ensurePreAdPlayer();
            if (preAdPlayer != null && preCreated && weakContext != null) {
                preAdPlayer.preload(weakContext.get(), model.getAdList());
            }
        }
        // Marked active before rendering; onPreAdOver or onAdOver clear it again.
        setPreAdActive(true);
        //广告渲染
        if (container != null) {
            container.renderAd(preAd, adContainer.getViewParent(), adContainer);
            AdPlayerAdapter listener = container.getListener();
            if (null != listener) {
                listener.onAdListener(AdPlayerAdapter.AdEvent.START_PLAY_AD,
                        new AdWidgetInfo("PRE_VIDEO_START"));
            }
        }
        // AD_PLAY_FIRST_FRAME later sets this to -1, and the end handlers set it back to 0.
        adStartTime = System.currentTimeMillis();
        if (preAdPlayer != null) {
            preAdPlayer.setAdData(model);
        }
        // showAd decides the outcome. On true the player gets the pre-roll total time and count
        // and starts; on false onShowFailed is called and nothing starts.
        if (preAdPlayer != null && preAdPlayer.showAd(preAd)) {
            if (preAdPlayer != null) {
                preAdPlayer.setTotalTime(model.getPreTotalTime());
                preAdPlayer.setAdCount(model.getPreCount());
                preAdPlayer.start();
                if (container != null) {
                    container.notifyAdPlaying();
                }
            }
        } else {
            if (preAdPlayer != null) {
                preAdPlayer.onShowFailed();
            }
        }
    }

    /**
     * 开始监听正片进度
     */
    public boolean tryStartAdRun() {
        // Runs only once: the first call sets started and resets the counters, and later calls
        // return true at once. Returns false only when there is no container.
        if (adContainer == null) {
            return false;
        }
        if (started) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "admanager is run");
            return true;
        }
        started = true;
        playState = PlayState.Running;
        // lastContentSecond starts at 0, so checkPosition first runs when the reported second
        // first differs from 0.
        resetAndStartTicker();
        return true;
    }

    //是否应该显示
    public boolean shouldShowEntry(long progress, AdEntry entry) {
        // Returns true when the caller should request this entry's ad now. Rendering an entry
        // whose loader is ready happens here as a side effect and returns false. Nothing passes
        // while the player hook reports not ready.
        if (playerHook != null && !playerHook.isReady()) {
            return false;
        }
        //已清除状态不能进点
        if (entry.isCleared()) {
            return false;
        }
        //按系统时间判断的点位
        if (isRealTimeEntry(entry)) {
            // Real-time entries are timed by the wall clock and are first filtered by their show
            // count.
            if (!shouldShowPerCount(entry.getShowCount())) {
                SourceKitLogger.i("jili_corner", "cnt逻辑过滤");
                return false;
            }

            // Compares whole seconds from System.currentTimeMillis. end is the prepare time and
            // begin the show time, so end <= second < begin is the preload window.
            final long second = System.currentTimeMillis() / 1000L;
            final long begin = entry.getShowTime();
            final long end = entry.getPrepareTime();
            // Before the prepare time, an entry not yet located is reset and skipped.
            if (!entry.isLocated() && second < end) {
                entry.reset();
                return false;
            }
            // At exactly the show second, an entry with a loader is marked located and rendered
            // with a null parent; with no loader and no request yet it is marked not located and
            // returned for request. Example: show 1000 and prepare 990 give preload at 990 to 999
            // and render at 1000.
            if (!entry.isLocated() && second == begin) {
                final EntryLoader entryLoader = entry.getLoader();
                if (null != entryLoader) {
                    entry.markLocated(true);
                    resetEntryView();
                    entryLoader.render((ViewGroup) null);
                    SourceKitLogger.i("jili_corner", "到点渲染：" + "natureTime" + second + "," + (entry != null ? entry.toString() : ""));
                    return false;
                } else if (!entry.isRequested()) {
                    entry.markLocated(false);
                    SourceKitLogger.i("jili_corner", "adsLoader == null" + second + "," + (entry != null ? entry.toString() : ""));
                    return true;
                }
            } else if (second >= end && second < begin) {
                if (!entry.isLocated() && !entry.isRequested()) {
                    // canPreload can still veto loading inside the window.
                    if (!entry.canPreload()) {
                        return false;
                    }
                    entry.markLocated(false);

                    return true;
                }
            }
        } else {
            // Other entries compare progress with the trigger time, and the window opens 10 units
            // before it, clamped at 0. Example: trigger 25 gives the window 15 to 25, and trigger
            // 4 gives 0 to 4.
            final long finalDesFrameCountForPts_fake = (long) entry.getTriggerTime();
            final long finalClearCountForPts_fake = finalDesFrameCountForPts_fake - 10L;
            long finalClearCountForPts = finalClearCountForPts_fake <= 0 ? 0 : finalClearCountForPts_fake;

            // A prefetching entry that is not located and lies outside the window is reset and
            // skipped.
            if (!entry.isLocated() && entry.needsPrefetch()) {
                if (progress < finalClearCountForPts || progress > finalDesFrameCountForPts_fake) {
                    entry.reset();
                    return false;
                }
            }
            // Entries without prefetch are returned once progress reaches or passes the trigger,
            // provided they are neither located nor requested.
            if (!entry.needsPrefetch()) {
                if (progress >= finalDesFrameCountForPts_fake && !entry.isLocated() && !entry.isRequested()) {
                    return true;
                }
            } else if (finalDesFrameCountForPts_fake == progress && entry.needsPrefetch() && !entry.isLocated()) {
                final EntryLoader entryLoader = entry.getLoader();
                if (null != entryLoader) {
                    if (!entryLoader.isActive()) {
                        entry.markLocated(true);
                        resetEntryView();
                        entryLoader.render((ViewGroup) null);
                    }
                    return false;
                } else if (!entry.isRequested()) {
                    entry.markLocated(false);
                    return true;
                }
            } else if (progress >= finalClearCountForPts && progress < finalDesFrameCountForPts_fake) {
                if (!entry.isLocated() && entry.needsPrefetch() && !entry.isRequested()) {
                    if (!entry.canPreload()) {
                        return false;
                    }
                    entry.markLocated(false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 倒计时和前贴/中插都未在显示时，暂停广告才可以显示
     */
    public boolean canShowPauseAd() {
        // The same countdown and roll checks that requestPauseAd makes before loading.
        return !(countDownView != null && countDownView.isRunning())
                && !(preAdPlayer != null && preAdPlayer.isShowing());
    }

    /**
     * 取第一个视频广告
     *
     * @param mode 2 为背贴，其他为中插
     */
    public VASTAd getFirstVastAd(int mode) {
        // A missing or empty list gives null instead of an exception.
        if (mode == 2) {
            if (null == backVastData) return null;
            List<VASTAd> als = backVastData.getVideoAds();
            if (als == null || als.size() < 1) return null;
            return als.get(0);
        } else {
            if (null == midVastList || midVastList.size() < 1) return null;
            return midVastList.get(0);
        }
    }

    /**
     * 开始播放中插广告
     */
    private void startMidPlay(boolean avalid) {
        // midIndex resets first; when midVastList is null or empty nothing else happens.
        midIndex = 0;
        if (midVastList != null) {
            if (midVastList.size() > 0) {
                SourceKitLogger.d("PatchOnlineVideoAdManager", "Admanager start play mid ad");
                // Loaders are told a mid roll starts, and any pause ad is removed before the roll
                // shows.
                List<AdEntry> entries = model.getEntries();
                if (null != entries && entries.size() > 0) {
                    for (AdEntry entry : entries) {
                        if (entry != null && entry.getLoader() != null)
                            entry.getLoader().onMidStart();
                    }
                }
                if (pauseAdPlayer != null) {
                    pauseAdPlayer.release();
                    pauseAdPlayer = null;
                }
                // The player is created on first use and preloads the mid list only then.
                if (preAdPlayer == null) {
                    boolean preCreated = ensurePreAdPlayer();
                    if (preAdPlayer != null && preCreated && this.weakContext != null) {
                        preAdPlayer.preload(weakContext.get(), midVastList);
                    }
                }
                // pauseAllowed is held false across the events and playback start below and then
                // restored, so a pause request made during these calls is ignored.
                if (preAdPlayer != null && !preAdPlayer.isShowing()) {//避免同时播放两个mid
                    pauseAllowed = false;
                    if (container != null) {
                        AdPlayerAdapter listener = container.getListener();
                        if (null != listener) {
                            // The content is asked to pause before the start event, and
                            // container.notifyAdPlaying runs only when a listener exists.
                            listener.onAdListener(AdPlayerAdapter.AdEvent.PAUSE_POSITIVE_REQUESTED, (AdWidgetInfoImp) null);
                            listener.onAdListener(AdPlayerAdapter.AdEvent.START_PLAY_AD,
                                    new AdWidgetInfo("ADS_TYPE_VIDEO_WIDGET_MID"));
                            if (container != null) {
                                container.notifyAdPlaying();
                            }
                        }
                    }
                    notifyAdStart();
                    playMidAdFromCache();
                    pauseAllowed = true;
                }
            }
        }
    }

    /**
     * Plays midVastList at midIndex, so callers must make sure the list is not null and the index
     * is in range. Total time and count come from the parsed roll, not from the model.
     */
    private void playMidAdFromCache() {
        VASTAd ad = midVastList.get(midIndex);
        ad.setmMIDAdTotalTime(midTotalTime);//记住mid总时长
        if (container != null) {
            container.renderAd(ad, adContainer.getViewParent(), adContainer);
        }
        adStartTime = System.currentTimeMillis();
        // As with the pre-roll, a failed showAd leaves the player created but not started.
        if (preAdPlayer != null && preAdPlayer.showAd(ad)) {
            if (preAdPlayer != null) {
                preAdPlayer.setAdCount(midCount);
                preAdPlayer.setTotalTime(midTotalTime);
                preAdPlayer.start();
            }
        } else {
            if (preAdPlayer != null) {
                preAdPlayer.onShowFailed();
            }
            SourceKitLogger.d("PatchOnlineVideoAdManager", "mid play fail");
        }
    }

    /**
     * Like startMidPlay, this first tells the loaders a mid roll starts and drops any pause ad,
     * and those steps happen even when the container is missing.
     */
    private void showCountDownView(AdEntry entry, int countDownTime) {
        List<AdEntry> entries = model.getEntries();
        if (null != entries && entries.size() > 0) {
            for (AdEntry e : entries) {
                if (e != null && e.getLoader() != null)
                    e.getLoader().onMidStart();
            }
        }
        if (pauseAdPlayer != null) {
            pauseAdPlayer.release();
            pauseAdPlayer = null;
        }
        if (adContainer == null) {
            return;
        }
        countDownView = new MidVideoCountDownView(this.weakContext.get(), adContainer.getViewParent(),
                "ADS_VIDEO_WIDGET") {
            @Override
            public void onCountdownFinished() {
            }
        };
        if (adContainer.getListener() != null) {
            countDownView.setAdListener(adContainer.getListener());
        }
        countDownView.setShown(true);
        // A time of 0 or less leaves the view created and marked shown but never started or made
        // visible, while the container is still marked as playing.
        if (countDownTime > 0) {
            countDownView.start(countDownTime);//设置显示时长，以及开始倒计时。
            // In picture-in-picture the countdown runs hidden, except for the scene types feed,
            // chat_room, social and live, which show it as usual; with no adManager it is shown.
            if (AdSwitch.getInstance().isInPip()
                    && adManager != null
                    && !adManager.getSceneType().equals("feed")
                    && !adManager.getSceneType().equals("chat_room")
                    && !adManager.getSceneType().equals("social")
                    && !adManager.getSceneType().equals("live")) {
                countDownView.hideInBackground();
            } else {
                countDownView.show();
            }
        }
        if (container != null) {
            container.setAdPlaying(true);
        }
    }

    private void handleEntryState(AdEntry entry) {
        // Ad types 3 and 4 have their entry view removed before the mid roll starts, and the flag
        // is passed on to startMidPlay.
        boolean shouldInflate = entry.getAdType() == 3 ||
                entry.getAdType() == 4 ? true : false;
        if (shouldInflate)
            entry.removeView();

        startMidPlay(shouldInflate);
    }

    /**
     * 焦点图
     */
    private void notifyFocusAd() {
        // Sends AD_HAS_FOCUS with the focus widget tag; adContainer must not be null here.
        if (null != adContainer.getListener()) {
            AdPlayerAdapter.AdEvent adEvent = AdPlayerAdapter.AdEvent.AD_HAS_FOCUS;
            adContainer.getListener().onAdListener(adEvent, new AdWidgetInfo("ADS_VIDEO_WIDGET_FOCUS"));
        }
    }

    private void releasePendingModel() {
        if (pendingModel != null) {
            pendingModel.release();
        }
    }

    /**
     * Loads a fetched result into the mid-roll fields and announces it with AD_HAS_ADS; playback
     * is left to startMidPlay.
     */
    private void parseMidAds(AdEntry entry, AdInfo data) {
        midVastList = data.getVideoAds();
        midTotalTime = data.getTotalTime();
        midCount = data.getAdCount();
        midIndex = 0;

        if (midVastList != null && midVastList.size() > 0) {
            // The entry stored by dispatchEntry is notified, and it can differ from the entry
            // passed in.
            if (this.currentEntry != null) {
                this.currentEntry.onTriggered();
            }
            // The offset falls back to the last content second when no entry is given, though the
            // event below is sent only when there is an entry.
            float triggerOffset = entry != null ? entry.getTriggerTime() : this.lastContentSecond;
            if (entry != null) {
                // The countdown argument is what MidAdManager.buildAdParams returns for the first
                // ad of the entry's type, the entry and the current second.
                notifyAdState(true, "ADS_TYPE_VIDEO_WIDGET_MID", triggerOffset, this.midTotalTime,
                        MidAdManager.buildAdParams(getFirstVastAd(entry.getAdType()), entry, this.lastContentSecond));
            }

            // An interactive first ad refreshes its resources as soon as the roll is parsed.
            if (midVastList != null && midVastList.size() > 0 && midVastList.get(0) != null && midVastList.get(0).isInteractAd()) {
                midVastList.get(0).updateInteractResource();
            }

        }
        SourceKitLogger.d("PatchOnlineVideoAdManager", "parseMid mMIDAdTotalTime=" + midTotalTime);
    }

    /**
     * Only entries with cache mode 2 are cached. Type 2 replaces the single back-roll slot and
     * other types go into the map under their ad id; a null result still overwrites the back slot
     * but is never put in the map.
     */
    private void cacheVast(AdEntry entry, AdInfo data) {
        if (entry == null || entry.getCacheMode() != 2) return;
        if (entry.getAdType() == 2) {
            backVastModel = data;
        } else {
            if (vastByPosition == null) {
                vastByPosition = new HashMap<>();
            }
            if (data != null) {
                vastByPosition.put(String.valueOf(entry.getAdId()), data);
            }
        }
    }

    /**
     * Serves cache mode 2 requests from the cache. A back-roll hit copies the cached result into
     * backVastData and reports AD_REQUEST_SUCCESS, and a mid hit parses the cached result again. A
     * miss, an empty list or an exception while parsing returns false, so requestPasterAd loads
     * instead.
     */
    private boolean tryUseCache(AdEntry entry) {
        if (entry.getCacheMode() != 2) return false;
        if (entry.getAdType() == 2) {
            if (backVastModel == null || backVastModel.getVideoAds() == null || backVastModel.getVideoAds().size() <= 0) return false;
            backVastData = backVastModel;
            if (backVastData.getVideoAds().get(0) != null && backVastData.getVideoAds().get(0).isInteractAd()) {
                backVastData.getVideoAds().get(0).updateInteractResource();
            }
            if (container != null) {
                AdPlayerAdapter listener = container.getListener();
                if (backVastData != null && listener != null) {
                    listener.onAdListener(AdPlayerAdapter.AdEvent.AD_REQUEST_SUCCESS,
                            new AdWidgetInfo("ADS_TYPE_BACK_VIDEO"));
                }
            }
            return true;
        } else {
            if (vastByPosition == null || vastByPosition.isEmpty()) return false;
            int position = entry.getAdId();
            AdInfo post = vastByPosition.get(String.valueOf(position));
            if (post == null) return false;
            List<VASTAd> als = post.getVideoAds();
            if (als == null || als.size() <= 0) return false;
            try {
                parseMidAds(entry, post);
            } catch (Throwable ex) {
                return false;
            }
            return true;
        }
    }

    /**
     * Drops both caches; destroyManager calls it.
     */
    private void clearCaches() {
        vastByPosition = null;
        backVastModel = null;
    }

    /**
     * Type 3 entries take their roll from the model with no request. Other types try the cache
     * first and then load under the key from adKey. A failed load reports AD_NO_ADS with the mid
     * tag and zeroed times.
     */
    private void requestPasterAd(final AdEntry entry) {//回调见onPasterLoaded
        if (entry.getAdType() == 3) {
            parseMidFromModel(entry);
            return;
        }
        if (tryUseCache(entry)) return;
        AdConfigBuilder builder = new AdConfigBuilder();
        AdConfig config = builder.withType(adKey(entry)).withSource(this.adManager).build(entry);
        new BaseLoader(weakContext.get()).load(config, new BaseLoader.LoadCallback() {
            @Override
            public void onLoaded(AdInfo data) {
                onPasterLoaded(entry, data);
            }

            @Override
            public void onFailed() {
                notifyAdState(false, "ADS_TYPE_VIDEO_WIDGET_MID", 0.0F, 0, 0);
            }
        }, "paster");

    }

    /**
     * Type 4 entries load under the focus key and all others under the plain widget key.
     */
    private String adKey(AdEntry entry) {
        if (entry.getAdType() == 4) {
            return "ADS_VIDEO_WIDGET_FOCUS";
        }
        return "ADS_VIDEO_WIDGET";
    }

    private void onPasterLoaded(AdEntry entry, AdInfo data) {
        // A back-roll result (type 2) becomes backVastData only when it has a video ad, is
        // announced with AD_REQUEST_SUCCESS and AD_HAS_ADS, and plays at content end. Other
        // results are parsed as mid rolls unless a roll is already showing, in which case they are
        // not parsed; either way the result is cached afterwards.
        if (entry.getAdType() == 2) {

            if (data != null && data.getVideoAds() != null && data.getVideoAds().size() > 0) {
                backVastData = data;
                if (backVastData.getVideoAds().get(0) != null && backVastData.getVideoAds().get(0).isInteractAd()) {
                    backVastData.getVideoAds().get(0).updateInteractResource();
                }
                AdPlayerAdapter listener = container.getListener();
                if (backVastData != null && listener != null) {
                    listener.onAdListener(AdPlayerAdapter.AdEvent.AD_REQUEST_SUCCESS,
                            new AdWidgetInfo("ADS_TYPE_BACK_VIDEO"));
                    if (entry != null) {
                        notifyAdState(true, "ADS_TYPE_BACK_VIDEO", entry.getTriggerTime(), data.getTotalTime(),
                                MidAdManager.buildAdParams(getFirstVastAd(entry.getAdType()), entry, lastContentSecond));
                    }
                }
            }
        } else {
            if (data != null) {
                if (preAdPlayer != null && preAdPlayer.isShowing()) {
                    SourceKitLogger.d("PatchOnlineVideoAdManager", "mid load it is bad vast data so skip");
                } else {
                    parseMidAds(entry, data);
                }
            }
        }

        cacheVast(entry, data);
    }

    private boolean parseMidFromModel(AdEntry entry) {
        // Works like parseMidAds but takes the roll from the model itself and sends no AD_HAS_ADS.
        // Interactive resources are refreshed only when the trigger time is not 0. Returns whether
        // the model held any video ad.
        midVastList = model.getVideoAds();
        midTotalTime = model.getTotalTime();
        midCount = model.getAdCount();
        midIndex = 0;
        if (midVastList != null && midVastList.size() > 0) {
            if (this.currentEntry != null) {
                this.currentEntry.onTriggered();
            }
            if (entry.getTriggerTime() != 0.0F && midVastList.get(0) != null && midVastList.get(0).isInteractAd()) {
                midVastList.get(0).updateInteractResource();
            }
            return true;
        }
        SourceKitLogger.d("PatchOnlineVideoAdManager", "parseMid mMIDAdTotalTime=" + midTotalTime);
        return false;
    }

    //处理播放器传来的广告事件
    @Override
    public void onAdControl(AdPlayEvent actionType, String extraData) {
        // Maps each AdPlayEvent to the players, entry loaders and settings it affects; events
        // without a branch are ignored.
        SourceKitLogger.d("PatchOnlineVideoAdManager", "PatchOnlineVideoAdManager noticeAdControl type" + actionType + "extra=" + extraData);
        this.resumeBlocked = false;
        // The roll player's type picks the end handler: type 1 ends a pre-roll and any other type
        // ends a mid or back roll. With no player nothing happens.
        if (actionType.equals(AdPlayEvent.AD_PLAY_END)) {
            if (preAdPlayer != null) {

                if (preAdPlayer.getAdType() == 1) {
                    onPreAdOver();

                } else {
                    onMidAdOver();
                }
            }
        } else if (actionType.equals(AdPlayEvent.PAUSEPLAYER)) {
            // A player pause is recorded in settings, a pause ad is requested, the entry ads
            // pause, and then the ticker stops.
            AdSettings.getInstance().setPlayerPaused(true);
            if (adManager != null && "vod".equals(adManager.getSceneType())) {
                AdSettings.getInstance().setVodPlaying(false);
            }
            requestPauseAd(this.adContainer.getViewParent());
            pauseAllEntriesAds();
            pauseManager();
        } else if (actionType.equals(AdPlayEvent.CLEAR_ALL_MIDDER_AD)) {
            clearAllMidAds();
        } else if (actionType.equals(AdPlayEvent.RESUMEPLAYER)) {
            // Resume removes the pause ad, then resumes the entry ads unless in picture-in-picture
            // outside the scene types feed, chat_room, social and live, and finally restarts the
            // ticker.
            AdSettings.getInstance().setPlayerPaused(false);
            // 暂停层移除
            if (pauseAdPlayer != null) {
                pauseAdPlayer.release();
                pauseAdPlayer = null;
            }
            if (adManager != null && "vod".equals(adManager.getSceneType())) {
                AdSettings.getInstance().setVodPlaying(true);
            }
            // Any exception in this check is printed, and resumeManager still runs afterwards.
            try {
                if (!resumeBlocked && (!AdSwitch.getInstance().isInPip() || adManager.getSceneType().equals("feed") || adManager.getSceneType().equals("chat_room")
                        || adManager.getSceneType().equals("social") || adManager.getSceneType().equals("live")))
                    resumeAllEntriesAds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            resumeManager();
        } else if (actionType.equals(AdPlayEvent.PAUSE)) {
            // The system pause covers the roll player, the pause ad and the entry ads, but the
            // ticker keeps running.
            onSysPause();
            pauseAllEntriesAds();
        } else if (actionType.equals(AdPlayEvent.RESUME)) {
            onSysResume();
            // Entry ads resume only when the app is not in the background and the player-paused
            // flag is not set.
            if (!AdSettings.getInstance().isInBackground() && !AdSettings.getInstance().isPlayerPaused()) {
                resumeAllEntriesAds();
            }
        } else if (actionType.equals(AdPlayEvent.RESUME_CORNER)) {
            // Same picture-in-picture rule as RESUMEPLAYER, without touching the ticker or the
            // pause ad.
            try {
                if (!resumeBlocked && (!AdSwitch.getInstance().isInPip() || adManager.getSceneType().equals("feed") || adManager.getSceneType().equals("chat_room")
                        || adManager.getSceneType().equals("social") || adManager.getSceneType().equals("live")))
                    resumeAllEntriesAds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (actionType.equals(AdPlayEvent.PAUSE_CORNER)) {
            pauseAllEntriesAds();
        } else if (actionType.equals(AdPlayEvent.CONTENT_FIRST_FRAME)) {
            // The first content frame resumes the loaders through onAvResume, the same call the
            // player's play toggle makes.
            resumeAllEntries();
            if (adManager != null && "vod".equals(adManager.getSceneType())) {
                AdSettings.getInstance().setVodPlaying(true);
            }
        } else if (actionType.equals(AdPlayEvent.SET_DISPLAY_SIZE)) {
            // 无需处理
        } else if (actionType.equals(AdPlayEvent.AD_PLAY_FIRST_FRAME)) {
            // -1 marks the roll as started. A showing pre-roll (type 1) or mid roll (type 5) sends
            // the first-frame event; the 8 or 4 chosen from the extra's full type or type does not
            // change that event, since only the player type does.
            adStartTime = -1L;
            if (preAdPlayer != null && preAdPlayer.isShowing() && preAdPlayer.getAdType() == 1) {
                onPreFirstFrame();
                if (model.getExtra() != null && model.getExtra().getFullType() == 4590) {
                    showCountDown(8, true);
                } else if (model.getExtra() != null && model.getExtra().getType() == 4590) {
                    showCountDown(4, true);
                } else {
                    showCountDown(4, false);
                }
                onFirstFrameDone();
            } else if (preAdPlayer != null && preAdPlayer.isShowing() && preAdPlayer.getAdType() == 5) {
                if (model.getExtra() != null && model.getExtra().getFullType() == 4590) {
                    showCountDown(8, true);
                } else if (model.getExtra() != null && model.getExtra().getType() == 4590) {
                    showCountDown(4, true);
                } else {
                    showCountDown(4, false);
                }
                onFirstFrameDone();
                setPreAdActive(true);
            }
        } else if (actionType.equals(AdPlayEvent.AD_ONPAUSE) || actionType.equals(AdPlayEvent.AD_ONRESUME)) {
            // Ad-level pause and resume reach the roll player only while it is showing.
            if (preAdPlayer != null && preAdPlayer.isShowing()) {
                if (actionType.equals(AdPlayEvent.AD_ONPAUSE)) {
                    preAdPlayer.pause();
                } else if (actionType.equals(AdPlayEvent.AD_ONRESUME)) {
                    preAdPlayer.resume();
                }
            }
        } else if (actionType.equals(AdPlayEvent.CONTENT_ONEND)) {
            // At content end the loaders are released. A stored back roll is then moved into the
            // mid fields and played with backVastActive set; without one the content is asked to
            // resume with the mid-end tag.
            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().release();
                }
            }
            backVastActive = false;
            if (backVastData != null) {
                midVastList = backVastData.getVideoAds();
                backVastActive = true;
                midTotalTime = backVastData.getBackTotalTime();
                midCount = backVastData.getAdCount();
                startMidPlay(false);
            } else {

                if (container != null) {
                    AdPlayerAdapter listener = container.getListener();
                    if (null != listener) {
                        listener.onAdListener(AdPlayerAdapter.AdEvent.RESUME_POSITIVE_REQUESTED,
                                new AdWidgetInfo("ADS_TYPE_VIDEO_WIDGET_MID_END"));
                    }
                }
            }
        } else if (actionType.equals(AdPlayEvent.HARLFSCREEN)) {
            // Half screen is screen mode "2" for the container, loaders, pause ad and roll player,
            // and full screen below is mode "1"; only the half-screen path also informs
            // ScreenController.
            if (null != adContainer) {
                adContainer.setScreenMode("2");
            }

            List<AdEntry> entries = model.getEntries();
            if (entries != null && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().onHalfScreen();
                }
            }
            if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
                pauseAdPlayer.setScreenMode("2");
            }
            if (null != preAdPlayer && preAdPlayer.isShowing()) {
                preAdPlayer.setScreenMode("2");
            }
            try {
                ScreenController.getInstance().onScreenChanged(ScreenController.HALF_SCREEN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (actionType.equals(AdPlayEvent.FULLSCREEN)) {
            List<AdEntry> entries = model.getEntries();
            if (entries != null && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().onFullScreen();
                }
            }
            if (null != adContainer) {
                adContainer.setScreenMode("1");
            }

            if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
                pauseAdPlayer.setScreenMode("1");
            }

            if (null != preAdPlayer && preAdPlayer.isShowing()) {
                preAdPlayer.setScreenMode("1");
            }
        } else if (actionType.equals(AdPlayEvent.DISPLAY_TYPE_FULL_VIDEO) || actionType.equals(AdPlayEvent.DISPLAY_TYPE_FULL_SCREEN)) {
            // Both full display types hide each loader's ad and then resume it, in that order.
            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null) {
                        entry.getLoader().hideAd();
                        entry.getLoader().resumeAd();
                    }
                }
            }
        } else if (actionType.equals(AdPlayEvent.PIP_ENTER)) {
            // Entering picture-in-picture sets the global switch, drops the pause ad, hides every
            // loader's ad and forwards the event through EventDispatcher.
            inPip = true;
            AdSwitch.getInstance().setInPip(true);
            if (pauseAdPlayer != null) {
                pauseAdPlayer.release();
                pauseAdPlayer = null;
            }

            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null) {
                        entry.getLoader().setPip(true);
                        entry.getLoader().hideAd();
                    }
                }
            }

            EventDispatcher.getInstance().dispatch(actionType);

        } else if (actionType.equals(AdPlayEvent.PIP_QUIT)) {
            // Leaving picture-in-picture shows a running countdown, which showCountDownView hides
            // when it starts in that mode, and resumes every loader.
            inPip = false;
            AdSwitch.getInstance().setInPip(false);

            if (countDownView != null && countDownView.isRunning()) {
                countDownView.show();
            }
            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null) {
                        entry.getLoader().setPip(false);
                        entry.getLoader().resumeAd();
                    }
                }
            }
        } else if (actionType.equals(AdPlayEvent.PIP_SIZE_CHANGED)) {

        } else if (actionType.equals(AdPlayEvent.AD_PLAY_ERROR)) {
            adErrored = true;
        } else if (actionType.equals(AdPlayEvent.SHOW_TIME_ANIM_END)) {

        } else if (actionType.equals(AdPlayEvent.ONLAYOUT)) {
            // Example: extra text "0.75" sets scale 0.75 on every loader, while "" or "abc" gives
            // 1.0; the pause ad's screen mode is then refreshed.
            layoutScale = 1.0F;
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    layoutScale = Float.parseFloat(extraData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    layoutScale = 1.0F;
                }
            } else {
                layoutScale = 1.0F;
            }
            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().setLayoutScale(layoutScale);
                }
            }
            refreshPlayerSize();
        } else if (actionType.equals(AdPlayEvent.SHOW_TIME_CLICK_FULL_SCREEN)) {

        } else if (AdPlayEvent.DISPLAY_IS_INVISIBLE.equals(actionType)) {
            if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
                pauseAdPlayer.pause();
            }
        } else if (AdPlayEvent.DISPLAY_IS_VISIBLE.equals(actionType)) {
            if (null != pauseAdPlayer && pauseAdPlayer.isShowing()) {
                pauseAdPlayer.resume();
            }
        } else if (AdPlayEvent.TURN_ON_AD_SOUND.equals(actionType)) {
            // Ad sound is kept as a global setting rather than per player.
            AdSettings.getInstance().setAdSoundOn(true);
        } else if (AdPlayEvent.TURN_OFF_AD_SOUND.equals(actionType)) {
            AdSettings.getInstance().setAdSoundOn(false);
        } else if (AdPlayEvent.MEDIA_NORMAL_SIZE.equals(actionType)) {
            // Both size changes only refresh the pause ad's screen mode from the listener's
            // full-screen flag.
            refreshPlayerSize();
        } else if (AdPlayEvent.MEDIA_SMALL_SIZE.equals(actionType)) {
            refreshPlayerSize();
        } else if (AdPlayEvent.UPDATE_VIP_TXT.equals(actionType)) {

        } else if (actionType.equals(AdPlayEvent.FLOAT_MODE)) {
            // Float mode passes 1 and normal mode passes 0 to the same helper.
            applyFloatMode(1);
        } else if (actionType.equals(AdPlayEvent.NORMAL_MODE)) {
            applyFloatMode(0);
        }
    }

    /**
     * The roll player floats only when canFloat allows it. A showing pause ad only gets its screen
     * mode refreshed and the entry ads are left alone; otherwise mode 1 pauses the entry ads and
     * mode 0 resumes them unless the app is backgrounded or the player is paused. Any error is
     * printed and swallowed.
     */
    private void applyFloatMode(int mode) {
        try {
            if (null != preAdPlayer && preAdPlayer.canFloat()) {
                preAdPlayer.setFloatMode(mode == 1);
            }
            if (pauseAdPlayer != null && pauseAdPlayer.isShowing()) {
                if (container != null && container.getListener() != null) {
                    boolean fullScreen = container.getListener().isFullScreen();
                    pauseAdPlayer.setScreenMode(fullScreen ? "1" : "2");
                }
            } else if (mode == 1) {
                pauseAllEntriesAds();
            } else if (!AdSettings.getInstance().isInBackground() && !AdSettings.getInstance().isPlayerPaused()) {
                resumeAllEntriesAds();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //正在播视频需要每隔100ms回调
    private void checkContentProgress() {
        // On each tick this reads the position in ms, converts it to whole seconds and returns
        // when content is not playing. Example: 12,345 ms gives second 12; loaders hear 12 on
        // every tick, but checkPosition runs only once, when 11 turns into 12.
        if (model != null && container != null) {
            AdPlayerAdapter listener = container.getListener();
            if (listener == null) return;
            long cpos = listener.getContentCurrentPosition();
            int posSecond = (int) (cpos / 1000L);
            if (listener.isContentPlaying()) {
                clockCount++;
            }
            if (!listener.isContentPlaying()) return;
            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().onContentProgress(posSecond);
                }
            }
            if (posSecond != lastContentSecond) {
                lastContentSecond = posSecond;
                // midAdManager is created in startAdManager before the ticker gets this listener.
                this.midAdManager.checkPosition(cpos, model);
            }
        }
    }

    /**
     * Dispatches by message type: 1 routes an entry, 2 announces a focus ad, 3 shows a countdown,
     * 6 passes a pts to the player hook and 7 starts the mid roll for an entry. Payloads are cast
     * from datas without checks, so senders must supply exactly these shapes.
     */
    @Override
    public void onAdMessage(int messageType, Object... datas) {
        switch (messageType) {
            case 1:
                dispatchEntry((AdEntry) datas[0]);
                break;
            case 3:
                int countdown = (Integer) datas[0];
                AdEntry entry = (AdEntry) datas[1];
                // A negative countdown falls back to 5 seconds, while 0 is passed on and leaves
                // the view unstarted.
                if (countdown >= 0) {
                    showCountDownView(entry, countdown);
                } else {
                    showCountDownView(entry, 5);//倒计时无效时默认5s
                }
                break;
            case 2:
                this.notifyFocusAd();
                break;
            case 7:
                handleEntryState((AdEntry) datas[0]);
                break;
            case 6:
                final long tTimeMs = (Long) datas[0];
                if (playerHook != null) {
                    playerHook.updatePts(tTimeMs);
                }
                break;
            default:
                break;
        }
    }

    private void dispatchEntry(final AdEntry entry) {
        // Routes by entry type: 100 becomes currentEntry and requests a paster roll, 1 and 13 load
        // a video widget, 3 goes to handleFloatEntry, and 5 goes to handlePauseEntry only when the
        // platform capability is on. Other types are ignored.
        if (entry == null) return;
        if (entry.getEntryType() == 100) {
            currentEntry = entry;
            requestPasterAd(entry);
        } else if (entry.getEntryType() == 1 ||
                entry.getEntryType() == 13) {
            startVideoWidget(entry);
        } else if (entry.getEntryType() == 3) {
            handleFloatEntry(entry);
        } else if (entry.getEntryType() == 5 && PlatformUtils.isCapabilityEnabled()) {
            handlePauseEntry(entry);
        }
    }

    private void handlePauseEntry(AdEntry byEntry) {

    }

    @Override
    public void requestPauseAd(ViewGroup vg) {
        // Loads a pause ad only when no countdown runs, pauses are allowed, the model has entries
        // and no roll is showing. parsePauseAd later places the ad in adContainer's parent.
        if (countDownView != null && countDownView.isRunning()) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "requestPauseAd and mVideoCountDownView run");
            return;
        }

        if (!pauseAllowed) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "canShowPause forbidden");
            return;
        }

        if (model.getEntries().size() <= 0) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "requestPauseAd but no entry");
            return;
        }

        if (preAdPlayer != null && preAdPlayer.isShowing()) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "requestPauseAd pre and mid is showing");
            return;
        }

        // Only the first entry of type 2 is used; without one nothing loads.
        AdEntry paused = null;
        for (AdEntry entry : model.getEntries()) {
            if (entry.getEntryType() == 2) {
                paused = entry;
                break;
            }
        }
        if (paused != null) {
            loadPauseAd(paused);
        }
    }

    /**
     * 暂停广告加载成功处理
     */
    protected void parsePauseAd(AdInfo data) {
        // Shows the pause ad only if, when the result arrives, content is still paused, no roll is
        // showing and the Context is alive; an older pause ad is released first. The first ad's
        // style goes into the AD_PAUSED_SUCCESS event.
        List<VASTAd> als = data.getAdList();
        SourceKitLogger.d("PatchOnlineVideoAdManager", "parsePauseAd");
        if (als != null && als.size() > 0 && container != null) {
            AdPlayerAdapter listener = container.getListener();
            if (listener != null) {
                if (listener.isContentPlaying()) {
                    return;
                }
                if (preAdPlayer != null && preAdPlayer.isShowing()) {
                    return;
                }
                if (weakContext == null || weakContext.get() == null) {
                    return;
                }
                if (pauseAdPlayer != null) {
                    pauseAdPlayer.release();
                }
                pauseAdPlayer = new PauseAd();
                pauseAdPlayer.setAdListener(listener);
                pauseAdPlayer.init(weakContext.get(), adContainer.getViewParent());
                VASTAd currentVast = als.get(0);
                pauseAdPlayer.show(als);
                if (pauseAdPlayer != null) {
                    pauseAdPlayer.start();
                }
                SourceKitLogger.d("PatchOnlineVideoAdManager", "parsePauseAd sdd ");
                //暂停解析成功事件
                if (listener != null) {
                    AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.AD_PAUSED_SUCCESS;
                    AdWidgetInfo adWidgetInfo = new AdWidgetInfo("ADS_TYPE_PAUSED");
                    adWidgetInfo.setPauseType(currentVast.getAdStyle());
                    listener.onAdListener(event, adWidgetInfo);
                }
                AdRenderer.onPauseAdShow(currentVast);
            }
        } else {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "parsePauseAd  isEmpty ");
        }
    }

    /**
     * 加载暂停广告
     */
    protected void loadPauseAd(AdEntry paused) {
        // The loader is shared between calls, and a request in flight makes later calls return, so
        // only one pause request runs at a time; failures send nothing.
        SourceKitLogger.d("PatchOnlineVideoAdManager", "gePausetAd");
        if (weakContext.get() == null) return;
        AdConfigBuilder builder = new AdConfigBuilder();
        AdConfig config = builder.withManager(adManager).withType("ADS_TYPE_PAUSED").build(paused);
        if (pauseLoader == null)
            pauseLoader = new BaseLoader(weakContext.get());
        if (pauseLoader.isLoading()) return;
        pauseLoader.load(config, new BaseLoader.LoadCallback() {
            @Override
            public void onLoaded(AdInfo data) {
                parsePauseAd(data);
            }

            @Override
            public void onFailed() {

            }
        }, "pause");
    }

    protected void startVideoWidget(AdEntry entry) {
        // Creates and attaches an EntryLoader on first use. An existing loader that is loading or
        // loaded is left alone, so a repeated dispatch of the same entry does not reload it; the
        // loader gets the current picture-in-picture state before loading.
        if (weakContext.get() == null) return;
        EntryLoader loader = entry.getLoader();
        if (loader == null) {
            loader = new EntryLoader(weakContext.get(), this.ticker, adContainer, this);
            entry.setLoader(loader);
        } else if (loader.isLoading() || loader.isLoaded()) {
            return;
        }
        AdConfigBuilder builder = new AdConfigBuilder();
        AdConfig config = builder.withManager(adManager).withType("ADS_VIDEO_WIDGET").build(entry);
        loader.setPip(this.inPip);
        loader.load(config, entry, adContainer, this, adManager, ticker);
    }

    private void handleFloatEntry(final AdEntry entry) {
        weakContext.get();
    }

    private void resetEntryView() {

    }

    /**
     * Resets the counters and attaches the listener again; the ticker itself was already started
     * in startAdManager.
     */
    private void resetAndStartTicker() {
        clockCount = 0;
        lastContentSecond = 0L;
        if (ticker != null) {
            ticker.setListener(this);
        }
    }

    /**
     * Asks the content to start with the pre-roll-end tag, then resets the container and marks it
     * as not playing.
     */
    private void notifyStartPositive() {
        if (container != null) {
            AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.START_POSITIVE_REQUESTED;
            AdWidgetInfo adWidgetInfo = new AdWidgetInfo("PRE_VIDEO_END");
            AdPlayerAdapter listener = container.getListener();
            if (listener != null)
                listener.onAdListener(event,
                        adWidgetInfo);
            container.reset();
            container.setAdPlaying(false);
        }
    }

    /**
     * Ends a pre-roll: releases the player, resets AdCacheManager, starts the content, tells the
     * loaders the pre-roll ended and begins progress tracking. Any exception is printed and
     * swallowed.
     */
    private void onPreAdOver() {
        adStartTime = 0L;
        try {
            setPreAdActive(false);
            //播放结束
            if (preAdPlayer != null) {
                preAdPlayer.release();
                preAdPlayer = null;
            }

            AdCacheManager.getInstance().reset();
            //通知正片播放
            notifyStartPositive();

            if (model != null) {
                List<AdEntry> entries = this.model.getEntries();
                if (entries != null) {
                    for (AdEntry entry : entries) {
                        if (entry != null && entry.getLoader() != null)
                            entry.getLoader().onPreAdEnd();
                    }
                }
            }

            this.preAttempts = 0;
            preRunCount = 0;
            this.tryStartAdRun();
            SourceKitLogger.d("mgmiad", "PatchOnlineVideoAdManager.onPreAdOver");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls pauseAd on each loader; this is separate from the onAvPause path that the player
     * toggle uses.
     */
    private void pauseAllEntriesAds() {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null)
                entry.getLoader().pauseAd();
        }
    }

    /**
     * Releases and detaches every loader, then empties the model's entry list itself, so later
     * fan-out loops find nothing and requestPauseAd returns early.
     */
    private void clearAllMidAds() {
        if (model != null) {
            List<AdEntry> entries = this.model.getEntries();
            if (entries != null) {
                //清掉所有引用
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null) {
                        entry.getLoader().release();
                        entry.setLoader((EntryLoader) null);
                    }
                }
                entries.clear();
            }
        }
        if (pauseAdPlayer != null) {
            pauseAdPlayer.release();
            pauseAdPlayer = null;
        }
    }


    /**
     * Counterpart of pauseAllEntriesAds, calling resumeAd on each loader.
     */
    private void resumeAllEntriesAds() {
        List<AdEntry> entries = model.getEntries();
        if (null == entries) return;
        for (AdEntry entry : entries) {
            if (entry != null && entry.getLoader() != null)
                entry.getLoader().resumeAd();
        }
    }

    /**
     * 结束当前正在播放的前贴或中插广告
     */
    @Override
    public void onAdOver() {
        // A showing pre-roll (type 1) ends much as in onPreAdOver, but without the container reset
        // or the AdCacheManager reset. Any other showing roll ends as a mid roll and resets its
        // cached entry. When no roll is showing, nothing happens.
        if (preAdPlayer != null && preAdPlayer.isShowing() && preAdPlayer.getAdType() == 1) {
            preAdPlayer.release();
            preAdPlayer = null;
            if (container != null) {
                AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.START_POSITIVE_REQUESTED;
                AdWidgetInfo adWidgetInfo = new AdWidgetInfo("PRE_VIDEO_END");
                AdPlayerAdapter listener = container.getListener();
                if (listener != null)
                    listener.onAdListener(event,
                            adWidgetInfo);
                container.setAdPlaying(false);
            }

            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().onPreAdEnd();
                }
            }


            this.preAttempts = 0;
            preRunCount = 0;
            setPreAdActive(false);
            tryStartAdRun();
        } else if (preAdPlayer != null && preAdPlayer.isShowing()) {
            preAdPlayer.release();
            preAdPlayer = null;
            AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.RESUME_POSITIVE_REQUESTED;
            if (container != null) {
                AdPlayerAdapter listener = container.getListener();
                if (listener != null) {
                    if (backVastActive) {
                        listener.onAdListener(event,
                                new AdWidgetInfo("ADS_TYPE_BACK_VIDEO"));
                    } else {
                        listener.onAdListener(event,
                                new AdWidgetInfo("ADS_TYPE_VIDEO_WIDGET_MID_END"));
                    }
                    container.setAdPlaying(false);
                }
            }

            List<AdEntry> entries = model.getEntries();
            if (null != entries && entries.size() > 0) {
                for (AdEntry entry : entries) {
                    if (entry != null && entry.getLoader() != null)
                        entry.getLoader().resumeAd();
                }
            }
            // Must run before midVastList is cleared, because it reads the current ad from it.
            refreshEntryForVast();
            midVastList = null;
            midTotalTime = 0;
            midCount = 0;
            setPreAdActive(false);
        }
    }

    /**
     * 重置当前中插广告对应的点位
     */
    private void refreshEntryForVast() {
        // Finds the first entry whose ad id equals the current ad's vast aid and resets it if it
        // caches (mode above 1) and was requested; only that first match is examined. Errors are
        // printed and ignored.
        try {
            if (midVastList == null) return;
            VASTAd ad = midVastList.get(midIndex);
            if (ad == null) return;
            int itemId = ad.getVastAid();
            List<AdEntry> ents = model.getEntries();
            if (ents == null) return;
            int count = ents.size();
            for (int i = 0; i < count; i++) {
                if (itemId == ents.get(i).getAdId()) {
                    if (ents.get(i).getCacheMode() > 1 && ents.get(i).isRequested()) {
                        ents.get(i).reset();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onMidAdOver() {
        // Ends a mid or back roll: releases the player, sends the completion event, resumes the
        // loader ads and clears every roll field, backVastData included.
        adStartTime = 0L;
        if (preAdPlayer != null) {
            preAdPlayer.release();
            preAdPlayer = null;
        }
        if (midVastList != null && midVastList.size() > 0 && midVastList.get(0) != null && midVastList.get(0).getVastAdPres() != null) {
            releasePendingModel();
        }
        AdPlayerAdapter listener = null;
        if (container != null) {
            listener = container.getListener();
            container.setAdPlaying(false);
        }
        // A type 3 current entry with trigger time 0 gets ON_FOCUSHEAD_COMPLETE instead of a
        // resume request.
        if (currentEntry != null && currentEntry.getAdType() == 3
                && currentEntry.getTriggerTime() == 0.0F) {
            if (listener != null) {
                listener.onAdListener(AdPlayerAdapter.AdEvent.ON_FOCUSHEAD_COMPLETE, (AdWidgetInfoImp) null);
            }
        } else {

            if (listener != null) {
                AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.RESUME_POSITIVE_REQUESTED;
                if (backVastActive) {
                    listener.onAdListener(event,
                            new AdWidgetInfo("ADS_TYPE_BACK_VIDEO"));
                } else
                    listener.onAdListener(event,
                            new AdWidgetInfo("ADS_TYPE_VIDEO_WIDGET_MID_END"));
            }
        }
        List<AdEntry> entries = model.getEntries();
        if (null != entries && entries.size() > 0) {
            for (AdEntry entry : entries) {
                if (entry != null && entry.getLoader() != null)
                    entry.getLoader().resumeAd();
            }
        }
        backVastData = null;
        midVastList = null;
        midTotalTime = 0;
        midCount = 0;
        if (currentEntry != null) {
            currentEntry.onAdFinished();
        }
        setPreAdActive(false);
    }

    @Override
    public void onFocusDone() {
        // Stops a running countdown and then sends the first-frame event for the current roll
        // type; the 0 and false arguments do not change that event.
        if (countDownView != null && countDownView.isRunning()) {
            SourceKitLogger.d("MidVideoCountDownView", "MidVideoCountDownView getValid");
            countDownView.stop();
        }
        showCountDown(0, false);
    }

    @Override
    public void onAdResume() {
        // Same Paused-to-Running step as resumeManager, but it resumes the roll player whether or
        // not it shows and leaves the pause ad alone.
        super.onAdResume();
        if (playState == PlayState.Paused) {
            ticker.start();
            if (countDownView != null && countDownView.isRunning()) {
                countDownView.restartTimer();
            }
            playState = PlayState.Running;
        }
        if (preAdPlayer != null) {
            preAdPlayer.resume();
        }
    }

    @Override
    public void onPlayerAdEvent(EntryManager.Event e) {
        // Stamps the current pre-roll flag onto the event before AdCacheManager dispatches it.
        e.preAdPlaying = this.preAdRunning;
        AdCacheManager.getInstance().dispatchEvent(e);
    }

    @Override
    public void handleEntryEvent(EntryManager.Event e) {

    }

    @Override
    public void onAdPlayEnd() {
        // Routes through the AD_PLAY_END branch of onAdControl, so both end paths behave the same.
        onAdControl(AdPlayEvent.AD_PLAY_END, "");
    }

    @Override
    public AdManager getManager() {
        return this;
    }

    @Override
    public void onEntryAdded(AdEntry entry) {
    }

    public boolean isOpenBarrage() {
        // False when there is no container or no listener.
        if (container != null) {
            AdPlayerAdapter listener = container.getListener();
            if (listener != null) {
                return listener.isOpenBarrage();
            }
        }
        return false;
    }

    public int getClockCount() {
        return clockCount;
    }

    private void notifyAdState(boolean hasAd, String adType, float triggerTime, int duration, int countDown) {
        // hasAd true sends AD_HAS_ADS with trigger time, duration and countdown; false sends
        // AD_NO_ADS with only the tag.
        if (container == null) return;
        AdPlayerAdapter listener = container.getListener();
        if (listener != null) {
            if (hasAd) {
                AdWidgetInfo adWidgetInfo = new AdWidgetInfo(adType);
                adWidgetInfo.setTriggeringTime(triggerTime);
                adWidgetInfo.setDuration(duration);
                adWidgetInfo.setCountDown(countDown);
                listener.onAdListener(AdPlayerAdapter.AdEvent.AD_HAS_ADS, adWidgetInfo);
            } else {
                listener.onAdListener(AdPlayerAdapter.AdEvent.AD_NO_ADS, new AdWidgetInfo(adType));
            }
        }
    }

    /**
     * 前贴播放出错时通知
     */
    protected void onPlayErrorNotify() {
        // Only a pre-ad with style 5 produces AD_REQUEST_FINISH_SHOWTIME; other styles send
        // nothing.
        if (container == null || model == null) return;
        AdPlayerAdapter listener = container.getListener();
        VASTAd ad = this.model.getPreAd();
        if (null != listener && ad != null && ad.getAdStyle() == 5) {
            AdWidgetInfo adWidgetInfo = new AdWidgetInfo("PRE_VIDEO_START");
            listener.onAdListener(AdPlayerAdapter.AdEvent.AD_REQUEST_FINISH_SHOWTIME, adWidgetInfo);
        }
    }

    @Override
    public void notifyError(String videoId, int errType, String proxyUrl) {
        adErrored = true;
        // A showing pre-roll (type 1) reports through onPlayErrorNotify, and a showing mid roll
        // (type 5) is only logged.
        if (preAdPlayer != null && preAdPlayer.isShowing() && preAdPlayer.getAdType() == 1) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "ad play error and notiey start");
            this.onPlayErrorNotify();
        } else if (null != preAdPlayer && preAdPlayer.isShowing() && preAdPlayer.getAdType() == 5) {
            SourceKitLogger.d("PatchOnlineVideoAdManager", "ad play error and notiey resume");
        }

    }

    @Override
    public void onPlayerMessage(int code, Object obj) {
        // Code 206000 ends the roll by player type, like AD_PLAY_END, but handles only types 1 and
        // 5; code 600000 goes to onAdOver.
        switch (code) {
            case 206000:
                if (preAdPlayer != null && preAdPlayer.getAdType() == 1) {
                    onPreAdOver();
                } else if (preAdPlayer != null && preAdPlayer.getAdType() == 5) {
                    onMidAdOver();
                }
                break;

            case 600000:
                onAdOver();
                break;

            default:
                break;
        }
    }

    /**
     * 通知广告播放器首帧
     */
    public void showCountDown(int sec, boolean isShowCor) {
        // Needs a roll player to choose the tag: ADS_ONLINE_VIDEO for type 1 and ADS_VIDEO_WIDGET
        // for any other type.
        if (container == null || preAdPlayer == null) return;

        AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.AD_PLAYER_ON_FIRST_FRAME;
        AdPlayerAdapter listener = container.getListener();

        if (listener != null) {
            if (preAdPlayer.getAdType() == 1) {
                listener.onAdListener(event, new AdWidgetInfo("ADS_ONLINE_VIDEO"));
            } else
                listener.onAdListener(event, new AdWidgetInfo("ADS_VIDEO_WIDGET"));
        }
    }

    private void refreshPlayerSize() {
        // Full screen maps to mode "1" and anything else to "2", applied only while a pause ad is
        // showing.
        if (pauseAdPlayer != null && pauseAdPlayer.isShowing() && container != null) {
            AdPlayerAdapter listener = container.getListener();
            if (listener != null) {
                boolean isFullScreen = listener.isFullScreen();
                String screenMode = isFullScreen ? "1" : "2";
                pauseAdPlayer.setScreenMode(screenMode);
            }
        }
    }

    private boolean ensurePreAdPlayer() {
        // Creates the roll player only when none exists and the Context is alive, setting this as
        // event listener and passing the container's listener before init. Returns whether a
        // player exists after the call; callers invoke it only when the field is null, so true
        // there means a new player.
        if (preAdPlayer == null && this.weakContext != null && this.weakContext.get() != null) {
            preAdPlayer = new PasterAd();
            preAdPlayer.setEventListener(this);
            if (container != null) {
                preAdPlayer.setAdListener(container.getListener());
            }
            preAdPlayer.init(weakContext.get(), adContainer.getViewParent());
        }
        return preAdPlayer != null;
    }

    private void notifyAdStart() {

    }

    public void onFirstFrameDone() {
    }

    private void onPreFirstFrame() {
    }

    private void prepareContext(Context context) {
    }

    private void attachContainer(AdContainer adContainer) {
    }

    public void initSelf() {

    }

    @Override
    public void onAdRelease() {

    }

    @Override
    public void onAdPause() {
    }

    @Override
    public void onFloatRolled() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
