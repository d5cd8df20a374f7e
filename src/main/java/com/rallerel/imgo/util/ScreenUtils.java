/*
 * Screen helpers: width in pixels, dp to px conversion, and toggling an activity's fullscreen
 * flag.
 */
package com.rallerel.imgo.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Pixels of the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel, e.g. 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Hides or shows the status bar of the activity. */
    public static void setFullScreen(Activity activity, boolean full) {
        if (activity == null) return;
        // FLAG_FULLSCREEN hides the status bar, and clearing it shows the bar again.
        if (full) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
