/*
 * Converts dp to pixels using the display density and rounds to the nearest pixel. The other two
 * names call the same conversion.
 */
package com.renvivel.mgutil;

import android.content.Context;

public final class DensityUtil2 {

    private DensityUtil2() {
    }

    public static int dpToPx(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
