/*
 * Decorator whose loadPatch does nothing; HotFixManager hands it to PatchManagerWiseTV.
 */
package com.bellanor.iptv.versionupdate.apatchupdate;

import android.content.Context;

public class PatchManagerProxy extends PatchManagerDecorator {

    public PatchManagerProxy(Context context) {
        super(context);
    }

    @Override
    void loadPatch() {

    }
}
