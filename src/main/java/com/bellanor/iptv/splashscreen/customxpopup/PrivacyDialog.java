/*
 * Builds a plain Android Dialog with the same consent layout as the XPopup version, set up
 * entirely in the constructor. initView inflates the layout, centres the window, makes the dialog
 * non-cancelable and fixes the root width at 258 dp. The confirm and cancel buttons report true or
 * false through IGetPolicy before dismissing. Two titles in the message become coloured links that
 * open SimpleWebViewActivity.
 */
package com.bellanor.iptv.splashscreen.customxpopup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.epg.ui.controller.rocker.DensityUtils;

public class PrivacyDialog extends Dialog {
    private Context mContext;

    public interface IGetPolicy {
        void agree(boolean isShowPolicy);
    }

    private IGetPolicy iGetPolicy;

    public PrivacyDialog(Context context) {
        // Falls back to the CommonDialog style as the theme.
        this(context, R.style.CommonDialog);
    }


    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // Views are built here, so they exist before show is called. The callback may still be set
        // afterwards, because the click listeners read the field only when tapped.
        initView();
    }

    public void setGetPolicy(IGetPolicy iGetPolicy) {
        this.iGetPolicy = iGetPolicy;
    }

    private void initView() {
        Window dialogWindow = getWindow();
        // With no window, nothing is inflated and the dialog gets no content or listeners.
        if (dialogWindow != null) {
            getWindow().setWindowAnimations(R.style.dialogstyle);  // 添加动画
            final View view = LayoutInflater.from(mContext).inflate(R.layout.custom_sercet_dialog, null);
            setContentView(view);
            dialogWindow.setGravity(Gravity.CENTER);
            // Back presses and taps outside are ignored, so only the two buttons can close the
            // dialog.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            View root_layout = findViewById(R.id.root_layout);
            ViewGroup.LayoutParams root_layoutLayoutParams = root_layout.getLayoutParams();
            // The width is written into the existing params object before the first layout pass,
            // so it takes effect without calling setLayoutParams.
            int dialog_lic_width = DensityUtils.dip2px(mContext, 258f);
            root_layoutLayoutParams.width = dialog_lic_width;
            view.findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iGetPolicy != null) {
                        iGetPolicy.agree(true);
                    }
                    dismiss();
                }
            });

            view.findViewById(R.id.update_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iGetPolicy != null) {
                        iGetPolicy.agree(false);
                    }
                    dismiss();
                }
            });
            TextView update_message = (TextView) view.findViewById(R.id.update_message);
            String flagText3 = "《用户协议》";
            String flagText4 = "《隐私协议》";
            ViewKits.flagTextNewColor(update_message, mContext.getString(R.string.login_secret_text_show_new), flagText3, flagText4, mContext.getResources().getColor(R.color.home_actionbar_color), v -> SimpleWebViewActivity.startMe(mContext, "用户协议", "https://docs.example/agreement.html"), v -> SimpleWebViewActivity.startMe(mContext, "隐私协议", "https://docs.example/privacy.html"));
        }

    }
}
