/*
 * Shows a 100 by 100 dp loading panel centered on screen with the transparent dialog style. Back
 * can cancel it, but a touch outside cannot.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.DensityUtil;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        this(context, R.style.CommonTransDialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        // With no window, construction stops before the content view is set.
        if (window == null) return;
        getWindow().setWindowAnimations(R.style.dialogstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.content_lay_loading, null));
        View lay = findViewById(R.id.lay_loading);
        // Both sides come from DensityUtil.dip2px with 100, giving a square panel.
        lay.getLayoutParams().width = DensityUtil.dip2px(context, 100);
        lay.getLayoutParams().height = DensityUtil.dip2px(context, 100);
        window.setGravity(Gravity.CENTER);
    }
}
