/*
 * Shows alert dialogs about the state of a permission request and can open
 * RequestPermissionActivity. showReviewingDialog only tells the user to wait.
 * showRequestFailedDialog shows the given reason and, on its positive button, goes through
 * showRequestActivity. showRequestActivity can also be called on its own. Every call builds and
 * shows a new dialog, and nothing is kept between calls.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.home.homepaike.firstscene.activity.RequestPermissionActivity;

public class PermissionCheckDialog {

    /**
     * Serves both as the dialog context and as the activity that starts the request screen, so it
     * must still be alive when any method is called.
     */
    private Activity mActivity;

    public PermissionCheckDialog(Activity activity){
        mActivity = activity;
    }

    /**
     * 审核中提示信息
     */
    public void showReviewingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("审核中,请耐心等待...");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 申请未通过。带跳转，开始申请
     * @param message 提示信息
     */
    public void showRequestFailedDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("审核未通过");
        builder.setMessage(message);
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Dismissed before navigating, so the dialog is not still showing when the user
                // comes back to this activity.
                dialog.dismiss();
                showRequestActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 跳转到申请页面
     */
    public void showRequestActivity(){
        // Explicit intent with no extras; the request screen gets no information from these
        // dialogs.
        Intent intent = new Intent(mActivity, RequestPermissionActivity.class);
        mActivity.startActivity(intent);
    }
}
