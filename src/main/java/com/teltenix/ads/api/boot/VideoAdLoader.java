/*
 * Requests the player ads of one content and runs them over the host's view. requestAds drops any
 * running ads, numbers the request and loads through the inherited load. An answer with ads
 * reports AD_REQUEST_SUCCESS, and startAds then builds a PlayerAdMode, an AdContainer and a
 * PatchOnlineVideoAdManager around the config's container and starts the manager. From then on the
 * host's player events, pause, resume, mute and screen changes go to the mode, and the shared
 * AdStateManager flag tracks whether an ad is playing. release stops the loader, drops the mode
 * and clears that flag.
 */
package com.teltenix.ads.api.boot;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.e.patch.PatchOnlineVideoAdManager;
import com.teltenix.ads.api.mode.PlayerAdMode;
import com.teltenix.ads.api.parent.ParentManager;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;
import com.teltenix.settings.AdSettings;
import com.teltenix.state.AdStateManager;
import com.teltenix.util.AuthKeyProvider;

import java.lang.ref.WeakReference;

/**
 * Loader of the player ads of one content (ADS_ONLINE_VIDEO, ADS_OFFVIDEO_ONLINE): it requests
 * them, then runs them in a player mode with the online-video ad manager (pre-roll, mid- and
 * back-rolls, pause and entry ads) over the config's container, and passes the host player's
 * events to it.
 */
public class VideoAdLoader extends BaseLoader {
    /**
     * Mode running the current answer's ads. It is null before the first answer and after
     * releaseMode, and then the event, pause and mute calls reach no ads.
     */
    private PlayerAdMode mode;
    private AdContainer container;
    /**
     * Counter of requests. Each request captures its own value so that only the latest request's
     * answer is used.
     */
    private int requestSeq;

    public VideoAdLoader(Context context) {
        super(context);
        tag = "VideoAdLoader";
    }

    @Override
    public void loadAd(AdConfig config) {
        requestAds(config);
    }

    @Override
    public void requestAds(final AdConfig config) {
        if (config == null) {
            return;
        }
        released = false;
        // Ads of an earlier request are released before a new request starts, so two modes never
        // run over the same container.
        releaseMode();
        final int seq = ++requestSeq;
        if (config.getAdResult() != null) {
            AuthKeyProvider.setVid(String.valueOf(config.getAdResult().getVid()));
        }
        load(config, new LoadCallback() {
            @Override
            public void onLoaded(AdInfo data) {
                // Drops answers for a released loader or a superseded request. If requests 1 and 2
                // are both made before the first answer, request 1's answer sees seq 1 against
                // requestSeq 2 and is ignored.
                if (released || seq != requestSeq) {
                    return;
                }
                // An answer with neither ads nor entry points counts as a failed request and is
                // reported with code 700001 and "no ad".
                if (data == null || (data.getAdList().isEmpty() && data.getEntries().isEmpty())) {
                    notifyHost(config, AdPlayerAdapter.AdEvent.AD_REQUEST_FAIL,
                            new AdWidgetInfo(config.getAdType()).setError(700001, "no ad"));
                    return;
                }
                notifyHost(config, AdPlayerAdapter.AdEvent.AD_REQUEST_SUCCESS, new AdWidgetInfo(config.getAdType()));
                startAds(config, data);
            }

            @Override
            public void onFailed() {
                if (!released) {
                    // The error code is the one the inherited request stored when it failed.
                    notifyHost(config, AdPlayerAdapter.AdEvent.AD_REQUEST_FAIL,
                            new AdWidgetInfo(config.getAdType()).setError(getLastErrorCode(), "request failed"));
                }
            }
        }, "video");
    }

    private void notifyHost(AdConfig config, AdPlayerAdapter.AdEvent event, AdWidgetInfo info) {
        AdPlayerAdapter adapter = config.getAdPlayerAdapter();
        if (adapter != null) {
            info.setLoaderInterface(this);
            adapter.onAdListener(event, info);
        }
    }

    /** Runs the answered ads over the config's container. */
    private void startAds(AdConfig config, AdInfo data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        final AdPlayerAdapter adapter = config.getAdPlayerAdapter();
        final PlayerAdMode playerMode = new PlayerAdMode(context);
        mode = playerMode;
        container = new AdContainer(context, playerMode, config.getAdPlayer(), adapter, config.getContainer());
        container.setAdListener(config.getVideoViewHolder());
        container.setTag(config.getAdType());
        // Bridges the ad manager to the player mode for rendering and to the shared AdStateManager
        // flag, which notifyAdPlaying sets and reset clears.
        ParentManager parent = new ParentManager() {
            @Override
            public void renderAd(VASTAd ad, ViewGroup parentView, AdContainer adContainer) {
                playerMode.renderAd(ad, parentView, adContainer);
            }

            @Override
            public AdPlayerAdapter getListener() {
                return adapter;
            }

            @Override
            public void notifyAdPlaying() {
                AdStateManager.getInstance().setAdPlaying(true);
            }

            @Override
            public void reset() {
                AdStateManager.getInstance().setAdPlaying(false);
            }

            @Override
            public void setAdPlaying(boolean playing) {
                AdStateManager.getInstance().setAdPlaying(playing);
            }
        };
        PatchOnlineVideoAdManager manager = new PatchOnlineVideoAdManager(context, data, container, parent,
                config.getAdResult());
        manager.setPlayerHook(config.getVideoViewHolder());
        manager.setContainerRef(new WeakReference<>(config.getContainer()));
        // The mode is initialized with the manager and the container before startManager begins
        // running the ads.
        playerMode.initialize(data, manager, container, adapter, config.getAdPlayer(), context);
        playerMode.startManager();
    }

    @Override
    public void notifyEvent(AdPlayEvent event, String extra) {
        if (mode != null) {
            mode.dispatchEvent(event, extra);
        }
    }

    @Override
    public void pause() {
        if (mode != null) {
            mode.pause();
        }
    }

    @Override
    public void resume() {
        if (mode != null) {
            mode.resume();
        }
    }

    @Override
    public void mute() {
        // The sound choice is stored in the global AdSettings, then announced to the ads as an
        // event, then applied to the mode.
        AdSettings.getInstance().setAdSoundOn(false);
        notifyEvent(AdPlayEvent.TURN_OFF_AD_SOUND, null);
        if (mode != null) {
            mode.setMuted(true);
        }
    }

    @Override
    public void unMute() {
        AdSettings.getInstance().setAdSoundOn(true);
        notifyEvent(AdPlayEvent.TURN_ON_AD_SOUND, null);
        if (mode != null) {
            mode.setMuted(false);
        }
    }

    /** The host's screen turned: the ads follow the player's full-screen state. */
    @Override
    public void rotateScreen() {
        AdPlayerAdapter adapter = adConfig != null ? adConfig.getAdPlayerAdapter() : null;
        // With no config or no adapter, the ads are told half screen.
        notifyEvent(adapter != null && adapter.isFullScreen() ? AdPlayEvent.FULLSCREEN : AdPlayEvent.HARLFSCREEN, null);
    }

    /** Moves the ads' view (the config's container) into another view group, filling it. */
    @Override
    public void attachContainer(ViewGroup target) {
        ViewGroup adView = adConfig != null ? adConfig.getContainer() : null;
        // Nothing moves when there is no target or no ad view, or when the ad view is already the
        // target itself.
        if (target == null || adView == null || adView == target) {
            return;
        }
        // The view is detached from its current parent first, because an Android view may have
        // only one parent and addView rejects a view that still has one.
        ViewParent old = adView.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(adView);
        }
        target.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void releaseMode() {
        if (mode != null) {
            mode.release();
            mode = null;
        }
        container = null;
    }

    @Override
    public void release() {
        // The inherited release marks the loader released first, so answers still in flight are
        // dropped. Then the mode is freed and the playing flag is cleared.
        super.release();
        releaseMode();
        AdStateManager.getInstance().setAdPlaying(false);
    }
}
