/*
 * Base for loaders that turn a VAST ad into a rendered view: a subclass renders into a ViewGroup,
 * reports progress and results to one Listener, and drives the BannerAd held in the player field.
 * The constructor holds the context only through a weak reference, so getContext and startRender
 * can see null once the context is collected. Every listener callback is null-guarded. The loading
 * flag is set when progress is reported and cleared when a result is reported. release disposes
 * and nulls the player, after which pausePlayer, resumePlayer and updateFullScreenState do
 * nothing.
 */
package com.teltenix.ads.api.boot;

import android.content.Context;
import android.view.ViewGroup;

import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.render.RenderListener;
import com.teltenix.ads.api.render.VastRenderer;
import com.teltenix.bid.BidResult;
import com.teltenix.model.VASTChannelAd;
import com.cyvenor.ad.controller.AdEventListener;
import com.cyvenor.ad.controller.AdPlayerController;
import com.cyvenor.ad.slot.BannerAd;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseVastLoader implements RenderListener, AdEventListener {
    private final String tag = "BaseAdView_CommonPlusVastLoader";
    protected boolean loading = false;
    private boolean readyToPlay;
    protected WeakReference<Context> contextRef;
    protected boolean started = false;
    boolean released;
    protected boolean isPaused = false;
    /**
     * Callbacks a loader reports into; getAdParams and getAdListener also back getRequestParams
     * and getAdConfig, which return null while no listener is set.
     */
    public interface Listener {

        void onProgress(int percent);

        void onReady();

        void onResult(boolean success, int result);

        AdConfig getAdParams();

        AdPlayerAdapter getAdListener();

    }

    private boolean paused = false;
    private int displayMode;

    protected Listener listener;
    protected VASTChannelAd channelAd;
    protected String vastUrl;
    protected List<AdPlayerController> pendingCallbacks;
    protected BannerAd player;

    public BaseVastLoader(Context ctx, VASTChannelAd channelAd, String url) {
        this.channelAd = channelAd;
        this.vastUrl = url;
        this.contextRef = new WeakReference<Context>(ctx);
        readyToPlay = true;
    }

    abstract public void renderInto(ViewGroup viewGroup);

    protected void notifyListenerReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void markReady() {
        readyToPlay = true;
    }

    /**
     * Clears the ready flag that the constructor, markReady and release set; the base version
     * draws nothing and always returns 0.
     */
    public int showAd(ViewGroup containerView) {
        readyToPlay = false;
        return 0;
    }

    abstract public void onShow();

    abstract public void onHide();

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }


    public void release() {
        readyToPlay = true;
        released = true;
        if (player != null) {
            player.dispose();
            player = null;
        }
    }

    protected Context getContext() {
        return contextRef.get();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    protected void notifyProgress(int percent) {
        if (listener != null) {
            loading = true;
            listener.onProgress(percent);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void notifyListenerResult(boolean success, int result) {
        if (listener != null) {
            loading = false;
            this.listener.onResult(success, result);
        }
    }

    /**
     * Catches and prints any exception from updateFullScreenState, so a failing screen-mode update
     * cannot reach the caller.
     */
    protected void safeUpdate() {
        try {
            this.updateFullScreenState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdPlayerAdapter getAdConfig() {
        if (listener != null) {
            return listener.getAdListener();
        }
        return null;
    }

    /**
     * Returns without rendering when the weak context is gone; otherwise the renderer gets this
     * loader as its RenderListener and the URL.
     */
    protected void startRender(VASTChannelAd channelAd, Context context, String url) {
        if (context == null) {
            return;
        }

        VastRenderer renderer = new VastRenderer(this, url);
        renderer.render();
    }

    public AdConfig getRequestParams() {
        if (listener != null) {
            return listener.getAdParams();
        }

        return null;
    }

    /**
     * The mode is "1" when the adapter reports full screen and "2" otherwise, including when no
     * listener or adapter is available.
     */
    public void updateFullScreenState() {
        if (player == null) {
            return;
        }
        if (getAdConfig() != null) {
            player.setScreenMode(getAdConfig().isFullScreen() ? "1" : "2");
        } else {
            player.setScreenMode("2");
        }
    }

    @Override
    public void onAdStart() {
        // do nothing
    }

    @Override
    public void onAdEnd() {
        // do nothing
    }

    public void setPlayerListener(boolean isSuccess, BidResult bidResult) {

    }

}
