/*
 * Plays a pre-roll video ad in a MgtvVideoView and turns its callbacks into AdEventListener
 * events. loadUrl sets the video path, and start both arms the base timeout and starts playback.
 * Info code 900 from the player counts as the first frame shown: it cancels the timeout and begins
 * a tick that reports position and duration every 500 ms until completion, pause or release.
 * Detaching the view from its window stops and releases the player.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.view.View;

import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;
import com.renvivel.mgutil.SourceKitLogger;

public class PreRollVideoPlayer extends AbstractAdPlayer {

    /**
     * Protected so that PreRollCoverVideoPlayer can build its own view and reuse the rest of this
     * class.
     */
    protected MgtvVideoView videoView;


    @Override
    public void initPlayer(Context context) {
        SourceKitLogger.d("VideoPlayerCore", "PreRollVideoAd initPlayer");
        videoView = new MgtvVideoView(context, 1, true, true);
        videoView.setDisableAudioFocus(true);
        videoView.setReportParams(new ReportParams().setVideoType(ReportParams.VideoType.AD_PRE));
        videoView.setOnCompletionListener(new IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCore", "onCompletion");
                // The tick is stopped before onComplete so that no progress event follows
                // completion.
                PreRollVideoPlayer.this.cancelCheck();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        videoView.setOnErrorListener(new IVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCore", "onError " + what +" " + extra);
                if (listener != null) {
                    // The player's what value becomes the error code and its extra value becomes
                    // the message string.
                    listener.onError(adUrl, what, "" + extra);
                }
                return false;
            }
        });
        videoView.setOnInfoListener(new IVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCore", "onInfo " + what + " " + extra);
                // Info code 900 counts as the ad being shown: the timeout is cancelled and the
                // first tick is queued for 300 ms.
                if (900 == what) {
                    cancelProgress();
                    scheduleCheck(300L);
                    if (listener != null) {
                        listener.onShown();
                    }
                }
                return false;
            }
        });

        videoView.setOnPauseListener(new IVideoView.OnPauseListener() {
            @Override
            public void onPause() {
                if (listener != null) {
                    listener.onPaused();
                }
            }
        });

        videoView.setOnPreparedListener(new IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });

        videoView.setOnStartListener(new IVideoView.OnStartListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStarted();
                }
            }
        });

        videoView.setOnVideoSizeChangedListener(new IVideoView.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        videoView.setOnUpdateStatusListener(new IVideoView.OnUpdateStatusListener() {
            @Override
            public void onUpdateStatus() {
                if (listener != null && videoView != null) {
                    listener.onStatusUpdate(videoView.isPlaying(), videoView.isPrepared(), videoView.isCompletion());
                }
            }
        });

        videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SourceKitLogger.d("VideoPlayerCore", "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SourceKitLogger.d("VideoPlayerCore", "onViewDetachedFromWindow");
                // stop and release run when the view leaves its window; any throwable from them is
                // ignored, so it does not propagate out of the detach callback.
                if (videoView != null) {
                    try {
                        videoView.stop();
                        videoView.release();
                    } catch (Throwable throwable) {

                    }
                }
            }
        });
    }

    @Override
    public boolean loadUrl(String url) {
        super.loadUrl(url);
        // If initPlayer has not run yet, the URL is only recorded and no path is set.
        if (videoView != null) {
            videoView.setVideoPath(url);
        }
        return true;
    }


    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public int getDuration() {
        // Uses the player's duration when the view exists, and falls back to maxCount otherwise.
        if (videoView != null) {
            return videoView.getDuration();
        }
        return maxCount;
    }

    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void start() {
        // super.start arms the 5100 ms timeout. If info code 900 does not arrive in time, the
        // listener gets onTimeout with 206000.
        super.start();
        if (videoView != null) {
            videoView.start();
        }

    }

    @Override
    protected void onTick() {
        // Unlike ImagePlayer there is no end check here; ticking goes on every 500 ms until
        // cancelCheck runs on completion, pause or release.
        if (listener != null) {
            listener.onProgress(getCurrentPosition(), getDuration());
        }
        scheduleCheck(500L);
    }

    @Override
    public boolean isReady() {
        if (videoView != null) {
            videoView.isPlaying();
        }
        return super.isReady();
    }

    @Override
    public void pause() {
        // The tick is cancelled before the view pauses, so a paused video sends no progress.
        super.pause();
        SourceKitLogger.d("VideoPlayerCore", "pause");
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        // The tick is queued again after 500 ms, and start on the view continues playback.
        super.resume();
        SourceKitLogger.d("VideoPlayerCore", "resume");
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void stop() {
        // Clears active and stops the view; any queued tick stays queued until release.
        super.stop();
        SourceKitLogger.d("VideoPlayerCore", "stop");
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    public void release() {
        // The timers are cleared before the view is released, so no tick reaches a released
        // player.
        super.release();
        SourceKitLogger.d("VideoPlayerCore", "release");
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Muting sets both channels to volume 0, and unmuting sets them back to full volume 1.0.
        if (isMuted) {
            if (videoView != null) {
                videoView.setVolume(0, 0);
            }
        } else {
            if (videoView != null) {
                videoView.setVolume(1.0f, 1.0f);
            }
        }
    }

    public void setAspectRatio(int aspectRatio) {
        if (videoView != null) {
            videoView.setAspectRatio(aspectRatio);
        }
    }

}
