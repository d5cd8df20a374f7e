package com.bellanor.iptv.home.homepaike.uploadPaike.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellanor.iptv.activity.R;

/**
 * Bottom sheet of the upload menu: shoot a video, pick one from the phone, view my uploads, cancel.
 * The taps go to the listener given to showSheet. Only one sheet exists at a time.
 */
public class PaikeUploadActionSheet {

    private static Dialog dlg;

    /**
     * @param showViewUploaded whether the "view my uploads" entry is offered
     */
    public static void showSheet(Activity activity, View.OnClickListener listener, boolean showViewUploaded) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissSheet();
        dlg = new Dialog(activity, R.style.ActionSheet);
        View layout = LayoutInflater.from(activity).inflate(R.layout.paike_upload_action_sheet, null);
        // Wider than any screen, so the sheet fills the window width.
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.paike_shoot_short_video).setOnClickListener(listener);
        layout.findViewById(R.id.paike_selected_from_phone).setOnClickListener(listener);
        layout.findViewById(R.id.paike_cancel).setOnClickListener(listener);
        View viewUploaded = layout.findViewById(R.id.paike_view_uploaded_video);
        viewUploaded.setOnClickListener(listener);
        viewUploaded.setVisibility(showViewUploaded ? View.VISIBLE : View.GONE);

        Window w = dlg.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.gravity = Gravity.BOTTOM;
            dlg.onWindowAttributesChanged(lp);
        }
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * @return true when a showing sheet was closed by this call
     */
    public static boolean dismissSheet() {
        if (dlg != null && dlg.isShowing()) {
            try {
                dlg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dlg = null;
            return true;
        }
        dlg = null;
        return false;
    }
}
