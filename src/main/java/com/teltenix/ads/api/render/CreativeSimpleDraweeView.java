/*
 * Turns touches on a creative image into a click or, for click type 5, a swipe interaction,
 * reported through the TouchListener set by setTouch. The press position saved on ACTION_DOWN is
 * compared with the release on ACTION_UP; clickType, label and vastAd are read at release.
 */
package com.teltenix.ads.api.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvivel.mgutil.ClickInfo;
import com.teltenix.model.VASTAd;

/**
 * The image of an interactive creative: a tap reports a click, a swipe (click type 5) reports
 * the interaction instead.
 */
public class CreativeSimpleDraweeView extends ImageView {
    /**
     * Swipe threshold in dp, multiplied by screen density, e.g. 48 × 2.0 = 96 pixels.
     */
    private static final float SWIPE_DISTANCE_DP = 48;
    private int clickType;
    private TouchListener touchListener;
    private String label;
    private VASTAd vastAd;
    private float downX;
    private float downY;

    /** What the creative reports: a click with its position, or the interaction done. */
    public interface TouchListener {
        void onClick(View view, ClickInfo eventInfo, String label);

        void onInteract(VASTAd vastAd, String label);
    }

    public CreativeSimpleDraweeView(Context context) {
        super(context);
    }

    public CreativeSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setTouch(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVastAd(VASTAd vastAd) {
        this.vastAd = vastAd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the image keeps ordinary ImageView touch handling.
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Consuming the press is what makes the view receive the matching ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Distance is the sum of horizontal and vertical movement: moving 60 and 40 pixels
            // gives 100, which passes a 96-pixel threshold.
            float distance = Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY);
            float swipe = SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (clickType == 5 && distance >= swipe) {
                touchListener.onInteract(vastAd, label);
            } else {
                touchListener.onClick(this, new ClickInfo(downX, downY, event.getX(), event.getY(), getWidth(), getHeight()), label);
            }
            return true;
        }
        // Moves, cancels and other actions are consumed without a report.
        return true;
    }
}
