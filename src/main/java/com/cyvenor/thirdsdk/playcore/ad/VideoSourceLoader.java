/*
 * Requests a playable video source from the union video-source endpoint, writes the returned
 * routes and auth data into the shared PlayerSession, and decides whether and how playback starts.
 * requestSource clears session and player state, builds a SHA-256-signed GET request, and cancels
 * any earlier in-flight request before sending. Its success callback runs applyAuthData, which
 * picks a route through selectDefinition, and then handleSourceResult, which turns the route's
 * disp info into playerData.playUrl and calls startPlayback. Failures are mapped to string error
 * codes for the PlayerCallback, reported through VideoSDKReport, and passed to the
 * SourcePrepareListener. pageType should be set before requestSource because it gates the
 * file-source feature and the default definition.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.global.ImgoAccount;
import com.rallerel.imgo.global.LoginManager;
import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.ApiUrls;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.net.ImgoHttpParams;
import com.rallerel.imgo.net.entity.PlayStepInfo;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.util.CollectionUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.DigestUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.UrlUtil2;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.helper.MgtvPlayerSupporter;
import com.rallerel.media.widget.IVideoView;
import com.teltenix.ssp.MGTVAdFactory;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.SourcePrepareListener;
import com.cyvenor.task.http.HttpTraceObject;
import com.cyvenor.thirdsdk.config.ConfigUtil;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.codec.CryptoUtil;
import com.cyvenor.thirdsdk.playcore.utils.PlayerSettings;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class VideoSourceLoader {
    private static final String LOG_TAG = "g";
    /**
     * Shared session that this loader writes into. Most methods dereference it without a null
     * check, so the session passed to the constructor must be non-null.
     */
    private PlayerSession playerData;
    /**
     * Recomputed at the start of every requestSource. When false, applyAuthData does not copy the
     * route's disp into dispInfo, and handleSourceResult only reports state 2 without starting
     * playback.
     */
    private boolean enableFlag;
    private MgtvPlayerView playerView;
    /**
     * Either the ConfigUtil value or "0" when the page feature is off. It is sent as a request
     * parameter and is also the last piece of the signed string, so both always use the same
     * value.
     */
    private String fileSourceType;
    private PlayerCallbacks.PlayerCallback listener;
    /**
     * Receives onSourcePrepared with true only on the success path with a non-empty route list;
     * every other outcome passes false.
     */
    private SourcePrepareListener adListener;
    // 页面类型：vod, card, immersion, detail
    private String pageType = "";
    // 获取stream地址参数
    private ImgoHttpParams params;

    /**
     * Only the session and the view are kept. The view may be null, since every use checks it and
     * its player first.
     */
    public VideoSourceLoader(Context context, PlayerSession session, MgtvPlayerView videoView) {
        this.playerData = session;
        this.playerView = videoView;
    }

    /**
     * Also written into the ImgoAccount singleton, so the value is shared process-wide and the
     * latest call wins. It drives isPageFeatureEnabled and getDefaultDefinition.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
        ImgoAccount.getInstance().pageType = pageType;
    }

    public void setListener(PlayerCallbacks.PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs at the start of each requestSource so a new source starts with cleared playback flags,
     * position and URL. It also resets the player and zeroes its preview duration. definitions and
     * definitionNames are not cleared here; only resetState clears them.
     */
    private void resetPlayerState() {
        if (playerView != null && playerView.getVideoPlayer() != null) {
            playerView.getVideoPlayer().reset(true);
            playerView.getVideoPlayer().setJustLookDuration(0);
        }
        if (playerData != null) {
            playerData.started = false;
            playerData.previewing = false;
            playerData.ready = false;
            playerData.videoPrepared = false;
            System.out.println("isVideoPrepare   playerDataReset  " + playerData.videoPrepared);
            playerData.startPosition = 0;
            playerData.errorInfo.setLastErrorCodeExtra(0);
            playerData.position = 0;
            playerData.freeTryTips = null;
            playerData.videoUrl = "";
            playerData.seekTarget = -1000;
            // The global session index goes back to 0 together with the per-session fields.
            ImgoAccount.getInstance().sessionIndex = 0;
        }
    }

    /**
     * Picks the route closest to the wanted definition. Returns null only for a null or empty
     * list. Otherwise it sorts the list, records every level in the session, and stores the chosen
     * level in playerData.definition. The chosen level may differ from the requested one.
     */
    private PlayerAuthRouterEntity selectDefinition(int definition, List<PlayerAuthRouterEntity> list) {
        PlayerAuthRouterEntity result = null;
        if (list == null || list.size() == 0)
            return result;
        // 按清晰度降序排序
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDefinition((PlayerAuthRouterEntity) o1, (PlayerAuthRouterEntity) o2);
            }

            // Returns -1 when pre has the higher definition, which places higher levels first
            // (descending order).
            public int compareDefinition(PlayerAuthRouterEntity pre, PlayerAuthRouterEntity cur) {
                if (pre.definition > cur.definition) {
                    return -1;
                } else if (pre.definition == cur.definition) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // 记录可播放的清晰度
        for (PlayerAuthRouterEntity info : list) {
            // Appends one entry per route on every call. Equal definitions appear more than once.
            playerData.definitions.add(info.definition);
            playerData.definitionNames.add(info.name);
        }

        // 存储的清晰度比最大的清晰度还高，则播放最清晰的这一档
        if (definition > list.get(0).definition) {
            result = list.get(0);
        }
        // 存储的清晰度比最小的清晰度还低，则播放最低的这一档
        if (definition < list.get(list.size() - 1).definition) {
            result = list.get(list.size() - 1);
        }

        // An exact match replaces any clamp result. The break keeps the first route when several
        // share that level.
        for (int i = 0; i < list.size(); i++) {
            if (definition == list.get(i).definition) {
                result = list.get(i);
                break;
            }
        }

        // A wanted level that falls between two neighbours picks the lower one. For [4,3,1] with 2
        // wanted: at i=0, 2<4 but not 2>3; at i=1, 2<3 and 2>1, so the route with level 1 is
        // chosen.
        for (int i = 0; i < list.size() - 1; i++) {
            if ((definition < list.get(i).definition) && (definition > list.get(i + 1).definition)) {
                result = list.get(i + 1);
                break;
            }
        }

        if (result != null) {
            playerData.definition = result.definition;
            Logger.info(LOG_TAG, "第一次选择的清晰度-------->" + result.definition, true);
        }
        return result;
    }

    /**
     * 获取缓存的清晰度
     */
    private int getDefaultDefinition(int definition) {
        if ("detail".equalsIgnoreCase(pageType) || "card".equalsIgnoreCase(pageType) || "immersion".equalsIgnoreCase(pageType)) {
            return 2;
        } else {
            return PreferencesUtil.getInt("video_definition", definition);
        }
    }

    /**
     * XORs every character with 1, toggling its lowest bit. For example, "ab" (0x61, 0x62) becomes
     * "`c" (0x60, 0x63). Applying it twice returns the input, and null or empty input gives "".
     * Here it transforms the device id before the id goes into the disp URL.
     */
    private String flipCharBits(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String result = "";
        if (!TextUtils.isEmpty(str)) {
            char[] chars = str.toCharArray();
            if (chars != null) {
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = (char) (chars[i] ^ 1);
                }
                result = new String(chars);
            }
        }
        return result;
    }

    /**
     * Accepts a null result, which the failure path can pass. In that case authData becomes null,
     * videoSources is emptied, isVip is false, and currentRouter becomes null because
     * selectDefinition returns null for an empty list.
     */
    private void applyAuthData(PlayerAuthDataEntity result) {
        playerData.authData = result;
        if (result != null) {
            // A missing or "0" videoId leaves the previous session id and the global
            // contentVideoId unchanged.
            if (!TextUtils.isEmpty(result.videoId) && !"0".equals(result.videoId)) {
                playerData.videoId = result.videoId;
                ImgoAccount.getInstance().contentVideoId = playerData.videoId;
            }
            playerData.point = result.point;
            playerData.videoName = result.videoName;
        }

        // The existing list is reused but cleared, so routes from an earlier response never mix
        // with this one. Null entries from the response are dropped.
        if (playerData.videoSources == null) {
            playerData.videoSources = new ArrayList<>();
        } else {
            playerData.videoSources.clear();
        }
        if (result != null && !CollectionUtil.isEmpty(result.videoSources)) {
            for (PlayerAuthRouterEntity entity : result.videoSources) {
                if (entity == null)
                    continue;
                playerData.videoSources.add(entity);
            }
        }

        // Uses the same preference lookup as requestSource, so the level chosen here matches the
        // definition parameter that was sent and signed.
        int definition = getDefaultDefinition(2);

        // VIP only when the user block exists and isVip equals 1. Any other value, or a missing
        // user, counts as non-VIP.
        playerData.isVip = result == null || result.user == null ? false : result.user.isVip == 1;

        if ("detail".equalsIgnoreCase(pageType) || "card".equalsIgnoreCase(pageType) || "immersion".equalsIgnoreCase(pageType)) {
            playerData.currentRouter = selectDefinition(definition, playerData.videoSources);
        } else {
            playerData.currentRouter = selectDefinition(definition, playerData.videoSources);
        }
        // dispInfo is not cleared by resetPlayerState or resetState, so when this copy is skipped
        // it keeps its earlier value.
        if (enableFlag && playerData.currentRouter != null) {
            playerData.dispInfo = playerData.currentRouter.disp;
        }

        // Makes the same three writes as applyUserInfo. That includes the business-error path,
        // where applyUserInfo is not called.
        if (result != null && result.user != null) {
            DeviceUtil.setVip(result.user.isVip);
            DeviceUtil.setUuid(result.user.uuid);
            MGTVAdFactory.getInstance().setUuid(result.user.uuid);
        }

        // The router reported here may be null when no usable route came back.
        VideoSDKReport.getInstance().reportRouter(playerData.currentRouter);
    }

    /**
     * Reads the base URL on every call, so a change of base URL applies to the next request.
     */
    private String getSourceUrl() {
        String domain = ApiUrls.getBaseUrl();
        return domain + "/union/video/source";
    }

    /**
     * Starts preview playback. entity must be non-null. previewTime is multiplied by 1000 before
     * being handed to the player, so 30 becomes 30000. The listener gets state 1 and error 110102.
     * handleSourceResult is then called with false, which skips the local-playback check and calls
     * startPlayback directly once a file source is usable.
     */
    private void handlePreview(PlayerAuthDataEntity entity, PlayStepInfo entry) {
        playerData.previewing = true;
        playerData.freeTryTips = entity.freeTryTips;
        if (playerData.currentRouter != null) {
            if (playerView != null && playerView.getVideoPlayer() != null) {
                playerView.getVideoPlayer().setJustLookDuration(entity.previewTime * 1000);
                Logger.debug(LOG_TAG, "setJustLookDuration:" + entity.previewTime * 1000, true);
            }
        }
        if (listener != null) {
            listener.onStateChange(1);
            listener.onError("110102", BaseApplication.getContext().getString(R.string.try_look));
        }
        handleSourceResult(false, entry);
    }

    /**
     * Passes the server's error text under code 110108. It is used only by the 10022 path when no
     * preview fallback is possible.
     */
    private void reportErrorCode(String errorCode) {
        if (listener != null) {
            listener.onError("110108", errorCode);
        }
    }

    /**
     * Does nothing, not even a reset, when videoId is empty or the session has no HTTP client.
     * clipId and context play no part in the request.
     */
    public void requestSource(Context context, final String videoId, final String clipId) {
        if (TextUtils.isEmpty(videoId) || playerData.httpClient == null) {
            return;
        }
        resetPlayerState();

        // The file-source setting comes from ConfigUtil only when the current page type enables
        // it. Otherwise the feature is off and "0" is sent.
        if (this.isPageFeatureEnabled()) {
            enableFlag = ConfigUtil.isFileSourceEnabled();
            fileSourceType = ConfigUtil.getFileSourceType();
        } else {
            enableFlag = false;
            fileSourceType = "0";
        }

        params = new ImgoHttpParams(true);
        params.setMethod("GET");

        Logger.debug(LOG_TAG, "getSource-videoId:" + videoId, true);
        // The timestamp uses the pattern yyyyMMddHHmmss and is the same t value that is signed and
        // sent.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // A fresh random nonce for each request, sent as c and included in the signature.
        String c = UUID.randomUUID().toString();
        String t = DateUtil.formatNow(format);
        int definition = getDefaultDefinition(2);
        // The signature covers, in this exact order: nonce, cxid, timestamp, the literal "sha256",
        // the sign key, videoId, definition and fileSourceType. The same c, t, definition and
        // fileSourceType values are sent below, so changing one without the other breaks the
        // match.
        String s = DigestUtil.sha256(c + DeviceUtil.getCxid() + t + "sha256" + DeviceUtil.getSignKey() + videoId + definition + fileSourceType);

        params.put("c", c);
        params.put("t", t);
        params.put("fileSourceType", fileSourceType);
        params.put("definition", definition);
        params.put("s", s);
        params.put("encrypted", "1");
        params.put("cxid", DeviceUtil.getCxid());
        params.put("id", videoId);
        params.put("st", "sha256");
        params.put("openid", DeviceUtil.getOpenId());
        if (!TextUtils.isEmpty(DeviceUtil.getChannelToken())) {
            params.put("ch_token", DeviceUtil.getChannelToken());
        }
        params.put("rtype", DeviceUtil.getRType());


        params.put("minSpeed", MgtvPlayerSupporter.getMinSpeed());
        params.put("maxSpeed", MgtvPlayerSupporter.getMaxSpeed());
        final String url = getSourceUrl();
        // The load state and the SDK report stage are set before the response arrives. The pv
        // events are sent once per request, regardless of outcome.
        playerData.setLoadState(1);
        VideoSDKReport.getInstance().setFirstPlay(false);
        VideoSDKReport.getInstance().setSourceLoaded(true);
        VideoSDKReport.getInstance().setStage(0);
        VideoSDKReport.getInstance().setFileSource(enableFlag);
        VideoSDKReport.getInstance().setContentId(videoId);
        System.out.println("pvs getSource sendPv sendNewPv");
        VideoSDKReport.getInstance().sendPv();
        VideoSDKReport.getInstance().sendNewPv();
        // The hdts capability is added only when the codec helper reports a non-empty value.
        String supportHSDT = MediaCodecHelp.getSupportHDST(BaseApplication.getContext());
        if (!TextUtils.isEmpty(supportHSDT)) {
            params.put("hdts", supportHSDT);
        }
        // H.264 is requested when the session forces it or the codec mode setting is 1.
        if (playerData.forceH264 || PlayerSettings.getCodecMode() == 1) {
            params.put("vf", "h264");
        }
        params.put("src", DeviceUtil.isIntelChannel() ? "intelmgtv" : "mgtv");
        if (!TextUtils.isEmpty(DeviceUtil.getPaySupport())) {
            params.put("paySupport", DeviceUtil.getPaySupport());
        }
        // Cancels the previous request so that playerData.httpRequest always refers to the newest
        // request.
        if (playerData.httpRequest != null) {
            playerData.httpClient.cancel(playerData.httpRequest);
        }
        Logger.debug(LOG_TAG, "getSource-url:" + url, true);
        // setTimeout(5000) is applied to the shared client before each request.
        playerData.httpRequest = playerData.httpClient.setTimeout(5000).request(url, params,
                new ImgoHttpCallBack<PlayerAuthDataEntity>() {
                    @Override
                    public void onSuccess(final PlayerAuthDataEntity result) {
                        // result may be null here. Logging and applyAuthData are then skipped, and
                        // the null route list leads to the "no data" branch below.
                        if (result != null) {
                            Logger.debug(LOG_TAG, "success-------->result:" + result.toString(), true);
                            applyAuthData(result);
                            VideoSDKReport.getInstance().setVideoId(result.videoId);
                            VideoSDKReport.getInstance().setClipId(result.clipId);
                            VideoSDKReport.getInstance().reportAuthData(result);
                            VideoSDKReport.getInstance().reportNetwork(LoginManager.getInstance().isLogin() && NetworkUtil.isNetworkAvailable() && !playerData.trialBlocked);
                        }
                        // Trace steps 1 to 5 are logged. Step 1 also becomes the total duration in
                        // the PlayStepInfo passed to handleSourceResult and the reports.
                        HttpTraceObject trace = getTraceObject();
                        Logger.info(LOG_TAG, "整体-------->" + trace.getStepDuration(1), true);
                        Logger.info(LOG_TAG, "请求构建-------->" + trace.getStepDuration(2), true);
                        Logger.info(LOG_TAG, "请求整体执行-------->" + trace.getStepDuration(3), true);
                        Logger.info(LOG_TAG, "最后一次请求执行-------->" + trace.getStepDuration(4), true);
                        Logger.info(LOG_TAG, "返回数据解析-------->" + trace.getStepDuration(5), true);

                        List<PlayerAuthRouterEntity> list = result == null ? null : result.videoSources;
                        PlayStepInfo entry = new PlayStepInfo();
                        entry.totalDuration = getTraceObject().getStepDuration(1);
                        entry.finalUrl = getTraceObject().getFinalUrl();
                        String newUrl = null;
                        // The full URL is assembled only for reporting. It stays null when there
                        // are no parameters.
                        if (params.getParams() != null) {
                            newUrl = url + "?" + params.getParams();
                        }
                        if (list != null && list.size() > 0) {
                            // A qualityEnhanceFilter of 1 selects the UNSHARP_EDGE render filter;
                            // any other value selects NORMAL. Forced decode mode is turned off in
                            // both cases.
                            if (result.qualityEnhanceFilter == 1) {
                                // 色彩增强
                                if (playerView != null && playerView.getVideoPlayer() != null) {
                                    playerView.getVideoPlayer().setForceDecodeMode(false);
                                    playerView.getVideoPlayer().setRenderFilter(IVideoView.RenderFilter.UNSHARP_EDGE);
                                }
                            } else {
                                if (playerView != null && playerView.getVideoPlayer() != null) {
                                    playerView.getVideoPlayer().setForceDecodeMode(false);
                                    playerView.getVideoPlayer().setRenderFilter(IVideoView.RenderFilter.NORMAL);
                                }
                            }
                            // User info is pushed to DeviceUtil and the ad factory. Then a user
                            // whose pstatus is not "00000" produces error 199999.
                            applyUserInfo(result == null ? null : result.user);
                            reportUserStatus(result == null ? null : result.user);
                            // handleSourceResult, and therefore startPlayback, runs on this path
                            // only when a PlayerCallback is set. Without a listener, no playback
                            // is started here. onFlag(65536) follows the source handling.
                            if (listener != null) {
                                listener.onStateChange(1);
                                handleSourceResult(true, entry);

                                if (listener != null) {
                                    listener.onFlag(65536);
                                }
                            }
                            // This is the only place adListener is told true.
                            if (adListener != null) {
                                if (result != null) {
                                    adListener.onSourcePrepared(true, result.videoId, result.videoName);
                                } else {
                                    adListener.onSourcePrepared(true, "", "");
                                }
                            }
                            VideoSDKReport.getInstance().reportUrl("", newUrl, entry);
                            VideoSDKReport.getInstance().reportErrorData(true, (ErrorData) null);
                        } else { // 不支持当前观看的视频
                            // An empty or missing route list is reported as 110106 to the listener
                            // and as 102000 with HTTP 200 to the SDK report.
                            if (listener != null) {
                                listener.onError("110106", BaseApplication.getContext().getString(R.string.no_kandan));
                            }
                            VideoSDKReport.getInstance().reportError("102000", newUrl, true, 200, entry);
                            ErrorData errorData = new ErrorData();
                            errorData.setMsg("no data");
                            errorData.setUrl(url);
                            errorData.setParam(params == null ? "" : params.buildParameter());
                            errorData.setCode("110106");
                            VideoSDKReport.getInstance().reportErrorData(false, errorData);
                            if (adListener != null) {
                                if (result != null) {
                                    adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                } else {
                                    adListener.onSourcePrepared(false, "", "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataReceived(PlayerAuthDataEntity t) {

                    }

                    @Override
                    public void onFailure(PlayerAuthDataEntity result, int httpStatus, int errorCode, final String errorInfo, Throwable error) {
                        // The superclass handling runs first, before any of the mapping below.
                        super.onFailure(result, httpStatus, errorCode, errorInfo, error);
                        if (result != null) {
                            Logger.debug(LOG_TAG, "failed---------->result: " + httpStatus, true);
                        }
                        PlayStepInfo entry = new PlayStepInfo();
                        entry.totalDuration = getTraceObject().getStepDuration(1);
                        entry.finalUrl = getTraceObject().getFinalUrl();
                        String newUrl = null;
                        if (params.getParams() != null) {
                            newUrl = url + "?" + params.getParams();
                        }
                        // A business error still carries a response body, so it is applied like a
                        // success. This can fill currentRouter and videoSources, which the 10022
                        // branch then checks. errorReport records the status, message, data and
                        // video id.
                        if (getErrorType() == ImgoHttpCallBack.ErrorType.BUSINESS_ERROR) {
                            applyAuthData(result);
                            VideoSDKReport.getInstance().reportAuthData(result);
                            reportUserStatus(result == null ? null : result.user);
                            playerData.errorReport.setHttpStatus(httpStatus).setErrorInfo(errorInfo).setAuthData(result).setVideoId(playerData.videoId);
                            Logger.info(LOG_TAG, "code:" + errorCode + "; info:" + errorInfo, true);
                            // Mapping: 10023 becomes 110103; 10024 and 10008 become 110104; 10022
                            // tries preview; 10001 becomes 110110; any other business code becomes
                            // 110101. Non-business failures become 110105 further down.
                            if (errorCode == 10023) {
                                if (listener != null) {
                                    listener.onError("110103", errorInfo);
                                }
                                VideoSDKReport.getInstance().reportResult(true, entry);
                                ErrorData errorData = new ErrorData();
                                errorData.setMsg(errorInfo);
                                errorData.setUrl(url);
                                errorData.setParam(params == null ? "" : params.buildParameter());
                                errorData.setCode(errorCode + "");
                                VideoSDKReport.getInstance().reportErrorData(false, errorData);
                                if (adListener != null) {
                                    if (result != null) {
                                        adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                    } else {
                                        adListener.onSourcePrepared(false, "", "");
                                    }
                                }
                                return;
                            } else if (errorCode == 10024 || errorCode == 10008) {
                                if (listener != null) {
                                    listener.onError("110104", errorInfo);
                                }
                                VideoSDKReport.getInstance().reportResult(true, entry);
                                ErrorData errorData = new ErrorData();
                                errorData.setMsg(errorInfo);
                                errorData.setUrl(url);
                                errorData.setParam(params == null ? "" : params.buildParameter());
                                errorData.setCode(errorCode + "");
                                VideoSDKReport.getInstance().reportErrorData(false, errorData);
                                if (adListener != null) {
                                    if (result != null) {
                                        adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                    } else {
                                        adListener.onSourcePrepared(false, "", "");
                                    }
                                }
                                return;
                            } else {
                                ErrorData errorData = new ErrorData();
                                errorData.setMsg(errorInfo);
                                errorData.setUrl(url);
                                errorData.setParam(params == null ? "" : params.buildParameter());
                                errorData.setCode(errorCode + "");
                                // For 10022, preview starts only when errorReport.fallbackData has
                                // routes and the router chosen above has a non-empty url.
                                // Otherwise the server text goes out as 110108. fallbackData is
                                // dereferenced, so it must be non-null. adListener still receives
                                // false even when preview starts.
                                if (errorCode == 10022) {
                                    VideoSDKReport.getInstance().reportResult(true, entry);
                                    if (!CollectionUtil.isEmpty(playerData.errorReport.fallbackData.videoSources)
                                            && playerData.currentRouter != null
                                            && !TextUtils.isEmpty(playerData.currentRouter.url)) {
                                        handlePreview(playerData.errorReport.fallbackData, entry);
                                        VideoSDKReport.getInstance().reportErrorData(true, errorData);
                                    } else {
                                        reportErrorCode(errorInfo);
                                        VideoSDKReport.getInstance().reportErrorData(false, errorData);
                                    }
                                    if (adListener != null) {
                                        if (result != null) {
                                            adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                        } else {
                                            adListener.onSourcePrepared(false, "", "");
                                        }
                                    }
                                    return;
                                } else {
                                    if (listener != null) {
                                        if (errorCode == 10001) {
                                            listener.onError("110110", errorInfo);
                                        } else {
                                            listener.onError("110101", errorInfo);
                                        }
                                    }
                                    // Only this catch-all business branch reports
                                    // reportResult(false). The other business branches report
                                    // true.
                                    VideoSDKReport.getInstance().reportResult(false, entry);
                                    errorData.setMsg(errorInfo);
                                    errorData.setUrl(url);
                                    errorData.setParam(params == null ? "" : params.buildParameter());
                                    errorData.setCode(errorCode + "");
                                    VideoSDKReport.getInstance().reportErrorData(false, errorData);
                                    if (adListener != null) {
                                        if (result != null) {
                                            adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                        } else {
                                            adListener.onSourcePrepared(false, "", "");
                                        }
                                    }
                                }
                            }
                        } else {
                            // The HTTP status is logged only when a listener exists. The SDK
                            // report receives the status, the rebuilt URL and the throwable.
                            if (listener != null) {
                                listener.onError("110105", errorInfo);
                                Logger.info(LOG_TAG, "httpStatus:" + httpStatus, true);
                            }
                            if (adListener != null) {
                                if (result != null) {
                                    adListener.onSourcePrepared(false, result.videoId, result.videoName);
                                } else {
                                    adListener.onSourcePrepared(false, "", "");
                                }
                            }
                            VideoSDKReport.getInstance().reportHttpError(httpStatus, newUrl, error, entry);
                            ErrorData errorData = new ErrorData();
                            errorData.setMsg(errorInfo);
                            errorData.setUrl(url);
                            errorData.setParam(params == null ? "" : params.buildParameter());
                            errorData.setCode(errorCode + "");
                            VideoSDKReport.getInstance().reportErrorData(false, errorData);
                        }
                    }
                });
    }

    /**
     * Any pstatus other than "00000", compared case-insensitively, is sent as error 199999 with
     * the status as its message. A null pstatus also triggers it, because equalsIgnoreCase(null)
     * is false.
     */
    private void reportUserStatus(PlayerAuthDataEntity.User user) {
        if (user != null && !"00000".equalsIgnoreCase(user.pstatus)) {
            if (listener != null) {
                listener.onError("199999", user.pstatus);
            }
        }
    }

    /**
     * A null user is ignored, leaving the previous VIP flag and uuid in DeviceUtil and the ad
     * factory.
     */
    private void applyUserInfo(PlayerAuthDataEntity.User user) {
        if (user != null) {
            DeviceUtil.setVip(user.isVip);
            DeviceUtil.setUuid(user.uuid);
            MGTVAdFactory.getInstance().setUuid(user.uuid);
        }
    }

    /**
     * Clears route, auth and definition data and re-reads the default definition. It does not
     * touch the player or the playback flags that resetPlayerState handles, so the two are
     * independent.
     */
    public void resetState() {
        playerData.definition = getDefaultDefinition(2);
        playerData.definitions.clear();
        playerData.definitionNames.clear();
        playerData.videoId = "";
        playerData.videoName = "";
        playerData.authData = null;
        playerData.point = null;
        playerData.videoSources = null;
        playerData.currentRouter = null;
        playerData.isVip = false;
        playerData.autoPlay = false;
    }

    /**
     * The file-source decision needs dispInfo with status "ok" and enableFlag. Otherwise it
     * reports state 2 and clears sourceReady, but only when a listener is set. With a router, a
     * type-2 route with an m3u8 gives 2. A route of type 2 without an m3u8, or of type 1, gives 1
     * only if its disp has status "ok" and non-null info, otherwise 0. A null router, or any other
     * type, gives 0.
     */
    public void handleSourceResult(boolean hasLocalSource, PlayStepInfo entry) {
        if (playerData.dispInfo != null && playerData.dispInfo.status != null &&
                playerData.dispInfo.status.equals("ok")) {
            if (enableFlag) {
                // 0:不可用，1:使用disp信息，2:使用m3u8
                int fileSource = 0;
                if (playerData.currentRouter != null) {
                    if (playerData.currentRouter.fileSourceType == 2 && !TextUtils.isEmpty(playerData.currentRouter.m3u8)) {
                        fileSource = 2;
                    } else if (playerData.currentRouter.fileSourceType == 2 && TextUtils.isEmpty(playerData.currentRouter.m3u8)) {
                        if (playerData.currentRouter.disp != null) {
                            playerData.dispInfo = playerData.currentRouter.disp;
                            if (playerData.dispInfo.status != null && playerData.dispInfo.info != null &&
                                    playerData.dispInfo.status.equals("ok")) {
                                fileSource = 1;
                            } else {
                                fileSource = 0;
                            }
                        }
                    } else if (playerData.currentRouter.fileSourceType == 1 && playerData.currentRouter.disp != null) {
                        playerData.dispInfo = playerData.currentRouter.disp;
                        if (playerData.dispInfo.status != null && playerData.dispInfo.info != null &&
                                playerData.dispInfo.status.equals("ok")) {
                            fileSource = 1;
                        } else {
                            fileSource = 0;
                        }
                    }
                    // The result overwrites the route's fileSourceType. A second call therefore
                    // sees 1 instead of 2 for routes that fell back to disp.
                    playerData.currentRouter.fileSourceType = fileSource;
                }
                // The decision is also stored globally in DeviceUtil, including 0.
                DeviceUtil.setFileSourceType(fileSource);
                playerData.sourceReady = false;
                if (fileSource == 0) {
                    playerData.sourceReady = false;
                    if (listener != null) {
                        listener.onStateChange(2);
                    }
                } else {
                    // Position and duration are saved as the last values and position restarts at
                    // 0, because a new URL is about to play.
                    playerData.lastPosition = playerData.position;
                    playerData.lastDuration = playerData.duration;
                    playerData.position = 0;

                    Map<String, String> pm = new HashMap<>();
                    pm.put("did", flipCharBits(DeviceUtil.getDeviceId()));
                    pm.put("suuid", ImgoAccount.getInstance().sessionUuid);
                    // The play URL is the disp info with did and suuid appended, passed through
                    // CryptoUtil.decode. When info is null, as can happen for fileSource 2,
                    // playUrl keeps its previous value.
                    if (playerData.dispInfo != null && playerData.dispInfo.info != null) {
                        String dispUrl = UrlUtil2.appendParams(playerData.dispInfo.info, pm);
                        playerData.playUrl = CryptoUtil.decode(dispUrl);
                    }
                    VideoSDKReport.getInstance().setCache(true);
                    VideoSDKReport.getInstance().reportRequestTime(playerData.requestTime, entry);
                    if (playerData.dispInfo != null) {
                        VideoSDKReport.getInstance().reportDispInfo(playerData.dispInfo);
                    }
                    String m3u8 = "";
                    if (playerData.currentRouter != null) {
                        m3u8 = playerData.currentRouter.m3u8;
                    }
                    if (TextUtils.isEmpty(m3u8)) {
                        playerData.hasM3u8 = false;
                    } else {
                        playerData.hasM3u8 = true;
                    }
                    // On the success path, local playback is enabled by config; when it is,
                    // startPlayback is not called here. The preview path always starts playback.
                    if (hasLocalSource) {
                        playerData.localPlayback = ConfigUtil.isLocalPlaybackEnabled();
                        if (!playerData.localPlayback) {
                            playerData.startPlayback();
                        }
                    } else {
                        playerData.startPlayback();
                    }

                    // sourceReady becomes true, and state 3 is sent, only when a listener is set.
                    if (listener != null) {
                        playerData.sourceReady = true;
                        listener.onStateChange(3);
                    }
                }
            } else {
                if (listener != null) {
                    playerData.sourceReady = false;
                    listener.onStateChange(2);
                }
            }
        } else {
            if (listener != null) {
                playerData.sourceReady = false;
                listener.onStateChange(2);
            }
        }
    }

    public void setAdListener(SourcePrepareListener listener) {
        this.adListener = listener;
    }

    /**
     * Each known page type has its own DeviceUtil switch. An unknown or empty pageType, including
     * the default "", disables the file-source feature.
     */
    private boolean isPageFeatureEnabled() {
        if ("vod".equalsIgnoreCase(pageType)) {
            return DeviceUtil.isVodFileSourceEnabled();
        } else if ("card".equalsIgnoreCase(pageType)) {
            return DeviceUtil.isCardFileSourceEnabled();
        } else if ("immersion".equalsIgnoreCase(pageType)) {
            return DeviceUtil.isImmersionFileSourceEnabled();
        } else if ("detail".equalsIgnoreCase(pageType)) {
            return DeviceUtil.isDetailFileSourceEnabled();
        }
        return false;
    }
}
