/*
 * Renders a VASTChannelAd into the given container. It builds a VastBannerAd holder, attaches its
 * main view, has the AdViewManager create a player inside the holder's container, then loads the
 * first non-null media file URL or, failing that, the current static resource URL. startPlayback
 * starts base playback after 300 ms. playWithFallback starts image players at once and only marks
 * other players pending. The firstPlay and playPending flags then tell resumeOrStart whether to
 * start the pending player, run the full startPlayback, or resume.
 */
package com.cyvenor.ad.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renvivel.mgutil.ThreadUtil;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.model.VASTChannelAd;
import com.teltenix.model.VASTMediaFile;
import com.cyvenor.ad.banner.VastBannerAd;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.view.AbstractAdPlayer;
import com.cyvenor.ad.view.ExpandableVideoPlayer;
import com.cyvenor.ad.view.ImagePlayer;
import com.cyvenor.ad.view.PreRollVideoPlayer;

public class ChannelAdRender extends AdRenderer<VASTChannelAd>{

	public ChannelAdRender(Context context, ViewGroup container) {
		super(context, container);
	}

	@Override
	public void pausePlayback() {
		super.pausePlayback();
	}
	
	@Override
	public void resumePlayback() {
		super.resumePlayback();
		// The cast holds because createViewHolder in this class only ever creates a VastBannerAd.
		if (viewHolder!=null){
			((VastBannerAd)viewHolder).scheduleBlink();
		}
		if (eventListener!=null){
			eventListener.onPlaying();
		}
	}
	
	@Override
	protected void createViewHolder() {
		// A fresh holder is made on every prepare; prepareView has already detached the previous
		// one's main view from the container.
		viewHolder = new VastBannerAd();
		if (renderCallback!=null){
			// setRenderCallback only reaches a holder that already exists, so a callback set
			// earlier is handed over here.
			viewHolder.setCallback(renderCallback);
		}
	}

	@Override
	protected void prepareView(Context context) {
		if (viewHolder!=null){
			ViewUtil.removeFromParent(container, viewHolder.getMainView());
		}
		setupInnerRender(context);
		if (viewHolder!=null){
			// updateAd runs after bindAd so the views built by bindViews exist when the ad data is
			// applied.
			viewHolder.updateAd(ad);
		}
	}
	
	private void setupInnerRender(Context context) {
		if (ad==null||context==null){
			return;
		}
		createViewHolder();
		if (viewHolder == null)
			return;
		viewHolder.bindAd(context,ad);
		// Removing before adding keeps the main view from being attached twice.
		ViewUtil.removeFromParent(container, viewHolder.getMainView());
		ViewUtil.addView(container, viewHolder.getMainView());
		if (viewHolder instanceof VastBannerAd) {
			((VastBannerAd) viewHolder).applyClickText(ad);
		}
	}

	@Override
	protected void createPlayer(final Context context) {
		if (ad==null){
			return;
		}
		if (timer!=null) {
			// The player is placed in the holder's container, so prepareView must run first. After
			// release timer is null and no player is built.
			player = timer.renderAd(context, viewHolder.getContainer(), ad);
		}
		if (player==null){
			return;
		}
		player.setListener(playerCallback);
		AbstractAdPlayer abstractAdPlayer = (AbstractAdPlayer)player;
		// The player gets one load retry and a check scheduled at the ad's duration.
		abstractAdPlayer.setLoadRetries(1);
		abstractAdPlayer.scheduleCheck(ad.getDuration());
		abstractAdPlayer.setRoundStyle(false, false, 0);
		
	}

	@Override
	protected boolean prepareRender(Context context) {
		prepareView(context);
		createPlayer(context);
		// Rendering counts as successful only when a player was created.
		return player != null;
	}

	@Override
	public void startPlayback(){
		if (context==null||ad==null){
			return;
		}
		if (!prepareRender(context)){
			if (eventListener!=null){
				// Error code -110 is reported when no player could be built.
				eventListener.onError("", -110, "渲染失败");
			}
			return;
		}
		
		boolean foundResource = false;
		// The first non-null media file wins and is kept in the mediaFile field.
		for (VASTMediaFile mediaFile : ad.getMediaFiles()) {
			if (mediaFile != null) {
				this.mediaFile = mediaFile;
				foundResource = true;
				break;
			}
		}
		
		// A media file takes precedence over the static resource; if neither exists nothing is
		// loaded, but playback is still started.
		if (foundResource && mediaFile != null) {
			player.loadUrl(mediaFile.getValue());
		} else if (ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
			player.loadUrl(ad.getCurrentStaticResource().getUrl());
		}
		// Base startPlayback runs 300 ms later; it sets playing and starts the player.
		ThreadUtil.postDelayed(new Runnable() {
			@Override
			public void run() {
				ChannelAdRender.super.startPlayback();
			}
		}, 300);
		
	}
	
	@Override
	protected void notifyPrepared() {
		super.notifyPrepared();
		if (viewHolder!=null){
			// The voice icon is shown once the player is prepared; onRenderEnd hides it again.
			viewHolder.setVoiceIconVisible(true);
		}
	}
	
	@Override
	public void onPlayerStart(){
		if (player!=null){
			// This starts the player directly without setting the playing flag that startPlayback
			// sets.
			player.start();
		}
	}
	
	@Override
	protected void onRenderEnd() {
		if (viewHolder!=null){
			viewHolder.setVoiceIconVisible(false);
		}
	}
	
	/**
	 * Stays true until resumeOrStart first runs or an image player is started.
	 */
	private boolean firstPlay = true;
	/**
	 * Set when playWithFallback loaded a non-image player but left it unstarted.
	 */
	boolean playPending;
	public void playWithFallback(){
		if (context==null||ad==null){
			return;
		}
		if (!prepareRender(context)){
			if (eventListener!=null){
				eventListener.onError("", -110, "渲染失败");
			}
			return;
		}
		
		boolean foundResource = false;
		for (VASTMediaFile mediaFile : ad.getMediaFiles()) {
			if (mediaFile != null) {
				this.mediaFile = mediaFile;
				foundResource = true;
				break;
			}
		}
		
		if (foundResource && mediaFile != null) {
			player.loadUrl(mediaFile.getValue());
		} else if (ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
			player.loadUrl(ad.getCurrentStaticResource().getUrl());
		}
		
		// Image players start right away with a zero delay post; other players wait for
		// resumeOrStart.
		if (player instanceof ImagePlayer) {
			firstPlay = false;
			ThreadUtil.postDelayed(new Runnable() {
				@Override
				public void run() {
					ChannelAdRender.super.startPlayback();
				}
			}, 0);
		} else {
			playPending = true;
		}
	}
	
	/**
	 * The first call starts playback and later calls resume. Example: after playWithFallback with
	 * a video player, the first call runs base startPlayback and the second calls resumePlayback.
	 */
	public void resumeOrStart() {
		if (!firstPlay){
			resumePlayback();
		}else{
			firstPlay = false;
			if (playPending) {
				super.startPlayback();
			}else{
				startPlayback();
			}
		}
	}
	
	/**
	 * Both preroll and expandable video players count as special here, while the base class counts
	 * only PreRollVideoPlayer.
	 */
	@Override
	public boolean isSpecialPlayer() {
		if (player instanceof ImagePlayer) {
			return false;
		} else if (player instanceof PreRollVideoPlayer) {
			return true;
		} else if (player instanceof ExpandableVideoPlayer) {
			return true;
		}
		return false;
	}
	
}
