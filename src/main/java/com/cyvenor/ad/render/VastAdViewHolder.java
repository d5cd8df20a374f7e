/*
 * Narrows the update hooks to VASTAd. The validity step runs an AdValidator to set
 * clickAreaLimited. The click config step sets clickAreaEnabled from clk_area. The overlay step
 * passes the voice button value to onDurationSet and shows the countdown only when ad_timer is 1.
 * The casts require the bound ad to be a VASTAd.
 */
package com.cyvenor.ad.render;

import android.view.View;

import com.renvivel.mgutil.AdValidator;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.model.VASTAd;

public abstract class VastAdViewHolder extends AdViewHolder {
	
	@Override
	public void onBindOverlay(Object ad) {
		applyAdOverlay((VASTAd) ad);
	}

	@Override
	protected void onBindClickConfig(Object ad) {
		applyClickArea((VASTAd) ad);
	}
	
	@Override
	protected void onBindValidity(Object ad) {
		checkAdValid((VASTAd) ad);
	}

	/**
	 * 显示声音icon,计时跳过
	 */
	public void applyAdOverlay(VASTAd ad){
		if(ad == null){
			return;
		}
		onDurationSet(ad.getVoice_btn());
		if(topBar != null){
			if(ad.getAd_timer() == 1){
				topBar.setCountDownVisible(View.VISIBLE);
			}else{
				topBar.setCountDownVisible(View.GONE);
			}
		}
			
	}
	
	protected void applyClickArea(VASTAd ad){
		clickAreaEnabled = ad.clk_area ==1 ;//0点击面积无限制  1点击面积限制在开光图标范围内
	}
	
	protected void checkAdValid(VASTAd ad){
		// A validation failure is printed and leaves clickAreaLimited as it was.
		try {
			AdValidator<VASTAd> validator = new AdValidator<VASTAd>(AdGlobals.getAppContext(), null, null);
			boolean skipClickToggle = validator.check(ad);
			if(skipClickToggle){
				clickAreaLimited = true;
			}else{
				clickAreaLimited = false;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
