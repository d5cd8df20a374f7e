package com.renvivel.mgutil;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** Screen size and the device ids the ad kit sends. */
public final class ScreenUtil2 {

    private ScreenUtil2() {
    }

    /** Width x height in pixels as the screen is held now. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /** The longer side. */
    public static int getLandscapeWidth(Context context) {
        Point p = getScreenSize(context);
        return Math.max(p.x, p.y);
    }

    /** The shorter side. */
    public static int getPortraitWidth(Context context) {
        Point p = getScreenSize(context);
        return Math.min(p.x, p.y);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The advertising id; not available without Play services, so "". */
    public static String getRawAdid(Context context) {
        return "";
    }

    /** The MAC address; not readable by apps since Android 6, so "". */
    public static String getRawMac(Context context) {
        return "";
    }

    /** The MD5 of the device id, as ad requests carry it. */
    public static String getRawMuid(Context context) {
        return StringUtils2.digest(getDeviceId(context));
    }

    /** True when the device gives no hardware id, so the alternative id is used. */
    public static boolean isAltIdPreferred(Context context) {
        return getDeviceId(context).isEmpty();
    }
}
