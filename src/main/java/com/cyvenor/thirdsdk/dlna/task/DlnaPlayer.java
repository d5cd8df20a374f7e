package com.cyvenor.thirdsdk.dlna.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.thirdsdk.dlna.DefinitionSelector;
import com.cyvenor.thirdsdk.dlna.callback.DlnaCallback;

/**
 * Prepares the media of a cast: the play URL and its definition go into the shared selector,
 * then the cast moves on to the device search (status 1). An empty URL fails with "130001".
 */
public class DlnaPlayer {
    public static final String ERROR_NO_URL = "130001";
    private final DefinitionSelector selector;
    private final Context context;
    private DlnaCallback callback;

    public DlnaPlayer(DefinitionSelector selector, Context context) {
        this.selector = selector;
        this.context = context;
    }

    public void setCallback(DlnaCallback callback) {
        this.callback = callback;
    }

    public void start(String url, int definition) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(ERROR_NO_URL);
            }
            return;
        }
        selector.currentDefinition = definition;
        selector.setPlayUrl(url);
        if (selector.currentInfo != null) {
            selector.currentInfo.resolution = definition;
        }
        if (callback != null) {
            callback.onStatus(1);
        }
    }
}
