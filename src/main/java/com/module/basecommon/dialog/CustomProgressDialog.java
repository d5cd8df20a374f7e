package com.module.basecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.module.basecommon.R;

/**
 * Centred waiting dialog: a spinner with an optional message below it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_custom_progress);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        return dialog;
    }

    /**
     * Sets the text under the spinner; an empty message hides the text.
     */
    public CustomProgressDialog setMessage(String message) {
        TextView text = findViewById(R.id.progress_message);
        if (text != null) {
            text.setText(message);
            text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
