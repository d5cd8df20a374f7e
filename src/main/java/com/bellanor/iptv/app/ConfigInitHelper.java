package com.bellanor.iptv.app;

import android.content.Context;
import android.content.Intent;

import com.bellanor.iptv.app.service.DeviceHeartbeatService;
import com.bellanor.iptv.help.ThemeColorHelp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.tencent.mmkv.MMKV;

/**
 * Starts what may run only after the user has agreed to the privacy policy (WiseTVClientApp calls
 * init() at start once APP_PRIVACY_AGREE is stored, SplashScreenActivity right after the user
 * agrees), and holds the gray (mourning) theme flag from /v10/menu/client/theme.
 */
public class ConfigInitHelper {
    private static final String TAG = "ConfigInitHelper";
    private static ConfigInitHelper instance;

    private final Context context;
    private boolean initialized = false;
    private volatile boolean gray = false;

    private ConfigInitHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigInitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigInitHelper(context);
        }
        return instance;
    }

    /**
     * Runs once per process: key-value store, theme download, device heartbeat service.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            MMKV.initialize(context);
        } catch (Throwable e) {
            W4Log.e(TAG, "MMKV init failed: " + e);
        }
        ThemeColorHelp.init();
        context.startService(new Intent(context, DeviceHeartbeatService.class));
    }

    /**
     * Stops the services that init() started (called when the app exits).
     */
    public void stopService() {
        context.stopService(new Intent(context, DeviceHeartbeatService.class));
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }
}
