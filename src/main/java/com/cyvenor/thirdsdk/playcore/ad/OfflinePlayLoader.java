/*
 * Plays a downloaded item identified by a content id, after checking through the download module
 * that the item exists, is in the expected status and its file passes the check. loadContent fills
 * the shared playerSession with the local URL. When the device is online it calls requestSource to
 * fetch source and user data from the server. When offline it goes straight to startLocalPlayback.
 * Every path through the request's onSuccess and onFailure ends in startLocalPlayback(true), so
 * the local file still plays whatever the server answers. setListener should be called before
 * loadContent, since errors and source events are dropped while the listener is null.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.global.ImgoAccount;
import com.rallerel.imgo.global.PlayConfigManager;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.ApiHost;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.net.ImgoHttpParams;
import com.rallerel.imgo.net.entity.PlayStepInfo;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.util.CollectionUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.SignUtil;
import com.rallerel.imgo.util.StringUtil;
import com.rallerel.imgo.util.TimeRecorder;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.report.ReportParams;
import com.teltenix.ssp.MGTVAdFactory;
import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.ssp.module.ModuleManager;
import com.cyvenor.task.http.HttpTraceObject;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.utils.PlayerSettings;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class OfflinePlayLoader {

    private static final String TAG = "c";
    private MgtvPlayerView playerView;
    private PlayerSession playerSession;
    /**
     * Set by loadContent; requestSource and startLocalPlayback return without doing anything while
     * it is null.
     */
    private DownloadEntity downloadEntity;
    private PlayerCallbacks.PlayerCallback listener;
    /**
     * Kept in a field so the request callbacks can rebuild the request URL and parameter text for
     * their reports.
     */
    private ImgoHttpParams authParams;
    private String contentId;
    /**
     * Set when the source request starts; startLocalPlayback(true) measures sourceLoadDuration
     * from it and then restarts it as the player starts.
     */
    private long startTime;
    private Context context;
    /**
     * Set to true by requestSource once it has sent the page-view events, so that
     * startLocalPlayback does not send them a second time; loadContent clears it for each new
     * item.
     */
    private boolean pvSent;

    /**
     * The listener starts out null, so failures found before setListener is called are silently
     * ignored.
     */
    public OfflinePlayLoader(Context context, PlayerSession playerSession, MgtvPlayerView playerView) {
        this.playerView = playerView;
        this.playerSession = playerSession;
        this.context = context;
    }

    public void setListener(PlayerCallbacks.PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Each check below reports one error code through the listener and returns at once, so no
     * playerSession field is touched until every check has passed.
     */
    public void loadContent(String contentId) {
        this.contentId = contentId;
        pvSent = false;
        Logger.info(TAG, "contentId:" + contentId, true);
        if (TextUtils.isEmpty(contentId)) {
            //empty contentId
            if (listener != null)
                listener.onError("150501", "");
            return;
        }

        // The download module returns the stored entry for this content id, or null when it has
        // none.
        Object object = ModuleManager.getModuleObjectInfo("module_download", "DATAOBJ", contentId);
        if (object == null) {
            //not exsits
            if (listener != null)
                listener.onError("150502", "");
            return;
        }

        if (object instanceof DownloadEntity) {
            downloadEntity = (DownloadEntity) object;
        }

        if (null == downloadEntity) {
            //not exsits
            if (listener != null)
                listener.onError("150502", "");
            return;
        }

        // Comparing from the boxed constant means a status that differs from 4, null included, is
        // rejected without an exception.
        if (!Integer.valueOf(4).equals(downloadEntity.getStatus())) {
            //not available
            if (listener != null)
                listener.onError("150503", "");
            return;
        }

        // This URL is only tested here for emptiness; it is normalised below, after the file
        // check.
        String localUrl = ModuleManager.getModuleStringInfo("module_download", "proxyUrl", contentId);
        if (TextUtils.isEmpty(localUrl)) {
            //no localUrl
            if (listener != null)
                listener.onError("150502", "");
            return;
        }

        // Anything other than a Boolean true, including null or an object of another type, is
        // treated as a failed file check.
        Object result = ModuleManager.getModuleObjectInfo("module_download", "checkFile", contentId);

        if(result == null || !(result instanceof Boolean) || !(Boolean)result){
            if (listener != null)
                listener.onError("150502", "");
            return;
        }

        localUrl = toPlayableUrl(localUrl);

        // toPlayableUrl returns "" for a whitespace-only URL, which passed the emptiness check
        // above.
        if (TextUtils.isEmpty(localUrl)) {
            //no local url
            if (listener != null)
                listener.onError("150502", "");
            return;
        }

        playerSession.videoId = downloadEntity.videoId;
        playerSession.playUrl = localUrl;
        playerSession.isTrial = false;
        // Online, playback waits for the source request, and startTime is the point from which its
        // duration is measured. Offline, the session is marked as offline with sourceState 2
        // before playing, and false means the URL is not fetched again and no load duration is
        // recorded.
        if (NetworkUtil.isConnected()) {
            startTime = System.currentTimeMillis();
            playerSession.offlinePlay = false;
            requestSource(null, playerSession.videoId, null);
        } else {
            playerSession.sourceState = 2;
            playerSession.offlinePlay = true;
            startLocalPlayback(false);
        }
    }

    /**
     * isNeedProxy is true only on the paths after the source request. In that case an empty
     * playUrl is fetched again from the download module together with videoId. With true,
     * sourceState becomes 2 and sourceLoadDuration is recorded from startTime.
     */
    private void startLocalPlayback(boolean isNeedProxy) {
        // Returns silently, with no error sent to the listener.
        if (null == playerSession || null == downloadEntity) {
            return;
        }
        String path = playerSession.playUrl;
        // An empty playUrl is only fetched again when the method is called from the request
        // callbacks; on the direct offline path an empty URL is passed to the player as it is.
        if (isNeedProxy && TextUtils.isEmpty(path)) {
            path = ModuleManager.getModuleStringInfo("module_download", "proxyUrl", contentId);
            if (TextUtils.isEmpty(path)) {
                System.out.println("mContentId: " + contentId + " start proxyUrl is null");
                if (listener != null)
                    listener.onError("150502", "");
                return;
            }

            path = toPlayableUrl(path);
            if (TextUtils.isEmpty(path)) {
                System.out.println("mContentId: " + contentId + " start videoPath is null");
                if (listener != null)
                    listener.onError("150502", "");
                return;
            }
            // videoId is taken from the download module on this path, replacing any id the server
            // response stored in applyAuthData.
            playerSession.videoId = ModuleManager.getModuleStringInfo("module_download", "videoId", contentId);
            playerSession.playUrl = path;

        }
        if (isNeedProxy) {
            playerSession.sourceState = 2;
            TimeRecorder.sourceLoadDuration = System.currentTimeMillis() - startTime;
        }
        // Restarted here so that later timings count from the start of the player rather than from
        // the source request.
        startTime = System.currentTimeMillis();

        // Definition, plid, source and bsid always come from the downloaded entry, never from the
        // server response, so the report describes the local copy.
        int def = downloadEntity.definition;
        String plid = downloadEntity.plid;
        String source = downloadEntity.source;
        String bsid = downloadEntity.bsid;
        playerSession.definition = def;
        VideoSDKReport.getInstance().setExtraInfo(downloadEntity.extraInfo);
        VideoSDKReport.getInstance().setVideoId(playerSession.videoId);
        VideoSDKReport.getInstance().setPlayUrl(playerSession.playUrl);
        VideoSDKReport.getInstance().setRealUrl(playerSession.playUrl);
        VideoSDKReport.getInstance().setVideoInfo("", plid, source, bsid);
        VideoSDKReport.getInstance().setSourceUrl(playerSession.playUrl);
        VideoSDKReport.getInstance().setTrial(playerSession.isTrial);
        // The session id is "VOD_", then the device id, then "_" and the formatted current time.
        VideoSDKReport.getInstance().setSessionId("VOD_" + DeviceUtil.getDeviceId() + "_" + DateUtil.formatTime(System.currentTimeMillis()));
        // Skipped after requestSource, which has already sent both events for this item.
        if (!pvSent) {
            VideoSDKReport.getInstance().sendPv();
            VideoSDKReport.getInstance().sendNewPv();
        }
        if (listener != null) {
            listener.onInfo(65536);
        }
        // Report parameters are filled only when the session has them; the player receives the
        // same object, or null, a few lines below.
        if (null != playerSession.reportParams) {
            playerSession.reportParams.setVideoType(ReportParams.VideoType.LOCAL);
            playerSession.reportParams.setAp("0");
            playerSession.reportParams.setRetryIndex(0);
            playerSession.reportParams.setPlid(plid);
            playerSession.reportParams.setVid(String.valueOf(playerSession.videoId));
            playerSession.reportParams.setDownloadSDKVersion(downloadEntity.getSdkVersion());
            if (!StringUtil.isEmpty(path) && path.contains("127.0.0.1")) {
                playerSession.reportParams.setProxyType(ReportParams.ProxyType.LOCAL_PROXY);
            } else {
                playerSession.reportParams.setProxyType(ReportParams.ProxyType.NO_PROXY);
            }
            playerSession.reportParams.setCid("");
            playerSession.reportParams.setBsid(bsid);
            playerSession.reportParams.setIstry(playerSession.isTrial ? "1" : "0");
            playerSession.reportParams.setCdnip("");
            playerSession.reportParams.setDef(def + "");
            playerSession.reportParams.setVideoSession(ImgoAccount.getInstance().videoSession);
        }
        // The player is reset before it receives the report parameters and the start mode, so
        // nothing is left over from the previous item.
        if (null != playerView && playerView.getVideoPlayer() != null) {
            playerView.getVideoPlayer().reset(false);
            playerView.getVideoPlayer().setReportParams(playerSession.reportParams);
            playerView.getVideoPlayer().setPrepareStartMode(MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_DEFAULT);
            // The same path is passed as both URL arguments.
            playerView.getVideoPlayer().startPlayer(playerSession.videoName, "", path, path, playerSession.videoId);
            playerView.showRenderView();
        }
    }

    /**
     * Returns "" for null or blank input, which callers treat as an error.
     */
    private String toPlayableUrl(String path) {
        String url = "";
        if (path != null && !path.trim().equals("")) {
            if (path.toLowerCase().contains("file://")
                    || path.toLowerCase().contains("http://")
                    || path.toLowerCase().contains("https://")
                    || path.toLowerCase().contains("rtmp://")) {
                url = path;
            } else {
                url = "file://" + path;
            }
        }
        return url;
    }


    ////////// Net Request

    public void requestSource(Context context, String videoId, String clipIds) {

        // A blank video id ends the call with no callback and no playback.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        // Without a task starter or a loaded download entry there is nothing to send the request
        // with or to play afterwards, so the call returns silently.
        if (null == playerSession.taskStarter || null == downloadEntity) {
            return;
        }

        // Clears playback flags, retry and error state left from the previous item before the new
        // request.
        resetPlayerData();

        //执行正式请求
        authParams = new ImgoHttpParams(true);
        authParams.setMethod("GET");
        Logger.debug(TAG, "getSource-videoId:" + videoId, true);
        // The signature covers, in this order, the random UUID, the cxid, the timestamp, the fixed
        // "sha256", the sign secret, the video id, the definition and "0". Every one of these
        // except the secret is also sent as a request parameter below.
        String rd = UUID.randomUUID().toString();
        String t = DateUtil.formatNow(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA));
        String st = "sha256";
        String s = SignUtil.sign(rd + DeviceUtil.getCxid() + t + st + DeviceUtil.getSignSecret() + videoId + getDefinition() + "0");
        System.out.println("dddddd " + rd + " " + DeviceUtil.getCxid() + " " + t + " " + st + " " + videoId + " " + getDefinition()  + " 0");

        authParams.put("c", rd);                      //随机数
        authParams.put("t", t);     //时间
        authParams.put("fileSourceType", "0");
        authParams.put("definition", getDefinition());                  //清晰度
        authParams.put("s", s);                     //签名
        authParams.put("encrypted", "1");

        authParams.put("cxid", DeviceUtil.getCxid());
        authParams.put("id", videoId);      //视频ID
        authParams.put("st", st);                   //编码方式
        authParams.put("openid", DeviceUtil.getOpenId());
        String token = DeviceUtil.getChannelToken();
        // The channel token parameter is added only when a token is present.
        if (!TextUtils.isEmpty(token)) {
            authParams.put("ch_token", DeviceUtil.getChannelToken());     //token
        }
        authParams.put("rtype", DeviceUtil.getRtype());

        final String url = getSourceUrl();

        playerSession.setState(1);
        VideoSDKReport.getInstance().setAuthFlag(false);
        VideoSDKReport.getInstance().setNeedAuth(true);
        VideoSDKReport.getInstance().setRetryCount(0);
        VideoSDKReport.getInstance().setVideoId(playerSession.videoId);
        VideoSDKReport.getInstance().setPlayUrl(playerSession.playUrl);
        VideoSDKReport.getInstance().setRealUrl(playerSession.playUrl);
        String plid = downloadEntity.plid;
        String source = downloadEntity.source;
        String bsid = downloadEntity.bsid;
        VideoSDKReport.getInstance().setVideoInfo("", plid, source, bsid);
        VideoSDKReport.getInstance().setSourceUrl(playerSession.playUrl);
        VideoSDKReport.getInstance().setTrial(playerSession.isTrial);
        VideoSDKReport.getInstance().setVideoId(videoId);
        System.out.println("pvs getSource sendPv sendNewPv");
        // Page views are sent here for the online path, and pvSent stops startLocalPlayback from
        // sending them again.
        VideoSDKReport.getInstance().sendPv();
        VideoSDKReport.getInstance().sendNewPv();
        pvSent = true;
        // Cancels any earlier source request still running, so only the newest request's callbacks
        // drive playback.
        if (playerSession.sourceTask != null) {
            playerSession.taskStarter.cancel(playerSession.sourceTask);
        }
        // The request gives up after 5000 ms, and a timeout arrives through onFailure.
        playerSession.sourceTask = playerSession.taskStarter.setTimeout(5000).get(url, authParams, new ImgoHttpCallBack<PlayerAuthDataEntity>() {
            @Override
            public void onSuccess(final PlayerAuthDataEntity result) {

                // With a null result applyAuthData is not called, so the session keeps whatever
                // routers and auth data it already had.
                if (null != result) {
                    Logger.debug(TAG, "success-------->result:" + result.toString(), true);
                    applyAuthData(result);
                    VideoSDKReport.getInstance().setClipId(result.clipId);
                    VideoSDKReport.getInstance().setFeatureEnabled(PlayConfigManager.getInstance().isFeatureEnabled() && NetworkUtil.isNetworkActive() && !playerSession.featureDisabled);
                }
                HttpTraceObject obj = getTraceObject();
                Logger.info(TAG, "\u6574\u4f53-------->" + obj.getStepDuration(1), true);
                Logger.info(TAG, "\u8bf7\u6c42\u6784\u5efa-------->" + obj.getStepDuration(2), true);
                Logger.info(TAG, "\u8bf7\u6c42\u6574\u4f53\u6267\u884c-------->" + obj.getStepDuration(3), true);
                Logger.info(TAG, "\u6700\u540e\u4e00\u6b21\u8bf7\u6c42\u6267\u884c-------->" + obj.getStepDuration(4), true);
                Logger.info(TAG, "\u8fd4\u56de\u6570\u636e\u89e3\u6790-------->" + obj.getStepDuration(5), true);

                // A null result is handled like a response with no video sources.
                List<PlayerAuthRouterEntity> videoSources = null == result ? null : result.videoSources;
                PlayStepInfo playStepInfo = new PlayStepInfo();
                playStepInfo.duration = getTraceObject().getStepDuration(1);
                playStepInfo.finalUrl = getTraceObject().getFinalUrl();
                // requestUrl stays null when the parameters produce no text, and the reports
                // receive null in that case.
                String requestUrl = null;
                if (authParams.getParams() != null) {
                    requestUrl = url + "?" + authParams.getParams();
                }

                // At least one video source is needed to count as success. With a listener, the
                // session is marked online and the listener is told the source is ready; without
                // one, it is marked offline.
                if (videoSources != null && videoSources.size() > 0) {
                    applyUser(result.user);
                    if (listener != null) {
                        playerSession.offlinePlay = false;
                        listener.onSourceReady(1);
                    } else {
                        playerSession.offlinePlay = true;
                    }
                    VideoSDKReport.getInstance().reportSourceSuccess("", requestUrl, playStepInfo);
                    VideoSDKReport.getInstance().reportAuthResult(true, (ErrorData) null);
                } else {
                    // An empty source list is reported both as a source error and as a failed
                    // auth, and playback continues offline.
                    VideoSDKReport.getInstance().reportSourceError("102000", requestUrl, true, 200, playStepInfo);
                    ErrorData errorData = new ErrorData();
                    errorData.setMsg("no data");
                    errorData.setUrl(url);
                    errorData.setParam(authParams != null ? authParams.buildParameter() : "");
                    errorData.setCode("110106");
                    VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                    playerSession.offlinePlay = true;
                }

                // Reached on both branches, so the downloaded file is played whatever the server
                // returned.
                startLocalPlayback(true);
            }

            @Override
            public void onCacheSuccess(PlayerAuthDataEntity result) {
            }

            @Override
            public void onFailure(PlayerAuthDataEntity result, int type, int code, String info, Throwable e) {
                super.onFailure(result, type, code, info, e);
                if (result != null) {
                    Logger.debug(TAG, "failed---------->result:" + result.toString(), true);
                }
                PlayStepInfo playStepInfo = new PlayStepInfo();
                playStepInfo.duration = getTraceObject().getStepDuration(1);
                playStepInfo.finalUrl = getTraceObject().getFinalUrl();
                String requestUrl = null;
                if (authParams.getParams() != null) {
                    requestUrl = url + "?" + authParams.getParams();
                }
                // Business errors carry a server code and are handled by code; all other failure
                // types are reported as request errors.
                if (getErrorType() == ErrorType.BUSINESS_ERROR) {//普通错误
                    // applyAuthData runs even with a null result, which empties the session's
                    // router list and sets currentRouter to null.
                    applyAuthData(result);
                    playerSession.authResult.setType(type).setInfo(info).setData(result).setVideoId(playerSession.videoId);
                    Logger.info(TAG, "code:" + code + "; info:" + info, true);
                    //业务错误
                    if (code == 10023) {
                        VideoSDKReport.getInstance().reportAuthStep(true, playStepInfo);
                        ErrorData errorData = new ErrorData();
                        errorData.setMsg(info);
                        errorData.setUrl(url);
                        errorData.setParam(authParams == null ? "" : authParams.buildParameter());
                        errorData.setCode(code + "");
                        VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                        playerSession.offlinePlay = true;
                        startLocalPlayback(true);
                        return;
                    } else if (code == 10024 || code == 10008) {
                        VideoSDKReport.getInstance().reportAuthStep(true, playStepInfo);
                        ErrorData errorData = new ErrorData();
                        errorData.setMsg(info);
                        errorData.setUrl(url);
                        errorData.setParam(authParams == null ? "" : authParams.buildParameter());
                        errorData.setCode(code + "");
                        VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                        playerSession.offlinePlay = true;
                        startLocalPlayback(true);
                        return;
                    } else if (code == 10022) {
                        VideoSDKReport.getInstance().reportAuthStep(true, playStepInfo);
                        ErrorData errorData = new ErrorData();
                        errorData.setMsg(info);
                        errorData.setUrl(url);
                        errorData.setParam(authParams == null ? "" : authParams.buildParameter());
                        errorData.setCode(code + "");
                        if (CollectionUtil.isEmpty(playerSession.authResult.data.videoSources) || playerSession.currentRouter == null || TextUtils.isEmpty(playerSession.currentRouter.url)) {
                            VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                        } else {
                            VideoSDKReport.getInstance().reportAuthResult(true, errorData);
                        }
                        //直接播放
                        if (listener != null) {
                            playerSession.offlinePlay = false;
                            listener.onSourceReady(1);
                        } else {
                            playerSession.offlinePlay = true;
                        }
                        startLocalPlayback(true);
                        return;
                    } else {
                        //未明确的错误
                        VideoSDKReport.getInstance().reportAuthStep(false, playStepInfo);
                        ErrorData errorData = new ErrorData();
                        errorData.setMsg(info);
                        errorData.setUrl(url);
                        errorData.setParam(authParams == null ? "" : authParams.buildParameter());
                        errorData.setCode(code + "");
                        VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                    }
                } else {
                    //异常错误
                    VideoSDKReport.getInstance().reportRequestError(type, requestUrl, e, playStepInfo);
                    ErrorData errorData = new ErrorData();
                    errorData.setMsg(info);
                    errorData.setUrl(url);
                    errorData.setParam(authParams == null ? "" : authParams.buildParameter());
                    errorData.setCode(code + "");
                    VideoSDKReport.getInstance().reportAuthResult(false, errorData);
                }
                // Shared end point for the unhandled business codes and the non-business failures;
                // the handled codes returned earlier.
                playerSession.offlinePlay = true;
                startLocalPlayback(true);
            }
        });
    }


    /**
     * A null user is ignored, leaving the earlier VIP flag and uuid in place.
     */
    private void applyUser(PlayerAuthDataEntity.User user) {
        if (user != null) {
            DeviceUtil.setVip(user.isVip);
            DeviceUtil.setUuid(user.uuid);
            MGTVAdFactory.getInstance().setUuid(user.uuid);
        }
    }

    /**
     * Does nothing when there is no session.
     */
    private void resetPlayerData() {
        if (null != playerSession) {
            playerSession.isStarted = false;
            playerSession.isTrial = false;
            playerSession.isSwitching = false;
            playerSession.isVideoPrepare = false;
            System.out.println("isVideoPrepare   playerDataReset  "+playerSession.isVideoPrepare);
            playerSession.retryCount = 0;
            playerSession.reportParams.setLastErrorCodeExtra(0);
            playerSession.seekPosition = 0;
            playerSession.lastError = null;
            playerSession.errorMessage = "";
            playerSession.lastErrorCode = -1000;
            ImgoAccount.getInstance().errorCount = 0;
        }
    }


    private String getSourceUrl() {
        return ApiHost.getBaseUrl() + "/union/video/source";
    }

    /**
     * The auth data is stored even when it is null, which replaces earlier data in the session.
     */
    private void applyAuthData(PlayerAuthDataEntity playerAuthDataEntity) {
        playerSession.authData = playerAuthDataEntity;
        if (playerAuthDataEntity != null) {
            // The session's video id changes only when the response carries a non-empty id other
            // than "0".
            if (!TextUtils.isEmpty(playerAuthDataEntity.videoId) && !"0".equals(playerAuthDataEntity.videoId)) {
                playerSession.videoId = playerAuthDataEntity.videoId;
                ImgoAccount.getInstance().videoId = playerSession.videoId;
            }
            playerSession.point = playerAuthDataEntity.point;
            playerSession.videoName = playerAuthDataEntity.videoName;
        }

        // The existing router list is reused and cleared, so routers from an earlier response
        // never mix with this one; null entries are skipped.
        if (playerSession.routers == null) {
            playerSession.routers = new ArrayList<PlayerAuthRouterEntity>();
        } else {
            playerSession.routers.clear();
        }

        if (playerAuthDataEntity != null && !CollectionUtil.isEmpty(playerAuthDataEntity.videoSources)) {
            for (PlayerAuthRouterEntity router : playerAuthDataEntity.videoSources) {
                if (router == null) {
                    continue;
                }

                playerSession.routers.add(router);
            }
        }
        // VIP is true only when the user exists and isVip equals 1; a missing response or user
        // gives false.
        playerSession.isVip = (playerAuthDataEntity != null && playerAuthDataEntity.user != null && playerAuthDataEntity.user.isVip == 1);
        /**
         * 设置路由列表、排序、筛选默认清晰度的路由
         */
        playerSession.currentRouter = chooseRouter(2, playerSession.routers);

        if (playerAuthDataEntity != null && playerAuthDataEntity.user != null) {
            DeviceUtil.setVip(playerAuthDataEntity.user.isVip);
            DeviceUtil.setUuid(playerAuthDataEntity.user.uuid);
            MGTVAdFactory.getInstance().setUuid(playerAuthDataEntity.user.uuid);
        }
        // May report a null router when the response had no usable sources.
        VideoSDKReport.getInstance().setRouter(playerSession.currentRouter);
    }


    /**
     * 选择码率对应的soure
     * 1.选中的码率大于返回第一个
     * 2.选中的码率小于返回最后一个
     * 3.选中的码率大于最后一个小于第一个中间的选中一个
     */
    private PlayerAuthRouterEntity chooseRouter(int defaultDef, List<PlayerAuthRouterEntity> routers) {

        // Sorts the given list in place, so the session's routers stay ordered from the highest
        // definition to the lowest.
        if (null == routers || routers.size() == 0) {
            return null;
        }
        Collections.sort(routers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDefinition((PlayerAuthRouterEntity) o1, (PlayerAuthRouterEntity) o2);
            }

            private int compareDefinition(PlayerAuthRouterEntity source, PlayerAuthRouterEntity target) {

                // Returns -1 when the first router has the higher definition, which puts higher
                // definitions first.
                if (source.definition > target.definition) {
                    return -1;
                } else if (source.definition == target.definition) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // The session's definition lists are cleared and rebuilt in sorted order, so index i in
        // both lists describes the same router.
        playerSession.definitions.clear();
        playerSession.definitionNames.clear();
        for (PlayerAuthRouterEntity r : routers) {
            playerSession.definitions.add(r.definition);
            playerSession.definitionNames.add(r.name);
        }

        // Later checks override earlier ones. With definitions [4, 3, 1]: a target of 5 gives 4, 0
        // gives 1, 3 gives 3, and 2 lies between 3 and 1 and gives 1, the lower neighbour. For a
        // non-empty list one of these cases always matches.
        PlayerAuthRouterEntity selectRouter = null;
        if (defaultDef > routers.get(0).definition) {//大于
            selectRouter = routers.get(0);
        }

        if (defaultDef < routers.get(routers.size() - 1).definition) {//小于
            selectRouter = routers.get(routers.size() - 1);
        }

        for (int i = 0; i < routers.size(); i++)//等于
        {
            if (defaultDef == routers.get(i).definition) {
                selectRouter = routers.get(i);
                break;
            }
        }
        for (int i = 0; i < routers.size() - 1; i++)//取中间
        {
            if (defaultDef < routers.get(i).definition && defaultDef > routers.get(i + 1).definition) {
                selectRouter = routers.get(i + 1);
                break;
            }
        }
        // The session definition is updated only when a router was chosen.
        if (null != selectRouter) {
            playerSession.definition = selectRouter.definition;
            Logger.info(TAG, "\u7b2c\u4e00\u6b21\u9009\u62e9\u7684\u6e05\u6670\u5ea6-------->" + selectRouter.definition, true);
        }
        return selectRouter;
    }

    /**
     * Read from the player settings with 0 passed in. It is called separately for the signature
     * and for the parameter, so both use whatever the setting holds at that moment.
     */
    private int getDefinition() {
        int defaultDef = PlayerSettings.getDefinition(0);
        return defaultDef;
    }
}
