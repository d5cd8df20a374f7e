/*
 * Callbacks for taps on the online action bar's back and online buttons.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

public interface IPTVOnlineActionBarListener {

	/** * 点击返回按钮 */
	void onClickBack();


	/** * 点击在线按钮 */
	void onClickOnlineButton();
}
