/*
 * Shows a confirmation dialog with no window title, holding a title, a scrollable description and
 * one confirm button. Each constructor ends in initView, which builds the views, so the setters
 * can be called right after construction. Clicking confirm calls the optional listener and then
 * dismisses the dialog.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

/**
 * Description: 观影券确认dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView confirmTextView;

    private OnConfirmClickListener listener;

    /**
     * Callback for the confirm button; it runs before the dialog is dismissed.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public ConfirmDialog(Context context) {
        super(context);
        initView();
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        // Must come before setContentView, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.video_coupon_confirm_dialog_layout);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(true);

        titleTextView = (TextView) findViewById(R.id.title_text_view);
        confirmTextView = (TextView) findViewById(R.id.confirm_text_view);
        confirmTextView.setOnClickListener(this);
        descriptionTextView = (TextView) findViewById(R.id.description_text_view);
        // Lets the description scroll inside its TextView when the text is longer than the visible
        // area.
        descriptionTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setText(String title, String description) {
        titleTextView.setText(title);
        descriptionTextView.setText(description);
    }

    public void setConfirmText(String text) {
        confirmTextView.setText(text);
    }

    public void setTitleTextSize(float size) {
        // The size is read as dip, so 20 gives 20 density-independent pixels rather than scaled
        // sp.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setConfirmTextColor(int color) {
        confirmTextView.setTextColor(color);
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_text_view) {
            if (listener != null) {
                listener.onConfirmClick();
            }
            // Dismisses even when no listener was set.
            this.dismiss();
        }
    }

}
