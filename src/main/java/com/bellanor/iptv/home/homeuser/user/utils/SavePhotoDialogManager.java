/*
 * A single shared manager builds, shows and dismisses one save-photo dialog at a time, and passes
 * a tap on its save button to one registered listener. showDialog rebuilds the dialog content
 * through showChooseDialog. That method keeps the existing Dialog only while it still belongs to
 * the same Activity. Otherwise it creates a new one and registers lifecycle callbacks that drop
 * the dialog and the listener when that Activity is destroyed. setOnItemClickListener has to be
 * called before the button can be tapped, because the click handler calls the listener directly.
 */
package com.bellanor.iptv.home.homeuser.user.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;

public class SavePhotoDialogManager {

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static SavePhotoDialogManager instance;

    /**
     * The current dialog. It is replaced when a different Activity asks for it and set to null
     * when its owner Activity is destroyed.
     */
    private Dialog dialog;

    private OnItemClickListener onItemClickListener;

    public SavePhotoDialogManager() {
    }

    public static SavePhotoDialogManager getInstance() {
        if (instance == null) {
            instance = new SavePhotoDialogManager();
        }
        return instance;
    }


    /**
     * 显示dialog
     */
    public void showDialog(Context context) {
        // Each call inflates the layout again and re-binds the save button, even when the same
        // Dialog object is reused.
        dialog = showChooseDialog(context);

        try {
            // Shows only when the dialog has an owner Activity that is not finishing. A dialog
            // built from a non-Activity context never gets an owner, so it is never shown here.
            if (dialog != null && !dialog.isShowing() && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭dialog
     */
    public void dissmissDialog() {
        try {

            // Uses the same owner check as showDialog, so a dialog whose Activity is finishing is
            // left alone rather than dismissed.
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建保存图片对话框
     */
    public Dialog showChooseDialog(Context context) {
        if (context == null) {
            return null;
        }
        //如果对话框没有被初始化或所属Activity已变更
        if (dialog == null || dialog.getOwnerActivity() != context) {
            // A new Dialog is made only on first use or when the Activity changes. The lifecycle
            // registration below therefore happens once per Dialog, not once per showDialog call.
            dialog = new Dialog(context, R.style.save_photo_dialog);
            // Once per new dialog: the singleton lets go of it and of the listener when its
            // Activity is destroyed.
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Lifecycle callbacks fire for every Activity in the application, so only
                        // the captured Activity's destruction is acted on.
                        if (a == activity) {
                            a.getApplication().unregisterActivityLifecycleCallbacks(this);
                            // Clears the fields only if the dialog still belongs to this Activity.
                            // A newer dialog created for another Activity is kept.
                            if (dialog != null && dialog.getOwnerActivity() == a) {
                                dialog = null;
                                onItemClickListener = null;
                            }
                        }
                    }
                });
            }
        }

        //添加布局
        View view = LayoutInflater.from(context).inflate(R.layout.user_head_save_photo_dialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        Button saveBtn = (Button) view.findViewById(R.id.save_btn);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmissDialog();
                // The listener is called after dismissing and receives the button's view id.
                onItemClickListener.OnItemClick(view.getId());
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (context instanceof Activity) {
            // Records the Activity as owner. The reuse check above, the show and dismiss guards,
            // and the destroy callback all compare against this owner.
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }


    /**
     * Replaces any earlier listener. It is cleared together with the dialog when the owner
     * Activity is destroyed.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int viewId);
    }

}
