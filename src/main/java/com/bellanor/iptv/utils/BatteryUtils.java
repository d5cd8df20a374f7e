/*
 * Checks whether the app is exempt from the system's battery optimizations. If it is not, the
 * method launches the system request to exempt this package, and the answer comes back later to
 * the calling Activity's onActivityResult.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class BatteryUtils {

    /**
     * 用于返回电池优化是否已忽略，未忽略时发起忽略电池优化的请求
     *
     * @param activity 发起请求的 Activity
     * @param result   请求码，非 85 时使用 80
     * @return true 已忽略电池优化（或无需处理）
     */
    public static boolean isIgnoreBatteryOption(Activity activity, int result) {
        // Battery optimization exemptions arrived with API 23 (M), so older releases are treated
        // as already exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            Intent intent = new Intent();
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                return true;
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                if (result == 85) {
                    activity.startActivityForResult(intent, result);
                } else {
                    activity.startActivityForResult(intent, 80);
                }
                // false means a request was launched, not that the user refused; the outcome
                // arrives under request code 85 or 80.
                return false;
            }
        } catch (Exception e) {
            // Any failure gives true, the same result as an exempt app.
            e.printStackTrace();
            return true;
        }
    }

}
