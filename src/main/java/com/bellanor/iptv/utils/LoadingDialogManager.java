/*
 * Holds one app-wide loading dialog. showDialog and showDialogNoPic get a dialog from DialogUtil
 * and show it, and dissmissDialog closes whichever dialog was last stored.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 全局唯一的加载框：showDialog 显示，dissmissDialog 关闭
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;
    private Dialog mDialog;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    private LoadingDialogManager() {
    }

    public void showDialog(Context context) {
        show(DialogUtil.getInstance().showProgressDialog(context));
    }

    /**
     * 不带图片的加载框
     */
    public void showDialogNoPic(Context context) {
        show(DialogUtil.getInstance().showProgressDialogNoPic(context));
    }

    /**
     * A dialog whose owner activity is finishing is neither shown nor stored, because showing it
     * can throw. Other show failures are caught and logged.
     */
    private void show(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            return;
        }
        mDialog = dialog;
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is cleared even when dismiss throws, so a dead dialog is not kept.
     */
    public void dissmissDialog() {
        if (mDialog == null) {
            return;
        }
        try {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog = null;
    }
}
