/*
 * A centered, cancelable dialog that inflates the login-failure layout, closes when its confirm
 * button is tapped, and sizes its content panel from the screen width; all setup runs in the theme
 * constructor and is skipped if the dialog has no window.
 */
package com.bellanor.iptv.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;

public class DialogLoginFail extends Dialog {
    public DialogLoginFail(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public DialogLoginFail(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.dialogstyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_mention_login_fail, null);
            setContentView(parentView);
            window.setGravity(Gravity.CENTER);
            parentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                dismiss();
            });
            // The content panel is 80% of the screen width with wrap-content height (-2); on a
            // 1080 px wide screen that gives 864 px.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            parentView.findViewById(R.id.lay_content).setLayoutParams(
                    new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.8), -2));
        }

    }
}
