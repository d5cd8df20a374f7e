/*
 * Controls an inline banner slot by wrapping the inherited player. It exposes the player's
 * container view, its readiness, and whether the loaded VAST channel ad has impressions, and it
 * forwards clicks, resumes and replays to that player. Every accessor checks player for null
 * first, so calls made before a player is attached return null or false instead of throwing.
 */
package com.cyvenor.ad.slot;

import android.view.View;

import com.teltenix.model.VASTChannelAd;
import com.cyvenor.ad.channel.ChannelAdRender;
import com.cyvenor.ad.controller.AdPlayerController;

/**
 * 通用内流广告
 */
public class BannerAd extends AdPlayerController<VASTChannelAd> {


    public BannerAd() {
        // The no-argument form fixes the slot type to "banner", which is handed up to the shared
        // controller.
        this("banner");
    }

    public BannerAd(String type) {
        super(type);
    }

    @Override
    public void onDataLoaded(VASTChannelAd ad) {

    }

    /**
     * 返回当前渲染控件
     *
     * @return {@link View}
     */
    public View getView() {
        if (player != null) {
            return player.getContainer();
        }
        return null;
    }

    /**
     * 当前控件是否已准备好
     */
    public boolean isReady() {
        if (player != null) {
            return player.isSpecialPlayer();
        }
        return false;
    }

    /**
     * 动态广告是否有展示监测数据
     */
    public boolean hasImpressions() {
        if (player != null && player.getAd() instanceof VASTChannelAd) {
            return ((VASTChannelAd) player.getAd()).hasFireImpressions();
        }
        return false;
    }

    @Override
    public void destroy() {
        if (player instanceof ChannelAdRender) {
            ((ChannelAdRender) player).resumeOrStart();
        }
    }

    @Override
    public void onAdClicked() {
        if (player != null) {
            player.onPlayerStart();
        }
    }

    /**
     * Only a ChannelAdRender player is asked to play; any other player type is ignored.
     */
    public void resumeAd() {
        if (player instanceof ChannelAdRender) {
            ((ChannelAdRender) player).playWithFallback();
        }
    }

    @Override
    public void onAdReplay() {
        super.onAdReplay();
        // After the base replay handling, the event listener is told to reset, provided one has
        // been set.
        if (eventListener != null) {
            eventListener.onAdReset();
        }
    }
}
