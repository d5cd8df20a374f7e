package com.cyvenor.thirdsdk.dlna.callback;

import com.cyvenor.ssp.play.dlnasdk.DlnaInfo;

/**
 * The host hears that a cast is prepared on a device (with what is cast), or why it failed.
 */
public interface DlnaListener {
    void onDlnaPrepare(DlnaInfo info);

    void onDlnaError(String code);
}
