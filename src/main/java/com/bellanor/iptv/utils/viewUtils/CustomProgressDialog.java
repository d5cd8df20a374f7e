/*
 * A centered progress dialog with either one or two message lines. The constructors without a
 * theme use CustomeProgressDialog_Bind, and the number of messages picks the layout:
 * customprogressdialog or customprogressdialog_2lines.
 */
package com.bellanor.iptv.utils.viewUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class CustomProgressDialog extends Dialog {


    public CustomProgressDialog(Context context, String strMessage) {
        this(context, R.style.CustomeProgressDialog_Bind, strMessage);
    }

    public CustomProgressDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        // The content view must be set before findViewById, or the message view cannot be found.
        this.setContentView(R.layout.customprogressdialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);

        // If the layout lacks the message view, the text is left unset instead of throwing.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

    }
    public CustomProgressDialog(Context context, String strMessage1, String strMessage2) {
        this(context, R.style.CustomeProgressDialog_Bind, strMessage1, strMessage2);
    }
    public CustomProgressDialog(Context context, int theme, String strMessage1, String strMessage2) {
        super(context, theme);
        this.setContentView(R.layout.customprogressdialog_2lines);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvMsg = (TextView) this.findViewById(R.id.loadingmsg_line1_tv);
        if (tvMsg != null) {
            tvMsg.setText(strMessage1);
        }
        TextView tvMsg2 = (TextView) this.findViewById(R.id.loadingmsg_line2_tv);
        // Each line is checked and set on its own, so a missing view for one line does not stop
        // the other from being filled.
        if (tvMsg2 != null) {
            tvMsg2.setText(strMessage2);
        }

    }
}
