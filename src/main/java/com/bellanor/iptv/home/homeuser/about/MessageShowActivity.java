/*
 * Shows the VIP card-bag prompt as an activity with two buttons. One closes the prompt and opens
 * the card-bag page in the main activity after a phone-login check passes. The other only closes
 * the prompt.
 */
package com.bellanor.iptv.home.homeuser.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;

public class MessageShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_show_getvip_message);
        initview();
    }

    private void initview() {
        findViewById(R.id.btn_goto_cardbag_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main activity is passed as the context for the permission check, with 25 as
                // the third argument. When the check returns false the prompt stays open, so the
                // user can tap again.
                boolean hasPermission = UserPermissionManager.getInstance().
                        getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                                25);
                if (hasPermission) {
                    // finish runs before the fragment is shown, so the prompt is already closing
                    // when the card-bag page opens in the main activity.
                    finish();
                    WiseTVClientApp.getInstance().getMainActivity().showCardBagMainFragment();
                }
            }
        });
        findViewById(R.id.iv_show_vip_cardbag_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
