package com.bellanor.iptv.versionupdate.apatchupdate;

import android.content.Context;

/**
 * Base of the hot-fix patch managers: each loads patches its own way; PatchManagerWiseTV also
 * runs the decorator set on it.
 */
public abstract class PatchManagerDecorator {

    protected final Context mContext;

    public PatchManagerDecorator(Context context) {
        mContext = context;
    }

    abstract void loadPatch();
}
