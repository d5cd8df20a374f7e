/*
 * Drives the pre-roll ad overlay for a VAST ad, with a countdown, a skip control and a
 * click-through detail line. bindViews inflates the layout, caches its widgets and leaves both the
 * top bar and the whole view hidden. onTimeTick turns elapsed milliseconds into the remaining
 * count and the skip-button state. It sets the top bar's skip label and click once per change in
 * the VIP flag or the skip-disabled flag, with skipUpdated as the latch. updateAdInfo picks a text
 * or a picture detail view and fills it from the ad's click data, and setRenderMode centres the
 * view and sizes it to a 16:9 box.
 */
package com.cyvenor.ad.skip;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.teltenix.R;
import com.teltenix.ViewGroup.MgmiAdTopBar;
import com.teltenix.config.AdConfig;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.platform.DeviceInfo;
import com.teltenix.ssp.PreRollVideoAd;
import com.cyvenor.ad.render.VastAdViewHolder;

public class SkipAdView extends VastAdViewHolder {

    protected ImageView largeImage;
    protected TextView skipCountText;
    protected TextView adOriginText;
    protected TextView detailText;
    protected TextView picDetailText;
    protected TextView titleText;
    protected TextView contentText;

    /**
     * setSkipDisabled also clears skipUpdated; a direct write to this field leaves the top bar
     * label unchanged until the VIP flag changes.
     */
    public  boolean skipDisabled = false;
    /**
     * Latch that is true once the top bar label and click have been set for the current vipShow
     * and skipDisabled values.
     */
    private boolean skipUpdated;
    /**
     * VIP flag seen on the last tick; a change reopens the skipUpdated latch.
     */
    private boolean vipShow;

    @Override
    protected void bindOrigin(Object origin) {
        updateOrigin((VASTAd) origin);
    }

    @Override
    protected void bindInfo(Object info) {
        updateAdInfo((VASTAd) info);
    }

    @Override
    protected void bindViews(Context context) {
        mainView = (ContainerLayout)LayoutInflater.from(context).inflate(R.layout.mgmi_player_ad_skipview, null);
        topBar = (MgmiAdTopBar)mainView.findViewById(R.id.top_count_bar);
        this.secondaryView = mainView.findViewById(R.id.llBackView);

        largeImage = (ImageView)mainView.findViewById(R.id.ivAdLarge);
        // Tapping the large image reports onSkipStateChanged(true), while the back view reports
        // false.
        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onSkipStateChanged(true);
                }
            }
        });

        adOriginText = (TextView) mainView.findViewById(R.id.mgmi_ad_dec);

        detailText = (TextView) mainView.findViewById(R.id.tvAdDetail);
        // detailText starts as the toggle view; updateAdInfo reassigns toggleView to whichever
        // detail view it picks.
        detailText.setClickable(false);
        this.toggleView = detailText;
        this.skipCountText = (TextView) mainView.findViewById(R.id.canSkippre);
        this.clickView = (ViewGroup) mainView.findViewById(R.id.skipAdnow);

        // The top bar stays hidden until the first tick with skipUpdated false makes it visible.
        topBar.setVisibility(View.GONE);
        topBar.setIvAdVoiceVisible(View.GONE);

        titleText = (TextView) mainView.findViewById(R.id.tvAdtitle);
        contentText = (TextView) mainView.findViewById(R.id.tvAdContent);
        picDetailText = (TextView)  mainView.findViewById(R.id.tvAdDetail_pic);
        ViewUtil.setVisibility(this.mainView, View.INVISIBLE);
    }

    @Override
    protected void setupClicks() {
        // Adds a top bar tap that sends onStateChanged(1, "toVip"); onTimeTick calls this only
        // when skipping is allowed and clears the listener in its other branches.
        super.setupClicks();
        if (null != topBar) {
            topBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onStateChanged(1, "toVip");
                    }
                }
            });
        }
    }

    @Override
    protected void onClicksBound() {
        if(secondaryView != null) {
            // The back view is shown and wired only when skipping is disabled and
            // PreRollVideoAd.isSupportClose is set; a tap reports onSkipStateChanged(false) and
            // hides the view.
            if(isSkipDisabledState() && PreRollVideoAd.isSupportClose) {
                secondaryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null) {
                            callback.onSkipStateChanged(false);
                        }
                        ViewUtil.setVisibility(secondaryView, View.GONE);
                    }
                });
                ViewUtil.setVisibility(secondaryView, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(secondaryView, View.GONE);
            }
        }
    }

    protected void updateAdInfo(VASTAd ad) {

        // While skipping is disabled this does nothing, and the earlier text stays.
        if(skipDisabled) return;

        // An ad whose static resource has a URL uses the picture detail view with title and
        // description; any other ad uses the plain detail view, with title and description hidden.
        boolean isPic = ad != null && ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl());
        TextView detailView;
        if (!isPic) {
            detailView = detailText;
            ViewUtil.setVisibility(detailView, View.VISIBLE);
            ViewUtil.setVisibility(picDetailText, View.GONE);
            ViewUtil.setVisibility(contentText, View.GONE);
            ViewUtil.setVisibility(titleText, View.GONE);

        } else {
            detailView = picDetailText;
            // Returning here leaves toggleView pointing at the previous view.
            if (detailView == null) {
                return;
            }
            ViewUtil.setVisibility(detailView, View.VISIBLE);
            ViewUtil.setVisibility(detailText, View.GONE);

            String contentStr = ad.getDiscription();
            String titleStr = ad.getTitle();
            if(!TextUtils.isEmpty(titleStr)) {
                ViewUtil.setVisibility(titleText, View.VISIBLE);
                if (titleText != null) {
                    titleText.setText(titleStr);
                }
            } else {
                ViewUtil.setVisibility(titleText, View.GONE);
            }

            if(!TextUtils.isEmpty(contentStr)) {
                ViewUtil.setVisibility(contentText, View.VISIBLE);
                contentText.setText(contentStr);
            } else {
                ViewUtil.setVisibility(contentText, View.GONE);
            }
        }

        toggleView = detailView;
        if (detailView == null) {
            return;
        }

        Context context = detailView.getContext();
        if (ad == null || context == null) {
            return;
        }

        // Any exception while filling the text is printed and swallowed, which can leave
        // visibility partly updated.
        try {
            setViewVisibility(ad.getClk_btn(), View.VISIBLE);

            Clicks clicks;
            if (isPic) {
                clicks = ad.getCurrentStaticResource().getVideoClick();
            } else {
                clicks = ad.getVideoClick();
            }
            if (clicks != null) {
                clicks.getDeepLink(context);
            }
            // Without a clickThrough the detail view is hidden; with one, empty click text falls
            // back to the learn-more string.
            if (clicks != null && !TextUtils.isEmpty(clicks.getClickThrough())) {

                if (detailView != null) {
                    CharSequence str = clicks.getClickText(context);
                    if (TextUtils.isEmpty(str)) {
                        detailView.setText(R.string.mgmi_player_learn_More_ext);
                    } else {
                        detailView.setText(str);
                    }
                }

            } else {
                ViewUtil.setVisibility(detailView, View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateOrigin(VASTAd ad) {
        if(adOriginText != null && ad != null) {
            // An ad with isShowAdLog false hides the origin; a null ad or a missing view changes
            // nothing.
            if(!ad.isShowAdLog()) {
                adOriginText.setVisibility(View.GONE);
            } else {
                setOriginText(ad.getAdOrigin());
            }
        }
    }

    /**
     * An empty origin shows the template-ad string, and the view is made visible in both cases.
     */
    private void setOriginText(String adOrigin) {
        if(!TextUtils.isEmpty(adOrigin)) {
            adOriginText.setText(adOrigin);
        } else {
            adOriginText.setText(adOriginText.getContext().getResources().getString(R.string.mgmi_template_ad));
        }
        adOriginText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCountDown(int sec) {
        super.setCountDown(sec);
        onTimeTick(0);
    }

    @Override
    public void onTimeTick(int leftSec) {
        if(mainView == null) return;
        Context context = mainView.getContext();
        if(context == null) return;
        super.onTimeTick(leftSec);
        leftSec /= 1000;
        int countDown = this.countDown - leftSec;
        // Clamped so the top bar never shows a negative count.
        if (countDown < 0) {
            countDown = 0;
        }
        int closeAfterSkip = this.canSkipTime - leftSec;
        if (skipDisabled) {
            ViewUtil.setVisibility(this.clickView, View.GONE);
            ViewUtil.setVisibility(skipCountText, View.GONE);
        } else if (this.canSkipTime > 0) {
            if (closeAfterSkip > 0 && context != null) {
                skipCountText.setText(context.getResources().getString(R.string.mgmi_can_close_ad_pre, closeAfterSkip));
                ViewUtil.setVisibility(this.clickView, View.GONE);
                ViewUtil.setVisibility(skipCountText, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(this.clickView, View.VISIBLE);
                ViewUtil.setVisibility(skipCountText, View.GONE);
            }
        }


        if (topBar != null) {
            topBar.setTvAdCountDownText(countDown + "");
            // isVip is true only when vip_show equals 1, and a change reopens the latch.
            boolean isVip = ad != null && (((VASTAd) ad).getVip_show() == 1);
            if (isVip != vipShow) {
                vipShow = isVip;
                skipUpdated = false;
            }
            if(!skipUpdated) {
                skipUpdated = true;
                // For a non-VIP ad with skipping enabled, isSkipBlocked is checked before
                // isSkipAllowed; only isSkipAllowed wires setupClicks and shows the skip label,
                // and the other two cases show the template-ad label with no click. A VIP ad or
                // disabled skipping gets no click, with an empty label if skipping is disabled and
                // the template-ad label otherwise.
                if (!isVip && !skipDisabled) {
                    if (AdConfig.isSkipBlocked()) {
                        topBar.setOnClickListener(null);
                        topBar.setTvAdSkipText(mainView.getContext().getString(R.string.mgmi_template_ad));
                    } else if (AdConfig.isSkipAllowed()) {
                        setupClicks();
                        topBar.setTvAdSkipText(mainView.getContext().getString(R.string.mgmi_player_ad_skip));
                    } else {
                        topBar.setOnClickListener(null);
                        topBar.setTvAdSkipText(mainView.getContext().getString(R.string.mgmi_template_ad));
                    }
                } else {
                    topBar.setOnClickListener(null);
                    if (skipDisabled) {
                        topBar.setTvAdSkipText("");
                    } else {
                        topBar.setTvAdSkipText(mainView.getContext().getString(R.string.mgmi_template_ad));
                    }
                }
                topBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setRenderMode(String mode) {
        super.setRenderMode(mode);
        updateFullscreenVisibility();
        // Layout mode 1 skips the resizing below.
        if(AdConfig.getInstance().getLayoutMode() == 1) {
            return;
        }
        // Only FrameLayout params are resized; other or absent params leave the size unchanged.
        ViewGroup.LayoutParams l = mainView.getLayoutParams();
        if(l instanceof FrameLayout.LayoutParams) {
            float sh = 0;
            float sw = 0;
            float vh = 0;
            float vw = 0;
            ((FrameLayout.LayoutParams)l).gravity = Gravity.CENTER;
            ViewParent parent = mainView.getParent();
            if(parent != null) {
                View p =(View) parent;
                sw = p.getWidth();
                sh = p.getHeight();
            }
            // An unmeasured parent gives zeros. With skipping disabled the code then takes the
            // long by short screen side; otherwise it takes the short side as width and 16/9 of
            // that as height.
            if(sw == 0 || sh == 0) {
                if(isSkipDisabledState()) {
                    sw = DeviceInfo.getMaxScreenSide();
                    sh = DeviceInfo.getMinScreenSide();
                } else {
                    sw = DeviceInfo.getShortSide();
                    sh = sw * 16 / 9;
                }
            }
            System.out.println("vm = " + vw + " vh =" + vh + " sw = " + sw);
            if (sw != 0 && sh != 0) {
                // fit a 16:9 box into the available area
                int width = (int) sw;
                // Example: sw 1080 and sh 1920 give width 1080 and height 607, which fits; when
                // the height would exceed sh, it is capped to sh and the width is derived from it.
                int height = (int) (width / 1.7777778f);
                if(height > sh) {
                    height = (int) sh;
                    width = (int) (height * 1.7777778f);
                }
                System.out.println("vm = w = " + width + " h = " + height);
                l.width = width;
                // The height is derived again from the final width rather than taken from the
                // capped value.
                l.height = (int) (width / 1.7777778f);
            }
        }
    }

    public void updateFullscreenVisibility() {
        // The large image shows only when PreRollVideoAd.isSuportFull is set and skipping is not
        // disabled.
        if(!PreRollVideoAd.isSuportFull) {
            ViewUtil.setVisibility(largeImage, View.GONE);
        } else if(isSkipDisabledState()) {
            ViewUtil.setVisibility(largeImage, View.GONE);
        } else {
            ViewUtil.setVisibility(largeImage, View.VISIBLE);
        }
    }

    protected boolean isSkipDisabledState() {
        return skipDisabled;
    }

    /**
     * Clearing skipUpdated makes the next tick recompute the top bar label and click for the new
     * state.
     */
    public void setSkipDisabled(boolean disabled) {
        this.skipDisabled = disabled;
        skipUpdated = false;
    }

}
