/* Stand-in for navasmdc MaterialDesign (com.gc.materialdesign; no registry serves it): its unit helper. */
package com.gc.materialdesign.utils;

import android.content.Context;

public class Utils {
    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
