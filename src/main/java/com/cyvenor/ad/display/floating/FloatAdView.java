/*
 * Places a floating (overlay) ad over a host container and drives its playback. startPlayback
 * rebuilds everything through prepareRender: prepareView swaps in a new CornerFloatAdView holder
 * positioned by createLayoutParams, and createPlayer sizes the holder's inner container with
 * sizeAdView before asking timer to render a player into it. The ad style number selects the
 * layout rules: some styles use fixed dp sizes, style 8 is a full-width banner, and the default
 * style positions by percentage margins inside a video-sized frame. calcHorizontalOffset supplies
 * a centering offset, and a played-back URL then triggers the holder's appear animation. Pause and
 * resume only toggle the holder's main view.
 */
package com.cyvenor.ad.display.floating;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ViewUtil;
import com.renvivel.mgutil.ScreenUtil2;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.model.AdGroup;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.render.floating.corner.CornerFloatAdView;
import com.cyvenor.ad.view.AbstractAdPlayer;

/**
 * 浮层渲染
 */

public class FloatAdView extends AdRenderer<VASTFloatAd> {

    /**
     * Holds the last positive centering offset computed by calcHorizontalOffset; stays -1 until
     * one is computed.
     */
    int horizontalOffset = -1;

    public FloatAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * 初始化视图与播放器，返回播放器是否创建成功
     */
    @Override
    protected boolean prepareRender(Context c) {
        // The order matters: prepareView creates the holder whose inner container createPlayer
        // sizes and renders the player into.
        prepareView(c);
        createPlayer(c);
        return player != null;
    }

    @Override
    protected void createViewHolder() {
        viewHolder = new CornerFloatAdView();
    }

    @Override
    protected void prepareView(Context c) {
        if ( viewHolder != null ) {
            // The old holder's view is removed first because bindLayer replaces viewHolder with a
            // new instance, and without this removal the old view would stay in the container.
            ViewUtil.removeView(container, viewHolder.getMainView());
        }
        bindLayer(c);
        if ( viewHolder != null ) {
            viewHolder.updateAd( ad );
        }
    }

    /**
     * 绑定渲染View
     */
    private void bindLayer(Context c) {
        // With no ad or context, no new holder is created, and viewHolder keeps the previous
        // instance, already detached by prepareView.
        if ( ad == null || c == null ) {
            return;
        }
        createViewHolder();
        if ( viewHolder != null ) {
            viewHolder.bindAd(c, ad);
            viewHolder.setCallback(renderCallback);
            FrameLayout.LayoutParams params = createLayoutParams( ad );
            // Removing before adding keeps addViewWithParams from receiving a view that still has
            // a parent, which Android rejects with IllegalStateException.
            ViewUtil.removeView(container, viewHolder.getMainView());
            ViewUtil.addViewWithParams(container, viewHolder.getMainView(), params);
        }
    }

    @Override
    protected void createPlayer(Context c) {
        if ( ad != null ) {
            // The container is sized before renderAd so that the player is created inside a
            // container of the final size.
            sizeAdView( ad );
            if ( timer != null ) {
                player = timer.renderAd( c, viewHolder.getContainer(),  ad );
            }
            if (player != null) {
                // isSupportedStyle feeds the second setRoundStyle argument, and scheduleCheck is
                // given the ad's duration.
                player.setListener(playerCallback);
                ((AbstractAdPlayer) player).setRoundStyle(false, isSupportedStyle(), 0);
                ((AbstractAdPlayer) player).scheduleCheck(ad.getDuration());
            }
        }
    }

    @Override
    public void setAdMode(String mode) {
        super.setAdMode(mode);
        // Styles 7, 6 and 1 are rebuilt entirely through startPlayback when the mode changes;
        // other styles only recompute the outer layout params and resize the inner container.
        if (ad != null && (ad.getAdStyle() == 7 || ad.getAdStyle() == 6 || ad.getAdStyle() == 1)) {
            startPlayback();
        } else {
            // New layout params are applied only when the main view already has params, meaning it
            // has been added to the container.
            if ( viewHolder != null && viewHolder.getMainView() != null && viewHolder.getMainView().getLayoutParams() != null) {
                viewHolder.getMainView().setLayoutParams( createLayoutParams( ad ) );
            }
            sizeAdView(ad);
        }
    }

    protected FrameLayout.LayoutParams createLayoutParams(VASTFloatAd ad ) {
        FrameLayout.LayoutParams params = null;
        int offsetx = 0, offsety = 0;
        // Style 9 fills the container; every other style starts from wrap-content params, shifted
        // by the centering offset when a render callback exists.
        if (ad.getAdStyle() == 9) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int videoW = 0, videoH = 0;
            if (renderCallback != null) {
                offsetx = calcHorizontalOffset(getContext(), isAdModeOn());
            }
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int temp = 0;
            if ( ad.getAdStyle() == 3) {
                if ( isAdModeOn() ) {
                    // Style 3 in ad mode is 264dp tall and anchored bottom-left, with a 55dp
                    // bottom margin and a 40dp left margin plus the centering offset; outside ad
                    // mode it keeps the left side with fixed margins and no offset.
                    params.height = DensityUtil2.dip2px(getContext(), 264f);
                    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    params.bottomMargin = DensityUtil2.dip2px(getContext(), 55f);
                    params.leftMargin = DensityUtil2.dip2px(getContext(), 40f) + offsetx;
                } else {
                    params.gravity = Gravity.LEFT;
                    params.leftMargin = DensityUtil2.dip2px(getContext(), 40f);
                    params.bottomMargin = DensityUtil2.dip2px(getContext(), 55f);
                    params.topMargin = DensityUtil2.dip2px(getContext(), 30f);
                }
            } else if (ad.getAdStyle() == 7) {//投票样式
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = DensityUtil2.dip2px(getContext(), 10f);
            }
            else if (ad.getAdStyle() == 8) {
                if (isAdModeOn()) {
                    // Style 8 is a banner whose height is 17% of its width. The width comes from
                    // getDurationSeconds() when that is positive; otherwise it is the landscape
                    // width minus the offset on both sides, or the portrait width. A width of 1080
                    // gives a height of (int)183.6 = 183.
                    if (renderCallback != null && renderCallback.getDurationSeconds() > 0) {
                        videoW = renderCallback.getDurationSeconds();
                        params.height = (int)(videoW * 0.17);
                        params.width = videoW;
                    } else {
                        videoW = ScreenUtil2.getLandscapeWidth(getContext()) - 2 * offsetx;
                        params.height = (int)(videoW * 0.17);
                        params.width = videoW;
                    }
                } else {
                    if (renderCallback != null && renderCallback.getDurationSeconds() > 0) {
                        videoW = renderCallback.getDurationSeconds();
                        params.height = (int)(videoW * 0.17);
                        params.width = videoW;
                    } else {
                        videoW = ScreenUtil2.getPortraitWidth(getContext());
                        params.height = (int)(videoW * 0.17);
                        params.width = videoW;
                    }
                }
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (ad.getAdStyle() == 11) {
                params.bottomMargin = DensityUtil2.dip2px(getContext(), 30f);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (ad.getAdStyle() == 20) {
            } else {
                // Default styles position by percentages of a reference frame. The frame is taken
                // from getDurationSeconds() and getProgress(), and is replaced by the container
                // size when either is 0 or exceeds the container.
                if (renderCallback != null && renderCallback.getDurationSeconds() > 0 ) {

                    videoW = renderCallback.getDurationSeconds();
                    videoH = renderCallback.getProgress();
                    int windowVideoW = getContainerWidth();
                    int windowVideoH = getContainerHeight();
                    if (videoH == 0 || videoW == 0 || videoH > windowVideoH || videoW > windowVideoW) {
                        videoH = windowVideoH;
                        videoW = windowVideoW;
                    }
                    // When the frame is shorter than the container, half the difference becomes
                    // offsety, which centers it vertically.
                    int tempT = (windowVideoH - videoH) / 2;
                    if (tempT >= 0) {
                        offsety = tempT;
                    }
                    System.out.println("get v1 (width , height) = ( " + videoW + " , " + videoH + " )" + offsety);
                } else {
                    // Without callback sizes, a 16:9 frame is derived from the screen's x size;
                    // outside ad mode, an x of 1080 gives 1080 by (int)607.5 = 607.
                    if ( isAdModeOn() ) {
                        videoH = ScreenUtil2.getScreenSize(getContext()).x ;
                        videoW = (int)(videoH * 16f / 9f) ;
                    } else {
                        videoW = ScreenUtil2.getScreenSize(getContext()).x  ;
                        videoH = (int)(videoW * 9f / 16f) ;
                    }
                    System.out.println("get v2 (width , height) = ( " + videoW + " , " + videoH + " ) adsl == null");
                }
                // A right value of -1 means unset, in which case left is used. For example, right
                // 5 with a frame width of 1080 gives a margin of 54 plus offsetx.
                if (ad.getRight() != -1f) {
                    params.gravity = Gravity.RIGHT;
                    temp = (int) (ad.getRight() * videoW / 100);
                    params.rightMargin = temp + offsetx;
                    System.out.println("get v3 (tempRight , offsetx) = ( " + temp + " , " + offsetx + " ) adsl == null");
                } else {
                    params.gravity = Gravity.LEFT;
                    temp = (int) (ad.getLeft()  * videoW / 100);
                    params.leftMargin = temp + offsetx;
                }
                // Top and bottom work the same way: top -1 falls back to bottom, and each adds
                // offsety to its percentage of the frame height.
                if (ad.getTop() != -1f) {
                    params.gravity |= Gravity.TOP;
                    temp = (int) (ad.getTop()  * videoH / 100);
                    params.topMargin = temp + offsety;
                } else {
                    params.gravity |= Gravity.BOTTOM;
                    temp = (int) (ad.getBottom()  * videoH / 100);
                    params.bottomMargin = temp + offsety;
                }
                if(ad.getAdStyle() == 1){
                    if(viewHolder != null){
                        // Style 1 also passes the current ad mode to the holder.
                        viewHolder.setRenderMode(adMode);
                    }
                }
            }
        }
        return params;
    }

    private void sizeAdView(VASTFloatAd ad) {
        if ( viewHolder == null || viewHolder.getContainer() == null || ad == null )  {
            return;
        }
        ViewGroup.LayoutParams params = viewHolder.getContainer().getLayoutParams();
        if ( params == null ) {
            // When the container has no params yet, it starts from match-parent RelativeLayout
            // params, which are then resized below.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Style 4 takes the container width divided by 2.27 with a 5:1 aspect; a width of 1080
        // gives 475 by 95. An unmeasured container falls back to the screen's y size in ad mode,
        // or its x size otherwise.
        if (ad.getAdStyle() == 4) {
            int w = getContainerWidth();
            int adw = w;
            if ( adw <= 0 ) {
                if ( isAdModeOn() ) {
                    adw = ScreenUtil2.getScreenSize(getContext()).y;
                } else {
                    adw = ScreenUtil2.getScreenSize(getContext()).x;
                }
            }
            int aw = (int) (adw / 2.27);
            params.width= aw;
            params.height = params.width / 5 ;
            viewHolder.getContainer().setLayoutParams(params);
            System.out.println("width  adw " +  adw + " w " + w + " width " + params.width + " height " + params.height);
        } else if (ad.getAdStyle() != 2 && ad.getAdStyle() != 0) {
            if ( ad.getAdStyle() == 7 ) { // 投票
                int width = 0 ;
                int height = 0 ;
                if ( isAdModeOn() ) {
                    width = DensityUtil2.dip2px(getContext(), 417f);
                    height = DensityUtil2.dip2px(getContext(), 72f);
                } else {
                    width = DensityUtil2.dip2px(getContext(), 265f);
                    height = DensityUtil2.dip2px(getContext(), 46f);
                }
                params.height = height;
                params.width = width;
                viewHolder.getContainer().setLayoutParams(params);
            }
        } else {
            int height = 0 ;
            int width = 0 ;
            // Styles 0 and 2 need the static resource to size from, and with none the container is
            // left unchanged.
            if ( ad.getCurrentStaticResource() == null ) {
                return;
            }
            float adWratio = ad.getCurrentStaticResource().getAdWratio();
            // A positive adWratio takes that fraction of the container width and keeps the
            // resource's aspect ratio; ratio 0.3 with width 1000 and a 600x200 resource gives 300
            // by 100. A zero resource width is treated as 1 to avoid dividing by zero.
            if (adWratio > 0 ) {
                if ( isAdModeOn() ) {
                    int w = getContainerWidth();
                    if ( w <= 0) {
                        w = ScreenUtil2.getScreenSize(getContext()).y;
                    }
                    width  = (int)(adWratio * w);
                    height = (int) (width * 1.0 * ad.getCurrentStaticResource().getHeight() / (ad.getCurrentStaticResource().getWidth() > 0? ad.getCurrentStaticResource().getWidth() : 1));
                } else {
                    int w = getContainerWidth();
                    if(w <= 0){
                        w = ScreenUtil2.getScreenSize(getContext()).x;
                    }
                    width  = (int)(adWratio * w);
                    height = (int) (width * 1.0 * ad.getCurrentStaticResource().getHeight() / (ad.getCurrentStaticResource().getWidth() > 0? ad.getCurrentStaticResource().getWidth() : 1));
                }
            } else{
                // Without a ratio, half of the resource's width and height is converted as dp
                // values to pixels.
                width = DensityUtil2.dip2px(AdGlobals.getAppContext(), ad.getCurrentStaticResource().getWidth() / 2);
                height = DensityUtil2.dip2px(AdGlobals.getAppContext(), ad.getCurrentStaticResource().getHeight() / 2);
            }
            params.height = height ;
            params.width = width;
            viewHolder.getContainer().setLayoutParams(params);
        }

    }


    public int calcHorizontalOffset(Context c, boolean landscape) {
        // Returns half the gap between the container and the video width (taken from
        // getDurationSeconds() when positive); a 2400 container with a 2000 video gives 200. A gap
        // of zero or less returns 0.
        int viewContainerW = getContainerWidth();
        if (viewContainerW > 0) {
            int videoWidth = viewContainerW;
            if (renderCallback != null && renderCallback.getDurationSeconds() > 0) {
                videoWidth = renderCallback.getDurationSeconds();
            }
            int sc;
            int sland;
            if ( landscape) {
                sc = ScreenUtil2.getLandscapeWidth(c);
                sland = 300;
                // In landscape, the container is clamped to the screen width only when it is wider
                // by more than 300; in portrait, any excess is clamped.
                if (viewContainerW > sc  + sland) {
                    viewContainerW = sc;
                }
            } else {
                sc = ScreenUtil2.getScreenWidth(c);
                if (viewContainerW > sc ) {
                    viewContainerW = sc;
                }
            }

            System.out.println("get vv (viewContainerW , videoWidth) = ( " + viewContainerW + " , " + videoWidth + " ) sc = " + sc +" sland = "+ landscape);
            if (viewContainerW > videoWidth) {
                horizontalOffset = (viewContainerW - videoWidth) / 2;
                return horizontalOffset;
            } else {
                return 0;
            }
        } else {
            System.out.println("get vv Point sland = "+ landscape);
            // An unmeasured container falls back to the landscape screen width whatever the
            // landscape flag is, and returns 0 when even that is unknown.
            int screenWidth = ScreenUtil2.getLandscapeWidth(c);
            if (screenWidth == 0) {
                return 0;
            }
            int videoWidth = screenWidth;
            if (renderCallback != null && renderCallback.getDurationSeconds() > 0) {
                videoWidth = renderCallback.getDurationSeconds();
            }
            if (screenWidth > videoWidth ) {
                horizontalOffset = (screenWidth - videoWidth) / 2;
                return horizontalOffset;
            }
            return 0;
        }
    }

    private int getContainerWidth() {
      int w = 0;
     // 0 means that there is no container or that it has not been laid out; callers use that value
     // to pick screen-based fallbacks.
     if ( container != null  && container.getWidth() > 0 ) {
         w = container.getWidth();
     }
     return w;
    }

    private int getContainerHeight() {
        int h = 0 ;
        if ( container != null && container.getHeight() > 0) {
            h = container.getHeight();
        }

        return h;
    }

    @Override
    public void startPlayback() {
        if (context != null && ad != null) {
            // Each call rebuilds the holder and the player; if no player can be created, it
            // returns early, so neither the appear animation nor the base playback runs.
            if (!prepareRender(context)) {
                return;
            }
            // The vote style loads the page URL from the vote message; every other style loads the
            // current static resource's URL, and an empty URL loads nothing.
            if (ad.getAdStyle() == 7) {
                AdGroup vad = ad.getVoteMessage();
                if (player != null && vad != null && !TextUtils.isEmpty(vad.getPageUrl())) {
                    player.loadUrl(vad.getPageUrl());
                }
            } else {
                if (player != null && ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
                    player.loadUrl(ad.getCurrentStaticResource().getUrl());
                }
            }
        }
        // When the context or ad is missing, rendering is skipped, but the appear animation and
        // the base playback still run.
        releaseLayer();
        super.startPlayback();
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        if ( viewHolder != null ) {
        	ViewUtil.setVisibility(viewHolder.getMainView(), View.GONE);
        }
    }

    @Override
    public void resumePlayback() {
        super.resumePlayback();
        if ( viewHolder != null ) {
        	ViewUtil.setVisibility(viewHolder.getMainView(), View.VISIBLE);
        }
    }
    private void releaseLayer() {
        // Only a CornerFloatAdView holder plays the appear animation.
        if ( viewHolder instanceof CornerFloatAdView ) {
            CornerFloatAdView vh = (CornerFloatAdView) viewHolder;
            vh.playAppear();
        }
    }

    public boolean isSupportedStyle() {
        // The styles listed here determine the second setRoundStyle argument in createPlayer.
        return (ad != null) && (ad.getAdStyle() == 8 || ad.getAdStyle() == 20 || ad.getAdStyle() == 1
                || ad.getAdStyle() == 8 || ad.getAdStyle() == 7);
    }

    public void release2() {
        if ( viewHolder != null ) {
            try {
                if (timer != null) {
                    // Releases the timer first, then detaches the holder's view; any throwable is
                    // swallowed so that teardown does not propagate errors.
                    timer.release();
                }
                if (viewHolder != null) {
                    ViewUtil.removeView(container, viewHolder.getMainView());
                }
            } catch ( Throwable t ) {

            }
        }
    }
}
