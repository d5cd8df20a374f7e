/*
 * Base class for the views of one ad. bindAd stores the ad, lets the subclass build views in
 * bindViews and wires click listeners. updateAd then applies data in a fixed order: validity,
 * click config, then info, click area and overlay. Each step is a hook whose default calls an
 * empty bind method, so subclasses can override either level. Clicks go to the AdRenderCallback,
 * and taps on a ContainerLayout are filtered by isInClickArea.
 */
package com.cyvenor.ad.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.teltenix.R;
import com.teltenix.ViewGroup.MgmiAdTopBar;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.platform.DeviceInfo;

public abstract class AdViewHolder<T>  {
	protected T ad;
	protected View mainView;
	protected ViewGroup container;
	protected View clickView;
	protected View toggleView;
	protected View secondaryView;
	protected MgmiAdTopBar topBar;
	protected ImageView voiceIcon;
	protected AdRenderCallback callback;
	protected int countDown;
	protected int canSkipTime;
	protected boolean muted = false;
	protected boolean clickAreaEnabled;
	protected boolean clickAreaLimited;
	protected String renderMode;
	protected int position = -1;

	/**
	 * VastAdViewHolder calls this with the ad's voice button value; it is empty here.
	 */
	protected void onDurationSet(int canSkipTime) {}
	
	/**
	 * bindViews must set mainView, clickView and voiceIcon before setupClicks, because listeners
	 * are only attached to views that are set.
	 */
	public void bindAd(Context context, T ad) {
		this.ad = ad;
		bindViews(context);
		setupClicks();
	}
	
	/**
	 * In VastAdViewHolder the first two steps set the click-area flags, which must be in place
	 * before applyAd and later taps.
	 */
	public void updateAd(T ad){
		this.ad = ad;
		onBindValidity(this.ad);
		onBindClickConfig(this.ad);
		applyAd(this.ad);
	}
	
	protected void applyAd(T ad){
		onBindInfo(ad);
		onBindClickArea(ad);
		onBindOverlay(ad);
    }
	protected abstract void bindViews(Context context);
	protected void onBindClickArea(T ad) {
		bindClickArea(ad);
		bindOrigin(ad);
	}
	protected void onBindValidity(T ad) {
		bindLoaded(ad);
	}
	protected void onBindClickConfig(T ad) {
		notifyAdChanged(ad);
	}
	public void onBindOverlay(T ad) {
		bindVoiceState(ad);
	}
	protected void onBindInfo(T ad){
		bindAd(ad);
		bindInfo(ad);
	}
	// The binding steps as the holders implement them.
	protected void bindAd(Object ad) {}
	protected void bindInfo(Object ad) {}
	protected void bindOrigin(Object ad) {}
	protected void bindClickArea(Object ad) {}
	protected void bindLoaded(Object ad) {}
	protected void notifyAdChanged(Object ad) {}
	public void bindVoiceState(Object ad) {}
	
	public void setCallback(AdRenderCallback callback) {
		this.callback = callback;
	}
	
	protected void setupClicks() {
		if (clickView != null) {
			clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != callback) {
						callback.onViewClick(v);
					}
				}
			});
		}
		
		if (mainView != null) {
			// A ContainerLayout reports tap coordinates, which go into ClickInfo together with the
			// main view's size; a plain view reports an empty ClickInfo.
			if (mainView instanceof ContainerLayout) {
				((ContainerLayout) mainView).setTapclickListener(new ContainerLayout.ContainerLayoutClickEvent() {
					@Override
					public void onClick(View view, float down_x, float down_y, float up_x, float up_y, float roll_x, float roll_y) {
						if(null != callback) {
							// Taps outside the allowed area are dropped without any callback.
							if (isInClickArea(down_x, down_y)) {
								callback.onTapClick(view, new ClickInfo(down_x, down_y, up_x, up_y, mainView.getWidth(), mainView.getHeight()));
							}
						}
					}
				});
			} else {
				mainView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(null != callback) {
							callback.onTapClick(view,new ClickInfo());
						}
					}
				});
			}
		}
		
		if(voiceIcon != null) {
			voiceIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(null != callback) {
						callback.onVoiceClick();
					}
				}
			});
		}
		onClicksBound();
	}
	
    protected void onClicksBound() {
    }

    
    /**
     * The area is unlimited unless both flags are set. Example: with both flags set and toggleView
     * GONE, every tap is rejected.
     */
    protected boolean isInClickArea(float x,float y) {
		if(!clickAreaLimited || !clickAreaEnabled) {
			return true;
		}
		if (toggleView != null && toggleView.getVisibility() == View.VISIBLE) {
			return ViewUtil.isPointInView(toggleView, x, y);
		} else {
			return false;
		}
	}
    
	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}
	
	public void setCanSkipTime(int canSkipTime) {
		System.out.println("setCanSkipTime " + canSkipTime);
		this.canSkipTime = canSkipTime;
	}
	
	public View getMainView() {
		return mainView;
	}
	
	public void onTimeTick(int tick) {}

	public void setRenderMode(String renderMode){
		this.renderMode = renderMode;
	}
	
	/* "1":横屏；未设置时按屏幕宽高判断
	 */
	public boolean isRenderModeOn(){
		if(renderMode != null){
			return "1".equalsIgnoreCase(renderMode);
		}
		return DeviceInfo.getScreenWidth(AdGlobals.getAppContext())>DeviceInfo.getScreenHeight(AdGlobals.getAppContext());
		
	}

	/**
	 * 视频广告的声音icon
	 * @param voiceState
	 */
	public void updateVoice(int voiceState){
		if(callback != null){
			// State code 4 carries the muted field, not the voiceState argument.
			callback.onStateChanged(4, Boolean.valueOf(muted));
		}
		
		if(topBar != null){
			// States 0 and 2 show the closed voice icon; every other value shows the open one.
			if(voiceState == 0 || voiceState == 2){
				topBar.setIvAdVoiceSrc(R.drawable.mgmi_icon_ad_voice_close);
			}else{
				topBar.setIvAdVoiceSrc(R.drawable.mgmi_icon_ad_voice_open);
			}
		}
	}
	
	/**
	 * visibility
	 * @param mode 0 始终隐藏，1 始终显示 ， 2添加广告的时候获取的默认值
	 * @param visibility  广告添加时候的默认显示
	 */
	public void setViewVisibility(int mode,int visibility){
		switch (mode){
		case 0:
			ViewUtil.setVisibility(toggleView, View.GONE);
			break;
		case 1:
			ViewUtil.setVisibility(toggleView, View.VISIBLE);
			break;
		// Any mode other than 0 or 1 uses the visibility passed in.
		default:
			ViewUtil.setVisibility(toggleView, visibility);
			break;
		}
	}

	public ViewGroup getContainer() {
		return container;
	}
	
	public void setVoiceIconVisible(boolean visible){
		// Nothing happens until bindViews has set voiceIcon.
		if(this.voiceIcon == null){
			return;
		}
		// true shows the icon and false hides it (GONE).
		if(visible){
			ViewUtil.setVisibility(voiceIcon, View.VISIBLE);
		}else{
			ViewUtil.setVisibility(voiceIcon, View.GONE);
		}
	}
}
