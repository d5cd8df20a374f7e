package com.cyvenor.downloader.callback;

import android.content.Context;

/** What the host app tells the downloader SDK about itself and the device. */
public interface DeviceInfoProvider {

    String getChannel();

    Context getContext();

    String getAppId();

    String getMac();

    String getImei();

    String getAndroidId();
}
