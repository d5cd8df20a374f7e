/*
 * The same VIP card-bag prompt as MessageShowActivity, built as a dialog. The constructor inflates
 * the layout and wires both buttons, so the dialog is ready to show once constructed. The go
 * button opens the card-bag page in the main activity only after the phone-login check passes, and
 * the close icon just dismisses.
 */
package com.bellanor.iptv.home.homeuser.about;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.TokenUtil;

public class MessageShowDialog extends Dialog {

    public MessageShowDialog(@NonNull Context context) {
        // Uses the CommonDialog theme by default.
        this(context, R.style.CommonDialog);
    }

    public MessageShowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        final Window window = getWindow();
        // The layout, animation and both listeners are set up only when a window exists.
        if (window != null) {
            getWindow().setWindowAnimations(R.style.dialogstyle);
            // The back key dismisses the dialog, but a touch outside it does not.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setContentView(LayoutInflater.from(context)
                    .inflate(R.layout.activity_alert_dialog_show_getvip_message, null));
            window.setGravity(Gravity.CENTER);

            findViewById(R.id.btn_goto_cardbag_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean hasPermission = UserPermissionManager.getInstance().
                            getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                                    UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                                    25);
                    // A failed login check leaves the dialog open, so the user can tap again.
                    if (hasPermission) {
                        dismiss();
                        WiseTVClientApp.getInstance().getMainActivity().showCardBagMainFragment();
                    }
                }
            });
            findViewById(R.id.iv_show_vip_cardbag_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public boolean isLogin() {
        // Treats any non-null access token as logged in. The click handler above uses
        // UserPermissionManager instead.
        return TokenUtil.getToken().getAccess_token()!=null;
    }
}
