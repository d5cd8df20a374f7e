package com.bellanor.iptv.versionupdate.apatchupdate;

import android.content.Context;

import com.bellanor.iptv.utils.Log.W4Log;

/**
 * Patch download. The app names no patch service, so there is no patch to fetch.
 */
public class PatchManagerDownload extends PatchManagerDecorator {

    public PatchManagerDownload(Context context) {
        super(context);
    }

    @Override
    void loadPatch() {
        W4Log.i("PatchManagerDownload", "no patch service configured");
    }
}
