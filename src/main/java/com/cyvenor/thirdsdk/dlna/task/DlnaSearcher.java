package com.cyvenor.thirdsdk.dlna.task;

import android.content.Context;

import com.cyvenor.thirdsdk.dlna.DefinitionSelector;
import com.cyvenor.thirdsdk.dlna.callback.DlnaCallback;

/**
 * Stand-in for the DLNA device search (casting needs a TV on the network, which no run has): the
 * search finds no device and reports "130002".
 */
public class DlnaSearcher {
    public static final String ERROR_NO_DEVICE = "130002";
    private final DefinitionSelector selector;
    private final Context context;
    private DlnaCallback callback;

    public DlnaSearcher(DefinitionSelector selector, Context context) {
        this.selector = selector;
        this.context = context;
    }

    public void setCallback(DlnaCallback callback) {
        this.callback = callback;
    }

    public void search() {
        if (callback != null) {
            callback.onError(ERROR_NO_DEVICE);
        }
    }
}
