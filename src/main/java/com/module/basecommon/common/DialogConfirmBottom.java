package com.module.basecommon.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.module.basecommon.R;

/**
 * Bottom sheet that asks the user to grant all-files access in the system settings: "cancel"
 * (R.id.btn_cancel) or "go to settings" (R.id.btn_go_setting). The listener gets the clicked
 * button, or null when the sheet is cancelled with back or a touch outside.
 */
public class DialogConfirmBottom extends Dialog {

    public interface OnClickListener {
        void onClick(View v);
    }

    public DialogConfirmBottom(Context context, OnClickListener listener) {
        super(context, R.style.DialogConfirmBottom);
        setContentView(R.layout.dialog_confirm_bottom);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        };
        findViewById(R.id.btn_cancel).setOnClickListener(click);
        findViewById(R.id.btn_go_setting).setOnClickListener(click);
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }
}
