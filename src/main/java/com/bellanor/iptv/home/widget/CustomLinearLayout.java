/*
 * LinearLayout that reports window attach and detach to a registered IViewAttach callback, passing
 * true on attach and false on detach, and mirrors that state in a private flag. The callback has
 * to be set before the view is attached to catch the first attach; while none is set, neither
 * event is reported and the flag keeps its last value.
 */
package com.bellanor.iptv.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
    private boolean isAttach = false;
    private IViewAttach iPagerAttach;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIPagerAttach(IViewAttach iPagerAttach) {
        this.iPagerAttach = iPagerAttach;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != iPagerAttach) {
            iPagerAttach.attach(true);
            isAttach = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != iPagerAttach) {
            iPagerAttach.attach(false);
            isAttach = false;
        }
    }

    public interface IViewAttach {
        void attach(boolean isAttach);
    }

}
