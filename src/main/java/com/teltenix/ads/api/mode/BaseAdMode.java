/*
 * Base for ad modes. bind supplies the ad info, manager, container and listener after
 * construction, and the context is held only weakly. startManager starts the manager only once one
 * has been bound. release drops all four bound references without stopping anything. Subclasses
 * provide rendering and play-start handling, and setMuted and onStop do nothing here.
 */
package com.teltenix.ads.api.mode;

import android.content.Context;
import android.view.ViewGroup;

import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;

import java.lang.ref.WeakReference;

/**
 * 广告model
 *
 */
public abstract class BaseAdMode {
    protected AdInfo adInfo;
    protected AdPlayerAdapter listener; // 广告事件监听
    public AdManager adManager;
    protected AdContainer container;
    /**
     * Weak so that holding the mode does not keep the context alive.
     */
    WeakReference<Context> contextRef;

    public BaseAdMode(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void bind(AdInfo adInfo, AdManager adManager, AdContainer adContainer, AdPlayerAdapter listener) {
        this.adInfo = adInfo;
        this.adManager = adManager;
        this.container = adContainer;
        this.listener = listener;
    }

    public AdPlayerAdapter getListener() {
        return listener;
    }

    public void startManager() {
        if (adManager != null) {
            adManager.start();
            SourceKitLogger.d("mgmiad", "BaseViewMode.startManager");
        }
    }

    /**
     * Only clears references; the manager is not destroyed here. PlayerAdMode overrides this to
     * tear things down.
     */
    public void release() {
        adInfo = null;
        adManager = null;
        container = null;
        listener = null;
    }

    /**
     * 渲染广告容器
     */
    public abstract void renderAd(VASTAd ad, ViewGroup adParentView, AdContainer adContainer);

    public abstract void onPlayStart();

    public void setMuted(boolean muted) {
    }

    public void onStop() {
    }
}
