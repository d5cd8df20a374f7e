package com.renvivel.mgutil;

import android.content.Context;

import java.util.UUID;

/** The device id of ad requests, and an app-made id for devices that give none. */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        return ScreenUtil2.getDeviceId(context);
    }

    public static String getAltDeviceId(Context context) {
        String id = PreferenceUtil.getString(context, "mgmi_alt_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.putString(context, "mgmi_alt_device_id", id);
        }
        return id;
    }
}
