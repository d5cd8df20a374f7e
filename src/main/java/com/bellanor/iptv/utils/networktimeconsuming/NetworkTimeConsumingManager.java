package com.bellanor.iptv.utils.networktimeconsuming;

import android.os.SystemClock;

import com.bellanor.iptv.utils.Log.W4Log;

/**
 * Measures how long a request took: created with the request, read when its answer arrives.
 */
public class NetworkTimeConsumingManager {

    private static final String TAG = "NetworkTimeConsuming";

    private final String url;
    private final long startTime;

    public NetworkTimeConsumingManager(String url) {
        this.url = url;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return milliseconds since the request was made
     */
    public long getTimeSpan(String response) {
        long span = SystemClock.elapsedRealtime() - startTime;
        W4Log.d(TAG, url + " took " + span + " ms, " + (response == null ? 0 : response.length()) + " chars");
        return span;
    }
}
