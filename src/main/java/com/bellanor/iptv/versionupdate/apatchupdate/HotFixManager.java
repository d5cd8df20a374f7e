/*
 * Process-wide lazy singleton that sets up patch loading once. init keeps the application context,
 * gives a PatchManagerWiseTV a PatchManagerProxy as its decorator and loads patches at once.
 * download is a no-op until init has run, then loads through PatchManagerDownload.
 */
package com.bellanor.iptv.versionupdate.apatchupdate;

import android.content.Context;

public class HotFixManager {

    private static volatile HotFixManager sHotFixManager;
    private static Context sContext;

    private HotFixManager() {
    }

    /**
     * Double-checked locking with the volatile field creates a single instance, even under
     * concurrent first calls.
     */
    public static HotFixManager getInstance() {
        if (sHotFixManager == null) {
            synchronized (HotFixManager.class) {
                if (sHotFixManager == null) {
                    sHotFixManager = new HotFixManager();
                }
            }
        }

        return sHotFixManager;
    }

    public void init(Context context) {
        // A second init call returns early, so patches load once.
        if (sContext != null)
            return;

        sContext = context.getApplicationContext();
        PatchManagerProxy patchManagerProxy = new PatchManagerProxy(sContext);
        PatchManagerWiseTV patchManagerWiseTV = new PatchManagerWiseTV(sContext);
        patchManagerWiseTV.setPatchManagerDecorator(patchManagerProxy);
        patchManagerWiseTV.loadPatch();
    }

    public void download() {
        if (sContext == null)
            return;

        PatchManagerDownload patchManagerDownload = new PatchManagerDownload(sContext);
        patchManagerDownload.loadPatch();
    }
}
