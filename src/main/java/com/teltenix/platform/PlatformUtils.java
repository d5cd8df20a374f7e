/*
 * Static capability helpers: one defers to SdkManager's feature checker, three return fixed
 * answers, and one builds a small JSON string of SDK info.
 */
package com.teltenix.platform;

import com.teltenix.platform.sdk.SdkManager;

import org.json.JSONObject;

public final class PlatformUtils {

    /**
     * With no feature checker registered, the capability counts as enabled.
     */
    public static boolean isCapabilityEnabled() {
        return (SdkManager.getInstance().getFeatureChecker() == null) ? true : SdkManager.getInstance().getFeatureChecker().isEnabled();
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isDisabledByDefault() {
        return false;
    }

    /**
     * Any failure while building the JSON yields an empty string instead of an exception.
     */
    public static String buildSdkInfoJson() {
        String info = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iplay", 18);
            jsonObject.put("sdkVer", SdkManager.getInstance().getSdkVersion());
            info = jsonObject.toString();
        } catch (Throwable t) {
        }

        return info;
    }
}
