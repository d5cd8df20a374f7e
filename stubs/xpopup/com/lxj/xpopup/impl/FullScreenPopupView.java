/* Stand-in for XPopup (no registry serves it): a popup filling the whole window. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.CenterPopupView;

/** Its content is the layout of getImplLayoutId(), stretched over the window. */
public class FullScreenPopupView extends CenterPopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected View createPopupContentView() {
        View content = super.createPopupContentView();
        content.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return content;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }
}
