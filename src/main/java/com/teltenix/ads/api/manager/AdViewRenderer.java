package com.teltenix.ads.api.manager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.ad.view.ExpandableVideoPlayer;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.mode.PlayerAdMode;
import com.teltenix.model.VASTAd;
import com.teltenix.model.WebAdData;
import com.teltenix.platform.AdPlayer;

import java.lang.ref.WeakReference;

/**
 * Renders the part of a player ad the slots do not: the interactive page of an interactive ad,
 * laid over the content. While that page shows, the mode sends the ad's play events to it.
 */
public class AdViewRenderer {
    private final WeakReference<Context> contextRef;
    private final ViewGroup parent;
    private final PlayerAdMode mode;
    private ExpandableVideoPlayer page;
    private VASTAd ad;

    public AdViewRenderer(Context context, ViewGroup parent, PlayerAdMode mode, AdPlayer platform, AdContainer container) {
        this.contextRef = new WeakReference<>(context);
        this.parent = parent;
        this.mode = mode;
    }

    /** Shows the ad's interactive page, if it is an interactive ad; other ads need nothing. */
    public void render(VASTAd vastAd) {
        this.ad = vastAd;
        Context context = contextRef.get();
        if (vastAd == null || !vastAd.isInteractAd() || context == null || parent == null) {
            return;
        }
        removePage();
        page = new ExpandableVideoPlayer(context);
        page.init(context);
        page.setData(new WebAdData().setVastAd(vastAd));
        if (page.getView() != null) {
            parent.addView(page.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.start();
            if (mode != null) {
                mode.onAdShow();
            }
        }
    }

    public VASTAd getAd() {
        return ad;
    }

    public boolean isShowing() {
        return page != null;
    }

    /** The ad's end or error takes the page down; pause and resume reach the page's player. */
    public void dispatchEvent(AdPlayEvent event, String extra) {
        if (page == null) {
            return;
        }
        if (AdPlayEvent.AD_PLAY_END.equals(event) || AdPlayEvent.AD_PLAY_ERROR.equals(event)) {
            removePage();
            if (mode != null) {
                mode.onAdHide();
            }
        } else if (AdPlayEvent.PAUSE.equals(event)) {
            page.pause();
        } else if (AdPlayEvent.RESUME.equals(event)) {
            page.resume();
        }
    }

    private void removePage() {
        if (page != null) {
            if (page.getView() != null && page.getView().getParent() == parent) {
                parent.removeView(page.getView());
            }
            page.destroy();
            page = null;
        }
    }

    public void release() {
        removePage();
        ad = null;
    }
}
