/* Stand-in for XPopup (no registry serves it): the loading popup of XPopup.Builder.asLoading. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A spinner over the given text on a light rounded panel. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence mTitle;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        mTitle = title;
    }

    @Override
    protected View createPopupContentView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(getContext()));
        if (!TextUtils.isEmpty(mTitle)) {
            TextView text = new TextView(getContext());
            text.setText(mTitle);
            text.setTextColor(Color.DKGRAY);
            text.setPadding(0, pad / 2, 0, 0);
            panel.addView(text);
        }
        panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }
}
