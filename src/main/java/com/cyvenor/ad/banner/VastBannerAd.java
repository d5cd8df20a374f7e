/*
 * Builds, fills and sizes a banner view for a VAST channel ad, choosing one of several layouts
 * from a style code carried by the ad's current static resource. bindViews runs first:
 * resolveStyle turns the resource into a style number stored in styleType, the matching layout is
 * inflated into mainView, and its media holder goes into container. The text views found there are
 * kept in fields and filled from the ad's title, description and origin. Later, bindAd sizes
 * container or mainView for that same styleType, so it must follow bindViews. The bindClickArea
 * and bindInfo overrides fill the click label and the ad-log text, and separate methods run a
 * background blink on detailText and open or close a popup from the ad icon.
 */
package com.cyvenor.ad.banner;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.renvivel.viewgroup.widget.AdPopupWindow;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.util.AuthKeyProvider;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTChannelAd;
import com.teltenix.platform.view.ViewGroup.widget.ProgressWheel;
import com.cyvenor.ad.render.AdViewHolder;

/**
 * Fields such as mainView, container, callback, ad, toggleView and voiceIcon are not declared here
 * and come from AdViewHolder; the methods below overwrite several of them.
 */
public class VastBannerAd extends AdViewHolder {
    /**
     * Holds the animator last started by playBlink, so that scheduleBlink and cancelBlink can stop
     * it before it finishes.
     */
    protected ValueAnimator colorAnimator;
    /**
     * The progress wheel and the wifi notice are only looked up for the video styles 7 and 16.
     */
    private ProgressWheel progressWheel;
    private TextView wifiNotice;
    /**
     * Assigned for styles 12 and 7. In style 12 it is set before bindLayoutTexts runs, which lets
     * that method show or hide it.
     */
    private View bottomBar;
    /**
     * When non-null this becomes toggleView and receives the click text. Otherwise detailText
     * plays that role.
     */
    private TextView detailButton;
    private TextView titleText;
    private TextView subTitleText;
    private TextView descText;
    private View adIconView;
    /**
     * The open popup, or null. It is set by showPopup and cleared by dismissPopup and by the
     * popup's close callback.
     */
    private AdPopupWindow feedPopup;
    /**
     * Set to true only by styles 14 and 16, when the ad has a non-empty title or description.
     * applyAdLog shows descText only while this is true.
     */
    boolean hasContent = false;
    protected ImageView voiceIcon2;
    /**
     * Detail label for styles 14 and 16. It is also the only view that scheduleBlink and playBlink
     * animate.
     */
    protected TextView detailText;
    /**
     * Stays -1 until bindViews stores the resolved style. bindAd and sizeView both switch on it.
     */
    protected int styleType = -1;

    /**
     * Casts to VASTChannelAd, so passing any other type throws ClassCastException.
     */
    @Override
    protected void bindClickArea(Object obj) {
        applyClickText((VASTChannelAd) obj);
    }

    /**
     * Same cast as bindClickArea, then delegates to applyAdLog.
     */
    @Override
    protected void bindInfo(Object obj) {
        applyAdLog((VASTChannelAd) obj);
    }

    /**
     * Runs the superclass binding first, then writes the resource's click text into detailButton
     * if the layout has one, or into detailText otherwise. It needs mainView from bindViews; while
     * mainView is null nothing is changed.
     */
    public void applyClickText(VASTChannelAd vastAd) {
        super.bindClickArea(vastAd);
        // If there is no static resource or no video click, neither label is touched and both keep
        // their layout visibility.
        if (mainView != null && vastAd.getCurrentStaticResource() != null
                && vastAd.getCurrentStaticResource().getVideoClick() != null) {
            // detailButton takes priority. detailText is only used when the layout gave no
            // detailButton, as in styles 14 and 16.
            if (detailButton != null) {
                CharSequence text = vastAd.getCurrentStaticResource().getVideoClick()
                        .getClickText(mainView.getContext());
                if (!TextUtils.isEmpty(text)) {
                    detailButton.setText(text);
                    detailButton.setVisibility(View.VISIBLE);
                } else {
                    detailButton.setVisibility(View.GONE);
                }
            } else if (detailText != null) {
                CharSequence text = vastAd.getCurrentStaticResource().getVideoClick()
                        .getClickText(detailText.getContext());
                if (!TextUtils.isEmpty(text)) {
                    ViewUtil.setVisibility(detailText, View.VISIBLE);
                    // Unlike detailButton, this label gets a trailing space after the click text.
                    detailText.setText(text + " ");
                } else {
                    ViewUtil.setVisibility(detailText, View.GONE);
                }
            }
        }
    }

    /**
     * Runs the superclass info binding, then decides descText. It is shown only when hasContent is
     * true and the ad asks for the ad log. The text is the prefix string plus the origin when an
     * origin exists, otherwise the plain ad string.
     */
    protected void applyAdLog(VASTChannelAd vastAd) {
        super.bindInfo(vastAd);
        // For every style except 14 and 16 hasContent stays false, so this branch always hides
        // descText for them.
        if (hasContent) {
            if (vastAd != null && vastAd.isShowAdLog()) {
                ViewUtil.setVisibility(descText, View.VISIBLE);
                if (!TextUtils.isEmpty(vastAd.getAdOrigin())) {
                    if (null != descText) {
                        descText.setText(
                                descText.getContext().getString(R.string.mgmi_template_ad_count_pre) + vastAd
                                        .getAdOrigin());
                    }
                } else {
                    if (null != descText) {
                        descText.setText(descText.getContext().getString(R.string.mgmi_template_ad));
                    }
                }
            } else {
                ViewUtil.setVisibility(descText, View.GONE);
            }
        } else {
            ViewUtil.setVisibility(descText, View.GONE);
        }
    }

    /**
     * Inflates the layout for the resolved style and fills the view fields. A style with no case
     * here, such as -1 or 9, leaves mainView and container as they were, and those styles are also
     * skipped by sizeView.
     */
    @Override
    protected void bindViews(Context context) {
        // Relies on the ad held by the superclass being a VASTChannelAd.
        VASTChannelAd ad = (VASTChannelAd) this.ad;
        // Stored so that bindAd and sizeView later work on the same style.
        styleType = resolveStyle(ad);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (styleType) {
            // HTML resources get a layout whose web view holder is the media container.
            case -2:
                mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_h5, null);
                container = (ViewGroup) mainView.findViewById(R.id.banner_webview);
                break;
            // Plain image style. Its descText is later filled or hidden by applyAdLog.
            case 1:
                mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_image, null);
                container = (ViewGroup) mainView.findViewById(R.id.image_container);
                descText = (TextView) mainView.findViewById(R.id.mgmi_ad_h5_dec);
                adIconView = mainView.findViewById(R.id.tvAdIcon);
                break;
            case 0:
                mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_imagetext, null);
                container = (ViewGroup) mainView.findViewById(R.id.style_ad_ivImage);
                // Also sets titleText and handles the ad icon, the left-bottom view and its popup
                // listeners. bottomBar is still null for this style at this point.
                bindLayoutTexts(ad, (ContainerLayout) mainView);
                detailButton = (TextView) mainView.findViewById(R.id.buttonDetail);
                break;
            case 5:
                inflateLargeIcon(inflater, ad);
                break;
            // Horizontal image-text style. Title, description and origin are each set and shown
            // only when non-empty; an empty value keeps the layout's own visibility.
            case 3:
                ContainerLayout imgTextContainer = (ContainerLayout) inflater
                        .inflate(R.layout.mgmi_banner_style_imagetexthorizotal, null);
                mainView = imgTextContainer;
                container = (ViewGroup) mainView.findViewById(R.id.style_imagetexthorizotal_ivImage);
                titleText = (TextView) mainView.findViewById(R.id.tvTitle1);

                if (titleText != null && ad
                        .getTitle() != null && !TextUtils.isEmpty(ad.getTitle())) {
                    titleText.setText(ad.getTitle());
                    ViewUtil.setVisibility(titleText, View.VISIBLE);
                }
                TextView descriptionView = (TextView) mainView.findViewById(R.id.tvTitle2);
                if (null != descriptionView && ad
                        .getDiscription() != null && !TextUtils.isEmpty(ad.getDiscription())) {
                    descriptionView.setText(ad.getDiscription());
                    ViewUtil.setVisibility(descriptionView, View.VISIBLE);
                }
                TextView originView = (TextView) mainView.findViewById(R.id.adOrigin);
                if (null != originView && ad.getAdOrigin() != null && !TextUtils.isEmpty(ad.getAdOrigin())) {
                    originView.setText(ad.getAdOrigin());
                    ViewUtil.setVisibility(originView, View.VISIBLE);
                }

                adIconView = mainView.findViewById(R.id.tvAdIcon);
                // Shows or hides the mgadlog view according to the ad's isShowAdLog flag.
                setAdLogVisibility(ad, imgTextContainer, R.id.mgadlog);
                break;
            // Only the title text is set. Its visibility is left as the layout defines it.
            case 4:
                mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_imagetextup, null);
                container = (ViewGroup) mainView.findViewById(R.id.style_imagetext_ivImageup);
                titleText = (TextView) mainView.findViewById(R.id.tvTitle);

                if (titleText != null && ad
                        .getTitle() != null && !TextUtils.isEmpty(ad.getTitle())) {
                    titleText.setText(ad.getTitle());
                }
                adIconView = mainView.findViewById(R.id.tvAdIcon);
                break;
            // Same filling as style 3, using the smaller horizontal layout.
            case 2:
                ContainerLayout containerView = (ContainerLayout) inflater
                        .inflate(R.layout.mgmi_banner_style_imagetexthorizotal_sample, null);
                mainView = containerView;
                container = (ViewGroup) mainView.findViewById(R.id.style_imagetexthorizotal_ivImage);
                titleText = (TextView) mainView.findViewById(R.id.tvTitle1);

                if (titleText != null && ad
                        .getTitle() != null && !TextUtils.isEmpty(ad.getTitle())) {
                    titleText.setText(ad.getTitle());
                    ViewUtil.setVisibility(titleText, View.VISIBLE);
                }
                TextView tv = (TextView) mainView.findViewById(R.id.tvTitle2);
                if (null != tv && ad
                        .getDiscription() != null && !TextUtils.isEmpty(ad.getDiscription())) {
                    tv.setText(ad.getDiscription());
                    ViewUtil.setVisibility(tv, View.VISIBLE);
                }
                TextView pAdOrigin = (TextView) mainView.findViewById(R.id.adOrigin);
                if (null != pAdOrigin && ad.getAdOrigin() != null && !TextUtils.isEmpty(ad.getAdOrigin())) {
                    pAdOrigin.setText(ad.getAdOrigin());
                    ViewUtil.setVisibility(pAdOrigin, View.VISIBLE);
                }
                adIconView = containerView.findViewById(R.id.tvAdIcon);
                setAdLogVisibility(ad, containerView, R.id.mgadlog);
                break;
            // H5 style with a sound button. Its visibility listener is set but does nothing.
            case 12:
                ContainerLayout containerlayout = (ContainerLayout) inflater.inflate(R.layout.mgmi_ad_style_h51, null);
                mainView = containerlayout;
                containerlayout.setVibilityListener(new ContainerLayout.OnVibilityListener() {
                    @Override
                    public void onVisibility(boolean vibility) {
                    }
                });
                // 声音按钮
                voiceIcon2 = (ImageView) containerlayout.findViewById(R.id.ad_h5_video_adVoice);
                // The web view holder becomes the media container, which sizeView later sizes to
                // 16:9.
                container = (ViewGroup) mainView.findViewById(R.id.ad_h5_webview);
                descText = (TextView) containerlayout.findViewById(R.id.mgmi_ad_h5_dec);
                titleText = (TextView) containerlayout.findViewById(R.id.ad_h5_tvTitle);
                subTitleText = (TextView) containerlayout.findViewById(R.id.ad_h5_subTvTitle);
                final View adHolder = containerlayout.findViewById(R.id.ad_h5_area);
                // Only a ContainerLayout supports setTapclickListener. A plain view here gets no
                // tap handling at all.
                if (adHolder instanceof ContainerLayout) {
                    ((ContainerLayout) adHolder)
                            .setTapclickListener(new ContainerLayout.ContainerLayoutClickEvent() {
                                @Override
                                public void onClick(View view, float downX, float downY, float upX, float upY,
                                                    float x, float y) {
                                    if (callback != null) {
                                        // Forwards the raw down, up and tap coordinates so the
                                        // callback can report the exact click point.
                                        callback.onTapClick(view, new ClickInfo(downX, downY, upX, upY, x,
                                                y));
                                    }
                                }
                            });
                }
                View adBottomBar = containerlayout.findViewById(R.id.ex_bottom_bar);
                // Kept in the field before bindLayoutTexts below, so that method can hide the bar
                // when the ad has no text.
                bottomBar = adBottomBar;
                if (adBottomBar instanceof ContainerLayout) {
                    ((ContainerLayout) adBottomBar)
                            .setTapclickListener(new ContainerLayout.ContainerLayoutClickEvent() {
                                @Override
                                public void onClick(View view, float downX, float downY, float upX, float upY,
                                                    float x, float y) {
                                    if (callback != null) {
                                        callback.onTapClick(view, new ClickInfo(downX, downY, upX, upY, x,
                                                y));
                                    }
                                }
                            });
                }
                // Looked up after the tap areas are wired; applyClickText later fills it.
                detailButton = (TextView) mainView.findViewById(R.id.buttonDetail);
                bindLayoutTexts(ad, (ContainerLayout) mainView);
                break;
            case 7:
                // inflateFeedVideo assigns mainView itself, so its return value is not needed
                // here.
                inflateFeedVideo(inflater, ad, isRenderModeOn());
                break;
            case 16:
                inflateVideo16(inflater, ad, isRenderModeOn());
                break;
            // Image style whose detailText can blink. When the container reports it is hidden, the
            // blink is stopped and its background reset.
            case 14:
                mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_image_14, null);
                ((ContainerLayout) mainView).setVibilityListener(new ContainerLayout.OnVibilityListener() {
                    @Override
                    public void onVisibility(boolean vibility) {
                        if (!vibility) {
                            cancelBlink();
                        }
                    }
                });
                container = (ViewGroup) mainView.findViewById(R.id.image_container);
                adIconView = mainView.findViewById(R.id.righttvAdIcon);
                // The right-hand icon is hidden, although the click listener below is still
                // attached to it.
                adIconView.setVisibility(View.GONE);
                titleText = (TextView) mainView.findViewById(R.id.tvTitle);
                detailText = (TextView) mainView.findViewById(R.id.tvOpenAdDetail);
                // hasContent turns true here only for a non-empty title or description. That later
                // lets applyAdLog show descText.
                if (titleText != null && ad.getTitle() != null && !TextUtils.isEmpty(ad.getTitle())) {
                    hasContent = true;
                    titleText.setText(ad.getTitle());
                    ViewUtil.setVisibility(titleText, View.VISIBLE);
                }
                TextView concaveDesc = (TextView) mainView.findViewById(R.id.tvTitle2);
                if (concaveDesc != null && ad.getDiscription() != null && !TextUtils.isEmpty(ad.getDiscription())) {
                    hasContent = true;
                    concaveDesc.setText(ad.getDiscription());
                    ViewUtil.setVisibility(concaveDesc, View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // toggleView prefers detailButton. It may end up null when the chosen layout has neither
        // label.
        if (detailButton != null) {
            toggleView = detailButton;
        } else {
            toggleView = detailText;
        }

        // Only styles that stored the icon in the field get this listener. Styles 0 and 12 get
        // theirs inside bindLayoutTexts instead.
        if (adIconView != null) {
            adIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(adIconView);
                }
            });
        }
    }

    /**
     * Must follow bindViews, because container and styleType come from it. container is always
     * sized first. For styles 5, 3 and 2, mainView is then sized as well, with the same
     * style-specific rules in sizeView.
     */
    public void bindAd(VASTAd ad) {
        sizeView(container, ad);
        switch (styleType) {
            case -2:
            case 1:
            case 7:
            case 16:
            case 0:
            case 12:
            case 14:
            case 4:
                sizeView(container, ad);
                break;
            case 5:
                sizeView(mainView, ad);
                break;
            case 3:
            case 2:
                sizeView(mainView, ad);
                break;
            default:
                break;
        }
    }

    /**
     * Layout for style 5. Here descText points at the origin view, so it shows the ad origin
     * rather than the ad-log text.
     */
    private void inflateLargeIcon(LayoutInflater inflater, VASTAd ad) {
        mainView = (ViewGroup) inflater.inflate(R.layout.mgmi_banner_style_image_large_icon, null);
        container = (ViewGroup) mainView.findViewById(R.id.style_ad_ivImage);
        titleText = (TextView) mainView.findViewById(R.id.tvTitle);
        subTitleText = (TextView) mainView.findViewById(R.id.subTvTitle);
        descText = (TextView) mainView.findViewById(R.id.adOrigin);
        adIconView = mainView.findViewById(R.id.tvAdIcon);
        detailButton = (TextView) mainView.findViewById(R.id.buttonDetail);
        bindAdTexts(ad);
        // Runs after bindAdTexts, so the subtitle ends up hidden even when a description exists,
        // and the title is capped at two lines.
        limitTitleLines(2);
    }

    /**
     * Binds all three texts with the two-line title limit switched on.
     */
    private void bindAdTexts(VASTAd ad) {
        bindTextFields(ad, true);
    }

    /**
     * A null ad changes nothing. Each present view is shown with its value when that value is
     * non-empty, and hidden otherwise.
     */
    private void bindTextFields(VASTAd ad, boolean limitTitle) {
        if (ad == null) {
            return;
        }
        if (descText != null) {
            if (!TextUtils.isEmpty(ad.getAdOrigin())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(ad.getAdOrigin());
            } else {
                descText.setVisibility(View.GONE);
            }
        }
        if (subTitleText != null) {
            if (!TextUtils.isEmpty(ad.getDiscription())) {
                subTitleText.setText(ad.getDiscription());
                ViewUtil.setVisibility(subTitleText, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(subTitleText, View.GONE);
            }
        }
        if (titleText != null) {
            if (!TextUtils.isEmpty(ad.getTitle())) {
                ViewUtil.setVisibility(titleText, View.VISIBLE);
                titleText.setText(ad.getTitle());
                // With limitTitle set and no description, the title may use two lines in the space
                // the subtitle would have taken.
                if (limitTitle && TextUtils.isEmpty(ad.getDiscription())) {
                    titleText.setMaxLines(2);
                }
            } else {
                ViewUtil.setVisibility(titleText, View.GONE);
            }
        }
    }

    /**
     * Caps the title at the given line count and always hides the subtitle.
     */
    private void limitTitleLines(int lines) {
        if (titleText != null) {
            titleText.setMaxLines(lines);
        }
        if (subTitleText != null) {
            ViewUtil.setVisibility(subTitleText, View.GONE);
        }
    }

    /**
     * Fills the title and subtitle of styles 0 and 12 and decides between the text area and the
     * bare ad icon. The local adIconView here shadows the field, which stays unset for these
     * styles.
     */
    private void bindLayoutTexts(VASTAd ad, ContainerLayout containerLayout) {
        if (ad == null || containerLayout == null) {
            return;
        }
        // Overwrites the titleText field, so later calls such as applyClickText see this layout's
        // title view.
        titleText = (TextView) containerLayout.findViewById(R.id.tvTitle);
        TextView subTitleTextView = (TextView) containerLayout.findViewById(R.id.subTvTitle);
        final View adIconView = containerLayout.findViewById(R.id.tvAdIcon);
        View leftBottomView = containerLayout.findViewById(R.id.ll_left_bottom);
        if (titleText != null) {
            // An empty title leaves the layout's own text. The block below then hides the view if
            // the description is empty too.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleText.setText(ad.getTitle());
            }
        }
        if (subTitleTextView != null && !TextUtils.isEmpty(ad.getDiscription())) {
            subTitleTextView.setText(ad.getDiscription());
            ViewUtil.setVisibility(subTitleTextView, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subTitleTextView, View.GONE);
        }
        // With neither title nor description, only the icon stays visible to open the popup. If
        // either exists, the icon is hidden and the bottom bar is shown.
        if (TextUtils.isEmpty(ad.getTitle()) && TextUtils.isEmpty(ad.getDiscription())) {
            ViewUtil.setVisibility(titleText, View.GONE);
            ViewUtil.setVisibility(subTitleTextView, View.GONE);
            ViewUtil.setVisibility(adIconView, View.VISIBLE);
            ViewUtil.setVisibility(leftBottomView, View.GONE);
            ViewUtil.setVisibility(bottomBar, View.GONE);
        } else {
            ViewUtil.setVisibility(adIconView, View.GONE);
            ViewUtil.setVisibility(bottomBar, View.VISIBLE);
        }
        if (adIconView != null) {
            adIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(adIconView);
                }
            });
        }
        // The left-bottom area opens the same popup, anchored at itself instead of the icon.
        if (leftBottomView != null) {
            leftBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(leftBottomView);
                }
            });
        }
    }

    /**
     * Feed video style 7. The ad must be non-null here, because its title is read without a check,
     * unlike in bindTextFields.
     */
    private ViewGroup inflateFeedVideo(LayoutInflater inflater, VASTAd ad, boolean renderMode) {
        ContainerLayout containerLayout = (ContainerLayout) inflater.inflate(R.layout.mgmi_banner_style_feedvideo,
                null);
        container = (ViewGroup) containerLayout.findViewById(R.id.videoarea);
        // Fills the inherited voiceIcon field with the play button.
        voiceIcon = (ImageView) containerLayout.findViewById(R.id.playbutton);
        progressWheel = (ProgressWheel) containerLayout.findViewById(R.id.progressWheel);
        wifiNotice = (TextView) containerLayout.findViewById(R.id.mgmi_feed_wifi_notice);
        descText = (TextView) containerLayout.findViewById(R.id.mgmi_ad_dec);

        detailButton = (TextView) containerLayout.findViewById(R.id.buttonDetail);
        titleText = (TextView) containerLayout.findViewById(R.id.tvTitle);
        subTitleText = (TextView) containerLayout.findViewById(R.id.subTvTitle);
        bottomBar = containerLayout.findViewById(R.id.bottom_bar);

        if (null != bottomBar) {
            // Bottom bar clicks carry an empty ClickInfo, unlike the tap areas of style 12.
            bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTapClick(v, new ClickInfo());
                    }
                }
            });
        }

        // The title is only written when non-empty, and its visibility is never changed here.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            if (null != titleText) {
                titleText.setText(ad.getTitle());
            }
        }
        adIconView = containerLayout.findViewById(R.id.tvAdIcon);

        // The subtitle is shown with the description when one exists and hidden otherwise.
        if (!TextUtils.isEmpty(ad.getDiscription())) {
            if (null != subTitleText) {
                subTitleText.setText(ad.getDiscription());
            }
            ViewUtil.setVisibility(subTitleText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subTitleText, View.GONE);
        }
        mainView = containerLayout;
        return containerLayout;
    }

    /**
     * Video style 16. It sets up the detail label with an icon that depends on the download type,
     * the title and description, and hasContent for applyAdLog.
     */
    private void inflateVideo16(LayoutInflater inflater, VASTAd ad, boolean renderMode) {
        ContainerLayout containerLayout = (ContainerLayout) inflater.inflate(R.layout.mgmi_banner_style_video_16, null);
        container = (ViewGroup) containerLayout.findViewById(R.id.videoarea);
        // This lookup is used without a null check, so the layout must contain the play button.
        voiceIcon = (ImageView) containerLayout.findViewById(R.id.playbutton);
        // consumes taps on the play button
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressWheel = (ProgressWheel) containerLayout.findViewById(R.id.progressWheel);
        wifiNotice = (TextView) containerLayout.findViewById(R.id.mgmi_feed_wifi_notice);
        detailText = (TextView) containerLayout.findViewById(R.id.buttonDetail);
        View adBtnDetailHolder = containerLayout.findViewById(R.id.buttonDetail_parent);
        ImageView imgvBtnDetail = (ImageView) containerLayout.findViewById(R.id.imgv_buttonDetail);
        // Without a video click the whole block is skipped, and the detail holder keeps its layout
        // visibility.
        if (ad.getCurrentStaticResource() != null && ad.getCurrentStaticResource().getVideoClick() != null) {
            Clicks clicks = ad.getCurrentStaticResource().getVideoClick();
            CharSequence text = ad.getCurrentStaticResource().getVideoClick()
                    .getClickText(containerLayout.getContext());
            if (detailText != null && !TextUtils.isEmpty(text)) {
                detailText.setText(text);
                // A download-type click gets one of two icons: the detail icon when isFileDownload
                // holds, otherwise the download icon. Other click types keep the layout's image.
                if(clicks.isDonwloadType(containerLayout.getContext())) {
                    if(clicks.isFileDownload(containerLayout.getContext())) {
                        imgvBtnDetail.setImageResource(R.drawable.icon_immer_detail);
                    } else {
                        imgvBtnDetail.setImageResource(R.drawable.icon_immer_down);
                    }
                }
                ViewUtil.setVisibility(adBtnDetailHolder, View.VISIBLE);
            } else {
                // With an empty click text, both the holder and the label are hidden.
                ViewUtil.setVisibility(adBtnDetailHolder, View.GONE);
                ViewUtil.setVisibility(detailText, View.GONE);
            }
        }

        titleText = (TextView) containerLayout.findViewById(R.id.tvTitle);
        subTitleText = (TextView) containerLayout.findViewById(R.id.tvTitle2);
        View bottomBarView = containerLayout.findViewById(R.id.bottom_bar);

        if (null != bottomBarView) {
            bottomBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTapClick(v, new ClickInfo());
                    }
                }
            });
        }

        // hasContent is set whether or not titleText exists in the layout.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            hasContent = true;
            if (null != titleText) {
                titleText.setText(ad.getTitle());
            }
        }
        if (!TextUtils.isEmpty(ad.getDiscription())) {
            hasContent = true;
            if (null != subTitleText) {
                subTitleText.setText(ad.getDiscription());
            }
            ViewUtil.setVisibility(subTitleText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subTitleText, View.GONE);
        }
        mainView = containerLayout;
    }

    /**
     * Maps the static resource's style code to a layout style: -2 for html, -1 when nothing can be shown.
     */
    private static int resolveStyle(VASTAd vastAd) {
        // Trace: an empty URL gives -1, and a type starting with text/html gives -2. Otherwise a
        // non-empty title, or a style of 12 or 14, maps a known code to itself and any other
        // non-empty code to 1. A null or empty code then returns -1. With an empty title and a
        // code other than 12 or 14 the result is 1. Example: title empty and code "3" gives 1;
        // title "Sale" and code "7" gives 7.
        int style = -1;
        if (vastAd != null && vastAd.getCurrentStaticResource() != null) {
            if (vastAd.getCurrentStaticResource().getUrl() != null
                    && !TextUtils.isEmpty(vastAd.getCurrentStaticResource().getUrl())) {
                String type = vastAd.getCurrentStaticResource().getType();
                if (type != null && type.startsWith("text/html")) {
                    style = -2;
                } else {
                    String styleStr = vastAd.getCurrentStaticResource().getStyle();
                    // Styles 12 and 14 pass this gate even without a title. The other codes need a
                    // title, or they fall back to the plain image style 1.
                    if ((vastAd.getTitle() != null && !TextUtils.isEmpty(vastAd.getTitle())) || "12"
                            .equalsIgnoreCase(styleStr) || "14".equalsIgnoreCase(styleStr)) {
                        if (styleStr != null && !TextUtils.isEmpty(styleStr)) {
                            if ("0".equals(styleStr)) {
                                style = 0;
                            } else if ("1".equals(styleStr)) {
                                style = 1;
                            } else if ("2".equals(styleStr)) {
                                style = 2;
                            } else if ("3".equals(styleStr)) {
                                style = 3;
                            } else if ("4".equals(styleStr)) {
                                style = 4;
                            } else if ("5".equals(styleStr)) {
                                style = 5;
                            } else if ("12".equals(styleStr)) {
                                style = 12;
                            } else if ("14".equals(styleStr)) {
                                style = 14;
                            } else if ("7".equals(styleStr)) {
                                style = 7;
                            } else if ("9".equals(styleStr)) {
                                style = 9;
                            } else if ("16".equals(styleStr)) {
                                style = 16;
                            } else {
                                style = 1;
                            }
                        } else {
                            return style;
                        }
                    } else {
                        style = 1;
                    }
                }

            }
        }
        return style;
    }

    /**
     * 设定视图大小
     */
    private void sizeView(View targetView, VASTAd vastAd) {
        // Sizing works on layout params only. Every branch leaves the view untouched when the
        // computed width or height is zero. WRAP_CONTENT is -2, not zero, so it does get assigned.
        if (mainView == null) {
            return;
        }
        int designWidth = 0;
        int designHeight = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        switch (styleType) {
            // Video and H5 styles fit a 16:9 box. The design width in dp is used directly; the
            // values -5 and -1 mean the measured mainView width, or the shorter screen side.
            case 7:
            case 12:
                if (targetView != null && targetView.getLayoutParams() != null) {
                    designWidth = vastAd.getDisplayWdith();
                    if (designWidth == -5 || designWidth == -1) {
                        if (mainView != null) {
                            maxWidth = mainView.getWidth();
                        } else {
                            maxWidth = getMinScreenSide();
                        }
                        // view not measured yet: fall back to the shorter screen side
                        if (maxWidth == 0) {
                            maxWidth = getMinScreenSide();
                        }
                    } else {
                        maxWidth = DensityUtil2.dip2px(targetView.getContext(), (float) designWidth);
                    }

                    designHeight = vastAd.getDisplayHeight();
                    // A design height of -2 or -5 means the height is derived from the width at
                    // 16:9. Example: width 360 px gives height 202.
                    if (designHeight == -2 || designHeight == -5) {
                        if (maxWidth > 0) {
                            maxHeight = (int) (maxWidth * 9 / 16f);
                        } else {
                            maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        maxHeight = DensityUtil2.dip2px(targetView.getContext(), (float) designHeight);
                        if (maxHeight > 0) {
                            // Despite its name, wantHeight is the 16:9 width for the given height.
                            // Example: width 360 and height 180 give wantHeight 320, so the width
                            // shrinks to 320. Width 300 keeps 300 and the height drops to 168.
                            int wantHeight = (int) (maxHeight * 16 / 9f);
                            if (maxWidth < wantHeight) {
                                maxHeight = (int) (maxWidth * 9 / 16f);
                            } else {
                                maxWidth = wantHeight;
                            }
                        } else {
                            maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }

                    if (maxHeight == 0 || maxWidth == 0) {
                        return;
                    }
                    targetView.getLayoutParams().width = maxWidth;
                    targetView.getLayoutParams().height = maxHeight;
                }
                break;
            // Large-icon style. The height comes from the design height, or from half the resource
            // height in dp, or from 64 dp. The width is then matched at 16:9.
            case 5:
                designHeight = vastAd.getDisplayHeight();
                if (designHeight == -5 || designHeight == -1) {
                    if (targetView != null && targetView.getLayoutParams() != null && vastAd != null
                            && vastAd.getCurrentStaticResource() != null) {
                        if (vastAd.getCurrentStaticResource().getHeight() > 0) {
                            maxHeight = DensityUtil2
                                    .dip2px(targetView.getContext(), (vastAd.getCurrentStaticResource().getHeight() / 2));
                        } else {
                            maxHeight = DensityUtil2.dip2px(targetView.getContext(), 64f);
                        }
                    } else {
                        maxHeight = DensityUtil2.dip2px(targetView.getContext(), 64f);
                    }
                } else {
                    maxHeight = DensityUtil2.dip2px(targetView.getContext(), (float) designHeight);
                }
                designWidth = vastAd.getDisplayWdith();
                if (designWidth == -5 || designWidth == -1) {
                    if (maxHeight <= 0) {
                        maxWidth = 0;
                    } else {
                        // Example: a 64 dp height at density 2 is 128 px, giving width
                        // (int)(128*16/9) = 227.
                        maxWidth = (int) (maxHeight * 16 / 9f);
                    }
                } else {
                    maxWidth = DensityUtil2.dip2px(targetView.getContext(), (float) designWidth);
                    if (maxWidth <= 0) {
                        // A non-positive width makes the zero check below return, leaving the view
                        // unchanged.
                        maxWidth = 0;
                        maxHeight = -1;
                    } else {
                        int wantHeight = (int) (maxWidth * 9 / 16f);
                        // Keeps the box within both limits at 16:9: the width shrinks when the
                        // height is the tighter one, otherwise the height drops to the width's
                        // 9:16 value.
                        if (maxHeight < wantHeight) {
                            maxWidth = (int) (maxHeight * 16 / 9f);
                        } else {
                            maxHeight = wantHeight;
                        }
                    }
                }

                if (maxHeight == 0 || maxWidth == 0) {
                    return;
                }

                targetView.getLayoutParams().width = maxWidth;
                targetView.getLayoutParams().height = maxHeight;
                break;
            // Horizontal image-text styles. The width is only fixed when a design width is given;
            // the height then follows the resource aspect, or 738:206 when the resource size is
            // missing.
            case 3:
            case 2:
                if (targetView != null && targetView.getLayoutParams() != null) {
                    int fixedWidth;
                    designWidth = vastAd.getDisplayWdith();
                    if (designWidth != -5 && designWidth != -1) {
                        fixedWidth = DensityUtil2.dip2px(targetView.getContext(), (float) designWidth);
                    } else {
                        fixedWidth = 0;
                    }

                    designHeight = vastAd.getDisplayHeight();
                    if (designHeight != -5 && designHeight != -1) {
                        maxHeight = DensityUtil2.dip2px(targetView.getContext(), (float) designHeight);
                        // With only a height known, the width follows the resource aspect.
                        // Example: height 103 px and a 640x160 resource give width 412.
                        if (fixedWidth == 0) {
                            if (maxHeight <= 0) {
                                maxHeight = 0;
                            } else if (vastAd.getCurrentStaticResource().getHeight() > 0
                                    && vastAd.getCurrentStaticResource().getWidth() > 0) {
                                maxWidth = (int) (1f * maxHeight * vastAd.getCurrentStaticResource().getWidth()
                                        / vastAd.getCurrentStaticResource().getHeight());
                            } else {
                                maxWidth = (int) (maxHeight * 738f / 206f);
                            }
                        } else if (fixedWidth <= 0) {
                            maxHeight = 0;
                        } else {
                            int wantHeight;
                            if (vastAd.getCurrentStaticResource().getHeight() > 0
                                    && vastAd.getCurrentStaticResource().getWidth() > 0) {
                                wantHeight = (int) (1f * fixedWidth * vastAd.getCurrentStaticResource().getHeight()
                                        / vastAd.getCurrentStaticResource().getWidth());
                            } else {
                                wantHeight = (int) (fixedWidth * 206f / 738f);
                            }
                            // The fixed width and its aspect height are used when they fit under
                            // the given height, or when no positive height was given. Otherwise
                            // the height stays and the width is taken at 738:206.
                            if (wantHeight <= maxHeight || maxHeight <= 0) {
                                maxHeight = wantHeight;
                                maxWidth = fixedWidth;
                            } else {
                                maxWidth = (int) (maxHeight * 738f / 206f);
                            }
                        }
                    } else if (fixedWidth <= 0) {
                        // Neither a usable width nor a height: height 0, so the zero check below
                        // leaves the view unchanged.
                        maxHeight = 0;
                    } else {
                        // fallback ratio 738:206 when the resource size is unknown
                        int wantHeight;
                        if (vastAd.getCurrentStaticResource().getHeight() > 0
                                && vastAd.getCurrentStaticResource().getWidth() > 0) {
                            wantHeight = (int) (1f * fixedWidth * vastAd.getCurrentStaticResource().getHeight()
                                    / vastAd.getCurrentStaticResource().getWidth());
                        } else {
                            wantHeight = (int) (fixedWidth * 206f / 738f);
                        }
                        // Example: a fixed width of 738 px with no resource size gives height 206.
                        maxHeight = wantHeight;
                        maxWidth = fixedWidth;
                    }

                    if (maxWidth == 0 || maxHeight == 0) {
                        return;
                    }
                    targetView.getLayoutParams().width = maxWidth;
                    targetView.getLayoutParams().height = maxHeight;
                }
                break;
            // Image and HTML styles. The width comes from the design width, or from the measured
            // or screen width with isFullWidthFix set. The height follows the resource aspect and
            // may be capped by the design height.
            case -2:
            case 0:
            case 1:
            case 4:
                if (targetView != null && targetView.getLayoutParams() != null) {
                    boolean isFullWidthFix = false;
                    designWidth = vastAd.getDisplayWdith();
                    if (designWidth == -5 || designWidth == -1) {
                        if (mainView != null) {
                            maxWidth = mainView.getWidth();
                        } else {
                            maxWidth = getMinScreenSide();
                        }
                        // view not measured yet: fall back to the shorter screen side
                        if (maxWidth == 0) {
                            maxWidth = getMinScreenSide();
                        }
                        isFullWidthFix = true;
                    } else {
                        maxWidth = DensityUtil2.dip2px(targetView.getContext(), (float) designWidth);
                    }

                    designHeight = vastAd.getDisplayHeight();
                    // Example: width 1080 and a 640x100 resource give height 168. With no resource
                    // size, width 738 gives height 206.
                    if (designHeight == -5 || designHeight == -2) {
                        if (vastAd != null && vastAd
                                .getCurrentStaticResource().getHeight() > 0 && vastAd.getCurrentStaticResource()
                                .getWidth() > 0) {
                            maxHeight = (int) (1f * maxWidth * vastAd.getCurrentStaticResource().getHeight()
                                    / vastAd.getCurrentStaticResource().getWidth());
                        } else {
                            // fallback ratio 738:206 when the resource size is unknown
                            maxHeight = (int) (maxWidth * 206f / 738f);
                        }
                    } else {
                        int fixedHeight = DensityUtil2.dip2px(targetView.getContext(), (float) designHeight);
                        if (vastAd.getCurrentStaticResource().getHeight() > 0 && vastAd.getCurrentStaticResource()
                                .getWidth() > 0) {
                            maxHeight = (int) (1f * maxWidth * vastAd.getCurrentStaticResource().getHeight()
                                    / vastAd.getCurrentStaticResource().getWidth());
                            // Over the cap, the width is reduced so the aspect holds at the capped
                            // height. Example: 1080 wide, 640x100 resource, cap 150: the height
                            // becomes 150 and the width 960.
                            if (maxHeight > fixedHeight) {
                                maxWidth = (int) (1f * fixedHeight * vastAd.getCurrentStaticResource().getWidth()
                                        / vastAd.getCurrentStaticResource().getHeight());
                                maxHeight = fixedHeight;
                            }
                        } else {
                            int wantHeight = (int) (maxWidth * 206f / 738f);
                            if (wantHeight > fixedHeight) {
                                // In full-width mode an over-cap height sets nothing, so maxHeight
                                // stays 0 and the check below leaves the view unchanged.
                                if (!isFullWidthFix) {
                                    maxWidth = (int) (fixedHeight * 738f / 206f);
                                    maxHeight = fixedHeight;
                                }
                            } else {
                                maxHeight = wantHeight;
                            }
                        }
                    }

                    if (maxHeight == 0 || maxWidth == 0) {
                        return;
                    }
                    targetView.getLayoutParams().height = maxHeight;
                    targetView.getLayoutParams().width = maxWidth;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the shorter of screen width and height from the application context, so the value
     * does not depend on orientation.
     */
    protected int getMinScreenSide() {
        int width = AuthKeyProvider.getScreenWidth(AdGlobals.getAppContext());
        int height = AuthKeyProvider.getScreenHeight(AdGlobals.getAppContext());
        if (width > height) {
            width = height;
        }
        return width;
    }

    /**
     * Runs on the main looper, so playBlink always touches detailText on the UI thread. Any
     * message it receives starts one blink.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            playBlink();
        }
    };

    /**
     * 开始定时闪动
     */
    public void scheduleBlink() {
        // Does nothing without detailText. It posts a single blink one second later. Earlier
        // pending messages are not removed, so repeated calls queue several blinks.
        if (detailText == null) {
            return;
        }

        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 取消定时闪动
     */
    public void cancelBlink() {
        // Resets the label background to its fixed resting color, stops a running animation and
        // drops any pending blink message.
        if (detailText != null) {
            detailText.setBackgroundColor(Color.parseColor("#191A1B"));
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        handler.removeMessages(1);
    }

    /**
     * Animates the backgroundColor property through the listed ARGB values over one second.
     * ArgbEvaluator is needed so each color channel blends separately instead of as one raw int.
     * With a repeat count of 0 it runs once and holds the last color until cancelBlink resets it.
     */
    private void playBlink() {
        if (detailText != null) {
            detailText.setBackgroundColor(Color.parseColor("#10FF4500"));
            colorAnimator = ObjectAnimator
                    .ofInt(detailText, "backgroundColor", 0x10FF4500, 0x80FF4500, 0xccFF4500, 0xe6FF4500, 0xFFFF4500);
            colorAnimator.setDuration(1000);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setRepeatCount(0);
            colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimator.start();
        }
    }

    /**
     * Toggles the view with the given id by the ad's isShowAdLog flag. A missing view is ignored,
     * and any exception, such as a null ad, is caught and printed.
     */
    private void setAdLogVisibility(VASTAd vastAd, ViewGroup containerLayout, int viewGroupId) {
        try {
            View AdLog = containerLayout.findViewById(viewGroupId);
            if (AdLog == null) {
                return;
            }
            if (vastAd.isShowAdLog()) {
                AdLog.setVisibility(View.VISIBLE);
            } else {
                AdLog.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new popup sized to mainView's measured width and stores it in feedPopup.
     * It does nothing before bindViews sets mainView.
     */
    protected void showPopup(View adIconView) {
        if (mainView != null) {
            feedPopup = new AdPopupWindow(mainView.getContext(), new AdPopupWindow.PopupCallback() {
                @Override
                public void onClose() {
                    // Closing dismisses and clears the popup, tells the callback the ad data
                    // changed, and shows a short toast.
                    dismissPopup();
                    if (feedPopup != null) {
                        feedPopup = null;
                    }
                    if (callback != null) {
                        callback.onAdDataChanged(ad);
                    }
                    if (mainView != null) {
                        Toast.makeText(mainView.getContext(), mainView.getContext().getString(R.string.mgmi_banner_feed_pop), Toast.LENGTH_SHORT)
                                .show();
                    }

                }

                @Override
                public boolean canClose() {
                    // The popup may only close when render mode is on.
                    return isRenderModeOn() ? true : false;
                }
            }, mainView.getMeasuredWidth());
            feedPopup.setFocusable(true);
            feedPopup.showNearView(adIconView);
            feedPopup.update();
        }
    }

    /**
     * Safe to call repeatedly: after the first dismissal feedPopup is null, so later calls do
     * nothing.
     */
    public void dismissPopup() {
        if (feedPopup != null) {
            feedPopup.dismiss();
            feedPopup = null;
        }
    }

}
