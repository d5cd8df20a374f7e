/*
 * Cancelable, centred message dialog with a confirm button and an optional cancel button. Call one
 * of the setMention overloads after construction. The one-argument form makes confirm dismiss the
 * dialog. The two-argument form left-aligns the text, routes confirm to the caller's listener, and
 * shows cancel with the spacer beside it.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class MentionDialog extends Dialog {
    TextView textView, btn_sure,btn_cancel;
    View space;
    public MentionDialog(Context context) {
        this(context, R.style.CommonDialogNew);
    }

    public MentionDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_mention, null);
            setContentView(inflate);
            window.setGravity(Gravity.CENTER);
            // Views are looked up only when the dialog has a window, and setMention relies on
            // them.
            initView(inflate);
        }
    }

    private void initView(View inflate) {
        textView = inflate.findViewById(R.id.txt_mention);
        btn_sure = inflate.findViewById(R.id.btn_sure);
        btn_cancel = inflate.findViewById(R.id.btn_cancel);
        space=inflate.findViewById(R.id.space);
    }

    public void setMention(String mention) {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Null or empty text shows as an empty message.
        textView.setText(TextUtils.isEmpty(mention) ? "" : mention);
    }
    public void setMention(String mention, View.OnClickListener ok) {
        textView.setText(TextUtils.isEmpty(mention) ? "" : mention);
        textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss here; the caller's listener must do that if needed, and
                // it receives btn_sure as its view.
                ok.onClick(btn_sure);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_cancel.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
    }
}
