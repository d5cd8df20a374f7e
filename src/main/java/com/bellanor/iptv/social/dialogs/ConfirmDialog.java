/*
 * Shows a two-button confirmation alert with the caller's message. The OK and Cancel labels are
 * looked up by resource name on every call, and each button runs the listener it is given.
 */
package com.bellanor.iptv.social.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.umeng.comm.core.utils.ResFinder;

/**
 * 一些弹出框的提示
 */
public class ConfirmDialog {

    /**
     * 弹出确定对话框
     *
     * @param context  context
     * @param listener OnClickListener
     * @param message  提示消息
     */
    public static void showDialog(Context context, String message, final DialogInterface.OnClickListener listener) {
        // Passes a null negative listener, so Cancel runs no caller code and only closes the
        // alert.
        showDialog(context, message, listener, null);
    }

    public static void showDialog(Context context, String message, final DialogInterface.OnClickListener listener,
                                  final DialogInterface.OnClickListener negativeListener) {
        // Labels are resolved by string name at run time rather than by a generated resource id.
        String ok = ResFinder.getString("umeng_comm_ok");
        String cancel = ResFinder.getString("umeng_comm_cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(ok, listener);
        builder.setNegativeButton(cancel, negativeListener);
        builder.create().show();
    }
}
