/*
 * Fires an ad's trace URLs for one click, filling the [EV_KEY] and [AD_URL] placeholders and
 * sending each one through NetEngine with nothing waiting on the answer.
 */
package com.renvivel.mgutil;

import android.text.TextUtils;

import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.base.RequestParams;
import com.renvivel.netlib.http.NetEngine;

import java.util.List;

/** Sends an ad's check (trace) URLs for a click: [EV_KEY] becomes "click" and [AD_URL] the clicked URL. */
public final class TrackUtils {

    private TrackUtils() {
    }

    public static void trackClick(String clickUrl, List<String> traceUrls) {
        if (traceUrls == null) return;
        for (String trace : traceUrls) {
            // Null and empty entries are skipped; a null click URL fills [AD_URL] with an empty
            // string.
            if (TextUtils.isEmpty(trace)) continue;
            String url = trace.replace("[EV_KEY]", "click")
                    .replace("[AD_URL]", clickUrl == null ? "" : StringUtils2.urlEncode(clickUrl));
            // Empty params and a 15 s timeout; only onSuccess is overridden, so a failed request
            // reports nothing here.
            NetEngine.send(url, new RequestParams(), 15000, new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }
            });
        }
    }
}
