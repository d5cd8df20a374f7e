/*
 * Builds the on-screen view for a VASTFloatAd by inflating one of several layouts chosen by
 * getAdStyle() and the render mode, and stores the result in the inherited mainView, container and
 * secondaryView fields. updateAd goes through setAd, which first rebinds data to the current main
 * view and then hands the ad to the base class. bindViews fills the fields and wires tap
 * forwarding on flip-style views. setupClicks then adds close and click listeners that report to
 * the callback. playAppear runs the entry animation on whichever view was built.
 */
package com.cyvenor.ad.render.floating.corner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.dynamicview.AutoplayerLayout;
import com.renvivel.viewgroup.dynamicview.CornerSchemeView;
import com.renvivel.viewgroup.dynamicview.CornerViewImp;
import com.renvivel.viewgroup.dynamicview.Electroniclayout;
import com.renvivel.viewgroup.dynamicview.FlingCornerView;
import com.renvivel.viewgroup.dynamicview.FlipFramelayout;
import com.renvivel.viewgroup.dynamicview.FlipRelative;
import com.renvivel.viewgroup.dynamicview.FlipViewGroup;
import com.renvivel.viewgroup.dynamicview.LargeIconCornerView;
import com.renvivel.viewgroup.dynamicview.MarqueeCornerView;
import com.renvivel.viewgroup.dynamicview.VoteFloatView;
import com.teltenix.R;
import com.teltenix.model.VASTFloatAd;
import com.cyvenor.ad.render.AdRenderCallback;
import com.cyvenor.ad.render.AdViewHolder;

/**
 * 角标，漂浮
 *
 * 用于同一个view展示不同的角标和浮层
 */
public class CornerFloatAdView extends AdViewHolder {

    public int styleMode = 1;

    /**
     * Ad-source label written by updateAdLog; it is not assigned in this class, so while it is
     * null the label text step is skipped.
     */
    protected TextView logView;

    @Override
    public void updateAd(Object ad) {
        // The cast throws ClassCastException for anything that is not a VASTFloatAd.
        setAd((VASTFloatAd) ad);
    }

    @Override
    protected void bindViews(Context context) {
        // Without an ad nothing is rebuilt, and the view fields keep whatever they held before.
        if (ad == null) {
            return;
        }

        // Set only for styles whose view is a FlipFramelayout subtype (0, 1, 2, 4, 7, 8). For
        // styles 3, 6 and 20 it stays null, so the flip wiring below is skipped for them.
        FlipFramelayout flipView = null;
        //前贴图
        if (((VASTFloatAd) ad).getAdStyle() == 2 || ((VASTFloatAd) ad).getAdStyle() == 0) {
            // Styles 0 and 2 share one layout, and its full-screen flag follows the render mode.
            flipView = (FlipFramelayout) LayoutInflater.from(context).inflate(R.layout.mgmi_connerview_layout_prepic, null);
            flipView.setFullScreen(isRenderModeOn());
            container = (ViewGroup) flipView.findViewById(R.id.image_container);
            secondaryView = flipView.findViewById(R.id.closeAdIcon);
            mainView = flipView;
        } else if (((VASTFloatAd) ad).getAdStyle() == 3) {
            // Style 3 assigns only mainView, so container and secondaryView keep their earlier
            // values.
            mainView = createBubbleView(context);
        } else if (((VASTFloatAd) ad).getAdStyle() == 4) {
            flipView = (LargeIconCornerView) LayoutInflater.from(context).inflate(R.layout.mgmi_connerview_layout_large_icon, null);
            ((LargeIconCornerView) flipView).setDisplayMode(4);
            container = (ViewGroup) flipView.findViewById(R.id.image_container);
            secondaryView = flipView.findViewById(R.id.closeAdIcon);
            mainView = flipView;
        } else if (((VASTFloatAd) ad).getAdStyle() == 8) {
            flipView = (FlingCornerView) LayoutInflater.from(context).inflate(R.layout.mgmi_connerview_layout_fling, null);
            ((FlingCornerView) flipView).setCloseAnimation(true);
            container = (ViewGroup) flipView.findViewById(R.id.image_container);
            secondaryView = flipView.findViewById(R.id.closeAdIcon);
            mainView = flipView;
        } else if (((VASTFloatAd) ad).getAdStyle() == 1) {
            // Style 1 picks the full-screen layout when render mode is on and the half-screen
            // layout otherwise.
            flipView = (FlipRelative) (isRenderModeOn() ?
                    LayoutInflater.from(context).inflate(R.layout.mgmi_connerview_layout, null)
                    :
                    LayoutInflater.from(context).inflate(R.layout.mgmi_connerview_layout_harfscreen, null));
            container = (ViewGroup) flipView.findViewById(R.id.image_container);
            secondaryView = flipView.findViewById(R.id.closeAdIcon);
            mainView = flipView;
        } else if (((VASTFloatAd) ad).getAdStyle() == 6) {
            // Returns null when the ad has no e-commerce data; mainView then becomes null and
            // container and secondaryView are left as they were.
            Electroniclayout layoutView = createElectronicLayout((VASTFloatAd) ad, LayoutInflater.from(context));
            if (layoutView != null) {
                container = (ViewGroup) layoutView.findViewById(R.id.image_container);
                secondaryView = layoutView.findViewById(R.id.closeAdIcon);
            }
            mainView = layoutView;
        } else if (((VASTFloatAd) ad).getAdStyle() == 7) {
            // Returns null when the ad has no vote message, which leaves mainView null.
            flipView = createVoteView((VASTFloatAd) ad, LayoutInflater.from(context));
            mainView = flipView;
            if (flipView != null) {
                ((VoteFloatView) flipView).setFullSreen(isRenderModeOn());
                // The vote layout uses its mainBg view as the container rather than
                // image_container.
                container = (ViewGroup) mainView.findViewById(R.id.mainBg);
                secondaryView = flipView.findViewById(R.id.closeAdIcon);
            }
        } else if (((VASTFloatAd) ad).getAdStyle() == 20) {
            // Style 20 is built only in render mode; otherwise mainView keeps its previous value.
            if (isRenderModeOn()) {
                mainView = createMarqueeView(context);
                container = (ViewGroup) mainView.findViewById(R.id.image_container);
            }
        } else if (((VASTFloatAd) ad).getAdStyle() == 14
                || ((VASTFloatAd) ad).getAdStyle() == 18) {
            // no view is built for these styles
        }

        // Only views implementing CornerSchemeView receive the ad data here.
        if (flipView instanceof CornerSchemeView) {
            ((CornerSchemeView) flipView).bindData(ad);
        }


        // instanceof is false for null, so a failed or skipped inflation never reaches this block.
        if (flipView instanceof FlipFramelayout) {
            flipView.hideElements();

            // Each tap is sent to the callback as a ClickInfo holding the press, release and end
            // coordinates. Taps are dropped if the callback or ad is null at the moment of the
            // tap.
            flipView.setOnFlipTouchEvent(false, new FlipViewGroup.OnFlipTouchEvent() {
                @Override
                public void onTp(float pressx, float pressy, float releaseX, float releaseY, float endX, float endY) {
                    if (callback == null || ad == null) {
                        return;
                    }
                    callback.onTapClick(null, new ClickInfo(pressx, pressy, releaseX, releaseY, endX, endY));
                }
            });

            // The callback's duration in seconds and its progress are passed into the flip view's
            // scroll container width and height setters.
            if (callback != null) {
                flipView.setScropContainerWidth(callback.getDurationSeconds());
                flipView.setScropContainerHeight(callback.getProgress());
            }
        }
        if (ad != null) {
            // Close value 1 shows the close icon and any other value hides it; setupClicks applies
            // the same rule again.
            if (((VASTFloatAd) ad).getClose() == 1) {
                ViewUtil.setVisibility(secondaryView, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(secondaryView, View.GONE);
            }
        }

        //广告标识
        updateAdLog((VASTFloatAd) ad);
    }

    //并不是一种场景都存在，需要区分
    @Override
    protected void setupClicks() {
        // The base class wiring runs first, and the close and corner listeners are added after it.
        super.setupClicks();

        if (secondaryView != null) {
            if (((VASTFloatAd) ad).getClose() == 1) {
                secondaryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // The close icon reports the current ad, while the corner view's
                            // onClose below reports null.
                            callback.onAdDataChanged(ad);
                        }
                    }
                });
                ViewUtil.setVisibility(secondaryView, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(secondaryView, View.GONE);
            }
        }

        // Corner views receive close, click and expose events through this listener; the expose
        // events are not handled.
        if (mainView instanceof CornerSchemeView) {
            ((CornerSchemeView) mainView).setEventListener(new CornerViewImp.CornerEventListener() {
                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onAdDataChanged(null);
                    }
                }

                @Override
                public void onClick(int arg0) {
                    // The click index is ignored and an empty ClickInfo is sent, so no coordinates
                    // reach the callback.
                    if (callback != null) {
                        ClickInfo touchInfo = new ClickInfo();
                        callback.onTapClick(null, touchInfo);
                    }
                }

                @Override
                public void onExpose() {

                }

                @Override
                public void onExpose(int arg0) {

                }
            });
        }
    }

    /**
     * Shows the label only when the ad asks for it. An empty origin uses the generic template
     * string, and a non-empty origin such as "X" is formatted into mgmi_adform_dsc. In every other
     * case the label is hidden.
     */
    private void updateAdLog(VASTFloatAd ad) {
        if (ad != null && ad.isShowAdLog()) {
            String logMsg = ad.getAdOrigin();
            if (logView != null) {
                ViewUtil.setVisibility(logView, View.VISIBLE);
                try {
                    if (TextUtils.isEmpty(logMsg)) {

                        logView.setText(logView.getContext().getResources().getString(R.string.mgmi_template_ad));
                    } else {
                        logView.setText(logView.getContext().getResources().getString(R.string.mgmi_adform_dsc, logMsg));
                    }
                } catch (Throwable e) {
                    // the label is optional, lookup failures are ignored
                }
            }
        } else {
            ViewUtil.setVisibility(logView, View.GONE);
        }
    }

    /**
     * Data is bound to the view built for the previous ad before the base class receives the new
     * one, so the order of these two calls matters.
     */
    public void setAd(VASTFloatAd ad) {
        bindCornerData(ad);
        super.updateAd(ad);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }


    @Override
    public void setRenderMode(String adMode) {
        super.setRenderMode(adMode);
    }

    /**
     * 样式6，电商需要区分全屏还是半屏样式
     */
    private Electroniclayout createElectronicLayout(VASTFloatAd ad, LayoutInflater inflater) {
        // Chooses one of eight layouts from three conditions: render mode, e-commerce style 2, and
        // whether the description is empty. For example, render mode on, style 2 and an empty
        // description gives mgmi_connerview_layout_electronic_si.
        if (ad.getECommerce() == null) {
            return null;
        }

        int styleType = ad.getECommerce().getStyle();
        if (isRenderModeOn()) {
            if (styleType == 2) {
                if (TextUtils.isEmpty(ad.getECommerce().getDescription())) {
                    return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_electronic_si, null);
                }
                return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_electronic, null);
            }
            if (TextUtils.isEmpty(ad.getECommerce().getDescription())) {
                return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_horizotal_electronic_si, null);
            }
            return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_horizotal_electronic, null);
        }
        if (styleType == 2) {
            if (TextUtils.isEmpty(ad.getECommerce().getDescription())) {
                return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_electronic_harlfscreen_si, null);
            }
            return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_electronic_harlfscreen, null);
        }
        if (TextUtils.isEmpty(ad.getECommerce().getDescription())) {
            return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_horizotal_electronic_harlfscreen_si, null);
        }
        return (Electroniclayout) inflater.inflate(R.layout.mgmi_connerview_layout_horizotal_electronic_harlfscreen, null);

    }


    /**
     * 样式7，投票需要区分全屏还是半屏样式
     */
    private VoteFloatView createVoteView(VASTFloatAd ad, LayoutInflater inflater) {
        if (ad.getVoteMessage() == null) {
            return null;
        }
        // The full-screen flag on the vote view matches the layout that was inflated.
        if (isRenderModeOn()) {
            VoteFloatView voteFloatView = (VoteFloatView) inflater.inflate(R.layout.vote_float_fullscreen, null);
            voteFloatView.setFullSreen(true);
            return voteFloatView;
        } else {
            VoteFloatView voteFloatView = (VoteFloatView) inflater.inflate(R.layout.vote_float_harfscreen, null);
            voteFloatView.setFullSreen(false);
            return voteFloatView;
        }
    }


    private ViewGroup createMarqueeView(Context context) {
        // The marquee container is prepared with wrap_content layout params and no child view.
        ViewGroup corner = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgmi_marquee_corner_layout, null);
        ((MarqueeCornerView) corner).prepareContainer(null, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return corner;
    }

    private ViewGroup createBubbleView(Context context) {
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgmi_bubble_layout, null);
    }

    public void bindCornerData(VASTFloatAd ad) {
        // Does nothing while mainView is null or is not a CornerSchemeView.
        if (mainView instanceof CornerSchemeView) {
            ((CornerSchemeView) mainView).bindData(ad);
        }
    }


    /**
     * Flip views animate their image in, AutoplayerLayout views appear with false, and any other
     * view type is left unchanged.
     */
    public void playAppear() {
        if (mainView instanceof FlipFramelayout) {
            ((FlipFramelayout) mainView).animateImageIn();
        } else if (mainView instanceof AutoplayerLayout) {
            ((AutoplayerLayout) mainView).appear(false);
        }
    }

    @Override
    public View getMainView() {
        return mainView;
    }

    @Override
    public void setCallback(AdRenderCallback renderCallback) {
        super.setCallback(renderCallback);

    }
}
