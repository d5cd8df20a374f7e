package com.bellanor.iptv.home.homeonline.radio.player.listener;

/**
 * 频道开机画面加载完成监听器
 *
 */
public interface OnChannelPosterLoadCompleteListener {

	/**
	 * 数据加载完成回执函数
	 * @param url              图片加载url
	 */
	public void onLoadComplete(final String url);
}
