/*
 * Offers a choice between taking a photo with the camera and picking one from the gallery, then
 * starts the matching activity for a result on the activity given to the constructor. showDialog
 * builds or reuses a Dialog through showChooseDialog and shows it only while its owner activity is
 * alive. Either choice first dismisses the dialog and then calls handleClickEvent, which fires the
 * intent. The photo comes back to that activity's result handler under one of two request codes.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

import java.io.File;

public class ChoosePhotoDialog {

    private Dialog dialog;
    private Activity mActivity;

    public ChoosePhotoDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows only if the dialog isn't already visible and its owner activity exists and isn't
     * finishing; any exception from showing is caught and printed.
     */
    public void showDialog(){
        dialog = showChooseDialog(mActivity);
        if(dialog  != null){
            try {
                if (!dialog.isShowing() &&
                        dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                    dialog.show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses the same owner-activity guard as showDialog, and exceptions are printed rather than
     * thrown.
     */
    public void dismissDialog(){
        try {
            if (dialog != null && dialog.isShowing() &&
                    dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                dialog.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog showChooseDialog(Context context) {
        if (context == null) {
            return null;
        }
        // Keeps the existing Dialog when it already belongs to this context, so repeated
        // showDialog calls reuse one window and only replace its content; a different context gets
        // a new Dialog.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new Dialog(context, R.style.choose_photo_dialog);
        }
        // The layout is inflated again on every call, so the click listeners always bind to the
        // current views.
        View view = LayoutInflater.from(context).inflate(R.layout.user_head_choose_photo_dialog, null);
        LinearLayout mLayout = view.findViewById(R.id.dialog_view);
        ImageView userChooseCameraIv = view.findViewById(R.id.user_choose_camera_iv);
        ImageView userChooseColumnIv = view.findViewById(R.id.user_choose_column_iv);
        TextView chooseTitle = view.findViewById(R.id.choose_photo_title);

        chooseTitle.setText(WiseTVClientApp.getInstance().getString(R.string.choose_ID_photo));
        userChooseCameraIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                handleClickEvent(v);
            }
        });

        userChooseColumnIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                handleClickEvent(v);
            }
        });
        //设置对话框布局
        dialog.setContentView(mLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(true);
        // The owner is set only for an Activity context; without it, the owner check in showDialog
        // fails and the dialog is never shown.
        if (context instanceof  Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    public void handleClickEvent(View v) {

        switch (v.getId()) {
            case R.id.user_choose_camera_iv:
                // The camera app is asked to write the image to a fixed file in the activity's
                // external cache directory, so the caller should read the photo from that file,
                // and each capture replaces the last.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(mActivity.getExternalCacheDir(), "Wise_permission_id_card.jpg")));
                // Request code 36 marks a camera capture and 37 below marks a gallery pick; the
                // activity's result handler must test for the same numbers.
                mActivity.startActivityForResult(intent,36);
                break;
            case R.id.user_choose_column_iv:
                Intent intent1 = new Intent(Intent.ACTION_PICK,null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mActivity.startActivityForResult(intent1,37);
                break;
        }
    }
}
