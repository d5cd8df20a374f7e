/*
 * Saves the online channels bean under a fixed key through Utility.addObject and reads it back
 * with Utility.findObject. The read never returns null: with nothing stored it logs and returns a
 * new empty bean.
 */
package com.bellanor.iptv.utils;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.utils.Log.W4Log;

public class HomeOnlineChannelInfoBeanUtils {

    private static String SAVE_HOMEONLINE_CHANNEL_KEY = "online_channels_bean";

    public static void saveHomeOnlineChannelInfoBean(HomeOnLineChannelsBean bean) {
        Utility.addObject(WiseTVClientApp.getInstance(), SAVE_HOMEONLINE_CHANNEL_KEY,bean);
    }
    public static HomeOnLineChannelsBean getHomeOnlineChanelsBean(){
        // The cast assumes whatever is stored under this key is a HomeOnLineChannelsBean.
        HomeOnLineChannelsBean bean = (HomeOnLineChannelsBean) Utility.findObject(WiseTVClientApp.getInstance(),  SAVE_HOMEONLINE_CHANNEL_KEY);

        if (bean == null) {
            bean = new HomeOnLineChannelsBean();
            W4Log.e("HomeOnlineChannelInfoBeanUtils", "bean为null");
        }

        return bean;
    }

}
