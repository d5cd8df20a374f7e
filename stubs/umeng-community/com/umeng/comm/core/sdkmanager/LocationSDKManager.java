/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the location
 * source in use, which reports the newest last-known fix of Android's LocationManager.
 */
package com.umeng.comm.core.sdkmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.location.Locateable;

public class LocationSDKManager {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();

    private final Locateable mLocateable = new Locateable() {
        @Override
        public void requestLocation(Context context, final Listeners.FetchListener<Location> listener) {
            listener.onStart();
            Location best = null;
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : lm.getProviders(false)) {
                    Location l;
                    try {
                        l = lm.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        l = null;
                    }
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
            final Location result = best;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(result);
                }
            });
        }
    };

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }

    public Locateable getCurrentSDK() {
        return mLocateable;
    }
}
