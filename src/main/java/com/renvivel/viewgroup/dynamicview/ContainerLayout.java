/*
 * Turns raw touch streams on a RelativeLayout into higher-level callbacks and forwards window
 * lifecycle events to optional listeners. The interactTouch flag picks one of two touch paths.
 * When it is on, clickType decides what is reported through InteractTouchCallback: a timed long
 * press, a tap, or a scroll. When it is off, a press and release within 5 px goes to the
 * ContainerLayoutClickEvent listener. Visibility, configuration and attach/detach changes are each
 * passed to their own listener if one is set, and a weak reference to any object can be stored and
 * read back.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvivel.mgutil.TouchInfo;

import java.lang.ref.WeakReference;

public class ContainerLayout extends RelativeLayout {
    /**
     * Lets only one of the long-press runnable and the ACTION_UP handler report a gesture in
     * clickType 2; it is reset on each ACTION_DOWN.
     */
    private boolean clickFired;
    /**
     * Used only when interactTouch is on: 0 hands events to RelativeLayout, 2 is long press or
     * tap, 3 is tap or scroll, and any other value reports a tap on every release. Defaults to 0.
     */
    private int clickType;

    /**
     * Long-press delay in seconds, multiplied by 1000 when posted, so the default of 1 waits 1000
     * ms.
     */
    protected long longPressSeconds = 1;

    /**
     * 滑动超过该阈值会上抛事件
     */
    protected long scrollThreshold = 20;

    /**
     * 按下的坐标
     */
    private float downX, downY;

    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set on down and up in the non-interactive path; only the distance between press and release
     * is compared.
     */
    private float releaseX, releaseY;

    /**
     * Posted with postDelayed, so it runs on the UI thread like the touch handlers and clickFired
     * needs no locking; it reports "cli_4" through the one-argument callback, with no coordinates.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchCallback != null && !clickFired) {
                clickFired = true;
                touchCallback.onTouch("cli_4");
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The interactive path consumes every event unless clickType is 0, so the whole gesture
        // keeps arriving here.
        if (interactTouch) {
            float x = event.getX();
            float y = event.getY();
            // Returns before downX and downY are recorded, so clickType 0 keeps no press position.
            if(clickType == 0) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // Clearing clickFired before arming the timer keeps the previous gesture from
                    // suppressing this one.
                    if(2 == clickType) {
                        clickFired = false;
                        postDelayed(longPressRunnable, longPressSeconds * 1000);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(2 == clickType) {
                        // Removing the runnable first stops it from firing after release. With a 1
                        // s delay, a release at 400 ms reports "cli_1", while a release at 1200 ms
                        // finds clickFired already set by "cli_4" and reports nothing.
                        removeCallbacks(longPressRunnable);
                        if(!clickFired && touchCallback != null) {
                            clickFired = true;
                            TouchInfo touchInfo = createTouchInfo(event.getRawX(), event.getRawY(), event.getX(), event.getY());
                            touchCallback.onTouch(this, touchInfo, "cli_1");
                        }
                    } else if(3 == clickType){
                        // The threshold is exclusive per axis: down at (100,100) and up at
                        // (125,105) gives dx 25 > 20, which is "scroll"; up at (110,115) keeps
                        // both deltas at or under 20, which is "cli_1".
                        if(Math.abs(x - downX) > scrollThreshold || Math.abs(y - downY) > scrollThreshold) {
                            if(touchCallback != null) {
                                touchCallback.onTouch("scroll");
                            }
                        } else {
                            if(touchCallback != null) {
                                TouchInfo touchInfo = createTouchInfo(event.getRawX(), event.getRawY(), event.getX(), event.getY());
                                touchCallback.onTouch(this, touchInfo, "cli_1");
                            }
                        }
                    } else {
                        // For any clickType other than 0, 2 or 3, a tap is reported on every
                        // release, however far the finger moved.
                        if(touchCallback != null) {
                            TouchInfo touchInfo = createTouchInfo(event.getRawX(), event.getRawY(), event.getX(), event.getY());
                            touchCallback.onTouch(this, touchInfo, "cli_1");
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel only disarms the long-press timer; no callback is made for a
                    // cancelled gesture.
                    if(2 == clickType) {
                        removeCallbacks(longPressRunnable);
                    }
                    break;
            }
            return true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Seeding release with the press position keeps a value from an earlier
                    // gesture from lingering.
                    pressX = releaseX  = event.getX();
                    pressY = releaseY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    releaseX = event.getX();
                    releaseY = event.getY();
                    // Both deltas must be strictly under 5 px: a 4.9 px move still counts as a
                    // click, while 5 px does not.
                    if (Math.abs(releaseX - pressX) < 5 && Math.abs(releaseY - pressY) < 5) {
                        dispatchClick(event.getRawX(), event.getRawY(), releaseX, releaseY);
                    }
                    break;
            }

            // With a tap listener set, the view claims the gesture; otherwise RelativeLayout
            // decides, and if it returns false on ACTION_DOWN the platform sends no later events,
            // so ACTION_UP never reaches the code above.
            if (clickEvent != null) {
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Pairs the screen and view-local positions with the current measured size, so receivers can
     * compute relative positions.
     */
    private TouchInfo createTouchInfo(float rawX, float rawY, float x, float y) {
        return new TouchInfo(rawX, rawY, x, y, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    private float pressX, pressY;

    private ContainerLayoutClickEvent clickEvent;

    /**
     * Does nothing when no tap listener is set; the measured size is passed alongside the
     * coordinates.
     */
    private void dispatchClick(float rawX, float rawY, float xRelative, float yRelative) {
        if (clickEvent != null) {
            clickEvent.onClick(this,
                    rawX,
                    rawY,
                    xRelative,
                    yRelative,
                    getMeasuredWidth(),
                    getMeasuredHeight());
        }
    }

    /**
     * Setting a listener also makes the non-interactive path return true, which claims whole
     * gestures.
     */
    public void setTapclickListener(ContainerLayoutClickEvent listener) {
        clickEvent = listener;
    }

    public interface ContainerLayoutClickEvent {
        void onClick(View view, float rawX, float rawY,
                     float xRelative, float yRelative,
                     float viewWidth, float viewHeight);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    @Override
    public boolean isInLayout() {
        return super.isInLayout();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each call is reported, even a repeat of the same value: VISIBLE maps to true, and
        // INVISIBLE or GONE map to false.
        if (visibility == VISIBLE) {
            if (visibilityListener != null) {
                visibilityListener.onVisibility(true);
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {
            if (visibilityListener != null) {
                visibilityListener.onVisibility(false);
            }
        }

    }

    private OnVibilityListener visibilityListener;

    public void setVibilityListener(OnVibilityListener listener) {
        visibilityListener = listener;
    }

    public interface OnVibilityListener {
        void onVisibility(boolean visible);
    }

    private OnConfigurationChangedListener configurationListener;

    public void setOnConfigurationChangedListener(OnConfigurationChangedListener l) {
        configurationListener = l;
    }

    public interface OnConfigurationChangedListener {
        void onConfigurationChanged();
    }

    /**
     * The listener is called after the platform handling and is not given the new Configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged();
        }
    }

    private AttachedToWindowListener attachListener;

    public void setAttachedToWindowListener(AttachedToWindowListener l) {
        attachListener = l;
    }

    public interface AttachedToWindowListener {
        void onAttachedToWindow();
        void onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Listener callbacks run after the platform's own attach and detach work.
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetachedFromWindow();
        }
    }

    /**
     * Holds whatever object was given without keeping it alive; the getter returns null if nothing
     * was set or the object was collected.
     */
    private WeakReference<Object> parentViewRef;

    public void setParentViewWrf(Object weakReference) {
        // Each call replaces the reference; passing null makes the getter return null.
        parentViewRef = new WeakReference<Object>(weakReference);
    }

    public Object getParentViewWrf() {
        if(parentViewRef != null) {
            return parentViewRef.get();
        }
        return null;
    }
    /**
     * Receives reports only from the interactive path of onTouchEvent.
     */
    InteractTouchCallback touchCallback;

    /**
     * Defaults to false, which selects the press/release tap path.
     */
    boolean interactTouch = false;
    public void setInteractTouch(boolean interactTouch) {
        this.interactTouch = interactTouch;
    }

    public void setCallback(InteractTouchCallback callback) {
        touchCallback = callback;
    }

    /**
     * The one-argument form carries the long-press and scroll reports; the three-argument form
     * carries taps with their TouchInfo.
     */
    public interface InteractTouchCallback {
        void onTouch(String type);
        void onTouch(View v, TouchInfo info, String type);
    }
}
