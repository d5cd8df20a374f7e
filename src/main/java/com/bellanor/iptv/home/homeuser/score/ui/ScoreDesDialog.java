/*
 * Shows one describe-text dialog at a time, with static fields shared by every caller. showSheet
 * builds a new Dialog, fills in the optional title and the body text, sizes it by screen
 * orientation and shows it. dismissSheet, a tap on the body, an outside touch or a back-press
 * closes it. isShown is the gate: it is set after show and cleared by both the cancel and dismiss
 * listeners, so a new showSheet call is ignored until the current dialog is gone.
 */
package com.bellanor.iptv.home.homeuser.score.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class ScoreDesDialog {
    private static Dialog dlg;
    private static boolean isShown = false;

    public static void showSheet(Context context, String title, String action) {
        // Returns without replacing dlg while a dialog is up, so dismissSheet can still close the
        // open one through its reference.
        if (isShown) {
            return;
        }
        dlg = new Dialog(context, R.style.online_game_bet_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.score_des_dialog, null);
        TextView titleTv = view.findViewById(R.id.score_des_title_tv);
        if (StringUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        TextView cotentTv = view.findViewById(R.id.score_des_content_tv);
        cotentTv.setText(action);
        cotentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        int width;
        // Orientation is read from the main activity's resources, not from the passed context.
        // Portrait uses 4/5 of the screen width and landscape 4/5 of the height; for 1080 that is
        // 1080*4/5 = 864 with integer division.
        if (WiseTVClientApp.getInstance().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = (ScreenUtil.getScreenWidth() * 4) / 5;
        } else {
            width = (ScreenUtil.getScreenHeight() * 4) / 5;
        }
        view.setMinimumWidth(width);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShown = false;
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShown = false;
            }
        });
        // After the early return above, isShown is false and the new dlg has not been shown, so
        // this check passes and show runs.
        if (null != dlg && !dlg.isShowing() && !isShown) {
            dlg.show();
            isShown = true;
        }

    }

    //关闭弹窗
    public static boolean dismissSheet() {
        // Returns false only when it closed an open dialog, and true when nothing was showing.
        if (null != dlg && dlg.isShowing()) {
            dlg.dismiss();
            isShown = false;
            return false;
        } else {
            return true;
        }
    }
}
