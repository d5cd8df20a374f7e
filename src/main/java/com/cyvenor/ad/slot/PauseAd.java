/*
 * Controls the pause-screen ad slot: show rebinds player callbacks, then hands the whole VAST ad
 * list to the player's checkAdList, returning false when no player is attached.
 */
package com.cyvenor.ad.slot;

import com.teltenix.model.VASTAd;
import com.cyvenor.ad.controller.AdPlayerController;

import java.util.List;

/**
 * 暂停广告控制器
 */
public class PauseAd extends AdPlayerController<VASTAd> {
    public PauseAd() {
        this("pause");
    }

    public PauseAd(String type) {
        super(type);
    }

    public boolean show(List<VASTAd> data) {
        if (player != null) {
            bindPlayerCallbacks();
            return player.checkAdList(data);
        }
        return false;
    }

}
