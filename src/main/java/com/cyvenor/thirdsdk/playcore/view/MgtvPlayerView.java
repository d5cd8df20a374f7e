package com.cyvenor.thirdsdk.playcore.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The content player's view: the video, the ad layer over it (the pre-roll and its controls)
 * and the host's control layer on top.
 */
public class MgtvPlayerView extends FrameLayout {
    private ImgoPlayerView videoPlayer;
    private FrameLayout adLayout;
    private FrameLayout adControlLayout;
    private FrameLayout controlLayout;
    private String from;

    public MgtvPlayerView(Context context) {
        super(context);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /** Builds the layers once. */
    public void init() {
        if (videoPlayer != null) {
            return;
        }
        videoPlayer = new ImgoPlayerView(getContext());
        adLayout = new FrameLayout(getContext());
        adControlLayout = new FrameLayout(getContext());
        controlLayout = new FrameLayout(getContext());
        LayoutParams full = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoPlayer, full);
        addView(adLayout, new LayoutParams(full));
        addView(adControlLayout, new LayoutParams(full));
        addView(controlLayout, new LayoutParams(full));
    }

    public ImgoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public FrameLayout getAdLayout() {
        return adLayout;
    }

    public FrameLayout getAdControlFrameLayout() {
        return adControlLayout;
    }

    public ViewGroup getControlLayout() {
        return controlLayout;
    }

    /** Sets the video up for a new play (fills the view, default aspect). */
    public void configPlayer() {
        if (videoPlayer != null) {
            videoPlayer.setAspectRatio(0);
        }
    }

    /** Shows the video layer (after a local file was chosen). */
    public void showRenderView() {
        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }
}
