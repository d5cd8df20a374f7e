package com.rallerel.media.player;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.datasource.DataSourceHolder;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.playback.PlaybackSettings;
import com.rallerel.media.player.pragma.PlayerConfig;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.report.PlayReporter;
import com.rallerel.media.report.ReportParams;
import java.util.List;

/**
 * Holds every setting, listener and piece of playback state for one player instance. Fields
 * without an initializer take the Java defaults (0, 0f, false or null) until other code sets them.
 */
public class PlayerController {
    /**
     * Static final but assigned in the static block below, so it is set exactly once, when the
     * class loads.
     */
    private static final String logTag;
    private MgtvPlayerDataSource playerDataSource;
    private DataSourceHolder dataSourceHolder;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int lastInfoCode;
    private ReportParams reportParams;
    private PlayReporter reporter;
    private PlayReporter switchReporter;
    private MgtvMediaPlayer mediaPlayer;
    private int switchSourceIndex;
    private String switchSourceUrl;
    private MgtvPlayerListener.OnInfoListener onInfoListener;
    private MgtvPlayerListener.OnInfoStringListener onInfoStringListener;
    private MgtvPlayerListener.OnPreparedListener onPreparedListener;
    private MgtvPlayerListener.OnBufferingUpdateListener onBufferingUpdateListener;
    private MgtvPlayerListener.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MgtvPlayerListener.OnSeekCompleteListener onSeekCompleteListener;
    private MgtvPlayerListener.OnCompletionListener onCompletionListener;
    private MgtvPlayerListener.OnErrorListener onErrorListener;
    private MgtvPlayerListener.OnBufferingTimeoutListener onBufferingTimeoutListener;
    private MgtvPlayerListener.OnSwitchSourceListener onSwitchSourceListener;
    private MgtvPlayerListener.OnRecordVideoListener onRecordVideoListener;
    private boolean drmReadyFlag;
    private PreferencesUtil preferences;
    private PlayerConfig playerConfig;
    private String sourceUrl;
    private MgtvPlayerListener.OnWarningListener onWarningListener;
    private String currentUrl;
    private IMGTVMediaDataSource mediaDataSource;
    private IMGTVMediaDataSource backupMediaDataSource;
    private MgtvPlayerListener.OnGetFrameImageListener onGetFrameImageListener;
    private MgtvPlayerListener.OnPlayerEventListener onPlayerEventListener;
    private MgtvPlayerListener.OnSourceNetHandledListener onSourceNetHandledListener;
    private String drmMethodName;
    private String drmKeyId;
    private String drmLicenseUrl;
    private String drmToken;
    private MgtvPlayerListener.OnSourceFlowHandledListener onSourceFlowHandledListener;
    private PlayerEngine.FrameImageListener secondaryFrameCallback;
    private boolean drmStarted;
    private boolean drmPrepared;
    private IDrmSession drmSession;
    private String userAgent = "ImgoMediaPlayer for Android 5.5.3 20230314";
    /**
     * The timeouts are kept as strings, not numbers, so any comparison or arithmetic on them needs
     * parsing first.
     */
    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";
    private long maxRetryCount = 2;
    private long maxBufferTime = 0;
    private long maxBufferSize = 0;
    private long maxBufferingTimeout = 0;
    private ImgoMediaPlayerLib nativePlayer = null;
    private PlayerEngine player = null;
    private int decoderType = 1;
    private int errorCount = 0;
    private int audioRenderType = 0;
    private boolean prepareRequested = false;
    private boolean startRequested = false;
    private boolean pauseRequested = false;
    private boolean customProtocolDisabled = false;
    private boolean releaseRequested = false;
    private int retryCount = 0;
    private boolean autoStart = true;
    private boolean disableBufferTimeoutAfterFirstFrame = false;
    private boolean enableHlsdsProtocol = true;
    private boolean httpKeepAlive = false;
    private boolean accurateSeek = false;
    private boolean loopPlay = false;
    private int timeoutMs = 1000;
    private int addrinfoType = 1;
    private int decoderMode = 0;
    private boolean adapting = false;
    private String cacheMode = "0";
    private boolean enableSeekKeyframe = false;
    private int dnsCacheEnable = 0;
    /**
     * Also a string; "-1" here is text, not the integer -1.
     */
    private String dnsCacheTimeout = "-1";
    private int bufferLevel = 0;
    private int audioTrack = 0;
    private boolean drmEnabled = false;
    private int liveStartIndex = 0;
    private int frameCount = 0;
    private int droppedFrames = 0;
    private int errorRetries = 0;
    private boolean handleResolutionChange = false;
    private boolean resolutionChanged = false;
    /**
     * Starts at -1f, while playbackSpeed further down starts at the default 0f. The two fields are
     * not interchangeable.
     */
    private float playbackRate = -1f;
    private long startPositionMs = -1;
    private int fastMode = 0;
    private SurfaceHolder surfaceHolder = null;
    private IMgtvRenderView.ISurfaceHolder renderSurfaceHolder = null;
    private Context appContext = null;
    private long bufferingTotalMs = 0;
    private long bufferStartMs = 0;
    private long firstRenderStartMs = 0;
    private long firstRenderCostMs = 0;
    private int audioSessionBits = 48;
    private int errorState = 0;
    private int decodeMode = 8;
    private long lastBufferingMs = 0;
    private int bufferingState = 0;
    private boolean buffering = false;
    private String debugOwner = "tester";
    private boolean aiqEnabled = false;
    private String extraInfo = "";
    private boolean hdjMode = false;
    private boolean completedSeekTo = false;
    private int renderMode = 1;
    private boolean bufferingPaused = false;
    private boolean cencDrmFlag = false;
    private int rotation = 0;
    private boolean cbcsDrmFlag = false;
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
    /**
     * These start at -1, which no non-negative reading can equal. Code that compares against -1
     * can then tell an untouched field from a real zero.
     */
    private long durationMs = -1;
    private long tcpConnectCostUs = -1L;
    private long audioPtsMs = -1L;
    private long bufferedMs = -1L;
    private long cachedMs = -1L;
    private long lastTimestamp = -1;
    private int lastErrorCode = -1;
    private String currentRetryUrl = null;
    private int ioType = 0;
    private int retryIndex = 0;
    private long prepareStartMs = 0;
    private boolean hwDecodeEnabled = false;
    private boolean isFirstRenderDone = false;
    private boolean seekCompleted = false;
    private boolean networkAvailable = true;
    private int netType = 0;
    private boolean offline = false;
    /**
     * A per-instance, non-final array, so each controller holds its own reference and it can be
     * replaced. Some names appear more than once in it.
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
    private int bufferPercent = 0;
    private String emptyText = "";
    private boolean p2pEnabled = false;
    private int p2pType = 0;
    private int p2pIndex = -1;
    private IP2pTask p2pTask = null;
    private String fallbackUrl = null;
    private String currentPath = null;
    private int backupP2pType = 0;
    private IP2pTask backupP2pTask = null;
    private String streamUrl = null;
    private String backupPath = null;
    private boolean bufferingEnabled = false;
    /**
     * Starts at NORMAL rather than null, so reads need no null check until something assigns null.
     */
    private PlaybackSettings.PlaybackMode playbackMode = PlaybackSettings.PlaybackMode.NORMAL;
    /**
     * Volatile, so a write on one thread is seen by reads on others. A read-modify-write sequence
     * on it is still not atomic. Starts at -1, not 0.
     */
    private volatile int currentLoopSourceKey = -1;
    private boolean hwAccelerated = false;
    private boolean recording = false;
    /**
     * Final with no initializer, so every constructor chain must assign it exactly once. The
     * constructor below delegates, so the constructor it calls has to set it.
     */
    private final String bizId;
    private PlayerEngine.EngineErrorListener errorDelegate;
    private PlayerEngine.EngineInfoListener infoDelegate;
    private PlayerEngine.EngineInfoStringListener errorCallback;
    /**
     * Volatile for cross-thread visibility. It starts false because it has no initializer.
     */
    private volatile boolean initialized;
    private PlayerEngine.SmoothSwitchListener netCallback;
    private PlayerEngine.FrameImageListener frameCallback;
    private PlayerEngine.DrmListener drmCallback;
    private PlayerEngine.PlayerEventListener eventHandler;
    private PlayerEngine.MessageListener messageHandler;
    private String drmVersion;
    private PlayerEngine.SourceNetListener cacheCallback;
    private PlayerEngine.SourceFlowListener bufferCallback;
    private PlayerEngine.LoopSwitchListener loopSourceListener;
    /**
     * No initializer, so it starts at 0f, unlike playbackRate's -1f.
     */
    private float playbackSpeed;
    /**
     * drmReleased starts false, and drmInfoList and extras start null. Readers must handle null
     * until they are assigned.
     */
    private boolean drmReleased;
    private List<MgtvDrmParams.DrmInfo> drmInfoList;
    private Bundle extras;

    static {
        logTag = "h";
    }

    /**
     * Convenience constructor: forwards both arguments and passes null as the third, so the
     * three-argument constructor must accept null there.
     */
    public PlayerController(int playerType, Context context) {
        this(playerType, context, null);
    }
}
