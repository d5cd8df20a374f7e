/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): small helpers.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import java.util.List;

public class CommonUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** -101 connection error, -102 timeout, -103 no network. */
    public static boolean isNetworkErr(int errCode) {
        return errCode == -101 || errCode == -102 || errCode == -103;
    }
}
