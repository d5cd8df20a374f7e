/*
 * Base popup that builds its content through subclass hooks and attaches an invisible full-window
 * mask while shown. The constructor calls createContentView and the size getters before any
 * subclass constructor body or field initializer runs, so those hooks may rely only on context,
 * callback and mode. Each show path first attaches the mask to the anchor's window token; dismiss
 * and the back key remove it, and removal can be repeated.
 */
package com.renvivel.viewgroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ScreenUtil2;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;

/**
 * PopupWindow 框架。
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;

    /**
     * showNearView calls canClose on this, so it must be set before that method is used.
     */
    protected AdPopupWindow.PopupCallback callback;

    protected WindowManager windowManager;

    /**
     * Non-null only while a mask is attached to the window manager.
     */
    protected View maskView;

    protected int mode;

    protected View contentView;

    public BasePopupWindow(Context context, AdPopupWindow.PopupCallback callback, int mode) {
        super(context);
        // Fields are assigned before createContentView, so the hook can inflate with context.
        this.context = context;
        this.callback = callback;
        this.mode = mode;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        contentView = createContentView();
        setContentView(contentView);

        setHeight(getContentHeight());
        setWidth(getContentWidth());
        setOutsideTouchable(true);
        // With focusable and outside-touchable both true, a touch outside the popup dismisses it
        // through the dismiss override, which also removes the mask.
        setFocusable(true);
        setTouchable(true);

        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    protected abstract View createContentView();

    protected abstract void onAnchorPositionChanged(boolean above);

    protected abstract int getContentHeight();

    protected abstract int getContentWidth();

    protected void bindClickListeners(final View.OnClickListener listener, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // Each id must exist in contentView, or findViewById returns null and this throws; any
            // listener already on the view is replaced by a wrapper that calls the given listener
            // and then dismisses.
            contentView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The mask is attached first, then the stock drop-down placement is used.
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor);
    }

    // Shows the popup beside the anchor, above it when there is too little room below
    public void showNearView(View anchor) {
        addMaskView(anchor.getWindowToken());

        int popupWidth = 1;
        int popupHeight = 1;
        if (contentView != null) {
            // Measures at natural size with no parent limits; the defaults of 1 remain only when a
            // view is null.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();
        }

        int anchorWidth = 1;
        int anchorHeight = 1;
        if (anchor != null) {
            anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            anchorWidth = anchor.getMeasuredWidth();
            anchorHeight = anchor.getMeasuredHeight();
        }

        int[] location = new int[2];
        // Anchor position in its window, used directly as the origin for showAtLocation.
        anchor.getLocationInWindow(location);

        int maxX, maxY;
        if (callback.canClose()) {
            Point point = ScreenUtil2.getScreenSize(AdGlobals.getAppContext());
            maxX = point.y;
            maxY = point.x;
        } else {
            Point point = ScreenUtil2.getScreenSize(AdGlobals.getAppContext());
            maxX = point.x;
            maxY = point.y;
        }

        int x;
        // Right-aligns the popup with the anchor's right edge, clamped to maxX, and pins it to 0
        // when it would start at or left of 0. Example: anchor x 300, width 100, popup 240 gives
        // 160 > 0, so x = 400 − 240 = 160.
        if (location[0] - popupWidth + anchorWidth <= 0) {
            x = 0;
        } else {
            x = (maxX > 0 && (location[0] + anchorWidth > maxX)) ? maxX : location[0] + anchorWidth;
            x = x - popupWidth;
        }

        // Flips above when the anchor top passes maxY − popupHeight − 50dp. Example: 1920 − 150 −
        // 150 (3x density) gives border 1620. An anchor at 1700 then shows at 1550.
        int border = maxY - popupHeight - DensityUtil2.dpToPx(AdGlobals.getAppContext(), 50.0F);
        if (location[1] > border) {
            // The _up background marks a popup shown above the anchor; subclasses learn the side
            // through onAnchorPositionChanged after it is shown.
            contentView.setBackgroundResource(R.drawable.mgmi_pop_window_bg_up);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - popupHeight);
            onAnchorPositionChanged(true);
        } else {
            contentView.setBackgroundResource(R.drawable.mgmi_pop_window_bg);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] + anchorHeight);
            onAnchorPositionChanged(false);
        }
    }

    // 添加 Dialog 蒙层，处理 `返回` 等事件
    protected void addMaskView(IBinder binder) {
        // Drops any earlier mask first, so repeated show calls leave one mask instead of a stack.
        removeMaskView();
        WindowManager.LayoutParams maskViewLayoutParams = new WindowManager.LayoutParams();
        maskViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        maskViewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        maskViewLayoutParams.format = PixelFormat.TRANSLUCENT;
        // A sub-window type needs its parent window's token, which is why the anchor's token is
        // passed in; a null token makes addView fail.
        maskViewLayoutParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        maskViewLayoutParams.token = binder;
        maskView = new View(context);
        maskView.setBackgroundColor(Color.TRANSPARENT);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back consumes the key and removes only the mask; the popup itself stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMaskView();
                    return true;
                }
                return false;
            }
        });

        windowManager.addView(maskView, maskViewLayoutParams);
    }

    private void removeMaskView() {
        if (maskView != null) {
            // removeViewImmediate detaches synchronously before the reference is cleared, so a
            // following addMaskView never meets the old view.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void dismiss() {
        // The mask goes first, so every dismissal, including taps wrapped by bindClickListeners
        // and outside touches, clears it.
        removeMaskView();
        super.dismiss();
    }
}
