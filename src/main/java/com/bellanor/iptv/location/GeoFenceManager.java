/*
 * Watches a set of circular fences against a stream of location fixes and reports crossings on a
 * separate thread. The location listener, registered with LocationEngine by start, measures the
 * distance from each fix to every fence centre with losDistance. When a fix crosses a fence's
 * radius, the fence's state flips between inside (1) and outside (2), and the fence is queued with
 * an enter or exit flag under lock. WorkThread waits on that lock, drains the queue and calls the
 * GeoFenceTriggerListener. stop cancels tracking, clears fences and queue and interrupts the
 * thread, and a later start creates a new thread.
 */
package com.bellanor.iptv.location;

import android.content.Context;
import android.location.Location;

import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;

public class GeoFenceManager {
    /**
     * A full circle in radians, used to wrap longitude differences in losDistance.
     */
    public final static double TWO_PI = 2d * 3.14159265358979323846;
    private final String TAG = "GeoFenceManager";
    private Context mContext;
    private LocationEngine mLocationEngine;
    /**
     * Fences tested on each fix; this list is not guarded by lock.
     */
    private ArrayList<Fence> fenceList = new ArrayList<>();
    private boolean isThreadWorking = false;
    /**
     * Queue of crossings handed to WorkThread; it is read and changed only while holding lock.
     */
    private ArrayList<Fence> notifyList = new ArrayList<Fence>();
    // Parallel to notifyList: true when the queued entry was an enter, false for an exit.
    private ArrayList<Boolean> notifyEnter = new ArrayList<Boolean>();
    /**
     * Guards the notify queue and serves as the monitor that WorkThread waits on.
     */
    private Object lock = new Object();
    private Thread mWorkThread;
    private GeoFenceTriggerListener mGeoFenceListener;
    private LocationEngine.LocationListener mLocListener = new LocationEngine.LocationListener() {
        @Override
        public void onLocationUpdate(Location location) {
            W4Log.d("robin", "onLocationUpdate, lat:" + location.getLatitude() + ",lon:" + location.getLongitude());
            boolean event = false;
            for (int i = 0; i < fenceList.size(); i++) {
                Fence fence = fenceList.get(i);
                W4Log.d("robin", "fence " + i + ",lat:" + fence.getLat() + ",lon:" + fence.getLon());
                double distance = losDistance(location.getLatitude(), location.getLongitude(), fence.getLat(), fence.getLon(), null);
                W4Log.d("robin", "distance:" + distance);
                boolean nofify = false;
                // state 1: inside the fence, state 2: outside the fence
                if (distance < fence.getFenceCircle() && fence.getState() != 1) {
                    fence.setState(1);
                    W4Log.d("robin", "enter:");
                    nofify = true;
                    event = true;
                } else if (distance > fence.getFenceCircle() && fence.getState() != 2) {
                    fence.setState(2);
                    W4Log.d("robin", "exit:");
                    nofify = true;
                    event = true;
                }
                if (nofify) {
                    synchronized (lock) {
                        W4Log.d("robin", "add fence: lat:" + fence.getLat() + ",lon:" + fence.getLon());
                        notifyList.add(fence);
                        // The enter flag is taken now, so a later state change does not alter what
                        // the worker reports for this entry.
                        notifyEnter.add(fence.getState() == 1);
                    }
                }
            }

            // The worker is woken once per fix, after all fences are checked, and only if at least
            // one fence crossed.
            if (event) {
                notifyWorkThread();
            }
        }

        @Override
        public void onLocationFail() {
            W4Log.d("robin", "get location fail");
        }
    };

    public GeoFenceManager(Context context, LocationEngine locationEngine) {
        this.mContext = context;
        this.mLocationEngine = locationEngine;
    }

    public void start() {
        // Tracking goes through requestTrackingFix, which may first show the GPS settings dialog
        // instead of starting fixes.
        mLocationEngine.requestTrackingFix(mLocListener);
        // Only one worker thread runs at a time; a second start without stop requests tracking
        // again but reuses the running thread.
        if (mWorkThread == null) {
            isThreadWorking = true;
            mWorkThread = new Thread(new WorkThread());
            mWorkThread.start();
        }
    }

    public void stop() {
        mLocationEngine.cancelRequest(mLocListener);
        // The flag is cleared before the interrupt so the loop can end: the interrupt wakes wait,
        // the exception is swallowed, and the while condition then fails.
        isThreadWorking = false;
        fenceList.clear();
        synchronized (lock) {
            notifyList.clear();
            notifyEnter.clear();
        }
        if (mWorkThread != null) {
            mWorkThread.interrupt();
        }
        mWorkThread = null;
    }

    public boolean isWorking() {
        return isThreadWorking;
    }

    public void addFence(Fence fence) {
        // New fences start as outside (2), so a first fix inside queues an enter and a first fix
        // outside queues nothing.
        fence.setState(2);
        fenceList.add(fence);
    }

    public void removeFence(Fence fence) {
        fenceList.remove(fence);
    }

    public void setGeoFenceTriggerListener(GeoFenceTriggerListener listener) {
        mGeoFenceListener = listener;
    }

    private void notifyWorkThread() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Takes two points in degrees, converts and normalises them, and returns 0 at once for
     * identical points. Otherwise it computes the bearing A from the longitude difference l, then
     * the central angle D whose sine is sin(l)·cos(lat2)/sin(A). When azimuth is non-null, the
     * bearing in degrees is written to azimuth[0].
     */
    public static double losDistance(double la1, double lo1, double la2, double lo2, double[] azimuth) {
        double lat1 = boundLat(Math.toRadians(la1));
        double long1 = boundLon(Math.toRadians(lo1));
        double lat2 = boundLat(Math.toRadians(la2));
        double long2 = boundLon(Math.toRadians(lo2));

        double lat2r = lat2;
        double l = long2 - long1;
        if (lat2 - lat1 == 0 && long2 - long1 == 0)
            return 0;
        // Wraps l into (-π, π] so the shorter way round is used; longitudes 350° then 10° give l =
        // -340°, which becomes +20°.
        if (l >= 0) {
            if (l > Math.PI && l <= TWO_PI)
                l = l - TWO_PI;
        } else {
            if (l > -TWO_PI && l < -Math.PI) {
                l = l + TWO_PI;
            }
        }
        double A;
        // On the same meridian, the bearing is 0 when the second point lies further north and π
        // when it lies further south.
        if (l == 0) {
            if (lat2 - lat1 > 0) {
                A = 0;
            } else {
                if (lat2 - lat1 < 0) {
                    A = Math.PI;
                } else {
                    A = 0;
                }
            }
        } else {
            // ca is the cotangent of the bearing by the spherical four-part formula; within 1e-5
            // of zero, the bearing becomes π/2 or 3π/2 by the sign of l.
            double ca = (Math.cos(lat1) * Math.tan(lat2)
                    - Math.sin(lat1) * Math.cos(l)) / Math.sin(l);
            final double diff = 1E-5;
            if ((ca > -diff) && ca < diff) {
                if (l > 0)
                    A = Math.PI / 2;
                else if (l < 0)
                    A = Math.PI / 2 + Math.PI;
                else
                    A = 0;

            } else {
                // atan gives a value in (-π/2, π/2); the branches move it into the quadrant set by
                // the signs of A and l, which yields a bearing in [0, 2π).
                A = Math.atan(1 / ca);
                if ((A > 0) && (l > 0)) {
                } else if (((A > 0) && (l < 0)) || ((A < 0) && (l > 0))) {
                    A = Math.PI + A;
                } else if ((A < 0) && (l < 0)) {
                    A = A + TWO_PI;
                }
            }
        }

        double D;
        // On a shared meridian, the angle is simply the absolute latitude difference.
        if (l == 0) {
            if (lat2 - lat1 >= 0) {
                D = lat2 - lat1;
            } else {
                D = -(lat2 - lat1);
            }
        } else {
            double sb = Math.sin(l) * Math.cos(lat2r) / Math.sin(A);
            if (sb >= 0) {
                // atan(sb/√(1−sb²)) is the arcsine of sb, and the sign flip in the else branch
                // keeps D non-negative.
                D = Math.atan(sb / Math.sqrt(1 - sb * sb));
            } else {
                D = -Math.atan(sb / Math.sqrt(1 - sb * sb));
            }
        }

        // Scales the central angle in radians by 6378155, so the result is in that constant's
        // length unit, which is the unit compared with getFenceCircle.
        D = D * 6378155;
        if (azimuth != null) {
            azimuth[0] = Math.toDegrees(A);
        }
        return D;
    }

    /**
     * 限制纬度，超出歧义范围则取模校正
     *
     * @param a 纬度
     */
    private static double boundLat(final double a) {
        double b;
        b = a;
        while (b < -Math.PI)
            b += (2 * Math.PI);

        while (b > Math.PI)
            b -= (2 * Math.PI);
        return b;
    }

    /**
     * 限制经度，超出歧义范围则取模校正
     *
     * @param a 经度
     */
    private static double boundLon(final double a) {
        double b;
        b = a;
        // Longitude is wrapped into [0, 2π) rather than a signed range, so -10° becomes 350°;
        // losDistance then re-wraps the difference.
        while (b < 0)
            b += (2 * Math.PI);
        while (b >= 2 * Math.PI)
            b -= (2 * Math.PI);
        return b;
    }

    public interface GeoFenceTriggerListener {
        void onGeoFenceEnter(Fence fence);

        void onGeoFenceExit(Fence fence);
    }

    /**
     * Consumer loop that blocks while the queue is empty, then delivers queued crossings while
     * holding lock.
     */
    private class WorkThread implements Runnable {

        @Override
        public void run() {
            while (isThreadWorking) {
                synchronized (lock) {
                    if (notifyList.size() == 0) {
                        try {
                            W4Log.d("robin", "WorkThread wait:");
                            // Wakes on notifyAll from a location update or on stop's interrupt;
                            // the interrupt is swallowed and the loop re-checks isThreadWorking.
                            lock.wait();
                        } catch (InterruptedException e) {

                        }
                    }
                    for (int i = 0; i < notifyList.size(); i++) {
                        Fence fence = notifyList.remove(i);
                        boolean enter = notifyEnter.remove(i);
                        W4Log.d("robin", "WorkThread fence:" + "lat:" + fence.getLat() + ",lon:" + fence.getLon());
                        // The state is the one recorded when queued, and listeners run while holding
                        // the lock, so location updates block on it until they return.
                        if (mGeoFenceListener != null && enter) {
                            W4Log.d("robin", "WorkThread onGeoFenceEnter:");
                            mGeoFenceListener.onGeoFenceEnter(fence);
                        } else if (mGeoFenceListener != null && !enter) {
                            W4Log.d("robin", "WorkThread onGeoFenceExit:");
                            mGeoFenceListener.onGeoFenceExit(fence);
                        }
                    }
                }
            }
        }
    }
}
