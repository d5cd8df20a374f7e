/* Stand-in for the Aliyun demo "common" module (not published): converts dp to pixels. */
package com.aliyun.common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
