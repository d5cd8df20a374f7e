package com.rallerel.media.player;

import android.view.SurfaceHolder;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.report.PlaySession;

/**
 * 主要功能:
 * 1.为Player提供一致性的对外方法接口(代理底层播放器)
 * 2.为上游提供其他额外的能力,如:LivePlayer,LoopPlayer等模式
 */
public class PlayerController {
    private static final String logTag = PlayerController.class.getSimpleName();

    private int asyncBackwardsCapacity;

    private int asyncForwardsCapacity;

    private PlaySession playSession;
    private PlayerEngine.SmoothSwitchListener smoothSwitchListener;

    /**
     * This holds microseconds as text. setConfig type 201507061 writes milliseconds * 1000.
     */
    private String connectTimeout = "5000000";//connect超时,默认5s
    private String dataTimeout = "10000000";//data超时，默认10s
    private long maxRetryCount = 2;//断开重连次数
    /**
     * This holds milliseconds, set directly by setConfig type 2016010201.
     */
    private long maxBufferTime = 0;//buffer最大缓冲时长,默认0s
    /**
     * This holds bytes. setConfig type 2016010202 takes MB and multiplies by 1024 * 1024.
     */
    private long maxBufferSize = 0;//buffer最大缓冲大小,默认0M
    private long maxBufferingTimeout = 0;// 最大加载视频的缓冲超时时间,默认0
    private PlayerEngine player = null;
    /**
     * This stores the value of setConfig type 201507065, which the log reports as the video render
     * type.
     */
    private int errorCount = 0;// 视频渲染类型
    private int audioRenderType = 0;// 音频渲染类型
    private boolean mp3AudioType = false;// 音频类型,如mp3
    private boolean frameImageMode = false;//是否获取视频的帧画面
    private boolean reconfigSurfaceFromKeyFrame = false;//设置，mediacodec从关键帧开始，重新setsurface
    private boolean hlsSeekWithinSegment = false;//设置，mediacodec，支持HLS seek
    private boolean customProtocolDisabled = false;// 是否屏蔽自定义协议
    private int bufferingState2 = 0;// 时间校正类型
    private boolean autoStart = true; //首帧前不开启缓冲超时
    private boolean disableBufferTimeoutAfterFirstFrame = false; // 首帧后不开启缓冲超时
    private boolean enableHlsdsProtocol = true;//是否使用hlsds协议
    private boolean hwSpeedMode = false;// 是否开启硬件极速模式
    private boolean httpKeepAlive = false;// 是否开启http长连接
    private boolean accurateSeek = false; // 是否开启精准seek
    private int timeoutMs = 1000;
    private int addrinfoType = 1;// getaddrinfo的family类型配置
    private int decoderMode = 0;
    private boolean adapting = false;//是否禁用:视频和音频的解码并行启动功能
    private String addrinfoTimeout = "0";
    private boolean enableSeekKeyframe = false; // 是否开启强制seek关键帧
    private int dnsCacheEnable = 0; // 是否开启dns缓存
    private String dnsCacheTimeout = "-1";// dns缓存超时
    private int bufferLevel = 0;// 是否需要清除dns缓存
    private int audioTrack = 0;// 指定开始播放位置(ms)
    private int liveStartIndex = 0;// 开始播放ts索引
    private int frameCount = 0;//播放模式的设定：
    // 1.普通：0
    // 2.直播:1
    // 3.轮询：2
    // 4.smooth:3
    private int droppedFrames = 0;// 是否开启dns native异步
    private int errorRetries = 0;// loopplayer循环模式
    private float playbackRate = -1;// 起播时间(秒)
    /**
     * This holds microseconds derived from playbackRate seconds. -1 means it has not been set.
     */
    private long prepareStartTime = -1;// 起播时间(微秒)
    private SurfaceHolder surfaceHolder = null;
    private int audioSessionBits = 48;//跳过loop filter的类型
    private int audioChannels = 0;//跳帧类型
    private int frameDrop = 8;//丢帧数
    private long cacheTimestamp = 0;//起始seek位置(ms)
    private int errorState = 0;//连续跳过的TS数（hls时有效）
    private boolean autoRotate = false;
    private boolean flowReport = false;// 是否启用播放流采集
    private boolean forceHwDecoder = false;// 是否强制使用硬解
    private boolean imgomuxingEnabled = false;// imgo muxing开关
    private int amcKeyframeBackup = 1;// MC关键帧备份开关。默认值是1，0：关闭，1或2：开启的模式
    private boolean hlsSkipTsErrorCompleted = false;
    private boolean contextModifyError = false;
    private int decodeMode = 0;// 默认关闭本地m3u8 文件的md5检查
    private boolean buffering = false;
    private boolean asyncFlushEnabled = false;// mediacodec异步flush能力
    private boolean codecFlushRecreate = false;// mediacodec flush时重建codec
    private boolean liveLowLatency = false;// live low lantacy
    private boolean aiqEnabled = false;// 是否开启vsr
    private boolean hdjMode = false;// true:HDJ mode
    private boolean drmEnabled = false;// false: HDJ url is not lastest, true: HDJ is lastest
    private boolean asyncPrepare = false;
    private boolean completedSeekTo = false;
    private boolean bufferingPaused = false;
    private boolean oplusOsieEnabled = false;
    private boolean hwAccelerated = false;
    private boolean cencDrmFlag = false;
    private boolean hwDecodeEnabled = false;
    private boolean isFirstRenderDone = false;

    private String fallbackUrl = null;
    private float playbackSpeed;

    /**
     * 设置关键帧信息文件数据
     */
    public int setKeyFrameInfoFileBuf(byte[] arg_value) {
        // This returns -1 when the current engine is not an ImgoMediaPlayerLib. That includes a
        // null engine, since instanceof is false for null.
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
        // Without an ImgoMediaPlayerLib engine, arg_default is returned unchanged, and a null
        // engine gives the same result.
        long ret = arg_default;
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ret = ((ImgoMediaPlayerLib) player).getPropertyLong(arg_type, arg_default);
        }

        return ret;
    }

    /**
     * This returns this, so calls can be chained with setPlaySession.
     */
    public PlayerController setSmoothSwitchListener(PlayerEngine.SmoothSwitchListener smoothSwitchListener) {
        this.smoothSwitchListener = smoothSwitchListener;
        return this;
    }

    public PlayerController setPlaySession(PlaySession playSession) {
        this.playSession = playSession;
        return this;
    }

    public void pause() throws IllegalStateException {
        // Precondition: player is non-null. Otherwise this throws NullPointerException.
        player.pause();
    }

    public void setPlaybackSpeed(float arg_gameSpeed) {
        // The speed is recorded before forwarding. A null player therefore still updates
        // playbackSpeed before throwing.
        playbackSpeed = arg_gameSpeed;
        player.setPlaybackSpeed(arg_gameSpeed);
    }

    public void setVolume(float left, float right) {
        // With no player yet, the volume call is dropped and not stored.
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void seekTo(int mseconds) throws IllegalStateException {
        // A seek made while isFirstRenderDone is false sets hwDecodeEnabled. Seeks after the first
        // render leave it as it is.
        if (!isFirstRenderDone) {
            hwDecodeEnabled = true;
        }

        // Precondition: player is non-null. Otherwise this throws NullPointerException. Only
        // setVolume checks for null.
        player.seekTo(mseconds);
    }

    /**
     * Only arg_type 2019081201 is handled. Other types are ignored without a log line, unlike the
     * int overload.
     */
    public void setConfig(int arg_type, float arg_value) {
        switch (arg_type) {
            case 2019081201:
                //arg_value的单位是：秒
                playbackRate = arg_value;
                // Seconds become microseconds, e.g. 1.5 -> 1500000. The cast truncates any
                // fraction below one microsecond.
                prepareStartTime = (long) (arg_value * 1000000);
                DebugLog.d(buildLogPrefix(), "setConfig player prepare video start time(s): " + arg_value);
                break;
            default:
                break;
        }
    }

    /**
     * Only an arg_value of exactly 1 turns on a boolean option below. Any other value, such as 2
     * or -1, turns it off, except where a case lists its own accepted values. An unknown arg_type
     * is logged at error level and changes nothing.
     */
    public void setConfig(int arg_type, int arg_value) {
        switch (arg_type) {
            case 201507061:
                // This is int arithmetic, so milliseconds become microseconds as text, e.g. 5000
                // -> "5000000". Inputs above 2147483 wrap before the conversion to a string.
                connectTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig connecttimeout(ms):" + arg_value);
                break;
            case 201507062:
                // This uses the same ms-to-µs conversion as connectTimeout, e.g. 10000 ->
                // "10000000", with the same int wrap above 2147483.
                dataTimeout = arg_value * 1000 + "";
                DebugLog.d(buildLogPrefix(), "setConfig dataTimeout(ms):" + arg_value);
                break;
            case 201507063:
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
                // MB become bytes, e.g. 2 -> 2097152. The multiply is done in int before widening
                // to long, so inputs of 2048 or more wrap.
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
                // The flag is derived straight from the comparison, so any value other than 1
                // re-enables the custom protocol.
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
                // The int milliseconds are widened to long without conversion.
                cacheTimestamp = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player seek position(ms) start:" + arg_value);
                break;
            case 2016041201:
                errorState = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig hls skip ts num:" + errorState);
                break;
            case 2016060201:
                if (arg_value == 1) {
                    // Value 1 sets autoStart, which the log reports as disabling the buffering
                    // timeout before the first frame.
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
                    // Even when requested, HW speed mode stays off below SDK 23. The flag is
                    // forced false and the current SDK level is logged.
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
                // This stores the value that the log reports as the accurate seek key frame
                // interval count, with no range check.
                timeoutMs = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig accuate seek key frame interval num:" + timeoutMs);
                break;
            case 2017061201:
                // Only 0, 1 or 2 are accepted. Any other value leaves the previous addrinfoType in
                // place, and the log then prints that kept value, not the rejected input.
                if (arg_value >= 0 && arg_value <= 2) {
                    addrinfoType = arg_value;
                }
                DebugLog.i(buildLogPrefix(), "setConfig player setting getaddrinfo dns family type:" + addrinfoType);
                break;
            case 2017061202:
                // Milliseconds become microseconds as text, e.g. 3000 -> "3000000".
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
                // KiB become bytes, e.g. 64 -> 65536. This is int arithmetic, so inputs above
                // 2097151 wrap.
                asyncBackwardsCapacity = arg_value * 1024;
                DebugLog.d(buildLogPrefix(), "setConfig imgoasync data memory seek backward without seeking,BWSize:" + asyncBackwardsCapacity);
                break;
            case 2017122202:
                // This uses the same KiB-to-bytes conversion as asyncBackwardsCapacity, e.g. 64 ->
                // 65536.
                asyncForwardsCapacity = arg_value * 1024;
                DebugLog.d(buildLogPrefix(), "setConfig imgoasync data memory seek forwards without seeking,BWSize:" + asyncForwardsCapacity);
                break;
            case 2018022701:
                dnsCacheEnable = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player network dns cache enable:" + dnsCacheEnable);
                break;
            case 2018022702:
                // Milliseconds become microseconds as text, e.g. 60000 -> "60000000". The field
                // default "-1" is replaced only through this case.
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
                // Modes 1 and 2 are stored as given. Every other value, including negatives, falls
                // back to 0 (off).
                if (arg_value == 1 || arg_value == 2) {
                    amcKeyframeBackup = arg_value;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable mediacodec key frame backup function mode: " + arg_value);
                } else {
                    amcKeyframeBackup = 0;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable mediacodec key frame backup function!");
                }
                break;
            case 2018091302:
                // This is stored without a range check, so negative indexes are kept as given.
                liveStartIndex = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player live start index : " + arg_value);
                break;
            case 2018100801:
                // Play modes are 1 live, 2 loop and 3 smooth. Every other value, 0 included,
                // selects normal mode 0.
                if (arg_value == 1) {
                    frameCount = 1;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable live mode ");
                } else if (arg_value == 2) {
                    frameCount = 2;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable loop mode ");
                } else if (arg_value == 3) {
                    frameCount = 3;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable smooth mode ");
                } else {
                    frameCount = 0;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable normal mode ");
                }
                break;
            case 2018110701:
                droppedFrames = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig player network dns native async enable:" + droppedFrames);
                break;
            case 2018112701:
                errorRetries = arg_value;
                DebugLog.d(buildLogPrefix(), "setConfig loopplayer loop mode: " + errorRetries);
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
                // Types 1 and 2 are stored as given. Anything else resets decodeMode to 0, which
                // the log reports as disabling the md5 check.
                if (arg_value == 1 || arg_value == 2) {
                    decodeMode = arg_value;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable local hls file play md5 check, type:" + arg_value);
                } else {
                    decodeMode = 0;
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
                    // Value 1 marks the HDJ URL as the last one, and any other value marks it as
                    // not last.
                    drmEnabled = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player HDJ URL is last!");
                } else {
                    drmEnabled = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player HDJ url is not last!");
                }
                break;
            case 2020060901:
                if (arg_value == 1) {
                    // Value 1 sets asyncPrepare, which the log reports as disabling the keyframe
                    // seek ts num check. Any other value enables that check.
                    asyncPrepare = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player disable keyframe seek ts num check!");
                } else {
                    asyncPrepare = false;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable keyframe seek ts num check!");
                }
                break;
            case 2020072001:
                if (arg_value == 1) {
                    // Value 1 sets hwAccelerated, which the log reports as enabling mediacodec
                    // software render.
                    hwAccelerated = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable mediacodec sw render!");
                } else {
                    hwAccelerated = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable mediacodec sw render!");
                }
                break;
            case 2020072002:
                if (arg_value == 1) {
                    // Value 1 sets cencDrmFlag, which the log reports as enabling the mediacodec
                    // software render mark.
                    cencDrmFlag = true;
                    DebugLog.i(buildLogPrefix(), "setConfig player enable mediacodec sw render mark!");
                } else {
                    cencDrmFlag = false;
                    DebugLog.i(buildLogPrefix(), "setConfig player disable mediacodec sw render mark!");
                }
                break;
            case 2020072201:
                if (arg_value == 1) {
                    // Value 1 sets adapting, which the log reports as disabling parallel
                    // audio/video decoder start.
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
                    // Value 1 sets bufferingPaused, which the log reports as enabling
                    // vendor.oplus-sr-enable.value.
                    bufferingPaused = true;
                    DebugLog.d(buildLogPrefix(), "setConfig player enable vendor.oplus-sr-enable.value!");
                } else {
                    bufferingPaused = false;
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
            default:
                DebugLog.e(buildLogPrefix(), "setConfig unknown arg_type:" + arg_type + ",arg_value:" + arg_value);
                break;
        }
    }
}
