/*
 * Keeps one dialog in a field across calls: showDialog builds it through createDialog, and the
 * dialog's own dismiss listener clears the field again. A tap on the camera or album item closes
 * the dialog and then passes the tapped view id to the stored listener. Cancel and outside taps
 * only close it. The listener is read when the tap happens, so it can be set any time before then.
 */
package com.bellanor.iptv.home.homeuser.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

/**
 * Singleton picture-source chooser (camera or album) shared by the avatar and the live-room cover
 * pages, in the manner of SavePhotoDialogManager: the last listener set receives the id of the item
 * tapped (R.id.user_choose_camera_iv or R.id.user_choose_column_iv) after the dialog closes.
 */
public class ChoosePhotoDialogManager {

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static ChoosePhotoDialogManager instance;

    private Dialog dialog;

    private OnChooseItemClickListener onChooseItemClickListener;

    public static ChoosePhotoDialogManager getInstance() {
        if (instance == null) {
            instance = new ChoosePhotoDialogManager();
        }
        return instance;
    }

    /**
     * @param isLiveCover true when choosing a live room's cover, false for the user's avatar (title)
     */
    public void showDialog(Activity activity, boolean isLiveCover) {
        // A finishing activity can no longer host a dialog window, so nothing is built or shown
        // for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = createDialog(activity, isLiveCover);
        // Any exception from show is printed and swallowed, so a failed show leaves the caller
        // running.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissmissDialog() {
        try {
            // Dismisses only a dialog that is showing and whose owner activity is still alive;
            // otherwise the call does nothing.
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Dialog createDialog(Context context, boolean isLiveCover) {
        // The old dialog is reused only while it still exists for this same activity; a new
        // activity, or a field cleared by the dismiss listener, gets a fresh one.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new Dialog(context, R.style.save_photo_dialog);
        }
        // The view is inflated on every call, so the title and the click handlers always match the
        // latest isLiveCover.
        View view = LayoutInflater.from(context).inflate(R.layout.user_head_choose_photo_dialog, null);
        TextView title = view.findViewById(R.id.choose_photo_title);
        title.setText(isLiveCover ? R.string.choose_live_cover : R.string.choose_user_header);
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the id is reported.
                dissmissDialog();
                if (onChooseItemClickListener != null) {
                    onChooseItemClickListener.OnChooseItemClick(v.getId());
                }
            }
        };
        view.findViewById(R.id.user_choose_camera_iv).setOnClickListener(itemListener);
        view.findViewById(R.id.user_choose_column_iv).setOnClickListener(itemListener);
        view.findViewById(R.id.user_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });
        // An outside tap closes the dialog without any item callback.
        dialog.setCanceledOnTouchOutside(true);
        // The check against d keeps the dismissal of an older dialog from clearing a newer one
        // held in the field.
        dialog.setOnDismissListener(d -> { if (dialog == d) dialog = null; });
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Recording the owner lets dissmissDialog and the reuse check in createDialog compare
        // against this activity.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    public void setOnChooseItemClickListener(OnChooseItemClickListener listener) {
        this.onChooseItemClickListener = listener;
    }

    public interface OnChooseItemClickListener {
        void OnChooseItemClick(int viewId);
    }
}
