package com.bellanor.iptv.home.homefind.epg.ui.controller.rocker;

import android.content.Context;

/**
 * dp / px conversion for the rocker and the dialogs that size themselves in dp.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
