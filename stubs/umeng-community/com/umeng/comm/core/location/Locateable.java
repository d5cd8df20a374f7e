/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a source of
 * the device location.
 */
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners;

public interface Locateable {
    /** Completes on the main thread with the location, or null when none is known. */
    void requestLocation(Context context, Listeners.FetchListener<Location> listener);
}
