/*
 * Creates, keeps and switches the player views for VAST ads and boot items. Each kind of player
 * has one slot: mediaView, videoView, h5View or imageView. A render method fills its slot, gives
 * the player its data and adds the player's view to the given ViewGroup. While reuseViews is true,
 * it instead hands back the player already in the slot without touching it. switchToView moves the
 * listener from the current player to the one in a slot and hides the new one at alpha 0;
 * restoreView later shows it and hides the old one. release tears down every slot and forgets
 * current and previous.
 */
package com.cyvenor.ad.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.renvivel.mgutil.ScreenSize;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.model.AdRenderData;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTChannelAd;
import com.teltenix.model.VASTMediaFile;
import com.teltenix.net.bean.BootDataItem;
import com.cyvenor.ad.view.AbstractAdPlayer;
import com.cyvenor.ad.view.AdEventListener;
import com.cyvenor.ad.view.AdPlayer;
import com.cyvenor.ad.view.EmptyPlayer;
import com.cyvenor.ad.view.ExpandableVideoPlayer;
import com.cyvenor.ad.view.ImagePlayer;
import com.cyvenor.ad.view.PreRollCoverVideoPlayer;
import com.cyvenor.ad.view.PreRollVideoPlayer;

import java.util.List;

/**
 * 广告View管理类
 */
public class AdViewManager{
    /**
     * Read by every render method. renderAdWithReuse overwrites it on each call, while
     * renderBootItem uses whatever value it already holds.
     */
    protected boolean reuseViews=false;
    //渐变退场的View
    protected AdPlayer previousView;
    //当前的View
    protected AdPlayer currentView;
    /**
     * Passed to setBlurEnabled of the ImagePlayer created for the videoView slot; changing it does
     * not affect a player already made.
     */
    protected boolean muted;
    /**
     * One slot per player kind. A newer render of the same kind replaces the reference, and
     * release only releases the player left in each slot.
     */
    protected AdPlayer mediaView;
    
    protected AdPlayer videoView;
    protected AdPlayer imageView;
    protected AdPlayer h5View;

    public AdPlayer renderAd(Context context, ViewGroup viewGroup, VASTAd ad) {
    	return  renderAdWithReuse(context,viewGroup,ad,false);
    }
    
    /**
     * Routing order: an h5_zip static resource goes to renderH5Ad. Otherwise, media files with at
     * least one non-null entry go to renderChannelAd, and a static resource with a URL goes to
     * renderVideoAd. Anything left gets an EmptyPlayer from renderImageAd. A list holding only
     * null media files falls through to the URL test.
     */
    public AdPlayer renderAdWithReuse(Context context, ViewGroup viewGroup, VASTAd ad,boolean reuse) {
    	if(ad == null){
    		return null;
    	}
    	this.reuseViews = reuse;
    	if(ad.getCurrentStaticResource() != null && "file/h5_zip".equalsIgnoreCase(ad.getCurrentStaticResource().getType())){
    		return renderH5Ad(context,ad,viewGroup);
    	}else if(ad.getMediaFiles()!=null && ad.getMediaFiles().size()>0){
    		boolean hasNative = false;
    		for(VASTMediaFile vASTMediaFile:ad.getMediaFiles()){
    			if(vASTMediaFile!=null){
    				hasNative = true;
    				break;
    			}
    		}
    		if(hasNative){
    			return renderChannelAd(context,ad,viewGroup);
    		}
    	}

    	if(ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())){
    		return renderVideoAd(context, ad, viewGroup);
    	}else{
    		return renderImageAd(context, ad, viewGroup);
    	}
    }
    
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
    
    private AdPlayer renderVideoAd(Context context,VASTAd ad,ViewGroup viewGroup)
    {
    	// With reuse on, an existing player is returned as is: it keeps its old ad data and is not
    	// added to viewGroup again.
    	if(reuseViews&&this.videoView!=null)
    	{
    		return this.videoView;
    	}
    	// The videoView slot holds an ImagePlayer here, with blur following the muted flag at
    	// creation time.
    	ImagePlayer imagePlayer = new ImagePlayer();
    	this.videoView = imagePlayer;
    	imagePlayer.setBlurEnabled(muted);
    	this.videoView.initPlayer(context);
    	AbstractAdPlayer player = (AbstractAdPlayer)videoView;
    	player.setAdData((new AdRenderData()).setData(ad));
        ViewUtil.addView(viewGroup, videoView.getView());
        return videoView;
    }
    
    private AdPlayer renderImageAd(Context context,VASTAd ad,ViewGroup viewGroup)
    {
    	if(reuseViews&&imageView!=null)
    	{
    		return imageView;
    	}
        // This fallback player gets an empty AdRenderData, not the ad.
        imageView=new EmptyPlayer();
    	imageView.initPlayer(context);
    	AbstractAdPlayer player = (AbstractAdPlayer)imageView;
    	player.setAdData((new AdRenderData()));
        ViewUtil.addView(viewGroup, imageView.getView());
        return imageView;
    }
    
    private AdPlayer renderChannelAd(Context context,VASTAd ad,ViewGroup viewGroup)
    {
    	if(reuseViews&&mediaView!=null)
    	{
    		return mediaView;
    	}
    	// Channel ads get a cover player with the ad data and the true flag; other ads with media
    	// files get a PreRollVideoPlayer with empty data.
    	if(ad instanceof VASTChannelAd){
    		mediaView = new PreRollCoverVideoPlayer();
    		mediaView.initPlayer(context);
    		AbstractAdPlayer player = (AbstractAdPlayer)mediaView;
    		player.setAdData(new AdRenderData().setData(ad,true));
    	}else{
    		mediaView = new PreRollVideoPlayer();
    		mediaView.initPlayer(context);
    		AbstractAdPlayer player = (AbstractAdPlayer)mediaView;
    		player.setAdData(new AdRenderData());
    	}
        ViewUtil.addView(viewGroup, mediaView.getView());
        return mediaView;
    }
    
    private AdPlayer renderH5Ad(Context context,VASTAd ad,ViewGroup viewGroup)
    {
    	if(reuseViews&&h5View!=null)
    	{
    		return h5View;
    	}
    	h5View = new ExpandableVideoPlayer(context);
    	h5View.initPlayer(context);
    	AbstractAdPlayer player = (AbstractAdPlayer)h5View;
    	player.setAdData((new AdRenderData()).setData(ad));
        ViewUtil.addView(viewGroup, h5View.getView());
        return h5View;
    }
    
    public AdPlayer renderBootItem(Context context,ViewGroup viewGroup,BootDataItem item)
    {
        if(item==null){
            return null;
        }
        // Type "2" fills the mediaView slot, "4" the h5View slot and every other type the
        // videoView slot. Unlike renderAdWithReuse, this leaves reuseViews as it is.
        if(item.type.equals("2")){
            return renderBootImage(context,item,viewGroup);
        }else if(item.type.equals("4")){
            return renderBootH5(context,item,viewGroup);
        }else{
            return renderBootVideo(context,item,viewGroup);
        }
    }


    private AdPlayer renderBootVideo(Context context,BootDataItem item,ViewGroup viewGroup)
    {
        if(reuseViews&&this.videoView!=null)
        {
            return this.videoView;
        }
        ImagePlayer imagePlayer = new ImagePlayer();
        this.videoView = imagePlayer;
        imagePlayer.setBlurEnabled(muted);
        this.videoView.initPlayer(context);
        AbstractAdPlayer player = (AbstractAdPlayer)videoView;
        player.setAdData((new AdRenderData()).setData(item));
        // Boot players fill the parent in both directions through MATCH_PARENT FrameLayout params.
        ViewUtil.addView(viewGroup, videoView.getView(),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return videoView;
    }

    private AdPlayer renderBootH5(Context context,BootDataItem item,ViewGroup viewGroup)
    {
        if(reuseViews&&h5View!=null)
        {
            return h5View;
        }
        h5View = new ExpandableVideoPlayer(context);
        h5View.initPlayer(context);
        AbstractAdPlayer player = (AbstractAdPlayer)h5View;
        player.setAdData((new AdRenderData()).setData(item));
        ViewUtil.addView(viewGroup, h5View.getView(),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return h5View;
    }

    private AdPlayer renderBootImage(Context context,BootDataItem item,ViewGroup viewGroup)
    {
        if(reuseViews&&mediaView!=null)
        {
            return mediaView;
        }
        mediaView = new PreRollVideoPlayer();
        mediaView.initPlayer(context);
        AbstractAdPlayer player = (AbstractAdPlayer)mediaView;
        player.setAdData(new AdRenderData());
        // The MATCH_PARENT values are then replaced by the fixed ScreenSize width and height, so
        // this view is sized to those values rather than to the parent.
        FrameLayout.LayoutParams bootLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bootLayout.width = ScreenSize.width;
        bootLayout.height = ScreenSize.height;
        ViewUtil.addView(viewGroup, mediaView.getView(),bootLayout);
        return mediaView;
    }

    public void renderAll(Context context,ViewGroup viewGroup, List<VASTAd> adList) {
    	if(adList!=null)
    	{
    		int length = adList.size();
    		// Reuse is forced on, so the first ad of each kind creates the slot's player and later
    		// ads of that kind get the same one. For example, three ads routed video, image, video
    		// create an ImagePlayer, then an EmptyPlayer, and the third returns the first
    		// ImagePlayer. reuseViews stays true afterwards.
    		for(int count=0;count<length;count++)
    		{
    			VASTAd ad = adList.get(count);
    			if(ad==null){
    				continue;
    			}
    			renderAdWithReuse(context, viewGroup, ad, true);
    		}
    	}
    }
    
    /**
     * Preloaded players are reused for the ads that follow while enabled.
     */
    public void setEnabled(boolean enabled) {
        this.reuseViews = enabled;
    }

    /**
     * 播放的View
     */
    public AdPlayer switchToView(int playerMode,AdEventListener listener)
    {
    	// Mode 1 selects videoView, 2 h5View, 0 mediaView and any other value imageView. The
    	// result is whatever currentView is after the switch, which is null when nothing was
    	// current and the chosen slot is empty.
    	if(playerMode == 1)
    		switchToView(currentView,videoView,listener);
    	else if(playerMode == 2){
    		switchToView(currentView,h5View,listener);
    	}else if(playerMode == 0){
    		switchToView(currentView,mediaView,listener);
    	}else{
    		switchToView(currentView,imageView,listener);
    	}
        return currentView;
    }

    /**
     * 切换播放View
     */
    public void switchToView(AdPlayer current, AdPlayer newView,AdEventListener listener) {
    	// Only a real change, a non-null current that differs from newView, detaches the old
    	// listener and records the old view in previousView. With no current yet, newView simply
    	// becomes current. Passing the same view again just sets the listener once more.
    	boolean bChanged=false;
        if (current != null && current != newView) {
            bChanged=true;
            previousView = current;
            previousView.setListener(null);
            currentView = newView;
        }
        if (currentView == null) {
            currentView = newView;
        }
        if (currentView != null) {
            currentView.setListener(listener);
        }
        // A switched-in view starts invisible at alpha 0 until restoreView is called.
        if(bChanged)
        {
        	if(currentView!=null)
        		ViewUtil.setAlpha(currentView.getView(),0.0F);
        }
    }

    /*
     * 恢复View
     */
    public final void restoreView() {
        // Call after switchToView once the new view is ready. It shows the current view, hides the
        // previous one and then forgets it, so a second call only shows current again.
        if (currentView != null) {
            ViewUtil.setAlpha(currentView.getView(), 1.0F);
        }
        if (previousView !=null) {
            ViewUtil.setAlpha(previousView.getView(), 0.0F);
            previousView = null;
        }
    }

    /**
     * 从parent移除view
     */
    public void removeFromParent(ViewParent parent, View view) {
        // Parents that are not a ViewGroup, including null, are ignored.
        if (parent instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) parent;
            ViewUtil.removeView(g, view);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mediaView != null) {
        	// Only the mediaView player is stopped before release; the other slots are just
        	// detached and released.
        	mediaView.stop();
            if (mediaView.getView() != null) {
                removeFromParent(mediaView.getView().getParent(), mediaView.getView());
            }
            mediaView.release();
        }
        if(videoView!=null)
        {
        	if(videoView.getView()!=null)
        	    removeFromParent(videoView.getView().getParent(),videoView.getView());
        	videoView.release();
        }
        if(h5View!=null)
        {
        	if(h5View.getView()!=null)
        	    removeFromParent(h5View.getView().getParent(),h5View.getView());
        	h5View.release();
        }
        if(imageView!=null)
        {
        	if(imageView.getView()!=null)
        	    removeFromParent(imageView.getView().getParent(),imageView.getView());
        	imageView.release();
        }
        // Clearing every slot means the next render creates new players even with reuse on.
        videoView=null;
        mediaView = null;
        h5View=null;
        imageView=null;
        previousView = null;
        currentView=null;
    }
	
}
