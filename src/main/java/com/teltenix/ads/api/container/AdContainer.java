/*
 * Holds what an ad display needs around a host view group: the parent view the ads go into, the ad
 * mode and adapter passed to the constructor, a tag, a listener holder and a screen mode string.
 * The constructor keeps only the parent group, mode and adapter. Event dispatch, pause and resume
 * do nothing here, so subclasses supply that behaviour.
 */
package com.teltenix.ads.api.container;

import android.content.Context;
import android.view.ViewGroup;

import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.VideoViewHolder;
import com.teltenix.ads.api.mode.BaseAdMode;
import com.teltenix.platform.AdPlayer;

/**
 * 广告容器
 */
public class AdContainer {
    private String tag;
    /**
     * Never assigned in this class, so setInteractTouch has an effect only when a subclass sets
     * it.
     */
    protected ContainerLayout containerLayout;
    VideoViewHolder adListener;
    protected BaseAdMode adMode;
    protected ViewGroup parentGroup;
    protected AdPlayerAdapter listener;
    /**
     * Defaults to "2", which is half screen by the setter's doc.
     */
    private String screenMode = "2";

    public AdContainer(Context context, BaseAdMode adMode, AdPlayer platform, AdPlayerAdapter listener, ViewGroup videoContainer) {
        this.parentGroup = videoContainer;
        this.adMode = adMode;
        this.listener = listener;
    }

    public VideoViewHolder getAdListener() {
        return adListener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAdListener(VideoViewHolder adListener) {
        this.adListener = adListener;
    }

    public AdPlayerAdapter getListener() {
        return listener;
    }

    /**
     * Returns the same field as getViewParent.
     */
    public ViewGroup getParentGroup() {
        return parentGroup;
    }

    /** The view the ads are laid over (the content's video parent). */
    public ViewGroup getViewParent() {
        return parentGroup;
    }

    /** "1" full screen, "2" half screen. */
    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public String getScreenMode() {
        return screenMode;
    }

    /**
     * 设置交互
     * @param isInteractTouch 是否交互
     */
    public void setInteractTouch(boolean isInteractTouch) {
        // Does nothing while no layout has been assigned.
        if (containerLayout != null) {
            containerLayout.setInteractTouch(isInteractTouch);
        }
    }
    /**
     * 广告事件分发
     */
    public void dispatchEvent(AdPlayEvent event, String msg) {
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
