/*
 * Builds a request config from the constructor values and setters, gets a loader for it from
 * AdsLoaderFactory, and turns the loader's AdEvent callbacks into IncentiveVideoListener calls
 * through a private adapter. The setters only count on the next loadAd, because the config reads
 * them there. Each loadAd releases the previous loader, clears the completion flag and stores the
 * new loader, or null, in IncentiveVideoManager.adInstance. onAdComplete is called at most once
 * per load.
 */
package com.teltenix.ssp;

import android.app.Activity;
import android.widget.FrameLayout;

import com.teltenix.activity.IncentiveVideoActivity;
import com.teltenix.activity.IncentiveVideoManager;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.DefaultAdConfig;
import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.model.AdResult;
import com.teltenix.platform.loader.AdsLoaderFactory;

/**
 * A rewarded (incentive) video: the ads of a position, played full screen in
 * IncentiveVideoActivity. loadAd requests them (and opens the page when asked to); the ads play
 * in the container the page takes over; the listener hears prepared, start, the time left, click,
 * complete (the reward is earned when the video played to its end), close and errors.
 */
public class IncentiveVideoAd {
    private final Activity host;
    private final FrameLayout adContainer;
    private final String placementId;
    private final String adPosition;
    private final IncentiveVideoListener listener;
    private final int adDurationMs;
    private final boolean autoLoad;
    private int orientation;
    private boolean resizeVideo;
    private boolean closeBtnVisible;
    private boolean openOnLoad;
    private boolean completed;
    private LoaderInterface loader;

    public IncentiveVideoAd(Activity host, FrameLayout adContainer, String placementId, String adPosition,
                            IncentiveVideoListener listener, int adDurationMs, boolean autoLoad, int playMode) {
        this.host = host;
        this.adContainer = adContainer;
        this.placementId = placementId;
        this.adPosition = adPosition;
        this.listener = listener;
        this.adDurationMs = adDurationMs;
        this.autoLoad = autoLoad;
        // The playMode argument becomes the orientation that loadAd sends as the config's channel
        // type; setOrientation replaces it.
        this.orientation = playMode;
    }

    public void setResizeVideo(boolean resizeVideo) {
        this.resizeVideo = resizeVideo;
    }

    public void setCloseBtnVisible(boolean closeBtnVisible) {
        this.closeBtnVisible = closeBtnVisible;
    }

    /** The page's play mode (orientation) the ad is requested for. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getAdDurationMs() {
        return adDurationMs;
    }

    /**
     * Requests the rewarded video. With open set, the full-screen page opens as soon as the ad
     * answered; otherwise the host opens it (IncentiveVideoActivity.openActivity).
     */
    public void loadAd(boolean open) {
        // Without a host or container no loader is built: the listener hears 700001, and the open
        // and completion flags of the last load stay as they were.
        if (host == null || adContainer == null) {
            if (listener != null) {
                listener.onNoAd(new AdError(700001, "no host"));
            }
            return;
        }
        // Both flags are reset for each load so the adapter's open and reward decisions follow
        // this request.
        openOnLoad = open;
        completed = false;
        AdResult result = new AdResult(MGTVAdFactory.getInstance().getAppId(), placementId);
        result.setFrom("incentive");
        result.setAdParams(adPosition);
        AdConfig config = new DefaultAdConfig(null, adContainer);
        config.setAdResult(result);
        config.setVideoSource("ADS_ONLINE_VIDEO");
        config.setChannelType(orientation);
        config.setSupportClose(closeBtnVisible);
        config.setSupportFull(resizeVideo);
        // The ad autoplays when the object was built with autoLoad or the page opens at once, e.g.
        // autoLoad false with open true gives true.
        config.setAutoPlay(autoLoad || open);
        config.setAdPlayerAdapter(new IncentiveAdapter());
        // The field holds only the latest loader, so an earlier one is released before it is
        // replaced.
        if (loader != null) {
            loader.release();
        }
        loader = AdsLoaderFactory.getInstance().createAdsLoader(host, config);
        // Assigned before the null check, so a failed creation also clears the manager's instance.
        IncentiveVideoManager.getInstance().adInstance = loader;
        // The factory returns null when the context, the config or the config's ad type is null.
        if (loader == null) {
            if (listener != null) {
                listener.onNoAd(new AdError(700001, "no loader"));
            }
            return;
        }
        loader.requestAds(config);
    }

    /** The ad events of the loader, in the listener's terms. */
    private final class IncentiveAdapter extends AdPlayerAdapter {
        /**
         * The loader is told that no content plays alongside and that the ad is full screen.
         */
        @Override
        public boolean isContentPlaying() {
            return false;
        }

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public void onAdListener(AdEvent event, AdWidgetInfoImp info) {
            if (listener == null) {
                return;
            }
            if (AdEvent.AD_REQUEST_FAIL.equals(event)) {
                // A failure without info falls back to 700001 "no ad".
                listener.onNoAd(new AdError(info != null ? info.getErrorCode() : 700001,
                        info != null ? info.getErrorMsg() : "no ad"));
            } else if (AdEvent.AD_REQUEST_SUCCESS.equals(event)) {
                // The page opens by itself only for loadAd(true); otherwise the host opens it.
                if (openOnLoad) {
                    IncentiveVideoActivity.openActivity();
                }
            } else if (AdEvent.AD_PREPARED.equals(event)) {
                listener.onAdPrepared();
            } else if (AdEvent.AD_PLAYER_ON_FIRST_FRAME.equals(event)) {
                listener.onAdStart();
            } else if (AdEvent.PLAYER_PROGRESS_UPDATE.equals(event)) {
                // Progress updates without info are dropped.
                if (info != null) {
                    listener.onUpdateAdTime(info.getAdDurationRemain());
                }
            } else if (AdEvent.JUMP_SCHEMA.equals(event) || AdEvent.JUMP_HARFSCREEN_SCHEMA.equals(event)
                    || AdEvent.LOAD_HARFSCREEN_SCHEMA.equals(event)) {
                // Any of the three jump events counts as a click.
                listener.onAdClick();
            } else if (AdEvent.START_POSITIVE_REQUESTED.equals(event) || AdEvent.RESUME_POSITIVE_REQUESTED.equals(event)) {
                // Either event means the ad played to its end; the flag turns a second one into
                // nothing, e.g. START then RESUME gives a single onAdComplete.
                if (!completed) {
                    completed = true;
                    listener.onAdComplete();
                }
            } else if (AdEvent.CLOSE_AD.equals(event)) {
                // Close is reported whether or not the ad completed, so the host grants the reward
                // only if onAdComplete came first.
                listener.onAdClosed();
            } else if (AdEvent.PRE_AD_PLAYER_ERROR.equals(event)) {
                // A player error without info falls back to 206000 "play error".
                listener.onAdError(new AdError(info != null ? info.getErrorCode() : 206000,
                        info != null ? info.getErrorMsg() : "play error"));
            }
        }
    }
}
