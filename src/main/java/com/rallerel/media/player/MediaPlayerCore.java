/*
 * Configures a native playback engine for a new media URL and then hands that URL, or a data
 * source wrapping it, to the active engine. setDataSource2 does the work in four steps. It resets
 * per-source state through the abstract hooks. If decoderType is 1 or 2 and nativePlayer exists,
 * it pushes a long run of string-keyed options, computed from the fields below, into nativePlayer.
 * It then picks one of five ways to bind the source: an RTMP source, a plain URL, a local file
 * source, a byte-buffer source or a P2P direct source. Fields are read only when setDataSource2
 * runs, so setters must be called before it.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.view.SurfaceHolder;
import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.global.Constants;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.datasource.DataSourceConfig;
import com.rallerel.media.player.datasource.DataSourceHandle;
import com.rallerel.media.player.datasource.RtmpDataSource;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.dns.DnsConfig;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.libnative.ImgoVsrApi;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.pragma.PlayerConfig;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.NumericUtil;

import java.io.IOException;
import java.util.List;

/**
 * Holds every tunable for one playback session and the method that applies them. A concrete
 * subclass supplies the hooks declared at the bottom.
 */
public abstract class MediaPlayerCore {
    private static final String logTag = "MediaPlayerCore";
    /**
     * Read only in the p2pMode 3 branch, and only when it is a MgtvByteBufferPlayerDataSource. Its
     * buffer map and path then feed a DataSourceHandle.
     */
    protected MgtvPlayerDataSource dataSource;
    /**
     * Created lazily on the first "ImgoRtmpIMediaDataSource:" URL and reused on later calls; only
     * its path is replaced each time.
     */
    protected RtmpDataSource dataSourceHolder;
    /**
     * Sent as "imgoasync-backwards-capacity" only when positive; zero or negative leaves the
     * option unset.
     */
    protected int asyncBackwardsCapacity;
    protected int asyncForwardsCapacity;
    /**
     * May be null, and every use checks it. getDef() "101" is one of the conditions for the AAC
     * audio flag, getIstry() "1" marks a retry, and setP2ps(3) records a fallback from P2P to a
     * plain URL.
     */
    protected ReportParams reportParams;
    /**
     * Supplies the audio format used for the AAC and wanos checks, and receives the CDN IP
     * reported by the P2P data source callback.
     */
    protected MgtvMediaPlayer mediaPlayer;
    /**
     * Receives onInfo(5, 501) when decoderType 2 is downgraded to 1 on a device below API 16.
     */
    protected MgtvPlayerListener.OnInfoListener infoListener;
    /**
     * Each codec-profile key is read with a default of true. Only an explicit false disables that
     * profile in the mediacodec path.
     */
    protected PreferencesUtil preferences;
    protected PlayerConfig playerConfig;
    /**
     * Assigned only while p2pMode is 0, so in P2P mode it keeps an earlier URL. The P2P branch
     * uses it for both its M3U8 check and its source.
     */
    protected String sourceUrl;
    /**
     * Replaced in the native-engine branches by a local, byte-buffer or P2P data source. The
     * plain-URL branches leave it unchanged.
     */
    protected IMGTVMediaDataSource mediaDataSource;
    /**
     * Only the drmType of its session config is read. It selects drm_type 1 or 2 in
     * setDataSource2.
     */
    protected IDrmSession drmSession;
    //在此设置给最终使用者的 User-Agent
    protected String userAgent = "ImgoMediaPlayer for Android 5.5.3 20230314";
    // 超时设置，单位为微秒
    protected String connectTimeout = "5000000";
    /**
     * Kept as a string because it goes to the engine unchanged. The P2P branch parses it with
     * NumericUtil for its receive timeout.
     */
    protected String dataTimeout = "10000000";
    /**
     * Sent as "max-buffer-time" only when positive. The default 0 leaves the engine's own limit in
     * place; the same holds for the next two fields.
     */
    protected long maxBufferTime = 0L;
    protected long maxBufferSize = 0L;
    protected long maxBufferingTimeout = 0L;
    /**
     * When null, the whole option block is skipped and only the source-binding step runs.
     */
    protected ImgoMediaPlayerLib nativePlayer = null;
    /**
     * Used directly in the RTMP branch. Being a DelegatingPlayer also turns on
     * "inside-release-surface".
     */
    protected PlayerEngine player = null;
    /**
     * Only 1 and 2 trigger option setup. In the option block 1 selects the FFmpeg path and 2 the
     * mediacodec path, and 2 can be rewritten to 1 on old devices.
     */
    protected int decoderType = 1;
    /**
     * Whatever its name, this field picks the video overlay format: the value 1 forces the GLES
     * overlay.
     */
    protected int audioRenderType = 0;
    /**
     * Its only use here is to choose audio output: exactly 1 enables "opensles", and any other
     * value uses audiotrack.
     */
    protected int errorCount = 0;
    protected boolean audioOnly = false;
    protected boolean frameImageMode = false;
    private boolean reconfigOnKeyframe = false;
    private boolean seekWithinSegment = false;
    private boolean protocolDisabled = false;
    /**
     * Sent as "no-time-adjust". For local M3U8 URLs the method sends 1 afterwards.
     */
    protected int bufferingState2 = 0;
    /**
     * Maps inversely to "enable-timeout-before-frame": true sends 0, false sends 1.
     */
    protected boolean autoStart = true;
    protected boolean disableBufferTimeoutAfterFirstFrame = false;
    protected boolean enableHlsdsProtocol = true;
    protected boolean hwSpeedMode = false;
    protected boolean httpKeepAlive = false;
    protected boolean accurateSeek = false;
    /**
     * Sent as "max-key-frame-interval".
     */
    protected int timeoutMs = 1000;
    protected int addrinfoType = 1;
    /**
     * Sent as "start-on-prepared". For "imgolivehook:" URLs the method sends 1 afterwards.
     */
    private int startOnPrepared = 0;
    /**
     * True sends "play-on-started" 0. Any DRM type that yields drm flag 2 also sends 0 later in
     * the method.
     */
    protected boolean adapting = false;
    protected String addrinfoTimeout = "0";
    protected boolean enableSeekKeyframe = false;
    protected int dnsCacheEnable = 0;
    protected String dnsCacheTimeout = "-1";
    /**
     * Sent as "dns_cache_clear"; the next field is sent as "dns_async_enable".
     */
    protected int bufferLevel = 0;
    protected int audioTrack = 0;
    protected int liveStartIndex = 0;
    /**
     * Values 2 and 3 change the "enable-handle-resolution-change" option. liveLowLatency
     * overwrites this field with 1.
     */
    private int playerMode = 0;
    /**
     * Sent as "loop_mode_enable", but only when playerMode is 2.
     */
    protected int droppedFrames = 0;
    /**
     * Sent as "prepare_start_pos" in both option categories, but only when positive.
     */
    private int prepareStartPos = 0;
    protected boolean handleResolutionChange = false;
    private boolean altResolutionChange = false;
    /**
     * The default -1 disables it. Values from 0 up to one week in microseconds are sent as
     * "video_start_time", and they also promote fastMode.
     */
    private long videoStartTime = -1L;
    /**
     * Promoted in place when a valid videoStartTime is set: 0 becomes 2 and 1 becomes 3. The
     * promoted value stays in the field for later calls.
     */
    protected int fastMode = 0;
    protected SurfaceHolder surfaceHolder = null;
    protected Context appContext = null;
    protected long firstRenderStartMs = 0L;
    /**
     * These three fields are sent as "skip_loop_filter", "skip_frame" and "framedrop" with
     * defaults 48, 0 and 8. Live hook URLs on decoderType 1 later send "skip_frame" as 8.
     */
    protected int audioSessionBits = 48;
    protected int audioChannels = 0;
    protected int frameDrop = 8;
    /**
     * When positive, it is sent as "prepare_start_pos" after prepareStartPos, so it is the later
     * value for that key in category 1. It is also sent as "seek-at-start".
     */
    protected long cacheTimestamp = 0L;
    /**
     * Sent as "skip_ts_num" only when positive.
     */
    protected int errorState = 0;
    protected boolean autoRotate = false;
    protected String logThreadName = "playerdev";
    protected boolean flowReport = false;
    /**
     * Normalised to "" when empty before it is sent with the flow report flag.
     */
    protected String flowTsFlag = "";
    protected boolean forceHwDecoder = false;
    protected boolean imgomuxingEnabled = false;
    /**
     * Sent as "enable-amc-keyframe-backup"; the default is 1.
     */
    protected int amcKeyframeBackup = 1;
    protected boolean hlsSkipTsErrorCompleted = false;
    /**
     * Overwritten from NetPlayConfig on every setDataSource2 call, so a value set beforehand never
     * reaches the engine.
     */
    protected boolean contextModifyError = false;
    /**
     * Sent only for local M3U8 URLs. Every other URL sends 0.
     */
    private int md5rCheckType = 0;
    /**
     * Drives "enable_mgtvmediacodec" and is copied into customCodecEnabled, which in turn drives
     * "enable_mgtvcodec_flush_check".
     */
    protected boolean buffering = false;
    private boolean customCodecEnabled = false;
    /**
     * Recomputed on every call: it is true exactly when MediaCodecHelp's flush blacklist is
     * non-empty.
     */
    protected boolean codecFlushRecreate = false;
    protected boolean liveLowLatency = false;
    /**
     * Recomputed on every call. It is true when the AAC or wanos condition holds or
     * Constants.FOR_OTT is set, and it is sent as "enable_imgoWanosaudio".
     */
    protected boolean audioFocus = false;
    /**
     * Forced to false on x86 builds before it is checked, so VSR is never requested there.
     */
    protected boolean aiqEnabled = false;
    private boolean auxOptionEnabled = false;
    protected boolean asyncPrepare = false;
    protected boolean completedSeekTo = false;
    private boolean auxModeEnabled = false;
    /**
     * In this method it is only ever set to true, when the VSR library reports a version other
     * than "none". It then forces the GLES overlay and "enable_mediacodec_sw" 2 on every later
     * call.
     */
    protected boolean hwAccelerated = false;
    /**
     * These flags are separate. cenc only sets "enable_mediacodec_sw_mark". cbcs prefixes the URL
     * with "mgtvio:" and passes the extra argument 1 to the local data source.
     */
    protected boolean cencDrmFlag = false;
    protected boolean cbcsDrmFlag = false;
    protected boolean isFirstRenderDone = false;
    /**
     * When true, native-engine URLs that start with "file:" or "/" go through a DataSourceConfig
     * instead of a plain path.
     */
    private boolean localDataSourceEnabled = false;
    /**
     * The binding step handles 0, 2 and 3 differently. Mode 2 falls back to 0 whenever the P2P
     * source can't be used.
     */
    protected int p2pMode = 0;
    /**
     * Passed unchanged as "video-source-type", to setImgoUrl, and to the local and P2P data
     * sources.
     */
    protected int p2pIndex = -1;
    protected IP2pTask p2pTask = null;
    protected String currentPath = null;
    /**
     * "ds_http_dns" is sent as 1 only when this is true and dnsMode is FREE_HTTP_DNS, and only
     * while the hlsds protocol is enabled.
     */
    protected boolean httpDnsEnabled = false;
    protected DnsConfig.PlaybackMode dnsMode = DnsConfig.PlaybackMode.NORMAL;
    protected String drmMethodName;
    /**
     * Only the first entry's drmType is used, as "drm_flag". A null or empty list sends 0.
     */
    protected List<MgtvDrmParams.DrmInfo> drmInfoList;


    /**
     * urlx must be non-null: later it is dereferenced without a check, so null throws
     * NullPointerException. The declared exceptions come from the engine's setDataSource calls.
     */
    public void setDataSource2(final String urlx) throws IllegalArgumentException,
        SecurityException, IllegalStateException, IOException{
        this.isFirstRenderDone = false;
        this.currentPath = urlx;
        // In P2P modes the earlier source URL is kept, because the P2P data source is built from
        // sourceUrl rather than from urlx.
        if(this.p2pMode==0){
            this.sourceUrl = urlx;
        }

        this.drmMethodName = null;

        // The P2P task is reset and the previous data source released before the mode is
        // reapplied. setP2pMode gets the current mode so the subclass can rebuild its state for
        // the new URL.
        this.resetP2pTask();
        this.releaseDataSource();

        this.setP2pMode(this.p2pMode);

        // 记录起始时间戳
        if (this.firstRenderStartMs == 0) {
            this.firstRenderStartMs = System.currentTimeMillis();
        }

        // Every option below is sent only for decoder types 1 and 2 with a live nativePlayer.
        // Otherwise control goes straight to source binding.
        if (this.decoderType == 1 || this.decoderType == 2) {
            if (this.nativePlayer != null) {
                this.nativePlayer.setOption(2, "skip_loop_filter", this.audioSessionBits);
                this.nativePlayer.setOption(2, "skip_frame", this.audioChannels);
                this.nativePlayer.setOption(4, "framedrop", this.frameDrop);
                if (this.decoderType == 1) {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to Imgomediaplayer ffmpeg");
                    this.userAgent = this.playerConfig.getUserAgent(this.appContext, 1);
                }
                else if (!BuildHelper.isApi16_JellyBeanOrLater()) {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev--mediacodec--set to Imgomediaplayer ffmpeg");
                    this.decoderType = 1;
                    this.userAgent = this.playerConfig.getUserAgent(this.appContext, 1);
                    if (this.infoListener != null) {
                        this.infoListener.onInfo(5, 501);
                    }
                }
                else{
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to Imgomediaplayer mediacodec");
                    // fourcc "RV32"
                    this.nativePlayer.setOption(4, "overlay-format", 842225234L);
                    this.userAgent = this.playerConfig.getUserAgent(this.appContext, 2);
                }

                // The VSR check value comes from config and is forced to 0 on x86, together with
                // aiqEnabled.
                int checkVsr = NetPlayConfig.getPlayCheckVsrVulkan();
                DebugLog.i(this.buildLogPrefix(), "playerdev enable_imgovsr " + this.aiqEnabled + ", checkVsr:" + checkVsr);
                if(BuildHelper.supportX86()) {
                    this.aiqEnabled = false;
                    checkVsr = 0;
                }

                if(this.aiqEnabled) {
                    DebugLog.i(this.buildLogPrefix(), "playerdev imgovsr_is_supported " + ImgoVsrApi.imgovsr_is_supported() + ", imgovsr_get_version:" + ImgoVsrApi.imgovsr_get_version());
                    // A version of "none" means the VSR library is unavailable, so VSR stays off
                    // even when requested.
                    if(!"none".equals(ImgoVsrApi.imgovsr_get_version())) {
                        this.nativePlayer.setOption(4, "enable_imgovsr", 1L);
                        this.hwAccelerated = true;
                    }
                    else{
                        this.nativePlayer.setOption(4, "enable_imgovsr", 0L);
                    }
                }
                else{
                    this.nativePlayer.setOption(4, "enable_imgovsr", 0L);
                }
                this.nativePlayer.setOption(4, "enable_check_imgovsr", checkVsr);

                // 1397050439 为 fourcc "GLES"，842225234 为 fourcc "RV32"
                if (this.audioRenderType == 1) {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to video render type opengles");
                    this.nativePlayer.setOption(4, "overlay-format", 1397050439L);
                }
                else if (this.hwAccelerated || ((this.aiqEnabled || NetPlayConfig.isEnableSWOpengl()) && this.decoderType == 1)) {
                    DebugLog.i(buildLogPrefix(), "------playerdev--EnableMediacodecSW--change to video render type opengles");
                    this.nativePlayer.setOption(4, "overlay-format", 1397050439L);
                }
                else {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to video render type Anativewindow");
                    this.nativePlayer.setOption(4, "overlay-format", 842225234L);
                }

                if (this.errorCount == 1) {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to audio render type opensles");
                    this.nativePlayer.setOption(4, "opensles", 1L);
                }
                else {
                    DebugLog.i(this.buildLogPrefix(), "------playerdev----set to audio render type audiotrack");
                    this.nativePlayer.setOption(4, "opensles", 0L);
                }

                if (this.player instanceof DelegatingPlayer) {
                    this.nativePlayer.setOption(4, "inside-release-surface", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "inside-release-surface", 0L);
                }

                if (this.seekWithinSegment) {
                    this.nativePlayer.setOption(1, "seek_within_segment", 1L);
                }

                if (this.userAgent != null) {
                    this.nativePlayer.setOption(1, "user_agent", this.userAgent);
                }

                DebugLog.i(this.buildLogPrefix(), "setDataSource connecttimeout" + this.connectTimeout + ",dataTimeout:" + this.dataTimeout);
                if (this.dataTimeout != null) {
                    this.nativePlayer.setOption(1, "timeout", this.dataTimeout);
                }
                if (this.connectTimeout != null) {
                    this.nativePlayer.setOption(1, "open_timeout", this.connectTimeout);
                }

                // Audio-only playback disables video and forces accurateSeek to true. That field
                // value persists, so it is still true when the source changes later.
                if (this.isAudioUrl(urlx) || this.audioOnly) {
                    this.nativePlayer.setOption(4, "video-disable", 1L);
                    this.accurateSeek = true;
                }
              
                // The check is a substring match anywhere in the URL, including the query. A value
                // greater than 0 excludes a match at the very start.
                if ((urlx != null && urlx.indexOf(".h264") > 0) || (urlx != null && urlx.indexOf(".hevc") > 0)) {
                    this.nativePlayer.setOption(4, "audio-disable", 1L);
                }

                if (this.frameImageMode) {
                    this.nativePlayer.setOption(4, "audio-disable", 1L);
                    this.nativePlayer.setOption(4, "get_frame_image_mode", 1L);
                    this.nativePlayer.setOption(4, "packet-buffering", 0L);
                }

                // Concat playlists get "safe" 0 so the engine accepts the entries they list.
                if ((urlx != null && urlx.indexOf(".concat") > 0) || (urlx != null && urlx.indexOf(".ffconcat") > 0)) {
                    this.nativePlayer.setOption(1, "safe", 0L);
                }

                if (this.maxBufferSize > 0) {
                    this.nativePlayer.setOption(4, "max-buffer-size", this.maxBufferSize);
                }

                if (this.maxBufferTime > 0) {
                    this.nativePlayer.setOption(4, "max-buffer-time", this.maxBufferTime);
                }

                if (this.reconfigOnKeyframe) {
                    this.nativePlayer.setOption(4, "mediacodec-reconfig-keyframe", 1L);
                }

                // When custom protocols are on, the TCP hook is installed too. Turning them off
                // also turns on resolution-change handling below, provided hlsds is enabled.
                if (this.protocolDisabled) {
                    this.nativePlayer.setOption(4, "enable-custom-protocol", 0L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable-custom-protocol", 1L);
                    this.nativePlayer.setOption(1, "http-tcp-hook", "imgotcphook"); //设置tcphook
                }

                // The whitelist includes the custom schemes this method uses later, such as mgtvio
                // for cbcs and byte-buffer sources.
                this.nativePlayer.setOption(1, "protocol_whitelist", "cache,crypto,file,http,https,mgtvmediadatasource,imgohlsds,imgohttphook,imgotcphook,pipe,rtp,srtp,tcp,tls,udp,udplite,rtmp,data,imgoasync,mgtvjsource,mgtvcrypto,mgtvdrmcrypto,mgtvio");
                this.nativePlayer.setOption(4, "no-time-adjust", this.bufferingState2);
                if (this.maxBufferingTimeout > 0) {
                    this.nativePlayer.setOption(4, "max-buffering-timeout-time", this.maxBufferingTimeout);
                }
                if (this.errorState > 0) {
                    this.nativePlayer.setOption(1, "skip_ts_num", this.errorState);
                }

                if (this.autoStart) {
                    this.nativePlayer.setOption(4, "enable-timeout-before-frame", 0L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable-timeout-before-frame", 1L);
                }

                if (this.disableBufferTimeoutAfterFirstFrame) {
                    this.nativePlayer.setOption(4, "enable-timeout-after-frame", 0L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable-timeout-after-frame", 1L);
                }

                // The keep-alive and HTTP DNS options are sent only when hlsds is enabled, so the
                // engine's defaults apply otherwise.
                if (this.enableHlsdsProtocol) {
                    this.nativePlayer.setOption(4, "enable-imgohlsds-protocol", 1L);
                    if (this.protocolDisabled) {
                        this.nativePlayer.setOption(4, "enable-handle-resolution-change", 1L);
                    }
                    if (this.httpKeepAlive) {
                        this.nativePlayer.setOption(1, "keep-alive", 1L);
                    }
                    else {
                        this.nativePlayer.setOption(1, "keep-alive", 0L);
                    }
                    if (httpDnsEnabled && dnsMode == DnsConfig.PlaybackMode.FREE_HTTP_DNS) {
                        this.nativePlayer.setOption(1, "ds_http_dns", 1L);
                    }
                    else {
                        this.nativePlayer.setOption(1, "ds_http_dns", 0L);
                    }
                }
                else {
                    this.nativePlayer.setOption(4, "enable-imgohlsds-protocol", 0L);
                }

                if (this.hwSpeedMode) {
                    this.nativePlayer.setOption(4, "speed-play-mode", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "speed-play-mode", 0L);
                }

                if (this.accurateSeek) {
                    this.nativePlayer.setOption(4, "enable-accurate-seek", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable-accurate-seek", 0L);
                }

                this.nativePlayer.setOption(4, "max-key-frame-interval", this.timeoutMs);

                // These DNS options take the field values as they are. Several fields have names
                // unrelated to the option they feed.
                this.nativePlayer.setOption(1, "addrinfo_type", this.addrinfoType);
                this.nativePlayer.setOption(1, "addrinfo_timeout", this.addrinfoTimeout);
                this.nativePlayer.setOption(1, "dns_cache_enable", this.dnsCacheEnable);
                this.nativePlayer.setOption(1, "dns_cache_timeout", this.dnsCacheTimeout);
                this.nativePlayer.setOption(1, "dns_cache_clear", this.bufferLevel);
                this.nativePlayer.setOption(1, "dns_async_enable", this.audioTrack);

                // For "imgolivehook:" URLs this is sent again below with the value 1.
                this.nativePlayer.setOption(4, "start-on-prepared", this.startOnPrepared);
                if (this.adapting) {
                    this.nativePlayer.setOption(4, "play-on-started", 0L);
                }
                else {
                    this.nativePlayer.setOption(4, "play-on-started", 1L);
                }
                if (this.enableSeekKeyframe) {
                    this.nativePlayer.setOption(4, "enable-seek-keyframe", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable-seek-keyframe", 0L);
                }
                if (this.autoRotate) {
                    this.nativePlayer.setOption(4, "mediacodec-auto-rotate", 1L);
                    this.nativePlayer.setOption(4, "avfilter-auto-rotate", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "mediacodec-auto-rotate", 0L);
                    this.nativePlayer.setOption(4, "avfilter-auto-rotate", 0L);
                }
                this.nativePlayer.setOption(4, "log_thread_name", this.logThreadName);
                if (this.flowReport) {
                    this.nativePlayer.setOption(1, "enable_flow_report", 1L);
                    if (StringUtil.isEmpty(this.flowTsFlag)) {
                        this.flowTsFlag = "";
                    }
                    this.nativePlayer.setOption(1, "flow_ts_flag", this.flowTsFlag);
                }
                else {
                    this.nativePlayer.setOption(1, "enable_flow_report", 0L);
                }
                if (this.forceHwDecoder) {
                    this.nativePlayer.setOption(4, "only_hw", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "only_hw", 0L);
                }

                if (this.imgomuxingEnabled) {
                    this.nativePlayer.setOption(4, "enable_imgomuxing", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_imgomuxing", 0L);
                }

                this.nativePlayer.setOption(4, "enable-amc-keyframe-backup", this.amcKeyframeBackup);
                if (this.hlsSkipTsErrorCompleted) {
                    this.nativePlayer.setOption(4, "enable_skip_ts_error", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_skip_ts_error", 0L);
                }
                
                this.contextModifyError = NetPlayConfig.isCtxModifyErrEnable();
                if (this.contextModifyError) {
                    this.nativePlayer.setOption(4, "enable_context_modify_error", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_context_modify_error", 0L);
                }

                // Local M3U8 playback sends "no-time-adjust" 1 after the bufferingState2 value
                // sent above.
                if (UrlUtil.isLocal(urlx) && UrlUtil.isM3u8(urlx)) {
                    this.nativePlayer.setOption(1, "md5r_check_type", this.md5rCheckType);
                    this.nativePlayer.setOption(4, "no-time-adjust", 1L);
                }
                else {
                    this.nativePlayer.setOption(1, "md5r_check_type", 0L);
                }

                if (this.buffering) {
                    // customCodecEnabled mirrors buffering here and is read again for the
                    // flush-check option.
                    this.customCodecEnabled = true;
                    this.nativePlayer.setOption(4, "enable_mgtvmediacodec", 1L);
                }
                else {
                    this.customCodecEnabled = false;
                    this.nativePlayer.setOption(4, "enable_mgtvmediacodec", 0L);
                }

                int aacExAudio = 0;
                // The AAC flag needs four things: the config switch, definition "101", a data
                // source info, and the audio format "aac". Any missing part leaves the flag at 0.
                if(NetPlayConfig.isAACExAudioEnable() && reportParams != null && "101".equalsIgnoreCase(reportParams.getDef()) && mediaPlayer != null && mediaPlayer.getDataSourceInfo() != null && "aac".equalsIgnoreCase(mediaPlayer.getDataSourceInfo().getAudioFormat())) {
                    aacExAudio = 1;
                }
                int wanosAudio = 0;
                if (NetPlayConfig.isWanosAudioInnerEnable() && mediaPlayer != null && mediaPlayer.getDataSourceInfo() != null && "wanos".equalsIgnoreCase(mediaPlayer.getDataSourceInfo().getAudioFormat())) {
                    wanosAudio = 1;
                }

                this.audioFocus = false;
                if(aacExAudio != 0 || wanosAudio != 0){
                    this.audioFocus = true;
                }
                if(Constants.FOR_OTT){
                    this.audioFocus = true;
                }
                DebugLog.i(this.buildLogPrefix(), "enable_imgoWanosaudio: " + this.audioFocus + ",WanosV2Enable: " + NetPlayConfig.getConfigWanosV2Enable()
                        + ",WanosVersion: " + NetPlayConfig.getConfigWanosVersion() + ",mIsSpatializerEnable: " + NetPlayConfig.isSpatializerEnable());
                if ( this.audioFocus) {
                    this.nativePlayer.setOption(4, "enable_imgoWanosaudio", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_imgoWanosaudio", 0L);
                }
                // A non-empty flush blacklist means codecs are recreated rather than flushed.
                if (!MediaCodecHelp.sFlushCodecBlackList.isEmpty()) {
                    DebugLog.i(logTag, "flush in blacklist EnableCodecFlushRecreate");
                    this.codecFlushRecreate = true;
                }
                else {
                    this.codecFlushRecreate = false;
                }
                if (this.customCodecEnabled) {
                    this.nativePlayer.setOption(4, "enable_mgtvcodec_flush_check", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_mgtvcodec_flush_check", 0L);
                }
                if (this.codecFlushRecreate) {
                    this.nativePlayer.setOption(4, "enable_codec_flush_recreate", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_codec_flush_recreate", 0L);
                }
                // Live hook URLs start on prepare with a picture queue of 2. RTMP or FLV inside
                // the URL also disables packet buffering, and decoderType 1 adds frame skipping
                // and a 25 fps cap.
                if (urlx.startsWith("imgolivehook:")) {
                    if (urlx.indexOf("rtmp://") != -1 || urlx.indexOf(".flv") != -1) {
                        this.nativePlayer.setOption(4, "packet-buffering", 0L);
                    }

                    this.nativePlayer.setOption(4, "start-on-prepared", 1L);
                    this.nativePlayer.setOption(4, "video-pictq-size", 2L);

                    if (this.decoderType == 1) {
                        this.nativePlayer.setOption(2, "skip_frame", 8L);
                        this.nativePlayer.setOption(4, "max-fps", 25L);
                    }
                }
                this.nativePlayer.setOption(1, "live_start_index", this.liveStartIndex);
                // Rewrites playerMode to 1 before "enable-player-mode" is sent. The field keeps 1
                // for later calls.
                if (this.liveLowLatency) {
                    this.playerMode = 1;
                    this.nativePlayer.setOption(4, "enable-live-lowlantacy", 1L);
                }
                this.nativePlayer.setOption(4, "enable-player-mode", this.playerMode);

                // Mode 3 maps to a resolution-change value: no handling sends 1, handling with
                // altResolutionChange sends 2, and handling without it sends 3.
                if (this.playerMode == 3) {
                    if (this.handleResolutionChange) {
                        if (this.altResolutionChange) {
                            this.nativePlayer.setOption(4, "enable-handle-resolution-change", 2L);
                        }
                        else {
                            this.nativePlayer.setOption(4, "enable-handle-resolution-change", 3L);
                        }
                    }
                    else {
                        this.nativePlayer.setOption(4, "enable-handle-resolution-change", 1L);
                    }
                }

                // Mode 2 always sends resolution-change 1 and the loop mode flag.
                if (this.playerMode == 2) {
                    this.nativePlayer.setOption(4, "enable-handle-resolution-change", 1L);
                    this.nativePlayer.setOption(1, "loop_mode_enable", this.droppedFrames);
                }

                // Example: videoStartTime 0 with fastMode 1 sends "video_start_time" 0 and then
                // "enable_mgtv_fast_mode" 3.
                if (this.videoStartTime >= 0 && this.videoStartTime < 604800000000L) { //大于1周自动不执行
                    this.nativePlayer.setOption(1, "video_start_time", this.videoStartTime);
                    if (this.fastMode == 0) {
                        this.fastMode = 2;
                    }
                    else if (this.fastMode == 1) {
                        this.fastMode = 3;
                    }
                }
                this.nativePlayer.setOption(1, "enable_mgtv_fast_mode", this.fastMode);

                // The DRM flag is 0 without a session or config, 2 for types "4", "5" and "6" (any
                // case), and 1 for any other type, a null type included. It is sent in two option
                // categories.
                int drmFlag = 0;
                if ((this.drmSession != null) && (this.drmSession.getSessionConfig() != null)) {
                    if ("4".equalsIgnoreCase(this.drmSession.getSessionConfig().drmType) ||
                        "5".equalsIgnoreCase(this.drmSession.getSessionConfig().drmType) ||
                        "6".equalsIgnoreCase(this.drmSession.getSessionConfig().drmType)) {
                        drmFlag = 2;
                    }
                    else {
                        drmFlag = 1;
                    }
                }
                DebugLog.i(this.buildLogPrefix(), "set drm_type:" + drmFlag);
                this.nativePlayer.setOption(1, "drm_type", drmFlag);
                this.nativePlayer.setOption(4, "drm_type", drmFlag);

                // Flag 2 sends "play-on-started" 0, even if it was sent as 1 earlier.
                if (drmFlag == 2) {
                    this.nativePlayer.setOption(4, "play-on-started", 0L);
                }

                if ((this.drmInfoList != null) && (this.drmInfoList.size() > 0)) {
                    this.nativePlayer.setOption(4, "drm_flag", this.drmInfoList.get(0).drmType);
                }
                else {
                    this.nativePlayer.setOption(4, "drm_flag", 0L);
                }
                // If both values are positive, both are sent, and cacheTimestamp goes second for
                // category 1's "prepare_start_pos".
                if (prepareStartPos > 0) {
                    this.nativePlayer.setOption(1, "prepare_start_pos", prepareStartPos);
                    this.nativePlayer.setOption(4, "prepare_start_pos", prepareStartPos);
                    DebugLog.i(this.buildLogPrefix(), "playerdev prepare_start_pos:" + prepareStartPos + ",enable_mgtv_fast_mode:" + this.fastMode);
                }
                if (cacheTimestamp > 0) {
                    this.nativePlayer.setOption(1, "prepare_start_pos", cacheTimestamp);
                    this.nativePlayer.setOption(4, "seek-at-start", cacheTimestamp);
                    DebugLog.i(this.buildLogPrefix(), "playerdev prepare_start_pos(seek):" + cacheTimestamp + ",enable_mgtv_fast_mode:" + this.fastMode);
                }
                // The engine URL is skipped only when custom protocols are off and hlsds is off.
                // With cbcs it goes through the mgtvio scheme.
                if (!this.protocolDisabled || this.enableHlsdsProtocol) {
                    if (this.cbcsDrmFlag == true) {
                        this.nativePlayer.setOption(1, "imgoplayer-url", "mgtvio:" + urlx);
                    }
                    else {
                        this.nativePlayer.setOption(1, "imgoplayer-url", urlx);
                    }
                }
                // A retry turns off the key TS check and sends "is_retry". asyncPrepare also sends
                // the key TS check as 0.
                if (this.reportParams != null && "1".equalsIgnoreCase(this.reportParams.getIstry())) {
                    this.nativePlayer.setOption(4, "enable_check_key_ts_num", 0L);
                    this.nativePlayer.setOption(1, "is_retry", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_check_key_ts_num", 1L);
                    if (this.asyncPrepare) {
                        this.nativePlayer.setOption(4, "enable_check_key_ts_num", 0L);
                    }
                }
                if (this.asyncPrepare) {
                    this.nativePlayer.setOption(4, "enable_check_key_ts_num", 0L);
                }
                if (this.completedSeekTo) {
                    this.nativePlayer.setOption(4, "enable_completed_seekto", 1L);
                }
                else {
                    this.nativePlayer.setOption(4, "enable_completed_seekto", 0L);
                }


                // VSR or an earlier hardware flag selects mode 2 for "enable_mediacodec_sw".
                if(this.hwAccelerated){
                    this.nativePlayer.setOption(4, "enable_mediacodec_sw", 2L);
                }
                else{
                    this.nativePlayer.setOption(4, "enable_mediacodec_sw", 0L);
                }

                if (cencDrmFlag) {
                    this.nativePlayer.setOption(4,"enable_mediacodec_sw_mark", 1L);
                } else {
                    this.nativePlayer.setOption(4,"enable_mediacodec_sw_mark", 0L);
                }


                this.nativePlayer.setOption(1, "icy", 0L);
                this.nativePlayer.setLogReport(PlayerConfig.use_report_level, PlayerConfig.use_log_level);
                this.nativePlayer.setCrashRecordPath(PlayerConfig.Crash_Path);
                // Each H.264 or H.265 profile can be turned off through a preference. A missing
                // key counts as supported.
                if (this.decoderType == 2) {
                    this.nativePlayer.setOption(4, "mediacodec", 1L);
                    if (!this.preferences.getBoolean("prekey_h264_support_high", true)) {
                        DebugLog.i(this.buildLogPrefix(), "------playerdev----set mediacodec_avchigh to 0");
                        this.nativePlayer.setOption(4, "mediacodec_avchigh", 0L);
                    }
                    if (!this.preferences.getBoolean("prekey_h264_support_main", true)) {
                        DebugLog.i(this.buildLogPrefix(), "------playerdev----set mediacodec_avcmain to 0");
                        this.nativePlayer.setOption(4, "mediacodec_avcmain", 0L);
                    }
                    if (!this.preferences.getBoolean("prekey_h264_support_base", true)) {
                        DebugLog.i(this.buildLogPrefix(), "------playerdev----set mediacodec_avcbase to 0");
                        this.nativePlayer.setOption(4, "mediacodec_avcbase", 0L);
                    }
                    if (!this.preferences.getBoolean("prekey_h265_support", true)) {
                        DebugLog.i(this.buildLogPrefix(), "------playerdev----set mediacodec_hevc to 0");
                        this.nativePlayer.setOption(4, "mediacodec_hevc", 0L);
                    }
                }
                else {
                    this.nativePlayer.setOption(4, "mediacodec", 0L);
                }

                if (this.asyncBackwardsCapacity > 0) {
                    this.nativePlayer.setOption(1, "imgoasync-backwards-capacity", this.asyncBackwardsCapacity);
                }
                if (this.asyncForwardsCapacity > 0) {
                    this.nativePlayer.setOption(1, "imgoasync-forwards-capacity", this.asyncForwardsCapacity);
                }
                // Called after all options are set, and only when the option block ran.
                this.updateAudioTimestamp();

            }

        }
        // The prefix is removed, P2P is forced to 0 through both the setter and the field, and the
        // source goes to player rather than getCurrentPlayer().
        if (urlx.startsWith("ImgoRtmpIMediaDataSource:")) {
            if (this.dataSourceHolder == null) {
                this.dataSourceHolder = new RtmpDataSource();
            }
            this.setP2pMode(0);
            this.dataSourceHolder.setPath(urlx.substring("ImgoRtmpIMediaDataSource:".length()));
            this.p2pMode = 0;
            this.player.setDataSource(this.dataSourceHolder);
            DebugLog.i(this.buildLogPrefix(), "setDataSource RtmpIMediaDataSource");
        }
        else {
            // Engines other than ImgoMediaPlayerLib get a plain URL. A pending mode 2 falls back
            // to 0 and is reported with setP2ps(3).
            PlayerEngine currentPlayer = this.getCurrentPlayer();
            if (!(currentPlayer instanceof ImgoMediaPlayerLib)) {
                if (this.p2pMode == 2) {
                    this.p2pMode = 0;
                    if (this.reportParams != null) {
                        this.reportParams.setP2ps(3);
                    }
                }

                this.setImgoUrl(urlx, p2pIndex);
                this.player.setDataSource(urlx);
                DebugLog.i(this.buildLogPrefix(), "setDataSource3 " + this.getPlayerTypeName(this.p2pMode) + " path:" + urlx);
            }
            else {
                // Local sources are recognised by a "file:" or "/" prefix. A cbcs stream passes
                // the extra argument 1, which matches the mgtvio engine URL set above.
                if (this.localDataSourceEnabled && (urlx.startsWith("file:") || urlx.startsWith("/"))) {
                    DataSourceConfig mgtvPlayerDataSource = new DataSourceConfig(urlx, this.p2pIndex);
                    mediaDataSource = mgtvPlayerDataSource;
                    if (this.cbcsDrmFlag == true) {
                        ((ImgoMediaPlayerLib) currentPlayer).setDataSource(mgtvPlayerDataSource, 1);
                        DebugLog.i(this.buildLogPrefix(), "setDataSource MGTVDataSourceLocal io");
                    }
                    else {
                        ((ImgoMediaPlayerLib) currentPlayer).setDataSource(mgtvPlayerDataSource);
                        DebugLog.i(this.buildLogPrefix(), "setDataSource MGTVDataSourceLocal");
                    }
                }
                else if (this.p2pMode == 3 && this.dataSource instanceof MgtvByteBufferPlayerDataSource) {
                    MgtvByteBufferPlayerDataSource dataSource = (MgtvByteBufferPlayerDataSource) this.dataSource;
                    mediaDataSource = new DataSourceHandle(dataSource.getBufferMap(), dataSource.getPath());
                    mediaDataSource.setLogTag("main");
                    this.nativePlayer.setOption(1, "imgoplayer-url", "mgtvio:" + urlx);
                    ((ImgoMediaPlayerLib) currentPlayer).setDataSource(mediaDataSource, 1);
                }
                else if (this.p2pMode == 2 && this.p2pTask != null && UrlUtil.isM3u8(this.sourceUrl)) {
                    if (!P2pMgr.isTaskExist(this.p2pTask)) {
                        this.p2pMode = 0;
                        if (this.reportParams != null) {
                            this.reportParams.setP2ps(3);
                        }
                        this.setImgoUrl(urlx, p2pIndex);
                        currentPlayer.setDataSource(urlx);
                        DebugLog.i(this.buildLogPrefix(), "setDataSource1 NORMAL path:" + urlx);
                        return;
                    }
                    // The timeouts are parsed from the same strings sent to the engine above.
                    MGTVP2pDirectMediaDataSource.Config extParam = new MGTVP2pDirectMediaDataSource.Config().setConnectTimeOutUs(NumericUtil.parseInt(this.connectTimeout)).setReciveDataTimeOutUs(NumericUtil.parseInt(this.dataTimeout));
                    this.nativePlayer.setOption(4, "video-source-type", p2pIndex);
                    // 注意这里使用sourceUrl
                    mediaDataSource = new MGTVP2pDirectMediaDataSource(this, this.sourceUrl, p2pIndex, this.p2pTask.getImgoTask(), extParam);
                    mediaDataSource.setLogTag("main");
                    // Every source-info update is turned into a CDN IP and stored on mediaPlayer
                    // when one is attached.
                    mediaDataSource.setInfoListener(new IMGTVMediaDataSource.IInfoListener() {
                        @Override
                        public void onSourceInfoUpdate(Object obj) {
                            String cdnIp = P2pMgr.getCdnIpFromSourceInfo(obj);
                            if (mediaPlayer != null) {
                                DebugLog.d(buildLogPrefix(), "setDataSource onSourceInfoUpdate cdnip:" + cdnIp);
                                mediaPlayer.setLastIP(cdnIp);
                            }
                        }
                    });
                    ((ImgoMediaPlayerLib) currentPlayer).setDataSource(mediaDataSource);
                    DebugLog.i(this.buildLogPrefix(), "setDataSource MGTVP2pDirectMediaDataSource");
                }
                else {
                    // This is the general fallback. Mode 2 is cleared and reported as 3 before the
                    // plain URL is set.
                    if (this.p2pMode == 2) {
                        this.p2pMode = 0;
                        if (this.reportParams != null) {
                            this.reportParams.setP2ps(3);
                        }
                    }
                    this.setImgoUrl(urlx, p2pIndex);
                    currentPlayer.setDataSource(urlx);
                    DebugLog.i(this.buildLogPrefix(), "setDataSource2 " + this.getPlayerTypeName(this.p2pMode));
                    DebugLog.d(this.buildLogPrefix(), "path:" + urlx);
                }
            }
        }
    }

    // Implemented by PlayerController, which owns the engine and the P2P state.
    protected abstract void resetP2pTask();

    /**
     * Called before any options are sent, so a previous source is released before the new one is
     * configured.
     */
    protected abstract void releaseDataSource();

    /**
     * Called with the current mode near the start of setDataSource2, and with 0 for RTMP sources.
     */
    public abstract void setP2pMode(int mode);

    protected abstract String buildLogPrefix();

    /**
     * A true result disables video and forces accurate seeking.
     */
    protected abstract boolean isAudioUrl(String url);

    /**
     * Runs at the end of the option block only, so it is skipped when no native options were sent.
     */
    public abstract void updateAudioTimestamp();

    /**
     * Its type decides between the native data-source branches and plain URL binding.
     */
    public abstract PlayerEngine getCurrentPlayer();

    /**
     * setDataSource2 always passes p2pIndex as the second argument.
     */
    protected abstract void setImgoUrl(String url, int resetUrl);

    /**
     * Used only to label log lines with the current p2pMode.
     */
    public abstract String getPlayerTypeName(int index);
}
