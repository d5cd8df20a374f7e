package com.cyvenor.ssp.bean.config;

import com.rallerel.imgo.util.DeviceUtil;

/** The channel the host app was registered with (its channel token; empty until configured). */
public class ChannelConfig {

    public static String getChannel() {
        return DeviceUtil.getChannelToken();
    }
}
