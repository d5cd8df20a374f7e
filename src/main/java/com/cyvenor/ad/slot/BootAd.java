/*
 * Controls the boot-time ad slot for a BootAdBean. On replay it tells the listener to reset. At
 * the end of playback it reports the show and the end to the tracker before passing the end event
 * on. Overlay views reach the player only when it is a BootAdRender; other players ignore them.
 */
package com.cyvenor.ad.slot;

import android.view.View;

import com.teltenix.net.bean.BootAdBean;
import com.cyvenor.ad.boot.BootAdRender;
import com.cyvenor.ad.controller.AdPlayerController;

/**
 * 开机广告
 */
public class BootAd extends AdPlayerController<BootAdBean> {

    public BootAd() {
        this("boot");
    }

    public BootAd(String type) {
        super(type);
    }

    @Override
    public void onAdReplay() {
        super.onAdReplay();
        if (eventListener != null) {
            eventListener.onAdReset();
        }
    }


    @Override
    public void onPlayEnd() {
        // The show is tracked with the player's current ad before the end event, and the end is
        // still recorded when no player is attached.
        if (tracker != null) {
            if (player != null) {
                tracker.trackAdShow(player.getAd());
            }
            tracker.trackAdEnd();
        }
        if (eventListener != null) {
            eventListener.onPlayEnd();
        }
    }

    public void addOverlay(View overlay) {
        if (player instanceof BootAdRender) {
            ((BootAdRender) player).setCoverView(overlay);
        }
    }

    public void removeOverlay(View overlay) {
        if (player instanceof BootAdRender) {
            ((BootAdRender) player).setLargeLogView(overlay);
        }
    }

}
