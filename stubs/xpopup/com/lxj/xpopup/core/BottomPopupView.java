/* Stand-in for XPopup (no registry serves it): a popup across the bottom of the window. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Its content is the layout of getPopupLayoutId(), full width, at the bottom. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    protected View createPopupContentView() {
        View content = LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
        content.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return content;
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }
}
