/*
 * Saves the home page channel list bean under the channel_bean key through Utility and reads it
 * back. When nothing is found the reader logs and returns a new empty bean, so callers never
 * receive null.
 */
package com.bellanor.iptv.utils;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.utils.Log.W4Log;

public class HomeRecommendChannelInfoBeanUtils {
	
	private static String SAVE_HOMEPAGE_CHANNEL_KEY = "channel_bean";

	/**
	 * 保存 首页频道列表信息数据
	 */
	public static void saveHomePageChannelInfoBean(HomeRecommendChannelInfoBean bean) {
		Utility.addObject(WiseTVClientApp.getInstance(), SAVE_HOMEPAGE_CHANNEL_KEY, bean);

	}
	  public static HomeRecommendChannelInfoBean getHomepageInfoBean() {
	        // The stored object is cast back directly, so only this bean type should be saved
	        // under this key.
	        HomeRecommendChannelInfoBean bean = (HomeRecommendChannelInfoBean) Utility.findObject(WiseTVClientApp.getInstance(),  SAVE_HOMEPAGE_CHANNEL_KEY);

	        if (bean == null) {
	            bean = new HomeRecommendChannelInfoBean();
	            W4Log.e("TokenUtil", "token为null");
	        }

	        return bean;
	    }
}
