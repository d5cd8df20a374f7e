/*
 * Wraps a player view and a PlayerCallbacks controller behind SdkPlayerInterface and forwards
 * nearly every call to that controller. The constructor creates the view. init configures the
 * view, registers its video player with the VideoSDKReport singleton and builds the controller, so
 * from and requestPauseAd must be set before init to reach it. Listener and account setters go
 * through controller, while playback and query calls go through playerControl, which init and each
 * start method point at controller. Before init both references are null, so forwarded calls do
 * nothing and getters return false, 0, -1 or null.
 */
package com.cyvenor.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.ssp.authbase.VipCallback;
import com.cyvenor.ssp.play.bean.SubTitleData;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerControl;
import com.cyvenor.thirdsdk.playcore.PlayStatusChangeListener;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.ScreenOrientationListener;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.callback.SdkPlayerInterface;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

import java.util.Map;

public class MgtvPlayer implements SdkPlayerInterface {

    /**
     * 播放的内核
     */
    private PlayerControl playerControl;
    /**
     * Holds the controller that init creates. Listener setters and release use it directly, while
     * playback calls test playerControl instead.
     */
    private PlayerControl controller;
    /**
     * Created by the constructor, so getControlLayout can return it before init.
     */
    private MgtvPlayerView playerView;

    /**
     * 是否请求打开视频暂停广告
     */
    private boolean requestPauseAd;
    /**
     * Source tag copied into the view and the controller during init. After init, only the value
     * "live" is passed on to the controller.
     */
    public String from;

    /**
     * Only the view is built here; the controller waits for init because it needs the initialised
     * view.
     */
    public MgtvPlayer(Context context) {
        if (playerView == null) {
            playerView = new MgtvPlayerView(context);
        }
    }

    @Override
    public void init(Context context) {
        // Runs on every init call, so a repeated init initialises the view again and attaches its
        // video player to the report singleton again.
        if (playerView != null) {
            playerView.setFrom(from);
            playerView.init();
            VideoSDKReport.getInstance().attachPlayer(playerView.getVideoPlayer());
        }
        // Guarded so that a second init keeps the existing controller. setFrom and
        // setRequestPauseAd must be called before the first init, because their values are read
        // only here.
        if (playerControl == null) {
            controller = new PlayerCallbacks(context, playerView);
            controller.setFrom(from);
            controller.setRequestPauseAd(requestPauseAd);
            controller.init();
            // playerControl is assigned only after the controller is configured and initialised,
            // so forwarded calls reach it only when it is ready.
            playerControl = controller;
        }
    }

    @Override
    public void setSspAccountCallback(MgSspAccountCallback callback) {
        // Checks controller, not playerControl. Both are null before init, so a callback set
        // before init is dropped rather than kept for later.
        if (controller != null) {
            controller.setSspAccountCallback(callback);
        }
    }

    @Override
    public void setSspVipCallback(VipCallback callback) {
        if (controller != null) {
            controller.setSspVipCallback(callback);
        }
    }

    @Override
    public void onPause() {
        if (playerControl != null) {
            playerControl.onPause();
        }
    }

    @Override
    public void onResume() {
        if (playerControl != null) {
            playerControl.onResume();
        }
    }

    @Override
    public void setSupportChangeOrientation(boolean b) {
        if (playerControl != null) {
            playerControl.setSupportChangeOrientation(b);
        }
    }

    @Override
    public void setSupportChangeScreenMode(boolean b) {
        if (playerControl != null) {
            playerControl.setSupportChangeScreenMode(b);
        }
    }

    @Override
    public void setRequestPauseAd(boolean b) {
        // Only stored. init reads it when it builds the controller, so calling this after init
        // does not reach the existing controller.
        requestPauseAd = b;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
        // After init, only "live" is forwarded. Any other value changes this field but leaves the
        // controller with the source it got in init.
        if ("live".equals(from) && controller != null) {
            controller.setFrom(from);
        }
    }

    @Override
    public void setVolumeProcess(PlayerCallbacks.VolumeProcess volumeProcess) {
        if (playerControl != null) {
            playerControl.setVolumeProcess(volumeProcess);
        }
    }

    @Override
    public void startPlayer(String url, String type) {
        // Points playerControl at controller before starting, the same step that startLocalPlayer
        // and startLivePlayer take. With no controller yet, the call does nothing.
        playerControl = controller;
        if (playerControl != null) {
            playerControl.startPlayer(url, type);
        }
    }

    @Override
    public boolean isPreview() {
        if (playerControl != null) {
            return playerControl.isPreview();
        }
        return false;
    }

    @Override
    public boolean isLocalPlay() {
        if (playerControl != null) {
            return playerControl.isLocalPlay();
        }
        return false;
    }

    @Override
    public int getRealDuration() {
        if (playerControl != null) {
            return playerControl.getRealDuration();
        }
        return 0;
    }

    @Override
    public void setPlaySpeed(float f) {
        if (playerControl != null) {
            playerControl.setPlaySpeed(f);
        }
    }

    @Override
    public float getPlaySpeed() {
        if (playerControl != null) {
            return playerControl.getPlaySpeed();
        }
        // Returns 0 when there is no controller; this is not a real playback speed.
        return 0;
    }

    @Override
    public void switchFullScreen(boolean isFullScreen) {
        if (playerControl != null) {
            playerControl.switchFullScreen(isFullScreen);
        }
    }

    @Override
    public void switchFullscreenByAd(boolean isFullScreen) {
        if (playerControl != null) {
            playerControl.switchFullscreenByAd(isFullScreen);
        }
    }

    @Override
    public boolean isFullScreen() {
        if (playerControl != null) {
            return playerControl.isFullScreen();
        }
        return false;
    }

    @Override
    public Map<Integer, Long> getDefinitionSizeMap() {
        if (playerControl != null) {
            return playerControl.getDefinitionSizeMap();
        }
        // Returns null until init has created a controller, so callers must handle a missing map.
        return null;
    }

    @Override
    public boolean isPlaying() {
        if (playerControl != null) {
            return playerControl.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferedPercentage() {
        if (playerControl != null) {
            return playerControl.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public void startLocalPlayer(String cachePath) {
        playerControl = controller;
        if (playerControl != null) {
            playerControl.startLocalPlayer(cachePath);
        }
    }

    @Override
    public void startLivePlayer(String url, String userId) {
        playerControl = controller;
        // Same re-pointing as startPlayer; url and userId are handed on unchanged.
        if (playerControl != null) {
            playerControl.startLivePlayer(url, userId);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        if (playerControl != null) {
            playerControl.setActivity(activity);
        }
    }

    @Override
    public View getDisPlayView() {
        if (playerControl != null) {
            // The display view comes from the controller, whereas getControlLayout below reads the
            // view created in the constructor.
            return playerControl.getDisplayView();
        }
        return null;
    }

    @Override
    public ViewGroup getControlLayout() {
        if (playerView != null) {
            return playerView.getControlLayout();
        }
        return null;
    }

    @Override
    public void changeDefination(int definition) {
        if (playerControl != null) {
            playerControl.changeDefinition(definition);
        }
    }

    @Override
    public void setJumpBeforeOrEnd(boolean isJump) {
        if (playerControl != null) {
            playerControl.setJumpBeforeOrEnd(isJump);
        }
    }

    @Override
    public void pause() {
        if (playerControl != null) {
            playerControl.pause();
        }
    }

    @Override
    public void play() {
        if (playerControl != null) {
            playerControl.play();
        }
    }

    @Override
    public void playByUser() {
        if (playerControl != null) {
            playerControl.playByUser();
        }
    }

    @Override
    public void stop() {
        if (playerControl != null) {
            playerControl.stop();
        }
    }

    @Override
    public void seekTo(int time) {
        if (playerControl != null) {
            playerControl.seekTo(time);
        }
    }

    @Override
    public void setDefaultDefination(int type) {
        if (playerControl != null) {
            playerControl.setDefaultDefinition(type);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (playerControl != null) {
            playerControl.setMute(isMute);
        }
    }

    @Override
    public void setBookmark(int position) {
        if (playerControl != null) {
            playerControl.setBookmark(position);
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        if (playerControl != null) {
            playerControl.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public PlayerSession getPlayerData() {
        if (playerControl != null) {
            return playerControl.getPlayerData();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        if (playerControl != null) {
            return playerControl.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (playerControl != null) {
            return playerControl.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoDuration() {
        if (playerControl != null) {
            return playerControl.getVideoDuration();
        }
        return 0;
    }

    @Override
    public int getVideoPreDuration() {
        if (playerControl != null) {
            return playerControl.getVideoPreDuration();
        }
        return 0;
    }

    @Override
    public void setBufferStatus(boolean bufferStatus) {
        if (playerControl != null) {
            playerControl.setBufferStatus(bufferStatus);
        }
    }

    @Override
    public long getLoadingSpeed() {
        // Both the controller and its session must exist. If either is missing, the loading speed
        // falls back to 0.
        if (playerControl != null && playerControl.getPlayerData() != null) {
            return playerControl.getPlayerData().loadingSpeed;
        }
        return 0L;
    }

    @Override
    public int getCurrentPosition() {
        if (playerControl != null) {
            return playerControl.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getCurrentDefinition() {
        if (playerControl != null && playerControl.getPlayerData() != null) {
            // While a definition switch is in progress, the target is reported instead of the
            // current one. For example, during a change from 2 to 3 this returns 3, and after the
            // change it returns the session's definition.
            return playerControl.getPlayerData().definitionChanging ? playerControl.getPlayerData().targetDefinition : playerControl.getPlayerData().definition;
        }
        return 0;
    }

    @Override
    public int getPlayerStatus() {
        if (playerControl != null && playerControl.getPlayerData() != null) {
            // The status comes from the session object; 0 is the fallback when there is no
            // controller or no session.
            return playerControl.getPlayerData().getStatus();
        }
        return 0;
    }

    @Override
    public void release() {
        // Releases through controller but keeps both references, so later forwarded calls still
        // reach the released controller.
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public void setOnAuthResultListener(MgtvPlayerListener.AuthResultListener authResultListener) {
        if (controller != null) {
            controller.setAuthResultListener(authResultListener);
        }
    }

    @Override
    public void setOnAdListener(MgtvPlayerListener.AdListener listener) {
        if (controller != null) {
            controller.setAdListener(listener);
        }
    }

    @Override
    public void setPlayStatusChangeListener(PlayStatusChangeListener listener) {
        if (controller != null) {
            controller.setPlayStatusChangeListener(listener);
        }
    }

    @Override
    public void setScreenOrientationChangeListener(ScreenOrientationListener listener) {
        if (controller != null) {
            controller.setScreenOrientationChangeListener(listener);
        }
    }

    @Override
    public void setOnStopAdListener(MgtvPlayerListener.AdStopListener listener) {
        if (controller != null) {
            controller.setAdStopListener(listener);
        }
    }

    @Override
    public void setOnVideoListener(MgtvPlayerListener.VideoListener videoListener) {
        if (controller != null) {
            controller.setVideoListener(videoListener);
        }
    }

    @Override
    public void setOnErrorListener(MgtvPlayerListener.ErrorListener errorListener) {
        if (controller != null) {
            controller.setErrorListener(errorListener);
        }
    }

    @Override
    public void onActivityStart(boolean isUserList) {
        if (playerControl != null) {
            playerControl.onActivityStart(isUserList);
        }
    }

    @Override
    public void onActivityStop() {
        // Writes trace lines to standard output; the second line is printed only when a controller
        // is present.
        System.out.println("MgtvPlayer onActivityStop");
        if (playerControl != null) {
            System.out.println("mPlayerControl onActivityStop");
            playerControl.onActivityStop();
        }
    }

    @Override
    public String getVersion() {
        // Read from DeviceUtil, so it works without init.
        return DeviceUtil.getVersion();
    }

    @Override
    public int getDefaultDefinition() {
        if (playerControl != null) {
            return playerControl.getDefaultDefinition();
        }
        // Falls back to -1 when not initialised, unlike the other integer getters, which fall back
        // to 0.
        return -1;
    }

    @Override
    public void adClick() {
        if (playerControl != null) {
            playerControl.adClick();
        }
    }

    @Override
    public void start() {
        if (playerControl != null) {
            playerControl.start();
        }
    }

    @Override
    public int getBufferingPosition() {
        if (playerControl != null) {
            return playerControl.getBufferingPosition();
        }
        return 0;
    }

    @Override
    public int getAdTotalDuration() {
        if (playerControl != null) {
            return playerControl.getAdTotalDuration();
        }
        return 0;
    }

    @Override
    public void noticeAdScreenChange(boolean isFullAd) {
        if (playerControl != null) {
            playerControl.noticeAdScreenChange(isFullAd);
        }
    }

    @Override
    public void setOnSourcePrepareListener(SourcePrepareListener listener) {
        // Unlike the other listener setters, this one goes through playerControl. After init both
        // fields refer to the same controller.
        if (playerControl != null) {
            playerControl.setSourcePrepareListener(listener);
        }
    }

    @Override
    public void lockScreen(boolean isLock) {
        if (playerControl != null) {
            playerControl.lockScreen(isLock);
        }
    }

    @Override
    public void switchSubtitleSource(int position) {
        if (playerControl != null) {
            playerControl.switchSubtitleSource(position);
        }
    }

    @Override
    public SubTitleData getCurrentSubtitleSource() {
        if (playerControl != null) {
            return playerControl.getCurrentSubtitleSource();
        }
        return null;
    }

    @Override
    public boolean isSupport3X() {
        if (playerControl != null) {
            return playerControl.isSupport3X();
        }
        return false;
    }

}
