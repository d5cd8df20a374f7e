/*
 * Loads and shows one banner ad from a VAST address. loadAd resets the per-request state and
 * installs a listener that exposes the config and its host adapter. It then starts the inherited
 * render from the config's URL, and onRenderResult or onRenderFailed reports the request outcome
 * to the host. A successful answer is drawn at once unless the config is bidding; in that case
 * show or attachContainer draws it later through renderInto. The content's player events, pause,
 * resume, mute and release all act on the inherited banner player.
 */
package com.teltenix.ads.api.boot;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.ad.slot.BannerAd;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.bid.BidResult;
import com.teltenix.model.VASTChannelAd;

/**
 * Loader of banner (in-feed VAST) ads: it requests the position's VAST answer, shows its channel
 * ad in the config's container through a BannerAd slot, and tells the host
 * (AD_REQUEST_SUCCESS / AD_REQUEST_FAIL, then AD_RENDER_SUCCESS / AD_RENDER_FAIL).
 */
public class BannerAdLoader extends BaseVastLoader implements LoaderInterface {
    /**
     * Config of the latest loadAd. The ad type and the container used for rendering are read from
     * it, so it is null until the first load.
     */
    private AdConfig config;
    /**
     * True only after renderInto started a player successfully. show checks it so the same ad is
     * not drawn twice, and release clears it.
     */
    private boolean showing;

    public BannerAdLoader(Context context) {
        super(context, null, null);
    }

    @Override
    public void loadAd(final AdConfig config) {
        this.config = config;
        // Both flags are reset so that a loader released earlier can load again and the render
        // handlers stop dropping their results.
        this.released = false;
        this.showing = false;
        setListener(new Listener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onResult(boolean success, int result) {
            }

            @Override
            public AdConfig getAdParams() {
                return config;
            }

            @Override
            public AdPlayerAdapter getAdListener() {
                return config.getAdPlayerAdapter();
            }
        });
        vastUrl = config.getUrl();
        notifyProgress(0);
        startRender(null, getContext(), vastUrl);
    }

    @Override
    public void requestAds(AdConfig config) {
        loadAd(config);
    }

    @Override
    public void onRenderResult(VASTChannelAd ad) {
        // A result that arrives after release is ignored, so nothing is drawn or reported for a
        // discarded loader.
        if (released) {
            return;
        }
        channelAd = ad;
        notifyListenerResult(true, 0);
        // The host hears of success before anything is drawn, so a bidding host can place its bid
        // and call show later.
        notifyHost(AdPlayerAdapter.AdEvent.AD_REQUEST_SUCCESS, new AdWidgetInfo(adType()));
        // A bidding config, or one without a container, stops here. The ad stays in channelAd
        // until show or attachContainer draws it.
        if (config != null && config.getContainer() != null && !config.isBidding()) {
            renderInto(config.getContainer());
        }
    }

    @Override
    public void onRenderFailed(int code, String message) {
        if (released) {
            return;
        }
        notifyListenerResult(false, code);
        notifyHost(AdPlayerAdapter.AdEvent.AD_REQUEST_FAIL, new AdWidgetInfo(adType()).setError(code, message));
    }

    /** Shows the loaded banner in the view group. */
    @Override
    public void renderInto(ViewGroup viewGroup) {
        Context context = getContext();
        if (context == null || channelAd == null || viewGroup == null) {
            return;
        }
        // Any previous player is disposed first, so repeated calls from show and attachContainer
        // never leave two banners in the view.
        if (player != null) {
            player.dispose();
        }
        player = new BannerAd();
        player.setEventListener(this);
        player.setAdListener(getAdConfig());
        // Both init and showAd must succeed. If either fails, the host gets AD_RENDER_FAIL and
        // showing stays false, so a later show may try again.
        if (player.init(context, viewGroup) && player.showAd(channelAd)) {
            player.start();
            safeUpdate();
            showing = true;
            notifyListenerReady();
            notifyHost(AdPlayerAdapter.AdEvent.AD_RENDER_SUCCESS, new AdWidgetInfo(adType()));
        } else {
            notifyHost(AdPlayerAdapter.AdEvent.AD_RENDER_FAIL, new AdWidgetInfo(adType()));
        }
    }

    private String adType() {
        // Falls back to ADS_BANNER when there is no config or the config has no ad type.
        return config != null && config.getAdType() != null ? config.getAdType() : "ADS_BANNER";
    }

    private void notifyHost(AdPlayerAdapter.AdEvent event, AdWidgetInfo info) {
        AdPlayerAdapter adapter = getAdConfig();
        if (adapter != null) {
            // The info carries this loader so the host can call show, pause or release on it from
            // the event.
            info.setLoaderInterface(this);
            adapter.onAdListener(event, info);
        }
    }

    /** The banner player's view, once shown. */
    public BannerAd getPlayer() {
        return player;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onShow() {
        resumePlayer();
    }

    @Override
    public void onHide() {
        pausePlayer();
    }

    /** Shows a banner loaded for a bid the host won. */
    @Override
    public void show() {
        if (!showing && config != null) {
            renderInto(config.getContainer());
        }
    }

    @Override
    public void notifyBidding(boolean isSuccess, BidResult bidResult) {
        setPlayerListener(isSuccess, bidResult);
    }

    @Override
    public void setPlayerListener(boolean isSuccess, BidResult bidResult) {
        if (player != null) {
            player.setPlayerListener(isSuccess, bidResult);
        }
    }

    @Override
    public void notifyEvent(AdPlayEvent event, String extra) {
        // Pause and invisibility pause the player, and resume and visibility resume it. Either
        // screen mode only refreshes its layout.
        if (AdPlayEvent.PAUSE.equals(event) || AdPlayEvent.DISPLAY_IS_INVISIBLE.equals(event)) {
            onHide();
        } else if (AdPlayEvent.RESUME.equals(event) || AdPlayEvent.DISPLAY_IS_VISIBLE.equals(event)) {
            onShow();
        } else if (AdPlayEvent.FULLSCREEN.equals(event) || AdPlayEvent.HARLFSCREEN.equals(event)) {
            safeUpdate();
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        renderInto(container);
    }

    @Override
    public void pause() {
        pausePlayer();
    }

    @Override
    public void resume() {
        resumePlayer();
    }

    @Override
    public void mute() {
        if (player != null) {
            player.setMuted(true);
        }
    }

    @Override
    public void unMute() {
        if (player != null) {
            player.setMuted(false);
        }
    }

    @Override
    public void rotateScreen() {
        safeUpdate();
    }

    @Override
    public void release() {
        // Cleared before the inherited release so that isShowing reports false once the loader is
        // released.
        showing = false;
        super.release();
    }

    @Override
    public void destroy() {
        release();
    }
}
