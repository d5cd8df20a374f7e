/*
 * Shows a floating corner ad from a VASTFloatAd inside a host ViewGroup given by prepareContainer.
 * applyAd stores the ad, sizes the image container from the ad's static resource, attaches itself,
 * wires the close icon to the CornerEventListener, and fills the title and source label. Every
 * touch first goes through a GestureDetector. With flipping on, a rightward fling calls
 * OnFlipTouchEvent.onTp with -999 in every argument; with flipping off, taps from
 * ContainerLayout's press/release path call onTp with real coordinates. appear(true) hides the
 * elements, then plays an optional scale-from-middle on the image and a title scale before showing
 * everything. The title animation reads the ad, so bindAd must come before appear(true).
 */
package com.renvivel.viewgroup.dynamicview;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivel.animation.AnimationBuilder;
import com.renvivel.animation.AnimationType;
import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.model.VASTStaticResource;

public class FlipFramelayout extends ContainerLayout implements GestureDetector.OnGestureListener,
        View.OnTouchListener, CornerSchemeView, FlipViewGroup {

    /**
     * Set by appear and applyAd and cleared by disappear; isVisiblity reads it, and it is not tied
     * to the View's visibility.
     */
    protected boolean visible = false;
    protected ViewGroup container;
    protected FrameLayout imageContainer;
    protected TextView titleText;
    protected ImageView closeIcon;
    /**
     * Points to the same FrameLayout as imageContainer once applyAd has run; it is the target of
     * the scale-from-middle animation.
     */
    protected FrameLayout playerViewParent;
    protected CornerViewImp.CornerEventListener eventListener;
    protected VASTFloatAd ad;

    /**
     * Only applyImageLayout writes this, and only when scrollContainerWidth is nonzero: false when
     * strict sizing applies, otherwise true. It defaults to false, so with no scroll width
     * appear(true) skips the animations.
     */
    private boolean scaleMiddle;
    private ViewGroup.MarginLayoutParams containerParams;

    /**
     * In screen-based sizing this picks the screen's y size instead of its x size as the base for
     * the width ratio.
     */
    protected boolean fullScreen = false;
    /**
     * A nonzero scrollContainerWidth switches image sizing from the screen to this width.
     */
    protected int scrollContainerWidth, scrollContainerHeight;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setScropContainerWidth(int width) {
        scrollContainerWidth = width;
    }

    public void setScropContainerHeight(int height) {
        scrollContainerHeight = height;
    }

    @Override
    public void bindData(Object obj) {
        bindAd((VASTFloatAd) obj);
    }

    public FlipFramelayout(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public FlipFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public FlipFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    /**
     * This view is the listener, so flings seen in dispatchTouchEvent reach onFling below.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before children or listeners do; the method then always
        // reports the event as handled, whatever dispatch returned.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }


    @Override
    public FlipFramelayout getSchemeView() {
        return this;
    }

    @Override
    public void setEventListener(CornerViewImp.CornerEventListener l) {
        eventListener = l;
    }

    @Override
    public CornerViewImp setInterectAnimation(Animation openAnim, Animation closeAnim) {
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With flipping on, the touch is taken here; the detector has already seen it in
        // dispatchTouchEvent, where flings are recognised. With it off, ContainerLayout's handling
        // runs and feeds the tap listener.
        if (flipEnabled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Defaults to false, which sends touches to ContainerLayout's tap handling.
     */
    private boolean flipEnabled;

    private OnFlipTouchEvent flipTouchListener;

    @Override
    public void setOnFlipTouchEvent(boolean enabled, final OnFlipTouchEvent listener) {
        // The listener is stored either way for fling reports. Only disabling installs the tap
        // forwarder, and enabling does not change the tap listener.
        flipTouchListener = listener;
        flipEnabled = enabled;
        if (!flipEnabled) {
            setTapclickListener(new ContainerLayoutClickEvent() {
                @Override
                public void onClick(View view, float rawX, float rawY,
                                    float xRelative, float yRelative,
                                    float viewWidth, float viewHeight) {
                    if (listener != null) {
                        listener.onTp(rawX, rawY, xRelative, yRelative, viewWidth, viewHeight);
                    }
                }
            });
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Recomputed on each down, so changing flipEnabled takes effect from the next gesture.
        if (flipEnabled) {
            setClickable(false);
        } else {
            setClickable(true);
        }
        return true;
    }

    @Override
    public void startTurning() {

    }

    @Override
    public void stopTurning() {

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The finger must move more than 20 px to the right and move faster than 200 px per second
        // horizontally. A fling from x 100 to x 150 at 800 px/s reports; any leftward fling does
        // not.
        if ((e2.getX() - e1.getX()) > 20 && Math.abs(velocityX) > 200) {
            if(flipTouchListener != null) {
                flipTouchListener.onTp(-999, -999, -999, -999, -999, -999);
            }
        }
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Sets alpha 0 on the title, close icon and image container through ViewUtil; showElements
     * sets the same three back to 1.
     */
    public void hideElements() {
        ViewUtil.setAlpha(titleText, 0.0F);
        ViewUtil.setAlpha(closeIcon, 0.0F);
        ViewUtil.setAlpha(imageContainer, 0.0F);


    }

    public void showElements() {
        ViewUtil.setAlpha(titleText, 1.0F);
        ViewUtil.setAlpha(closeIcon, 1.0F);
        ViewUtil.setAlpha(imageContainer, 1.0F);
    }

    public void animateImageIn() {
        // Image animation (500 ms), then title animation, then showElements. Without scaleMiddle
        // it jumps straight to showElements and skips the title animation as well.
        if (scaleMiddle) {
            new AnimationBuilder()
                    .target(playerViewParent)
                    .type(AnimationType.SCALEMIDDLE)
                    .duration(500)
                    .listener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animateTitleIn();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .build()
                    .start();
        } else {
            showElements();
        }
    }

    public void animateTitleIn() {
        // Styles 0, 2, 4 and 8 show everything at once; any other style first scales the title for
        // 300 ms.
        if (ad.getAdStyle() == 2
                || ad.getAdStyle() == 0
                || ad.getAdStyle() == 4
                || ad.getAdStyle() == 8) {

            showElements();

        } else {
            new AnimationBuilder()
                    .target(titleText)
                    .type(AnimationType.SCALE)
                    .duration(300)
                    .listener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showElements();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .build()
                    .start();
        }
    }

    @Override
    public void appear(boolean animate) {
        // Removes and re-adds the view with containerParams, so it takes the stored params again.
        ViewUtil.removeView(container, this);
        ViewUtil.addView(container, this, containerParams);
        visible = true;
        if (animate) {
            hideElements();
            animateImageIn();
        }
    }

    @Override
    public void disappear(boolean animate) {
        // The animate flag is ignored; the view is removed at once.
        ViewUtil.removeView(container, this);
        visible = false;
    }

    @Override
    public boolean isVisiblity() {
        return visible;
    }

    @Override
    public CornerSchemeView prepareContainer(ViewGroup viewGroup, ViewGroup.MarginLayoutParams launchLayoutParams) {
        // Only stores the host and params; appear or applyAd does the attaching.
        container = viewGroup;
        containerParams = launchLayoutParams;
        return this;
    }

    /**
     * Applies only when the resource is marked strict (1). With screen width 1080 and wratio 0.3,
     * width is 324, and a 600x400 resource gives a height of 324 * 400 / 600 = 216. A resource
     * width of 0 is divided as 1. Without a positive ratio, half the resource size is converted
     * from dp to px, so a 300x200 resource becomes 150x100 dp.
     */
    private void sizeImageByResource() {
        VASTStaticResource staticResource = ad.getCurrentStaticResource();
        if (staticResource != null) {
            if (staticResource.getAdStrict() == 1) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.image_container);
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                float wratio = ad.getCurrentStaticResource().getAdWratio();
                if (wratio > 0) {
                    if (fullScreen) {
                        // When fullScreen is set, the screen's y size is the base, so the ratio
                        // applies along the other screen axis.
                        layoutParams.width = (int) (ScreenUtil2.getScreenSize(getContext()).y * wratio);
                        layoutParams.height = (int) (layoutParams.width * 1d * ad.getCurrentStaticResource().getHeight()
                                / (ad.getCurrentStaticResource().getWidth() > 0 ?
                                ad.getCurrentStaticResource().getWidth() : 1));
                    } else {
                        layoutParams.width = (int) (ScreenUtil2.getScreenSize(getContext()).x * wratio);
                        layoutParams.height = (int) (layoutParams.width * 1d * ad.getCurrentStaticResource().getHeight()
                                / (ad.getCurrentStaticResource().getWidth() > 0 ?
                                ad.getCurrentStaticResource().getWidth() : 1));
                    }
                } else {// 兜底情况
                    layoutParams.width = DensityUtil2.dpToPx(AdGlobals.getAppContext(),
                            ad.getCurrentStaticResource().getWidth() / 2);
                    layoutParams.height = DensityUtil2.dpToPx(AdGlobals.getAppContext(),
                            ad.getCurrentStaticResource().getHeight() / 2);
                }
            }
        }
    }

    protected void applyImageLayout() {
        // Resize the image containter if the flag "image strict"equals 1
        if (scrollContainerWidth == 0) {
            sizeImageByResource();
        } else {
            VASTStaticResource staticResource = ad.getCurrentStaticResource();
            // A non-strict or missing resource keeps its layout size and turns on the
            // scale-from-middle animation.
            if (staticResource != null && ad.getCurrentStaticResource().getAdStrict() == 1) {
                float wratio = ad.getCurrentStaticResource().getAdWratio();
                scaleMiddle = false;
                if (wratio > 0) {
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.image_container);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    // With scrollContainerWidth 720 and wratio 0.5, the width is 360; the height
                    // keeps the resource's aspect ratio, as in the screen-based path.
                    layoutParams.width = (int) (scrollContainerWidth * wratio);
                    layoutParams.height = (int) (layoutParams.width * 1d * ad.getCurrentStaticResource().getHeight()
                            / (ad.getCurrentStaticResource().getWidth() > 0 ?
                            ad.getCurrentStaticResource().getWidth() : 1));
                } else {// 兜底情况
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.image_container);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.width = DensityUtil2.dpToPx(AdGlobals.getAppContext(),
                            ad.getCurrentStaticResource().getWidth() / 2);
                    layoutParams.height = DensityUtil2.dpToPx(AdGlobals.getAppContext(),
                            ad.getCurrentStaticResource().getHeight() / 2);
                }
            } else {
                scaleMiddle = true;
            }
        }
    }


    protected void applyAd(VASTFloatAd connerAd) {
        ad = connerAd;
        // The image container is resized before the view is attached to its host.
        applyImageLayout();
        ViewUtil.removeView(container, this);
        ViewUtil.addView(container, this, containerParams);
        visible = true;
        closeIcon = (ImageView) findViewById(R.id.closeAdIcon);
        if (closeIcon != null) {
            // The listener is read at click time, so a later setEventListener still takes effect.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onClose();
                    }
                }
            });
        }
        // Only a close value of 1 shows the icon; every other value hides it.
        if (connerAd.getClose() == 1) {
            ViewUtil.setVisibility(closeIcon, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(closeIcon, View.GONE);
        }
        // titleText is assigned only for style 1; for other styles it keeps its earlier value,
        // which is null before the first style-1 bind.
        if (connerAd.getAdStyle() == 1) {
            titleText = (TextView) findViewById(R.id.connerTitle);
            if (!TextUtils.isEmpty(connerAd.getTitle())) {
                titleText.setText(connerAd.getTitle());
            }
        }
        TextView src = (TextView) findViewById(R.id.mgmi_ad_dec);
        if (src != null) {
            // If formatting the origin into the string resource throws, the error is swallowed and
            // the label keeps its previous text. An empty origin uses a fixed label instead.
            if (connerAd.isShowAdLog()) {
                ViewUtil.setVisibility(src, View.VISIBLE);
                if (!TextUtils.isEmpty(connerAd.getAdOrigin())) {
                    try {
                        src.setText(getContext().getResources().getString(R.string.mgmi_adform_dsc, connerAd.getAdOrigin()));
                    } catch (Throwable e) {
                    }
                } else {
                    src.setText("广告");
                }
            } else {
                ViewUtil.setVisibility(src, View.GONE);
            }
        }

        imageContainer = (FrameLayout) findViewById(R.id.image_container);
        playerViewParent = imageContainer;
    }

    /**
     * This is the public entry point, and bindData reaches it by casting its argument to
     * VASTFloatAd.
     */
    public void bindAd(VASTFloatAd connerAd) {
        applyAd(connerAd);
    }

    /**
     * Returns null until applyAd has run.
     */
    public FrameLayout getPlayerViewParent() {
        return playerViewParent;
    }

}
