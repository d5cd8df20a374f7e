/*
 * Renders the boot (startup) ad layer from a BootAdBean: bindViews inflates the layout and caches
 * its widgets, and the bind callbacks cast the ad and forward it to the matching update method.
 * Per-tick calls to onTimeTick drive the countdown text, make the skip area visible and fill in
 * the title once. Voice state, click-area flags and the choice of click target are kept in fields
 * shared with AdViewHolder (muted, clickView, clickAreaEnabled, clickAreaLimited, topBar).
 * refreshSkipView places either an externally supplied skip view or a hidden top bar inside
 * skipLayout.
 */
package com.cyvenor.ad.boot.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.teltenix.R;
import com.teltenix.ViewGroup.MgmiAdTopBar;
import com.teltenix.net.bean.BootAdBean;
import com.cyvenor.ad.render.AdViewHolder;

/**
 * 开机层视图渲染
 *
 */

public class BootAdView extends AdViewHolder {

    private ImageView loadingView;
    protected TextView titleText;

    protected ContainerLayout titleLayout;
    /**
     * Set on the first updateTitle call, so the title is filled in at most once even though
     * onTimeTick calls updateTitle every tick.
     */
    private boolean titleLoaded;

    protected FrameLayout skipLayout;
    protected TextView advertiserText;

    protected RelativeLayout.LayoutParams skipLayoutParams;
    protected View expandView;
    protected View skipView;

    @Override
    protected void bindAd(Object ad) {
        // Each bind callback casts the untyped ad to BootAdBean, so passing any other type throws
        // ClassCastException here.
        BootAdBean boot = (BootAdBean) ad;
        updateAdvertiser(boot);
    }

    @Override
    protected void notifyAdChanged(Object ad) {
        BootAdBean boot = (BootAdBean) ad;
        onAdUpdated(boot);
    }

    @Override
    public void bindVoiceState(Object ad) {
        BootAdBean boot = (BootAdBean) ad;
        updateVoiceState(boot);
    }

    @Override
    protected void bindClickArea(Object ad) {
        BootAdBean boot = (BootAdBean) ad;
        updateClickArea(boot);
    }

    @Override
    protected void bindLoaded(Object ad) {
        BootAdBean boot = (BootAdBean) ad;
        markLoaded(boot);
    }

    @Override
    protected void bindViews(Context c) {
        mainView = LayoutInflater.from(c).inflate(R.layout.mgmi_boot_ad_view_new, null);
        // The title container doubles as toggleView, so the base class shows and hides it as the
        // toggle element.
        toggleView = titleLayout = (ContainerLayout) mainView.findViewById(R.id.alertTitleLayout);
        titleText = (TextView) mainView.findViewById(R.id.tv_alert);
        loadingView = (ImageView) mainView.findViewById(R.id.adloading);
        skipLayout = (FrameLayout) mainView.findViewById(R.id.layout_boot_skip);
        expandView = mainView.findViewById(R.id.view_skip_expand);
        advertiserText = (TextView) mainView.findViewById(R.id.mgmi_ad_dec);
        // Missing data or an empty advertiser name falls back to the generic ad label; otherwise
        // the name is formatted into the description string. Unlike updateAdvertiser, hideLog is
        // not checked here.
        if ( ((BootAdBean) ad).data == null || ((BootAdBean) ad).data.advertiser == null || TextUtils.isEmpty( ((BootAdBean) ad).data.advertiser ) ) {
            advertiserText.setText( c.getResources().getString( R.string.mgmi_player_ad)  );
        } else {
            advertiserText.setText( c.getResources().getString( R.string.mgmi_adform_dsc, ((BootAdBean) ad).data.advertiser )  );
        }
        // Runs last because it needs expandView and skipLayout already looked up to choose the
        // click target.
        updateExpandView();
    }

    // 根据 expand 配置切换点击区域
    protected void updateExpandView() {
        boolean empty;
        if ( expandView != null ) {
            // Expand counts as off when the ad, its data, or the expand value is missing or 0;
            // only then is the expanded hit area shown (0 is View.VISIBLE, 8 is View.GONE).
            empty = ( ad == null || ((BootAdBean) ad).data == null || ((BootAdBean) ad).data.expand == 0);
            if ( empty ) {
                ViewUtil.setVisibility(expandView, 0);
                if ( expandView != null ) {
                    // With expand off, the larger expandView becomes the click target; with expand
                    // on, the click target is skipLayout and expandView is hidden.
                    clickView = expandView;
                } else {
                    clickView = skipLayout;
                }
            } else {
                clickView = skipLayout;
                ViewUtil.setVisibility(expandView, 8);
            }
        }
    }

    protected void updateTitle() {
        // The flag is set before the work, so a throwable swallowed below still stops any retry on
        // later ticks.
        if ( titleLoaded ) return;
        titleLoaded = true;
        try {
            if ( hasTitle() ) {
                ViewUtil.setVisibility(titleLayout, 0);
                if ( titleText != null ) {
                    titleText.setText( ((BootAdBean) ad).data.title );
                }
            } else {
                ViewUtil.setVisibility(titleLayout, 8);
            }
        } catch ( Throwable t ) {

        }
    }

    protected boolean hasTitle() {
        return ad != null && ((BootAdBean) ad).data != null && !TextUtils.isEmpty( ((BootAdBean) ad).data.title );
    }

    protected void onAdUpdated( BootAdBean ad ) {
    }

    protected void updateAdvertiser( BootAdBean ad ) {
        if ( advertiserText == null || ad == null ) {
            return;
        }

        // hideLog == 1 hides the advertiser label entirely; any other value shows it, with either
        // the generic label or the formatted advertiser name.
        if ( ad.data != null && ad.data.hideLog == 1 ) {
            ViewUtil.setVisibility(advertiserText, 8);
        } else {
            if ( ad.data == null || ad.data.advertiser == null || TextUtils.isEmpty( ad.data.advertiser ) ) {
                advertiserText.setText( advertiserText.getContext().getResources().getString( R.string.mgmi_player_ad)  );
            } else {
                advertiserText.setText( advertiserText.getContext().getResources().getString( R.string.mgmi_adform_dsc, ad.data.advertiser )  );
            }
            ViewUtil.setVisibility(advertiserText, 0);
        }

    }

    public void updateVoiceState(BootAdBean ad) {
        if ( ad == null || ad.data == null ) {
            return;
        }
        // The ad's voice_state goes through onDurationSet, where a non-negative position from the
        // base class takes precedence.
        onDurationSet( ad.data.voice_state );
        if ( topBar != null ) {

        }
    }

    @Override
    protected void onDurationSet(int v) {
        // A non-negative position overrides the passed state. muted depends on the resulting v: 0
        // or 1 mutes, and any other value unmutes. A negative v returns before the top bar is
        // touched. States 1 and 2 show the voice icon and every other state hides it.
        if ( position >= 0 ) {
            v = position;
        }

        if ( v == 0 || v == 1 ) {
            muted = true;
        } else {
            muted = false;
        }
        if (topBar == null || v < 0) {
            return;
        }

        if ( v == 1 || v == 2 ) {
            topBar.setIvAdVoiceVisible(View.VISIBLE);
        } else {
            topBar.setIvAdVoiceVisible(View.GONE);
        }
        updateVoice(v);
    }

    @Override
    public void updateVoice(int i) {
        if ( callback != null ) {
            // Reports state code 4 with the current muted flag to the callback before any icon
            // change, even when there is no top bar.
            callback.onStateChanged( 4, muted );
        }
        if (topBar == null) {
            return;
        } else {
            // 1 shows the closed-voice icon and 2 the open-voice icon; any other value leaves the
            // current icon unchanged.
            if(i==1){
                topBar.setIvAdVoiceSrc(R.drawable.mgmi_icon_ad_voice_close);
            }else if(i==2) {
                topBar.setIvAdVoiceSrc(R.drawable.mgmi_icon_ad_voice_open);
            }
        }
    }

    protected void updateClickArea( BootAdBean ad ) {
        if ( ad == null || ad.data == null ) {
            return;
        }
        // Only clk_area == 1 enables the click area; any other value disables it, and missing data
        // leaves the flag as it was.
        clickAreaEnabled = ad.data.clk_area == 1;
    }

    protected void markLoaded( BootAdBean ad ) {
        try {
            clickAreaLimited = true;
        } catch ( Throwable t ) {
            t.printStackTrace();
        }
    }

    @Override
    public void onTimeTick(int pos) {
        // pos is in milliseconds and is truncated to whole seconds; with countDown 5, pos 3200
        // gives 3 elapsed and 2 shown, while pos 7000 gives -2, which is clamped to 0.
        int duration = pos / 1000;
        int current = countDown - duration;
        if ( current < 0 ) {
            current = 0;
        }
        if ( topBar != null ) {
            topBar.setTvAdCountDownText(current + " ");
            // The skip label and top-bar visibility are reapplied on every tick, which makes the
            // bar hidden by refreshSkipView visible from the first tick on.
            topBar.setTvAdSkipText(mainView.getContext().getString(R.string.mgmi_boot_ad_skip));
            topBar.setVisibility(View.VISIBLE);
        }
        if ( skipLayout != null ) {
            skipLayout.setVisibility(View.VISIBLE);
        }
        updateTitle();
    }

    public void setSkipView( View skipView ) {
        this.skipView = skipView;
    }

    public void refreshSkipView() {
        ViewUtil.setVisibility(advertiserText, 0);
        if ( this.skipView != null ) {
            // The supplied skip view is detached from its current parent before being added to
            // skipLayout, because a view can have only one parent.
            ViewUtil.removeView((ViewGroup) skipView.getParent(), skipView);
            ViewUtil.addView(skipLayout, skipView);
            // The moved skip view is made non-clickable and its listener is removed.
            skipView.setClickable(false);
            skipView.setOnClickListener(null);
            if ( this.skipLayoutParams != null ) {
                skipLayout.setLayoutParams( this.skipLayoutParams );
            }
        }
        else if ( mainView != null ) {
            Context c = mainView.getContext();
            if ( c == null ) {
                return;
            }
            if ( topBar == null ) {
                // Without an external skip view, a top bar is created if needed, detached from any
                // previous parent, hidden, and placed in skipLayout until onTimeTick reveals it.
                topBar = new MgmiAdTopBar(c);
            }
            ViewParent viewParent = topBar.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewUtil.removeView((ViewGroup) viewParent, topBar);
            }
            ViewUtil.setVisibility(topBar, 8);
            ViewUtil.addView(skipLayout, topBar);
        }
    }

}
