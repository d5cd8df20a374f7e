/*
 * Measures system bars and screen size by looking up framework dimension and boolean resources by
 * name in the "android" package and by reading display metrics. hasNavBar decides whether a
 * navigation bar exists by combining a framework flag with a system-property override read through
 * reflection. The navigation-bar height and width lookups return 0 whenever hasNavBar says no.
 * getSmallestWidthDp feeds isNavigationAtBottom, and the status-bar height feeds getContentHeight.
 * No state is kept between calls apart from the shared constant resource names.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class SystemBarConfig {
    // Reads the "qemu.hw.mainkeys" system property via reflection; "1" hides and "0" forces the navigation bar
    public static String getNavBarOverride() {
        // Stays null below KitKat or when the reflective call fails, and callers compare with
        // "1".equals(...), so null means no override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is not public API, so it is reached by reflection; catching
                // Throwable means a missing class or method never propagates and only leaves the
                // result null.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
    /**
     * Framework resource names resolved at runtime through getIdentifier; a name the running
     * platform lacks resolves to id 0, and each lookup then falls back.
     */
    public static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";
    public static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    public static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
    public static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";
    public static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels, e.g. 56dp at density
     * 3.0 gives 168; returns 0 below Ice Cream Sandwich.
     */
    public static int getActionBarHeight(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                    .getDisplayMetrics());
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (hasNavBar(context)) {
                String key;
                // Only ORIENTATION_PORTRAIT selects the portrait key; landscape and undefined
                // orientations both use the landscape height.
                if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    key = NAV_BAR_HEIGHT_RES_NAME;
                } else {
                    key = NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
                }
                // Yields 0 when the platform has no resource with that name.
                return getInternalDimensionSize(res, key);
            }
        }
        return result;
    }

    public static int getNavigationBarWidth(Context context) {
        Resources res = context.getResources();
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (hasNavBar(context)) {
                // Width applies when the bar sits at the side of the screen; 0 when hasNavBar is
                // false or the resource is missing.
                return getInternalDimensionSize(res, NAV_BAR_WIDTH_RES_NAME);
            }
        }
        return result;
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // An id of 0 means the framework has no such boolean, which sends control to the menu-key
        // fallback.
        int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // The property can override the framework flag in either direction, and it is
            // consulted only when that flag exists; each check repeats the reflective read.
            if ("1".equals(getNavBarOverride())) {
                hasNav = false;
            } else if ("0".equals(getNavBarOverride())) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Without the framework flag, a device that lacks a permanent menu key is assumed to
            // show an on-screen navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    public static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the method reports 0 pixels instead of
        // throwing.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static float getSmallestWidthDp(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        float widthDp;
        float heightDp;
        // From API 17, getRealMetrics includes the area taken by system bars. The older branch's
        // getMetrics excludes it, so the navigation bar width is added to the height there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = activity.getWindowManager().getDefaultDisplay();
            d.getRealMetrics(metrics);
            // Converts pixels to dp, e.g. 1080 by 1920 px at density 3.0 gives 360 by 640 dp.
            widthDp = metrics.widthPixels / metrics.density;
            heightDp = metrics.heightPixels / metrics.density;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            widthDp = metrics.widthPixels / metrics.density;
            heightDp = (metrics.heightPixels + getNavigationBarWidth(activity)) / metrics.density;
        }
        // Taking the smaller side makes the result the same in portrait and landscape, e.g. 360
        // for the screen above.
        float smallestWidth = Math.min(widthDp, heightDp);

        return smallestWidth;
    }

    public static int getContentHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // getMetrics gives the application display height, from which the status bar height is
        // subtracted.
        return metrics.heightPixels - getStatusBarHeight(activity);
    }

    public static int getContentWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isNavigationAtBottom(Activity activity) {
        Resources res = activity.getResources();
        boolean isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // True when the smallest width is at least 600dp, e.g. an 800dp tablet in landscape gives
        // true and a 360dp phone in landscape gives false.
        boolean isSmall = getSmallestWidthDp(activity) >= 600;
        return isSmall || isPortrait;
    }

    public static int getStatusBarHeight(Context context) {
        return getInternalDimensionSize(context.getResources(), STATUS_BAR_HEIGHT_RES_NAME);
    }

    /**
     * Instance method, unlike the rest; true exactly when getNavigationBarHeight is positive, so
     * it inherits the SDK check and the hasNavBar rules.
     */
    public boolean hasNavigtionBar(Context context) {
        if (getNavigationBarHeight(context) > 0) {
            return true;
        } else {
            return false;
        }
    }


    public static int getRealHeight(Context context) {
        int dpi = 0;
        // The context must be an Activity or the cast throws ClassCastException; the method
        // returns 0 below API 17.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
            dpi = dm.heightPixels;
        }
        return dpi;
    }

    public static int getDisplayHeight(Context context) {
        int dpi = 0;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            // Uses getMetrics, which leaves out system bar areas, where getRealHeight uses
            // getRealMetrics; both return 0 below API 17.
            display.getMetrics(dm);
            dpi = dm.heightPixels;
        }
        return dpi;
    }
}
