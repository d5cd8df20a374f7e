/*
 * Fixed 120 by 50 dp popup showing the poptoolwindow layout with a close button; tapping close
 * calls the callback's onClose and then dismisses. It places itself like the base class but
 * measures only the close button, and callback.canClose() decides which screen dimension bounds x.
 */
package com.renvivel.viewgroup.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ScreenUtil2;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;

public class AdPopupWindow extends BasePopupWindow implements View.OnClickListener{

    /**
     * Set inside createContentView, which the base constructor calls before this class's field
     * initializers run; adding an initializer here or on closeButton would later overwrite the
     * view with null.
     */
    protected View rootView;

    protected TextView closeButton;

    public AdPopupWindow(Context context, PopupCallback callback, int mode) {
        super(context, callback, mode);
        // Replaces the listener set in createContentView with a wrapper that calls onClick and
        // then dismiss, so a close tap also removes the mask.
        bindClickListeners(AdPopupWindow.this, new int[]{R.id.close_ad});
    }

    @Override
    protected View createContentView() {
        // Uses the base context field, which is assigned before the base constructor calls this
        // hook.
        rootView = LayoutInflater.from(context).inflate(R.layout.poptoolwindow, null, false);
        closeButton = rootView.findViewById(R.id.close_ad);
        closeButton.setOnClickListener(this);
        return rootView;
    }



    @Override
    protected void onAnchorPositionChanged(boolean above) {

    }

    @Override
    protected int getContentHeight() {
        return DensityUtil2.dpToPx(context, 50.0F);
    }

    @Override
    protected int getContentWidth() {
        return DensityUtil2.dpToPx(context, 120.0F);
    }

    // Sizes the popup by the close button instead of the whole content view
    @Override
    public void showNearView(View anchor) {
        addMaskView(anchor.getWindowToken());

        int popupWidth = 1;
        int popupHeight = 1;
        if (closeButton != null) {
            closeButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = closeButton.getMeasuredWidth();
            popupHeight = closeButton.getMeasuredHeight();
        }

        int anchorWidth = 1;
        int anchorHeight = 1;
        if (anchor != null) {
            anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            anchorWidth = anchor.getMeasuredWidth();
            anchorHeight = anchor.getMeasuredHeight();
        }

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        int maxX, maxY;
        // When canClose() is true, screen height bounds x and screen width sets the lower border;
        // otherwise the plain width and height are used. The callback must be non-null here.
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
        if (location[0] - popupWidth + anchorWidth <= 0) {
            x = 0;
        } else {
            // Example: anchor x 1050, width 80, maxX 1080 and a 120-wide button give 1130 > 1080,
            // so x = 1080 − 120 = 960.
            x = (maxX > 0 && (location[0] + anchorWidth > maxX)) ? maxX : location[0] + anchorWidth;
            x = x - popupWidth;
        }

        int border = maxY - popupHeight - DensityUtil2.dpToPx(AdGlobals.getAppContext(), 50.0F);
        if (location[1] > border) {
            contentView.setBackgroundResource(R.drawable.mgmi_pop_window_bg_up);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - popupHeight);
            onAnchorPositionChanged(true);
        } else {
            contentView.setBackgroundResource(R.drawable.mgmi_pop_window_bg);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] + anchorHeight);
            onAnchorPositionChanged(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The null check lets a popup without a callback still close through the dismiss added by
        // bindClickListeners.
        if (v.getId() == R.id.close_ad && callback != null) {
            callback.onClose();
        }
    }

    /**
     * onClose reacts to the close tap; canClose picks which screen axis bounds the placement in
     * showNearView.
     */
    public interface PopupCallback {
        void onClose();

        boolean canClose();
    }
}
