/*
 * Runs one playback session for the host. init builds a single PlayerSession and shares it with
 * the video, live and offline loaders, the URL manager, the live starter and the ad controller,
 * and all of them report through one loaderCallback. Each start method resets that session and
 * hands the request to a loader. For non-live content, state 3 from a loader runs the pre-roll and
 * state 7 starts the content; a live source-ready call starts the live starter instead. Player
 * view events set session flags, apply a pending bookmark and go out as status codes 4, 5, 9 and
 * 11, or as error "140105_<what>". The ad listener, account callback and source-prepare listener
 * are stored and also passed to any component that already exists, so it does not matter whether
 * they are set before or after init.
 */
package com.cyvenor.thirdsdk.playcore;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.authbase.VipCallback;
import com.cyvenor.ssp.play.bean.SubTitleData;
import com.cyvenor.task.HttpRequest;
import com.cyvenor.thirdsdk.playcore.ad.AdController;
import com.cyvenor.thirdsdk.playcore.ad.LiveSourceLoader;
import com.cyvenor.thirdsdk.playcore.ad.OfflinePlayLoader;
import com.cyvenor.thirdsdk.playcore.ad.PlayUrlManager;
import com.cyvenor.thirdsdk.playcore.ad.PlayerStarter;
import com.cyvenor.thirdsdk.playcore.ad.VideoSourceLoader;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.view.ImgoPlayerView;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;
import com.cyvenor.thirdsdk.playcore.utils.PlayerSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player core: it keeps one PlayerSession, loads the sources of a video (VideoSourceLoader,
 * then PlayUrlManager for the play URL), a live channel (LiveSourceLoader, PlayerStarter) or a
 * local file (OfflinePlayLoader), runs the pre-roll (AdController) once the source is ready, and
 * plays in the player view. The loaders report to it through PlayerCallback; it tells the host
 * through the MgtvPlayer listeners.
 */
public class PlayerCallbacks implements PlayerControl {

    /** State codes the loaders report: 1 loading, 2 failed, 3 source ready, 7 ad done, ... */
    public interface PlayerCallback {
        /**
         * In loaderCallback, this method, onStateChanged and onStart all go through onLoaderState,
         * so a loader may report a state through any of the three.
         */
        void onStateChange(int state);

        void onStateChanged(int state);

        void onStart(int state);

        /**
         * Besides reporting the state, this starts the live starter when the session is live.
         */
        void onSourceReady(int state);

        void onStatus(int status);

        void onEvent(int event);

        void onFlag(int flag);

        void onInfo(int info);

        /**
         * Every error is stored on the session and sent to the error listener; codes beginning
         * with "11" also reach the auth result listener.
         */
        void onError(String code, String message);

        /**
         * Lets loaders read the session's full-screen flag; it is false before init.
         */
        boolean isFullScreen();
    }

    /** Adjusts the content's volume (0..1) before it is applied. */
    public interface VolumeProcess {
        /**
         * setMute calls this with 0 when muted or 1 when unmuted, and its return value is what
         * reaches the video view.
         */
        float process(float volume);
    }

    private final Context context;
    private final MgtvPlayerView playerView;
    /**
     * Created once by init and kept across plays; each start method resets its state instead of
     * replacing it. It is null until init, so most getters fall back to false, 0 or null.
     */
    private PlayerSession session;
    private VideoSourceLoader videoLoader;
    private LiveSourceLoader liveLoader;
    private OfflinePlayLoader offlineLoader;
    private PlayUrlManager urlManager;
    private PlayerStarter liveStarter;
    private AdController adController;
    private Activity activity;
    /**
     * Page type kept so that init can pass it to the video loader and the ad controller; setFrom
     * with "live" after init also marks the session live.
     */
    private String from;
    /**
     * When true, a user pause also pauses the pre-roll ad.
     */
    private boolean requestPauseAd;
    private boolean supportOrientation;
    private boolean supportScreenMode;
    private boolean locked;
    private boolean muted;
    private boolean pausedByUser;
    private boolean bufferStatus;
    private boolean jumpBeforeOrEnd;
    private float playSpeed = 1.0F;
    /**
     * Position in ms that the next onPrepared seeks to once and then clears to 0; a value of 0 or
     * less means no bookmark.
     */
    private int bookmark;
    /**
     * -1 means unset: startPlayer then keeps the session's own definition, and
     * getDefaultDefinition falls back to PlayerSettings.
     */
    private int defaultDefinition = -1;
    /**
     * -1 means no subtitle has been chosen, so getCurrentSubtitleSource returns null.
     */
    private int subtitle = -1;
    private VolumeProcess volumeProcess;
    private SourcePrepareListener sourcePrepareListener;
    private PlayStatusChangeListener statusListener;
    private ScreenOrientationListener orientationListener;
    private MgtvPlayerListener.AuthResultListener authResultListener;
    private MgtvPlayerListener.AdListener adListener;
    private MgtvPlayerListener.AdStopListener adStopListener;
    private MgtvPlayerListener.VideoListener videoListener;
    private MgtvPlayerListener.ErrorListener errorListener;
    private MgSspAccountCallback accountCallback;
    private VipCallback vipCallback;

    /**
     * One callback shared by every loader, the live starter and the ad controller. It exists from
     * construction, so init can hand it out at once, and it checks for a missing session wherever
     * it reads one.
     */
    private final PlayerCallback loaderCallback = new PlayerCallback() {
        @Override
        public void onStateChange(int state) {
            onLoaderState(state);
        }

        @Override
        public void onStateChanged(int state) {
            onLoaderState(state);
        }

        @Override
        public void onStart(int state) {
            onLoaderState(state);
        }

        @Override
        public void onSourceReady(int state) {
            // onLoaderState never runs the pre-roll for a live session, so live playback is
            // started here instead.
            if (session != null && session.live && liveStarter != null) {
                liveStarter.startPlayback();
            }
            notifyStatus(state);
        }

        @Override
        public void onStatus(int status) {
            notifyStatus(status);
        }

        @Override
        public void onEvent(int event) {
            notifyStatus(event);
        }

        @Override
        public void onFlag(int flag) {
            notifyStatus(flag);
        }

        @Override
        public void onInfo(int info) {
            notifyStatus(info);
        }

        @Override
        public void onError(String code, String message) {
            // Stored on the session so that holders of getPlayerData can see the last failure.
            if (session != null) {
                session.lastError = code;
                session.errorMessage = message;
            }
            // For example, code "110001" goes to both the auth listener and the error listener,
            // while "140105_1" goes only to the error listener.
            if (code != null && code.startsWith("11") && authResultListener != null) {
                authResultListener.onAuthResult(code, message);
            }
            if (errorListener != null) {
                errorListener.onError(code, message);
            }
        }

        @Override
        public boolean isFullScreen() {
            return session != null && session.fullScreen;
        }
    };

    public PlayerCallbacks(Context context, MgtvPlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    @Override
    public void init() {
        // A second call keeps the existing session and components, so every start method can call
        // init first.
        if (session != null) {
            return;
        }
        session = new PlayerSession();
        // Uses the constructor's context when it is an Activity; otherwise it uses the one given
        // to setActivity, which may still be null at this point.
        session.context = context instanceof Activity ? (Activity) context : activity;
        session.playerView = playerView;
        // A single HttpRequest serves as both the session's HTTP client and its task starter.
        HttpRequest http = new HttpRequest(context);
        session.httpClient = http;
        session.taskStarter = http;
        videoLoader = new VideoSourceLoader(context, session, playerView);
        videoLoader.setListener(loaderCallback);
        // An unset page type is passed on as an empty string.
        videoLoader.setPageType(from == null ? "" : from);
        if (sourcePrepareListener != null) {
            videoLoader.setAdListener(sourcePrepareListener);
        }
        liveLoader = new LiveSourceLoader(context, session, playerView);
        liveLoader.setListener(loaderCallback);
        offlineLoader = new OfflinePlayLoader(context, session, playerView);
        offlineLoader.setListener(loaderCallback);
        urlManager = new PlayUrlManager(context, session, playerView);
        urlManager.setListener(loaderCallback);
        liveStarter = new PlayerStarter(context, session, playerView);
        liveStarter.setListener(loaderCallback);
        // The ad controller gets the page type, state callback and stored listeners before
        // initViews is called.
        adController = new AdController(playerView, session);
        adController.setFrom(from);
        adController.setStateListener(loaderCallback);
        if (adListener != null) {
            adController.setAdListener(adListener);
        }
        if (accountCallback != null) {
            adController.setAccountCallback(accountCallback);
        }
        adController.initViews();
        // Lets code that holds the session start URL playback through urlManager without holding a
        // reference to it.
        session.urlStarter = new Runnable() {
            @Override
            public void run() {
                urlManager.startPlay();
            }
        };
        // Player events are wired only if the view already has a video player when init runs; init
        // does not run again while the session exists.
        if (playerView.getVideoPlayer() != null) {
            playerView.getVideoPlayer().setPlayerEventListener(new ImgoPlayerView.PlayerEventListener() {
                @Override
                public void onPrepared() {
                    session.videoPrepared = true;
                    session.isVideoPrepare = true;
                    // A bookmark is applied once the video is prepared and then cleared, so a
                    // later prepare does not seek again. For example, setBookmark(90000) seeks to
                    // 90 s on the first onPrepared, and the bookmark is 0 afterwards.
                    if (bookmark > 0) {
                        seekTo(bookmark);
                        bookmark = 0;
                    }
                    if (videoListener != null) {
                        videoListener.onVideoPrepared();
                    }
                    // Player events reach the status listener as 4 prepared, 5 started, 9 paused
                    // and 11 completed.
                    notifyStatus(4);
                }

                @Override
                public void onStart() {
                    session.isStarted = true;
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                    notifyStatus(5);
                }

                @Override
                public void onPause() {
                    if (videoListener != null) {
                        videoListener.onVideoPause();
                    }
                    notifyStatus(9);
                }

                @Override
                public void onCompletion() {
                    if (videoListener != null) {
                        videoListener.onVideoComplete();
                    }
                    notifyStatus(11);
                }

                @Override
                public void onError(int what, int extra) {
                    // Player errors take the same path as loader errors, so they are stored on the
                    // session and reach the same listeners. For example, what=1 and extra=-1004
                    // give code "140105_1" with message "-1004".
                    loaderCallback.onError("140105_" + what, String.valueOf(extra));
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }
            });
        }
    }

    /** A loader moved on: the source is ready (run the pre-roll), the ad is done (play). */
    private void onLoaderState(int state) {
        // States that arrive before init are dropped entirely, including the status notification.
        if (session == null) {
            return;
        }
        // State 3 (source ready) starts the pre-roll, but not for a live session or when the
        // session already marks the ad as started.
        if (state == 3 && !session.adStarted && !session.live) {
            if (adController != null) {
                adController.playAd2();
            }
        } else if (state == 7) {
            // State 7 (ad done) resumes the content unless it is already playing or the user
            // paused it. A session whose play has already started only needs the view's play;
            // otherwise session.play() begins playback.
            ImgoPlayerView video = playerView.getVideoPlayer();
            if (video != null && !video.isPlaying() && !pausedByUser) {
                if (session.playStarted) {
                    video.play();
                } else {
                    session.play();
                }
            }
        }
        // Every state, whether handled above or not, is also forwarded to the status listener.
        notifyStatus(state);
    }

    /**
     * Status codes are dropped when no status listener is set.
     */
    private void notifyStatus(int status) {
        if (statusListener != null) {
            statusListener.onPlayStatusChanged(status);
        }
    }

    // ---- what is played ----

    @Override
    public void setFrom(String from) {
        this.from = from;
        if (session != null) {
            // Only the exact value "live" marks the session live; any other value, including null,
            // clears the flag.
            session.live = "live".equals(from);
        }
        if (adController != null) {
            adController.setFrom(from);
        }
    }

    @Override
    public void setRequestPauseAd(boolean requestPauseAd) {
        this.requestPauseAd = requestPauseAd;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        // A null activity is still stored but does not replace the session's context.
        if (session != null && activity != null) {
            session.context = activity;
        }
    }

    /** Plays a video: its play sources are requested, then the pre-roll, then the content. */
    @Override
    public void startPlayer(String videoId, String clipId) {
        init();
        // Clears the previous play's state on the reused session before the new request goes out.
        session.resetState();
        session.live = false;
        session.localPlay = false;
        session.videoId = videoId;
        pausedByUser = false;
        // A definition set through setDefaultDefinition overrides the session's own; -1 leaves the
        // session's value unchanged.
        if (defaultDefinition >= 0) {
            session.definition = defaultDefinition;
        }
        videoLoader.requestSource(context, videoId, clipId);
    }

    @Override
    public void startLivePlayer(String liveId, String userId) {
        init();
        session.resetState();
        session.live = true;
        session.localPlay = false;
        session.videoId = liveId;
        pausedByUser = false;
        // Live starts leave the definition alone and hand both ids to the live loader; its
        // onSourceReady report then starts playback.
        liveLoader.requestSource(liveId, userId);
    }

    /** Plays a downloaded file: its path, or a downloaded content's id. */
    @Override
    public void startLocalPlayer(String path) {
        init();
        session.resetState();
        session.live = false;
        session.localPlay = true;
        pausedByUser = false;
        // Paths that start with "/" or "file:" are played directly; anything else, including null,
        // is passed to the offline loader as a downloaded content id. For example, "/data/v.mp4"
        // plays at once, while "12345" is looked up first.
        if (path != null && (path.startsWith("/") || path.startsWith("file:"))) {
            session.playUrl = path;
            session.videoName = "";
            session.play();
        } else {
            offlineLoader.loadContent(path);
        }
    }

    // ---- playback ----

    @Override
    public void play() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            video.play();
        }
    }

    @Override
    public void playByUser() {
        // Clears the user-pause flag so that onResume and the end of the pre-roll may resume
        // playback again.
        pausedByUser = false;
        play();
    }

    @Override
    public void start() {
        // Same as play; it leaves pausedByUser unchanged.
        play();
    }

    @Override
    public void pause() {
        // Set before pausing so that onResume and the ad-done state do not restart the video.
        pausedByUser = true;
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            video.pause();
        }
        // The pre-roll is paused only when pause ads were requested and a pre-roll exists.
        if (requestPauseAd && session != null && session.preRollAd != null) {
            session.preRollAd.pauseByUser();
        }
    }

    @Override
    public void stop() {
        // Stops the ad controller, then the video. The ad-stop listener hears only about an ad
        // that had started and not yet finished.
        if (adController != null) {
            adController.stop();
        }
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            video.stop();
        }
        if (adStopListener != null && session != null && session.adStarted && !session.adFinished) {
            adStopListener.onAdStop();
        }
    }

    @Override
    public void release() {
        // Stops first, so the ad-stop listener can still fire, then releases the video and
        // finishes and drops the pre-roll.
        stop();
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            video.release();
        }
        if (session != null && session.preRollAd != null) {
            session.preRollAd.finish();
            session.preRollAd = null;
        }
    }

    @Override
    public void seekTo(int positionMs) {
        if (session != null) {
            // The position is recorded on the session even when the view has no controller to seek
            // with yet.
            session.seekPosition = positionMs;
            session.seekTarget = positionMs;
        }
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null && video.mVideoView.getController() != null) {
            video.mVideoView.getController().seekTo(positionMs);
        }
    }

    @Override
    public void onPause() {
        // Lifecycle pause: it pauses only a playing video and leaves pausedByUser unchanged, so
        // onResume can resume it.
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null && video.isPlaying()) {
            video.pause();
        }
        if (session != null && session.preRollAd != null) {
            session.preRollAd.noticeActivityStatus(false);
        }
    }

    @Override
    public void onResume() {
        if (session != null && session.preRollAd != null) {
            session.preRollAd.noticeActivityStatus(true);
        }
        // A pause made by the user survives a trip to the background and back.
        if (!pausedByUser) {
            play();
        }
    }

    @Override
    public void onActivityStart(boolean isUserList) {
        if (session != null) {
            session.videoVisible = true;
        }
        // Only a start flagged isUserList also resumes playback; otherwise only the visibility
        // flag changes.
        if (isUserList) {
            onResume();
        }
    }

    @Override
    public void onActivityStop() {
        if (session != null) {
            session.videoVisible = false;
        }
        // Marks the video hidden, then pauses it as onPause does.
        onPause();
    }

    // ---- state ----

    @Override
    public boolean isPlaying() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        return video != null && video.isPlaying();
    }

    @Override
    public boolean isPreview() {
        return session != null && session.previewing;
    }

    @Override
    public boolean isLocalPlay() {
        return session != null && session.localPlay;
    }

    @Override
    public boolean isFullScreen() {
        return session != null && session.fullScreen;
    }

    /** Whether the 3x play speed is offered (the codec settings allow it). */
    @Override
    public boolean isSupport3X() {
        // Any codec mode other than 1 allows 3x speed.
        return PlayerSettings.getCodecMode() != 1;
    }

    @Override
    public int getCurrentPosition() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        return video != null ? video.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferingPosition() {
        // Returns the play position, the same value as getCurrentPosition.
        return getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        int duration = getVideoDuration();
        // Computed from the play position over the duration, capped at 100, and 0 when the
        // duration is not known. For example, 30000 ms of 120000 gives 25.
        return duration > 0 ? Math.min(100, getCurrentPosition() * 100 / duration) : 0;
    }

    @Override
    public int getVideoDuration() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        return video != null ? video.getDuration() : 0;
    }

    /** Milliseconds a preview may be watched (0: no preview limit). */
    @Override
    public int getVideoPreDuration() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        return video != null ? video.getJustLookDuration() : 0;
    }

    @Override
    public int getRealDuration() {
        ImgoPlayerView video = playerView.getVideoPlayer();
        // Reads the duration from the inner video view, whereas getVideoDuration asks the player.
        return video != null ? video.mVideoView.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return session != null ? session.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return session != null ? session.getVideoHeight() : 0;
    }

    @Override
    public int getAdTotalDuration() {
        // A zero or negative offset is reported as 0.
        return session != null && session.adTimeOffset > 0 ? session.adTimeOffset : 0;
    }

    @Override
    public int getDefaultDefinition() {
        // Uses the definition set through setDefaultDefinition when it is 0 or more; otherwise it
        // uses the value from PlayerSettings.getDefinition(0).
        return defaultDefinition >= 0 ? defaultDefinition : PlayerSettings.getDefinition(0);
    }

    @Override
    public void setDefaultDefinition(int definition) {
        this.defaultDefinition = definition;
    }

    /** Plays the chosen definition's router of the current video. */
    @Override
    public void changeDefinition(int definition) {
        // Nothing happens before the sources are loaded or when no router has the requested
        // definition.
        if (session == null || session.videoSources == null || urlManager == null) {
            return;
        }
        // The first router with a matching definition is used. The target definition and the
        // changing flag are set before the URL manager switches.
        for (com.rallerel.imgo.net.entity.PlayerAuthRouterEntity router : session.videoSources) {
            if (router != null && router.definition == definition) {
                session.targetDefinition = definition;
                session.definitionChanging = true;
                urlManager.changeDefinition(false, router);
                return;
            }
        }
    }

    @Override
    public Map<Integer, Long> getDefinitionSizeMap() {
        // Each known definition maps to a size of 0; before init the map is empty.
        Map<Integer, Long> map = new HashMap<>();
        if (session != null) {
            List<Integer> defs = session.definitions;
            for (Integer d : defs) {
                map.put(d, 0L);
            }
        }
        return map;
    }

    @Override
    public PlayerSession getPlayerData() {
        // Returns the session object itself, and null before init.
        return session;
    }

    @Override
    public View getDisplayView() {
        return playerView;
    }

    @Override
    public float getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void setPlaySpeed(float speed) {
        this.playSpeed = speed;
    }

    @Override
    public void setMute(boolean mute) {
        // The volume is 1 or 0, passed through volumeProcess when one is set; without a video
        // player, only the flag is kept.
        this.muted = mute;
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            float volume = mute ? 0f : 1f;
            video.setVolume(volumeProcess != null ? volumeProcess.process(volume) : volume);
        }
    }

    @Override
    public void setBookmark(int positionMs) {
        // The next onPrepared applies this position once.
        this.bookmark = positionMs;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        ImgoPlayerView video = playerView.getVideoPlayer();
        if (video != null) {
            video.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setBufferStatus(boolean bufferStatus) {
        this.bufferStatus = bufferStatus;
    }

    @Override
    public void setJumpBeforeOrEnd(boolean jump) {
        this.jumpBeforeOrEnd = jump;
    }

    @Override
    public void switchFullScreen(boolean fullScreen) {
        // Updates the session flag first, then the ad controller; the orientation listener is told
        // only when screen mode changes are supported.
        if (session != null) {
            session.fullScreen = fullScreen;
        }
        if (adController != null) {
            adController.setFullScreen(fullScreen);
        }
        if (orientationListener != null && supportScreenMode) {
            orientationListener.onScreenOrientationChanged(fullScreen);
        }
    }

    @Override
    public void switchFullscreenByAd(boolean fullScreen) {
        // Ad-driven switches take the same path as user switches.
        switchFullScreen(fullScreen);
    }

    @Override
    public void noticeAdScreenChange(boolean fullAd) {
        // Does nothing while there is no pre-roll.
        if (session != null && session.preRollAd != null) {
            if (fullAd) {
                session.preRollAd.noticeFullScreen();
            } else {
                session.preRollAd.noticeHarlfScreen();
            }
        }
    }

    @Override
    public void lockScreen(boolean lock) {
        this.locked = lock;
    }

    @Override
    public void setSupportChangeOrientation(boolean support) {
        this.supportOrientation = support;
    }

    @Override
    public void setSupportChangeScreenMode(boolean support) {
        this.supportScreenMode = support;
    }

    @Override
    public void switchSubtitleSource(int position) {
        this.subtitle = position;
    }

    /** No subtitle track is offered by the sources. */
    @Override
    public SubTitleData getCurrentSubtitleSource() {
        // Any position of 0 or more gives a SubTitleData for it; the value is -1 until
        // switchSubtitleSource is called.
        return subtitle >= 0 ? new SubTitleData(subtitle) : null;
    }

    @Override
    public void adClick() {
        // The ad click is reported to the host as a full-screen click.
        if (adListener != null) {
            adListener.onClickFullScreen();
        }
    }

    // ---- listeners ----

    @Override
    public void setVolumeProcess(VolumeProcess volumeProcess) {
        this.volumeProcess = volumeProcess;
    }

    @Override
    public void setSspAccountCallback(MgSspAccountCallback callback) {
        // Stored for init and passed on at once if the ad controller already exists.
        this.accountCallback = callback;
        if (adController != null) {
            adController.setAccountCallback(callback);
        }
    }

    @Override
    public void setSspVipCallback(VipCallback callback) {
        this.vipCallback = callback;
    }

    @Override
    public void setSourcePrepareListener(SourcePrepareListener listener) {
        // Stored for init and passed on at once if the video loader already exists.
        this.sourcePrepareListener = listener;
        if (videoLoader != null) {
            videoLoader.setAdListener(listener);
        }
    }

    @Override
    public void setPlayStatusChangeListener(PlayStatusChangeListener listener) {
        // Applies from the next status on; earlier statuses are not replayed.
        this.statusListener = listener;
    }

    @Override
    public void setScreenOrientationChangeListener(ScreenOrientationListener listener) {
        this.orientationListener = listener;
    }

    @Override
    public void setAuthResultListener(MgtvPlayerListener.AuthResultListener listener) {
        this.authResultListener = listener;
    }

    @Override
    public void setAdListener(MgtvPlayerListener.AdListener listener) {
        // Stored for init and passed on at once if the ad controller already exists.
        this.adListener = listener;
        if (adController != null) {
            adController.setAdListener(listener);
        }
    }

    @Override
    public void setAdStopListener(MgtvPlayerListener.AdStopListener listener) {
        this.adStopListener = listener;
    }

    @Override
    public void setVideoListener(MgtvPlayerListener.VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setErrorListener(MgtvPlayerListener.ErrorListener listener) {
        this.errorListener = listener;
    }
}
