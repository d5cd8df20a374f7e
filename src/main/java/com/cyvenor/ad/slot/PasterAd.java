/*
 * Plays a sequence of VAST ads through one player, advancing by index. preload stores the list and
 * resets the index, and showAd always shows the entry at currentIndex. Errors and replays call
 * playNext, which moves to the next entry, subtracts the finished ad's duration from the slot's
 * running totals and pushes those totals to the base controller. It calls finish when the list
 * runs out, the last ad was interactive, or an entry is null. onSizeChanged reports the whole
 * slot's remaining seconds to the ad listener.
 */
package com.cyvenor.ad.slot;

import android.content.Context;

import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;
import com.cyvenor.ad.render.vast.VastFloatAdView;
import com.cyvenor.ad.controller.AdPlayerController;

import java.util.List;

public class PasterAd extends AdPlayerController<VASTAd> {
    private List<VASTAd> ads;
    private int currentIndex;
    private int lastRemain = 0;
    private AdWidgetInfo progressInfo;

    private AdInfo adData;

    public PasterAd() {
        this("paster");
    }

    public PasterAd(String type) {
        super(type);
    }

    @Override
    public void onDataLoaded(VASTAd data) {
        showOverlay(data);
    }

    public void setAdData(AdInfo adData) {
        this.adData = adData;
        if (adData != null) {
            // totalDuration is taken from getLayoutMode and playDuration from getPlayCount;
            // playNext lowers both by each finished ad's duration.
            totalDuration = adData.getLayoutMode();
            playDuration = this.adData.getPlayCount();
        }
    }

    @Override
    public void preload(Context context, List ads) {
        this.ads = ads;
        currentIndex = 0;
        if (player != null && context != null) {
            player.loadAds(context, ads);
        }
    }

    @Override
    public boolean showAd(VASTAd ad) {
        if (player != null && ads != null) {
            // The argument is ignored and the entry at currentIndex is shown instead, so preload
            // must have stored a list first.
            VASTAd data = ads.get(currentIndex);
            if (data instanceof VASTAd) {
                showType = data.show_type;
            }
            if (tracker != null) {
                tracker.trackAdShow(data);
            }
            bindPlayerCallbacks();
            return player.setAd(data);
        }
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void showOverlay(VASTAd data) {
        if (tracker != null && player != null) {
            tracker.trackAdShow(player.getAd());
            tracker.trackAdStart();
        }
    }

    public boolean isAdPlaying() {
        if (player != null && player instanceof VastFloatAdView) {
            return ((VastFloatAdView) player).isFullScreen();
        }
        return false;
    }

    @Override
    public void notifyError(String panel, int type, String error) {
        super.notifyError(panel, type, error);
        playNext();
    }

    @Override
    public void onPlayEnd() {
        if (tracker != null) {
            tracker.trackPlayEnd(playMode, playMode == 8);
        }
        if (eventListener != null) {
            eventListener.onPlayEnd();
        }
    }

    @Override
    public void onAdReplay() {
        super.onAdReplay();
        playNext();
    }

    public void playNext() {
        // A cleared or never-loaded list ends the sequence at once.
        if (ads == null) {
            finish();
            return;
        }
        // 获取上一个广告
        VASTAd lastAd = ads.get(currentIndex);
        if (lastAd.isInteractAd()) {
            // 交互式广告，退出播放
            finish();
            return;
        }
        // Example: with three ads, when ad 0 ends the index becomes 1, both totals drop by ad 0's
        // duration and ad 1 is shown. Once the index reaches 3, finish runs and the global
        // AdManager is released.
        currentIndex++;
        if (currentIndex >= ads.size()) {
            finish();
            AdManager.getInstance().release();
            return;
        }
        // 更新总计数时和总时长时，需要减去上一个广告时长
        VASTAd ad = ads.get(currentIndex);
        if (ad != null && lastAd != null) {
            totalDuration -= lastAd.getDuration();
            playDuration -= lastAd.getDuration();
            if (showAd(ad)) {
                setPlayCount(playDuration);
                setLayoutMode(totalDuration);
                destroy();
            } else {
                // When the player rejects an ad, the following one is tried recursively, so a run
                // of rejected ads is skipped one by one.
                playNext();
            }
        } else {
            finish();
        }
    }

    private void finish() {
        // 播放完毕后退出，重置变量
        if (!hasError && tracker != null && player != null) {
            tracker.trackAdShow(player.getAd());
            tracker.trackAdFinish();
        }
        if (eventListener != null) {
            eventListener.onAdReset();
            eventListener = null;
        }
        ads = null;
        // 重置广告位总时长
        totalDuration = 0;
        playDuration = 0;
    }

    @Override
    public void onAdStart() {
        // Only the first ad in the sequence announces AD_PREPARED.
        if (currentIndex == 0 && adListener != null) {
            AdWidgetInfo widgetInfo = new AdWidgetInfo("");
            adListener.onAdListener(AdPlayerAdapter.AdEvent.AD_PREPARED, widgetInfo);
        }
    }

    @Override
    public void onSizeChanged(int current, int duration) {
        // Example: totalDuration 30 and current 12500 ms give 30 - 12 = 18 seconds remaining, and
        // negative results clamp to 0. The event fires only when the whole-second value changes,
        // and one info object is reused for every event.
        int remain = totalDuration - current / 1000;
        if (remain < 0) {
            remain = 0;
        }
        if(progressInfo == null) {
            progressInfo = new AdWidgetInfo("");
        }
        if (adListener != null && lastRemain != remain) {
            progressInfo.setAdDrationRemain(remain);
            lastRemain = remain;
            adListener.onAdListener(AdPlayerAdapter.AdEvent.PLAYER_PROGRESS_UPDATE, progressInfo);
        }
    }

    public void setMuted2(boolean muted) {
        if (player != null && player instanceof VastFloatAdView) {
            ((VastFloatAdView) player).setLandscape(muted);
        }
    }

}
