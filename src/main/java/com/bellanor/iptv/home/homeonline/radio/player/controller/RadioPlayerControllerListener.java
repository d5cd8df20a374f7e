/*
 * Callbacks through which a radio player controller reports to its host: buffering views shown or
 * hidden, live, on-demand or playback starts, CDN line results, refreshes after playback
 * completes, seek-bar dragging and program info updates.
 */
package com.bellanor.iptv.home.homeonline.radio.player.controller;

import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;

import java.util.ArrayList;

public interface RadioPlayerControllerListener {
	
	/**
	 * 显示缓冲进度界面
	 */
	void showCacheView();
	
	/**
	 * Show counterpart of dismissBufferCacheView, for the playback buffering view rather than the
	 * general one.
	 */
	void showBufferCacheView();
	
	/**
	 * 隐藏缓冲界面
	 */
	void dismissCacheView();
	
	/**
	 * 隐藏回看缓冲界面
	 */
	void dismissBufferCacheView();
	
	/**
	 * 播放直播或者点播节目
	 */
	void onPlayOnline(RadioChannelDataBean radioChannelDataBean, 
			boolean isFromDeeplink, boolean isFromControlSetDefault);
	
	/**
	 * 播放回看
	 */
	void onPlayBackOnline(RadioChannelDataBean radioChannelDataBean, 
			boolean isFromDeeplink, int playerType);
	
	/**
	 * 获取真实的CDN线路
	 */
	void onGetCdnLineSuccess(ArrayList<CdnLineBean> cdnLineList);
	/**
	 * Failure counterpart of onGetCdnLineSuccess; it carries no error detail, so a receiver can
	 * only react to the fact of failure.
	 */
	void onGetCdnLineFail();
	
	/**
	 * 播放内容看完后，自动刷新直播节目
	 */
	void onLastProgramCompletionRefresh(boolean isFromDeeplink, String deeplink);
	
	/**
	 * 播放内容看完后，刷新为直播
	 */
	void onLastOnlineCompletionRefresh(RadioPlayerController.RadioTypeEnum type, String deeplink);
	
	/**
	 * 进度条正在拖动
	 */
	void onProgressChanged(RadioPlayerController.RadioTypeEnum type);
	
	/**
	 * 刷新主页面节目数据
	 */
	void onRefreshProgramInfo(RadioChannelDataBean radioChannelDataBean); 
	
}
