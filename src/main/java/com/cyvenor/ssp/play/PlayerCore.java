/*
 * Wraps one MgtvPlayer for an activity: init checks the SDK's authorization, builds the player and
 * a FrameLayout around its display view, and bindPlayer connects the player's callbacks to the
 * page's listeners. prepare then hands a video and content id to the player. The forwarded
 * callbacks, pause, stop, release and setPlayState all write the shared playState field, which the
 * tap handler, backToFront and onVisibilityChanged read. Methods that touch the player check it
 * for null, so calls made before a successful init do nothing. Settings such as from,
 * requestPauseAd, supportChangeOrientation and the account callback are kept in fields, so values
 * set before init are applied when the player is built; bookmark is applied in prepare.
 */
package com.cyvenor.ssp.play;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.AdControlListener;
import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.auth.AuthHelper;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.control.GestureVideoController;
import com.cyvenor.ssp.play.playsdk.PlayListener;
import com.cyvenor.ssp.play.playsdk.PlayerVideoInfo;
import com.cyvenor.thirdsdk.MgtvPlayer;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayStatusChangeListener;
import com.cyvenor.thirdsdk.playcore.ScreenOrientationListener;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.teltenix.ssp.AdError;

/**
 * The SSP pages' player: one {@link MgtvPlayer} (play sources, pre-roll, content) in a display view
 * with the page's controller over it, and the page's listeners. Play states: 1 preparing,
 * 4 prepared, 5 playing, 9 paused, 11 completed, 16 an error overlay is shown (playback held).
 */
public class PlayerCore {

    /** The message that ends the loading phase before the first video. */
    public static final int START_PLAY = 100088;

    /**
     * Null until init passes authorization; it is never reset to null here, not even by release.
     */
    private MgtvPlayer player;
    private Activity activity;
    /**
     * Built in init with the player's view as the first child; setVideoController lays the
     * controller over it, and a tap on it toggles pause and play.
     */
    private FrameLayout displayView;
    private GestureVideoController videoController;
    private MediaInfo mediaInfo;
    /**
     * Kept so that a value set before init reaches the player in init; prepare also uses it as the
     * first argument of DeviceUtil.setPlaySource.
     */
    private String from;
    private boolean requestPauseAd;
    private boolean supportChangeOrientation;
    /**
     * Starts at 0 (the int default) and returns to 0 after stop or release, so 0 reads as "nothing
     * prepared or stopped" in stop and onVisibilityChanged.
     */
    private int playState;
    /**
     * Milliseconds; prepare sends it to the player only when it is above 0, and it stays set for
     * later prepare calls until setBookmark changes it.
     */
    private int bookmark;
    private boolean fullScreen;
    /**
     * Set by a tap that pauses; cleared by a tap that resumes, by prepare and by
     * setAutoPlayClicked(true); while true, backToFront does not resume.
     */
    private boolean pausedByUser;
    private boolean visible = true;
    /**
     * False from prepare until the pre-roll or the content starts; onVisibilityChanged uses it to
     * tell whether hiding interrupted playback before anything began.
     */
    private boolean started;
    /**
     * Raised only by onVisibilityChanged and cleared by the next prepare; the page reads it
     * through isInterruptBeforeAd.
     */
    private boolean interruptBeforeAd;
    private boolean autoPlayClicked;
    private boolean playClicked;
    private String lob;
    private String position;
    private String curPlayIndex;
    private MgSspAccountCallback accountCallback;
    private AdControlListener adControlListener;
    private SourcePrepareListener sourcePrepareListener;

    private PlayListener.OnAuthorizeResultListener authorizeResultListener;
    private PlayListener.OnErrorListener errorListener;
    private PlayListener.OnAdPreparedListener adPreparedListener;
    private PlayListener.OnAdStartPlayingListener adStartPlayingListener;
    private PlayListener.OnAdCountdownListener adCountdownListener;
    private PlayListener.OnAdCompleteListener adCompleteListener;
    private PlayListener.OnVideoPreparingListener videoPreparingListener;
    private PlayListener.OnVideoPreparedListener videoPreparedListener;
    private PlayListener.OnVideoStartPlayingListener videoStartPlayingListener;
    private PlayListener.OnVideoStartedListener videoStartedListener;
    private PlayListener.OnVideoPausedListener videoPausedListener;
    private PlayListener.OnVideoStoppedListener videoStoppedListener;
    private PlayListener.OnVideoCompleteListener videoCompleteListener;
    private PlayListener.OnVideoLoadingListener videoLoadingListener;
    private PlayListener.OnVideoSizeChangedListener videoSizeChangedListener;

    /**
     * Builds the player for the activity. "0" when ready; otherwise the SDK's authorization code
     * (the SDK must be initialized and the channel let in).
     */
    public String init(Activity activity) {
        // Without an activity nothing is built and no field changes; the caller gets a code other
        // than "0".
        if (activity == null) {
            return "100000";
        }
        // An application context that is already set is kept; only a missing one is filled from
        // this activity.
        if (BaseApplication.getContext() == null) {
            BaseApplication.setContext(activity.getApplicationContext());
        }
        // AuthHelper.init runs only when the SDK is not yet available, and availability is checked
        // again after it; if it still fails, the auth result is returned as a string and player
        // stays null.
        if (!AuthManager.getInstance().isAvailable()) {
            AuthHelper.init();
            if (!AuthManager.getInstance().isAvailable()) {
                return String.valueOf(AuthManager.getInstance().getAuthResult());
            }
        }
        // Fields are assigned only once authorization has passed, so a failed init leaves an
        // earlier player and activity in place.
        this.activity = activity;
        player = new MgtvPlayer(activity);
        player.setFrom(from);
        player.setRequestPauseAd(requestPauseAd);
        player.init(activity);
        player.setActivity(activity);
        player.setSupportChangeOrientation(supportChangeOrientation);
        player.setSupportChangeScreenMode(true);
        displayView = new FrameLayout(activity);
        // The player may give no view; displayView is then created empty and still returned by
        // getDisplayView.
        View video = player.getDisPlayView();
        if (video != null) {
            displayView.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // In state 9 a tap resumes. In states 0, 1, 4, 11 and 16, and during loading, a tap does
        // nothing: for example, after completion (11) it neither pauses nor restarts.
        displayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pausedByUser = true;
                    pause();
                } else if (playState == 9) {
                    pausedByUser = false;
                    play();
                }
            }
        });
        // Listeners are attached after the views are built; since each callback reads the listener
        // fields when it fires, setters called after init still take effect.
        bindPlayer();
        return "0";
    }

    /**
     * Connects the player's callbacks to the page's listeners. Each callback checks its listener
     * for null at call time, so an event with no listener set is dropped. The only state these
     * callbacks write is playState and started.
     */
    private void bindPlayer() {
        player.setOnAuthResultListener(new MgtvPlayerListener.AuthResultListener() {
            @Override
            public void onAuthResult(String code, String message) {
                if (authorizeResultListener != null) {
                    authorizeResultListener.onAuthorizeResult(code, message);
                }
            }
        });
        player.setOnErrorListener(new MgtvPlayerListener.ErrorListener() {
            @Override
            public void onError(String code, String message) {
                if (errorListener != null) {
                    // Only the code is passed on; the SDK's message is not.
                    errorListener.onError(code);
                }
            }
        });
        player.setOnVideoListener(new MgtvPlayerListener.VideoListener() {
            @Override
            public void onVideoPrepared() {
                // These four callbacks drive playState through 4 (prepared), 5 (playing), 9
                // (paused) and 11 (completed).
                playState = 4;
                if (videoPreparedListener != null) {
                    videoPreparedListener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoStart() {
                playState = 5;
                // Set on content start as well as on ad start, so hiding the page after either no
                // longer counts as an interruption.
                started = true;
                if (videoStartedListener != null) {
                    videoStartedListener.OnVideoStarted();
                }
                if (videoStartPlayingListener != null) {
                    // Always passes true.
                    videoStartPlayingListener.onVideoStartPlaying(true);
                }
            }

            @Override
            public void onVideoPause() {
                playState = 9;
                if (videoPausedListener != null) {
                    videoPausedListener.OnVideoPaused();
                }
            }

            @Override
            public void onVideoComplete() {
                playState = 11;
                if (videoCompleteListener != null) {
                    videoCompleteListener.onVideoComplete();
                }
            }
        });
        player.setOnAdListener(new MgtvPlayerListener.AdListener() {
            @Override
            public void onAdPrepare() {
                if (adPreparedListener != null) {
                    adPreparedListener.onAdPrepared();
                }
            }

            @Override
            public void onAdStartPlayering() {
                started = true;
                if (adStartPlayingListener != null) {
                    adStartPlayingListener.onAdStartPlaying();
                }
            }

            @Override
            public void onAdComplete() {
                if (adCompleteListener != null) {
                    adCompleteListener.onAdComplete();
                }
            }

            // An empty pre-roll and a failed one are both reported as ad complete, so the page
            // sees a single end-of-ad event however the pre-roll ends.
            @Override
            public void onAdEmpty() {
                if (adCompleteListener != null) {
                    adCompleteListener.onAdComplete();
                }
            }

            @Override
            public void onAdError(AdError error) {
                if (adCompleteListener != null) {
                    adCompleteListener.onAdComplete();
                }
            }

            @Override
            public void onAdSizeChanged(int width, int height) {
                // The ad's size goes to the page's video size listener; the player sets no other
                // size callback here.
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onClickFullScreen() {
                if (adControlListener != null) {
                    adControlListener.onFullScreenClick();
                }
            }

            @Override
            public void onClickBack() {
                if (adControlListener != null) {
                    adControlListener.onBack();
                }
            }
        });
        player.setPlayStatusChangeListener(new PlayStatusChangeListener() {
            @Override
            public void onPlayStatusChanged(int status) {
                // Only status 1 is forwarded, as loading at 0 percent; every other status is
                // ignored.
                if (status == 1 && videoLoadingListener != null) {
                    videoLoadingListener.onVideoLoading(0);
                }
            }
        });
        player.setScreenOrientationChangeListener(new ScreenOrientationListener() {
            @Override
            public void onScreenOrientationChanged(boolean full) {
                // Orientation changes coming from the player only update local state; unlike
                // switchFullScreenV2, they do not call back into the player.
                applyFullScreen(full);
            }
        });
        player.setOnSourcePrepareListener(new SourcePrepareListener() {
            @Override
            public void onSourcePrepared(boolean success, String code, String message) {
                if (sourcePrepareListener != null) {
                    sourcePrepareListener.onSourcePrepared(success, code, message);
                }
            }
        });
        // An account callback stored before init reaches the player here; setSspAccountCallback
        // passes later ones on directly.
        if (accountCallback != null) {
            player.setSspAccountCallback(accountCallback);
        }
    }

    /** Plays the media: its play sources are requested, then the pre-roll, then the video. */
    public void prepare(Activity activity, MediaInfo mediaInfo, String token) {
        // Does nothing before init, or when the media or its video id is missing; the previous
        // mediaInfo is then kept.
        if (player == null || mediaInfo == null || TextUtils.isEmpty(mediaInfo.videoId)) {
            return;
        }
        this.activity = activity;
        this.mediaInfo = mediaInfo;
        // An empty token or play source is not sent, so values stored earlier in DeviceUtil stay
        // in effect.
        if (!TextUtils.isEmpty(token)) {
            DeviceUtil.setToken(token);
        }
        if (!TextUtils.isEmpty(mediaInfo.playSource)) {
            DeviceUtil.setPlaySource(from, mediaInfo.playSource);
        }
        // lob is sent again for each video, not only in setLob.
        if (!TextUtils.isEmpty(lob)) {
            VideoSDKReport.getInstance().updateFdParams(lob);
        }
        VideoSDKReport.getInstance().setVideoId(mediaInfo.videoId);
        VideoSDKReport.getInstance().setContentId(mediaInfo.contentId);
        // Per-video flags are reset before the preparing listener fires, so the listener already
        // sees state 1 and no pending interruption.
        playState = 1;
        started = false;
        interruptBeforeAd = false;
        pausedByUser = false;
        if (videoPreparingListener != null) {
            videoPreparingListener.OnVideoPreparing();
        }
        player.setActivity(activity);
        if (bookmark > 0) {
            player.setBookmark(bookmark);
        }
        // Starts the chain that ends in the video and ad callbacks bound in bindPlayer.
        player.startPlayer(mediaInfo.videoId, mediaInfo.contentId);
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            // playState becomes 9 at once, without waiting for onVideoPause, so a tap right after
            // a pause already resumes.
            player.pause();
            playState = 9;
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            // The stopped listener fires only when something was active; stopping twice, or before
            // any prepare, fires it once or not at all.
            if (playState != 0 && videoStoppedListener != null) {
                videoStoppedListener.OnVideoStopped();
            }
            playState = 0;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
        // The state is reset even when there is no player.
        playState = 0;
    }

    public boolean isPlaying() {
        // Asks the player itself rather than playState, which can lag behind the player.
        return player != null && player.isPlaying();
    }

    public int getPlayerStatus() {
        return playState;
    }

    /** Sets the page's play state; an error overlay (16) or a finished video (11) holds playback. */
    public void setPlayState(int state) {
        this.playState = state;
        if (videoController != null) {
            videoController.setPlayState(state);
        }
        // Calls the player directly rather than pause(), so the stored state stays 16 or 11
        // instead of being overwritten with 9.
        if ((state == 16 || state == 11) && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public View getDisplayView() {
        return displayView;
    }

    public void setVideoController(GestureVideoController controller) {
        // The old controller is removed only if it is still a child of displayView. The new one is
        // added only after init and only when it has no parent; a controller held by another
        // parent is stored but not shown.
        if (videoController != null && videoController.getParent() == displayView && displayView != null) {
            displayView.removeView(videoController);
        }
        this.videoController = controller;
        if (controller != null && displayView != null && controller.getParent() == null) {
            displayView.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public PlayerVideoInfo getCurrentVideoInfo() {
        // Null before init or before a prepare has stored the media; preview and the definition
        // sizes are read from the player on each call.
        if (player == null || mediaInfo == null) {
            return null;
        }
        PlayerVideoInfo info = new PlayerVideoInfo();
        info.videoId = mediaInfo.videoId;
        info.preview = player.isPreview();
        info.mDefinitionSizeMap = player.getDefinitionSizeMap();
        return info;
    }

    public int getCurrentResolution() {
        // 0 when there is no player.
        return player == null ? 0 : player.getCurrentDefinition();
    }

    /** The play authorization of the current video (its users, sources, preview). */
    public Object getAuthData() {
        // Null without a player or without player data.
        return player == null || player.getPlayerData() == null ? null : player.getPlayerData().authData;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Tells the player first, then updates the local flag, orientation and ad listener.
     */
    public void switchFullScreenV2(boolean full) {
        if (player != null) {
            player.switchFullScreen(full);
        }
        applyFullScreen(full);
    }

    /**
     * Returns early when the mode is unchanged, so repeated calls from the page and from the
     * player notify the listener only once. Sensor landscape lets the device choose either
     * landscape side; leaving full screen forces portrait.
     */
    private void applyFullScreen(boolean full) {
        if (fullScreen == full) {
            return;
        }
        fullScreen = full;
        if (supportChangeOrientation && activity != null) {
            activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (adControlListener != null) {
            adControlListener.onScreenChanged(full);
        }
    }

    public void setSupportChangeOrientation(boolean support) {
        // Stored for a later init and also passed to a live player.
        this.supportChangeOrientation = support;
        if (player != null) {
            player.setSupportChangeOrientation(support);
        }
    }

    public void setSspAccountCallback(MgSspAccountCallback callback) {
        // Stored so that bindPlayer can pass it on if init runs later.
        this.accountCallback = callback;
        if (player != null) {
            player.setSspAccountCallback(callback);
        }
    }

    // ---- the page's life cycle ----

    public void gotoBackground() {
        if (player != null) {
            // Pauses through the player's own life cycle without touching pausedByUser or
            // playState.
            player.onPause();
        }
    }

    public void backToFront() {
        // Resumes only if the user did not pause and no error overlay or completion holds
        // playback. For example, a user pause followed by background and foreground stays paused.
        if (player != null && !pausedByUser && playState != 16 && playState != 11) {
            player.onResume();
        }
    }

    public void onActivityStop() {
        if (player != null) {
            player.onActivityStop();
        }
    }

    public void onActivityStart(boolean autoPlay) {
        if (player != null) {
            player.onActivityStart(autoPlay);
        }
    }

    /** Hidden before anything started: playback is stopped and counts as interrupted. */
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        // All four conditions must hold: the page is hidden, a media was prepared, neither ad nor
        // content started, and the state is not already 0. stop() then fires the stopped listener
        // and sets 0, so a second hide does nothing.
        if (!visible && mediaInfo != null && !started && playState != 0) {
            interruptBeforeAd = true;
            stop();
        }
    }

    public boolean isInterruptBeforeAd() {
        return interruptBeforeAd;
    }

    public boolean getIsPausedByUser() {
        return pausedByUser;
    }

    // ---- what the page tells about the video ----

    public void setFrom(String from) {
        this.from = from;
        if (player != null) {
            player.setFrom(from);
        }
    }

    public void setRequestPauseAd(boolean requestPauseAd) {
        this.requestPauseAd = requestPauseAd;
        if (player != null) {
            player.setRequestPauseAd(requestPauseAd);
        }
    }

    public void setLob(String lob) {
        this.lob = lob;
        // Reported right away when non-empty, and again in every prepare.
        if (!TextUtils.isEmpty(lob)) {
            VideoSDKReport.getInstance().updateFdParams(lob);
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCurPlayIndex(String curPlayIndex) {
        this.curPlayIndex = curPlayIndex;
    }

    /** The user tapped play on a video that did not start by itself. */
    public void setAutoPlayClicked(boolean clicked) {
        this.autoPlayClicked = clicked;
        // Only a true value with a player that is not playing triggers playback; false is only
        // stored. The user-pause flag is cleared so that backToFront can resume later.
        if (clicked && player != null && !player.isPlaying()) {
            pausedByUser = false;
            player.playByUser();
        }
    }

    public void setPlayClicked(boolean clicked) {
        this.playClicked = clicked;
    }

    public void setBookmark(int positionMs) {
        // Stored for the next prepare and also passed to a live player.
        this.bookmark = positionMs;
        if (player != null) {
            player.setBookmark(positionMs);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        if (player != null) {
            player.setAspectRatio(aspectRatio);
        }
    }

    public void setAdControlListener(AdControlListener listener) {
        this.adControlListener = listener;
    }

    public void setSourcePrepareListener(SourcePrepareListener listener) {
        this.sourcePrepareListener = listener;
    }

    public void setOnAuthorizeResultListener(PlayListener.OnAuthorizeResultListener listener) {
        this.authorizeResultListener = listener;
    }

    public void setOnErrorListener(PlayListener.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnAdPreparedListener(PlayListener.OnAdPreparedListener listener) {
        this.adPreparedListener = listener;
    }

    public void setOnAdStartPlayingListener(PlayListener.OnAdStartPlayingListener listener) {
        this.adStartPlayingListener = listener;
    }

    public void setOnAdCountdownListener(PlayListener.OnAdCountdownListener listener) {
        this.adCountdownListener = listener;
    }

    public void setOnAdCompleteListener(PlayListener.OnAdCompleteListener listener) {
        this.adCompleteListener = listener;
    }

    public void setOnVideoPreparingListener(PlayListener.OnVideoPreparingListener listener) {
        this.videoPreparingListener = listener;
    }

    public void setOnVideoPreparedListener(PlayListener.OnVideoPreparedListener listener) {
        this.videoPreparedListener = listener;
    }

    public void setOnVideoStartPlayingListener(PlayListener.OnVideoStartPlayingListener listener) {
        this.videoStartPlayingListener = listener;
    }

    public void setOnVideoStartedListener(PlayListener.OnVideoStartedListener listener) {
        this.videoStartedListener = listener;
    }

    public void setOnVideoPausedListener(PlayListener.OnVideoPausedListener listener) {
        this.videoPausedListener = listener;
    }

    public void setOnVideoStoppedListener(PlayListener.OnVideoStoppedListener listener) {
        this.videoStoppedListener = listener;
    }

    public void setOnVideoCompleteListener(PlayListener.OnVideoCompleteListener listener) {
        this.videoCompleteListener = listener;
    }

    public void setOnVideoLoadingListener(PlayListener.OnVideoLoadingListener listener) {
        this.videoLoadingListener = listener;
    }

    public void setOnVideoSizeChangedListener(PlayListener.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }
}
