/*
 * Runs a pre-roll video ad before content playback. It reads the player's views, decides whether
 * an ad may run, fills a TParams request, creates a PreRollVideoAd inside the ad layout and loads
 * it. Most ad state lives on the shared PlayerSession (preRollAd, adVisible, adStarted,
 * adFinished, interruptBeforeAd), so ad SDK callbacks and outside callers read and write the same
 * flags. The inner MediaListener passes ad events to the AdListener and the PlayerCallback. Each
 * ending path records event 4, sends a state code and clears the ad control views.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.rallerel.imgo.adview.AdTopBar;
import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.data.MgtvPlayerConstants;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.ReportParams;
import com.rallerel.media.widget.IVideoView;
import com.teltenix.ssp.AdError;
import com.teltenix.ssp.MediaListener;
import com.teltenix.ssp.PreRollVideoAd;
import com.teltenix.ssp.TParams;
import com.cyvenor.ssp.MgSspLoginStatusReceiver;
import com.cyvenor.ssp.authbase.AccountInfo;
import com.cyvenor.ssp.authbase.LoginHandler;
import com.cyvenor.ssp.authbase.MgSspAccountCallback;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks.PlayerCallback;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.view.ImgoPlayerView;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

/**
 * 使用了SSP广告SDK
 */
public class AdController {
    private static final String TAG = "f";
    private MgtvPlayerView playerView;
    private ImgoPlayerView imgoPlayerView;
    AdTopBar topBar;
    private PlayerSession playerData;
    private PlayerCallback stateListener;
    private FrameLayout adLayout, adControlLayout;

    /**
     * Set to true only in playAd2. onAdStart and onAdPrepared forward to adListener only while it
     * is true.
     */
    private boolean playAdRequested;
    /**
     * Set true in onAdStart. Set false on a new request, on prepare, and when an ad that had
     * started completes or finds no ad.
     */
    private boolean adPlaying;
    private String from = "";
    /**
     * Snapshot of the session's auth data, taken in playAd2 for non-live playback only.
     */
    private PlayerAuthDataEntity playerAuthData;
    private MgtvPlayerListener.AdListener adListener;
    private MgtvPlayerListener.AdUpdateStatusListener adStatusListener;
    private LoginHandler loginRegistrar;//auth 登录广告监听
    private MgSspAccountCallback accountCallback;//auth


    /**
     * Copied from the auth data's time. It keeps its earlier value when the session has no auth
     * data.
     */
    private int authTime;

    //沉浸式
    public boolean immersion = false;
    /**
     * Refreshed from DeviceUtil.isEnabled() on every initViews call.
     */
    private boolean enabled = true;

    /**
     * Views are resolved at once, so playerView must already hold its video player and ad layouts
     * when this runs.
     */
    public AdController(MgtvPlayerView playerView, PlayerSession playerSession) {
        this.playerView = playerView;
        this.playerData = playerSession;
        initViews();
    }

    /**
     * With a null playerView, imgoPlayerView, adLayout and adControlLayout stay null. The listener
     * methods and clearAdControlLayout check these for null before use.
     */
    public void initViews() {
        if (playerView != null) {
            imgoPlayerView = playerView.getVideoPlayer();
            adLayout = playerView.getAdLayout();
            adControlLayout = playerView.getAdControlFrameLayout();
        }
        enabled = DeviceUtil.isEnabled();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStateListener(PlayerCallback playerStateListener) {
        stateListener = playerStateListener;
    }

    public void setAdListener(MgtvPlayerListener.AdListener listener) {
        this.adListener = listener;
    }

    public void setAdStatusListener(MgtvPlayerListener.AdUpdateStatusListener adUpdateStatusListener) {
        this.adStatusListener = adUpdateStatusListener;
    }

    public void playAd2() {
        // Without a session nothing happens and no listener is told.
        if (playerData == null) {
            return;
        }

        // State 12 makes the request a no-op. onAdComplete, onNoAd and onAdPrepared check the same
        // state.
        if (playerData.getState() == 12) {
            return;
        }
        // Immersion skips the ad. With a state listener set, code 11 is sent first when
        // finishAfterAd is set, then event 4 is recorded, code 7 is sent and adFinished is set.
        // Without a state listener, only adVisible is cleared.
        if (immersion) {
            playerData.adVisible = false;
            if (stateListener != null) {
                notifyVideoFailed();
                playerData.recordEvent(4);
                stateListener.onStateChanged(7);
                resetAdViews();
                playerData.adFinished = true;
            }
            Logger.log("lyzzz3213131", "IMMERSION_SOURCE.equals(from)", true);
            return;
        }
        // Before the video is visible, the request is only marked as interrupted and nothing is
        // loaded. An ad that has started but is not yet shown is finished.
        if (!playerData.videoVisible) {
            //没过片头，暂时先跳过
            if (playerData.preRollAd == null) {
                playerData.interruptBeforeAd = true;
                System.out.println("Player isInterruptBeforeAd 11");
            } else {
                playerData.interruptBeforeAd = true;
                if (playerData.adStarted && !playerData.adVisible) {
                    System.out.println("Player isInterruptBeforeAd 22");
                    playerData.preRollAd.finish();
                }
            }
            Logger.log("lyzzz3213131", "!mPlayerData.videoVisiable()", true);
            return;
        }
        // The request goes ahead from here, so the interrupt mark is dropped.
        playerData.interruptBeforeAd = false;
        // For on-demand content, the auth data is snapshotted here. Live playback leaves
        // playerAuthData and authTime untouched.
        if (!playerData.live) {
            PlayerAuthDataEntity proxyAuthDataEntity = playerData.authData;
            playerAuthData = proxyAuthDataEntity;
            if (playerAuthData != null) {
                authTime = playerAuthData.time;
            }
        }

        // Per-request flags are reset before any ad callback can fire. adTimeOffset is set to -1
        // and adFinished is cleared, so later paths can set it again.
        playerData.adState = 1;
        playAdRequested = true;
        adPlaying = false;
        playerData.adFinished = false;
        playerData.adTimeOffset = -1;
        resetAdViews();
        Logger.log(TAG, "playAd()", true);
        // With no video id, no ad is requested. The ending mirrors onNoAd: complete if an ad had
        // started, empty otherwise, then code 11 when finishAfterAd is set, event 4, code 7 and
        // adFinished.
        if (TextUtils.isEmpty(playerData.videoId)) {
            playerData.adVisible = false;
            //前取了前贴流程，需要重置状态
            if (playerData.adStarted) {
                if (adListener != null) {
                    adListener.onAdComplete();
                    adPlaying = false;
                }
            }
            if (!playerData.adStarted) {
                if (adListener != null) {
                    adListener.onAdEmpty();
                    Logger.log(TAG, "onNoAd：onAdEmpty", true);
                }
            }
            if (stateListener != null) {
                notifyVideoFailed();
                playerData.recordEvent(4);
                Logger.log(TAG, "onNoAd--------------：" + " videoId empty", true);
                stateListener.onStateChanged(7);
                resetAdViews();
                playerData.adFinished = true;
            }
            Logger.log("lyzzz3213131", "mPlayerData.videoId", true);
            return;
        }

        // An existing ad is stopped and dropped, so each call builds a fresh PreRollVideoAd from
        // the current session values.
        if (playerData.preRollAd == null) {
            //创建initPreRollVideoAd，并且init
            initPreRollVideoAd();
        } else {
            Logger.log("lyzzz3213131", "stop()", true);
            stop();
            Logger.log(TAG, "finish", true);
            playerData.preRollAd = null;
            if (playerData.preRollAd == null) {
                Logger.log("lyzzz3213131", "initPreRollVideoAd0()", true);
                initPreRollVideoAd();
            }

        }
        // interruptBeforeAd was cleared above, so the ad loads at once unless it was set again in
        // between.
        if (playerData.preRollAd != null) {
            if (!playerData.interruptBeforeAd) {
                //如果请求到片头广告，不是被打断的，需要立即加载广告
                playerData.preRollAd.loadAd(true);
            }

            Logger.log(TAG, "loadAd", true);
        } else {
            // No ad could be built: no context, no auth data for on-demand content, or an
            // exception during setup. The ad step is closed at once with event 4, code 7 and
            // adFinished, so playback does not wait on an ad.
            if (playerData != null) {
                playerData.recordEvent(4);
                if (stateListener != null) {
                    stateListener.onStateChanged(7);
                }
                playerData.adFinished = true;
            }
        }

        System.out.println("Player isInterruptBeforeAd 33");
        // The interrupt mark is cleared on every path that gets this far.
        playerData.interruptBeforeAd = false;

    }

    /**
     * 初始化preRollAd广告的数据
     */
    private void initPreRollVideoAd() {
        // Collects the request values the SSP SDK receives with the ad.
        final TParams tParams = new TParams();
        // Position text such as "3" gives position 3, and empty text gives 0. Non-numeric text is
        // caught here, leaving the position unset while the rest of the setup continues.
        try {
            if (!TextUtils.isEmpty(playerData.positionText)) {
                tParams.setPosition(Integer.parseInt(playerData.positionText));
            } else {
                tParams.setPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tParams.setNid(DeviceUtil.getNid(""));
        tParams.setisVip(DeviceUtil.getVipStatus());
        // Boolean preview flag mapped to 1 or 0.
        tParams.setIsppreview(playerData.preview ? 1 : 0);
        try {
            // For live content the ids come from liveInfo. Any parse failure in this try block
            // reaches the Throwable catch below, which leaves preRollAd null.
            if (playerData.live) {
                if (playerData.liveInfo != null) {
                    if (!TextUtils.isEmpty(playerData.liveInfo.cameraId)) {
                        // The camera id is used both as vid and as camera_id. An empty id sets
                        // both to 0.
                        int cameraId = Integer.parseInt(playerData.liveInfo.cameraId);
                        tParams.setVid(cameraId);
                        tParams.setCamera_id(cameraId);
                    } else {
                        tParams.setVid(0);
                        tParams.setCamera_id(0);
                    }
                    if (!TextUtils.isEmpty(playerData.liveInfo.activityId)) {
                        int activityId = Integer.parseInt(playerData.liveInfo.activityId);
                        tParams.setActivityId(activityId);
                    } else {
                        tParams.setActivityId(0);
                    }
                    String adParams = playerData.liveInfo.adParams;
                    if (!TextUtils.isEmpty(adParams)) {
                        tParams.setAdParams(adParams);
                    }
                }
                // Marked as live even when liveInfo is null and the ids stay unset.
                tParams.setChannellive(1);
            } else {
                // For on-demand content, vid is parsed from videoId. Without auth data the method
                // returns before any ad exists, so playAd2 takes its no-ad branch.
                if (!TextUtils.isEmpty(playerData.videoId)) {
                    int videoid = Integer.parseInt(playerData.videoId);
                    tParams.setVid(videoid);
                }
                if (playerData.authData == null) {
                    return;
                }

                String adParams = playerData.authData.adParams;
                if (!TextUtils.isEmpty(adParams)) {
                    tParams.setAdParams(adParams);
                }
                // The clip id becomes hid, and an empty clip id gives 0.
                if (!TextUtils.isEmpty(playerData.authData.clipId)) {
                    int clipId = Integer.parseInt(playerData.authData.clipId);
                    tParams.setHid(clipId);
                } else {
                    tParams.setHid(0);
                }
            }
            // Payment flag is always 0 here. The source string is copied now, so setFrom must be
            // called before playAd2 to affect this request.
            tParams.setIspay(0);
            tParams.setFrom(from);

            Logger.log("lyzzz3213131", "initPreRollVideoAd1", true);

            // The ad is created only when the session holds a context. It is placed in adLayout
            // and configured with the PPID and PREID constants, this listener, the value 5, the
            // device ad config and the built params.
            if (null != playerData.context) {
                Logger.log(TAG, "PreRollVideoAd: ppid=" + MgtvPlayerConstants.MGSDK_PPID + "; preid= " + MgtvPlayerConstants.MGSDK_PREID, true);
                Logger.log(TAG, "params:vid=" + tParams.getVid() + ": vip=" + tParams.getISVip() + ": preview=" + tParams.getIspreview() + ": hid=" + tParams.getHid(), true);

                Logger.log("lyzzz3213131", "initPreRollVideoAd2", true);
                playerData.preRollAd = new PreRollVideoAd(playerData.context, adLayout, MgtvPlayerConstants.MGSDK_PPID, MgtvPlayerConstants.MGSDK_PREID, new MediaListener() {

                    // Uses the session's video width, falling back to the ad layout's width when
                    // that is 0. For example, 0 from the session with a layout 1080 wide gives
                    // 1080. With neither available it returns 0.
                    @Override
                    public int getVideoWith() {
                        int videoWidth = 0;
                        if (playerData != null) {
                            videoWidth = playerData.getVideoWidth();
                        }
                        if (videoWidth == 0 && adLayout != null) {
                            videoWidth = adLayout.getWidth();
                        }
                        return videoWidth;
                    }

                    // Same fallback as the width: session height first, then the ad layout's
                    // height, else 0.
                    @Override
                    public int getVideoHeight() {
                        int videoHeight = 0;
                        if (playerData != null) {
                            videoHeight = playerData.getVideoHeight();
                        }
                        if (videoHeight == 0 && adLayout != null) {
                            videoHeight = adLayout.getHeight();
                        }
                        return videoHeight;
                    }

                    // Reports whether the content player is playing, and false when there is no
                    // player view.
                    @Override
                    public boolean isContentPlaying() {
                        if (imgoPlayerView != null) {
                            return imgoPlayerView.isPlaying();
                        }
                        return false;
                    }


                    // Marks the ad as visible, displayed, started and played, and clears
                    // adFinished in case an earlier path set it. The start report measures
                    // milliseconds since ReportParams.startTime and is sent only with an ad
                    // listener set and a request made.
                    @Override
                    public void onAdStart() {
                        if (playerData == null) {
                            return;
                        }
                        //广告开始播放
                        playerData.adVisible = true;
                        playerData.adDisplayed = true;
                        playerData.adStarted = true;
                        playerData.adPlayed = true;
                        playerData.adFinished = false;
                        adPlaying = true;
                        if (adListener != null) {
                            if (playAdRequested) {
                                Logger.log(TAG, "onAdStart", true);
                                VideoSDKReport.getInstance().reportAdStart(System.currentTimeMillis() - ReportParams.startTime,
                                        ReportParams.videoId,
                                        ReportParams.uuid,
                                        ReportParams.userToken,
                                        from, "front_ad");
                                adListener.onAdStartPlayering();
                            }
                        }
                    }

                    // Forwards the ad's playing, clickable and skippable flags unchanged.
                    @Override
                    public void onUpdateStatus(boolean isPlaying, boolean isClickable, boolean canSkip) {
                        if (adStatusListener != null) {
                            adStatusListener.onUpdateStatus(isPlaying, isClickable, canSkip);
                        }
                    }

                    // Position of the content player, or 0 without a player view.
                    @Override
                    public int getCurrentTime() {
                        if (imgoPlayerView != null) {
                            return imgoPlayerView.getCurrentPosition();
                        }
                        return 0;
                    }

                    // Ends the ad step. adListener hears complete if the ad had started, otherwise
                    // empty. With a state listener set, event 4 is recorded, then code 11 is sent
                    // when finishAfterAd is set, otherwise code 7. Views are then cleared and
                    // adFinished is set. Without a state listener, adFinished stays unchanged.
                    @Override
                    public void onAdComplete() {
                        if (playerData == null) {
                            return;
                        }
                        if (playerData != null) {
                            if (playerData.getState() == 12) {
                                return;
                            }
                        }
                        //广告播放完毕
                        playerData.adVisible = false;
                        if (playerData.adStarted) {
                            if (adListener != null) {
                                adListener.onAdComplete();
                                adPlaying = false;
                            }
                        }
                        if (!playerData.adStarted) {
                            if (adListener != null) {
                                adListener.onAdEmpty();
                                Logger.log(TAG, "onAdComplete：onAdEmpty", true);
                            }
                        }
                        if (stateListener != null) {
                            playerData.recordEvent(4);
                            Logger.log(TAG, "onAdComplete：" + playerData.getEventTime(4) + "ms", true);
                            if (playerData.finishAfterAd) {
                                notifyVideoFailed();
                            } else {
                                stateListener.onStateChanged(7);
                            }
                            resetAdViews();
                            playerData.adFinished = true;
                        }
                    }

                    // Reads the session flag, which initPreRollVideoAd syncs from the state
                    // listener and setFullScreen updates.
                    @Override
                    public boolean isFullScreen() {
                        return playerData.fullScreen;
                    }

                    @Override
                    public void onClickFullScreenButton() {
                        if (adListener != null) {
                            adListener.onClickFullScreen();
                        }
                    }

                    @Override
                    public void onClickBackButton() {
                        if (adListener != null) {
                            adListener.onClickBack();
                        }
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        if (adListener != null) {
                            adListener.onAdSizeChanged(width, height);
                        }
                    }

                    // Reports a successful ad request tagged with the source string.
                    @Override
                    public void onAdRequestSuccess() {
                        VideoSDKReport.getInstance().reportAdRequest(true, null, from);
                    }

                    // Passes the error to adListener. The ad step is not closed here.
                    @Override
                    public void onAdError(AdError adError) {
                        if (adListener != null) {
                            adListener.onAdError(adError);
                            Logger.log(TAG, "onAdError", true);
                            ErrorData data = new ErrorData();
                            if (adError != null) {
                                data.setMsg(adError.getErrorMsg());
                                data.setCode(adError.getErrorCode() + "");
                            }
                        }
                    }

                    // Ends the ad step like onAdComplete. After that, a failed-request report is
                    // sent even when no state listener is set.
                    @Override
                    public void onNoAd(AdError adError) {
                        if (playerData == null) {
                            return;
                        }
                        if (playerData != null) {
                            if (playerData.getState() == 12) {
                                return;
                            }
                        }
                        // noAdError is reset on each call and set only for error code 5006, so it
                        // reflects just the latest no-ad result.
                        playerData.noAdError = false;
                        if (adError != null && adError.getErrorCode() == 5006) {//错误码 5006 单独记录
                            playerData.noAdError = true;
                        }
                        //没有广告
                        playerData.adVisible = false;
                        //前取了前贴流程，需要重置状态
                        if (playerData.adStarted) {
                            if (adListener != null) {
                                adListener.onAdComplete();
                                adPlaying = false;
                            }
                        }
                        if (!playerData.adStarted) {
                            if (adListener != null) {
                                adListener.onAdEmpty();
                                Logger.log(TAG, "onNoAd：onAdEmpty", true);
                            }
                        }
                        if (stateListener != null) {
                            playerData.recordEvent(4);
                            Logger.log(TAG, "onNoAd--------------：" + playerData.getEventTime(4) + "ms; error:" + (adError != null ? adError.getErrorMsg() : null), true);
                            if (playerData.finishAfterAd) {
                                notifyVideoFailed();
                            } else {
                                stateListener.onStateChanged(7);
                            }
                            resetAdViews();
                            playerData.adFinished = true;
                        }
                        VideoSDKReport.getInstance().reportAdRequest(false, null, from);
                    }

                    @Override
                    public void onUpdateAdTime(int time) {
                    }

                    // A click on the countdown asks the login handler for a login. The login
                    // result is ignored.
                    @Override
                    public void onAdCountClicked() {
                        if (loginRegistrar != null) {
                            loginRegistrar.requestLogin(new MgSspLoginStatusReceiver() {
                                @Override
                                public void result(int status, AccountInfo info) {
                                }
                            });
                        }

                    }

                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    // Marks the ad as shown and started but leaves adPlaying false until
                    // onAdStart. A finished mark from an earlier error or completion is cleared.
                    // updateAdState then turns a pending adState of 2 into code 10.
                    @Override
                    public void onAdPrepared() {
                        Logger.log(TAG, "onAdPrepare", true);
                        if (playerData == null) {
                            return;
                        }

                        if (playerData != null) {
                            if (playerData.getState() == 12) {
                                return;
                            }
                        }

                        playerData.adVisible = true;
                        playerData.adDisplayed = true;
                        adPlaying = false;
                        playerData.adStarted = true;
                        if (playerData.adFinished) {
                            // 如果在出错或播放完成后又开始播放的广告把结束状态清空
                            playerData.adFinished = false;
                        }

                        if (adListener != null) {
                            if (playAdRequested) {
                                adListener.onAdPrepare();
                            }
                        }
                        updateAdState();
                    }

                    // The requested width and height are ignored. The session's stored snapshot is
                    // returned as is.
                    @Override
                    public Bitmap getSnapshot(int w, int h) {
                        if (playerData != null) {
                            return playerData.snapshot;
                        }
                        return null;
                    }

                    // Restarts the content player when the ad hands control back.
                    @Override
                    public void resumePlay() {
                        if (imgoPlayerView != null) {
                            imgoPlayerView.play();
                        }
                    }

                    // Gives the ad SDK the content player's underlying video view, or null without
                    // a player view.
                    @Override
                    public IVideoView getPositiveView() {
                        if (imgoPlayerView != null) {
                            return imgoPlayerView.mVideoView;
                        }
                        return null;
                    }

                }, 5, DeviceUtil.getAdConfig(), tParams);
                // Applied only to a newly created ad. The local-play flag comes from the session,
                // and the detail button is always shown.
                playerData.preRollAd.setLocalPlay(playerData.localPlay);
                playerData.preRollAd.setIsDeatilBtnShow(true);
            }
            // Full screen is synced from the state listener before resuming, so isFullScreen
            // answers the current mode once the ad resumes.
            if (playerData.preRollAd != null) {
                if (stateListener != null) {
                    playerData.fullScreen = stateListener.isFullScreen();
                }
                playerData.preRollAd.resumeByUser();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(TAG, "adexception", true);
        }


    }

    /**
     * Removes the ad views, clears the control layout and finishes the current ad. preRollAd
     * itself is kept; playAd2 sets it to null afterwards. Exceptions, including a null session,
     * are logged and swallowed.
     */
    public void stop() {
        try {
            Logger.log(TAG, "stop", true);
            if (adLayout != null) {
                adLayout.removeAllViews();
            }
            resetAdViews();
            if (playerData.preRollAd != null) {
                playerData.preRollAd.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "stop" + e.toString(), true);
        }
    }

    /**
     * Resetting the ad views only clears the control layout; adLayout is cleared in stop.
     */
    private void resetAdViews() {
        clearAdControlLayout();
    }

    /**
     * Code 10 is sent only when adState is 2 and a state listener is set. adState is then forced
     * to 1, so a repeated call sends nothing.
     */
    private void updateAdState() {
        if (playerData.adState == 2) {
            if (stateListener != null) {
                stateListener.onStateChanged(10);
            }
        }
        playerData.adState = 1;
    }

    /**
     * Code 11 is sent only when finishAfterAd is set and a state listener exists; otherwise this
     * does nothing.
     */
    private void notifyVideoFailed() {
        if (playerData.finishAfterAd) {
            if (stateListener != null) {
                stateListener.onStateChanged(11);
            }
        }
    }

    /**
     * topBar is dropped together with the control views, so it no longer points at a removed view.
     * Nothing changes when the control layout is null.
     */
    private void clearAdControlLayout() {
        if (adControlLayout != null) {
            adControlLayout.removeAllViews();
            topBar = null;
        }
    }

    public void setAccountCallback(MgSspAccountCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    /**
     * Read at click time by onAdCountClicked, so it can be set after the ad is created.
     */
    public void setLoginRegistrar(LoginHandler registrar) {
        this.loginRegistrar = registrar;
    }

    /**
     * Updates the session flag and tells an existing ad to switch to full or half screen. Without
     * an ad only the flag changes, and initPreRollVideoAd overwrites it from the state listener
     * when one is set.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (this.playerData != null) {
            this.playerData.fullScreen = isFullScreen;
            if (this.playerData.fullScreen) {//横屏
                if (this.playerData.preRollAd != null) {
                    this.playerData.preRollAd.noticeFullScreen();
                }
            } else {//竖屏
                if (this.playerData.preRollAd != null) {
                    this.playerData.preRollAd.noticeHarlfScreen();
                }
            }
        }
    }

}
