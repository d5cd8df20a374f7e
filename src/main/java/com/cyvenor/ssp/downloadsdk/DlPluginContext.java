package com.cyvenor.ssp.downloadsdk;

import android.content.Context;

/** What the host app gives the download plug-in: its application context. */
public class DlPluginContext {
    private final Context appContext;

    public DlPluginContext(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
