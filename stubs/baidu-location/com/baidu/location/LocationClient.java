/*
 * Stand-in for the Baidu location SDK (com.baidu.location; its artifacts are not served): reports what
 * Android's LocationManager has (its newest last-known fix, coordinates as Android gives them), with the
 * address from Android's Geocoder when asked for.
 * start() reports a fix to the registered listeners on the main thread, then again every scan
 * span (or, in auto-notify mode, whenever the position moved) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its polling in one Runnable posted to the main Handler. start resets lastReported, so the
 * first run always reports, and stop cancels the pending run. When neither a scan span nor
 * auto-notify applies, the run clears started itself, so start can be called again. With no fix,
 * listeners get a BDLocation with just its time set. A failed Geocoder lookup leaves the address
 * fields unset.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Location lastReported;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            Location location = lastKnown();
            boolean first = lastReported == null;
            boolean moved = location != null && (lastReported == null
                    || location.distanceTo(lastReported) >= option.autoNotifyDistance);
            if (first || option.scanSpan >= 1000 || moved) {
                lastReported = location != null ? location : lastReported;
                BDLocation bd = toBDLocation(location);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(bd);
                }
            }
            long next = option.scanSpan >= 1000 ? option.scanSpan : option.autoNotify ? option.autoNotifyInterval : 0;
            if (next > 0 && started) {
                main.postDelayed(this, next);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        lastReported = null;
        main.post(fix);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm == null) {
            return null;
        }
        for (String provider : lm.getProviders(true)) {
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
        return best;
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        if (location == null) {
            bd.time = format(System.currentTimeMillis());
            return bd;
        }
        bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.time = format(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis());
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        bd.radius = location.getAccuracy();
        bd.speed = location.getSpeed();
        bd.direction = location.getBearing();
        if (option.needAltitude && location.hasAltitude()) {
            bd.hasAltitude = true;
            bd.altitude = location.getAltitude();
        }
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    bd.countryCode = a.getCountryCode();
                    bd.country = a.getCountryName();
                    bd.province = a.getAdminArea();
                    bd.city = a.getLocality();
                    bd.district = a.getSubLocality();
                    bd.street = a.getThoroughfare();
                    bd.streetNumber = a.getSubThoroughfare();
                    bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    bd.locationDescribe = a.getFeatureName();
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        return bd;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
