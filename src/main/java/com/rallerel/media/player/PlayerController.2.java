package com.rallerel.media.player;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.rallerel.media.drm.IDrmManager;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.drm.cbcs.CbcsDrmSession;
import com.rallerel.media.drm.cenc.CencDrmSession;
import com.rallerel.media.drm.utils.MgtvDrmUtils;
import com.rallerel.media.drm2.mask.MaskDrmManager;
import com.rallerel.media.drm2.mask.MaskDrmSession;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.PlaySession;
import com.rallerel.media.utils.NumericUtil;
import com.rallerel.media.utils.TimeUtil;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Wraps a PlayerEngine, turns its callbacks into MgtvPlayerListener calls, and records buffering,
 * first-render, network and DRM state for reporting.
 */
public class PlayerController {
    private static final String logTag;
    private String cdnHost;
    private String dnsAbortTime;
    private final String bizId;
    private Context appContext = null;
    private String videoDecoderName;
    private String audioDecoderName;

    private MgtvMediaPlayer mediaPlayer;
    private PreferencesUtil preferences;
    private MgtvPlayerDataSource dataSource;
    private int decoderType = 1;
    private int bufferingState;
    private boolean discFastStart = false;
    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";
    /**
     * With the value 2, only retry counters 0 and 1 pass the retry check.
     */
    private long maxRetryCount = 2L;
    private long maxBufferTime = 0L;
    private long maxBufferSize = 0L;
    private ImgoMediaPlayerLib nativePlayer = null;
    private PlayerEngine player = null;
    private Bundle extras;
    private MgtvPlayerListener.OnPreparedListener preparedListener;
    private MgtvPlayerListener.OnCompletionListener completionListener;
    private MgtvPlayerListener.OnWarningListener warningListener;
    private float playbackSpeed = 1.0F;
    private boolean drmReadyFlag = false;
    private boolean frameImageMode = false;
    private boolean discForceHwDecode = false;
    private boolean discFastStartCallback = false;
    private boolean hwSpeedMode = false;
    private int timeoutMs = 1000;
    private MgtvPlayerListener.OnErrorListener errorListener;
    private MgtvPlayerListener.OnInfoListener infoListener;
    private MgtvPlayerListener.OnInfoStringListener infoStringListener;
    private MgtvPlayerListener.OnGetFrameImageListener frameImageListener;
    private MgtvPlayerListener.OnPlayerEventListener playerEventListener;
    private IDrmSession drmSession;

    private String currentUrl;
    private boolean adapting = false;
    private boolean enableSeekKeyframe = false;
    private int audioTrack = 0;
    private boolean drmWarnSent = false;

    private String lastSegErrFileName;
    private MgtvPlayerListener.OnSourceNetHandledListener sourceNetListener;
    private MgtvPlayerListener.OnSourceFlowHandledListener sourceFlowListener;
    private PlayerEngine.SmoothSwitchListener smoothSwitchListener;

    private long bufferingTotalMs = 0L;
    private long bufferStartMs = 0L;
    private long firstRenderStartMs = 0L;
    private long firstRenderCostMs = 0L;
    private ReportParams reportParams;
    private PlaySession playSession;

    private boolean playerReady = false;
    private boolean cencDrmFlag = false;
    private boolean cbcsDrmFlag = false;

    /**
     * -1 means the matching network event has not been received yet.
     */
    private long tcpConnectCostUs = -1L;
    private long audioPtsMs = -1L;
    private long bufferedMs = -1L;
    private long cachedMs = -1L;
    private long lastTimestamp = -1L;
    private int maxDnsType = -1;

    private String currentRetryUrl = null;
    private int ioType = 0;
    private int retryErrorCode = 0;
    private long retryCounter = 0L;
    private boolean isBuffering = false;
    private boolean isFirstLoading = false;
    private boolean isLive = false;
    private int bufferTimes = 0;
    private boolean hwDecodeEnabled = false;
    private boolean memoryPlayFastMode;
    private boolean isFirstRenderDone = false;

    private IP2pTask p2pTask = null;
    private String fallbackUrl = null;
    private String currentPath = null;
    /**
     * -1 means no loop source; loop callbacks with negative keys are ignored anyway.
     */
    private volatile int currentLoopSourceKey = -1;
    private boolean liveInVodCompleted = false;
    private boolean segInfoError = false;

    /**
     * Cleared by loop switch event 10.
     */
    private volatile boolean initialized = false;

    /**
     * Replaced by message 41, and becomes null if that bundle lacks drm_method.
     */
    private String drmMethodName = "NONE";

    private List<MgtvDrmParams.DrmInfo> drmInfoList = null;

    /**
     * Entry point for engine errors, with decoder-specific recovery before the error listener is
     * called.
     */
    private PlayerEngine.EngineErrorListener errorDelegate = new PlayerEngine.EngineErrorListener() {
        @Override
        public boolean onError(PlayerEngine mp, int what, int extra) {
            // Error 100003 is retried only for decoderType 2 (reset path) or 3 (reprepare with
            // ffmpeg). The helper's result is returned as is, and errorListener is not called for
            // it.
            if (what == 100003 && (decoderType == 2 || decoderType == 3)) {
                if (decoderType == 2) {
                    return resetVideoPath(PlayerController.this.currentPath, what, extra);
                }
                return reprepareWithFfmpeg(PlayerController.this.currentPath, what, extra);
            }
            DebugLog.i(buildLogPrefix(), "------chodison----onError get current speed:" + getTcpDownloadSpeed2());
            if (PlayerController.this.errorListener != null) {
                return PlayerController.this.errorListener.onError(what, extra);
            }
            // Without an error listener, the error is reported as handled.
            return true;
        }
    };
    /**
     * Forwards string info and returns false when no listener is set.
     */
    private PlayerEngine.EngineInfoStringListener errorCallback = new PlayerEngine.EngineInfoStringListener() {
        @Override
        public boolean onInfo(PlayerEngine mp, int what, String arg) {
            if (PlayerController.this.infoStringListener != null) {
                return PlayerController.this.infoStringListener.onInfo(what, arg);
            }
            return false;
        }
    };

    private PlayerEngine.EngineInfoListener infoDelegate = new PlayerEngine.EngineInfoListener() {
        @Override
        public boolean onInfo(PlayerEngine mp, int what, int extra) {
            // With no info listener, the method returns before any bookkeeping. Buffering time,
            // first-render cost, live flag, decoder type and codec-support preferences are only
            // tracked while a listener is set.
            if (PlayerController.this.infoListener == null) {
                return false;
            }
            switch (what) {
                case 701:
                    if (extra == 1) {
                        bufferStartMs = System.currentTimeMillis();
                    }
                    isBuffering = true;
                    break;
                case 702:
                    // Time is added only if a matching 701 with extra 1 set bufferStartMs, which
                    // is then zeroed so a repeated 702 adds nothing. Example: 701 at 10000 ms and
                    // 702 at 12500 ms add 2500 ms.
                    if (extra == 1 && bufferStartMs != 0L) {
                        bufferingTotalMs += (System.currentTimeMillis() - bufferStartMs);
                        bufferStartMs = 0L;
                    }
                    isBuffering = false;
                    break;
                case 2810:
                    bufferTimes = extra;
                    break;
                case 3:
                    // Cost is measured only when a start time was set, and the start is zeroed so
                    // later render events keep the first value.
                    if (firstRenderStartMs > 0L) {
                        firstRenderCostMs = System.currentTimeMillis() - firstRenderStartMs;
                        DebugLog.e(buildLogPrefix(), "-----chodison--first video render--loading video " +
                                "consume time huafei：" + firstRenderCostMs);
                        firstRenderStartMs = 0L;
                    }
                    isFirstRenderDone = true;
                    break;
                case 6:
                    // Extra values other than 0 and 1 leave decoderType unchanged. This value
                    // later selects the 100003 retry path in errorDelegate.
                    if (extra == 0) { // 软解
                        decoderType = 1;
                        DebugLog.d(buildLogPrefix(), "MEDIA_INFO_VIDEO_DECODER_OPEN:SW");
                    } else if (extra == 1) { // 硬解
                        decoderType = 2;
                        DebugLog.d(buildLogPrefix(), "MEDIA_INFO_VIDEO_DECODER_OPEN:HW");
                    }
                    break;
                case 801:
                    isLive = (extra == 1);
                    break;
                case 10002:
                    DebugLog.i(buildLogPrefix(), "chodison info MEDIA_INFO_MEDIACODEC_H264_NOSUPPORT:" + extra);
                    switch (extra) {
                        case 0:
                            // Unsupported H.264 profiles and H.265 are persisted as false. These
                            // two cases return true without calling the listener.
                            preferences.putBoolean("prekey_h264_support_base", false);
                            break;
                        case 1:
                            preferences.putBoolean("prekey_h264_support_main", false);
                            break;
                        case 2:
                            preferences.putBoolean("prekey_h264_support_high", false);
                            break;
                        default:
                            break;
                    }
                    return true;
                case 10003:
                    DebugLog.i(buildLogPrefix(), "chodison MEDIA_INFO_MEDIACODEC_H265_NOSUPPORT:" + extra);
                    preferences.putBoolean("prekey_h265_support", false);
                    return true;
                case 2890:
                    DebugLog.d(buildLogPrefix(), "MEDIA_INFO_M3U8_EXIST_DATA:" + extra);
                    break;
                case 10021:
                    if (extra == 1 && p2pTask != null && p2pTask.getStatus() != 0) {
                        DebugLog.e(buildLogPrefix(), "p2p not running before player load data paused");
                    }
                    break;
                case 810:
                    //收到切片更新消息
                    try {
                        // A VOD report flagged live but with a positive duration is downgraded to
                        // not live. The listener is told first through info 801 with extra 0, and
                        // then still receives this 810.
                        if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD
                                && isLive && getDuration2() > 0) {
                            //点播转直播，并确定收到过segment update消息
                            DebugLog.d(buildLogPrefix(), "live in vod change not seekable 0");
                            isLive = false;
                            if (infoListener != null) {
                                infoListener.onInfo(801, 0);
                            }
                        }
                        // Segment updates are counted only after the first frame has rendered and
                        // until the live-in-VOD completion has fired once. On the fourth update
                        // (counter above 3), a VOD report that still looks live with no positive
                        // duration is treated as finished: playback pauses, loading pauses, a
                        // warning is sent and then completion is sent.
                        if (isFirstRenderDone && !liveInVodCompleted) {//过滤首个画面渲染之前的无关收发
                            bufferingState++;
                            if (bufferingState > 3) {
                                DebugLog.d(buildLogPrefix(), "live in vod mSegCounter:" + bufferingState + ",mIsLive:" + isLive
                                        + ",getDuration():" + getDuration2());
                                if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD
                                        && isLive && getDuration2() <= 0) {
                                    DebugLog.e(buildLogPrefix(), "live in vod complete in");
                                    liveInVodCompleted = true;
                                    pause();
                                    pauseLoading();
                                    if (null != warningListener) {
                                        // The id is "psuuid_" followed by the session suuid, or
                                        // "psuuid_00" when there is no session.
                                        String cxidForStat = "psuuid";
                                        if (playSession != null) {
                                            cxidForStat = cxidForStat + "_" + playSession.getSuuid();
                                        } else {
                                            cxidForStat = cxidForStat + "_" + "00";
                                        }
                                        warningListener.onWarning(800021, "0", cxidForStat, null);
                                    }
                                    if (completionListener != null) {
                                        completionListener.onCompletion(30020, 9999);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2880:
                    DebugLog.d(buildLogPrefix(), "MEDIA_INFO_MOMERY_PLAY_TYPE:" + extra);
                    // A positive extra turns on hwDecodeEnabled, and 2 also sets
                    // memoryPlayFastMode. Neither flag is cleared here.
                    if (extra > 0) {
                        hwDecodeEnabled = true;
                        if (extra == 2) {
                            memoryPlayFastMode = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            return PlayerController.this.infoListener.onInfo(what, extra);
        }
    };

    /**
     * Handles engine messages carrying decoder names, frame clocks, DRM method, segment info and
     * DNS abort times. Most cases ignore a null bundle.
     */
    private PlayerEngine.MessageListener messageHandler = new PlayerEngine.MessageListener() {
        @Override
        public void onMessage(PlayerEngine mp, int type, Bundle bundle) {
            switch (type) {
                case 32:
                    if (bundle == null) return;
                    PlayerController.this.videoDecoderName = bundle.getString("codec_name");
                    DebugLog.i(buildLogPrefix(), "update mCurrentVideoDecoderName :" + PlayerController.this.videoDecoderName);
                    break;
                case 33:
                    if (bundle == null) return;
                    PlayerController.this.audioDecoderName = bundle.getString("codec_name");
                    DebugLog.i(buildLogPrefix(), "update mCurrentAudioDecoderName :" + PlayerController.this.audioDecoderName);
                    break;
                case 80:
                case 81:
                    String log;
                    if (type == 81) {
                        log = bundle.getString("afame_coming_info");
                    } else {
                        log = bundle.getString("vfame_coming_info");
                        bundle.getString("vfame_coming_info");
                    }

                    if (mediaPlayer == null) return;
                    MgtvPlayerListener.OnFrameListener listener = mediaPlayer.getInnerFrameListener();
                    if (listener == null || StringUtil.isEmpty(log)) {
                        return;
                    }
                    // At least four dash-separated fields are required, even for clock types that
                    // read only two. Example: "1-100-200-300" gives tTimeMs 100, ptsMs 200 and
                    // cTimeMs 300. Unparsable fields become -1, and checkValid decides whether the
                    // clock is delivered.
                    String[] arr = log.split("-");
                    if (arr == null || arr.length < 4) {
                        return;
                    }
                    MgtvPlayerListener.FrameClock clock = new MgtvPlayerListener.FrameClock();
                    clock.clock_type = NumericUtil.parseInt(arr[0], -1);
                    if (clock.clock_type == 1) {
                        clock.tTimeMs = NumericUtil.parseLong(arr[1], -1L);
                        clock.ptsMs = NumericUtil.parseLong(arr[2], -1L);
                        clock.cTimeMs = NumericUtil.parseLong(arr[3], -1L);
                    } else if (clock.clock_type == 0) {
                        clock.pkt_pts = NumericUtil.parseLong(arr[1], -1L);
                        clock.vframe_time = NumericUtil.parseLong(arr[2], -1L);
                    } else if (clock.clock_type == 2 || clock.clock_type == 4
                            || clock.clock_type == 5) {
                        clock.pkt_pts = NumericUtil.parseLong(arr[1], -1L);
                        clock.startPts = NumericUtil.parseLong(arr[2], -1L);
                        clock.endPts = NumericUtil.parseLong(arr[3], -1L);
                    } else if (clock.clock_type == 3) {
                        clock.pkt_pts = NumericUtil.parseLong(arr[1], -1L);
                        clock.vframe_time = NumericUtil.parseLong(arr[2], -1L);
                        clock.seekSerial = NumericUtil.parseLong(arr[3], -1L);
                    } else if (clock.clock_type == 6) {
                        clock.pkt_pts = NumericUtil.parseLong(arr[1], -1L);
                        clock.vframe_time = NumericUtil.parseLong(arr[2], -1L);
                    }
                    if (clock.checkValid(clock.clock_type)) {
                        listener.onVFrameClockCome(clock);
                    }
                    return;
                case 41:
                    if (bundle == null) return;
                    PlayerController.this.drmMethodName = bundle.getString("drm_method");
                    DebugLog.i(buildLogPrefix(), "update mCurrentDrmMetodName :" + PlayerController.this.drmMethodName);
                    break;
                case 64:
                    // The 800105 warning is sent at most once, and only for audioTrack 1, because
                    // drmWarnSent is never cleared in this class.
                    if (audioTrack == 1 && !drmWarnSent && warningListener != null) {
                        String cxid = playSession != null ? playSession.getSuuid() : "00";
                        warningListener.onWarning(800105, cxid, "", null);
                        drmWarnSent = true;
                    }
                    break;
                case 74244:
                    if (infoStringListener != null && bundle != null) {
                        // Sent as "<downloaded bytes>-<cached ms>", for example "40960-1500".
                        infoStringListener.onInfo(8,
                                bundle.getInt("update_dl_bytes") + "-" + bundle.getInt("av_cached_time_ms"));
                    }
                    break;
                case 48:
                    if (bundle == null) return;
                    PlayerController.this.cdnHost = bundle.getString("seg_size_info");
                    DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo :" + PlayerController.this.cdnHost);
                    if (cdnHost == null) {
                        break;
                    }
                    // A first field of "4" with at least five '/'-separated fields marks a segment
                    // info error, and the fifth field is kept as the file name. segInfoError is
                    // never cleared here.
                    String[] arrCdn = cdnHost.split("/");
                    if (arrCdn != null && arrCdn.length >= 5 && "4"
                            .equalsIgnoreCase(arrCdn[0])) {
                        segInfoError = true;
                        lastSegErrFileName = arrCdn[4];
                        DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo error mLastSegInfoErrFileName:"
                                + PlayerController.this.lastSegErrFileName);
                    }
                    break;
                case 49:
                    if (bundle == null) return;
                    PlayerController.this.dnsAbortTime = bundle.getString("dns_abort_time");
                    int level = -1;
                    try {
                        // The value is divided by 1000, capped at 30, then divided by 5, giving
                        // levels 0 to 6. Example: "12500" gives 12, which gives level 2. "45000"
                        // gives 30, which gives level 6. Unparsable text leaves level at -1, and
                        // the warning is still sent.
                        int i = Integer.parseInt(PlayerController.this.dnsAbortTime) / 1000;
                        if (i > 30) {
                            i = 30;
                        }
                        level = i / 5;
                    } catch (Exception e) {
                    }
                    if (null != warningListener) {
                        warningListener.onWarning(800102, "" + level,
                                "cost:" + dnsAbortTime + ",url:" + currentUrl, null);
                    }
                    DebugLog.i(buildLogPrefix(), "update mCurrentDnsAbortTime(ms):" + PlayerController.this.dnsAbortTime);
                    break;
                default:
                    break;
            }
        }
    };

    private PlayerEngine.SmoothSwitchListener netCallback = new PlayerEngine.SmoothSwitchListener() {
        @Override
        public void onSmoothSwitchSourceComplete(PlayerEngine mp, int id, int what, String url) {
            if (PlayerController.this.smoothSwitchListener != null) {
                PlayerController.this.smoothSwitchListener.onSmoothSwitchSourceComplete(mp, id, what, url);
            }
        }

        @Override
        public void onSmoothSwitchSourceFailed(PlayerEngine mp, int id, int what, String url) {
            if (PlayerController.this.smoothSwitchListener != null) {
                PlayerController.this.smoothSwitchListener.onSmoothSwitchSourceFailed(mp, id, what, url);
            }
        }

        @Override
        public void onSmoothSwitchSourceInfo(PlayerEngine mp, int id, int what, String url) {
            if (PlayerController.this.smoothSwitchListener != null) {
                PlayerController.this.smoothSwitchListener.onSmoothSwitchSourceInfo(mp, id, what, url);
            }
        }
    };

    private PlayerEngine.LoopSwitchListener loopSourceListener = new PlayerEngine.LoopSwitchListener() {

        @Override
        public void onSwitchSourceComplete(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {

        }

        @Override
        public void onSwitchSourceInfo(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {
            DebugLog.d(buildLogPrefix(), "onLoopSwitchSourceInfo (event:" + what + ",key:" + key + ",mCurrentLoopSourceKey:" + currentLoopSourceKey + ",url:" + ip + ")");
            // Only events for the current non-negative loop key act; events for older keys are
            // dropped.
            if (key < 0 || key != currentLoopSourceKey) return;
            if (what == 10) {
                initialized = false;
            }
            // Event 5 calls preparedListener without a null check. Event 9 goes through
            // infoDelegate as info 3, so first-render bookkeeping runs as for a real render.
            if (what == 5) {
                preparedListener.onPrepared();
            }
            if (what == 9)
                infoDelegate.onInfo(player, 3, 0);
        }

        @Override
        public void onSwitchSourceFail(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {
            DebugLog.e(buildLogPrefix(), "onLoopSwitchSourceFail (event:" + what + ",key:" + key + ",mCurrentLoopSourceKey:" + currentLoopSourceKey + ",url:" + ip + ")");
            if (key < 0 || key != currentLoopSourceKey) return;
            // Failures surface as error 200100 with extra 400100 plus the absolute event code.
            // Example: what -3 gives extra 400103.
            errorDelegate.onError(player, 200100, Math.abs(what) + 400100);
        }
    };

    private PlayerEngine.FrameImageListener frameCallback = new PlayerEngine.FrameImageListener() {
        @Override
        public void onGetFrameImageStatus(PlayerEngine mp, int status, int code) {
            DebugLog.ifmt(buildLogPrefix(), "onGetFrameImageStatus:%d-%d", status, code);
            if (frameImageListener != null) {
                frameImageListener.onGetFrameImageStatus(status, code);
            }
        }

        @Override
        public void onGetFrameImageInfo(PlayerEngine mp, int what, int extra, String info) {
            DebugLog.ifmt(buildLogPrefix(), "onGetFrameImageInfo:%d-%d-%s", what, extra, info);
            if (frameImageListener != null) {
                frameImageListener.onGetFrameImageInfo(what, extra, info);
            }
        }
    };

    private PlayerEngine.PlayerEventListener eventHandler = new PlayerEngine.PlayerEventListener() {
        @Override
        public void onPlayerEvent(PlayerEngine mp, int what, Bundle bundle) {
            // Only event 131152 with a bundle is forwarded, as event_type and event_arg1.
            if (what == 131152 && bundle != null && playerEventListener != null) {
                playerEventListener.onInfo(bundle.getInt("event_type"), bundle.getInt("event_arg1"));
            }
        }
    };

    private PlayerEngine.SourceFlowListener bufferCallback = new PlayerEngine.SourceFlowListener() {
        @Override
        public void onSourceFlowEvent(PlayerEngine mp, int id, Bundle info) {
            if (PlayerController.this.sourceFlowListener != null) {
                PlayerController.this.sourceFlowListener.onSourceFlowInfoEvent(id, info);
            }
        }
    };

    /**
     * Network callbacks: the control path decides HTTP open retries, and the event path records
     * timings and DNS data.
     */
    private PlayerEngine.SourceNetListener cacheCallback = new PlayerEngine.SourceNetListener() {
        @Override
        public boolean onSourceNetCtrl(PlayerEngine mp, int event, Bundle bundle) {
            // When an external handler is set, it alone decides the result, and none of the local
            // retry bookkeeping below runs.
            if (sourceNetListener != null) {
                return sourceNetListener.onSourceNetCtrl(event, bundle);
            }
            DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetCtrl 0x%5x", event);
            switch (event) {
                case 131073: {
                    String ip = bundle.getString("ip");
                    DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener will tcp connect ip:%s", ip);
                    break;
                }
                case 131074: {
                    int port = bundle.getInt("error");
                    int family = bundle.getInt("family");
                    int errorCode = bundle.getInt("error");
                    String ip = bundle.getString("ip");
                    DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener did tcp connect: ip:%s, port:%d, family:%d, error_code:%d", ip, port, family, errorCode);
                    break;
                }
                case 131075: {
                    int errorCode = bundle.getInt("error_code");
                    // An error code of 0 falls through and returns false.
                    if (errorCode != 0) {
                        currentRetryUrl = stripToHttpUrl(bundle.getString("url"));
                        retryErrorCode = errorCode;
                        retryCounter = bundle.getInt("retry_counter");
                        ioType = bundle.getInt("io_type");
                        // A broken network (300005), or 300600 during first loading, returns true
                        // before any counter or status-code check.
                        if (errorCode == 300005 || (isFirstLoading && errorCode == 300600)) {
                            DebugLog.efmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) network broken,RetryCount:%d,error_code:%d", retryCounter, errorCode);
                            return true;
                        }

                        // For VOD, the retry counter is forced to the maximum while buffering or
                        // after first loading, so the check below returns false. For live, the
                        // reported counter is kept during first loading unless this is an m3u8
                        // segment fetched while buffering. Every other live case is forced to the
                        // maximum.
                        if (!isLive) {
                            if (isBuffering || !isFirstLoading) {
                                retryCounter = maxRetryCount;
                            }
                        } else if ((!isBuffering || !isM3u8Source() || !UrlUtil.isSegment(currentRetryUrl)) && isFirstLoading) {
                            UrlUtil.isM3u8(currentRetryUrl);
                        } else {
                            retryCounter = maxRetryCount;
                        }

                        DebugLog.ifmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN)  url:%s,iotype:%d, RetryCount:%d,error_code:%d", currentRetryUrl, ioType, retryCounter, errorCode);
                        // 4xx/5xx errors are not retried
                        if (maxRetryCount > retryCounter && (errorCode < 300400 || errorCode > 300499)
                                && (errorCode < 300500 || errorCode > 300599)) {
                            return true;
                        }
                        DebugLog.efmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) skip,RetryCount:%d,error_code:%d", retryCounter, errorCode);
                        return false;
                    }
                    break;
                }
                case 131076:
                    DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener did tcp close");
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onSourceNetEvent(PlayerEngine mp, int event, Bundle bundle) {
            DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetEvent 0x%5x", event);
            switch (event) {
                case 22:
                    long value = bundle.getLong("time_consume");
                    DebugLog.ifmt(buildLogPrefix(), "chodison paused status is_paused:%d ", value);
                    if (mediaPlayer != null) {
                        MgtvPlayerListener.OnAVPlayListener onAVPlayListener = mediaPlayer.getOnAVPlayListener();
                        if (onAVPlayListener != null) {
                            // A time_consume of 1 means paused, anything else means playing.
                            onAVPlayListener.onAVPauseOrPlay(value == 1L);
                        }
                    }
                    break;
                case 1:
                    long offset1 = bundle.getLong("http_offset");
                    int error = bundle.getInt("http_error");
                    String url = bundle.getString("http_url");
                    bundle.getString("player_hash");
                    bundle.getString("user_msg");
                    bundle.getInt("retry_counter");
                    long switch_key = bundle.getLong("switch_key");
                    // Every will-open updates currentUrl, which the DNS abort warning reports.
                    currentUrl = url;

                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will open: url:%s, offset:%d, error:%d, switch_key:%d", url, offset1, error, switch_key);
                    break;
                case 2:
                    long offset2 = bundle.getLong("http_offset");
                    int error1 = bundle.getInt("http_error");
                    int http_code = bundle.getInt("http_code");
                    url = bundle.getString("http_url");
                    long http_filesize = bundle.getLong("http_filesize");
                    long switch_key2 = bundle.getLong("switch_key");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did open: url:%s, offset:%d, error:%d, http_code:%d, http_filesize:%d, switch_key:%d", url, offset2, error1, http_code, http_filesize, switch_key2);
                    break;
                case 3:
                    long offset3 = bundle.getLong("http_offset");
                    int error2 = bundle.getInt("http_error");
                    String url1 = bundle.getString("http_url");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will seek: url:%s, offset:%d, error:%d", url1, offset3, error2);
                    break;
                case 4:
                    long offset4 = bundle.getLong("http_offset");
                    int error3 = bundle.getInt("http_error");
                    int http_code1 = bundle.getInt("http_code");
                    String url2 = bundle.getString("http_url");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did seek: url:%s, offset:%d, error:%d, http_code:%d", url2, offset4, error3, http_code1);
                    break;
                case 5:
                    long offset5 = bundle.getLong("http_offset");
                    int error4 = bundle.getInt("http_error");
                    String url4 = bundle.getString("http_url");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will close: url:%s, offset:%d, error:%d", url4, offset5, error4);
                    break;
                case 6:
                    long offset6 = bundle.getLong("http_offset");
                    int error5 = bundle.getInt("http_error");
                    int http_code2 = bundle.getInt("http_code");
                    String url5 = bundle.getString("http_url");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did close: url:%s, offset:%d, error:%d, http_code:%d", url5, offset6, error5, http_code2);
                    break;
                case 17:
                    long value1 = bundle.getLong("time_consume");
                    // These store time_consume as received; the log lines convert it with us2ms.
                    // They stay -1 until the event arrives.
                    tcpConnectCostUs = value1;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(tcp connect):%d ms", TimeUtil.us2ms(value1));
                    break;
                case 18:
                    long value2 = bundle.getLong("time_consume");
                    audioPtsMs = value2;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(http response):%d ms", TimeUtil.us2ms(value2));
                    break;
                case 19:
                    long value3 = bundle.getLong("time_consume");
                    bufferedMs = value3;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(find stream info):%d ms", TimeUtil.us2ms(value3));
                    break;
                case 20:
                    long value4 = bundle.getLong("time_consume");
                    cachedMs = value4;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(fist buffer):%d ms", TimeUtil.us2ms(value4));
                    break;
                case 78337: {
                    int error6 = bundle.getInt("host_error");
                    int family1 = bundle.getInt("host_family");
                    String hostname = bundle.getString("host_hostname");
                    String ip1 = bundle.getString("host_ip");
                    int port1 = bundle.getInt("host_port");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent tcp will host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d", hostname, family1, error6, ip1, port1);
                    break;
                }
                case 78338: {
                    int error7 = bundle.getInt("host_error");
                    int family2 = bundle.getInt("host_family");
                    String hostname1 = bundle.getString("host_hostname");
                    String ip2 = bundle.getString("host_ip");
                    int port2 = bundle.getInt("host_port");
                    int dnsType = bundle.getInt("host_dns_type");
                    int dnsTime = bundle.getInt("host_dns_time");
                    // Keeps the DNS type of the slowest lookup seen. Because lastTimestamp starts
                    // at -1, even a first lookup taking 0 ms is recorded.
                    if (dnsTime > lastTimestamp) {
                        lastTimestamp = dnsTime;
                        maxDnsType = dnsType;
                    }
                    DebugLog.i(buildLogPrefix(), "loading video data(dns) " + dnsTime + " ms");
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent tcp did host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d, dns_type:%d, dns_time:%d ms", hostname1, family2, error7, ip2, port2, dnsType, dnsTime);
                    break;
                }
                default: {
                    DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent %5x", event);
                }
            }
            // The external handler receives every event after local handling, including unmatched
            // ones.
            if (sourceNetListener != null)
                sourceNetListener.onSourceNetEvent(event, bundle);
        }
    };

    /**
     * Starts DRM provisioning from PSSH data (CENC or CBCS) or from a key id (mask DRM). Each
     * failure is reported through notifyVideoSizeChanged with main code 400802.
     */
    private PlayerEngine.DrmListener drmCallback = new PlayerEngine.DrmListener() {
        @Override
        public void onPsshMap(Map<UUID, MgtvDrmUtils.PSSH> map) {
            // A null PSSH map reports 400278. A map with neither CENC nor CBCS in use reports
            // 400272.
            if (map == null) {
                DebugLog.i(buildLogPrefix(), "onDrmPsshMap null");
                notifyVideoSizeChanged(400802, 400278);
            } else {
                DebugLog.i(buildLogPrefix(), "onDrmPsshMap success");
                if (isCencDrm()) {
                    ((CencDrmSession) drmSession).realProvision(map);
                } else if (isCbcsDrm()) {
                    ((CbcsDrmSession) drmSession).realProvision(map);
                } else {
                    notifyVideoSizeChanged(400802, 400272);
                }
            }
        }

        @Override
        public void onKeyIdReceived(byte[] keyId) {
            // A null or empty key id reports 400271 and no session is created.
            if (keyId == null || keyId.length <= 0) {
                DebugLog.i(buildLogPrefix(), "onMaskDrmInit keyid is null");
                notifyVideoSizeChanged(400802, 400271);
            } else {
                DebugLog.i(buildLogPrefix(), "onDrmKeyId success.keyid size=" + keyId.length);
                // Each received key id closes any existing session, so a fresh mask session is
                // built every time.
                if (drmSession != null) {
                    drmSession.close();
                    drmSession = null;
                }
                if (drmSession == null) {
                    // MaskDrmManager is initialised lazily with the application context, so
                    // appContext must be non-null here. A failed init reports 400275 and then also
                    // 400273 from the check below.
                    if (!MaskDrmManager.getInstance().isInited()) {
                        Application application = (Application) appContext.getApplicationContext();
                        int ret = MaskDrmManager.getInstance().init(application, null);
                        if (ret != 0) {
                            DebugLog.i(logTag, "MaskDrmManager init error ret=" + ret);
                            notifyVideoSizeChanged(400802, 400275);
                        }
                    }
                    if (!MaskDrmManager.getInstance().isInited()) {
                        notifyVideoSizeChanged(400802, 400273);
                    } else {
                        if (drmInfoList != null && drmInfoList.size() > 0) {
                            // The first DrmInfo picks the DRM type, and the whole list goes into
                            // the session config.
                            IDrmManager.SessionConfig sessionConfig = new IDrmManager.SessionConfig(null, null, drmInfoList.get(0).drmType, drmInfoList);
                            drmSession = MaskDrmManager.getInstance().genDrmSession(sessionConfig);
                            drmSession.setIsInnerSession(true);
                            // Listeners are registered before realProvision is called, so results
                            // raised during that call reach them.
                            drmSession.addOnProvisionSuccessListener(new IDrmSession.OnProvisionSuccessListener() {
                                @Override
                                public void onSuccess(IDrmSession drmSession) {
                                    markDrmLicensePrepared();
                                }
                            });
                            drmSession.addOnProvisionErrorListener(new IDrmSession.OnProvisionErrorListener() {
                                @Override
                                public void onError(IDrmSession drmSession, int errorWhat, String errorMsg) {
                                    // Falls back to 400802 when the callback gives no session.
                                    int mainErrorWhat = 400802;
                                    if (drmSession != null) {
                                        mainErrorWhat = drmSession.getErrorWhat();
                                    }
                                    notifyVideoSizeChanged(mainErrorWhat, errorWhat);
                                }
                            });
                            drmSession.bind(PlayerController.this);
                            ((MaskDrmSession) drmSession).realProvision(keyId);
                        } else {
                            notifyVideoSizeChanged(400802, 400276);
                        }
                    }
                } else {
                    if (isMaskDrm()) {
                        ((MaskDrmSession) drmSession).realProvision(keyId);
                    } else {
                        notifyVideoSizeChanged(400802, 400272);
                    }
                }
            }

        }
    };

    /**
     * The context is kept for DRM initialisation, which later calls getApplicationContext on it.
     */
    public PlayerController(int decoderType, Context context, Bundle extras) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        bizId = "CHANGEME";
        appContext = context;
        this.decoderType = decoderType;
        this.extras = extras;
        initPlayer(context, false);
    }

}
