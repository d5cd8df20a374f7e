/*
 * Declares the content player that the host drives, as one contract with no code of its own. A
 * host sets it up with init and setActivity, then gives it the account and VIP callbacks. It
 * starts a play with startPlayer, startLivePlayer or startLocalPlayer. Playback, screen mode,
 * definition and subtitles are controlled through its methods, and the host reads position,
 * duration and status back. The host registers listeners whose types come from MgtvPlayerListener,
 * ScreenOrientationListener and PlayStatusChangeListener. getPlayerData exposes the PlayerSession
 * behind a play, so a host can read the same public fields the session's loaders fill.
 */
package com.cyvenor.thirdsdk.playcore.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.authbase.VipCallback;
import com.cyvenor.ssp.play.bean.SubTitleData;
import com.cyvenor.thirdsdk.playcore.PlayStatusChangeListener;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.ScreenOrientationListener;

import java.util.Map;

/**
 * The content player as the host uses it (MgtvPlayer): set up, play a video, a live channel or
 * a local file, control playback, screen and definition, and listen to its events.
 */
public interface SdkPlayerInterface {
    /**
     * Takes a plain Context, while setActivity takes an Activity; PlayerSession shows a pre-roll
     * only when its Activity field is set.
     */
    void init(Context context);

    void setSspAccountCallback(MgSspAccountCallback callback);

    void setSspVipCallback(VipCallback callback);

    void onPause();

    void onResume();

    void setSupportChangeOrientation(boolean b);

    void setSupportChangeScreenMode(boolean b);

    void setRequestPauseAd(boolean b);

    void setFrom(String from);

    void setVolumeProcess(PlayerCallbacks.VolumeProcess volumeProcess);

    /**
     * The type string is passed through as given; this contract gives no fixed set of values for
     * it.
     */
    void startPlayer(String url, String type);

    boolean isPreview();

    boolean isLocalPlay();

    int getRealDuration();

    void setPlaySpeed(float f);

    float getPlaySpeed();

    void switchFullScreen(boolean isFullScreen);

    void switchFullscreenByAd(boolean isFullScreen);

    boolean isFullScreen();

    Map<Integer, Long> getDefinitionSizeMap();

    boolean isPlaying();

    int getBufferedPercentage();

    void startLocalPlayer(String cachePath);

    void startLivePlayer(String url, String userId);

    void setActivity(Activity activity);

    View getDisPlayView();

    ViewGroup getControlLayout();

    /**
     * Definitions are int codes, the same kind PlayerSession keeps in its definitions list next to
     * definitionNames.
     */
    void changeDefination(int definition);

    void setJumpBeforeOrEnd(boolean isJump);

    void pause();

    void play();

    void playByUser();

    void stop();

    void seekTo(int time);

    void setDefaultDefination(int type);

    void setMute(boolean isMute);

    void setBookmark(int position);

    void setAspectRatio(int aspectRatio);

    /**
     * Returns a mutable session: its public fields can be changed directly, outside the setters of
     * this contract.
     */
    PlayerSession getPlayerData();

    int getVideoHeight();

    int getVideoWidth();

    int getVideoDuration();

    int getVideoPreDuration();

    void setBufferStatus(boolean bufferStatus);

    long getLoadingSpeed();

    int getCurrentPosition();

    int getCurrentDefinition();

    int getPlayerStatus();

    void release();

    /**
     * AuthResultListener gets a code string and a message; its own documentation treats code "0"
     * as authorized.
     */
    void setOnAuthResultListener(MgtvPlayerListener.AuthResultListener authResultListener);

    void setOnAdListener(MgtvPlayerListener.AdListener listener);

    void setPlayStatusChangeListener(PlayStatusChangeListener listener);

    void setScreenOrientationChangeListener(ScreenOrientationListener listener);

    void setOnStopAdListener(MgtvPlayerListener.AdStopListener listener);

    void setOnVideoListener(MgtvPlayerListener.VideoListener videoListener);

    void setOnErrorListener(MgtvPlayerListener.ErrorListener errorListener);

    void onActivityStart(boolean isUserList);

    void onActivityStop();

    String getVersion();

    int getDefaultDefinition();

    void adClick();

    void start();

    int getBufferingPosition();

    int getAdTotalDuration();

    void noticeAdScreenChange(boolean isFullAd);

    void setOnSourcePrepareListener(SourcePrepareListener listener);

    void lockScreen(boolean isLock);

    void switchSubtitleSource(int position);

    SubTitleData getCurrentSubtitleSource();

    boolean isSupport3X();
}
