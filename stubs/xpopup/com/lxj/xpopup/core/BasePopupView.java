/* Stand-in for XPopup (no registry serves it): base of all popups, shown as an overlay on the activity. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * show() puts this full-window layer (a dimmed backdrop holding the popup content) over the
 * activity's content; dismiss() or the back key take it off. The content is created on the first
 * show, followed by onCreate(); each show then calls applySize(false) and onShow(), each dismiss
 * onDismiss(). The context must belong to an Activity.
 */
public abstract class BasePopupView extends FrameLayout {
    private View mPopupContentView;
    private boolean mCreated;
    private boolean mShowing;
    private PopupAnimator mAnimator;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        // The layer takes every touch, so the screen below doesn't respond while the popup shows.
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    /** Creates the content, inflated with this layer as parent (not attached). */
    protected abstract View createPopupContentView();

    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Largest content width in px; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest content height in px; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Fixed content width in px; 0 keeps the layout's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed content height in px; 0 keeps the layout's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The animation of the content; null shows and dismisses at once. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Lets a popup adjust its content's size or padding each time it is shown. */
    protected void applySize(boolean limitNavBarClick) {
    }

    public View getPopupContentView() {
        return mPopupContentView;
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = XPopupUtils.findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("a popup needs an Activity context");
        }
        if (!mCreated) {
            mPopupContentView = createPopupContentView();
            FrameLayout.LayoutParams lp = mPopupContentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) mPopupContentView.getLayoutParams()
                    : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = getPopupGravity();
            if (getPopupWidth() > 0) {
                lp.width = getPopupWidth();
            }
            if (getPopupHeight() > 0) {
                lp.height = getPopupHeight();
            }
            addView(mPopupContentView, lp);
            mCreated = true;
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShowing = true;
        applySize(false);
        requestFocus();
        mAnimator = getPopupAnimator();
        if (mAnimator != null) {
            mAnimator.targetView = mPopupContentView;
            mAnimator.initAnimator();
            mAnimator.animateShow();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mAnimator != null) {
            mAnimator.animateDismiss();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFromWindow();
                }
            }, mAnimator.getDuration());
        } else {
            removeFromWindow();
        }
    }

    public boolean isShow() {
        return mShowing;
    }

    private void removeFromWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Measures as usual, then holds the content to the max width/height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = mPopupContentView;
        if (content == null || content.getVisibility() == GONE) {
            return;
        }
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        if ((maxWidth > 0 && width > maxWidth) || (maxHeight > 0 && height > maxHeight)) {
            width = maxWidth > 0 ? Math.min(width, maxWidth) : width;
            height = maxHeight > 0 ? Math.min(height, maxHeight) : height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
