/*
 * Builds a dialog in code with a message above a row of two end-aligned buttons, cancel then
 * confirm, whose texts come from string resources set by chained setters. Each button forwards to
 * the ActionListener when one is set and otherwise just dismisses the dialog.
 */
package com.teltenix.ViewGroup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks before an ad opens another app: a message with a cancel (stay) and a confirm (leave)
 * button.
 */
public class LeaveDialog extends Dialog {
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private ActionListener actionListener;

    /** The dialog's answers; the base dismisses the dialog. */
    public abstract static class ActionListener {
        /**
         * Given at construction so overrides of onCancel and onConfirm can reach the dialog
         * through getDialog, for example to dismiss it.
         */
        private final LeaveDialog dialog;

        public ActionListener(LeaveDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Does nothing by default; with a listener set the button does not dismiss, so an override
         * must dismiss the dialog to close it.
         */
        public void onCancel() {
        }

        public void onConfirm() {
        }

        public LeaveDialog getDialog() {
            return dialog;
        }
    }

    public LeaveDialog(Context context) {
        super(context);
        // 16dp in pixels, used as padding on all four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        setContentView(root);
        // Either the listener handles the answer or, with none set, the dialog closes; the two
        // never both happen.
        negativeButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancel();
            } else {
                dismiss();
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onConfirm();
            } else {
                dismiss();
            }
        });
    }

    public LeaveDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public LeaveDialog setNegativeText(int resId) {
        negativeButton.setText(resId);
        return this;
    }

    public LeaveDialog setPositiveText(int resId) {
        positiveButton.setText(resId);
        return this;
    }

    /**
     * Passing null restores the default of dismissing on either button.
     */
    public LeaveDialog setActionListener(ActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
