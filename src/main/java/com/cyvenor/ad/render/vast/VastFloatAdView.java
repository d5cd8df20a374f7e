/*
 * Renders a VASTAd through a SkipAdView holder and a player obtained from the timer. setAd chooses
 * either the static resource or a media file, records the choice in renderIndex, prepares the
 * player and view, and then loads the chosen URL. Interactive ads that pass validation skip
 * loading and only set their click support flag. prepareView attaches the holder's main view and
 * pushes the ad into it, using the initialized flag so that the holder is created once.
 */
package com.cyvenor.ad.render.vast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.renvivel.mgutil.ViewUtil;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTMediaFile;
import com.cyvenor.ad.view.AbstractAdPlayer;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.skip.SkipAdView;

import java.util.List;

public class VastFloatAdView extends AdRenderer<VASTAd> {

    /**
     * Set by initPresenter once a holder has been bound and its view attached; prepareView reads
     * it to decide whether a holder must be created.
     */
    private boolean initialized;

    public VastFloatAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected void createViewHolder() {
        // A new holder is built on every call, and it receives the render callback only if one is
        // already set.
        viewHolder = new SkipAdView();
        if (renderCallback != null) {
            viewHolder.setCallback(renderCallback);
        }
    }

    @Override
    protected boolean prepareRender(Context context) {
        if (context == null) {
            return false;
        }
        // The player is created before the view is prepared, and the result depends only on
        // whether a player was obtained.
        createPlayer(context);
        prepareView(context);
        return player != null;
    }

    @Override
    public boolean setAd(VASTAd currAd) {
        super.setAd(currAd);

        if (context == null || ad == null) {
            return false;
        }
        boolean bLoaded = false;
        if (ad instanceof VASTAd) {
            VASTAd vastAd = ad;
            // ready becomes true only when the whole chain of media file, video click and
            // click-through exists. The method then returns true without loading any URL.
            if (vastAd.isInteractAd() && vastAd.isInteractValide()) {
                ready = (vastAd != null && vastAd.getCurrentMediaFile() != null && vastAd.getCurrentMediaFile().getVideoClick() != null
                        && vastAd.getCurrentMediaFile().getVideoClick().getClickThrough() != null);
                applyClickSupport(ad);
                return true;
            }
        }

        // renderIndex 0 means a media file is used, and 1 means the static resource URL is used;
        // the same index chooses the player view in createPlayer.
        if (ad.getCurrentStaticResource() == null || TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
            renderIndex = 0;
            for (VASTMediaFile file : ad.getMediaFiles()) {
                if (file != null) {
                    mediaFile = file;
                    bLoaded = true;
                    break;
                }
            }
        } else {
            staticResource = ad.getCurrentStaticResource();
            renderIndex = 1;
            bLoaded = true;
        }
        // the first non-null media file is always picked as well
        for (VASTMediaFile file : ad.getMediaFiles()) {
            if (file != null) {
                mediaFile = file;
                bLoaded = true;
                break;
            }
        }

        // For example, a static resource with a URL gives renderIndex 1, so its URL is loaded.
        // With no static URL, the media file's value is loaded instead.
        if (bLoaded) {
            boolean prepared = prepareRender(context);
            if (!prepared) {
                return false;
            }

            if (renderIndex == 1 || renderIndex == 2) {
                if (staticResource == null) {
                    return false;
                }
                player.loadUrl(staticResource.getUrl());
            } else {
                if (mediaFile == null) {
                    return false;
                }
                player.loadUrl(mediaFile.getValue());
            }
        }
        return bLoaded;
    }

    @Override
    public void loadAds(Context context, List<VASTAd> ads) {
        // Without a timer this call does nothing.
        if (timer != null) {
            timer.setEnabled(true);
            timer.renderAll(context, container, ads);
        }
    }

    @Override
    public void onPlayStarted() {
        if (viewHolder != null) {
            viewHolder.setRenderMode(getAdMode());
        }
    }

    @Override
    public void prepareView(Context context) {

        // On the first pass, any existing holder's view is added and then initPresenter builds a
        // fresh holder. Later passes rebuild the holder only if it is null. Either way, the
        // current ad is pushed to the holder.
        if (!initialized) {
            if (viewHolder != null) {
                ViewUtil.addView(container, viewHolder.getMainView());
            }
            initPresenter(context);
        } else {
            if (viewHolder == null) {
                initPresenter(context);
            }
        }
        if (viewHolder != null) {
            viewHolder.updateAd(ad);
        }
    }

    private void initPresenter(Context context) {
        // Without an ad or context, no holder is created and initialized stays false.
        if (ad == null || context == null) {
            return;
        }
        createViewHolder();
        if (viewHolder != null) {
            viewHolder.bindAd(context, ad);
            // Removing first keeps the main view from being added twice; it ends up attached.
            ViewUtil.removeView(container, viewHolder.getMainView());
            ViewUtil.addView(container, viewHolder.getMainView());
            initialized = true;
        }
    }

    @Override
    public void createPlayer(Context context) {
        if (ad == null) {
            return;
        }

        if (timer != null) {
            // The timer chooses the player view by renderIndex; without a timer, player keeps its
            // previous value.
            player = timer.switchToView(renderIndex, playerCallback);
        }

        // The player must be an AbstractAdPlayer, and a check is scheduled for the ad's duration.
        if (player != null) {
            ((AbstractAdPlayer) player).scheduleCheck(ad.getDuration());
        }
    }

    @Override
    protected final void notifyPrepared() {
        // After the base notification, the timer's view is restored and the holder's view is made
        // visible.
        super.notifyPrepared();
        if (timer != null) {
            timer.restoreView();
        }
        if (viewHolder != null) {
            ViewUtil.setVisibility(viewHolder.getMainView(), View.VISIBLE);
        }
    }

    protected void applyClickSupport(VASTAd ad) {
        // A null ad is reported as no ad; otherwise the ready flag computed in setAd is copied
        // onto the ad.
        if (ad == null) {
            if (eventListener != null) {
                eventListener.onNoAd();
            }
            return;
        }
        ad.setmSupoortClick(ready);
    }

    @Override
    public void setAdMode(String adMode) {
        super.setAdMode(adMode);
        if (viewHolder != null) {
            viewHolder.setRenderMode(adMode);
        }
    }

    public boolean isFullScreen() {
        // The result is the player's readiness, and it is false when there is no player.
        if (player != null) {
            return player.isReady();
        }
        return false;
    }

    public void setLandscape(boolean isLandscape) {
        // Landscape disables skipping, and only a SkipAdView holder is affected.
        if (viewHolder != null && viewHolder instanceof SkipAdView) {
            SkipAdView adView = ((SkipAdView) viewHolder);
            adView.setSkipDisabled(isLandscape);
        }
    }
}
