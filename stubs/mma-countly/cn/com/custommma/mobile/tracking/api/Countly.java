/*
 * Stand-in for a renamed copy of the MMA ad-tracking SDK (cn.com.custommma.mobile.tracking.api; no
 * artifact): analytics, nothing is tracked.
 */
package cn.com.custommma.mobile.tracking.api;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void resume() {
    }

    public void pause() {
    }
}
