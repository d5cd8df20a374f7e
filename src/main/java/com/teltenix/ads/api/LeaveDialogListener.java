package com.teltenix.ads.api;

/**
 * Answer of the "leave the app" dialog shown before an ad opens another app.
 */
public interface LeaveDialogListener {
    void onStay();

    void onLeave();
}
