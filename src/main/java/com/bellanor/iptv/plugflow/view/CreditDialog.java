/*
 * Builds a small centered dialog that shows a credit balance and can be closed by back, by a touch
 * outside, or by its single button. Callers construct it, optionally pass a value through
 * setCredit, then show it. The panel is sized to 60% of the display width.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;

public class CreditDialog extends Dialog {
    public CreditDialog(Context context) {
        this(context, R.style.CommonTransDialog);
    }

    public CreditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        // With no window, construction stops before the content view is set.
        if (window == null) return;
        getWindow().setWindowAnimations(R.style.dialogstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_content_single_mention, null));
        View lay = findViewById(R.id.lay_mention);
        // Example: on a 1080-pixel-wide display the panel gets 648 pixels; the cast drops any
        // fraction.
        lay.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
        window.setGravity(Gravity.CENTER);
        findViewById(R.id.txt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CreditDialog setCredit(String credit){
        // A null or empty credit leaves the layout's text as it is; otherwise the value is
        // appended to a fixed label. Returns this so it can be chained before show().
        if(!TextUtils.isEmpty(credit)){
            String good = "当前剩余积分"+credit;
            TextView txtMention = findViewById(R.id.txt_content);
            txtMention.setText(good);
        }
        return this;
    }
}
