/*
 * Pre-roll video player that shows a cover image over the video until playback begins. It replaces
 * the parent's initPlayer to build a FrameLayout holding the video view with the cover stacked
 * above it, and it wires the same player callbacks. The cover is hidden when playback starts or
 * when the player reports info code 900. loadUrl adds cover loading to the parent's path setup and
 * takes the cover URL from adData. The container, not the video view, is what getView returns and
 * what stops and releases the player when it is detached.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.ads.api.render.MySimpleDraweeView;

public class PreRollCoverVideoPlayer extends PreRollVideoPlayer {

    /**
     * The container holds both the video view and the cover, and it is the view handed to the
     * host.
     */
    private FrameLayout container;



    @Override
    public void initPlayer(Context context) {
        // super.initPlayer is not called, so every listener the parent sets is declared again
        // here; a change to the parent's initPlayer does not carry over.
        SourceKitLogger.d("VideoPlayerCoverCore", "PreRollVideoAd initPlayer");
        container = new FrameLayout(context);
        coverImage = new MySimpleDraweeView(context);
        videoView = new MgtvVideoView(context, 1, true, true);
        videoView.setDisableAudioFocus(true);
        videoView.setReportParams(new ReportParams().setVideoType(ReportParams.VideoType.AD_PRE));
        videoView.setOnCompletionListener(new IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCoverCore", "onCompletion");
                // The tick is stopped before onComplete so that no progress event follows
                // completion.
                PreRollCoverVideoPlayer.this.cancelCheck();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        videoView.setOnErrorListener(new IVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCoverCore", "onError " + what +" " + extra);
                if (listener != null) {
                    listener.onError(adUrl, what, "" + extra);
                }
                return false;
            }
        });
        videoView.setOnInfoListener(new IVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                SourceKitLogger.d("VideoPlayerCoverCore", "onInfo " + what + " " + extra);
                // Info code 900 counts as the ad being shown: the timeout is cancelled, the first
                // tick is queued for 300 ms and the cover is hidden.
                if (900 == what) {
                    cancelProgress();
                    scheduleCheck(300L);
                    if (listener != null) {
                        listener.onShown();
                    }
                    ViewUtil.setVisibility(coverImage,View.GONE);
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
                // The cover is also hidden on start, whichever of the two callbacks arrives first.
                ViewUtil.setVisibility(coverImage,View.GONE);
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

        // The detach listener sits on the container, so removing the whole ad unit tears down the
        // player.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SourceKitLogger.d("VideoPlayerCoverCore", "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SourceKitLogger.d("VideoPlayerCoverCore", "onViewDetachedFromWindow");
                if (videoView != null) {
                    try {
                        // The video view is taken out of the container before stop and release;
                        // any throwable from these calls is ignored.
                        ViewUtil.removeView(container, videoView);
                        videoView.stop();
                        videoView.release();
                    } catch (Throwable throwable) {

                    }
                }
            }
        });

        ViewUtil.addView(container, videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The cover is added after the video view so that it draws on top until it is hidden.
        ViewUtil.addView(container, coverImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public boolean loadUrl(String url) {
        // The parent sets the video path. adData is read without a null check, so setAdData must
        // be called before loadUrl.
        super.loadUrl(url);
        coverUrl = adData.getCoverUrl();
        // loadCover does nothing when the ad has no cover URL.
        loadCover();
        return true;
    }
}
