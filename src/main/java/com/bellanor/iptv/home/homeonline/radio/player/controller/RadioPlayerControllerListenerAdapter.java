/*
 * Gives an empty body to every callback of RadioPlayerControllerListener, so a listener can extend
 * this class and override only the callbacks it cares about. None of these defaults stores or
 * forwards anything, so any callback that is not overridden is silently dropped.
 */
package com.bellanor.iptv.home.homeonline.radio.player.controller;

import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;

import java.util.ArrayList;

public class RadioPlayerControllerListenerAdapter implements RadioPlayerControllerListener{

	@Override
	public void showCacheView() {
	}

	@Override
	public void showBufferCacheView() {
	}

	@Override
	public void dismissCacheView() {
	}

	@Override
	public void dismissBufferCacheView() {
	}

	/**
	 * The play requests are ignored here as well, so a subclass that should start playback has to
	 * override this and onPlayBackOnline.
	 */
	@Override
	public void onPlayOnline(RadioChannelDataBean radioChannelDataBean, 
			boolean isFromDeeplink, boolean isFromControlSetDefault) {
	}

	@Override
	public void onPlayBackOnline(RadioChannelDataBean radioChannelDataBean, boolean isFromDeeplink, int playerType) {
	}

	/**
	 * The list passed in is not kept; a subclass needing the CDN lines must override this and copy
	 * what it needs.
	 */
	@Override
	public void onGetCdnLineSuccess(ArrayList<CdnLineBean> cdnLineList) {
	}

	@Override
	public void onGetCdnLineFail() {
	}

	@Override
	public void onLastProgramCompletionRefresh(boolean isFromDeeplink, String deeplink) {
	}

	@Override
	public void onProgressChanged(RadioPlayerController.RadioTypeEnum type) {
	}

	@Override
	public void onRefreshProgramInfo(RadioChannelDataBean radioChannelDataBean) {
	}

	@Override
	public void onLastOnlineCompletionRefresh(RadioPlayerController.RadioTypeEnum type, String deeplink) {
	}

}
