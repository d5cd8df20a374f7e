/*
 * A bottom-anchored, full-width payment dialog: the constructor inflates the layout and wires its
 * views, setData fills in title, item type and price, and the two pay buttons report the choice
 * through the IListener supplied by the caller. The close icon dismisses the dialog, but the pay
 * buttons do not, so closing after a choice is left to the listener's owner.
 */
package com.bellanor.iptv.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;

public class DialogPay extends Dialog {

    private TextView title;
    private Context mContext;
    private IListener listener;
    private TextView txt_value;
    private TextView text_pay_type;

    public DialogPay(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public DialogPay(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        Window window = getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.dialogstyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_mention, null);
            setContentView(parentView);
            window.setGravity(Gravity.BOTTOM);
            initView(parentView);
        }

    }

    /**
     * Stores the text views that setData writes to, so setData only works once this has run from
     * the constructor.
     */
    private void initView(View view) {
        title = view.findViewById(R.id.dialog_pay_title);
        DisplayMetrics display = view.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        // Widens the content panel to the full screen width in pixels by editing its existing
        // layout params in place.
        view.findViewById(R.id.lay_content).getLayoutParams().width = width;
        txt_value = view.findViewById(R.id.text_pay_value);
        text_pay_type = view.findViewById(R.id.text_pay_type);
        View img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(v -> {
            dismiss();
        });
        View btn_wx = view.findViewById(R.id.btn_pay_weiixn);
        // This button reports pay type 0 and the next one reports 1. The listener is used without
        // a null check, so setListener must be called before either button is tapped.
        btn_wx.setOnClickListener(v -> {
            listener.pay(0);
        });
        View btn_zfb = view.findViewById(R.id.btn_pay_ali);
        btn_zfb.setOnClickListener(v -> {
            listener.pay(1);
        });
    }

    public void setData(String titleTxt, String itemType, String value) {
        title.setText(titleTxt);
        text_pay_type.setText(itemType);
        // The value is shown after a currency sign with no formatting, so "9.9" appears as ￥9.9.
        txt_value.setText("￥" + value);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public interface IListener {
        void pay(int payType);
    }
}
