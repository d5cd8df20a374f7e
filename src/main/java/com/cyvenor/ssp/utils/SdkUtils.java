package com.cyvenor.ssp.utils;

import android.content.Context;

import com.rallerel.imgo.BaseApplication;
import com.cyvenor.ssp.bean.config.ChannelConfig;

import java.io.File;

/** The SDK's identity in requests: platform, version, the host app's channel, its data folder. */
public class SdkUtils {

    public static final String SDK_VERSION = "1.0.0";
    /** Platform code of Android phones. */
    public static final int PLATFORM_ANDROID = 1;

    public static int getPlatformCode() {
        return PLATFORM_ANDROID;
    }

    public static String getAppVersion() {
        return SDK_VERSION;
    }

    public static String getChannel() {
        return ChannelConfig.getChannel();
    }

    /** The SDK's folder in the host app's files (downloads go below it); null without a context. */
    public static String getDataDir() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "ssp");
        return dir.getAbsolutePath();
    }
}
