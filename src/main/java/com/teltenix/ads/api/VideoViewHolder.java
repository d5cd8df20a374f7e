/*
 * Holds an IVideoView weakly so ad code can read render state and size and set frame and playback
 * listeners without keeping the view alive. Each method checks the reference first and does
 * nothing, returns false or returns 0 once the view is gone. isReady, updatePts, getPlayerWidth
 * and getPlayerHeight only delegate to the earlier methods.
 */
package com.teltenix.ads.api;

import com.rallerel.media.widget.IVideoView;

import java.lang.ref.WeakReference;

public class VideoViewHolder {

    public WeakReference<IVideoView> videoViewRef;


    /**
     * The argument is the view itself, wrapped here. The public field can later be replaced or
     * nulled by callers, which is why every method checks it.
     */
    public VideoViewHolder(IVideoView videoViewRef){
        this.videoViewRef=new WeakReference<>(videoViewRef);

    }

    public void setFrameClockNotifyMs(long ms) {
        if (videoViewRef != null && videoViewRef.get() != null) {
            // The long is narrowed to int, so values above Integer.MAX_VALUE wrap; for example
            // 3,000,000,000 ms becomes negative.
            videoViewRef.get().setVideoFrameClockNotifyMs((int) ms);
        }
    }
    public void setFrameListener(IVideoView.OnFrameListener frameListener) {
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoViewRef.get().setOnFrameListener(frameListener);
        }
    }

    public boolean isRendered2() {
        if (videoViewRef != null && videoViewRef.get() != null) {
            return videoViewRef.get().isRendered();
        }
        return false;
    }

    public void setAVPlayListener(IVideoView.OnAVPlayListener listener) {
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoViewRef.get().setOnAVPlayListener(listener);
        }
    }

    public int getRenderWidth() {
        if (videoViewRef != null && videoViewRef.get() != null) {
            // Width and height come from the view's render view, not from the video's own
            // dimensions.
            return videoViewRef.get().getRenderView().getWidth();
        }
        return 0;
    }

    public int getRenderHeight() {
        if (videoViewRef != null && videoViewRef.get() != null) {
            return videoViewRef.get().getRenderView().getHeight();
        }
        return 0;
    }

    /** Whether the content's video has rendered its first frame. */
    public boolean isReady() {
        // Reports false once the view has been collected.
        return isRendered2();
    }

    /** Asks the video view to report the frame clock at this pts (ms). */
    public void updatePts(long ptsMs) {
        setFrameClockNotifyMs(ptsMs);
    }

    public int getPlayerWidth() {
        return getRenderWidth();
    }

    public int getPlayerHeight() {
        return getRenderHeight();
    }

}
