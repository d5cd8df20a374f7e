/*
 * Declares what the player core offers its host: starting a video, a live channel or a local file;
 * playback and lifecycle control; position, duration and definition queries; screen, ad and
 * subtitle handling; and listener registration. PlayerCallbacks implements it over a single
 * PlayerSession, which getPlayerData returns.
 */
package com.cyvenor.thirdsdk.playcore;

import android.app.Activity;
import android.view.View;

import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.authbase.VipCallback;
import com.cyvenor.ssp.play.bean.SubTitleData;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;

import java.util.Map;

/**
 * The player core behind MgtvPlayer: it loads sources, runs the pre-roll, plays and reports.
 */
public interface PlayerControl {
    /**
     * May be called more than once; in PlayerCallbacks a repeat call returns without change, and
     * every start method calls it first.
     */
    void init();

    void setFrom(String from);

    void setRequestPauseAd(boolean requestPauseAd);

    void setActivity(Activity activity);

    /**
     * Begins a new play; in PlayerCallbacks it resets the shared session before the sources are
     * requested.
     */
    void startPlayer(String videoId, String clipId);

    void startLivePlayer(String liveId, String userId);

    void startLocalPlayer(String path);

    void play();

    void playByUser();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int positionMs);

    /**
     * Lifecycle pause, separate from the user's pause(): it does not mark a user pause, so
     * onResume may restart playback.
     */
    void onPause();

    void onResume();

    void onActivityStart(boolean isUserList);

    void onActivityStop();

    boolean isPlaying();

    boolean isPreview();

    boolean isLocalPlay();

    boolean isFullScreen();

    boolean isSupport3X();

    int getCurrentPosition();

    int getBufferingPosition();

    int getBufferedPercentage();

    int getVideoDuration();

    int getVideoPreDuration();

    int getRealDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getAdTotalDuration();

    int getDefaultDefinition();

    void setDefaultDefinition(int definition);

    void changeDefinition(int definition);

    Map<Integer, Long> getDefinitionSizeMap();

    /**
     * In PlayerCallbacks this is null before init.
     */
    PlayerSession getPlayerData();

    View getDisplayView();

    float getPlaySpeed();

    void setPlaySpeed(float speed);

    void setMute(boolean mute);

    void setBookmark(int positionMs);

    void setAspectRatio(int aspectRatio);

    void setBufferStatus(boolean bufferStatus);

    void setJumpBeforeOrEnd(boolean jump);

    void switchFullScreen(boolean fullScreen);

    void switchFullscreenByAd(boolean fullScreen);

    void noticeAdScreenChange(boolean fullAd);

    void lockScreen(boolean lock);

    void setSupportChangeOrientation(boolean support);

    void setSupportChangeScreenMode(boolean support);

    void switchSubtitleSource(int position);

    SubTitleData getCurrentSubtitleSource();

    void adClick();

    /**
     * The volume hook's type is declared inside PlayerCallbacks, so implementations of this
     * interface depend on that class.
     */
    void setVolumeProcess(PlayerCallbacks.VolumeProcess volumeProcess);

    void setSspAccountCallback(MgSspAccountCallback callback);

    void setSspVipCallback(VipCallback callback);

    void setSourcePrepareListener(SourcePrepareListener listener);

    void setPlayStatusChangeListener(PlayStatusChangeListener listener);

    void setScreenOrientationChangeListener(ScreenOrientationListener listener);

    void setAuthResultListener(MgtvPlayerListener.AuthResultListener listener);

    void setAdListener(MgtvPlayerListener.AdListener listener);

    void setAdStopListener(MgtvPlayerListener.AdStopListener listener);

    void setVideoListener(MgtvPlayerListener.VideoListener listener);

    void setErrorListener(MgtvPlayerListener.ErrorListener listener);
}
