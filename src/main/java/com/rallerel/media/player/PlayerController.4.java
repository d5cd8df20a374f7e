package com.rallerel.media.player;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.cbcs.CbcsDrmSession;
import com.rallerel.media.drm.cenc.CencDrmSession;
import com.rallerel.media.drm2.mask.MaskDrmSession;
import com.rallerel.media.global.MgtvPlayerGlobalConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.render.EngineCallbackHub;
import com.rallerel.media.player.render.TextureRenderView;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerHelp;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.pragma.PlayerConfig;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.SurfaceViewUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.util.Md5Helper;
import com.rallerel.media.report.util.NetworkInfoHelper;
import com.rallerel.media.utils.crypto.CryptoUtil;
import com.rallerel.media.utils.NumericUtil;
import java.security.InvalidParameterException;

public class PlayerController {

    private static final String logTag;
    private MgtvPlayerDataSource dataSource;
    private int videoWidth;
    private int videoHeight;
    private int errorRetryCount;
    private ReportParams reportParams;
    private MgtvMediaPlayer mediaPlayer;
    private int surfaceChangeCount;
    private String drmExtraInfo;
    private MgtvPlayerListener.OnInfoListener onInfoListener;
    private MgtvPlayerListener.OnErrorListener onErrorListener;
    private PreferencesUtil preferences;
    private PlayerConfig playerConfig;
    private String sourceUrl;
    /**
     * Timeouts are kept as microsecond strings: 5000000 µs is 5 s to connect and 10000000 µs is 10
     * s to receive data. They are parsed with NumericUtil when a P2P direct data source is
     * configured.
     */
    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";
    private long prepareTimeMs = 0L;
    private ImgoMediaPlayerLib nativePlayer = null;
    private PlayerEngine player = null;
    private int decoderType = 1;
    private boolean customProtocolDisabled = false;
    private boolean enableHlsdsProtocol = true;
    private int displayMode = 1;
    private int seekMode = 0;
    private boolean looping = false;
    private boolean accurateSeek = false;
    private int bufferingPercent = 0;
    private int videoSarNum = 0;
    private int videoSarDen = 0;
    private int retryCount = 0;
    private boolean paused = false;
    private float playbackSpeed = -1.0F;
    private long pendingSeekMs = -1L;
    private int audioStreamType = 0;
    private SurfaceHolder surfaceHolder = null;
    private IMgtvRenderView.ISurfaceHolder renderSurfaceHolder = null;
    private Context appContext = null;
    private long openStartMs = 0L;
    private long prepareEndMs = 0L;
    private long firstRenderStartMs = 0L;
    private long firstFrameMs = 0L;
    private int bufferQueueSize = 8;
    private long totalPlayTimeMs = 0L;
    private boolean surfaceBound = false;
    private boolean hevcEnabled = false;
    private boolean dnsCacheEnabled = false;
    private boolean autoRotate = false;
    private boolean skipLoopFilter = false;
    private boolean dropFrames = false;
    private boolean audioOnly = false;
    private boolean backgroundPlay = false;
    private boolean preloadMode = false;
    private boolean keepLastFrame = false;
    private boolean reportEnabled = false;
    private long openInputTimeMs = -1L;
    private long findStreamInfoTimeMs = -1L;
    private long firstVideoPacketTimeMs = -1L;
    private long firstAudioPacketTimeMs = -1L;
    private long firstVideoDecodeTimeMs = -1L;
    private long lastTimestamp = -1L;
    private int lastSegmentIndex = -1;
    private int segErrCount = 0;
    private int segErrCode = 0;
    private long segErrTimeMs = 0L;
    private boolean segErrReported = false;
    private boolean bufferingStarted = false;
    private int bufferTimes = 0;
    private boolean drmPrepared = false;
    private boolean hwDecodeEnabled = false;
    private String bundleLogTag = "";
    private int p2pMode = 0;
    private int p2pSwitchState = 0;
    private volatile int currentLoopSourceKey = -1;
    private boolean drmError = false;
    private boolean drmKeyReady = false;
    private volatile boolean initialized;
    private PlayerEngine.OnLoopSwitchSourceListener loopSourceListener;
    private PlayerEngine.OnSmoothSwitchSourceListener netCallback;
    private PlayerEngine.OnGetFrameImageListener frameCallback;
    private PlayerEngine.OnDrmListener drmCallback;
    private PlayerEngine.OnPlayerEventListener eventHandler;
    private PlayerEngine.OnStreamInfoListener messageHandler;
    private PlayerEngine.OnSourceNetHandledListener cacheCallback;
    private PlayerEngine.OnSourceFlowHandledListener bufferCallback;
    private Bundle extras;

    private int p2pIndex = -1;
    private IP2pTask p2pTask = null;
    private String fallbackUrl = null;

    private String currentPath = null;
    private String cachedTcpSpeed = "0";
    private int p2pCount;
    private IP2pTask backupP2pTask = null;

    private String cdnHost;
    private String videoDecoderName;
    private String defIp;
    private String targetIp;

    private int frameCount = 0;
    private boolean isFirstRenderDone = false;

    private IDrmSession drmSession;

    private int lowLatencyType = 0;

    private boolean loopSwapMode;

    private String tcpConnectTime = "-1";

    private IMGTVMediaDataSource mediaDataSource;

    /**
     * Picks the engine from decoderType: 0 gives the system player, and 1 or 2 give the native
     * library unless the MTK rule applies. A delegating wrapper is added for everything but 1.
     * Config, preferences and the native log value are rebuilt on every call, before the early
     * return.
     */
    private void initPlayer(Context context, boolean hasDelegatingPlayer)
            throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        loadLogTag();
        playerConfig = new PlayerConfig();
        preferences = new PreferencesUtil(context);
        // The log value is "1" when this app's package is authorized or listed, else "0", followed
        // by a fixed suffix.
        String PACKAGELOG = isWhitelistedUrl(context.getPackageName()) ? "1" : "0";
        PACKAGELOG += "12345678test";
        ImgoMediaPlayerHelp.ImgoLogValueSet(PACKAGELOG);

        // A second call keeps the existing engine and the listeners already attached to it.
        if (player != null) {
            return;
        }

        if(decoderType == 0){
            DebugLog.e(buildLogPrefix(), "------kestrel----prepare to new Imgomediaplayer system player");
            player = new SystemPlayer(extras);
        }
        else if(decoderType == 1 || decoderType == 2 ){
            DebugLog.e(buildLogPrefix(), "------kestrel----prepare to new Imgomediaplayer ffmpeg(1) or mediacodec(2) type="+decoderType);
            // With the config flag set, MTK codecs on API 16 up to but not including 18 get the
            // system player instead of hardware decoding. decoderType becomes 0, so later checks
            // see the engine actually in use.
            if(PlayerConfig.mMTK_Chip_use_systemplayer && decoderType == 2 &&BuildHelper.isApi16_JellyBeanOrLater() && MediaCodecHelp.isMTKMediaCodec() && BuildHelper.isApiLess18_JellyBeanMR2()){
                DebugLog.e(buildLogPrefix(), "------kestrel--HW->SYS--prepare to new Imgomediaplayer system player");
                player = new SystemPlayer(extras);
                decoderType = 0;
            } else {
                // The native player is kept in nativePlayer, which setImgoUrl and
                // reprepareWithFfmpeg also use.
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
        }
        else{
            DebugLog.e(buildLogPrefix(), "------kestrel----default prepare to new Imgomediaplayer system player");
            player = new SystemPlayer();
        }

        // The ffmpeg path (type 1) stays unwrapped, so player is the ImgoMediaPlayerLib instance
        // itself.
        if(hasDelegatingPlayer && decoderType != 1) {
            player = new DelegatingPlayer(player);
        }

        // Listeners are set after wrapping, so they are registered on the outermost engine.
        player.setOnSourceNetHandledListener(cacheCallback);
        player.setOnSourceFlowHandledListener(bufferCallback);
        player.setOnStreamInfoListener(messageHandler);
        player.setOnLoopSwitchSourceListener(loopSourceListener);
        player.setOnSmoothSwitchSourceListener(netCallback);
        player.setOnGetFrameImageListener(frameCallback);
        player.setOnDrmListener(drmCallback);
        player.setOnPlayerEventListener(eventHandler);

    }

    private void setImgoUrl(String url, int reset_url) {
        // The URL option reaches the native player only when the custom protocol is not disabled
        // or the hlsds protocol is enabled. reset_url is not read.
        if(nativePlayer != null && (customProtocolDisabled==false || enableHlsdsProtocol)){
            nativePlayer.setOption(1, "imgoplayer-url", url);
        }
    }

    private static boolean isImgoLibPlayer(PlayerEngine iplayer) {
        return iplayer != null && iplayer instanceof ImgoMediaPlayerLib;
    }

    /**
     * Clears every source and P2P field and releases the current data source. Loading is
     * re-enabled so the next source does not start with loading paused.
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
        releaseDataSource();
        isFirstRenderDone = false;
    }

    /**
     * The field is cleared only after release, so a second call finds nothing and releases
     * nothing.
     */
    private void releaseDataSource() {
        IMGTVMediaDataSource source = this.mediaDataSource;
        if (source != null) {
            source.release();
            this.mediaDataSource = null;
        }
    }

    private void resetP2pTask() {
        p2pSwitchState = 0;
        backupP2pTask = null;
    }

    private boolean isCencDrmSession() {
        return drmSession instanceof CencDrmSession;
    }

    private boolean isCbcsDrmSession() {
        return drmSession instanceof CbcsDrmSession;
    }

    private boolean isMaskDrmSession() {
        return drmSession instanceof MaskDrmSession;
    }

    /**
     * Status codes are "n" when the libraries are not all loaded, "n1" for a link error, "n2" for
     * another Exception and "n3" for any other Throwable. The more specific catches must stay
     * before Throwable or they would never run.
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
     * Same scheme as getDlopenStatus: -99 when not loaded, then -1, -2 and -3 for the three
     * failure kinds.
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
            if (MgtvPlayerGlobalConfig.getEncryptData() != null && MgtvPlayerGlobalConfig.getTokenA() != null) {
                // The key is the lowercase MD5 of the lowercased tokenA plus a fixed suffix. Any
                // decrypt or JSON failure, including a null parse result dereferenced below, ends
                // in the catch and returns false.
                String key = Md5Helper.md5((MgtvPlayerGlobalConfig.getTokenA() + "SALT_PLACEHOLDER").toLowerCase()).toLowerCase();
                String json = CryptoUtil.decrypt(MgtvPlayerGlobalConfig.getEncryptData(), key);
                MgtvPlayerGlobalConfig.PkgData data = new Gson().fromJson(json, MgtvPlayerGlobalConfig.PkgData.class);
                if (NetworkInfoHelper.getPackageName(appContext).equals(data.pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadLogTag() {
        Bundle bundle = this.extras;
        if (bundle != null) {
            bundleLogTag = bundle.getString("BUNDLE_KEY_LOG_TAG_KEY");
        }
    }

    private String buildLogPrefix() {
        return "[" + bundleLogTag + "][" + getClass().getSimpleName() + "]";
    }

    /**
     * Requires a non-null player because it calls reset(). Packet, decode and timestamp fields go
     * back to -1, their "not yet seen" value, and start times go back to 0.
     */
    private void resetPlaybackState() {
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
        player.reset();
        cdnHost = null;
        videoDecoderName = null;
        openInputTimeMs = -1L;
        findStreamInfoTimeMs = -1L;
        firstVideoPacketTimeMs = -1L;
        firstAudioPacketTimeMs = -1L;
        firstVideoDecodeTimeMs = -1L;
        lastTimestamp = -1L;
        lastSegmentIndex = -1;
        defIp = null;
        targetIp = null;
        initialized = false;
    }

    /**
     * Only sessions created by the player are closed and cleared. Any other session stays in
     * drmSession for its owner to close. Data source state is reset last.
     */
    private void resetSessionState() {
        drmPrepared = false;
        drmReadyFlag = false;
        hwDecodeEnabled = false;
        surfaceChangeCount = 0;
        drmError = false;
        retryCount = 0;
        totalPlayTimeMs = 0L;
        playbackSpeed = -1.0F;
        drmKeyReady = false;
        drmExtraInfo = null;
        IDrmSession session = this.drmSession;
        // only sessions created by the player itself are closed here
        if (session != null && session.isInnerSession()) {
            this.drmSession.close();
            this.drmSession = null;
        }
        resetDataSourceState();
    }

    /**
     * The holder is stored before it is checked, so it remains in surfaceHolder even when an
     * exception is thrown. A null holder is accepted and detaches the display.
     */
    private void checkAndSetSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (holder != null) {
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
        PlayerEngine current = player;
        if (current != null) {
            current.stop();
            player.release();
            if (surfaceHolder != null || renderSurfaceHolder != null) {
                try {
                    DebugLog.e(buildLogPrefix(), "------kestrel----reprepare Imgomediaplayer change decoder to ffmpeg   url:" + url);
                    decoderType = 1;
                    firstRenderStartMs = 0L;
                    if (nativePlayer == null) {
                        player = nativePlayer = new ImgoMediaPlayerLib(appContext, extras);
                    }
                    setDataSource(url);
                    SurfaceHolder holder = surfaceHolder;
                    // A plain SurfaceHolder takes precedence over a render view holder.
                    if (holder != null) {
                        player.setDisplay(holder);
                    } else {
                        IMgtvRenderView.ISurfaceHolder renderHolder = renderSurfaceHolder;
                        if (renderHolder != null) {
                            renderHolder.bindToMediaPlayer(this);
                        }
                    }
                    player.prepareAsync();
                    MgtvPlayerListener.OnInfoListener infoListener = this.onInfoListener;
                    if (infoListener != null) {
                        infoListener.onInfo(5, 503);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MgtvPlayerListener.OnErrorListener errorListener = this.onErrorListener;
                    if (errorListener != null) {
                        // The error listener's result becomes the return value; with no listener,
                        // true is returned.
                        return errorListener.onError(what, extra);
                    }
                }
            }
        } else {
            MgtvPlayerListener.OnErrorListener errorListener = this.onErrorListener;
            if (errorListener != null) {
                return errorListener.onError(what, extra);
            }
        }
        return true;
    }

    /**
     * True when the decrypted package data authorizes this app, or when packageName exactly equals
     * an entry of packageWhitelist.
     */
    private boolean isWhitelistedUrl(String packageName) {
        if (isAuthorizedPackage()) {
            return true;
        }
        String[] whitelist = this.packageWhitelist;
        for (String item : whitelist) {
            if (packageName.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by URL suffix against a fixed list of audio extensions.
     */
    private boolean isAudioUrl(String url) {
        return UrlUtil.isSuffixUrl(url, ".mp3") || UrlUtil.isSuffixUrl(url, ".amr") || UrlUtil.isSuffixUrl(url, ".m4a")
                || UrlUtil.isSuffixUrl(url, ".mgm4a") || UrlUtil.isSuffixUrl(url, ".ogg")
                || UrlUtil.isSuffixUrl(url, ".aac") || UrlUtil.isSuffixUrl(url, ".wanos")
                || UrlUtil.isSuffixUrl(url, ".ape") || UrlUtil.isSuffixUrl(url, ".flac")
                || UrlUtil.isSuffixUrl(url, ".mgflac");
    }

    private String extractHttpUrl(String text) {
        int indexOf = text.indexOf("http://");
        return text.substring(indexOf == -1 ? text.indexOf("https://") : indexOf);
    }

    /**
     * Maps a decoder type to its native value: 1 -> 2, 2 -> 1, 3 -> 10, others -> 0.
     */
    private int convertDecoderType(int type) {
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

    private boolean loadingEnabled = true;
    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }
    /**
     * Pause loading...
     */
    public void pauseLoading() {
        // The flag changes only when the native engine is active. With any other engine the call
        // does nothing, and resumeLoading then does nothing either.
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
        // Has effect only when the native engine is active.
        PlayerEngine iplayer = getCurrentPlayer();
        if (iplayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) iplayer).setDrmLicensePrepared(2);
        }
    }

    /**
     * False until both video dimensions are positive. The render view checks run after the native
     * check and override it: a TextureRenderView always gives true, and EngineCallbackHub defers
     * to SurfaceViewUtil.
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
     * Requires a non-null player.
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

    public boolean isM3u8Source() {
        return UrlUtil.isM3u8(currentPath);
    }

    /**
     * Get audio and video difference
     *
     * @return 0 if not available
     */
    public float getAvDiff() {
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

    private boolean muted = false;

    public boolean isMuted(){
        return  muted;
    }

    private boolean ffmpegLocalParse = false;
    public boolean isFfmpegLocalParse() {
        return  ffmpegLocalParse;
    }

    private boolean drmReadyFlag;

    public boolean isReadyFlag(){
        return drmReadyFlag;
    }

    /**
     * Get the player actually in use, unwrapping a proxy player
     *
     * @return
     */
    public PlayerEngine getCurrentPlayer(){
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
        return this.cdnHost;
    }
    public String getCdnInfo() {
        return this.videoDecoderName;
    }

    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    /**
     * Switches the looping source. Mode 2 uses a P2P direct data source, but only for an m3u8 URL
     * with a live task on the native engine; otherwise it records p2ps 3 in the report and falls
     * through. Mode 1 uses the fallback url when it is not empty. Every other case plays loop_path
     * with p2pMode 0.
     */
    public synchronized int startSwitchSource(int mode, String loop_path,
                                                IP2pTask p2pTask, String url,
                                                int key, int level) throws IllegalStateException, OutOfMemoryError {
        firstRenderStartMs = System.currentTimeMillis();
        resetP2pTask();
        // The previous data source is released before mediaDataSource can be replaced. Otherwise
        // it would no longer be reachable for release.
        releaseDataSource();
        updateAudioTimestamp();
        // On the mode 1 and fallback paths, p2pMode is assigned again below, so this value only
        // survives the mode 2 success path.
        setP2pMode(mode);
        initialized = true;
        hwDecodeEnabled = false;
        sourceUrl = loop_path;
        currentPath = loop_path;
        this.p2pTask = p2pTask;
        this.fallbackUrl = url;
        this.currentLoopSourceKey = key;
        if (mode == 2) {
            PlayerEngine iplayer = getCurrentPlayer();
            if (iplayer instanceof ImgoMediaPlayerLib) {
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
                            // The data source reports CDN IPs through this callback, and
                            // mediaPlayer may be null when it fires; the IP is then dropped.
                            if(mediaPlayer != null) {
                                DebugLog.d(buildLogPrefix(), "setDataSource onSourceInfoUpdate cdnip:" + cdnip);
                                mediaPlayer.setLastIP(cdnip);
                            }
                        }
                    });
                    DebugLog.i(buildLogPrefix(), "switchLoopSource MGTVP2pDirectMediaDataSource");
                    // The new data source stays in mediaDataSource, so the next switch or reset
                    // releases it.
                    return ((ImgoMediaPlayerLib) iplayer).loopSwitchVideoSource(mediaDataSource, loop_path, key, level, 0);
                } else if (reportParams != null) {
                    reportParams.setP2ps(3);
                }
            }
        } else if (mode == 1) {
            if (!StringUtil.isEmpty(url)) {
                p2pMode = 1;
                currentPath = url;
                return player.loopSwitchVideoSource(url, key, level, 0);
            }
        }
        p2pMode = 0;
        return player.loopSwitchVideoSource(loop_path, key, level, 0);
    }

    private String lastSegErrFileName = null;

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
     * Return codes are 0 when dispatched, -20 for a null, empty or blank url, and -10 for an
     * unknown readType. A thrown IllegalStateException gives 400198, OutOfMemoryError gives
     * 400199, and any other Exception gives -11. Any existing P2P task state is cleared first.
     */
    public int switchSmoothSource(SmoothMediaSource source) {
        resetP2pTask();
        DebugLog.i(buildLogPrefix(), "switchSmoothSource " + source);
        try {
            // Trimming makes a url of only spaces count as empty.
            if (null == source.url || "".equals(source.url.trim())) {
                return -20;
            }
            if (null != source) {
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

                    // Timeouts come from the same microsecond strings as the loop switch.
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
                    // This data source is kept on the SmoothMediaSource, not in mediaDataSource,
                    // so releaseDataSource does not release it.
                    source.setP2pDirectSource(p2pDirectMediaDataSource);
                    player.smoothSwitchVideoSource(source.getP2pDirectSource(), source.url, source.getKey(),
                            source.getSwitchMod(), source.getLevel(), source.getArg(),
                            source.getTsFlowTag());
                    return 0;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 400198;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return 400199;
        } catch (Exception e) {
            return -11;
        }
        return -10;
    }

}
