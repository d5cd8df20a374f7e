/* Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core; no registry serves it): its unit helper. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public class BGAQRCodeUtil {
    /** sp to px (follows the user's font scale). */
    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
