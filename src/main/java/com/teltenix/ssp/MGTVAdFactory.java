package com.teltenix.ssp;

import android.app.Application;

import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.AdLoaderFactory;
import com.teltenix.platform.AdConfigManager;

/**
 * Entry of the ad SDK: the host initializes it once (init) before requesting ads; player ads are
 * requested only after that. It also keeps the signed-in viewer's uuid for the requests.
 */
public class MGTVAdFactory {
    private static final MGTVAdFactory INSTANCE = new MGTVAdFactory();
    private volatile boolean adSdkInit;
    private volatile String uuid = "";
    private String appId = "";

    public static MGTVAdFactory getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK: application context, loader factory and the stored switches. */
    public synchronized void init(Application application, String appId) {
        AdGlobals.init(application);
        AdLoaderFactory.getInstance().init(application);
        AdConfigManager.getInstance().loadSwitches(application);
        this.appId = appId == null ? "" : appId;
        adSdkInit = true;
    }

    public boolean isAdSdkInit() {
        return adSdkInit;
    }

    public String getAppId() {
        return appId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }
}
