/*
 * Reads the active network from ConnectivityManager and maps it to 0, 1 or 2. The three boolean
 * methods all return whether the status is anything other than 2.
 */
package com.renvivel.mgutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state: 0 Wi-Fi, 1 mobile, 2 none. */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo active(Context c) {
        // A null context or a missing service gives no network info, so the status becomes 2.
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkStatus(Context c) {
        NetworkInfo info = active(c);
        if (info == null || !info.isConnected()) return 2;
        // Any connected type other than Wi-Fi, such as Ethernet, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static boolean isNetworkAvailable(Context c) {
        return getNetworkStatus(c) != 2;
    }

    public static boolean isConnected(Context c) {
        return isNetworkAvailable(c);
    }

    public static boolean isNetworkActive(Context c) {
        return isNetworkAvailable(c);
    }
}
