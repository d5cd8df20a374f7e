package com.bellanor.iptv.home.homerecommend;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder in the recommend and player tests: every Geocoder answers the address the test put the
 * device at (see {@link RecRun#deviceIn}); Robolectric's own answers only the instance a test set up.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }

    @Resetter
    public static void reset() {
        ADDRESSES.clear();
    }
}
