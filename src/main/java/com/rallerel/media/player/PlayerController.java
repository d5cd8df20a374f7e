/*
 * Drives one playback instance on top of a PlayerEngine that initPlayer picks from decoderType:
 * the system player or the native library, optionally wrapped in a DelegatingPlayer. Engine
 * callbacks are passed on to MgtvPlayerListener objects. Internal delegates for network control,
 * stream messages, loop and smooth switching, frame images, DRM and player events are attached
 * during construction. The public setOn*Listener methods store the caller's listener and then
 * register a delegate or adapter on the current engine. The info, net and message delegates update
 * shared fields such as isBuffering, isLive, bufferingTotalMs, decoder names and retry counters,
 * which getters and later callbacks read. Error 100003 from a hardware decoder is recovered by
 * re-preparing through setDataSource2 and prepareAsync, and a received DRM key id builds a session
 * whose success marks the native license as prepared.
 */
package com.rallerel.media.player;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCrypto;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.gson.Gson;
import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.drm.IDrmManager;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.drm.cbcs.CbcsDrmSession;
import com.rallerel.media.drm.cenc.CencDrmSession;
import com.rallerel.media.drm.utils.MgtvDrmUtils;
import com.rallerel.media.drm2.mask.MaskDrmManager;
import com.rallerel.media.drm2.mask.MaskDrmSession;
import com.rallerel.media.global.MgtvPlayerGlobalConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.buffering.BufferingConfig;
import com.rallerel.media.player.datasource.DataSourceHolder;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerHelp;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.playback.PlaybackSettings;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.pragma.PlayerConfig;
import com.rallerel.media.player.render.EngineCallbackHub;
import com.rallerel.media.player.render.SurfaceRenderView;
import com.rallerel.media.player.render.TextureRenderView;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.SurfaceViewUtil;
import com.rallerel.media.player.utils.ThreadUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.PlayReporter;
import com.rallerel.media.report.PlaySession;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.helper.NetworkInfoHelper;
import com.rallerel.media.report.util.Md5Helper;
import com.rallerel.media.utils.NumericUtil;
import com.rallerel.media.utils.TimeUtil;
import com.rallerel.media.utils.crypto.CryptoUtil;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds every setting, listener and piece of playback state for one player instance. Fields
 * without an initializer take the Java defaults (0, 0f, false or null) until other code sets them.
 * Wraps a PlayerEngine, turns its callbacks into MgtvPlayerListener calls, and records buffering,
 * first-render, network and DRM state for reporting. The data source and its native options are
 * prepared by {@link MediaPlayerCore#setDataSource2}.
 * 主要功能:
 * 1.为Player提供一致性的对外方法接口(代理底层播放器)
 * 2.为上游提供其他额外的能力,如:LivePlayer,LoopPlayer等模式
 */
public class PlayerController extends MediaPlayerCore {

    /**
     * Assigned in the static initializer rather than inline. Only the MaskDrmManager init-failure
     * log uses it; every other log line uses buildLogPrefix.
     */
    private static final String logTag;
    private MgtvPlayerDataSource playerDataSource;
    /**
     * Last size reported by the adapter in setOnVideoSizeChangedListener. Until that adapter
     * fires, both stay 0, so isSnapshotSupported returns false and getVideoSnapshot returns null.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int lastInfoCode;
    private PlayReporter reporter;
    private PlayReporter switchReporter;
    private int switchSourceIndex;
    private String switchSourceUrl;
    private MgtvPlayerListener.OnInfoStringListener infoStringListener;
    private MgtvPlayerListener.OnPreparedListener preparedListener;
    private MgtvPlayerListener.OnBufferingUpdateListener bufferingUpdateListener;
    private MgtvPlayerListener.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MgtvPlayerListener.OnSeekCompleteListener onSeekCompleteListener;
    private MgtvPlayerListener.OnCompletionListener completionListener;
    private MgtvPlayerListener.OnErrorListener errorListener;
    private MgtvPlayerListener.OnBufferingTimeoutListener bufferingTimeoutListener;
    private MgtvPlayerListener.OnSwitchSourceListener onSwitchSourceListener;
    private MgtvPlayerListener.OnRecordVideoListener onRecordVideoListener;
    /**
     * Returned by isReadyFlag and cleared by resetAll.
     */
    private boolean drmReadyFlag;
    private MgtvPlayerListener.OnWarningListener warningListener;
    private String currentUrl;
    /**
     * Data source built by switchSource for a P2P target. It is released when replaced and by
     * releaseDataSource, so it never outlives a reset.
     */
    private IMGTVMediaDataSource backupMediaDataSource;
    private MgtvPlayerListener.OnGetFrameImageListener frameImageListener;
    private MgtvPlayerListener.OnPlayerEventListener playerEventListener;
    private MgtvPlayerListener.OnSourceNetHandledListener sourceNetListener;
    private String drmKeyId;
    private String drmLicenseUrl;
    private String drmToken;
    private MgtvPlayerListener.OnSourceFlowHandledListener sourceFlowListener;
    private PlayerEngine.FrameImageListener secondaryFrameCallback;
    private boolean drmStarted;
    private boolean drmPrepared;
    /**
     * Upper bound for the retry test in onSourceNetCtrl. setConfig 201507063 overwrites it.
     * Raising retryCounter to this value is how that method forces the retry test to fail.
     */
    private long maxRetryCount = 2; //断开重连次数
    private boolean prepareRequested = false;
    private boolean startRequested = false;
    private boolean pauseRequested = false;
    /**
     * When true, setImgoUrl passes nothing to the native option, unless enableHlsdsProtocol is
     * also on.
     */
    private boolean customProtocolDisabled = false; // 是否屏蔽自定义协议
    private boolean releaseRequested = false;
    private int retryCount = 0;
    private boolean loopPlay = false;
    private int decoderMode = 0;
    private String cacheMode = "0";
    private boolean hdjUrlIsLast = false; // false: HDJ url is not lastest, true: HDJ is lastest
    private int playMode = 0; //播放模式的设定：
    private int loopMode = 0; // loopplayer循环模式
    private boolean resolutionChanged = false;
    private float prepareStartTimeSec = -1f; // 起播时间(秒)
    private long startPositionMs = -1;
    private IMgtvRenderView.ISurfaceHolder renderSurfaceHolder = null;
    private long bufferingTotalMs = 0;
    private long bufferStartMs = 0;
    private long firstRenderCostMs = 0;
    /**
     * setConfig 2019052701 can only store 1, 2 or 0, so the starting value 8 lasts only until that
     * config is applied once.
     */
    private int md5CheckType = 8; // 默认关闭本地m3u8 文件的md5检查
    private long lastBufferingMs = 0;
    private int segmentUpdateCount = 0;
    private String debugOwner = "tester";
    private String extraInfo = "";
    private boolean hdjMode = false; // true:HDJ mode
    private int renderMode = 1;
    private boolean oplusSrEnabled = false;
    private int rotation = 0;
    private boolean surfaceCreated = false;
    private boolean videoRendered = false;
    private boolean audioRendered = false;
    private boolean firstFrameReported = false;
    private boolean firstBufferReported = false;
    private boolean seekPending = false;
    private boolean seeking = false;
    private boolean completed = false;
    private boolean errorReported = false;
    private boolean stopped = false;
    private boolean released = false;
    private boolean looping = false;
    private boolean muted = false;
    private boolean reportEnabled = false;
    private boolean interrupted = false;
    private long durationMs = -1;

    /**
     * Microsecond costs taken from the time_consume values of source-net events 17 to 20, as the
     * logs convert them with us2ms. A value of -1 means the event has not arrived.
     */
    private long tcpConnectCostUs = -1L;
    private long httpResponseCostUs = -1L;
    private long findStreamInfoCostUs = -1L;
    private long firstBufferCostUs = -1L;
    /**
     * Longest host_dns_time seen, in milliseconds. resetPlayState puts it back to -1, and
     * getLastTimestamp returns it.
     */
    private long maxDnsTimeMs = -1;
    private int lastErrorCode = -1;
    /**
     * URL of the last failed HTTP open, cut to start at its scheme by stripToHttpUrl. The live
     * retry branch tests it to see whether the failure was a segment.
     */
    private String currentRetryUrl = null;
    private int ioType = 0;
    private int retryIndex = 0;
    private long prepareStartMs = 0;
    private boolean hwDecodeEnabled = false;
    private boolean seekCompleted = false;
    private boolean networkAvailable = true;
    private int netType = 0;
    private boolean offline = false;
    /**
     * isWhitelistedUrl matches entries by exact string equality and returns on the first hit, so
     * an entry listed twice changes nothing.
     */
    private String[] trustedPackages = {"com.rallerel.imgo.activity", "com.cyvenor", "com.rallerel.imgo.activity.inter",
            "com.starcor.hunan", "com.starcor.mango", "com.rallerel.market", "com.rallerel.playertest",
            "com.starcor.hunan.test", "com.cyvenor.downloader", "com.rallerel.imgo.player.demo",
            "com.rallerel.mgtv.mgtvplayer", "com.teltenix.adsdk", "com.cyvenor.noah", "com.rallerel.imgo.player.core.test",
            "com.cyvenor.vipsdk", "com.rallerel.demo.oversea_main", "com.cyvenor.thirdplayer", "com.huawei.himovie.overseas",
            "com.huawei.hwvplayer", "com.huawei.himovie", "com.cyvenor.noah", "com.rallerel.imgo.player.core.test",
            "com.android.VideoPlayer", "com.ct.itv", "com.huawei.himovie", "com.huawei.hwvplayer",
            "com.huawei.himovie.overseas", "com.huawei.himovie.mobiletv", "com.hihonor.himovie", "com.huawei.movie.car",
            "com.crgt.ilife", "com.heytap.yoli", "com.coloros.yoli", "com.huawei.himovie.car",
            "com.rallerel.imgo.samsung", "com.mg.ec", "com.rallerel.mglive", "com.lion.market", "com.zslm.xishuashua",
            "com.miui.videoplayer"};
    private boolean packageChecked = false;

    /**
     * 代理播放器保存的播放位置
     **/
    private int savedPositionMs = 0; // seek position applied once prepared
    private String emptyText = "";
    private boolean p2pEnabled = false;
    private int p2pType = 0;
    private String fallbackUrl = null;
    private int backupP2pType = 0;
    private IP2pTask backupP2pTask = null; // task of the source being switched to
    private String streamUrl = null;
    private String backupPath = null;
    private boolean bufferingEnabled = false;
    private PlaybackSettings.PlaybackMode playbackMode = PlaybackSettings.PlaybackMode.NORMAL;
    /**
     * Key of the loop switch in progress, written by startSwitchSource. loopSourceListener drops
     * events whose key is negative or differs, so nothing gets through before the first switch,
     * because of the -1 start.
     */
    private volatile int currentLoopSourceKey = -1;
    private boolean recording = false;
    /**
     * Final, so each constructor must assign it exactly once.
     */
    private final String bizId;

    /**
     * Single error path for the controller. The engine calls it, and the DRM callbacks, the
     * loop-switch failure, notifyVideoSizeChanged and prepareWithDrmCheck call it directly, so it
     * runs even when no error listener is set.
     */
    private PlayerEngine.EngineErrorListener errorDelegate = new PlayerEngine.EngineErrorListener() {
        @Override
        public boolean onError(PlayerEngine mp, int what, int extra) {
            // Example: decoderType 2 with error 100003 calls resetVideoPath, which re-prepares
            // currentPath as type 1. Type 3 goes through reprepareWithFfmpeg. The recovery's
            // result is returned, and errorListener hears the original error only on the failure
            // paths of those methods.
            if (what == 100003 && (decoderType == 2 || decoderType == 3)) {
                if (decoderType == 2) {
                    return resetVideoPath(PlayerController.this.currentPath, what, extra);
                }
                return reprepareWithFfmpeg(PlayerController.this.currentPath, what, extra);
            }
            // getTcpDownloadSpeed2 reads the native engine's speed, or cachedTcpSpeed when another
            // engine is active.
            DebugLog.i(buildLogPrefix(), "------chodison----onError get current speed:" + getTcpDownloadSpeed2());
            if (PlayerController.this.errorListener != null) {
                return PlayerController.this.errorListener.onError(what, extra);
            }
            return true;
        }
    };

    /**
     * Returns false before any bookkeeping when infoListener is null, so buffering totals,
     * first-render cost, decoder type and the live flag are only tracked while an info listener is
     * set. Codes 10002 and 10003 return true early and are not forwarded. Every other code falls
     * through to the forward at the end.
     */
    private PlayerEngine.EngineInfoListener infoDelegate = new PlayerEngine.EngineInfoListener() {
        @Override
        public boolean onInfo(PlayerEngine mp, int what, int extra) {
            if (PlayerController.this.infoListener == null) {
                return false;
            }
            switch (what) {
                // Only a start with extra 1 stamps bufferStartMs. The 702 branch adds time only
                // when its own extra is also 1 and a start stamp exists.
                case 701:
                    if (extra == 1) {
                        bufferStartMs = System.currentTimeMillis();
                    }
                    isBuffering = true;
                    break;
                case 702:
                    // Example: start stamp 1000, end at 1800, so bufferingTotalMs grows by 800.
                    // Zeroing the stamp makes a repeated 702 add nothing.
                    if (extra == 1 && bufferStartMs != 0L) {
                        bufferingTotalMs += (System.currentTimeMillis() - bufferStartMs);
                        bufferStartMs = 0L;
                    }
                    isBuffering = false;
                    break;
                case 2810:
                    bufferTimes = extra;
                    break;
                // firstRenderStartMs is set to the current time by startSwitchSource and zeroed by
                // the re-prepare paths and stopPlayback. The cost is therefore measured only from
                // a switch, and only once: a start of 5000 and a render at 5350 give 350, then the
                // stamp is cleared.
                case PlayerEngine.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (firstRenderStartMs > 0L) {
                        firstRenderCostMs = System.currentTimeMillis() - firstRenderStartMs;
                        DebugLog.e(buildLogPrefix(), "-----chodison--first video render--loading video " +
                                "consume time huafei：" + firstRenderCostMs);
                        firstRenderStartMs = 0L;
                    }
                    isFirstRenderDone = true;
                    break;
                // Decoder-open report. Extra 0 sets decoderType to 1 and extra 1 sets it to 2;
                // other extras leave it unchanged. errorDelegate later reads this value to choose
                // a recovery.
                case 6:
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
                // The unsupported H.264 profile is written to preferences under its own key so
                // later sessions can see it. The event is consumed and never reaches infoListener.
                case 10002:
                    DebugLog.i(buildLogPrefix(), "chodison info MEDIA_INFO_MEDIACODEC_H264_NOSUPPORT:" + extra);
                    switch (extra) {
                        case 0:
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
                    // Only logs, when the loading pause arrives while the P2P task reports a
                    // non-zero status.
                    if (extra == 1 && p2pTask != null && p2pTask.getStatus() != 0) {
                        DebugLog.e(buildLogPrefix(), "p2p not running before player load data paused");
                    }
                    break;
                // Handles a VOD report that the engine marked as live. With a positive duration,
                // the live flag is dropped and 801/0 is sent to the listener ahead of the normal
                // forward. Once the first frame has rendered, a stream still live with no duration
                // after its fourth segment update is treated as finished. Any exception in this
                // block is printed and the event is still forwarded.
                case 810:
                    //收到切片更新消息
                    try {
                        // Runs before the counting check, so a stream that has gained a duration
                        // is flipped back to non-live first. The later completion test then no
                        // longer matches.
                        if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD
                                && isLive && getDuration2() > 0) {
                            //点播转直播，并确定收到过segment update消息
                            DebugLog.d(buildLogPrefix(), "live in vod change not seekable 0");
                            isLive = false;
                            if (infoListener != null) {
                                infoListener.onInfo(801, 0);
                            }
                        }
                        // Updates before the first render are not counted. liveInVodCompleted
                        // stops the counting after the completion has fired once.
                        if (isFirstRenderDone && !liveInVodCompleted) {//过滤首个画面渲染之前的无关收发
                            segmentUpdateCount++;
                            // Example: updates 1, 2 and 3 only count. The fourth one runs the
                            // check, which pauses playback, stops native loading, warns 800021 and
                            // calls onCompletion(30020, 9999).
                            if (segmentUpdateCount > 3) {
                                DebugLog.d(buildLogPrefix(), "live in vod mSegCounter:" + segmentUpdateCount + ",mIsLive:" + isLive
                                        + ",getDuration():" + getDuration2());
                                if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD
                                        && isLive && getDuration2() <= 0) {
                                    DebugLog.e(buildLogPrefix(), "live in vod complete in");
                                    liveInVodCompleted = true;
                                    pause();
                                    pauseLoading();
                                    if (null != warningListener) {
                                        // The third warning argument becomes "psuuid_" followed by
                                        // the session's suuid, or "psuuid_00" when no PlaySession
                                        // is set.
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
                // A positive extra marks hwDecodeEnabled, and extra 2 also sets
                // memoryPlayFastMode. This handler never clears either flag; resetAll and
                // startSwitchSource clear hwDecodeEnabled.
                case 2880:
                    DebugLog.d(buildLogPrefix(), "MEDIA_INFO_MOMERY_PLAY_TYPE:" + extra);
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
     * Forwards string info only while infoStringListener is set. It reports false otherwise, so
     * the engine sees the event as unhandled.
     */
    private PlayerEngine.EngineInfoStringListener infoStringDelegate = new PlayerEngine.EngineInfoStringListener() {
        @Override
        public boolean onInfo(PlayerEngine mp, int what, String arg) {
            if (PlayerController.this.infoStringListener != null) {
                return PlayerController.this.infoStringListener.onInfo(what, arg);
            }
            return false;
        }
    };
    /**
     * Set true by startSwitchSource. Cleared by resetPlayState and by loop-switch event 10.
     * Volatile because isInitialized may read it on another thread.
     */
    private volatile boolean initialized;

    /**
     * Reads smoothSwitchListener at callback time, so setSmoothSwitchListener can be called before
     * or after a switch without registering anything on the engine.
     */
    private PlayerEngine.SmoothSwitchListener smoothSwitchDelegate = new PlayerEngine.SmoothSwitchListener() {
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

    /**
     * Logs each frame-image callback before forwarding. frameImageListener is read per call, so
     * setOnGetFrameImageListener needs no engine registration.
     */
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

    /**
     * DRM hooks from the engine. Every failure is reported through notifyVideoSizeChanged, which
     * posts to the UI thread and ends in errorDelegate with the two codes as what and extra.
     */
    private PlayerEngine.DrmListener drmCallback = new PlayerEngine.DrmListener() {
        @Override
        public void onPsshMap(Map<UUID, MgtvDrmUtils.PSSH> map) {
            // A null PSSH map reports 400802/400278. A non-null map is passed to the CENC or CBCS
            // session matching the current drmSession type. Any other session, including none,
            // reports 400272.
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

        // An empty or null key id reports 400271. Otherwise any existing session is closed and
        // dropped first, so each key id builds a new mask DRM session from drmInfoList.
        @Override
        public void onKeyIdReceived(byte[] keyId) {
            if (keyId == null || keyId.length <= 0) {
                DebugLog.i(buildLogPrefix(), "onMaskDrmInit keyid is null");
                notifyVideoSizeChanged(400802, 400271);
            } else {
                DebugLog.i(buildLogPrefix(), "onDrmKeyId success.keyid size=" + keyId.length);
                if (drmSession != null) {
                    drmSession.close();
                    drmSession = null;
                }
                if (drmSession == null) {
                    // The manager is initialized lazily with the Application context. A non-zero
                    // init result reports 400275, and the following isInited check reports 400273
                    // as well if the manager is still not initialized.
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
                        // The session config takes its DRM type from the first entry but receives
                        // the whole list. setDrmInfoList must have supplied at least one entry
                        // before the key id arrives, or 400276 is reported.
                        if (drmInfoList != null && drmInfoList.size() > 0) {
                            IDrmManager.SessionConfig sessionConfig = new IDrmManager.SessionConfig(null, null, drmInfoList.get(0).drmType, drmInfoList);
                            drmSession = MaskDrmManager.getInstance().genDrmSession(sessionConfig);
                            // Marking the session as inner makes resetAll close it. Sessions
                            // passed in through setDrmSession stay owned by the caller unless they
                            // are marked inner elsewhere.
                            drmSession.setIsInnerSession(true);
                            // On success the native engine is told the license is prepared, with
                            // index 2, through markDrmLicensePrepared.
                            drmSession.addOnProvisionSuccessListener(new IDrmSession.OnProvisionSuccessListener() {
                                @Override
                                public void onSuccess(IDrmSession drmSession) {
                                    markDrmLicensePrepared();
                                }
                            });
                            drmSession.addOnProvisionErrorListener(new IDrmSession.OnProvisionErrorListener() {
                                @Override
                                public void onError(IDrmSession drmSession, int errorWhat, String errorMsg) {
                                    // The session's own getErrorWhat becomes the main code, with
                                    // 400802 as the fallback. The provision error code becomes the
                                    // extra.
                                    int mainErrorWhat = 400802;
                                    if (drmSession != null) {
                                        mainErrorWhat = drmSession.getErrorWhat();
                                    }
                                    notifyVideoSizeChanged(mainErrorWhat, errorWhat);
                                }
                            });
                            // Listeners and the binding are in place before realProvision starts,
                            // so a result that arrives at once is not lost.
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
     * Only event 131152 is forwarded, and only when a bundle and a listener exist. Missing keys
     * read as 0 through Bundle.getInt.
     */
    private PlayerEngine.PlayerEventListener eventHandler = new PlayerEngine.PlayerEventListener() {
        @Override
        public void onPlayerEvent(PlayerEngine mp, int what, Bundle bundle) {
            if (what == 131152 && bundle != null && playerEventListener != null) {
                playerEventListener.onInfo(bundle.getInt("event_type"), bundle.getInt("event_arg1"));
            }
        }
    };

    /**
     * Stream messages from the engine. They fill fields that getters return (decoder names, DRM
     * method, segment size info, DNS abort time) and raise warnings.
     */
    private PlayerEngine.MessageListener messageHandler = new PlayerEngine.MessageListener() {
        @Override
        public void onMessage(PlayerEngine mp, int type, Bundle bundle) {
            switch (type) {
                // Types 32 and 33 store the codec names that getCdnInfo and the logs expose. A
                // missing bundle leaves the old value.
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
                // Both audio (81) and video (80) clock strings go to onVFrameClockCome on the
                // inner frame listener of mediaPlayer. Nothing is done when mediaPlayer, that
                // listener or the string is missing.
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
                    // The string is split on '-' and needs at least four fields, even for clock
                    // types that read only two values.
                    if (listener == null || StringUtil.isEmpty(log)) {
                        return;
                    }
                    String[] arr = log.split("-");
                    if (arr == null || arr.length < 4) {
                        return;
                    }
                    // Example: "1-100-200-300" gives clock_type 1, tTimeMs 100, ptsMs 200 and
                    // cTimeMs 300. Unparseable fields become -1, and types not listed keep only
                    // clock_type.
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
                    // checkValid decides per clock type whether the parsed values are reported. An
                    // invalid clock is dropped silently.
                    if (clock.checkValid(clock.clock_type)) {
                        listener.onVFrameClockCome(clock);
                    }
                    return;
                case 41:
                    if (bundle == null) return;
                    PlayerController.this.drmMethodName = bundle.getString("drm_method");
                    DebugLog.i(buildLogPrefix(), "update mCurrentDrmMetodName :" + PlayerController.this.drmMethodName);
                    break;
                // The warning depends on audioTrack, which setConfig 2018112702 sets. drmWarnSent
                // is never cleared in this class, so this warning is sent at most once per
                // controller.
                case 64:
                    if (audioTrack == 1 && !drmWarnSent && warningListener != null) {
                        String cxid = playSession != null ? playSession.getSuuid() : "00";
                        warningListener.onWarning(800105, cxid, "", null);
                        drmWarnSent = true;
                    }
                    break;
                // Sent as info-string code 8 in the form bytes-milliseconds. For example, 1024
                // bytes and 300 ms give "1024-300". Missing keys read as 0.
                case 74244:
                    if (infoStringListener != null && bundle != null) {
                        infoStringListener.onInfo(8,
                                bundle.getInt("update_dl_bytes") + "-" + bundle.getInt("av_cached_time_ms"));
                    }
                    break;
                // The raw string is kept for getCdnIp and getMediaInfo2 before any parsing, so
                // those getters see it even when it has no error form.
                case 48:
                    if (bundle == null) return;
                    PlayerController.this.hlsSegSizeInfo = bundle.getString("seg_size_info");
                    DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo :" + PlayerController.this.hlsSegSizeInfo);
                    if (hlsSegSizeInfo == null) {
                        break;
                    }
                    // Example: "4/a/b/c/seg5.ts" has five fields and a first field of "4", so
                    // segInfoError is set and lastSegErrFileName becomes "seg5.ts", which
                    // getPlaybackInfo returns.
                    String[] arrCdn = hlsSegSizeInfo.split("/");
                    if (arrCdn != null && arrCdn.length >= 5 && "4"
                            .equalsIgnoreCase(arrCdn[0])) {
                        segInfoError = true;
                        lastSegErrFileName = arrCdn[4];
                        DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo error mLastSegInfoErrFileName:"
                                + PlayerController.this.lastSegErrFileName);
                    }
                    break;
                // The DNS abort time in milliseconds becomes a warning level: whole seconds,
                // capped at 30, divided by 5. Input that does not parse leaves the level at -1.
                case 49:
                    if (bundle == null) return;
                    PlayerController.this.dnsAbortTime = bundle.getString("dns_abort_time");
                    int level = -1;
                    try {
                        int i = Integer.parseInt(PlayerController.this.dnsAbortTime) / 1000;
                        if (i > 30) {
                            i = 30;
                        }
                        // Example: "12500" gives 12 seconds and level 2, while "45000" is capped
                        // to 30 and gives level 6.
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
    private String drmVersion;

    /**
     * Network hooks from the engine. The control method returns a decision to the engine, while
     * the event method only records timings and notifies.
     */
    private PlayerEngine.SourceNetListener sourceNetDelegate = new PlayerEngine.SourceNetListener() {
        @Override
        public boolean onSourceNetCtrl(PlayerEngine mp, int event, Bundle bundle) {
            // A caller-supplied listener takes over the whole control decision. In that case none
            // of the internal retry logic or logging below runs.
            if (sourceNetListener != null) {
                return sourceNetListener.onSourceNetCtrl(event, bundle);
            }
            DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetCtrl 0x%5x", event);
            // Events 131073, 131074 and 131076 only log. Only 131075 with a non-zero error_code
            // can change state or return true.
            switch (event) {
                case 131073: {
                    String ip = bundle.getString("ip");
                    DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener will tcp connect ip:%s", ip);
                    break;
                }
                case 131074: {
                    int port = bundle.getInt("port");
                    int family = bundle.getInt("family");
                    int errorCode = bundle.getInt("error");
                    String ip = bundle.getString("ip");
                    DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener did tcp connect: ip:%s, port:%d, family:%d, error_code:%d", ip, port, family, errorCode);
                    break;
                }
                case 131075: {
                    // Stores the failing URL, code, the engine's retry counter and I/O type before
                    // deciding, so the logs and later calls see the latest failure.
                    int errorCode = bundle.getInt("error_code");
                    if (errorCode != 0) {
                        // stripToHttpUrl throws when the reported URL contains neither scheme, and
                        // that propagates out of this callback.
                        currentRetryUrl = stripToHttpUrl(bundle.getString("url"));
                        retryErrorCode = errorCode;
                        retryCounter = bundle.getInt("retry_counter");
                        ioType = bundle.getInt("io_type");
                        // Code 300005 always returns true, and 300600 returns true while still
                        // first-loading. Both skip the retry budget and the HTTP status filter
                        // below.
                        if (errorCode == 300005 || (isFirstLoading && errorCode == 300600)) {
                            DebugLog.efmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) network broken,RetryCount:%d,error_code:%d", retryCounter, errorCode);
                            return true;
                        }

                        // For VOD, a failure while buffering or after first loading uses up the
                        // budget, so no retry follows. Only a failure during the first load, while
                        // not buffering, keeps the engine's counter.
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

        // Unlike the control hook, internal handling always runs first here and the caller's
        // listener is notified afterwards. Both paths see the same event and bundle.
        @Override
        public void onSourceNetEvent(PlayerEngine mp, int event, Bundle bundle) {
            DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetEvent 0x%5x", event);
            switch (event) {
                // Event 22 reports pause state as time_consume, and a value of 1 reaches
                // onAVPauseOrPlay as true.
                case 22:
                    long value = bundle.getLong("time_consume");
                    DebugLog.ifmt(buildLogPrefix(), "chodison paused status is_paused:%d ", value);
                    if (mediaPlayer != null) {
                        MgtvPlayerListener.OnAVPlayListener onAVPlayListener = mediaPlayer.getOnAVPlayListener();
                        if (onAVPlayListener != null) {
                            onAVPlayListener.onAVPauseOrPlay(value == 1L);
                        }
                    }
                    break;
                // Only event 1 changes state, where the URL about to open becomes currentUrl.
                // Several read values are used only by the log below.
                case 1:
                    long offset1 = bundle.getLong("http_offset");
                    int error = bundle.getInt("http_error");
                    String url = bundle.getString("http_url");
                    bundle.getString("player_hash");
                    bundle.getString("user_msg");
                    bundle.getInt("retry_counter");
                    long switch_key = bundle.getLong("switch_key");
                    // currentUrl is the URL quoted in the 800102 DNS warning from message 49.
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
                // Events 17 to 20 store the TCP connect, HTTP response, stream-info and
                // first-buffer costs in microseconds. They keep -1 until reported.
                case 17:
                    long value1 = bundle.getLong("time_consume");
                    tcpConnectCostUs = value1;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(tcp connect):%d ms", TimeUtil.us2ms(value1));
                    break;
                case 18:
                    long value2 = bundle.getLong("time_consume");
                    httpResponseCostUs = value2;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(http response):%d ms", TimeUtil.us2ms(value2));
                    break;
                case 19:
                    long value3 = bundle.getLong("time_consume");
                    findStreamInfoCostUs = value3;
                    DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(find stream info):%d ms", TimeUtil.us2ms(value3));
                    break;
                case 20:
                    long value4 = bundle.getLong("time_consume");
                    firstBufferCostUs = value4;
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
                // Reports a finished DNS lookup. The maximum kept here feeds getLastTimestamp, and
                // its DNS type feeds getSelectedTrack.
                case 78338: {
                    int error7 = bundle.getInt("host_error");
                    int family2 = bundle.getInt("host_family");
                    String hostname1 = bundle.getString("host_hostname");
                    String ip2 = bundle.getString("host_ip");
                    int port2 = bundle.getInt("host_port");
                    int dnsType = bundle.getInt("host_dns_type");
                    int dnsTime = bundle.getInt("host_dns_time");
                    // Keeps the DNS type of the slowest lookup seen. Because maxDnsTimeMs starts
                    // at -1, even a first lookup taking 0 ms is recorded.
                    if (dnsTime > maxDnsTimeMs) {
                        maxDnsTimeMs = dnsTime;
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
            // Called for every event, including the unknown ones logged by the default branch.
            if (sourceNetListener != null)
                sourceNetListener.onSourceNetEvent(event, bundle);
        }
    };

    /**
     * Maps the engine's flow callback onto onSourceFlowInfoEvent, dropping the engine argument.
     */
    private PlayerEngine.SourceFlowListener sourceFlowDelegate = new PlayerEngine.SourceFlowListener() {
        @Override
        public void onSourceFlowEvent(PlayerEngine mp, int id, Bundle info) {
            if (PlayerController.this.sourceFlowListener != null) {
                PlayerController.this.sourceFlowListener.onSourceFlowInfoEvent(id, info);
            }
        }
    };

    /**
     * Receives loop-switch progress. Events are accepted only for the key set by the latest
     * startSwitchSource.
     */
    private PlayerEngine.LoopSwitchListener loopSourceListener = new PlayerEngine.LoopSwitchListener() {

        @Override
        public void onSwitchSourceComplete(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {

        }

        @Override
        public void onSwitchSourceInfo(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {
            DebugLog.d(buildLogPrefix(), "onLoopSwitchSourceInfo (event:" + what + ",key:" + key + ",mCurrentLoopSourceKey:" + currentLoopSourceKey + ",url:" + ip + ")");
            // The key check stops late events from an older loop switch from touching the current
            // one.
            if (key < 0 || key != currentLoopSourceKey) return;
            // Event 10 marks the controller as not initialized again. isInitialized reports this
            // until the next startSwitchSource.
            if (what == 10) {
                initialized = false;
            }
            // Event 5 calls preparedListener when one is set. Event 9 goes through
            // infoDelegate as info 3, so first-render bookkeeping runs as for a real render.
            if (what == 5 && preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (what == 9)
                infoDelegate.onInfo(player, PlayerEngine.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }

        @Override
        public void onSwitchSourceFail(PlayerEngine ijkMediaPlayer, String ip, int what, int key) {
            DebugLog.e(buildLogPrefix(), "onLoopSwitchSourceFail (event:" + what + ",key:" + key + ",mCurrentLoopSourceKey:" + currentLoopSourceKey + ",url:" + ip + ")");
            if (key < 0 || key != currentLoopSourceKey) return;
            // A failure becomes error 200100 with extra |what| + 400100. For example, what -5
            // gives 400105. Since 200100 is not 100003, it goes straight to errorListener.
            errorDelegate.onError(player, 200100, Math.abs(what) + 400100);
        }
    };
    /**
     * No initializer, so it starts at 0f, unlike prepareStartTimeSec's -1f.
     */
    private float playbackSpeed;
    private boolean drmReleased;
    /**
     * Passed to the engine constructors and read by loadLogTag, so it must be set before
     * initPlayer runs.
     */
    private Bundle extras;

    static {
        logTag = "h";
    }

    /**
     * Same as the three-argument constructor with no extras bundle.
     */
    public PlayerController(int playerType, Context context) {
        this(playerType, context, null);
    }
    private String hlsSegSizeInfo;
    private String dnsAbortTime;
    private String videoDecoderName;
    private String audioDecoderName;
    private boolean discFastStart = false;
    private boolean discForceHwDecode = false;
    private boolean discFastStartCallback = false;
    private boolean drmWarnSent = false;

    private String lastSegErrFileName;
    private PlayerEngine.SmoothSwitchListener smoothSwitchListener;
    private PlaySession playSession;

    private boolean playerReady = false;
    private int maxDnsType = -1;
    private int retryErrorCode = 0;
    private long retryCounter = 0L;
    private boolean isBuffering = false;
    private boolean isFirstLoading = false;
    private boolean isLive = false;
    private int bufferTimes = 0;
    private boolean memoryPlayFastMode;
    private boolean liveInVodCompleted = false;
    private boolean segInfoError = false;

    /**
     * appContext, decoderType and extras are assigned before initPlayer because engine choice, the
     * native engine's constructor and loadLogTag read them.
     */
    public PlayerController(int decoderType, Context context, Bundle extras) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        bizId = "CHANGEME";
        appContext = context;
        this.decoderType = decoderType;
        this.extras = extras;
        initPlayer(context, false);
    }
    private boolean isOptionSet = false;
    private boolean isFeatureOn = false;
    private boolean isModeOn = false;
    private boolean allowRetry = false;

    /**
     * initFlag requests the DelegatingPlayer wrapper, which initPlayer skips for decoderType 1.
     * playMode is stored before the engine is created.
     */
    public PlayerController(int decoderType, android.content.Context context, boolean initFlag, int playMode, Bundle bundle)
            throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        this.bizId = "YOUR_BIZ_KEY";
        this.appContext = context;
        this.decoderType = decoderType;
        this.extras = bundle;
        this.playMode = playMode;
        initPlayer(context, initFlag);
    }
    private boolean loopUrlPrepared = false;
    private int errorRetryCount;
    private int surfaceChangeCount;
    private String drmExtraInfo;
    private long prepareTimeMs = 0L;
    private int displayMode = 1;
    private int seekMode = 0;
    private int bufferingPercent = 0;
    private boolean paused = false;
    private long pendingSeekMs = -1L;
    private int audioStreamType = 0;
    private long openStartMs = 0L;
    private long prepareEndMs = 0L;
    private long firstFrameMs = 0L;
    private int bufferQueueSize = 8;
    private long totalPlayTimeMs = 0L;
    private boolean surfaceBound = false;
    private boolean hevcEnabled = false;
    private boolean dnsCacheEnabled = false;
    private boolean skipLoopFilter = false;
    private boolean dropFrames = false;
    private boolean backgroundPlay = false;
    private boolean preloadMode = false;
    private boolean keepLastFrame = false;
    private long openInputTimeMs = -1L;
    private long findStreamInfoTimeMs = -1L;
    private long firstVideoPacketTimeMs = -1L;
    private long firstAudioPacketTimeMs = -1L;
    private long firstVideoDecodeTimeMs = -1L;
    private int lastSegmentIndex = -1;
    private int segErrCount = 0;
    private int segErrCode = 0;
    private long segErrTimeMs = 0L;
    private boolean segErrReported = false;
    private boolean bufferingStarted = false;
    private String bundleLogTag = "";
    private int p2pSwitchState = 0;
    private boolean drmError = false;
    private boolean drmKeyReady = false;
    private int p2pCount;
    private String defIp;
    private String targetIp;

    private int lowLatencyType = 0;

    private boolean loopSwapMode;

    private String tcpConnectTime = "-1";

    /**
     * Picks the engine from decoderType: 0 and 3 give the system player, and 1 or 2 give the native
     * library unless the MTK rule applies. A delegating wrapper is added for everything but 1.
     * Config, preferences and the native log value are rebuilt on every call, before the early
     * return.
     */
    private void initPlayer(Context context, boolean hasDelegatingPlayer)
            throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        loadLogTag();
        playerConfig = new PlayerConfig();
        preferences = new PreferencesUtil(context);
        // The first character is "1" for a whitelisted package and "0" otherwise, followed by a
        // fixed suffix. isWhitelistedUrl also accepts the decrypted global package data, so that
        // config must be in place before construction to count.
        String PACKAGELOG = isWhitelistedUrl(context.getPackageName()) ? "1" : "0";
        PACKAGELOG += "12345678test";
        ImgoMediaPlayerHelp.ImgoLogValueSet(PACKAGELOG);

        if (player != null) {
            return;
        }

        // decoderType 0 gives the system player with the extras bundle.
        if(decoderType == 0){
            DebugLog.e(buildLogPrefix(), "------kestrel----prepare to new Imgomediaplayer system player");
            player = new SystemPlayer(extras);
        }
        else if(decoderType == 1 || decoderType == 2 ){
            DebugLog.e(buildLogPrefix(), "------kestrel----prepare to new Imgomediaplayer ffmpeg(1) or mediacodec(2) type="+decoderType);
            // The native engine is replaced by the system player only when the PlayerConfig flag,
            // decoderType 2, both BuildHelper API checks and the MediaCodecHelp chip check all
            // pass. decoderType is then rewritten to 0 so that later code treats it as the system
            // player.
            if(PlayerConfig.mMTK_Chip_use_systemplayer && decoderType == 2 &&BuildHelper.isApi16_JellyBeanOrLater() && MediaCodecHelp.isMTKMediaCodec() && BuildHelper.isApiLess18_JellyBeanMR2()){
                DebugLog.e(buildLogPrefix(), "------kestrel--HW->SYS--prepare to new Imgomediaplayer system player");
                player = new SystemPlayer(extras);
                decoderType = 0;
            } else {
                // The native engine is created only when nativePlayer is still null. It then also
                // becomes player and receives the report and log levels and the crash path from
                // PlayerConfig.
                if(nativePlayer == null) {
                    nativePlayer = new ImgoMediaPlayerLib(appContext,extras);
                    player = nativePlayer;
                    nativePlayer.setLogReport(PlayerConfig.use_report_level, PlayerConfig.use_log_level);
                    nativePlayer.setCrashRecordPath(PlayerConfig.Crash_Path);
                }
            }
        }
        else if(decoderType == 3) {
            DebugLog.e(buildLogPrefix(), "------kestrel----prepare to new Imgomediaplayer ExoPlayer");
            // No ExoPlayer engine is bundled: as on the MTK path, the system player plays and
            // decoderType becomes 0.
            player = new SystemPlayer(extras);
            decoderType = 0;
        }
        else{
            DebugLog.e(buildLogPrefix(), "------kestrel----default prepare to new Imgomediaplayer system player");
            // Any other decoderType value gets a system player built without the extras bundle.
            player = new SystemPlayer();
        }

        // Wrapping happens after the engine is chosen, so getCurrentPlayer may later need to
        // unwrap it for native-only features.
        if(hasDelegatingPlayer && decoderType != 1) {
            player = new DelegatingPlayer(player);
        }

        // All eight delegates read controller fields at callback time, so they are registered once
        // here and need no re-registration when listeners change.
        player.setOnSourceNetHandledListener(sourceNetDelegate);
        player.setOnSourceFlowHandledListener(sourceFlowDelegate);
        player.setOnStreamInfoListener(messageHandler);
        player.setOnLoopSwitchSourceListener(loopSourceListener);
        player.setOnSmoothSwitchSourceListener(smoothSwitchDelegate);
        player.setOnGetFrameImageListener(frameCallback);
        player.setOnDrmListener(drmCallback);
        player.setOnPlayerEventListener(eventHandler);

    }

    /**
     * Only the native engine receives the URL, as option category 1. Disabling the custom protocol
     * blocks it unless enableHlsdsProtocol is on. reset_url is not read.
     */
    protected void setImgoUrl(String url, int reset_url) {
        if(nativePlayer != null && (customProtocolDisabled==false || enableHlsdsProtocol)){
            nativePlayer.setOption(1, "imgoplayer-url", url);
        }
    }

    private static boolean isImgoLibPlayer(PlayerEngine iplayer) {
        return iplayer != null && iplayer instanceof ImgoMediaPlayerLib;
    }

    /**
     * Clears source, P2P and switch state, then releases both data sources. Called by resetAll, so
     * both resetPlayer and release go through it. loadingEnabled is set back to true without
     * calling the native resume.
     */
    private void resetDataSourceState() {
        p2pIndex = -1;
        p2pTask = null;
        currentPath = null;
        sourceUrl = null;
        fallbackUrl = null;
        backupP2pTask = null;
        loadingEnabled = true;
        dataSource = null;
        resetP2pTask();
        // releaseDataSource nulls each field after releasing it, so a second call finds nothing to
        // release.
        releaseDataSource();
        isFirstRenderDone = false;
    }

    /**
     * Releases the current data source and the switch backup. Other code must not use these
     * objects after this call.
     */
    protected void releaseDataSource() {
        IMGTVMediaDataSource source = this.mediaDataSource;
        if (source != null) {
            source.release();
            this.mediaDataSource = null;
        }
        IMGTVMediaDataSource backup = this.backupMediaDataSource;
        if (backup != null) {
            backup.release();
            this.backupMediaDataSource = null;
        }
    }

    /**
     * Only the pending switch task and its state are cleared. The active p2pTask is kept, so a new
     * switch starts from a clean backup without losing the current task.
     */
    protected void resetP2pTask() {
        p2pSwitchState = 0;
        backupP2pTask = null;
    }

    private boolean isCencDrm() {
        return drmSession instanceof CencDrmSession;
    }

    private boolean isCbcsDrm() {
        return drmSession instanceof CbcsDrmSession;
    }

    private boolean isMaskDrm() {
        return drmSession instanceof MaskDrmSession;
    }

    /**
     * Without all native libraries loaded it returns "n". n1, n2 and n3 separate a link error, an
     * exception and any other Throwable from the native call.
     */
    public static String getDlopenStatus() {
        if (ImgoLibLoader.getInstance().isAllPlayerLibLoaded()) {
            try {
                return ImgoMediaPlayerLib.getDlopenStatus();
            } catch (UnsatisfiedLinkError e) {
                return "n1";
            } catch (Exception e) {
                return "n2";
            } catch (Throwable e) {
                return "n3";
            }
        }
        return "n";
    }

    /**
     * Same pattern with numbers: -99 when the libraries are not loaded, and -1, -2 or -3 for a
     * link error, an exception or another Throwable.
     */
    public static int getTinkerNumber() {
        if (ImgoLibLoader.getInstance().isAllPlayerLibLoaded()) {
            try {
                return ImgoMediaPlayerLib.getTinkerNumber();
            } catch (UnsatisfiedLinkError e) {
                return -1;
            } catch (Exception e) {
                return -2;
            } catch (Throwable e) {
                return -3;
            }
        }
        return -99;
    }

    /**
     * Decrypts the globally configured package data and checks that it names this app.
     */
    private boolean isAuthorizedPackage() {
        try {
            // Both the encrypted data and tokenA must be set. Otherwise the method returns false
            // without trying to decrypt.
            if (MgtvPlayerGlobalConfig.getEncryptData() != null && MgtvPlayerGlobalConfig.getTokenA() != null) {
                // The decryption key is the lowercase MD5 of tokenA with a fixed suffix,
                // lowercased again. Any failure in decrypting or parsing lands in the catch and
                // yields false.
                String key = Md5Helper.md5((MgtvPlayerGlobalConfig.getTokenA() + "SALT_PLACEHOLDER").toLowerCase()).toLowerCase();
                String json = CryptoUtil.decrypt(MgtvPlayerGlobalConfig.getEncryptData(), key);
                MgtvPlayerGlobalConfig.PkgData data = new Gson().fromJson(json, MgtvPlayerGlobalConfig.PkgData.class);
                if (com.rallerel.media.report.util.NetworkInfoHelper.getPackageName(appContext).equals(data.pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Bundle.getString returns null for a missing key, and buildLogPrefix then prints it as
     * "null".
     */
    private void loadLogTag() {
        Bundle bundle = this.extras;
        if (bundle != null) {
            bundleLogTag = bundle.getString("BUNDLE_KEY_LOG_TAG_KEY");
        }
    }

    /**
     * getClass is used, so a subclass shows its own name. Example: tag "main" gives
     * "[main][PlayerController]".
     */
    protected String buildLogPrefix() {
        return "[" + bundleLogTag + "][" + getClass().getSimpleName() + "]";
    }

    /**
     * Clears per-play timing, segment error and IP state, then resets the engine.
     * resetVideoPathWithType and resetPlayer call it, and both handle its errors.
     */
    private void resetPlayState() {
        firstRenderStartMs = 0L;
        openStartMs = 0L;
        prepareEndMs = 0L;
        errorRetryCount = 0;
        lastSegErrFileName = null;
        segErrCount = 0;
        segErrCode = 0;
        segErrTimeMs = 0L;
        segErrReported = false;
        bufferingStarted = false;
        loadingEnabled = true;
        bufferTimes = 0;
        // The engine reset sits between field resets. If it throws, the fields after it (segment
        // info, decoder name, packet timings, DNS and IP state, initialized) keep their old
        // values.
        player.reset();
        hlsSegSizeInfo = null;
        videoDecoderName = null;
        openInputTimeMs = -1L;
        findStreamInfoTimeMs = -1L;
        firstVideoPacketTimeMs = -1L;
        firstAudioPacketTimeMs = -1L;
        firstVideoDecodeTimeMs = -1L;
        maxDnsTimeMs = -1L;
        lastSegmentIndex = -1;
        defIp = null;
        targetIp = null;
        initialized = false;
    }

    /**
     * Full reset of DRM flags, retry state and the data source. The playbackSpeed of -1 stops
     * resetVideoPathWithType from re-applying an old speed, because that method only applies
     * positive values.
     */
    private void resetAll() {
        drmPrepared = false;
        drmReadyFlag = false;
        hwDecodeEnabled = false;
        surfaceChangeCount = 0;
        drmError = false;
        retryCount = 0;
        totalPlayTimeMs = 0L;
        // Any value of 0 or below counts as unset, since the re-apply check is playbackSpeed > 0.
        playbackSpeed = -1.0F;
        drmKeyReady = false;
        drmExtraInfo = null;
        IDrmSession session = this.drmSession;
        // only sessions created by the player itself are closed here
        if (session != null && session.isInnerSession()) {
            this.drmSession.close();
            this.drmSession = null;
        }
        // Runs after the DRM session is handled, so the data sources are released with the DRM
        // state already cleared.
        resetDataSourceState();
    }

    /**
     * The holder is stored before it is checked, so a rejected holder still replaces
     * surfaceHolder. Null is accepted and clears it.
     */
    private void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (holder != null) {
            // A holder without a surface and a holder with an invalid surface throw different
            // messages, which lets callers tell the two cases apart.
            if (holder.getSurface() == null) {
                throw new InvalidParameterException("the surface is null");
            }
            if (holder.getSurface() != null && !holder.getSurface().isValid()) {
                throw new InvalidParameterException("the surface is not valid from holder");
            }
        }
    }

    /**
     * Recreates playback with the ffmpeg decoder; reports the error if that is not possible.
     */
    private boolean reprepareWithFfmpeg(String url, int what, int extra) {
        // The engine is captured before release so the identity checks below can tell whether
        // nativePlayer is the engine being torn down.
        PlayerEngine current = player;
        if (current != null) {
            current.stop();
            player.release();
            // Re-preparing needs somewhere to render. With neither holder set, the old engine
            // stays stopped and released, and the method returns true without reporting.
            if (surfaceHolder != null || renderSurfaceHolder != null) {
                try {
                    DebugLog.e(buildLogPrefix(), "------kestrel----reprepare Imgomediaplayer change decoder to ffmpeg   url:" + url);
                    decoderType = 1;
                    firstRenderStartMs = 0L;
                    // A new native engine is built when nativePlayer is missing or is the engine
                    // just released, either directly or as the real player behind a proxy.
                    if (nativePlayer == null || nativePlayer == current || nativePlayer == getCurrentPlayer()) {
                        player = nativePlayer = new ImgoMediaPlayerLib(appContext, extras);
                    }
                    // The source is set before the display and before prepareAsync, matching the
                    // order in resetVideoPathWithType.
                    setDataSource2(url);
                    SurfaceHolder holder = surfaceHolder;
                    if (holder != null) {
                        player.setDisplay(holder);
                    } else {
                        IMgtvRenderView.ISurfaceHolder renderHolder = renderSurfaceHolder;
                        if (renderHolder != null) {
                            renderHolder.bindToMediaPlayer(this);
                        }
                    }
                    // infoListener gets 5/503 only after prepareAsync has been issued.
                    // resetVideoPathWithType sends the same pair for its 2-to-1 switch.
                    player.prepareAsync();
                    MgtvPlayerListener.OnInfoListener infoListener = this.infoListener;
                    if (infoListener != null) {
                        infoListener.onInfo(5, 503);
                    }
                } catch (Exception e) {
                    // Any failure while rebuilding reports the original what and extra, not the
                    // exception.
                    e.printStackTrace();
                    MgtvPlayerListener.OnErrorListener errorListener = this.errorListener;
                    if (errorListener != null) {
                        return errorListener.onError(what, extra);
                    }
                }
            }
        } else {
            MgtvPlayerListener.OnErrorListener errorListener = this.errorListener;
            if (errorListener != null) {
                return errorListener.onError(what, extra);
            }
        }
        return true;
    }

    /**
     * True when the decrypted package data authorizes this app, or when packageName exactly equals
     * an entry of trustedPackages.
     */
    private boolean isWhitelistedUrl(String packageName) {
        // The decrypted global package data is checked before the list, so an authorized app that
        // is not listed still passes.
        if (isAuthorizedPackage()) {
            return true;
        }
        String[] whitelist = this.trustedPackages;
        for (String item : whitelist) {
            if (packageName.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on URL suffix only. isProxyRequired uses the result.
     */
    protected boolean isAudioUrl(String url) {
        return UrlUtil.isSuffixUrl(url, ".mp3") || UrlUtil.isSuffixUrl(url, ".amr") || UrlUtil.isSuffixUrl(url, ".m4a")
                || UrlUtil.isSuffixUrl(url, ".mgm4a") || UrlUtil.isSuffixUrl(url, ".ogg")
                || UrlUtil.isSuffixUrl(url, ".aac") || UrlUtil.isSuffixUrl(url, ".wanos")
                || UrlUtil.isSuffixUrl(url, ".ape") || UrlUtil.isSuffixUrl(url, ".flac")
                || UrlUtil.isSuffixUrl(url, ".mgflac");
    }

    private String stripToHttpUrl(String text) {
        int indexOf = text.indexOf("http://");
        return text.substring(indexOf == -1 ? text.indexOf("https://") : indexOf);
    }

    /**
     * Maps a decoder type to its native value: 1 -> 2, 2 -> 1, 3 -> 10, others -> 0.
     */
    private int mapDecoderType(int type) {
        // setP2pMode sends this mapping to reportParams, and switchSource stores it in p2pCount.
        // Example: setP2pMode(2) reports 1.
        int result = 2;
        if (type != 0) {
            if (type == 1) {
                return result;
            }
            if (type == 2) {
                return 1;
            }
            if (type == 3) {
                return 10;
            }
        }
        return 0;
    }

    public IMGTVMediaDataSource getMediaDataSource() {
        return mediaDataSource;
    }

    /**
     * True while the native engine is allowed to load data. pauseLoading and resumeLoading change
     * it only when the current engine is the native library, so on other engines it stays true.
     */
    private boolean loadingEnabled = true;
    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }
    /**
     * Pause loading...
     */
    public void pauseLoading() {
        // The flag guard makes a repeated pause, or a resume while loading, a no-op instead of a
        // second native call.
        if (loadingEnabled == true) {
            PlayerEngine iplayer = getCurrentPlayer();
            if (iplayer instanceof ImgoMediaPlayerLib) {
                DebugLog.i(buildLogPrefix(), "call native pauseLoadData");
                ((ImgoMediaPlayerLib) iplayer).pauseLoadData(true);
                loadingEnabled = false;
            }
        }
    }

    /**
     * Resume loading...
     */
    public void resumeLoading() {
        // Resuming uses the same native call with false. The flag flips only after that call is
        // made.
        if (loadingEnabled == false) {
            PlayerEngine iplayer = getCurrentPlayer();
            if (iplayer instanceof ImgoMediaPlayerLib) {
                DebugLog.i(buildLogPrefix(), "call native resumeLoadData");
                ((ImgoMediaPlayerLib) iplayer).pauseLoadData(false);
                loadingEnabled = true;
            }
        }
    }

    /**
     * Marks the DRM license as prepared
     */
    public void markDrmLicensePrepared() {
        // Passes index 2 to the native engine, as setDrmLicensePrepared2(2) would. The mask DRM
        // success listener calls it.
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) iplayer).setDrmLicensePrepared(2);
        }
    }

    /**
     * Returns false until a video size has been reported. Within that, later checks override
     * earlier ones: the native answer, then true for a TextureRenderView, then SurfaceViewUtil's
     * answer for an EngineCallbackHub.
     */
    public boolean isSnapshotSupported(){
        boolean flag=false;

        if(this.videoWidth>0 && this.videoHeight>0){

            if(this.player instanceof ImgoMediaPlayerLib){
                flag=((ImgoMediaPlayerLib) this.player).isSupportedSnapshot();
            }
            if(renderSurfaceHolder!=null){
                IMgtvRenderView render= renderSurfaceHolder.getRenderView();
                if(render instanceof TextureRenderView){
                    flag=true;
                }
                if(render instanceof EngineCallbackHub){
                    flag= SurfaceViewUtil.isSnapshotSupport();
                }
            }
        }
        return flag;
    }

    /**
     * Asks the stored engine directly, without getCurrentPlayer unwrapping.
     */
    public boolean isSoftwareRender(){
        return player.isMediaCodecSWRender();
    }
    /**
     * Get current play url
     *
     * @return
     */
    public String getPlayUrl() {
        return currentPath;
    }

    /**
     * Get source url
     *
     * @return
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Based on currentPath. The live branch of the retry decision uses it to find segment
     * failures.
     */
    public boolean isM3u8Source() {
        return UrlUtil.isM3u8(currentPath);
    }

    /**
     * Get audio and video difference
     *
     * @return 0 if not available
     */
    public float getAvDiff() {
        // Native-only getters such as this one return their default unchanged when the unwrapped
        // engine is not the native library.
        float result = 0f;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getAVDiff();
        }
        return result;
    }

    /**
     * Get file start time
     *
     * @return -1 if not available
     */
    public float getFileStartTime2() {
        float result = -1f;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getFileStartTime();
        }
        return result;
    }

    /**
     * Get the buffer times.
     *
     * @return buffer times
     */
    public int getBufferTimes() {
        return bufferTimes;
    }

    /**
     * Get frame rate output of video
     *
     * @return <0 means cannot show, else the number.
     */
    public float getOutputFps() {
        float result = -1f;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getVideoOutputFramesPerSecond();
        }
        return result;
    }

    /**
     * Get video decoding frame rate
     *
     * @return <0 means cannot show, else the number.
     */
    public float getDecodeFps() {
        float result = -1;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getVideoDecodeFramesPerSecond();
        }
        return result;
    }

    /**
     * Get bit rate
     *
     * @return 0 if not available
     */
    public long getBitRate2() {
        long result = 0;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getBitRate();
        }
        return result;
    }

    public boolean isMuted(){
        return  muted;
    }

    private boolean ffmpegLocalParse = false;
    public boolean isFfmpegLocalParse() {
        return  ffmpegLocalParse;
    }

    public boolean isReadyFlag(){
        return drmReadyFlag;
    }

    /**
     * Get the player actually in use, unwrapping a proxy player
     *
     * @return
     */
    public PlayerEngine getCurrentPlayer(){
        // Unwraps a ProxyPlayer to its real engine, so native-only calls work behind the wrapper.
        // A proxy with no real player is returned as is.
        PlayerEngine iplayer = this.player;
        if(iplayer instanceof ProxyPlayer) {
            PlayerEngine pplayer=((ProxyPlayer) iplayer).getRealPlayer();
            if( pplayer!= null){
                return pplayer;
            }
        }
        return this.player;
    }

    /**
     * Get format information etc of current playing source
     *
     * @return
     */
    public MediaInfoData getMediaInfo3() {
        MediaInfoData result = null;
        PlayerEngine iplayer = this.getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            result = ((ImgoMediaPlayerLib) iplayer).getMediaInfo();
        }
        return result;
    }

    /**
     * get wanos audio effect setting
     *
     * @return -1 if not available
     */
    public int getWanosAudioEffect() {
        int code = -1;
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            code = ((ImgoMediaPlayerLib) iplayer).getWanosAudioEffectChoice();
        }
        return code;
    }

    /**
     * Whether to use our player
     */
    public boolean isImgoPlayerActive() {
        return isImgoLibPlayer(getCurrentPlayer());
    }

    /**
     * Get IP
     *
     * @return Server IP
     */
    public String getCdnIp() {
        // Returns the raw seg_size_info string from message 48, unparsed. getMediaInfo2 returns
        // the same field.
        return this.hlsSegSizeInfo;
    }
    /**
     * Returns the video decoder name stored by message 32.
     */
    public String getCdnInfo() {
        return this.videoDecoderName;
    }

    /**
     * Returns the longest DNS lookup time in milliseconds, or -1 before any lookup or after
     * resetPlayState.
     */
    public long getLastTimestamp() {
        return this.maxDnsTimeMs;
    }

    /**
     * Switches the loop source and returns the engine's result. Mode 2 uses a P2P direct data
     * source when the native engine, a live task and an M3U8 source all exist. Mode 1 with a
     * non-empty URL plays that URL. Every other case plays loop_path.
     */
    public synchronized int startSwitchSource(int mode, String loop_path,
                                                IP2pTask p2pTask, String url,
                                                int key, int level) throws IllegalStateException, OutOfMemoryError {
        // Stamps the first-render start so that the next render-start info computes a cost.
        firstRenderStartMs = System.currentTimeMillis();
        resetP2pTask();
        releaseDataSource();
        updateAudioTimestamp();
        // The report gets the mapped mode here. The fallbacks below then change p2pMode directly,
        // so the report can keep the requested mode.
        setP2pMode(mode);
        initialized = true;
        hwDecodeEnabled = false;
        sourceUrl = loop_path;
        currentPath = loop_path;
        this.p2pTask = p2pTask;
        this.fallbackUrl = url;
        // The key is stored before the switch call so that loopSourceListener accepts events for
        // it as soon as they arrive.
        this.currentLoopSourceKey = key;
        if (mode == 2) {
            PlayerEngine iplayer = getCurrentPlayer();
            if (iplayer instanceof ImgoMediaPlayerLib) {
                // Example of the timeouts: setConfig 201507061 with 5000 ms stores "5000000",
                // which is parsed here into the microsecond connect timeout.
                if (this.p2pTask != null && UrlUtil.isM3u8(sourceUrl) && P2pMgr.isTaskExist(this.p2pTask)) {
                    MGTVP2pDirectMediaDataSource.Config config = new MGTVP2pDirectMediaDataSource.Config();
                    config = config.setConnectTimeOutUs(NumericUtil.parseInt(connectTimeout))
                            .setReciveDataTimeOutUs(NumericUtil.parseInt(dataTimeout));
                    mediaDataSource = new MGTVP2pDirectMediaDataSource(this, sourceUrl, p2pIndex, this.p2pTask.getImgoTask(),
                            config);
                    mediaDataSource.setLogTag("loop");
                    mediaDataSource.setInfoListener(new IMGTVMediaDataSource.IInfoListener() {
                        @Override
                        public void onSourceInfoUpdate(Object param) {
                            String cdnip = P2pMgr.getCdnIpFromSourceInfo(param);
                            if(mediaPlayer != null) {
                                DebugLog.d(buildLogPrefix(), "setDataSource onSourceInfoUpdate cdnip:" + cdnip);
                                mediaPlayer.setLastIP(cdnip);
                            }
                        }
                    });
                    DebugLog.i(buildLogPrefix(), "switchLoopSource MGTVP2pDirectMediaDataSource");
                    return ((ImgoMediaPlayerLib) iplayer).loopSwitchVideoSource(mediaDataSource, loop_path, key, level, 0);
                } else if (reportParams != null) {
                    reportParams.setP2ps(3);
                }
            }
        } else if (mode == 1) {
            // An empty URL drops mode 1 to the plain path, where p2pMode becomes 0.
            if (!StringUtil.isEmpty(url)) {
                p2pMode = 1;
                currentPath = url;
                return player.loopSwitchVideoSource(url, key, level, 0);
            }
        }
        // Reached by mode 0, by unmet mode-2 conditions and by mode 1 without a URL.
        p2pMode = 0;
        return player.loopSwitchVideoSource(loop_path, key, level, 0);
    }

    /**
     * Returns 1 only for a TextureRenderView and 0 for everything else. resetVideoPathWithType
     * hands re-preparing to the UI for type 1.
     */
    public int getRenderViewType(IMgtvRenderView surface) {
        int type = 0;
        if (null != surface) {
            if(surface instanceof TextureRenderView) {
                type = 1;
            }
            else {
                boolean isEngineCallbackHubCell = surface instanceof EngineCallbackHub;
            }
        }
        return type;
    }

    /**
     * Return codes: 0 when the engine was asked to switch, -20 for a blank URL, -10 for an unknown
     * readType, 400198 for IllegalStateException, 400199 for OutOfMemoryError and -11 for any
     * other exception.
     */
    public int switchSmoothSource(SmoothMediaSource source) {
        resetP2pTask();
        DebugLog.i(buildLogPrefix(), "switchSmoothSource " + source);
        try {
            // A URL of only spaces counts as blank, because the check trims it first.
            if (null == source.url || "".equals(source.url.trim())) {
                return -20;
            }
            if (null != source) {
                // readType 0 switches by url and 1 by proxyUrl. Both pass the same key, mode,
                // level, arg and flow tag.
                if (source.readType == 0) {
                    player.smoothSwitchVideoSource(source.url, source.getKey(), source.getSwitchMod(),
                            source.getLevel(), source.getArg(), source.getTsFlowTag());
                    return 0;
                }
                else if (source.readType == 1) {
                    player.smoothSwitchVideoSource(source.proxyUrl, source.getKey(),
                            source.getSwitchMod(), source.getLevel(), source.getArg(),
                            source.getTsFlowTag());
                    return 0;
                }
                else if (source.readType == 2) {

                    // readType 2 wraps the URL in a P2P direct data source with no task and the
                    // configured microsecond timeouts.
                    MGTVP2pDirectMediaDataSource.Config config = new MGTVP2pDirectMediaDataSource.Config();
                    config = config.setConnectTimeOutUs(NumericUtil.parseInt(connectTimeout))
                            .setReciveDataTimeOutUs(NumericUtil.parseInt(dataTimeout));

                    MGTVP2pDirectMediaDataSource p2pDirectMediaDataSource = new MGTVP2pDirectMediaDataSource(this, source.getUrl(),
                            source.getReadType(), null, config);
                    p2pDirectMediaDataSource.setLogTag("smooth");
                    p2pDirectMediaDataSource.setInfoListener(new IMGTVMediaDataSource.IInfoListener() {
                        @Override
                        public void onSourceInfoUpdate(Object param) {
                            String cdnip = P2pMgr.getCdnIpFromSourceInfo(param);
                            if(mediaPlayer != null) {
                                DebugLog.d(buildLogPrefix(), "setDataSource onSourceInfoUpdate cdnip:" + cdnip);
                                mediaPlayer.setLastIP(cdnip);
                            }
                        }
                    });
                    // The source object keeps the data source it was switched with, and the engine
                    // receives that same instance.
                    source.setP2pDirectSource(p2pDirectMediaDataSource);
                    player.smoothSwitchVideoSource(source.getP2pDirectSource(), source.url, source.getKey(),
                            source.getSwitchMod(), source.getLevel(), source.getArg(),
                            source.getTsFlowTag());
                    return 0;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // IllegalStateException and OutOfMemoryError are printed. Any other exception returns
            // -11 without printing.
            return 400198;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return 400199;
        } catch (Exception e) {
            return -11;
        }
        return -10;
    }
    private boolean mp3AudioType = false;// 音频类型,如mp3
    private boolean reconfigSurfaceFromKeyFrame = false;//设置，mediacodec从关键帧开始，重新setsurface
    private boolean hlsSeekWithinSegment = false;//设置，mediacodec，支持HLS seek
    /**
     * This holds microseconds derived from prepareStartTimeSec seconds. -1 means it has not been set.
     */
    private long prepareStartTime = -1;// 起播时间(微秒)
    private boolean asyncFlushEnabled = false;// mediacodec异步flush能力
    private boolean oplusOsieEnabled = false;

    /**
     * 设置关键帧信息文件数据
     */
    public int setKeyFrameInfoFileBuf(byte[] arg_value) {
        // Returns -1 without the native engine. Otherwise the native result is returned.
        int res = -1;
        PlayerEngine playerEngine = getCurrentPlayer();
        if (playerEngine instanceof ImgoMediaPlayerLib) {
            res = ((ImgoMediaPlayerLib) playerEngine).setKeyFrameInfoFileBuf(arg_value);
        }
        return res;
    }

    /**
     * 获取播放器属性
     */
    public long getPropertyLong(int arg_type, long arg_default) {
        // arg_default is returned unchanged when the native engine is not active.
        long ret = arg_default;
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ret = ((ImgoMediaPlayerLib) player).getPropertyLong(arg_type, arg_default);
        }

        return ret;
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    public PlayerController setSmoothSwitchListener(PlayerEngine.SmoothSwitchListener smoothSwitchListener) {
        this.smoothSwitchListener = smoothSwitchListener;
        return this;
    }

    public PlayerController setPlaySession(PlaySession playSession) {
        this.playSession = playSession;
        return this;
    }

    /**
     * Calls the stored engine, which may be a wrapper. Unlike the native-only calls, it does not
     * unwrap.
     */
    public void pause() throws IllegalStateException {
        player.pause();
    }

    /**
     * Kept so that resetVideoPathWithType can re-apply a positive speed to the engine after a
     * reset.
     */
    public void setPlaybackSpeed(float arg_gameSpeed) {
        playbackSpeed = arg_gameSpeed;
        player.setPlaybackSpeed(arg_gameSpeed);
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /**
     * A seek before the first frame marks hwDecodeEnabled, which getHwDecodeMode then reports as
     * at least 1.
     */
    public void seekTo(int mseconds) throws IllegalStateException {
        if (!isFirstRenderDone) {
            hwDecodeEnabled = true;
        }

        player.seekTo(mseconds);
    }

    public void setConfig(int arg_type, float arg_value) {
        // Only type 2019081201 is recognized. Other types are ignored without a log.
        switch (arg_type) {
            case 2019081201:
                //arg_value的单位是：秒
                prepareStartTimeSec = arg_value;
                // Seconds are converted to microseconds and truncated: 1.5 gives 1500000.
                prepareStartTime = (long) (arg_value * 1000000);
                DebugLog.d(buildLogPrefix(), "setConfig player prepare video start time(s): " + arg_value);
                break;
            default:
                break;
        }
    }

    public void setConfig(int arg_type, int arg_value) {
        // Every case only stores a field and logs. Nothing is sent to the engine here.
        switch (arg_type) {
            case 201507061:
                // Milliseconds become a microsecond string in int arithmetic: 3000 gives
                // "3000000". Values above 2147483 overflow before the conversion.
                connectTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig connecttimeout(ms):" + arg_value);
                break;
            case 201507062:
                dataTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig dataTimeout(ms):" + arg_value);
                break;
            case 201507063:
                // A negative value makes the retry budget test in onSourceNetCtrl fail for every
                // error not covered by its early returns.
                maxRetryCount = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig reconnect count:" + maxRetryCount);
                break;
            case 201507065:
                errorCount = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig video render type:" + errorCount);
                break;
            case 201507066:
                audioRenderType = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig audio render type:" + audioRenderType);
                break;
            case 201507067:
                if (arg_value == 1) {
                    mp3AudioType = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player audio type,eg:mp3");
                } else {
                    mp3AudioType = false;
                }
                break;
            case 2016010201:
                maxBufferTime = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player max buffer time(ms):" + arg_value);
                break;
            case 2016010202:
                // Megabytes become bytes: 16 gives 16777216. Values of 2048 and above overflow
                // int.
                maxBufferSize = arg_value * 1024 * 1024;
                DebugLog.d(buildLogPrefix(), "setConfig player max buffer size(MB):" + arg_value);
                break;
            case 2016010203:
                if (arg_value == 1) {
                    reconfigSurfaceFromKeyFrame = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player reconfig surface from key frame for mediacodec");
                } else {
                    reconfigSurfaceFromKeyFrame = false;
                }
                break;
            case 2016010204:
                maxBufferingTimeout = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player max buffering timeout time(ms):" + arg_value);
                break;
            case 2016021701:
                audioSessionBits = arg_value;
                DebugLog.i(buildLogPrefix(), "setConfig skip loop filter type:" + audioSessionBits);
                break;
            case 2016021702:
                audioChannels = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig skip frame type:" + audioChannels);
                break;
            case 2016021703:
                frameDrop = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig frame drop num:" + frameDrop);
                break;
            case 2016021704:
                if (arg_value == 1) {
                    hlsSeekWithinSegment = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable seek within segment for hls");
                } else {
                    hlsSeekWithinSegment = false;
                }
                break;
            case 2016021705:
                // Any value other than 1 re-enables the custom protocol.
                customProtocolDisabled = arg_value == 1;

                if (customProtocolDisabled) {
                    DebugLog.d(buildLogPrefix(), "setConfig player disable imgo custom protocol");
                } else {
                    DebugLog.d(buildLogPrefix(), "setConfig player enable imgo custom protocol");
                }
                break;
            case 2016021706:
                bufferingState2 = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player time adjust type:" + bufferingState2);
                break;
            case 2016032101:
                cacheTimestamp = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player seek position(ms) start:" + arg_value);
                break;
            case 2016041201:
                errorState = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig hls skip ts num:" + errorState);
                break;
            case 2016060201:
                if (arg_value == 1) {
                    autoStart = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable buffering timeout before first frame!");
                } else {
                    autoStart = false;
                }
                break;
            case 2016060202:
                if (arg_value == 1) {
                    disableBufferTimeoutAfterFirstFrame = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable buffering timeout after first frame!");
                } else {
                    disableBufferTimeoutAfterFirstFrame = false;
                }
                break;
            case 2016070401:
                if (arg_value == 1) {
                    enableHlsdsProtocol = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable imgo hls datasource protocol!");
                } else {
                    enableHlsdsProtocol = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable imgo hls datasource protocol!");
                }
                break;
            case 2016081801:
                if (arg_value == 1) {
                    // The HW speed mode is refused below SDK 23 even when asked for, and the log
                    // says so.
                    if (BuildHelper.getSDKVersion() >= 23) {
                        hwSpeedMode = true;
                        DebugLog.d(buildLogPrefix(), "setConfig player enable imgo HW speed mode!");
                    } else {
                        hwSpeedMode = false;
                        DebugLog.d(buildLogPrefix(), "setConfig player enable imgo HW speed mode, but auto disable for not support," + "cur_version:!" + BuildHelper.getSDKVersion());
                    }
                } else {
                    hwSpeedMode = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable imgo HW speed mode!");
                }
                break;
            case 2017031301:
                if (arg_value == 1) {
                    httpKeepAlive = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable http keep alive mode");
                } else {
                    httpKeepAlive = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable http keep alive mode");
                }
                break;
            case 2017031302:
                if (arg_value == 1) {
                    accurateSeek = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable imgo accurate seek mode!");
                } else {
                    accurateSeek = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable imgo accurate seek mode!");
                }
                break;
            case 2017051801:
                timeoutMs = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig accuate seek key frame interval num:" + timeoutMs);
                break;
            case 2017061201:
                // Only 0 to 2 are stored. Other values keep the previous setting, but the log
                // still runs and shows the stored value.
                if (arg_value >= 0 && arg_value <= 2) {
                    addrinfoType = arg_value;
                }
                DebugLog.i(buildLogPrefix(), "setConfig player setting getaddrinfo dns family type:" + addrinfoType);
                break;
            case 2017061202:
                addrinfoTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig AddrinfoTimeout(ms):" + arg_value);
                break;
            case 2017080701:
                if (arg_value == 1) {
                    enableSeekKeyframe = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable imgo seek force from key frame mode!");
                } else {
                    enableSeekKeyframe = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable imgo seek force from key frame mode!");
                }
                break;
            case 2017112301:
                decoderMode = arg_value;
                DebugLog.i(buildLogPrefix(), "setConfig player prepared data to start mode:" + decoderMode);
                break;
            case 2017122201:
                // Kilobytes become bytes: 64 gives 65536. The next case does the same for the
                // forward capacity.
                asyncBackwardsCapacity = arg_value * 1024;
                DebugLog.d(buildLogPrefix(), "setConfig imgoasync data memory seek backward without seeking,BWSize:" + asyncBackwardsCapacity);
                break;
            case 2017122202:
                asyncForwardsCapacity = arg_value * 1024;
                DebugLog.d(buildLogPrefix(), "setConfig imgoasync data memory seek forwards without seeking,BWSize:" + asyncForwardsCapacity);
                break;
            case 2018022701:
                dnsCacheEnable = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player network dns cache enable:" + dnsCacheEnable);
                break;
            case 2018022702:
                dnsCacheTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig network dns cache timeout(ms):" + arg_value);
                break;
            case 2018022703:
                bufferLevel = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player network dns cache clear enable:" + bufferLevel);
                break;
            case 2018042401:
                if (arg_value == 1) {
                    autoRotate = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable auto rotate!");
                } else {
                    autoRotate = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable auto rotate!");
                }
                break;
            case 2018051001:
                if (arg_value == 1) {
                    forceHwDecoder = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable force hw decoder mode!");
                } else {
                    forceHwDecoder = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable force hw decoder mode!");
                }
                break;
            case 2018071401:
                if (arg_value == 1) {
                    imgomuxingEnabled = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable muxing video function!");
                } else {
                    imgomuxingEnabled = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable muxing video function!");
                }
                break;
            case 2018091301:
                // Modes 1 and 2 are kept as given. Any other value turns the keyframe backup off
                // by storing 0.
                if (arg_value == 1 || arg_value == 2) {
                    amcKeyframeBackup = arg_value;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable mediacodec key frame backup function mode: " + arg_value);
                } else {
                    amcKeyframeBackup = 0;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable mediacodec key frame backup function!");
                }
                break;
            case 2018091302:
                liveStartIndex = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player live start index : " + arg_value);
                break;
            case 2018100801:
                // Values 1, 2 and 3 select the live, loop and smooth modes. Any other value
                // selects normal mode 0.
                if (arg_value == 1) {
                    playMode = 1;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable live mode ");
                } else if (arg_value == 2) {
                    playMode = 2;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable loop mode ");
                } else if (arg_value == 3) {
                    playMode = 3;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable smooth mode ");
                } else {
                    playMode = 0;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable normal mode ");
                }
                break;
            case 2018110701:
                droppedFrames = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player network dns native async enable:" + droppedFrames);
                break;
            case 2018112701:
                loopMode = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig loopplayer loop mode: " + loopMode);
                break;
            case 2018112702:
                audioTrack = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player prepare start positon(ms): " + arg_value);
                break;
            case 2019050601:
                if (arg_value == 1) {
                    hlsSkipTsErrorCompleted = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable hls skip ts num >= 5 error completed!");
                } else {
                    hlsSkipTsErrorCompleted = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable hls skip ts num >= 5 error completed!");
                }
                break;
            case 2019050602:
                if (arg_value == 1) {
                    contextModifyError = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable context modify error completed!");
                } else {
                    contextModifyError = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable context modify error completed!");
                }
                break;
            case 2019052701:
                // Types 1 and 2 are stored as given. Anything else resets md5CheckType to 0, which
                // the log reports as disabling the md5 check.
                if (arg_value == 1 || arg_value == 2) {
                    md5CheckType = arg_value;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable local hls file play md5 check, type:" + arg_value);
                } else {
                    md5CheckType = 0;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable local hls file play md5 check");
                }
                break;
            case 2019053101:
                if (arg_value == 1) {
                    buffering = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable mgtvmediacodec(support async create codec)!");
                } else {
                    buffering = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable mgtvmediacodec(support async create codec)!");
                }
                break;
            case 2019121101:
                if (arg_value == 1) {
                    asyncFlushEnabled = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable mgtvmediacodec(support async flush)!");
                } else {
                    asyncFlushEnabled = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable mgtvmediacodec(support async flush)!");
                }
                break;
            case 2019121102:
                if (arg_value == 1) {
                    codecFlushRecreate = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable mediacodec(support flush to recreate codec)!");
                } else {
                    codecFlushRecreate = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable mediacodec(support flush to recreate codec)!");
                }
                break;
            case 2020021001:
                if (arg_value == 1) {
                    frameImageMode = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player get frame imgage mode,only for ffmpeg decoder");
                } else {
                    frameImageMode = false;
                }
                break;
            case 2021030401:
                if (arg_value == 1) {
                    liveLowLatency = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable live low lantacy!");
                } else {
                    liveLowLatency = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable live low lantacy)!");
                }
                break;
            case 2021031501:
                if (arg_value == 1) {
                    flowReport = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable flow report!");
                } else {
                    flowReport = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable flow report!");
                }
                break;
            case 2022031001:
                if (arg_value == 1) {
                    aiqEnabled = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable imgovsr!");
                } else {
                    aiqEnabled = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable imgovsr!");
                }
                break;
            case 2019090401:
                if (arg_value == 1) {
                    hdjMode = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable HDJ mode!");
                } else {
                    hdjMode = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable HDJ mode!");
                }
                break;
            case 2019090402:
                if (arg_value == 1) {
                    hdjUrlIsLast = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player HDJ URL is last!");
                } else {
                    hdjUrlIsLast = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player HDJ url is not last!");
                }
                break;
            case 2020060901:
                if (arg_value == 1) {
                    asyncPrepare = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable keyframe seek ts num check!");
                } else {
                    asyncPrepare = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable keyframe seek ts num check!");
                }
                break;
            case 2020072001:
                if (arg_value == 1) {
                    hwAccelerated = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable mediacodec sw render!");
                } else {
                    hwAccelerated = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable mediacodec sw render!");
                }
                break;
            case 2020072002:
                if (arg_value == 1) {
                    cencDrmFlag = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable mediacodec sw render mark!");
                } else {
                    cencDrmFlag = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable mediacodec sw render mark!");
                }
                break;
            case 2020072201:
                if (arg_value == 1) {
                    adapting = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable AV decoder start!");
                } else {
                    adapting = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable AV decoder start!");
                }
                break;
            case 2020080601:
                if (arg_value == 1) {
                    completedSeekTo = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable seekto on completed!");
                } else {
                    completedSeekTo = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable seekto on completed!");
                }
                break;
            case 2020102101:
                if (arg_value == 1) {
                    // Value 1 sets oplusSrEnabled, which the log reports as enabling
                    // vendor.oplus-sr-enable.value.
                    oplusSrEnabled = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable vendor.oplus-sr-enable.value!");
                } else {
                    oplusSrEnabled = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable vendor.oplus-sr-enable.value!");
                }
                break;
            case 2020110501:
                if (arg_value == 1) {
                    oplusOsieEnabled = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable vendor.oplus-osie-enable.value!");
                } else {
                    oplusOsieEnabled = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable vendor.oplus-osie-enable.value!");
                }
                break;
            // An unknown type is logged with its value and otherwise ignored.
            default:
                DebugLog.e(buildLogPrefix(), "setConfig unknown arg_type:" + arg_type + ",arg_value:" + arg_value);
                break;
        }
    }
    private boolean prepared = false;

    public void setConfig(int arg_type, String arg_svalue) {
        // Only two string types are known. Anything else is logged and ignored.
        if (arg_type == 2018042501) {
            logThreadName = arg_svalue;
            DebugLog.d(buildLogPrefix(), "setConfig player log thread name:" + logThreadName);
        } else if (arg_type == 2021031001) {
            // player flow ts flag
            flowTsFlag = arg_svalue;
            DebugLog.d(buildLogPrefix(), "setConfig player flow ts flag:" + flowTsFlag);
        } else {
            DebugLog.e(buildLogPrefix(), "setConfig unknown arg_type:" + arg_type + ",arg_svalue:" + arg_svalue);
        }

    }

    /**
     * Native only. resetVideoPathWithType re-applies this from mediaPlayer when the clock notify
     * type is 2.
     */
    public void setVideoFrameTimeClock(long videoFrameTimeClockNotifyU, long videoFrameTimeClockNotifyPts) {
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).setVideoFrameTimeClockNotify(videoFrameTimeClockNotifyU, videoFrameTimeClockNotifyPts);
        }
    }

    /**
     * Hands the MediaCrypto to the native engine. Other engines ignore it.
     */
    public void setDrmLicense(MediaCrypto mediaCrypto) {
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).setDrmLicensePrepared(mediaCrypto);
        }
    }

    /**
     * Switches to a new source, preferring a P2P data source when engine is 2 and the task exists.
     * Example: engine 2 with a missing task sets p2pCount to 3 and falls through to a plain switch
     * with strUrl. Engine 1 with a non-empty fallbackUrl switches to that URL instead.
     */
    public void switchSource(int engine, String strUrl, IP2pTask task, String fallbackUrl, int switchType, int timeout1, int timeout2) throws IOException, IllegalArgumentException, IllegalStateException {
        resetP2pTask();
        updateAudioTimestamp();
        // p2pCount is what getBitrateWindow returns. Engine 2 maps to 1 here, before the task
        // check may change it to 3.
        this.p2pCount = mapDecoderType(engine);
        this.backupP2pTask = task; // update p2p task
        PlayerEngine player = getCurrentPlayer();
        // backupP2pTask is stored first, so the switch-source adapter can adopt it when the engine
        // reports the switch.
        if (player instanceof ImgoMediaPlayerLib && engine == 2) {
            if (task == null || !P2pMgr.isTaskExist(task)) { // task local not exists
                p2pCount = 3;
            } else {
                MGTVP2pDirectMediaDataSource.Config config = new MGTVP2pDirectMediaDataSource.Config()
                        .setConnectTimeOutUs(NumericUtil.parseInt(connectTimeout))
                        .setReciveDataTimeOutUs(NumericUtil.parseInt(dataTimeout));
                // The earlier backup source is released before being replaced, so only one switch
                // data source is held at a time.
                if (backupMediaDataSource != null) {
                    backupMediaDataSource.release();
                }
                backupMediaDataSource = new MGTVP2pDirectMediaDataSource(this, strUrl, engine, task.getImgoTask(), config);
                backupMediaDataSource.setLogTag("switch");
                ((ImgoMediaPlayerLib)player).switchVideoSource(backupMediaDataSource, strUrl, switchType, timeout1, timeout2);
                return;
            }
        }
        // The fallbackUrl parameter shadows the field of the same name, and the field is not
        // changed here.
        if (engine == 1 && !StringUtil.isEmpty(fallbackUrl)) {
            this.player.switchVideoSource(fallbackUrl, switchType, timeout1, timeout2);
        } else {
            this.player.switchVideoSource(strUrl, switchType, timeout1, timeout2);
        }
    }

    /**
     * The second argument becomes sourceUrl and the third becomes currentPath. The report's P2P
     * state is then updated from engine.
     */
    public void setSourceInfo(int engine, String fallbackUrl, String url) {
        this.sourceUrl = fallbackUrl;
        this.currentPath = url;
        setP2pMode(engine);
    }

    /**
     * Before the first frame the seek marks hwDecodeEnabled, as seekTo does.
     */
    public void seekTo2(int nMsec, boolean autoPlay) throws IllegalStateException {
        if (!isFirstRenderDone) {
            hwDecodeEnabled = true;
        }
        PlayerEngine player = getCurrentPlayer();
        // Only the native engine receives autoPlay, as 1 or 0. Other engines get a plain seek.
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).seekTo(nMsec, autoPlay?1:0);
        } else {
            player.seekTo(nMsec);
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setSurface(Surface surface, int rotate) {
        player.setSurface(surface, rotate);
    }

    /**
     * The engine receives the holder before setSurfaceHolder checks it. An invalid holder
     * therefore reaches the engine and then makes this method throw.
     */
    public void setDisplay(SurfaceHolder sh) throws InvalidParameterException {
        DebugLog.i(buildLogPrefix(), "setDisplay " + sh);
        player.setDisplay(sh);
        setSurfaceHolder(sh);
    }

    public void setDisplay(SurfaceHolder sh, int rotate) throws InvalidParameterException {
        DebugLog.i(buildLogPrefix(), "setDisplay " + sh + ",key:" + rotate);
        player.setDisplay(sh, rotate);
        setSurfaceHolder(sh);
    }

    /**
     * The caller's session is bound to this controller. resetAll closes it only if it is marked as
     * an inner session.
     */
    public void setDrmSession(IDrmSession drmSession) {
        this.drmSession = drmSession;
        if (drmSession != null) {
            drmSession.bind(this);
        }
    }

    public void setP2pTask(IP2pTask task) {
        this.p2pTask = task;
    }

    /**
     * Stores the render holder, then lets it bind itself to this controller, so snapshot and
     * re-prepare code can later find the render view through renderSurfaceHolder.
     */
    public void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder surfaceHolder, int rotate) {
        DebugLog.i(buildLogPrefix(), "setSurfaceHolder in. holder:" + surfaceHolder + ",newKey:" + rotate);
        renderSurfaceHolder = surfaceHolder;
        // A null holder clears both the engine display and surfaceHolder through setDisplay(null).
        if (surfaceHolder == null) {
            setDisplay((SurfaceHolder) null);
            return;
        }
        // A rotation of 0 or below uses the plain bind.
        if (rotate > 0) {
            surfaceHolder.bindToMediaPlayer(this, rotate);
        } else {
            surfaceHolder.bindToMediaPlayer(this);
        }
        DebugLog.i(buildLogPrefix(), "setSurfaceHolder out");
    }

    public void setMediaPlayer(MgtvMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Marks the CBCS flag and P2P mode 3 before setting the path. For the report, mode 3 maps to
     * 10.
     */
    public void setDataSource3(MgtvPlayerDataSource dataSource) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        cbcsDrmFlag = true;
        this.dataSource = dataSource;
        setP2pMode(3);
        setDataSource2(dataSource.getPath());
    }

    /**
     * On a timeout, the listener case stops the engine before telling the listener and returns its
     * answer. Without a listener the engine is not stopped and true is returned.
     */
    public void setOnBufferingTimeoutListener(final MgtvPlayerListener.OnBufferingTimeoutListener listener) {
        this.bufferingTimeoutListener = listener;
        player.setOnBufferingTimeoutListener(new PlayerEngine.EngineBufferingTimeoutListener() {
            @Override
            public boolean onBufferingTimeout(PlayerEngine mp, int what, int extra) {
                if (bufferingTimeoutListener != null) {
                    DebugLog.d(buildLogPrefix(), "buffreing timeout to stop player in!");
                    player.stop();
                    DebugLog.d(buildLogPrefix(), "buffreing timeout to stop player out!");
                    return bufferingTimeoutListener.onBufferingTimeout(what, extra);
                }
                return true;
            }
        });
    }

    /**
     * Adapters read the stored listener at callback time, so passing null later silences them
     * without touching the engine.
     */
    public void setOnBufferingUpdateListener(final MgtvPlayerListener.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
        player.setOnBufferingUpdateListener(new PlayerEngine.EngineBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PlayerEngine mp, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    /**
     * Forwards completion codes unchanged. The live-in-VOD path in infoDelegate calls this
     * listener directly with 30020/9999.
     */
    public void setOnCompletionListener(final MgtvPlayerListener.OnCompletionListener listener) {
        this.completionListener = listener;
        player.setOnCompletionListener(new PlayerEngine.EngineCompletionListener() {
            @Override
            public void onCompletion(PlayerEngine mp, int what, int extra) {
                if (completionListener != null) {
                    completionListener.onCompletion(what, extra);
                }
            }
        });
    }

    /**
     * errorDelegate is registered on the engine only here. Without this call, engine errors skip
     * the 100003 recovery, although the internal DRM and loop paths still call the delegate
     * directly.
     */
    public void setOnErrorListener(final MgtvPlayerListener.OnErrorListener listener) {
        this.errorListener = listener;
        player.setOnErrorListener(errorDelegate);
    }

    public void setOnGetFrameImageListener(final MgtvPlayerListener.OnGetFrameImageListener listener) {
        frameImageListener = listener;
    }

    /**
     * The engine calls infoDelegate only after this registration. The loop-switch listener still
     * calls it directly for event 9.
     */
    public void setOnInfoListener(final MgtvPlayerListener.OnInfoListener listener) {
        this.infoListener = listener;
        player.setOnInfoListener(infoDelegate);
    }

    public void setOnInfoStringListener(final MgtvPlayerListener.OnInfoStringListener listener) {
        this.infoStringListener = listener;
        // Registers infoStringDelegate, the shared info-string delegate.
        player.setOnInfoStringListener(infoStringDelegate);
    }

    public void setOnPlayerEventListener(MgtvPlayerListener.OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    /**
     * The adapter marks the controller as prepared, performs any saved seek and then notifies. The
     * listener therefore sees a player already seeking to the resume position.
     */
    public void setOnPreparedListener(final MgtvPlayerListener.OnPreparedListener listener) {
        this.preparedListener = listener;
        player.setOnPreparedListener(new PlayerEngine.EnginePreparedListener() {
            @Override
            public void onPrepared(PlayerEngine mp) {
                prepared = true;
                // A position saved by resetVideoPathWithType is applied once. An
                // IllegalStateException from the seek is ignored so that onPrepared still runs.
                if (savedPositionMs > 0) {
                    try {
                        seekTo(savedPositionMs);
                    } catch (IllegalStateException ee) {}
                }
                // Zeroed whether or not the seek ran, so a later prepare does not seek again.
                savedPositionMs = 0;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    /**
     * Both record callbacks are forwarded unchanged while a listener is set.
     */
    public void setOnRecordVideoListener(final MgtvPlayerListener.OnRecordVideoListener listener) {
        onRecordVideoListener = listener;
        player.setOnRecordVideoListener(new PlayerEngine.EngineRecordVideoListener() {
            @Override
            public void onRecordVideoInfo(PlayerEngine mp, int what, int extra) {
                if (onRecordVideoListener != null) {
                    onRecordVideoListener.onRecordVideoInfo(what, extra);
                }
            }

            @Override
            public void onRecordVideoErr(PlayerEngine mp, int what, int extra) {
                if (onRecordVideoListener != null) {
                    onRecordVideoListener.onRecordVideoErr(what, extra);
                }
            }
        });
    }

    /**
     * Forwards seek completion with its codes while a listener is set.
     */
    public void setOnSeekCompleteListener(final MgtvPlayerListener.OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
        player.setOnSeekCompleteListener(new PlayerEngine.EngineSeekCompleteListener() {
            @Override
            public void onSeekComplete(PlayerEngine mp, int what, int extra) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(what, extra);
                }
            }
        });
    }

    /**
     * Only stored. sourceFlowDelegate, registered at construction, reads it.
     */
    public void setOnSourceFlowHandledListener(MgtvPlayerListener.OnSourceFlowHandledListener listener) {sourceFlowListener = listener;}

    /**
     * Only stored. Once set, it takes over the retry decision in onSourceNetCtrl.
     */
    public void setOnSourceNetHandledListener(MgtvPlayerListener.OnSourceNetHandledListener listener) {sourceNetListener = listener;}

    /**
     * The adapter adopts the switch's P2P task when the engine reports info 2 or completion 0,
     * before the caller is notified. backupP2pTask is not cleared here; resetP2pTask clears it.
     */
    public void setOnSwitchSourceListener(final MgtvPlayerListener.OnSwitchSourceListener listener) {
        onSwitchSourceListener = listener;
        player.setOnSwitchSourceListener(new PlayerEngine.EngineSwitchSourceListener() {
            @Override
            public void onSwitchSourceInfo(PlayerEngine mp, String url, int what, int extra) {
                if (what == 2 && backupP2pTask != null) {
                    p2pTask = backupP2pTask;
                }

                if (onSwitchSourceListener != null) {
                    DebugLog.d(buildLogPrefix(), "switch video source info (" + what + "," + extra + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceInfo(url, what, extra);
                }
            }

            @Override
            public void onSwitchSourceComplete(PlayerEngine mp, String url, int what, int extra) {
                if (what == 0 && backupP2pTask != null) {
                    p2pTask = backupP2pTask;
                }

                if (onSwitchSourceListener != null) {
                    DebugLog.d(buildLogPrefix(), "switch video source complete (" + what + "," + extra + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceComplete(url, what, extra);
                }
            }

            @Override
            public void onSwitchSourceFailed(PlayerEngine mp, String url, int what, int extra) {
                if (onSwitchSourceListener != null) {
                    DebugLog.d(buildLogPrefix(), "switch video source failed (" + what + "," + extra + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceFailed(url, what, extra);
                }
            }
        });
    }

    /**
     * Width and height are stored for the snapshot code before the listener is called. The sar
     * values are neither stored nor forwarded.
     */
    public void setOnVideoSizeChangedListener(final MgtvPlayerListener.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
        player.setOnVideoSizeChangedListener(new PlayerEngine.EngineVideoSizeListener() {
            @Override
            public void onVideoSizeChanged(PlayerEngine mp, int width, int height, int sar_num, int sar_den) {
                videoWidth = width;
                videoHeight = height;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    /**
     * Only stored. The message and info delegates read it for warnings 800021, 800102 and 800105.
     */
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener listener) {
        warningListener = listener;
    }

    /**
     * reportParams supplies the VOD type for the live-in-VOD checks and receives P2P state from
     * setP2pMode.
     */
    public void setReportParams(ReportParams params) {
        reportParams = params;
    }
    private int cachedTcpSpeed;
    private com.rallerel.media.report.PlaySession auxReportSender;
    private boolean hwDecodeExtended;
    private boolean oppoFunc1Enabled;
    private boolean oppoFunc2Enabled;
    private boolean proxyForced = false;
    private int bufferTimeoutMs = 1000;
    private int pendingSeekCount = 0;
    private boolean outputFlagFirst = false;
    private boolean outputFlagSecond = false;
    private float speedScale = -1.0F;
    private String extraOptions = "";
    private boolean started = false;
    private int hardwareDecodeFlag = 1;
    private int switchCount = 0;
    private boolean hotLinkMode = false;
    private boolean sourceSwitching = false;
    private boolean loopAbEnabled;

    /**
     * Native only. Results arrive later through frameCallback at the frame-image listener.
     */
    public void captureFrameAt(String url, long intervalMs, long frameTime, int frameCount, int width, int height) {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setFrameImageAtTime(url, intervalMs, frameTime, frameCount, width, height);
        }
    }

    /**
     * 设置P2P的Task.
     *
     * @param path      P2P播放地址
     * @param p2pTask   P2P Task
     * @param proxyPath P2P的CDN地址
     */
    public void setP2pDataSource(String path, IP2pTask p2pTask, String proxyPath, int stream_type) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        // Task, source URL and proxy are stored before any playback choice, so getP2pTask and
        // getSourceUrl are updated even on the proxy path.
        DebugLog.i(buildLogPrefix(), "setP2pDataSource path:" + path + ",p2pTask:" + p2pTask + ",proxyPath:" + proxyPath + ",stream_type:" + stream_type);
        this.p2pTask = p2pTask;
        this.sourceUrl = path;
        this.fallbackUrl = proxyPath;

        // In mode 1 with a non-empty proxy URL, P2P state 2 is reported and the proxy is played.
        if (p2pMode == 1) {
            if (!StringUtil.isEmpty(proxyPath)) {
                if (reportParams != null) {
                    reportParams.setP2ps(2);
                }
                setDataSource2(proxyPath);
                return;
            }
            // Mode 1 without a proxy drops to mode 0 before playing path.
            setP2pMode(0);
        }

        // Modes other than 1 play path directly without changing p2pMode.
        setDataSource2(path);
    }

    /**
     * Must hold at least one entry before a DRM key id arrives. prepareWithDrmCheck also reads its
     * first entry.
     */
    public void setDrmInfoList(List<MgtvDrmParams.DrmInfo> list) {
        this.drmInfoList = list;
    }

    /**
     * 保持屏幕常亮.
     **/
    public void setScreenOn(boolean screenOn) {
        // Passes the flag straight to the stored engine.
        player.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * 设置循环播放/设置拖拽模式
     * @param loop
     * @param timeMS
     */
    public void setLoopSeekPlay2(boolean loop, int timeMS) {
        // Native only. Other engines ignore both the loop flag and the position.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setLoopSeekPlay(loop, timeMS);
        }
    }

    /**
     * 设置AB循环
     * @param enable true:enable A-B loop, disable if false
     * @param startUs start offset of loop
     * @param stopUs stop offset of loop
     */
    public void setLoopAb(boolean enable, long startUs, long stopUs) {
        // loopAbEnabled is recorded only when the native engine takes the call.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            loopAbEnabled = enable;
            ((ImgoMediaPlayerLib) player).setLoopABPlay(enable, startUs, stopUs);
        }
    }

    /**
     * The two arguments are stored as httpDnsEnabled and dnsMode.
     */
    public void setBufferingConfig(boolean enabled, BufferingConfig.PlaybackMode playbackMode) {
        httpDnsEnabled = enabled;
        dnsMode = playbackMode;
    }

    public void setOutputFlags(boolean flag1, boolean flag2) {
        this.outputFlagFirst = flag1;
        this.outputFlagSecond = flag2;
    }

    /**
     * 检查AIQ算法是否有效.
     */
    public boolean isAiqEnabled(int mmt, int decoderType, int flag) {
        // Requires setConfig 2022031001, a decoderType field other than 1, and a flag that is 0 or
        // equal to the NetPlayConfig value. isPlayerTypeChanged reads the field, not the parameter
        // named decoderType.
        return aiqEnabled && isPlayerTypeChanged() && (flag == 0 || NetPlayConfig.getConfigAIQEDef() == flag);
    }

    /**
     * Re-prepares with type 1. errorDelegate uses this for a hardware decoder error.
     */
    public boolean resetVideoPath(String url, int what, int extra) {
        return resetVideoPathWithType(url, what, extra, 1);
    }

    /**
     * 指定新的地址和播放器类型来重置当前播放器并继续播放。
     *
     * @param path 新地址
     * @param playerType 目标播放器类型.
     * @return 是否成功.
     */
    public boolean resetVideoPathWithType(String path, int error, int extra, int playerType) {
        // Re-prepares path on the same engine object, with decoderType changed to playerType. The
        // position is kept when a frame has already rendered. It returns true on success or when
        // UI-side re-prepare was requested; failures return the error listener's answer, or true
        // without one.
        int oldType = this.decoderType;
        // A missing engine or a CENC session ends here. CENC rewrites the error to 400802 before
        // it is reported.
        if (player == null || isCencDrm()) {
            if (isCencDrm()) {
                error = 400802;
            }
            DebugLog.i(buildLogPrefix(), " resetVideoPath2TargetPlayerType " + oldType + "-> " + playerType + " failed error:" + error + "-" + extra);
            if (errorListener != null) {
                return errorListener.onError(error, extra);
            }
            return true;
        }

        // The engine is paused and detached from its display before its position is read and it is
        // reset.
        player.pause();
        player.setDisplay(null);

        // The resume position is saved only once the first frame has rendered. Before that,
        // savedPositionMs keeps whatever it held, which resetPlayer sets to 0.
        if (isFirstRenderDone) {
            savedPositionMs = (int) player.getCurrentPosition();
        }

        // OutOfMemoryError reports 7000006/10 when a listener exists. Without one, the method
        // carries on with the new path.
        try {
            this.resetPlayState();
        } catch (java.lang.OutOfMemoryError e) {
            if (errorListener != null) {
                return errorListener.onError(7000006, 10);
            }
        }

        // The blank-path check runs after the reset, so the engine has already been reset when
        // 7000011/10 is reported.
        if (path == null || "".equals(path.trim())) {
            if (this.errorListener == null) {
                return true;
            }
            return this.errorListener.onError(7000011, 10);
        }

        // The speed is skipped after resetAll, which sets it to -1.
        if (playbackSpeed > 0) {
            player.setPlaybackSpeed(playbackSpeed);
        }
        // The frame clock notification is restored from mediaPlayer's settings: type 1 uses the
        // interval and type 2 uses the start and end values.
        if (mediaPlayer != null) {
            if (mediaPlayer.getVideoFrameClockNotifyType() == 1) {
                this.setVideoFrameClockNotify(mediaPlayer.getVideoFrameClockNotifyMs());
            } else if (mediaPlayer.getVideoFrameClockNotifyType() == 2) {
                this.setVideoFrameTimeClock(mediaPlayer.getmVideoFrameClockNotifyTimeStart(), mediaPlayer.getmVideoFrameClockNotifyTimeEnd());
            }
        }

        try {
            DebugLog.e(buildLogPrefix(), "------jdoe----reprepare resetVideoPath2TargetPlayerType " + oldType + "->" + playerType + " url:" + path);
            // decoderType is updated before setDataSource2, so the new value is in place when the
            // source is set.
            this.decoderType = playerType;
            // With a TextureRenderView, the UI layer re-prepares: infoListener gets 200001 with
            // the new decoderType, and no source is set here.
            if (renderSurfaceHolder != null && renderSurfaceHolder.getRenderView() != null
                    && getRenderViewType(renderSurfaceHolder.getRenderView()) == 1) {
                // 由UI层重新prepare
                if (infoListener != null) {
                    infoListener.onInfo(200001, decoderType);
                }
                return true;
            }
            // Zeroed so that the next render start does not compute a first-render cost for this
            // re-prepare.
            firstRenderStartMs = 0;
            this.setDataSource2(path);

            // A direct SurfaceHolder takes precedence. Only without one is the render holder asked
            // to bind again.
            if (this.surfaceHolder != null) {
                this.player.setDisplay(this.surfaceHolder);
            } else if (renderSurfaceHolder != null) {
                renderSurfaceHolder.bindToMediaPlayer(PlayerController.this);
            }
            player.prepareAsync();

            DebugLog.i(buildLogPrefix(), " resetVideoPath2TargetPlayerType " + oldType + "-> " + playerType + " success");
            // Only a switch from 2 to 1 sends 5/503, the same pair as reprepareWithFfmpeg.
            if (oldType != playerType && oldType == 2 && playerType == 1) {
                if (infoListener != null) {
                    infoListener.onInfo(5, 503);
                }
            }

            return true;
        } catch (Exception ex) {
            // Any exception during re-prepare reports the original error and extra, or true
            // without a listener.
            ex.printStackTrace();
            DebugLog.i(buildLogPrefix(), " resetVideoPath2FFmpeg HW -> SW failed");
            return this.errorListener != null ? this.errorListener.onError(error, extra) : true;
        }
    }

    /**
     * Returns the DNS type of the slowest lookup, -1 until one is recorded.
     */
    public int getSelectedTrack() {
        return maxDnsType;
    }

    public boolean hasPendingSeek() {
        return pendingSeekCount > 0;
    }

    public void stopRecording() throws IOException, IllegalArgumentException, IllegalStateException {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).stopRecordVideo();
        }
    }

    /**
     * 是否正在录制.
     */
    public boolean isRecording() {
        // False whenever the native engine is not active.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) player).isVideoRecording();
        }
        return false;
    }

    public String getSourceTag() {
        return drmMethodName;
    }

    /**
     * 是否使用硬解码, 系统播放器时总为false.
     */
    public boolean isHardwareDecoding() {
        // mediaPlayer must be set first. Once it reports a system player the flag drops to 0 for
        // good, since only this method writes it; before that the flag starts at 1 and the result
        // is true.
        if (mediaPlayer.isSystemPlayer()) {
            hardwareDecodeFlag = 0;
        }
        return hardwareDecodeFlag > 0;
    }

    /**
     * 获取当前p2p任务.
     *
     * @return p2pTask
     */
    public IP2pTask getP2pTask() {
        // The active task. Switch completions replace it with backupP2pTask.
        return p2pTask;
    }

    public boolean isStarted () {
        return started;
    }

    /**
     * 获取拉流字节数。
     */
    public long getCachedBytes() {
        // Returns 0 without the native engine.
        long ret = 0L;
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ret = ((ImgoMediaPlayerLib) player).getAVCachedBytes();
        }

        return ret;
    }

    /**
     * 获取拉流时长, 单位毫秒。
     */
    public long getCachedDurationMs() {
        long ret = 0L;
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ret = ((ImgoMediaPlayerLib) player).getAVCachedTimeMs();
        }

        return ret;
    }

    public float getSpeedScale() {
        return speedScale;
    }

    public int getStreamType() {
        return fastMode;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public String getPlaybackInfo() {
        return lastSegErrFileName;
    }

    public boolean isSmoothSeekEnabled() {
        return isFirstRenderDone;
    }

    /**
     * Called before each source switch, so the native engine refreshes its audio timestamp before
     * the source changes.
     */
    public void updateAudioTimestamp() {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).maybeUpdateAudioTimestamp();
        }
    }

    public IDrmSession getDrmSession() {
        return drmSession;
    }

    /**
     * Returns 0 when hwDecodeEnabled is false, otherwise 2 if hwDecodeExtended is set and 1 if
     * not. Early seeks and info 2880 set hwDecodeEnabled; resetAll and startSwitchSource clear it.
     */
    public int getHwDecodeMode() {
        return hwDecodeEnabled ? (hwDecodeExtended ? 2 : 1) : 0;
    }

    public float getFloatProperty(int flag, float defValue) {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) player).getPropertyFloat(flag, defValue);
        }

        return defValue;
    }

    /**
     * Returns -999 when the native engine is not active.
     */
    public int setAudioEffectConfig(byte[] configFileData) {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) player).setWanosAudioEffectConfig(configFileData);
        }

        return -999;
    }

    /**
     * 获取指定帧画面.
     *
     * @param maxWidth  Maximum width of this bitmap
     * @param maxHeight Maximum height of this bitmap
     * @return
     */
    public Bitmap getFrameBitmap(int maxWidth, int maxHeight) {
        // On API 14 and above everything goes through getVideoSnapshot. The direct path below uses
        // the requested size without clamping it to the video size.
        if (BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            return getVideoSnapshot(maxWidth, maxHeight);
        }
        PlayerEngine player = this.player;
        if (!(player instanceof ImgoMediaPlayerLib)) {
            return null;
        }
        // One int per pixel: 640x360 allocates 230400 ints, filled by getPicture32. A result of 0
        // or less returns null.
        final int[] pixels = new int[maxWidth * maxHeight];
        if (((ImgoMediaPlayerLib) player).getPicture32(maxWidth, maxHeight, pixels) <= 0) {
            DebugLog.e(buildLogPrefix(), "jdoe getPicture32 failed ");
            return null;
        }
        return Bitmap.createBitmap(pixels, maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
    }

    public PlayerController setAuxReportSender(com.rallerel.media.report.PlaySession sender) {
        this.auxReportSender = sender;
        return this;
    }

    /**
     * 主动停止播放器.
     */
    public void stopPlayback() throws IllegalStateException {
        // Clearing the first-render stamp stops a later render start from reporting a cost for
        // this stopped play.
        this.firstRenderStartMs = 0;
        player.stop();
    }

    /**
     * The report receives the mapped value, not the raw mode.
     */
    public void setP2pMode(int mode) {
        p2pMode = mode;
        if (reportParams != null) {
            reportParams.setP2ps(mapDecoderType(mode));
        }
    }

    /**
     * 设置协议的参数.
     *
     * @param flag  key
     * @param value value
     */
    public void setLongProperty(int flag, long value) {
        // Native only. setFramePtsFlag uses it with key 90013.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setPropertyLong(flag, value);
        }
    }

    /**
     * OPPO 功能开关.
     *
     * @param funcId 功能ID
     * @param enable enable/disable
     */
    public void enableOppoFeature(int funcId, boolean enable) {
        // Returns early unless NetworkInfoHelper reports platform support. Functions 1 and 2 also
        // need their own support check and record their state only when it passes.
        if (!NetworkInfoHelper.isOppoSupported()) {
            return;
        }

        // An unknown funcId records nothing but still reaches the native call below.
        switch (funcId) {
            case 1:
                if (!NetworkInfoHelper.isOppoFunc1Supported(this.appContext)) {
                    DebugLog.e(buildLogPrefix(), "enableOppoFunc :" + funcId + "," + enable + " not support");
                    return;
                }

                this.oppoFunc1Enabled = enable;
                break;
            case 2:
                if (!NetworkInfoHelper.isOppoFunc2Supported(this.appContext)) {
                    DebugLog.e(buildLogPrefix(), "enableOppoFunc :" + funcId + "," + enable + " not support");
                    return;
                }

                this.oppoFunc2Enabled = enable;
                break;
            default:
                break;
        }

        // The native engine receives the request only after the support checks have passed.
        final PlayerEngine player = getCurrentPlayer();
        DebugLog.i(buildLogPrefix(), "enableOppoFunc :" + funcId + "," + enable);
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableOppoFunc(funcId, enable);
        }
    }

    /**
     * Ignored when playerConfig is null, which initPlayer prevents by creating it first.
     */
    public void setProxyType(String type) {
        if (playerConfig != null) {
            playerConfig.setProxyType(type);
        }
    }

    /**
     * 切换码率.
     *
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public void switchVideoSource2(String url_switch, int type, int enable_seek, int reverse) throws IOException, IllegalArgumentException, IllegalStateException {
        // Clears the pending P2P switch and refreshes the audio timestamp, then switches on the
        // stored engine by URL.
        resetP2pTask();
        updateAudioTimestamp();
        player.switchVideoSource(url_switch, type, enable_seek, reverse);
    }

    /**
     * 启动/关闭帧画面打点
     *
     * @param enable  boolean
     */
    public void enableFramePtsNotify(boolean enable) {
        // Native only. Other engines ignore the request.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableFramePTSNotify(enable);
        }
    }

    /**
     * 获取视频快照, 宽高为-1时使用视频宽高, 不超过视频宽高.
     */
    public Bitmap getVideoSnapshot(int wMax, int hMax) {
        // Example: a 1920x1080 video with a request of -1 and 720 becomes 1920x720, and a request
        // of 4000 and 500 becomes 1920x500.
        if (wMax == -1) {
            wMax = this.videoWidth;
        }

        if (hMax == -1) {
            hMax = this.videoHeight;
        }

        // Only -1 is replaced by the video size. Any other negative value returns null.
        if (wMax < 0 || hMax < 0) {
            DebugLog.e(buildLogPrefix(), "jdoe setting video scale w/h is invalid,w:" + wMax + ",h:" + hMax);
            return null;
        }

        // Without a reported video size there is nothing to clamp to, so null is returned.
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            DebugLog.e(buildLogPrefix(), "jdoe current video w/h is 0");
            return null;
        }

        // Clamps each side to the video size so that a snapshot is never larger than the video.
        wMax = wMax < this.videoWidth ? wMax : this.videoWidth;
        hMax = hMax < this.videoHeight ? hMax : this.videoHeight;

        // The render view is tried first. An exception in a view path returns null instead of
        // falling back to the native capture.
        if (this.renderSurfaceHolder != null) {
            final IMgtvRenderView mRenderView = this.renderSurfaceHolder.getRenderView();
            if (mRenderView instanceof TextureRenderView) {
                try {
                    return ((TextureRenderView) mRenderView).getBitmap(wMax, hMax);
                } catch (Exception e) {
                    DebugLog.e(buildLogPrefix(), "skip getSnapshot14 TextureRenderView getBitmap cause:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
            // The SurfaceView path needs SDK 24 or later and a view that really is a SurfaceView.
            if (mRenderView instanceof SurfaceRenderView && mRenderView.getView() instanceof SurfaceView
                    && Build.VERSION.SDK_INT >= 24) {
                try {
                    return SurfaceViewUtil.getSnapshot((SurfaceView) mRenderView.getView(), wMax, hMax);
                } catch (Exception e) {
                    DebugLog.e(buildLogPrefix(), "skip getSnapshot14 TextureRenderView getBitmap cause:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
        }

        // The native capture is the last resort and reads the stored engine without unwrapping.
        PlayerEngine player = this.player;
        if (!(player instanceof ImgoMediaPlayerLib)) {
            return null;
        }
        int[] pixels = new int[wMax * hMax];
        if (((ImgoMediaPlayerLib) player).getPicture32(wMax, hMax, pixels) <= 0) {
            DebugLog.e(buildLogPrefix(), "jdoe getPicture32 failed ");
            return null;
        }
        return Bitmap.createBitmap(pixels, wMax, hMax, Bitmap.Config.ARGB_8888);
    }

    /**
     * Maps 0, 1 and 2 to names. Every other index gives "NONE".
     */
    public String getPlayerTypeName(int index) {
        switch (index) {
            case 0:
                return "NORMAL";
            case 1:
                return "PROXY";
            case 2:
                return "P2PDIRECT";
            default:
                return "NONE";
        }
    }

    /**
     * Starts the stored engine directly. No controller state changes here.
     */
    public void startPlayback() throws IllegalStateException {
        this.player.start();
    }

    public void startRecording(String videoPathTs) throws IOException,
            IllegalArgumentException, IllegalStateException {
        // Native only. Other engines ignore the path.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).startRecordVideo(videoPathTs);
        }
    }

    /**
     * Native only. The log runs for every engine.
     */
    public void enableP2pSmoothFailMode(boolean enable) {
        final PlayerEngine player = getCurrentPlayer();
        DebugLog.i(buildLogPrefix(), "enableP2PSmoothFailMode :" + enable);
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableP2PSmoothFailMode(enable);
        }
    }

    /**
     * 获取视频时长。
     */
    public int getDuration2() {
        // Narrows the engine's duration to int. The live-in-VOD checks treat 0 or less as no
        // duration.
        return (int) (this.player.getDuration());
    }

    public void setAudioStreamType(int streamtype) {
        this.player.setAudioStreamType(streamtype);
    }

    /**
     * 在UI线程上回调 errorDelegate.
     */
    public void notifyVideoSizeChanged(final int width, final int height) {
        // Posts to the UI thread and calls errorDelegate with the two arguments as what and extra.
        // The DRM failures use it to reach errorListener on that thread.
        ThreadUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The player field is read when the task runs, so it sees the engine current at
                // that moment.
                if (errorDelegate != null) {
                    errorDelegate.onError(player, width, height);
                }
            }
        });
    }

    public void enableSmoothAccSeek2(boolean enable) {
        final PlayerEngine player = getCurrentPlayer();
        DebugLog.i(buildLogPrefix(), "enableSmoothAccSeek :" + enable);
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableSmoothAccSeek(enable);
        }
    }

    public int getVideoWidth() {
        // Asks the stored engine directly. videoWidth is the cached value the snapshot code uses.
        return this.player.getVideoWidth();
    }

    /**
     * drm license is ready for video process.
     *
     * @param index drm stream index
     */
    public void setDrmLicensePrepared2(int index) {
        // Native only. markDrmLicensePrepared does the same with index 2.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setDrmLicensePrepared(index);
        }
    }

    /**
     * 更新网络状态.
     * @param broken
     */
    public void setNetBroken(boolean broken) {
        // Native only. Other engines get no notice of network state.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setNETIsBroken(broken);
        }
    }

    public int getVideoHeight() {
        return this.player.getVideoHeight();
    }

    /**
     * 设置步长.
     *
     * @param step 步长
     */
    public void setPlaybackStep2(int step) {
        DebugLog.i(buildLogPrefix(), "setPlaybackStep:" + step);
        // The log runs for every engine, but only the native library gets the step.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setPlaybackStep(step);
        }
    }

    public void setReservedFlag(boolean on) {
    }

    @Override
    protected void finalize() throws Throwable {
        // Garbage collection runs resetAll, which closes an inner DRM session and releases the
        // data sources. The engine itself is not released here.
        super.finalize();
        resetAll();
    }

    public int getVideoSarNum() {
        return this.player.getVideoSarNum();
    }

    public void triggerCrashTest(int type) {
        PlayerEngine player = this.getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).nativeCrashTest(type);
        }
    }

    /**
     * 启用帧PTS通知
     * @param enable
     */
    public void setFramePtsFlag(boolean enable) {
       // Passes 1 or 0 under key 90013 through setLongProperty, so it has effect only on the
       // native engine.
       setLongProperty(90013, enable ? 1L : 0L);
    }

    public int getVideoSarDen() {
        return this.player.getVideoSarDen();
    }

    /**
     * 设置视频帧时钟通知的时间间隔, 仅大于0时生效.
     *
     * @param clockTimerMs
     */
    public void setVideoFrameClockNotify(int clockTimerMs) {
        // Native only, and values of 0 or below are ignored.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            if (clockTimerMs > 0) {
                ((ImgoMediaPlayerLib) player).setVideoFrameTimeMsClockNotify(clockTimerMs);
            }
        }
    }

    public void setPtsNotifyEnabled(boolean flag) {
        this.setFramePtsFlag(flag);
    }

    /**
     * @param type {@link ImgoMediaPlayerLib#setWanosAudioEffectChoice}
     */
    public void setAudioEffectChoice(int type) {
        // Native only. Other engines ignore the choice.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setWanosAudioEffectChoice(type);
        }
    }

    public boolean isPlaying() {
        // Asks the stored engine directly.
        return this.player.isPlaying();
    }

    public void setStreamTypeValue(int streamType) {
        // getStreamType returns this same field.
        this.fastMode = streamType;
    }

    /**
     * 重置部分Player信息.
     *
     * @return 是否释放成功.
     */
    public boolean resetPlayer() {
        // Zeroes the saved position first, so the next prepare does not seek.
        this.savedPositionMs = 0;

        // resetAll runs outside the try, so an exception from it escapes this method.
        this.resetAll();

        int extra;
        try {
            // Example: an OutOfMemoryError gives 7000006/11, any other Throwable 7000006/12, and
            // the method returns false. Without an error listener it returns true even on failure.
            this.resetPlayState();
            return true;
        } catch (OutOfMemoryError ex) {
            if (errorListener == null) {
                return true;
            }
            extra = 11;
        } catch (Throwable ex) {
            if (errorListener == null) {
                return true;
            }
            extra = 12;
        }
        errorListener.onError(7000006, extra);
        return false;
    }

    public void prepareWithDrmCheck() throws IllegalStateException {
        // A first entry whose drmType equals String.valueOf(20) while the DRM library is not
        // loaded reports 400802/400299 through errorDelegate, and the engine is not prepared.
        List<MgtvDrmParams.DrmInfo> drmInfoList = this.drmInfoList;
        if (drmInfoList != null && drmInfoList.size() > 0
                && String.valueOf(20).equals(this.drmInfoList.get(0).drmType)
                && !ImgoLibLoader.getInstance().isMgtvDrmLibLoaded()) {
            if (this.errorDelegate != null) {
                this.errorDelegate.onError(this.player, 400802, 400299);
            }
            return;
        }

        // Prepares the stored engine directly.
        player.prepareAsync();
    }

    /**
     * 获取P2P模式
     */
    public int getP2pMode() {
        // Set by setP2pMode and by the fallbacks in startSwitchSource.
        return p2pMode;
    }

    public boolean isProxyRequired() {
        // True for an audio suffix on currentPath or when proxyForced is set.
        return isAudioUrl(this.currentPath) || this.proxyForced;
    }

    public int getCurrentPosition() {
        return (int)(this.player.getCurrentPosition());
    }

    /**
     * resetAll runs first, so data sources and the inner DRM session are closed before the engine
     * is released.
     */
    public void release() {
        resetAll();
        player.release();
    }

    /**
     * 是否完成初始化.
     *
     * @return
     */
    public boolean isInitialized() {
        // See the initialized field for what sets and clears it.
        return initialized;
    }

    public String getMediaInfo2() {
        return this.hlsSegSizeInfo;
    }

    public int getBufferingPercent() {
        // Asks the stored engine, without unwrapping.
        return this.player.getBufferingPercent();
    }

    /**
     * 返回缓冲百分比.
     */
    public int getBufferedPercentage() {
        return this.player.getBufferedPercentage();
    }

    /**
     * @return 缓冲位置 单位: 毫秒
     */
    public long getBufferedPositionMs() {
        // Reported by the stored engine in milliseconds.
        return this.player.getBufferedPositionMs();
    }

    public boolean isPlayerTypeChanged() {
        // True for every decoderType except 1. The system player (0) counts as changed too.
        return this.decoderType != 1;
    }

    public int getPlayerType() {
        // Reflects rewrites made by initPlayer, the decoder-open info and the re-prepare paths.
        return this.decoderType;
    }

    /**
     * 获取测速
     *
     * @return tcp下载速度
     */
    public int getTcpDownloadSpeed2() {
        // Returns the native engine's speed narrowed to int, or cachedTcpSpeed for other engines.
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return (int) (((ImgoMediaPlayerLib) player).getTcpDownloadSpeed());
        }

        return this.cachedTcpSpeed;
    }

    public float getPlaybackSpeed() {
        // Asks the stored engine. The speed kept for re-apply after a reset is the playbackSpeed
        // field instead.
        return this.player.getPlaybackSpeed();
    }

    public int getBitrateWindow() {
        // Returns p2pCount as set by switchSource.
        return this.p2pCount;
    }

    /**
     * 播放器实例.
     */
    public PlayerEngine getPlayer() {
        // May return a wrapper. getCurrentPlayer unwraps a proxy to the engine underneath.
        return player;
    }
}
