/*
 * Requests a live stream's source list over HTTP, picks one source using the stored definition
 * setting, and stores the result on the shared PlayerSession for playback. requestSource first
 * resets the session and the view, then builds and signs the query, cancels any earlier source
 * task and sends the request. The success callback runs applySourceEntity, which calls
 * selectSource, and then reports to VideoSDKReport and notifies the listener with a status or an
 * error code. player.switchingDefinition decides whether an outcome is handled as a definition
 * switch or as a first load.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.account.ImgoAccount;
import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.net.ImgoHttpParams;
import com.rallerel.imgo.net.LiveHttpParams;
import com.rallerel.imgo.net.entity.LiveItemSourceEntity;
import com.rallerel.imgo.net.entity.LiveSourceEntity;
import com.rallerel.imgo.net.entity.PlayStepInfo;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.SignUtil;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.utils.PlayerSettings;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * 拉取视频源
 */
public class LiveSourceLoader {
    private static final String TAG = "a";
    /**
     * Shared session given by the caller; this class writes into it the response, the chosen
     * source, the definition lists, the VIP flag and the pending request task.
     */
    public PlayerSession player;
    public String sessionId;
    private MgtvPlayerView playerView;
    private ImgoHttpParams params;
    private PlayerCallbacks.PlayerCallback listener;
    /**
     * Fixed value that setLiveType copies into the account's playType; the liveType argument of
     * requestSource does not change it.
     */
    private String liveType = "live";
    private String liveId;

    public LiveSourceLoader(Context context, PlayerSession player, MgtvPlayerView playerView) {
        this.player = player;
        sessionId = DeviceUtil.getSessionId();
        this.playerView = playerView;
    }

    public void setListener(PlayerCallbacks.PlayerCallback listener) {
        this.listener = listener;
    }

    public void setLiveType() {
        ImgoAccount.getInstance().playType = liveType;
    }

    /**
     * Does nothing when liveId is empty or the session has no HTTP client, so nothing is reset in
     * that case. The result arrives through the anonymous callback, which reads the url and params
     * built here. The liveType argument is not used.
     */
    public void requestSource(String liveId, String liveType) {
        if (TextUtils.isEmpty(liveId) || player.httpClient == null) return;
        player.resetState();
        resetPlayer();
        params = new LiveHttpParams();
        params.setMethod("GET");
        this.liveId = liveId;
        params.put("liveId", liveId);
        // hdts is sent only when the device helper returns a non-empty value.
        String hdts = MediaCodecHelp.getSupportHDST(BaseApplication.getContext());
        if (!TextUtils.isEmpty(hdts)) {
            params.put("hdts", hdts);
        }
        // The random UUID and the timestamp, accurate to the second, go into the signed parameter
        // set, so each request's signature input differs.
        String uuid = UUID.randomUUID().toString();
        String time = DateUtil.format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA));
        params.put("c", uuid);
        params.put("t", time);
        params.put("definition", getDefinition());
        params.put("encrypted", "1");
        params.put("cxid", DeviceUtil.getCxid());
        params.put("vcode", liveId);
        params.put("st", "sha256");
        params.put("openid", DeviceUtil.getOpenId());
        if (!TextUtils.isEmpty(DeviceUtil.getChannelToken())) {
            params.put("ch_token", DeviceUtil.getChannelToken());
        }
        params.put("rtype", DeviceUtil.getRType());

        // The earlier source request held in player.sourceTask is cancelled before the new task
        // replaces the field, so only the latest request is tracked.
        if (player.sourceTask != null)
            player.httpClient.cancel(player.sourceTask);
        try {
            // The signature covers every parameter put so far. sign is added afterwards, so it is
            // not part of its own input. A null sign key becomes an empty string. If signing
            // throws, the exception is swallowed and the request goes out without a sign
            // parameter.
            String sign = SignUtil.sign(params.getParams(), DeviceUtil.getSignKey() == null ? "" : DeviceUtil.getSignKey());
            params.put("sign", sign);
        } catch (Throwable tr) {
        }

        String url = getSourceUrl();
        Logger.info(TAG, "getSource-liveId:" + liveId, true);
        // VIP status is cleared before the request; applySourceEntity sets it again from the
        // response's user when a body arrives.
        DeviceUtil.setVipStatus(0);
        // The returned task is stored so that the next requestSource call can cancel it; 5000 is
        // the timeout given to the client.
        player.sourceTask = player.httpClient.setTimeout(5000).request(url, params, new ImgoHttpCallBack<LiveSourceEntity>() {
            @Override
            public void onSourceSuccess(LiveSourceEntity result) {
                // Falls back to the fixed endpoint when there is no request trace, so the reports
                // below always get a URL.
                String finalUrl = getRequestTrace() != null ? getRequestTrace().getFinalUrl() : "https://live.example/union/live/source";
                if (result != null) {
                    Logger.info(TAG, "success-------->result:" + result.toString(), true);
                    // A null body skips applySourceEntity, so no new source is written to the
                    // session before the checks below.
                    applySourceEntity(result);
                }
                // A definition switch and a first load end differently: a successful switch sends
                // status 9, while a first load sends status 1, event 65536 and the request and
                // load reports.
                if (player.switchingDefinition) {
                    // Without a usable source URL the switch fails. With a listener set, only
                    // error 170005 is sent and the method returns. Without a listener, the step
                    // and failure are reported and execution continues into the source reports
                    // below.
                    if ((player.liveSource == null || player.currentSource == null || TextUtils.isEmpty(player.currentSource.url))) {
                        if (listener != null) {
                            listener.onError("170005", "需要会员权限");
                            return;
                        }
                        PlayStepInfo stepInfo = new PlayStepInfo();
                        stepInfo.stepDuration = getRequestTrace().getStepDuration(1);
                        stepInfo.finalUrl = getRequestTrace().getFinalUrl();
                        VideoSDKReport.getInstance().reportPlayStep(false, stepInfo);
                        ErrorData errorData = new ErrorData();
                        errorData.setMsg("need vip");
                        errorData.setUrl(url);
                        errorData.setParam(params != null ? params.buildParameter() : "");
                        errorData.setCode("170005");
                        VideoSDKReport.getInstance().reportLoadResult(false, errorData);
                    }
                    if (result != null) {
                        VideoSDKReport.getInstance().setCameraId(result.cameraId);
                        VideoSDKReport.getInstance().setActivityId(result.activityId);
                    }
                    VideoSDKReport.getInstance().setDefinition(player.sourceDefinition);
                    VideoSDKReport.getInstance().reportSourceUrl(finalUrl, player.sourceDefinition);
                    VideoSDKReport.getInstance().reportSourceResult(finalUrl, player.sourceDefinition);
                    if (listener != null)
                        listener.onStatus(9);
                } else {
                    // The 170001 error ends the load here, skipping the status, event and report
                    // calls that follow.
                    if (player.liveSource == null || player.currentSource == null) {
                        if (listener != null)
                            listener.onError("170001", "");
                        return;
                    }
                    if (result != null) {
                        VideoSDKReport.getInstance().setCameraId(result.cameraId);
                        VideoSDKReport.getInstance().setActivityId(result.activityId);
                    }
                    VideoSDKReport.getInstance().setDefinition(player.sourceDefinition);
                    VideoSDKReport.getInstance().reportSourceUrl(finalUrl, player.sourceDefinition);
                    VideoSDKReport.getInstance().reportSourceResult(finalUrl, player.sourceDefinition);
                    if (listener != null)
                        listener.onStatus(1);
                    if (listener != null)
                        listener.onEvent(65536);
                    // Step timing and the final URL are filled only when a request trace exists.
                    PlayStepInfo stepInfo = new PlayStepInfo();
                    if (getRequestTrace() != null) {
                        stepInfo.stepDuration = getRequestTrace().getStepDuration(1);
                        stepInfo.finalUrl = getRequestTrace().getFinalUrl();
                    }
                    // The query is appended as params.getParams() returns it; the value stays null
                    // when that is null.
                    String urlAndParams = null;
                    if (params.getParams() != null)
                        urlAndParams = url + "?" + params.getParams();
                    VideoSDKReport.getInstance().reportRequestInfo("", urlAndParams, stepInfo);
                    VideoSDKReport.getInstance().reportLoadResult(true, null);
                }
            }

            @Override
            public void onSourceFailure(LiveSourceEntity result, int whatError, int status, String info, Throwable err) {
                super.onSourceFailure(result, whatError, status, info, err);
                if (result != null) {
                    Logger.info(TAG, "failed-------->result:" + result.toString(), true);
                }
                // ErrorData is built for every failure, but only the first-load path passes it to
                // reportLoadResult; a failed switch only notifies the listener.
                ErrorData errorData = new ErrorData();
                errorData.setMsg(info);
                errorData.setUrl(url);
                errorData.setParam(params == null ? "" : params.buildParameter());
                errorData.setCode("" + status);
                Logger.error(TAG, "code:" + status + "; info:" + info, true);
                // During a switch, the listed statuses map to 170005 and every other status maps
                // to 170004; nothing is reported to VideoSDKReport.
                if (player.switchingDefinition) {
                    if (status == 2040202 || status == 2040331 || status == 2040332 || status == 2040353 ||
                            status == 2040352) {
                        if (listener != null)
                            listener.onError("170005", "需要会员权限");
                    } else {
                        if (listener != null)
                            listener.onError("170004", "切换清晰度失败");
                    }
                } else {
                    String finalUrl;
                    if (getRequestTrace() != null) {
                        finalUrl = getRequestTrace().getFinalUrl();
                    } else {
                        finalUrl = "https://live.example/union/live/source";
                    }
                    // First-load failures are reported by error type. Business errors keep their
                    // status, with two exceptions: 2040363 also reports the source URL and the
                    // message, and 2040202 is reported as 105000. Parse errors become 102000, and
                    // any other type is reported as a network error carrying whatError.
                    if (getErrorType() == ImgoHttpCallBack.ErrorType.BUSINESS_ERROR) {
                        if (status == 2040363) {
                            VideoSDKReport.getInstance().reportSourceUrl(finalUrl, getDefinition());
                            VideoSDKReport.getInstance().reportErrorWithMessage(finalUrl, getDefinition(), status, info, err);
                        } else if (status == 2040202) {
                            VideoSDKReport.getInstance().reportError(finalUrl, getDefinition(), 105000, err);
                        } else {
                            VideoSDKReport.getInstance().reportError(finalUrl, getDefinition(), status, err);
                        }
                    } else if (getErrorType() == ImgoHttpCallBack.ErrorType.PARSE_ERROR) {
                        VideoSDKReport.getInstance().reportError(finalUrl, getDefinition(), 102000, err);
                    } else {
                        VideoSDKReport.getInstance().reportNetworkError(whatError, finalUrl, true, err, getDefinition());
                    }
                    // Same status set as in the switch branch, but here it maps to 170003; every
                    // other status, including network and parse failures, maps to 170001.
                    if (status == 2040202 || status == 2040331 || status == 2040332 || status == 2040353 ||
                            status == 2040352) {
                        if (listener != null)
                            listener.onError("170003", "需要会员权限");
                    } else {
                        if (listener != null)
                            listener.onError("170001", "无可用源");
                    }
                    VideoSDKReport.getInstance().reportLoadResult(false, errorData);
                }
            }

            // Left empty; this loader acts only on the success and failure callbacks.
            @Override
            public void onSourceReceived(LiveSourceEntity result) {
            }
        });

        // These report fields are set after the request is issued, and the load and failure
        // tracking for this liveId start here.
        VideoSDKReport.getInstance().setResponseStarted(false);
        VideoSDKReport.getInstance().setSyncLoadSuccess(true);
        VideoSDKReport.getInstance().setStartPosition(0);
        VideoSDKReport.getInstance().setPreload(false);
        VideoSDKReport.getInstance().setLiveId(liveId);
        VideoSDKReport.getInstance().beginLoadTracking();
        VideoSDKReport.getInstance().beginFailureTracking();

    }

    /**
     * Copies the response into the session: the entity, its source list and camera id, then the
     * source chosen for the stored definition. sourceDefinition changes only when a source is
     * chosen, so a null choice keeps the earlier value. vip is true only when a user exists with
     * isVip equal to 1, and DeviceUtil's VIP status then becomes that 1, otherwise 0.
     */
    public void applySourceEntity(LiveSourceEntity entity) {
        if (null != entity) {
            player.liveSource = entity;
            player.sourceList = entity.sources;
            player.cameraId = player.liveSource.cameraId;
            player.currentSource = selectSource(entity, getDefinition());
            if (null != player.currentSource) {
                player.sourceDefinition = String.valueOf(player.currentSource.definition);
                // Logs player.currentDefinition, a field this method does not set.
                Logger.info(TAG, "currentDefinition:" + player.currentDefinition, true);
            }
            player.videoId = entity.cameraId;
            player.vip = entity.user != null && entity.user.isVip == 1;
            DeviceUtil.setVipStatus(player.vip ? entity.user.isVip : 0);
        }
    }

    // 选中的源
    public LiveItemSourceEntity selectSource(LiveSourceEntity entitys, int definition) {
        // Returns the last item with a URL whose definition matches. If none matches, it returns
        // the last item with a URL, and if no item has a URL, the first item. It returns null when
        // the entity is null or its list is null or empty. Example with definitions 1, 2 and 3,
        // all with URLs: asking for 2 takes 1, then 2, and 3 cannot replace it, so 2 wins; asking
        // for 5 ends on 3.
        LiveItemSourceEntity source = null;
        if (entitys == null) return source;

        if (entitys.sources != null && !entitys.sources.isEmpty()) {
            for (LiveItemSourceEntity item : entitys.sources) {
                if (!TextUtils.isEmpty(item.url) && (source == null || source.definition != definition))
                    source = item;
                if (item.definition == definition && !TextUtils.isEmpty(item.url)) {
                    source = item;
                }
                // Each item's definition, and its name when non-empty, is appended to the session
                // lists in source order, including items without a URL.
                if (!TextUtils.isEmpty(item.name))
                    player.definitionNames.add(item.name);
                player.definitions.add(item.definition);
            }

            // Reached only when no item had a URL, so this fallback source has an empty URL, which
            // PlayerStarter.startPlayback rejects with an error.
            if (source == null) source = entitys.sources.get(0);
        }
        return source;
    }

    /**
     * Reads the int setting stored under key 3; it is used both to choose a source and as the
     * definition in failure reports.
     */
    private int getDefinition() {
        return PlayerSettings.getInt(3);
    }

    /**
     * Skips silently when the view or its video player is missing; otherwise it resets the player
     * and sets the just-look duration to 0.
     */
    public void resetPlayer() {
        if (playerView != null && playerView.getVideoPlayer() != null) {
            playerView.getVideoPlayer().reset(true);
            playerView.getVideoPlayer().setJustLookDuration(0);
        }
    }

    /**
     * Fixed endpoint; the callbacks fall back to the same address when no request trace exists.
     */
    private String getSourceUrl() {
        return "https://live.example/union/live/source";
    }
}
