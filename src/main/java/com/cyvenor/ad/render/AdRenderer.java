/*
 * Generic base for rendering one ad of type T into a container. Subclasses supply the holder, the
 * view and the player through createViewHolder, prepareView and createPlayer, and prepareRender
 * reports whether a player exists. playerCallback is the AdHost given to players: it forwards
 * player events to the AdEventListener, sends click info to the AdRenderCallback, and maps three
 * setters onto hooks that are empty here. release detaches the view, releases the manager and
 * clears holder and player.
 */
package com.cyvenor.ad.render;

import android.content.Context;
import android.view.ViewGroup;

import com.renvivel.brower.ImgoAdWebView;
import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.AdSize;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTMediaFile;
import com.teltenix.model.VASTStaticResource;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.platform.DeviceInfo;
import com.cyvenor.ad.view.AdEventListener;
import com.cyvenor.ad.view.AdHost;
import com.cyvenor.ad.view.AdPlayer;
import com.cyvenor.ad.view.ExpandableVideoPlayer;
import com.cyvenor.ad.view.PreRollVideoPlayer;

import java.util.List;

public abstract class AdRenderer<T> {
	protected T ad;
	protected Context context;
    protected ViewGroup container;
    protected AdPlayer player;
	/**
	 * Created by subclasses; setRenderCallback forwards the callback only when this is already
	 * set.
	 */
	protected AdViewHolder viewHolder;
	/**
	 * Built in the constructor, then released and set to null by release.
	 */
	protected AdViewManager timer;
    protected AdEventListener eventListener;
    protected int renderIndex;
    protected String adMode;
    protected boolean ready = false;
    /**
     * Set by startPlayback and cleared by release; pausing leaves it true.
     */
    protected boolean playing = false;
    protected AdRenderCallback renderCallback;
    protected VASTStaticResource staticResource;
    protected VASTMediaFile mediaFile;
    
    public AdRenderer(Context context, ViewGroup container) {
    	this.context = context;
        this.container = container;
        timer = new AdViewManager();
    }

    /**
     * The base version only reports whether a player already exists; subclasses build one first.
     */
    protected boolean prepareRender(Context context) {
		return player != null;
	}

    protected void notifyPrepared() {
		if (eventListener!=null){
			eventListener.onPrepared();
		}
    }
    protected AdHost playerCallback = new AdHost<T>() {
    	
    	@Override
    	public int getAdType() {
    		return 0;
    	}
    	
    	@Override
    	public Context getContext() {
    		return null;
    	}
    	
    	@Override
		public ViewGroup getContainer(int adIndex) {
			return null;
		}
    	
    	// Click info from the player is forwarded as a tap with no view.
    	@Override
		public void setCallback(ClickInfo info) {
			if(renderCallback!=null){
				renderCallback.onTapClick(null,info);
			}
		}
		
		@Override
		public void setLogo(String logoUrl) {
			
		}
	
		@Override
		public void setFootText(String text) {
			
		}

		@Override
		public void show(T adData, ClickInfo click) {
			if(renderCallback!=null){
				renderCallback.onTapClick(null,click);
			}
		}

		@Override
		public String getAdId() {
			return getAdSize().toString();
		}
		
		@Override
		public AdSize getAdSize() {
			// The size is taken from the expandable player's web view. Any other player, or a
			// missing web view, gives -1 by -1.
			if(player instanceof ExpandableVideoPlayer){
				ImgoAdWebView webView = ((ExpandableVideoPlayer)player).getWebView();
				if(webView!=null){
					int adSizeW= webView.getWidth();
					int adSizeH= webView.getHeight();
					return new AdSize(adSizeW, adSizeH);
				}
			}
			return new AdSize(-1, -1);
		}
		
		// setAdTag, setBadgeText and setClickUrl feed onAdEvent, onAdAction and onAdShow, which
		// subclasses may override.
		@Override
		public void setAdTag(String tag) {
			onAdEvent(tag);
		}
	
		@Override
		public void setBadgeText(String text) {
			onAdAction(text);
		}
	
		@Override
		public void setClickUrl(String url) {
			onAdShow(url);
		}
	
		@Override
		public boolean isLandscape() {
			return isAdModeOn();
		}
		
		@Override
		public String getAdText(String adId) {
			// Interaction JSON comes from a VASTAd or from a BootAdBean's data; every other case
			// returns null.
			if(ad != null && ad instanceof VASTAd){
				return ((VASTAd)ad).getInteractJsonM();
			}else if(ad != null && ad instanceof BootAdBean){
				if(null != ((BootAdBean)ad).data)
				{
					return ((BootAdBean)ad).data.interact_json;
				}
			}
			return null;
		}
	
		@Override
		public void onStart() {
			if (eventListener!=null){
				eventListener.onStart();
			}
		}
		
		@Override
		public void onEnd() {
			// The onPlayStarted hook runs before the listener hears onEnd.
			onPlayStarted();
			if (eventListener!=null){
				eventListener.onEnd();
			}
		}
		
		@Override
		public void onClose() {
			if (eventListener!=null){
				eventListener.onClose();
			}
			// The listener is told first, then onRenderEnd, which ChannelAdRender uses to hide the
			// voice icon.
			onRenderEnd();
		}
		
		@Override
		public void onPrepared() {
			notifyPrepared();
		}
		
		@Override
		public void onPlaying() {
			if (eventListener!=null){
				eventListener.onPlaying();
			}
		}
		
		@Override
		public void onPaused() {
			if (eventListener!=null){
				eventListener.onPaused();
			}
		}
		
		@Override
		public void onProgress(int current, int duration) {
			// The holder gets the tick before the listener gets the progress.
			dispatchTick(current);
			if (eventListener!=null){
				eventListener.onProgress(current, duration);
			}
		}
		
		@Override
		public void onPlayerState(boolean skippable, boolean showControl, boolean expand) {
			if (eventListener!=null){
				eventListener.onPlayerState(skippable, showControl, expand);
			}
		}
		
		@Override
		public void onError(String type, int code, String message) {
			// The onRenderError hook runs before the listener is notified.
			onRenderError(type, code, message);
			if (eventListener!=null) {
				eventListener.onError(type, code, message);
			}
		}
		
		@Override
		public void onMessage(int what, String message) {
			if (eventListener!=null){
				eventListener.onMessage(what, message);
			}
		}
		
		@Override
		public void onFinished() {
			// refreshVoiceIcon passes false, which hides the voice icon.
			refreshVoiceIcon();
			if (eventListener!=null){
				eventListener.onFinished();
			}
		}
    	
    };
	/**
	 * The ad is stored without checks and the result is always true.
	 */
	public boolean setAd(T ad) {
		this.ad = ad;
		return true;
	}

	public void setRenderCallback(AdRenderCallback adRenderCallback) {
		this.renderCallback = adRenderCallback;
        if (viewHolder!=null){
        	viewHolder.setCallback(this.renderCallback);
        }
	}

	public void setEventListener(AdEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void loadAds(Context context, List<VASTAd> ads) {

	}
	
	public void startPlayback() {
		// playing becomes true even when no player exists yet.
		playing = true;
		if (player!=null){
			player.start();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void pausePlayback() {
		if (player!=null){
			player.pause();
		}
	}
    
	public void resumePlayback() {
		if (player!=null){
			player.resume();
		}
	}
    
    public void setPlayerMuted(boolean muted){
    	if (player!=null){
    		player.setMuted(muted);
    	}
    }
    public void refreshVoiceIcon(){
    	if(viewHolder!=null){
    		viewHolder.setVoiceIconVisible(false);
    	}
    }
	
	public void setCountDown(int countDown) {
		if (viewHolder!=null){
			viewHolder.setCountDown(countDown);
		}
	}
	
	public void setCanSkipTime(int canSkipTime) {
		if (viewHolder!=null){
			viewHolder.setCanSkipTime(canSkipTime);
		}
	}
	
	public void dispatchTick(int tick) {
		if (viewHolder!=null){
			viewHolder.onTimeTick(tick);
		}
	}
	
	public void onAdEvent(String tag) {

	}

	public void onAdAction(String action) {

	}
    
	public void onAdShow(String url) {

	}

	public void onRenderError(String type, int code, String message) {

	}
		
	public void setAdMode(String adMode){
		this.adMode = adMode;
	}
	
	/**
	 * An explicit mode wins. Otherwise the result is "1" when the screen is wider than tall and
	 * "2" if not, so 1920 by 1080 gives "1".
	 */
	public String getAdMode(){
		if(adMode != null){
			return adMode;
		}
		return DeviceInfo.getScreenWidth(AdGlobals.getAppContext())>DeviceInfo.getScreenHeight(AdGlobals.getAppContext()) ? "1" : "2";
	}
	
	public boolean isAdModeOn(){
		if(adMode != null){
			// Compared without regard to case, so only "1" turns the mode on.
			return "1".equalsIgnoreCase(adMode);
		}
		return DeviceInfo.getScreenWidth(AdGlobals.getAppContext())>DeviceInfo.getScreenHeight(AdGlobals.getAppContext());
	}
    
	protected void onRenderEnd(){
		
	}
	
	public void onPlayerStart(){
		
	}
	
	public void onPlayStarted(){
		
	}
	protected abstract void prepareView(Context context);

	protected abstract void createPlayer(Context context);

	protected abstract void createViewHolder();
	
	public boolean checkAdList(List<VASTAd> ads) {
		return true;
	}

	public void release(){
		// Playback cannot restart until a subclass rebuilds the holder and player, and
		// createPlayer builds none while timer is null.
		System.out.println("BaseRender release  ");
		playing = false;
		if (viewHolder!=null){
			ViewUtil.removeFromParent(container, viewHolder.getMainView());
		}
		if (timer!=null){
			timer.release();
			timer=null;
		}
		viewHolder = null;
		player = null;
	}
	
	public ViewGroup getContainer(){
		return container;
	}
	
	public AdRenderCallback getRenderCallback() {
		return renderCallback;
	}
	public int getRenderIndex() {
		return renderIndex;
	}
	public Context getContext() {
		return context;
	}

	/**
	 * Only a VASTAd has a show type; every other ad gives 0.
	 */
	public int getShowType(){
		Object data=ad;
		if(data instanceof VASTAd){
			return ((VASTAd)data).show_type;
		}
		return 0;
	}
	
	public T getAd(){
		return ad;
	}
	
	public boolean isSpecialPlayer() {
		return player instanceof PreRollVideoPlayer;
	}
}
