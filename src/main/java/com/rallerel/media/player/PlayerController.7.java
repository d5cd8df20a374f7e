package com.rallerel.media.player;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.buffering.BufferingConfig;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.pragma.PlayerConfig;
import com.rallerel.media.player.render.SurfaceRenderView;
import com.rallerel.media.player.render.TextureRenderView;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.SurfaceViewUtil;
import com.rallerel.media.player.utils.ThreadUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.helper.NetworkInfoHelper;

import java.io.IOException;
import java.util.List;

public class PlayerController {
    private static final String logTag;

    private int videoWidth;
    private int videoHeight;
    private int cachedTcpSpeed;
    private ReportParams reportParams;
    private com.rallerel.media.report.PlaySession auxReportSender;
    private MgtvMediaPlayer mediaPlayer;
    private String lastSegErrFileName;
    private MgtvPlayerListener.OnInfoListener infoListener;
    private MgtvPlayerListener.OnErrorListener errorListener;
    private boolean hwDecodeExtended;
    private PlayerConfig playerConfig;
    private String sourceUrl;
    private String cdnHost;
    private boolean oppoFunc1Enabled;
    private boolean oppoFunc2Enabled;
    private IDrmSession drmSession;

    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";
    private long maxBufferTime = 0L;
    private long maxBufferSize = 0L;

    /**
     * jni播放器实例
     */
    private ImgoMediaPlayerLib nativePlayer = null;

    private PlayerEngine player = null;
    /**
     * Starts at 1, which isPlayerTypeChanged treats as the unchanged type.
     */
    private int decoderType = 1;
    private int errorCount = 0;
    private int audioRenderType = 0;
    private boolean proxyForced = false;
    private boolean frameImageMode = false;
    private boolean prepared = false;
    private boolean paused = false;
    private boolean completed = false;
    private int retryCount = 0;
    private boolean autoStart = true;
    private boolean disableBufferTimeoutAfterFirstFrame = false;
    private boolean enableHlsdsProtocol = true;
    private boolean hwSpeedMode = false;
    private boolean httpKeepAlive = false;
    private boolean seekCompleted = false;
    private int bufferTimeoutMs = 1000;
    private int pendingSeekCount = 0;
    private boolean outputFlagFirst = false;
    private boolean outputFlagSecond = false;
    private float speedScale = -1.0F;
    private int fastMode = 0;

    private SurfaceHolder surfaceHolder = null;
    private IMgtvRenderView.ISurfaceHolder renderSurfaceHolder = null;

    private Context appContext = null;

    private long firstRenderStartMs = 0L;
    private int audioSessionBits = 48;
    private int audioChannels = 0;
    private int decodeMode = 0;
    private boolean accurateSeek = false;
    private String logThreadName = "jdoe";
    private boolean forceHwDecoder = false;
    private String extraOptions = "";
    private boolean started = false;
    private boolean contextModifyError = false;
    private int hardwareDecodeFlag = 1;
    private boolean buffering = false;
    private boolean codecFlushRecreate = false;
    private int switchCount = 0;
    private boolean audioFocus = false;
    private boolean drmEnabled = false;
    private boolean hwAccelerated = false;
    private boolean cencDrmFlag = false;
    private boolean completedSeekTo = false;
    private boolean aiqEnabled = false;
    private boolean asyncPrepare = false;
    private boolean hotLinkMode = false;
    private boolean customProtocolDisabled = false;
    private boolean seekPending = false;
    private boolean sourceSwitching = false;
    private int maxDnsType = -1;
    private boolean hwDecodeEnabled = false;
    private boolean isFirstRenderDone = false;

    /**
     * 代理播放器保存的播放位置
     **/
    private int bufferPercent = 0;

    private int p2pMode = 0;
    private IP2pTask p2pTask = null;
    private String fallbackUrl = null;
    private String currentPath = null;
    private int p2pCount = 0;
    private boolean bufferingEnabled = false;
    private BufferingConfig.PlaybackMode dnsMode = BufferingConfig.PlaybackMode.NORMAL;
    private boolean seeking = false;
    private PlayerEngine.EngineErrorListener errorDelegate;
    /**
     * Volatile so that the initialized flag reads the latest value when checked from other
     * threads.
     */
    private volatile boolean initialized;
    private String drmMethodName;
    private float playbackRate;
    private boolean loopAbEnabled;
    private List<MgtvDrmParams.DrmInfo> drmInfoList;

    public void captureFrameAt(String url, long intervalMs, long frameTime, int frameCount, int width, int height) {
        // Like the other ImgoMediaPlayerLib-only wrappers, this does nothing when the current
        // player is of another type.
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
        DebugLog.i(buildLogPrefix(), "setP2pDataSource path:" + path + ",p2pTask:" + p2pTask + ",proxyPath:" + proxyPath + ",stream_type:" + stream_type);
        this.p2pTask = p2pTask;
        this.sourceUrl = path;
        this.fallbackUrl = proxyPath;

        // In mode 1 a non-empty proxy address is played in place of the P2P path and reported as
        // p2ps 2. An empty proxy drops the mode back to 0 and plays the direct path. All three
        // inputs are stored before this choice either way.
        if (p2pMode == 1) {
            if (!StringUtil.isEmpty(proxyPath)) {
                if (reportParams != null) {
                    reportParams.setP2ps(2);
                }
                setDataSource2(proxyPath);
                return;
            }
            setP2pMode(0);
        }

        setDataSource2(path);
    }

    public void setDrmInfoList(List<MgtvDrmParams.DrmInfo> list) {
        this.drmInfoList = list;
    }

    /**
     * 保持屏幕常亮.
     **/
    public void setScreenOn(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * 设置循环播放/设置拖拽模式
     * @param loop
     * @param timeMS
     */
    public void setLoopSeekPlay2(boolean loop, int timeMS) {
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
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            // The A-B state is recorded only when the native player accepts the call. For other
            // players it keeps its earlier value.
            loopAbEnabled = enable;
            ((ImgoMediaPlayerLib) player).setLoopABPlay(enable, startUs, stopUs);
        }
    }

    public void setBufferingConfig(boolean z, BufferingConfig.PlaybackMode playbackMode) {
        bufferingEnabled = z;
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
        // Needs AIQ enabled and a decoder type other than 1. A flag of 0 matches any configured
        // value, and any other flag must equal NetPlayConfig's AIQ setting.
        return aiqEnabled && isPlayerTypeChanged() && (flag == 0 || NetPlayConfig.getConfigAIQEDef() == flag);
    }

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
        int oldType = this.decoderType;
        // A null player or a CENC DRM stream cannot be rebuilt in place, so no reset is tried.
        // CENC always reports 400802 in place of the caller's error, and with no error listener
        // the call still returns true.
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

        // Pause and detach the surface before the reset so the old decoder stops drawing to a
        // display that will be handed to the rebuilt player.
        player.pause();
        player.setDisplay(null);

        // The resume position is saved only once the first frame has rendered. Before that,
        // bufferPercent keeps whatever it held, which resetPlayer sets to 0.
        if (isFirstRenderDone) {
            bufferPercent = (int) player.getCurrentPosition();
        }

        try {
            this.resetPlayState();
        } catch (java.lang.OutOfMemoryError e) {
            if (errorListener != null) {
                return errorListener.onError(7000006, 10);
            }
        }

        // A null or blank path is checked only after the old player has been reset, so an empty
        // path still leaves playback stopped. It is reported as 7000011/10.
        if (path == null || "".equals(path.trim())) {
            if (this.errorListener == null) {
                return true;
            }
            return this.errorListener.onError(7000011, 10);
        }

        // The rebuilt player keeps the earlier speed and frame-clock settings. Type 1 restores a
        // periodic notify interval and type 2 restores a start/end time window.
        player.setPlaybackSpeed(playbackRate);
        if (mediaPlayer != null) {
            if (mediaPlayer.getVideoFrameClockNotifyType() == 1) {
                this.setVideoFrameClockNotify(mediaPlayer.getVideoFrameClockNotifyMs());
            } else if (mediaPlayer.getVideoFrameClockNotifyType() == 2) {
                this.setVideoFrameTimeClock(mediaPlayer.getmVideoFrameClockNotifyTimeStart(), mediaPlayer.getmVideoFrameClockNotifyTimeEnd());
            }
        }

        try {
            DebugLog.e(buildLogPrefix(), "------jdoe----reprepare resetVideoPath2TargetPlayerType " + oldType + "->" + playerType + " url:" + path);
            // decoderType is updated before the render-view check, so the 200001 info event
            // already carries the new type.
            this.decoderType = playerType;
            // For render view type 1 the UI layer re-prepares, so the path is not set here and
            // prepareAsync is never called.
            if (renderSurfaceHolder != null && renderSurfaceHolder.getRenderView() != null
                    && getRenderViewType(renderSurfaceHolder.getRenderView()) == 1) {
                // 由UI层重新prepare
                if (infoListener != null) {
                    infoListener.onInfo(200001, decoderType);
                }
                return true;
            }
            firstRenderStartMs = 0;
            this.setDataSource2(path);

            // A plain SurfaceHolder takes priority over the render view holder. Exactly one of
            // them is bound before prepareAsync.
            if (this.surfaceHolder != null) {
                this.player.setDisplay(this.surfaceHolder);
            } else if (renderSurfaceHolder != null) {
                renderSurfaceHolder.bindToMediaPlayer(PlayerController.this);
            }
            player.prepareAsync();

            DebugLog.i(buildLogPrefix(), " resetVideoPath2TargetPlayerType " + oldType + "-> " + playerType + " success");
            // The 5/503 info event fires only on a switch from type 2 to type 1.
            if (oldType != playerType && oldType == 2 && playerType == 1) {
                if (infoListener != null) {
                    infoListener.onInfo(5, 503);
                }
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.i(buildLogPrefix(), " resetVideoPath2FFmpeg HW -> SW failed");
            // On failure the listener gets the caller's original error and extra, not the
            // exception.
            return this.errorListener != null ? this.errorListener.onError(error, extra) : true;
        }
    }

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
        // This has a side effect. Once the system player is in use, hardwareDecodeFlag is forced
        // to 0 and stays 0 until something else sets it.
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
        return p2pTask;
    }

    public boolean isStarted () {
        return started;
    }

    /**
     * 获取拉流字节数。
     */
    public long getCachedBytes() {
        // Both cached-data getters return 0 when the native player is not current.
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

    public void updateAudioTimestamp() {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).maybeUpdateAudioTimestamp();
        }
    }

    public IDrmSession getDrmSession() {
        return drmSession;
    }

    public int getHwDecodeMode() {
        // Returns 0 when hardware decoding is off, 1 when it is on, and 2 when it is on with the
        // extended flag.
        return hwDecodeEnabled ? (hwDecodeExtended ? 2 : 1) : 0;
    }

    public float getFloatProperty(int flag, float defValue) {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) player).getPropertyFloat(flag, defValue);
        }

        // defValue is also returned when no native player is present.
        return defValue;
    }

    public int setAudioEffectConfig(byte[] configFileData) {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) player).setWanosAudioEffectConfig(configFileData);
        }

        // -999 signals that no native player was available to take the config.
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
        // On API 14 and later this delegates to getVideoSnapshot, so the -1 and clamping rules
        // there also apply to these arguments.
        if (BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            return getVideoSnapshot(maxWidth, maxHeight);
        }
        PlayerEngine player = this.player;
        if (!(player instanceof ImgoMediaPlayerLib)) {
            return null;
        }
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
        // Clearing the first-render start time makes the next render timing begin from zero.
        this.firstRenderStartMs = 0;
        player.stop();
    }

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
        // Nothing happens unless the platform support check passes. IDs 1 and 2 must also pass
        // their own per-feature check before their state is recorded. Any other ID is forwarded to
        // the native player without being recorded here.
        if (!NetworkInfoHelper.isOppoSupported()) {
            return;
        }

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

        final PlayerEngine player = getCurrentPlayer();
        DebugLog.i(buildLogPrefix(), "enableOppoFunc :" + funcId + "," + enable);
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableOppoFunc(funcId, enable);
        }
    }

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
        // The P2P task is reset and the audio timestamp refreshed before the switch, so the new
        // source does not start under the old task.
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
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).enableFramePTSNotify(enable);
        }
    }

    /**
     * 获取视频快照, 宽高为-1时使用视频宽高, 不超过视频宽高.
     */
    public Bitmap getVideoSnapshot(int wMax, int hMax) {
        // A value of -1 means use the video's own size. After that substitution any other negative
        // value is rejected.
        if (wMax == -1) {
            wMax = this.videoWidth;
        }

        if (hMax == -1) {
            hMax = this.videoHeight;
        }

        if (wMax < 0 || hMax < 0) {
            DebugLog.e(buildLogPrefix(), "jdoe setting video scale w/h is invalid,w:" + wMax + ",h:" + hMax);
            return null;
        }

        // A 0 video size means no frame has been decoded yet, so there is nothing to capture.
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            DebugLog.e(buildLogPrefix(), "jdoe current video w/h is 0");
            return null;
        }

        // The request is clamped to the video size. For example, for a 1920x1080 video, a request
        // of 3840 and -1 gives 1920x1080.
        wMax = wMax < this.videoWidth ? wMax : this.videoWidth;
        hMax = hMax < this.videoHeight ? hMax : this.videoHeight;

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
            // The SurfaceView route needs API 24 or later. Older devices, and render views of any
            // other kind, fall through to the native frame grab below.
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

        PlayerEngine player = this.player;
        if (!(player instanceof ImgoMediaPlayerLib)) {
            return null;
        }
        // getPicture32 fills one int per pixel in ARGB_8888 order. A result of 0 or less means
        // failure.
        int[] pixels = new int[wMax * hMax];
        if (((ImgoMediaPlayerLib) player).getPicture32(wMax, hMax, pixels) <= 0) {
            DebugLog.e(buildLogPrefix(), "jdoe getPicture32 failed ");
            return null;
        }
        return Bitmap.createBitmap(pixels, wMax, hMax, Bitmap.Config.ARGB_8888);
    }

    public String getPlayerTypeName(int index) {
        switch (index) {
            case 0:
                return "NORMAL";
            case 1:
                return "PROXY";
            case 2:
                return "P2PDIRECT";
            default:
                // Any index outside 0 to 2 maps to "NONE".
                return "NONE";
        }
    }

    public void startPlayback() throws IllegalStateException {
        this.player.start();
    }

    public void startRecording(String videoPathTs) throws IOException,
            IllegalArgumentException, IllegalStateException {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).startRecordVideo(videoPathTs);
        }
    }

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
        return (int) (this.player.getDuration());
    }

    public void setAudioStreamType(int streamtype) {
        this.player.setAudioStreamType(streamtype);
    }

    /**
     * 在UI线程上回调 errorDelegate.
     */
    public void notifyVideoSizeChanged(final int width, final int height) {
        // The callback runs later on the UI thread and reads the player field at that point, so it
        // sees the player current when it runs, not when it was posted. The size is passed through
        // errorDelegate.onError as its two int arguments.
        ThreadUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        return this.player.getVideoWidth();
    }

    /**
     * drm license is ready for video process.
     *
     * @param index drm stream index
     */
    public void setDrmLicensePrepared2(int index) {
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
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setPlaybackStep(step);
        }
    }

    public void setReservedFlag(boolean on) {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Player state is reset even if release was never called.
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
       // 1 turns frame PTS notification on and 0 turns it off, set through the property interface.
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
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            // Intervals of 0 or less are ignored, which leaves any earlier interval in place.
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
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) player).setWanosAudioEffectChoice(type);
        }
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void setStreamTypeValue(int streamType) {
        this.fastMode = streamType;
    }

    /**
     * 重置部分Player信息.
     *
     * @return 是否释放成功.
     */
    public boolean resetPlayer() {
        // The saved resume position is cleared first, so a later path reset starts from 0 unless a
        // frame renders again.
        this.bufferPercent = 0;

        this.resetAll();

        int extra;
        try {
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
        List<MgtvDrmParams.DrmInfo> drmInfoList = this.drmInfoList;
        // Only the first DRM entry is checked. Type "20" needs the DRM native library loaded.
        // Without it, error 400802/400299 goes to errorDelegate and prepare is skipped.
        if (drmInfoList != null && drmInfoList.size() > 0
                && String.valueOf(20).equals(this.drmInfoList.get(0).drmType)
                && !ImgoLibLoader.getInstance().isMgtvDrmLibLoaded()) {
            if (this.errorDelegate != null) {
                this.errorDelegate.onError(this.player, 400802, 400299);
            }
            return;
        }

        player.prepareAsync();
    }

    /**
     * 获取P2P模式
     */
    public int getP2pMode() {
        return p2pMode;
    }

    public boolean isProxyRequired() {
        // An audio URL or a forced flag makes the proxy required.
        return isAudioUrl(this.currentPath) || this.proxyForced;
    }

    public int getCurrentPosition() {
        return (int)(this.player.getCurrentPosition());
    }

    public void release() {
        // State is reset before the engine itself is released.
        resetAll();
        player.release();
    }

    /**
     * 是否完成初始化.
     *
     * @return
     */
    public boolean isInitialized() {
        return initialized;
    }

    public String getMediaInfo2() {
        return this.cdnHost;
    }

    public int getBufferingPercent() {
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
        return this.player.getBufferedPositionMs();
    }

    public boolean isPlayerTypeChanged() {
        // Type 1 is the starting decoder type, so any other value counts as changed.
        return this.decoderType != 1;
    }

    public int getPlayerType() {
        return this.decoderType;
    }

    /**
     * 获取测速
     *
     * @return tcp下载速度
     */
    public int getTcpDownloadSpeed2() {
        final PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            return (int) (((ImgoMediaPlayerLib) player).getTcpDownloadSpeed());
        }

        // Falls back to the last cached speed when the native player is not the current one.
        return this.cachedTcpSpeed;
    }

    public float getPlaybackSpeed() {
        return this.player.getPlaybackSpeed();
    }

    public int getBitrateWindow() {
        return this.p2pCount;
    }

    /**
     * 播放器实例.
     */
    public PlayerEngine getPlayer() {
        return player;
    }
}
