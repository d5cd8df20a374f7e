/*
 * Checks the camera, microphone, storage write and phone state permissions for one activity. When
 * any is missing, it asks for all missing ones in a single runtime request under code 124.
 * checkPermission returns true only when all four are already granted; otherwise it starts the
 * request and returns false. The host activity must forward its onRequestPermissionsResult here so
 * that a denial is reported by toast.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {


    private Activity mActivity;
    /**
     * Tags the requests this checker makes; onRequestPermissionsResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    public PermissionChecker(Activity activity){
        mActivity = activity;
    }

    /**
     * An empty result array, which the system delivers when the request is cancelled, counts as
     * not granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * requstName collects a display label for each missing permission, in the same order as
     * permissionList, and is used only to build the dialog text.
     */
    public boolean checkPermission(){
        List<String> permissionList = new ArrayList<>();

        List<String> requstName = new ArrayList<>();
        if (!addPermission(permissionList, Manifest.permission.CAMERA)) {
            requstName.add("手机相机权限");
        }
        if (!addPermission(permissionList, Manifest.permission.RECORD_AUDIO)) {
            requstName.add("麦克风权限");
        }
        if (!addPermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requstName.add("读写权限");
        }
        if (!addPermission(permissionList, Manifest.permission.READ_PHONE_STATE)) {
            requstName.add("获取设备信息权限");
        }
        if (requstName.size() > 0) {
            // For two missing permissions, the message is the prefix, the first label, a comma and
            // a space, then the second label.
            String message = "你需要获取 " + requstName.get(0);
            for (int i = 1; i < requstName.size(); ++i) {
                message = message + ", " + requstName.get(i);
            }

            // Check for Rationale Option
            if (!mActivity.shouldShowRequestPermissionRationale(permissionList.get(0))) {
                showMessageOKCancel(message,
                        (dialog, which) -> mActivity.requestPermissions(permissionList.toArray(new String[0]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS));
            } else {
                mActivity.requestPermissions(permissionList.toArray(new String[0]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }

            // false means a request may be pending, not that permission was refused; the outcome
            // arrives later through onRequestPermissionsResult.
            return false;
        }

        return true;
    }


    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton("确认", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }


    /**
     * Returns true if the permission is already granted. Otherwise it appends the permission to
     * permissionsList and returns false, so one call both tests and records a missing permission.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }


    public void onRequestPermissionsResult(
                                            int requestCode,
                                            String permissions[],
                                            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Only a denial is reported. A full grant does nothing here, so nothing in this
                // method resumes the caller's work after permission arrives.
                if (!verifyPermissions(grantResults)) {
                    Util.showToast(mActivity, "一些权限被拒");
                }
                break;
            default:
                break;
        }
    }
}
