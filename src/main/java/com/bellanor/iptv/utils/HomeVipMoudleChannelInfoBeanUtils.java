/*
 * Stores the VIP module channels bean under the vip_channel key through Utility and reads it back,
 * returning a new empty bean instead of null when nothing is stored.
 */
package com.bellanor.iptv.utils;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homevip.bean.HomeVipMoudleChannelsBean;

public class HomeVipMoudleChannelInfoBeanUtils {
	
	private static String SAVE_HOMEPAGE_VIP_CHANNEL_KEY = "vip_channel";
	public static void saveHomeVipMoudleChannelsBean(HomeVipMoudleChannelsBean bean) {
		Utility.addObject(WiseTVClientApp.getInstance(), SAVE_HOMEPAGE_VIP_CHANNEL_KEY, bean);

	}
	  public static HomeVipMoudleChannelsBean getHomeVipMoudleChannelsBena() {
		  HomeVipMoudleChannelsBean bean = (HomeVipMoudleChannelsBean) Utility.findObject(WiseTVClientApp.getInstance(),  SAVE_HOMEPAGE_VIP_CHANNEL_KEY);

	        // Unlike the other channel readers, this fallback logs nothing.
	        if (bean == null) {
	            bean = new HomeVipMoudleChannelsBean();
	        }

	        return bean;
	    }

}
