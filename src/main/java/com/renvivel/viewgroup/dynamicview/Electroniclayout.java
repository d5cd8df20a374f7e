/*
 * Shows a VASTFloatAd's e-commerce block in an inflated layout, built on FlipFramelayout. bindAd,
 * also reached through bindData, fills title, button, price, struck-through original price and
 * detail views from the block's fields. It also wires the close icon and the whole view to a
 * CornerEventListener and reports an exposure. The view keeps its own container, layout params,
 * listener and visible flag, so prepareContainer, appear, disappear and isVisiblity here use only
 * those, not the parent's fields. prepareContainer has to run before bindAd or appear for the view
 * to have a host. Touch events pass through this class's GestureDetector and then the parent's.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.graphics.Paint;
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

import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.model.VASTFloatAd;

/**
 * Corner View
 */

public class Electroniclayout extends FlipFramelayout {

    /**
     * Set by appear and bindAd and cleared by disappear; it is independent of the View's own
     * visibility.
     */
    private boolean visible2 = false;

    private ViewGroup container2;
    private ViewGroup.MarginLayoutParams containerParams2;
    private FrameLayout imageContainer2;
    /**
     * Read at click time, so a listener set after bindAd still receives clicks.
     */
    private CornerViewImp.CornerEventListener eventListener2;
    private ImageView closeIcon2;
    private TextView buttonText, priceText, originalPriceText, detailText;
    private FrameLayout playerContainer;

    @Override
    public void bindData(Object obj) {
        bindAd((VASTFloatAd) obj);
    }

    public Electroniclayout(Context context) {
        super(context);
        // Registers itself as its own touch listener, so onTouch below runs before onTouchEvent
        // and can stop it by returning true.
        setOnTouchListener(this);
    }

    public Electroniclayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public Electroniclayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    /**
     * Uses this view as the listener, so its callbacks land on the onDown override here and on the
     * inherited onFling.
     */
    GestureDetector gestureDetector2 = new GestureDetector(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Calling super also runs FlipFramelayout.dispatchTouchEvent, so each event reaches both
        // gesture detectors before normal dispatch. The method always reports the event as
        // handled.
        gestureDetector2.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public Electroniclayout getSchemeView() {
        return this;
    }

    @Override
    public void setEventListener(CornerViewImp.CornerEventListener l) {
        eventListener2 = l;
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
        // gestureEnabled defaults to false, which sends events to ContainerLayout's onTouchEvent
        // and its tap handling.
        if (gestureEnabled) {
            return gestureDetector2.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    private boolean gestureEnabled;

    @Override
    public boolean onDown(MotionEvent e) {
        if (gestureEnabled) {
            // Clickability is recomputed on every down from gestureEnabled.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void hideElements() {
    }

    @Override
    public void showElements() {
    }

    @Override
    public void appear(boolean animate) {
        // Removes and re-adds the view with containerParams2, so the view takes those params again
        // each time it appears.
        ViewUtil.removeView(container2, this);
        ViewUtil.addView(container2, this, containerParams2);
        visible2 = true;
        if (animate) {
            hideElements();
            animateImageIn();
        }
    }

    @Override
    public void disappear(boolean animate) {
        // The animate flag is ignored; the view is removed at once.
        ViewUtil.removeView(container2, this);
        visible2 = false;
    }

    @Override
    public boolean isVisiblity() {
        return visible2;
    }

    @Override
    public CornerSchemeView prepareContainer(ViewGroup viewGroup, ViewGroup.MarginLayoutParams launchLayoutParams) {
        // Only stores the host and params; nothing is attached until appear or bindAd.
        container2 = viewGroup;
        containerParams2 = launchLayoutParams;
        return this;
    }

    @Override
    public void bindAd(VASTFloatAd connerAd) {
        // A null ad or a missing e-commerce block returns before anything is attached or changed.
        if (connerAd == null ||
                connerAd.getECommerce() == null) {
            return;
        }
        ViewUtil.removeView(container2, this);
        ViewUtil.addView(container2, this, containerParams2);
        visible2 = true;
        closeIcon2 = (ImageView) findViewById(R.id.closeAdIcon);
        closeIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener2 != null) {
                    eventListener2.onClose();
                }
            }
        });
        // Only a close value of 1 shows the icon; every other value hides it.
        if (connerAd.getClose() == 1) {
            closeIcon2.setVisibility(View.VISIBLE);
        } else {
            closeIcon2.setVisibility(View.GONE);
        }
        DownloadInfo2 ecommerceInfo2 = connerAd.getECommerce();
        // The title view shows the block's URL field and is hidden when that field is empty.
        if (!TextUtils.isEmpty(ecommerceInfo2.getUrl())) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(ecommerceInfo2.getUrl());
            title.setVisibility(VISIBLE);
        } else {
            TextView title = (TextView) findViewById(R.id.title);
            title.setVisibility(GONE);
        }
        // With an empty action field, the button keeps the text it already had.
        if (!TextUtils.isEmpty(ecommerceInfo2.getAction())) {
            buttonText = (TextView) findViewById(R.id.detaiButton);
            buttonText.setText(ecommerceInfo2.getAction());
        }
        priceText = (TextView) findViewById(R.id.message01);
        originalPriceText = (TextView) findViewById(R.id.message02);
        if (!TextUtils.isEmpty(ecommerceInfo2.getText())) {
            // For example, a text field of "99" shows as "￥99".
            priceText.setText("￥" + ecommerceInfo2.getText());
            ViewUtil.setVisibility(priceText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(priceText, View.GONE);
        }
        // The original price comes from the block's title field.
        if (!TextUtils.isEmpty(ecommerceInfo2.getTitle())) {
            // The strike-through flag is added to the paint's existing flags.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText("￥" + ecommerceInfo2.getTitle());
            ViewUtil.setVisibility(originalPriceText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(originalPriceText, View.GONE);
        }

        detailText = (TextView) findViewById(R.id.detai);
        // The detail line shows the block's uuid field and is hidden when that field is empty.
        if (!TextUtils.isEmpty(ecommerceInfo2.getUuid())) {
            detailText.setText(ecommerceInfo2.getUuid());
            ViewUtil.setVisibility(detailText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(detailText, View.GONE);
        }

        // Clicks on the view body report onClick(0); the close icon has its own listener and
        // reports onClose instead.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener2 != null) {
                    eventListener2.onClick(0);
                }
            }
        });
        // Reported on every successful bind, after the view is attached and filled.
        if (eventListener2 != null) {
            eventListener2.onExpose();
        }

        imageContainer2 = (FrameLayout) findViewById(R.id.image_container);
        // The player container and the image container are the same FrameLayout.
        playerContainer = imageContainer2;
    }

}
