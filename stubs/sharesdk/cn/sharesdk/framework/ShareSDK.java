/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK(Context context) {
    }

    /** The platform of that name (QZone or Wechat), or null for any other name. */
    public static Platform getPlatform(Context context, String name) {
        if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        return null;
    }
}
