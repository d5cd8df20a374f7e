/*
 * Shows a bottom-anchored dialog with three actions: a danmuku show or close toggle, share and
 * cancel. All three send their clicks to the single listener the caller passes in. The toggle's
 * label comes from the static isShown, so updateHideOrShow must run before showSheet for the label
 * to match. Only the most recent dialog is kept, and dismissSheet acts on that one.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class RadioMainViewActionSheet {
	private static Dialog dlg;
	/**
	 * Starts true, so until updateHideOrShow(false) is called the sheet offers to close danmuku.
	 */
	private static boolean isShown = true;

	/** 显示ActionSheet */
	public static Dialog showSheet(Context context, final View.OnClickListener actionListener) {

		dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewGroup = inflater.inflate(R.layout.radio_main_view_popwindow, null);

		// A minimum width far beyond any screen makes the content take the full width the dialog
		// window allows.
		viewGroup.setMinimumWidth(10000);

		TextView closeDanmukuTv = (TextView) viewGroup.findViewById(R.id.radio_main_view_close_danmuku_tv);
		if(isShown){
			closeDanmukuTv.setText(context.getString(R.string.close_danmuku));
		}else{
			closeDanmukuTv.setText(context.getString(R.string.show_danmuku));
		}
		// The same listener handles all three views, so it has to tell them apart by view id.
		closeDanmukuTv.setOnClickListener(actionListener);

		View shareTv = viewGroup.findViewById(R.id.radio_main_view_share_tv);
		shareTv.setOnClickListener(actionListener);

		View cancelTv = viewGroup.findViewById(R.id.radio_cancel_tv);
		cancelTv.setOnClickListener(actionListener);

		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		// The window attributes are applied before the content is set and the dialog is shown.
		dlg.setContentView(viewGroup);

		dlg.show();

		return dlg;
	}

	/**
	 * The return value is inverted: it is false when a showing sheet was just dismissed, and true
	 * when there was nothing to dismiss, including before any showSheet call.
	 */
	public static boolean dismissSheet() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            return false;
        } else {
            return true;
        }
    }

	public static void updateHideOrShow(boolean isShow) {
		isShown = isShow;
	}
}
