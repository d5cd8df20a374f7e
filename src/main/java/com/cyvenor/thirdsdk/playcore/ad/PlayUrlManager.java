/*
 * Turns the current router entry of a PlayerSession into a playable URL. It builds a request
 * address from one of the session's video domains plus the router path, fetches the real URL, then
 * stores the processed play URL and starts playback or notifies the listener. Control runs
 * startPlay or changeDefinition, then handleUrl, then requestRealUrl, and its callback leads to
 * onUrlSuccess or onRequestError. onRequestError may call handleUrl again with the next domain.
 * All progress lives in the shared session fields, so a retry reads whatever domainIndex,
 * lastDomain and realUrlEntity the previous step left there.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.global.ImgoAccount;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.net.ImgoHttpParams;
import com.rallerel.imgo.net.entity.PlayStepInfo;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.net.entity.PlayerRealUrlEntity;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.UrlUtil2;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.task.http.HttpParams;
import com.cyvenor.task.http.HttpTraceObject;
import com.cyvenor.thirdsdk.config.ConfigUtil;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.crypto.CryptoUtil;
import com.cyvenor.thirdsdk.playcore.utils.PlayerSettings;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class PlayUrlManager {
    private Context context;
    /**
     * Used only by changeDefinition to pause and reset the video player when the definition
     * switches.
     */
    private MgtvPlayerView playerView;
    /**
     * May stay unset, so every notification below is guarded by a null check and is silently
     * dropped without a listener.
     */
    private PlayerCallbacks.PlayerCallback listener;
    private PlayerSession playerSession;

    public PlayUrlManager(Context context, PlayerSession playerSession, MgtvPlayerView playerView) {
        this.context = context;
        this.playerSession = playerSession;
        this.playerView = playerView;
    }

    public void setListener(PlayerCallbacks.PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Reruns the first-request path without touching domainIndex, so a restart continues from
     * whatever domain index the session currently holds.
     */
    public void restart() {
        startPlay();
    }

    /**
     * 首次获取播放地址
     */
    public void startPlay() {
        // A missing or blank router URL is fatal, except when the router is marked needPay == 1
        // and the session allows paid playback, in which case it goes on to handleUrl.
        if (null == playerSession.currentRouter || null == playerSession.currentRouter.url || playerSession.currentRouter.url.trim().equals("")) {
            if (null == playerSession.currentRouter || playerSession.currentRouter.needPay != 1) {
                if (null != listener) {
                    listener.onError("120100", "出错了");
                }
            } else {
                if (playerSession.canPlayPaid()) {
                    handleUrl();
                } else {
                    if (null != listener) {
                        listener.onError("120100", "出错了");
                    }
                }
            }
        } else {
            // Clears the switch and prepared flags so the new request starts from an unprepared
            // state.
            playerSession.domainSwitched = false;
            playerSession.videoPrepared = false;
            System.out.println("isVideoPrepare getPlayUrl " + playerSession.videoPrepared);
            handleUrl();
        }
    }

    /**
     * 网络处理
     */
    public void handleUrl() {
        // A request needs three things: a router with a non-empty path, at least one configured
        // video domain, and a live network. Each missing one ends with an error to the listener
        // and no request.
        if (null != playerSession.currentRouter && !TextUtils.isEmpty(playerSession.currentRouter.url)) {
            if (null != playerSession.domainInfo && null != playerSession.domainInfo.videoDomains && !playerSession.domainInfo.videoDomains.isEmpty()) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    if (null != listener) {
                        listener.onError("120101", "当前无可用网络，请连接后重试");
                    }
                    return;
                }
                //获取播放URL
                playerSession.domainSwitched = false;
                playerSession.videoPrepared = false;
                System.out.println("isVideoPrepare handlerUrl " + playerSession.videoPrepared);
                requestRealUrl();
            } else {
                if (null != listener) {
                    listener.onError("120100", "出错了");
                }
            }
        } else {
            if (null != listener) {
                listener.onError("120100", "出错了");
            }
        }
    }

    /**
     * 请求播放URL
     */
    public void requestRealUrl() {
        // Marks the session state before the request is built, with the numeric state passed as
        // is.
        playerSession.updateState(5);
        // Uses the domain chosen by domainIndex and returns an empty string when domain info or
        // the router is absent.
        String url = buildRequestUrl();
        if (null != playerSession.reporter) {
            playerSession.reporter.setUrlRequestFinished(false);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("suuid", ImgoAccount.getInstance().suuid);

        // The suuid is added as a query parameter, and the whole address is then passed through
        // CryptoUtil before sending.
        url = CryptoUtil.processRequestUrl(UrlUtil2.appendParams(url, httpParams.getParams(HttpParams.Type.GET)));

        ImgoHttpParams requestParams = new ImgoHttpParams();

        // Clears m3u8 and disp on the router so applyPlayUrl cannot act on values left from an
        // earlier response.
        if (null != playerSession.currentRouter) {
            playerSession.currentRouter.m3u8 = null;
            playerSession.currentRouter.disp = null;
        }
        // Cancels any in-flight real-URL request before its handle in realUrlTask is replaced, so
        // one session never tracks two of these requests.
        if (playerSession.realUrlTask != null) {
            playerSession.taskStarter.cancel(playerSession.realUrlTask);
        }
        playerSession.realUrlTask = playerSession.taskStarter.newRequest(true).get(url, requestParams, new ImgoHttpCallBack<PlayerRealUrlEntity>() {
            @Override
            public void onSuccess(PlayerRealUrlEntity result) {
                PlayStepInfo stepInfo = new PlayStepInfo();
                stepInfo.stepDuration = getTraceData().getStepDuration(HttpTraceObject.STEP_TOTAL);
                stepInfo.url = getTraceData().getUrl();
                playerSession.realUrlEntity = result;
                Map<String, String> distributeInfoParams = new HashMap<>();
                distributeInfoParams.put("suuid", ImgoAccount.getInstance().suuid);
                // playUrl is replaced only when the response carries info, and otherwise the
                // previous playUrl stays in the session.
                if (result != null && null != result.info) {
                    String params = UrlUtil2.appendParams(result.info, distributeInfoParams);
                    playerSession.playUrl = CryptoUtil.processPlayUrl(params);
                }
                //数据上报
                if (result == null) {
                    if (null != playerSession.reporter) {
                        playerSession.reporter.reportUrlStep("204000", stepInfo);
                    }
                } else {
                    // For reporting, a response counts as a success when its info is null or its
                    // status is "ok". onUrlSuccess still decides by status alone, so an "ok"
                    // status with null info proceeds to playback with the old playUrl.
                    if (null == result.info || "ok".equals(result.status)) {
                        if (null != playerSession.reporter) {
                            playerSession.reporter.setUrlRequestSucceeded(true);
                            playerSession.reporter.reportUrlStep(playerSession.urlSuccessCode, stepInfo);
                            playerSession.reporter.setRealUrlEntity(playerSession.realUrlEntity);
                        }
                    } else {
                        if (null != playerSession.reporter) {
                            playerSession.reporter.reportUrlStep("204000", stepInfo);
                        }
                    }
                }
                // Runs even for a null result, which onUrlSuccess turns into the generic 120100
                // error.
                onUrlSuccess(stepInfo);
            }

            @Override
            public void onFailure(PlayerRealUrlEntity result, int errorType, int what, String msg, Throwable exp) {
                super.onFailure(result, errorType, what, msg, exp);
                PlayStepInfo stepInfo = new PlayStepInfo();
                stepInfo.stepDuration = getTraceData().getStepDuration(HttpTraceObject.STEP_TOTAL);
                stepInfo.response = getTraceData().getResponse();
                // Business errors are only reported here: no domain retry happens and the listener
                // is not told.
                if (getErrorType() == ImgoHttpCallBack.ErrorType.BUSINESS_ERROR) {
                    if (null != playerSession.reporter) {
                        playerSession.reporter.reportBusinessError(errorType, msg, exp, stepInfo);
                    }
                } else {
                    playerSession.lastDomain = null;
                    // The default code is "201" followed by the numeric error type, so error type
                    // 5 gives "2015". A socket timeout overrides this with 203000 and a format
                    // exception with 202000.
                    String errorC = "201" + String.valueOf(errorType);

                    if (null != exp) {
                        if (exp instanceof SocketTimeoutException) {
                            errorC = "203000";
                        } else if (exp instanceof HttpFormatException) {
                            errorC = "202000";
                        }
                    }
                    // Passes the code string first and the numeric error type third.
                    // onRequestError treats any third value other than 200 as a request-level
                    // failure.
                    onRequestError(errorC, "", errorType, exp, stepInfo);
                }
            }

            @Override
            public void onPreview(PlayerRealUrlEntity result) {
            }
        });
    }

    /**
     * 返回播放地址
     *
     * @param stepInfo
     */
    public void onUrlSuccess(final PlayStepInfo stepInfo) {
        if (null == playerSession.realUrlEntity) {
            if (null != listener) {
                listener.onError("120100", "出错了");
            }
            return;
        }
        // On an "ok" status, the domain that worked is remembered as lastDomain and domainIndex
        // returns to 0, so the next fresh request starts again from the first domain.
        if (playerSession.realUrlEntity.status != null && playerSession.realUrlEntity.status.equals("ok")) {
            try {
                playerSession.lastDomainIndex = playerSession.domainIndex;
                playerSession.lastDomain = playerSession.currentDomain;
                playerSession.domainIndex = 0;
                // Compares the session's request and play sequence numbers. A newer request
                // returns before the listener is told. Equal numbers publish playUrl as
                // currentPlayUrl. An older request starts playback unless delayStart is set.
                if (playerSession.requestSeq > playerSession.playSeq) {
                    return;
                } else if (playerSession.requestSeq == playerSession.playSeq) {
                    playerSession.currentPlayUrl = playerSession.playUrl;
                } else {
                    if (!playerSession.delayStart) {
                        playerSession.play();
                    }
                }
                if (null != listener) {
                    listener.onStart(3);
                }
                if (null != listener) {
                    listener.onStateChanged(65537);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here is routed as error code 200, so once retries run out it ends
                // as the generic 120100 error, not 120101.
                onRequestError("02.100001", "errmsg=" + e.getMessage(), 200, null, stepInfo);
            }
        } else {// 返回失败
            // A non-ok status also uses code 200, which still allows a retry on the next domain
            // before the final error.
            onRequestError("02.100003", "", 200, null, stepInfo);
        }
    }

    /**
     * 基础平台错误处理
     *
     * @param errorType errorType
     * @param infoMsg   infoMsg
     * @param errorCode errorCode
     */
    private void onRequestError(String errorType, String infoMsg, int errorCode, Throwable exp, PlayStepInfo stepInfo) {
        playerSession.lastDomain = null;

        // Allows at most two domain switches. With five domains the limit is 2, so indices 0, 1
        // and 2 are tried. With one domain it is 0, so there is no retry. With an empty list it is
        // -1. If domainIndex is already above the limit, neither branch runs and nothing is
        // reported.
        int maxTrySwitchDomain = Math.min(2, playerSession.getDomainList().size() - 1);
        if (null != playerSession.reporter) {
            playerSession.reporter.setStatus(3);
        }

        if (playerSession.domainIndex < maxTrySwitchDomain) {
            //尝试次数 小于切换节点 尝试次数+1
            playerSession.domainIndex++;
            if (null != playerSession.reporter) {
                playerSession.reporter.reportRetryError(errorType, infoMsg, errorCode, stepInfo);
            }
            // The retry goes back through handleUrl, so the network check is repeated and
            // buildRequestUrl picks the domain at the incremented index.
            handleUrl();
        } else if (playerSession.domainIndex == maxTrySwitchDomain || maxTrySwitchDomain == -1) {
            //尝试次数 等于切换域名次数 或者-1
            playerSession.lastDomainIndex = playerSession.domainIndex;
            if (null != playerSession.reporter) {
                playerSession.reporter.reportFinalError(errorType, infoMsg, errorCode, stepInfo);
            }

            // Request-level failures pass their computed code, such as 203000, to the listener
            // under 120101. Status and exception failures (code 200) get the generic 120100.
            if (errorCode != 200) {
                if (null != listener) {
                    listener.onError("120101", errorType);
                }
            } else {
                if (null != listener) {
                    listener.onError("120100", "出错了");
                }
            }
        }
    }

    /**
     * 构造播放地址
     */
    private String buildRequestUrl() {

        if (null != playerSession.domainInfo && playerSession.domainInfo.videoDomains != null && null != playerSession.currentRouter) {
            // 获取配置的节点
            if (playerSession.domainIndex < playerSession.domainInfo.videoDomains.size()) {
                playerSession.currentDomain = playerSession.domainInfo.videoDomains.get(playerSession.domainIndex);
            } else if (null != playerSession.lastDomain && !playerSession.lastDomain.isEmpty()){
                playerSession.currentDomain = playerSession.lastDomain;
            }

            if (null != playerSession.reporter) {
                playerSession.reporter.setDomain(playerSession.currentDomain);
                playerSession.reporter.setDefinition(playerSession.currentRouter.definition);
            }

            return concatUrl(playerSession.currentDomain, playerSession.currentRouter);
        }
        return "";
    }

    public String concatUrl(String domain, PlayerAuthRouterEntity channelDefinition) {
        // Plain string concatenation with no separator, so domain D, router path P and suffix S
        // give D+P+S. Any slashes must already be present in the parts.
        return domain + channelDefinition.url + playerSession.urlSuffix;
    }

    /**
     * 切换清晰度
     *
     * @param isSwitchDomain
     */
    public void changeDefinition(boolean isSwitchDomain, PlayerAuthRouterEntity channel) {

        PlayerAuthRouterEntity currentChannel = playerSession.currentRouter;
        // Does nothing for a null channel or one whose definition matches the current router's.
        if (null == channel || null != currentChannel && currentChannel.definition == channel.definition) {
            return;
        }

        // A paid definition without its own URL pauses playback and reports 130101, but only when
        // a player view with a video player exists. The current router stays unchanged in either
        // case.
        if ((channel.url == null || channel.url.trim().equals("")) && channel.needPay == 1) {
            if (null != playerView && null != playerView.getVideoPlayer()) {
                playerView.getVideoPlayer().pause();
                if (null != listener) {
                    listener.onError("130101", "需付费清晰度");
                }
            }
            return;
        }

        if (null != playerSession.reporter) {
            playerSession.reporter.setDefinition(channel.definition);
            playerSession.reporter.setRouter(channel);
            playerSession.reporter.setStatus(1);
            playerSession.reporter.setDefinitionChanging(true);
        }

        // The session play state is reset before the router is swapped, and the choice is saved
        // through PlayerSettings.
        playerSession.resetPlayState();

        playerSession.currentRouter = channel;
        playerSession.definition = channel.definition;
        PlayerSettings.saveDefinition(channel.definition);
        playerView.getVideoPlayer().reset(true);
        playerSession.playStarted = false;
        playerView.getVideoPlayer().pause();
        playerView.getVideoPlayer().setIsChangeDefinition(true);

        // Starts the new definition from the first domain, whichever path follows.
        playerSession.domainIndex = 0;
        if (isSwitchDomain) {
            applyPlayUrl(true);
        } else {
            handleUrl();
        }
    }

    public void applyPlayUrl(boolean errorTryChange) {
        // Reuses the stored response only when its status is "ok"; otherwise it falls back to a
        // fresh request through handleUrl.
        if (null != playerSession.realUrlEntity && playerSession.realUrlEntity.status != null && playerSession.realUrlEntity.status.equals("ok")) {
            int fileSourceType = 0;
            if (playerSession.currentRouter != null) {
                fileSourceType = playerSession.currentRouter.fileSourceType;
                // Source type 2 survives only with a non-empty m3u8. Otherwise the type drops to
                // 0, unless the router is type 1 with a disp entity whose status is "ok" and whose
                // info is set. That disp then becomes realUrlEntity and the type becomes 1.
                if ((fileSourceType != 2) || (TextUtils.isEmpty(playerSession.currentRouter.m3u8))) {
                    fileSourceType = 0;
                    if ((playerSession.currentRouter.fileSourceType == 1) && (playerSession.currentRouter.disp != null)) {
                        playerSession.realUrlEntity = playerSession.currentRouter.disp;
                        if ((playerSession.realUrlEntity.status != null) && (playerSession.realUrlEntity.info != null) && (playerSession.realUrlEntity.status.equals("ok"))) {
                            fileSourceType = 1;
                        }
                    }
                }
                // The resolved type is written back to the router and published to DeviceUtil, so
                // type 0 also clears any earlier value there.
                playerSession.currentRouter.fileSourceType = fileSourceType;
            }
            DeviceUtil.setFileSourceType(fileSourceType);
            if (fileSourceType == 0) {
                handleUrl();
                return;
            }
            // Mirrors the success path of onUrlSuccess: the working domain is remembered and
            // domainIndex restarts at 0.
            playerSession.lastDomainIndex = playerSession.domainIndex;
            playerSession.lastDomain = playerSession.currentDomain;
            playerSession.domainIndex = 0;
            Map<String, String> distributeInfoParams = new HashMap();
            // The device id is sent with the lowest bit of each character flipped, so '0' and '1'
            // swap and 'a' becomes '`'. An empty id is sent as an empty string.
            distributeInfoParams.put("did", xorChars(DeviceUtil.getDeviceId()));
            distributeInfoParams.put("suuid", ImgoAccount.getInstance().suuid);
            if ((playerSession.realUrlEntity != null) && (playerSession.realUrlEntity.info != null)) {
                String params = UrlUtil2.appendParams(playerSession.realUrlEntity.info, distributeInfoParams);
                playerSession.playUrl = CryptoUtil.processPlayUrl(params);
            }
            VideoSDKReport.getInstance().reportRealUrl(playerSession.realUrlEntity);
            String m3u8 = "";
            if (playerSession.currentRouter != null) {
                m3u8 = playerSession.currentRouter.m3u8;
            }
            // requestRealUrl clears m3u8 on the router, so this reflects only a value set since
            // the last request.
            playerSession.hasM3u8 = !TextUtils.isEmpty(m3u8);
            // When called after an error switch, the configured delay flag decides whether
            // playback starts now. Otherwise it always starts immediately.
            if (errorTryChange) {
                playerSession.delayStart = ConfigUtil.isDelayStart();
                if (!playerSession.delayStart) {
                    playerSession.play();
                }
            } else {
                playerSession.play();
            }
            if (null != listener) {
                listener.onStart(3);
            }
            return;
        }

        handleUrl();
    }

    private String xorChars(String str) {
        // Null or empty input returns an empty string without entering the loop.
        return TextUtils.isEmpty(str) ? "" : xorWithOne(str);
    }

    // flips the lowest bit of every character
    private String xorWithOne(String str) {
        String result = "";
        if (!TextUtils.isEmpty(str)) {
            char[] charArray = str.toCharArray();
            if (charArray != null) {
                for (int i = 0; i < charArray.length; i++) {
                    charArray[i] = (char) (charArray[i] ^ 1);
                }
                result = new String(charArray);
            }
        }
        return result;
    }
}
