/*
 * Prepares and shows a boot ad inside the container handed to the constructor. startPlayback calls
 * prepareRender, which clamps the ad's duration, inflates the boot layout, asks timer for a player
 * for ad.data, builds a BootAdView holder into the layout's play container, and then attaches the
 * whole layout to container. Playback only goes on to the superclass when a player came back. The
 * cover and large-logo views must be set before startPlayback to take effect, and release detaches
 * the layout, releases timer and drops the holder and player.
 */
package com.cyvenor.ad.boot;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.net.bean.BootAdBean;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.view.AbstractAdPlayer;
import com.cyvenor.ad.view.ImagePlayer;
import com.cyvenor.ad.view.PreRollVideoPlayer;
import com.cyvenor.ad.boot.render.BootAdView;

public class BootAdRender extends AdRenderer<BootAdBean>{

    /**
     * Set by setCoverView; when non-null, prepareView hands it to the BootAdView as its skip view.
     */
    protected View coverView;

    private ViewGroup containerView;
    /**
     * Root of the inflated boot layout: containerView and largeLogContainer are found inside it,
     * and it is the view added to and removed from container.
     */
    private View layoutView;

    private ViewGroup largeLogContainer;
    /**
     * Optional view placed into largeLogContainer, but only for image players whose container has
     * layout params.
     */
    private View largeLogView;

    public BootAdRender(Context context,ViewGroup viewGroup)
    {
        super(context,viewGroup);
    }


    @Override
    public void startPlayback() {
        if(context!=null&&ad!=null)
        {
            // A false result means no player was created: the listener gets an error, and neither
            // the URL load nor the superclass playback runs.
            if(!prepareRender(context))
            {
                if(eventListener!=null)
                {
                    eventListener.onError("",-110,"渲染失败");
                }
                return;
            }
            // An empty URL skips loading, but playback still starts.
            if(!TextUtils.isEmpty(ad.data.url)){
                player.loadUrl(ad.data.url);
            }
            super.startPlayback();
        }
    }

    @Override
    protected boolean prepareRender(Context context) {
        // Durations from 4 to 9 are kept and anything else becomes 3, so 12 or 0 both end as 3
        // while 5 stays 5. The clamped value feeds both the countdown and the player's max count.
        if(ad.data.duration <= 3 || ad.data.duration >= 10){
            ad.data.duration = 3;
        }
        // Order matters: createPlayer returns early without the containerView this inflate finds,
        // and prepareView puts the holder into that same container.
        inflateLayout(context);
        createPlayer(context);
        prepareView(context);
        // Removing first keeps the layout from being added twice when prepareRender runs again.
        ViewUtil.removeView(container, layoutView);
        ViewUtil.addView(container, layoutView);

        //设置倒计时
        setCountDown(ad.data.duration);

        //大小logo
        if(largeLogView != null && containerView != null){
            ViewGroup.LayoutParams needFitLayoutParams = containerView.getLayoutParams();
            // Only image players get the screen-fitted size and the large logo; the container's
            // params object is changed in place.
            if(needFitLayoutParams != null && player instanceof ImagePlayer){
                adjustLayout(context,needFitLayoutParams);
                //渲染大logo
                ViewUtil.addView(largeLogContainer, largeLogView);
            }
        }
        return (player != null);
    }
    @Override
    protected void createViewHolder()
    {
        viewHolder = new BootAdView();
        if(renderCallback != null) {
            viewHolder.setCallback(renderCallback);
        }
    }
    @Override
    public void onPlayStarted() {
        if(viewHolder != null){
            viewHolder.setRenderMode(getAdMode());
        }
    }

    @Override
    public void prepareView(Context context)
    {
        if(viewHolder!=null) {
            // Takes the previous holder's main view out before initRender builds a new holder.
            ViewUtil.removeView(containerView, viewHolder.getMainView());
        }
        initRender(context);
        if(viewHolder != null){
            if(coverView != null && viewHolder instanceof BootAdView){
                ((BootAdView) viewHolder).setSkipView(coverView);
            }
            viewHolder.updateAd(ad);
        }
    }

    private void initRender(Context context) {
        if(ad == null || context == null){
            return;
        }
        createViewHolder();
        if(viewHolder != null){
            viewHolder.bindAd(context, ad);
            ViewUtil.removeView(containerView,viewHolder.getMainView());
            ViewUtil.addView(containerView,viewHolder.getMainView());
        }
    }

    private void inflateLayout(Context context){
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_boot_playview, null);
        containerView = (ViewGroup) layoutView.findViewById(R.id.playview_container);
        largeLogContainer = (ViewGroup) layoutView.findViewById(R.id.largeLog);
    }

    private void adjustLayout(Context context, ViewGroup.LayoutParams params){
        Point p = ScreenUtil2.getScreenSize(context);
        // With no screen size the params stay untouched.
        if(p == null){
            return;
        }
        // Height-to-width ratio is computed in float and then widened. For 1080x2340 the ratio is
        // about 2.17, above 1.88, so height is 1872 and width 1080. For 1200x1920 it is 1.6, below
        // 1.67, so height is 1728. For 1080x1920 it is about 1.78, so width is 1080 and height is
        // 1080*1632/1080.0 = 1632.
        double ratio = (float) p.y / p.x;
        if(ratio > 1.88){
            params.height = (int)(p.y * 0.8);
            params.width = p.x;
        }else if(ratio < 1.67){
            params.height = (int)(p.y * 0.9);
            params.width = p.x;
        }else{
            params.width = p.x;
            params.height = (int)(params.width * 1632 / 1080.0);
        }
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setLargeLogView(View largeLogView) {
        this.largeLogView = largeLogView;
    }

    @Override
    protected void notifyPrepared() {
        super.notifyPrepared();
        // Once the superclass signals readiness, the skip view is refreshed.
        if(viewHolder instanceof BootAdView){
            ((BootAdView) viewHolder).refreshSkipView();
        }
    }

    @Override
    protected void createPlayer(Context context)
    {
        if(ad==null|| containerView == null)
        {
            return;
        }
        // The returned player already sits inside containerView. It can be null, which makes
        // prepareRender report failure.
        player = timer.renderBootItem(context,containerView, ad.data);
        if(player!=null)
        {
            // Video players are given aspect ratio 1. The player is cast to AbstractAdPlayer so
            // that its max count follows the clamped duration.
            if(player instanceof PreRollVideoPlayer) {
                ((PreRollVideoPlayer)player).setAspectRatio(1);
            }
            player.setListener(this.playerCallback);
            ((AbstractAdPlayer)player).setMaxCount(ad.data.duration);
        }
    }

    @Override
    public void release() {
        System.out.println("BaseRender release  ");
        playing = false;
        if(viewHolder != null){
            // The layout is only detached when a holder exists. Timer is released and cleared, and
            // the player and holder references are dropped.
            ViewUtil.removeView(container, layoutView);
        }
        if(timer != null){
            timer.release();
            timer = null;
        }
        viewHolder = null;
        player = null;
    }

}
