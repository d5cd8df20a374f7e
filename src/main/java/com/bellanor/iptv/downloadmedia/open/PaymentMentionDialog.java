/*
 * Non-cancelable payment notice with a message, an optional goods image and a close button. The
 * constructor inflates the layout and wires the close button. setData then fills in the text and
 * uses type to decide whether the image is shown and loaded through the shared image loader.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;

public class PaymentMentionDialog extends Dialog {
    TextView txt_mention;
    ImageView img_goods;
    ImageView btn_close;
    Context context;

    public PaymentMentionDialog(Context context) {
        this(context, R.style.CommonDialogNew);
    }

    public PaymentMentionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            // Neither the back key nor outside taps close it, so btn_close is the only way out.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_payment_mention, null);
            setContentView(inflate);
            window.setGravity(Gravity.CENTER);
            initView(inflate);
        }
    }

    private void initView(View inflate) {
        txt_mention = inflate.findViewById(R.id.txt_mention);
        img_goods = inflate.findViewById(R.id.img_goods);
        // The close button's id comes from the pay SDK library's R class, so the layout must use
        // that id.
        btn_close = inflate.findViewById(com.baidu.paysdk.lib.R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is posted to the UI thread and happens only when the dialog was built
                // with an Activity context; with any other context the button does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();

                        }
                    });
                }
            }
        });
    }

    public void setData(String mention, String userPic, int type) {
        txt_mention.setText(TextUtils.isEmpty(mention) ? "" : mention);
        // 0 hides the image and 1 shows it and loads userPic; any other type leaves its visibility
        // as it was.
        switch (type) {
            case 0:
                img_goods.setVisibility(View.GONE);
                break;
            case 1:
                img_goods.setVisibility(View.VISIBLE);
                HomeConfig.getInstance().getImageLoader().displayImage(userPic, img_goods, HomeConfig.getInstance().getmLoadImageOptions());
                break;
        }

    }
}
