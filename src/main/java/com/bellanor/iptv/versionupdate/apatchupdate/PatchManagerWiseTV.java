package com.bellanor.iptv.versionupdate.apatchupdate;

import android.content.Context;

/**
 * The app's patch manager: loading patches runs the decorator set with setPatchManagerDecorator.
 */
public class PatchManagerWiseTV extends PatchManagerDecorator {

    private PatchManagerDecorator mDecorator;

    public PatchManagerWiseTV(Context context) {
        super(context);
    }

    public void setPatchManagerDecorator(PatchManagerDecorator decorator) {
        mDecorator = decorator;
    }

    @Override
    void loadPatch() {
        if (mDecorator != null) {
            mDecorator.loadPatch();
        }
    }
}
