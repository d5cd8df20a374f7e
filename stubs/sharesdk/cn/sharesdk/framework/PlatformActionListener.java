/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
