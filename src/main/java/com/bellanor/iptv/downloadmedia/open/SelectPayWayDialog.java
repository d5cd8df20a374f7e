/*
 * Shows a bottom dialog where the user picks one of two payment options and confirms or cancels.
 * Two boolean fields hold the choice and are kept mutually exclusive by the two option rows.
 * Confirm passes checkWeixin to the registered ISelectWay and then dismisses. Cancel only
 * dismisses. The choice starts on the first option and stays on the instance, so a reused dialog
 * reopens with the last pick.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class SelectPayWayDialog extends Dialog {

    public SelectPayWayDialog(Context context) {
        this(context, R.style.CommonDialogNew);
    }

    public SelectPayWayDialog(Context context, int themeResId) {
        super(context, themeResId);
        @SuppressLint("ResourceType") Window window = getWindow();
        // If the dialog has no window, no content view or click handlers are set up.
        if (null != window) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_pay, null);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setContentView(view);
            // 宽度设为屏幕宽度
            view.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
            // 设置为底部弹出
            window.setGravity(Gravity.BOTTOM);
            initView(view);
        }
    }


    /**
     * Replaces any earlier listener, so only the most recent caller receives the choice.
     */
    public void setIWayList(ISelectWay iSelectWay) {
        this.iSelectWay = iSelectWay;
    }

    /**
     * Exactly one of these two flags is true after any option click. Only checkWeixin is reported,
     * so false means the second option.
     */
    boolean checkWeixin = true;
    boolean checkAli = false;

    private void initView(View view) {
        RadioButton radio_weixin = view.findViewById(R.id.radio_weixin);
        RadioButton radio_ali = view.findViewById(R.id.radio_ali);
        View btn_ali = view.findViewById(R.id.btn_ali);
        View btn_wixin = view.findViewById(R.id.btn_wixin);
        TextView btn_positive = view.findViewById(R.id.btn_positive);
        TextView btn_negative = view.findViewById(R.id.btn_negative);
        // Each option row sets both flags and both radio buttons, which keeps the two radios in
        // step with the flags.
        btn_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWeixin = false;
                checkAli = true;
                radio_weixin.setChecked(checkWeixin);
                radio_ali.setChecked(checkAli);
            }
        });
        btn_wixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWeixin = true;
                checkAli = false;
                radio_weixin.setChecked(checkWeixin);
                radio_ali.setChecked(checkAli);
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a real, pressed touch. With no listener set, it still dismisses and
                // reports nothing.
                if (v.isPressed()) {
                    if (iSelectWay != null) {
                        iSelectWay.way(checkWeixin);
                    }
                    dismiss();
                }
            }
        });
    }

    private ISelectWay iSelectWay;

    public interface ISelectWay {
        void way(boolean isWeixin);
    }
}
