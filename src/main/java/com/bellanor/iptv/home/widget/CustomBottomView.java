/*
 * Bottom popup built on XPopup's BottomPopupView that inflates R.layout.custom_bottom_view and
 * caps its height at a fifth of the window, adding nothing to the base class's show, dismiss or
 * setup behaviour.
 */
package com.bellanor.iptv.home.widget;

import android.content.Context;

import com.bellanor.iptv.activity.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class CustomBottomView extends BottomPopupView {
    public CustomBottomView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxHeight() {

        // Window height times 0.2, truncated by the cast: a 1920-pixel window caps the popup at
        // 384 pixels.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .2f);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.custom_bottom_view;
    }

    private void initView() {

    }


}
