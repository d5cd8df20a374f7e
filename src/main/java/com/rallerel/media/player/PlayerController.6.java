package com.rallerel.media.player;
import android.media.MediaCrypto;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.NumericUtil;

import java.io.IOException;
import java.security.InvalidParameterException;

public class PlayerController {

    private static final String logTag;

    private PlayerEngine player = null;

    private int decoderType = 1;
    private int errorCount = 0;

    private String sourceUrl;
    private String currentPath;
    /**
     * Microseconds, parsed to int when a P2P switch source is built.
     */
    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";

    private SurfaceHolder surfaceHolder = null;
    private IMgtvRenderView.ISurfaceHolder renderSurfaceHolder = null;

    private MgtvMediaPlayer mediaPlayer;
    private MgtvPlayerListener.OnPreparedListener preparedListener;
    private MgtvPlayerListener.OnErrorListener errorListener;
    private MgtvPlayerListener.OnCompletionListener completionListener;
    private MgtvPlayerListener.OnInfoListener infoListener;
    private MgtvPlayerListener.OnInfoStringListener infoStringListener;
    private MgtvPlayerListener.OnSeekCompleteListener onSeekCompleteListener;
    private MgtvPlayerListener.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MgtvPlayerListener.OnSwitchSourceListener onSwitchSourceListener;
    private MgtvPlayerListener.OnRecordVideoListener onRecordVideoListener;
    private MgtvPlayerListener.OnBufferingUpdateListener bufferingUpdateListener;
    private MgtvPlayerListener.OnBufferingTimeoutListener bufferingTimeoutListener;
    private MgtvPlayerListener.OnWarningListener warningListener;
    private MgtvPlayerListener.OnGetFrameImageListener frameImageListener;
    private MgtvPlayerListener.OnPlayerEventListener playerEventListener;
    private MgtvPlayerListener.OnSourceNetHandledListener sourceNetListener;
    private MgtvPlayerListener.OnSourceFlowHandledListener sourceFlowListener;

    private int videoWidth;
    private int videoHeight;
    private IP2pTask p2pTask = null;
    private IP2pTask backupP2pTask = null; // task of the source being switched to

    private int bufferingState2 = 0;
    private String logThreadName = "chodison";
    private String flowTsFlag = "";
    private boolean codecFlushRecreate = false;
    private boolean drmEnabled = false;
    private boolean hwAccelerated = false;
    private boolean cbcsDrmFlag = false;
    private boolean prepared = false;
    private boolean hwDecodeEnabled = false;

    private MgtvPlayerDataSource dataSource;

    private boolean isFirstRenderDone = false;
    private int bufferPercent = 0; // seek position applied once prepared
    private IMGTVMediaDataSource backupMediaDataSource;

    private ReportParams reportParams;

    private IDrmSession drmSession;
    private int p2pCount = 0;

    private PlayerEngine.EngineErrorListener errorDelegate;
    private PlayerEngine.EngineInfoListener infoDelegate;
    private PlayerEngine.EngineInfoStringListener errorCallback;

    private boolean customProtocolDisabled = false;

    /**
     * Only two config keys are recognised. Any other key is logged as an error and its value is
     * ignored.
     */
    public void setConfig(int arg_type, String arg_svalue) {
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
     * Has no effect unless the current engine is ImgoMediaPlayerLib.
     */
    public void setVideoFrameTimeClock(long videoFrameTimeClockNotifyU, long videoFrameTimeClockNotifyPts) {
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).setVideoFrameTimeClockNotify(videoFrameTimeClockNotifyU, videoFrameTimeClockNotifyPts);
        }
    }

    /**
     * Has no effect unless the current engine is ImgoMediaPlayerLib.
     */
    public void setDrmLicense(MediaCrypto mediaCrypto) {
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).setDrmLicensePrepared(mediaCrypto);
        }
    }

    /**
     * Replaces the source of the running playback. Only engine 2 on the native player may switch
     * through a P2P data source; every other case switches by URL.
     */
    public void switchSource(int engine, String strUrl, IP2pTask task, String fallbackUrl, int switchType, int timeout1, int timeout2) throws IOException, IllegalArgumentException, IllegalStateException {
        resetP2pTask();
        updateAudioTimestamp();
        this.p2pCount = mapDecoderType(engine);
        // This is only the pending task. It becomes p2pTask when the engine reports the switch
        // through the callbacks set in setOnSwitchSourceListener.
        this.backupP2pTask = task; // update p2p task
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib && engine == 2) {
            // A task unknown to P2pMgr cannot feed a direct data source, so p2pCount is forced to
            // 3 and the switch falls through to a plain URL switch with strUrl.
            if (task == null || !P2pMgr.isTaskExist(task)) { // task local not exists
                p2pCount = 3;
            } else {
                // The timeout fields are microsecond strings: "5000000" is 5 s to connect,
                // "10000000" is 10 s to receive data.
                MGTVP2pDirectMediaDataSource.Config config = new MGTVP2pDirectMediaDataSource.Config()
                        .setConnectTimeOutUs(NumericUtil.parseInt(connectTimeout))
                        .setReciveDataTimeOutUs(NumericUtil.parseInt(dataTimeout));
                backupMediaDataSource = new MGTVP2pDirectMediaDataSource(this, strUrl, engine, task.getImgoTask(), config);
                backupMediaDataSource.setLogTag("switch");
                ((ImgoMediaPlayerLib)player).switchVideoSource(backupMediaDataSource, strUrl, switchType, timeout1, timeout2);
                // Returning here skips the URL switch below, so the engine gets only the P2P data
                // source.
                return;
            }
        }
        // The fallback URL is used only for engine 1 and only when it is non-empty. Any other
        // engine always gets strUrl.
        if (engine == 1 && !StringUtil.isEmpty(fallbackUrl)) {
            this.player.switchVideoSource(fallbackUrl, switchType, timeout1, timeout2);
        } else {
            this.player.switchVideoSource(strUrl, switchType, timeout1, timeout2);
        }
    }

    public void setSourceInfo(int engine, String fallbackUrl, String url) {
        this.sourceUrl = fallbackUrl;
        this.currentPath = url;
        setP2pMode(engine);
    }

    /**
     * Before the first render is done, every seek also sets hwDecodeEnabled.
     */
    public void seekTo2(int nMsec, boolean autoPlay) throws IllegalStateException {
        if (!isFirstRenderDone) {
            hwDecodeEnabled = true;
        }
        PlayerEngine player = getCurrentPlayer();
        if (player instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib)player).seekTo(nMsec, autoPlay?1:0);
        } else {
            // Other engines take no auto-play flag, so autoPlay is ignored for them.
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
     * The engine gets the holder before it is stored here. If the engine throws, the stored holder
     * stays unchanged.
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
     * A null session clears the field without any unbind call.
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
     * The holder is stored before the null check, so passing null both clears it and detaches the
     * display.
     */
    public void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder surfaceHolder, int rotate) {
        DebugLog.i(buildLogPrefix(), "setSurfaceHolder in. holder:" + surfaceHolder + ",newKey:" + rotate);
        renderSurfaceHolder = surfaceHolder;
        if (surfaceHolder == null) {
            setDisplay((SurfaceHolder) null);
            return;
        }
        // A rotate of 0 or below uses the plain bind with no rotation.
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
     * Marks the source as CBCS DRM and forces P2P mode 3 before the path is handed to
     * setDataSource2.
     */
    public void setDataSource3(MgtvPlayerDataSource dataSource) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        cbcsDrmFlag = true;
        this.dataSource = dataSource;
        setP2pMode(3);
        setDataSource2(dataSource.getPath());
    }

    /**
     * Each listener setter below dereferences player, so the engine must exist before any listener
     * is set.
     */
    public void setOnBufferingTimeoutListener(final MgtvPlayerListener.OnBufferingTimeoutListener listener) {
        this.bufferingTimeoutListener = listener;
        player.setOnBufferingTimeoutListener(new PlayerEngine.EngineBufferingTimeoutListener() {
            @Override
            public boolean onBufferingTimeout(PlayerEngine mp, int what, int extra) {
                // When a listener exists, the player is stopped before it is notified, and the
                // listener's result is returned. With no listener the player keeps running and
                // true is returned.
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

    public void setOnErrorListener(final MgtvPlayerListener.OnErrorListener listener) {
        this.errorListener = listener;
        // Registers the shared errorDelegate rather than a new wrapper. It must be assigned before
        // this call, or the engine receives null.
        player.setOnErrorListener(errorDelegate);
    }

    public void setOnGetFrameImageListener(final MgtvPlayerListener.OnGetFrameImageListener listener) {
        frameImageListener = listener;
    }

    public void setOnInfoListener(final MgtvPlayerListener.OnInfoListener listener) {
        this.infoListener = listener;
        player.setOnInfoListener(infoDelegate);
    }

    public void setOnInfoStringListener(final MgtvPlayerListener.OnInfoStringListener listener) {
        this.infoStringListener = listener;
        // Registers errorCallback, the shared info-string delegate, despite its name.
        player.setOnInfoStringListener(errorCallback);
    }

    public void setOnPlayerEventListener(MgtvPlayerListener.OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setOnPreparedListener(final MgtvPlayerListener.OnPreparedListener listener) {
        this.preparedListener = listener;
        player.setOnPreparedListener(new PlayerEngine.EnginePreparedListener() {
            @Override
            public void onPrepared(PlayerEngine mp) {
                // Set before the pending seek so that seekTo sees the player as prepared.
                prepared = true;
                if (bufferPercent > 0) {
                    try {
                        seekTo(bufferPercent);
                    } catch (IllegalStateException ee) {}
                }
                // Cleared even after a failed seek, so a stored position is applied at most once.
                bufferPercent = 0;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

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
     * Only stored. This setter does not register anything with the engine.
     */
    public void setOnSourceFlowHandledListener(MgtvPlayerListener.OnSourceFlowHandledListener listener) {sourceFlowListener = listener;}

    public void setOnSourceNetHandledListener(MgtvPlayerListener.OnSourceNetHandledListener listener) {sourceNetListener = listener;}

    public void setOnSwitchSourceListener(final MgtvPlayerListener.OnSwitchSourceListener listener) {
        onSwitchSourceListener = listener;
        player.setOnSwitchSourceListener(new PlayerEngine.EngineSwitchSourceListener() {
            @Override
            public void onSwitchSourceInfo(PlayerEngine mp, String url, int what, int extra) {
                // An info event with what == 2 already promotes the pending task. backupP2pTask is
                // not cleared afterwards, so a later event can promote the same task again.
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
                // A completion with what == 0 promotes the pending task. Other codes keep the old
                // task.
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
                // A failed switch leaves p2pTask unchanged.
                if (onSwitchSourceListener != null) {
                    DebugLog.d(buildLogPrefix(), "switch video source failed (" + what + "," + extra + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceFailed(url, what, extra);
                }
            }
        });
    }

    public void setOnVideoSizeChangedListener(final MgtvPlayerListener.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
        player.setOnVideoSizeChangedListener(new PlayerEngine.EngineVideoSizeListener() {
            @Override
            public void onVideoSizeChanged(PlayerEngine mp, int width, int height, int sar_num, int sar_den) {
                // The size is cached even when no listener is set. The sample aspect ratio is not
                // passed on to the listener.
                videoWidth = width;
                videoHeight = height;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    /**
     * Only stored. This setter does not register anything with the engine.
     */
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener listener) {
        warningListener = listener;
    }

    public void setReportParams(ReportParams params) {
        reportParams = params;
    }

}
