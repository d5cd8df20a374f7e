/*
 * Builds the app's dialogs. A singleton keeps one loading Dialog in a field. The three loading
 * methods each refill that dialog with a freshly inflated layout and return it without showing it.
 * showCardBagDialog builds its own dialog on each call and shows it only on request. The static
 * confirm and web dialogs are built with AlertDialog.Builder and shown at once, and the confirm
 * variants show nothing unless the context is an Activity that is neither finishing nor destroyed.
 * Button presses reach callers through OnDialogListener, whose methods receive null from every
 * call here.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;

/**
 * Shared dialog helper. The loading-dialog methods keep one Dialog in a field, so each call refills
 * the dialog left by the previous call whenever the owner activity matches.
 */
public class DialogUtil {

    /**
     * Callback for a dialog's two actions: onOk follows the positive action, and onCancel follows
     * the negative or close action.
     */
    public interface OnDialogListener {
        void onOk(Object msg);

        void onCancel(Object msg);
    }

    /**
     * Shared by the three loading-dialog methods and replaced whenever the caller's context is not
     * its owner activity. showCardBagDialog declares a local with the same name and leaves this
     * field alone.
     */
    private Dialog dialog;
    private Button mViewById;
    private static volatile DialogUtil instance;

    /**
     * Creates the instance on first use and returns it afterwards, so every caller shares the one
     * loading dialog held in the field.
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            synchronized (DialogUtil.class) {
                instance = new DialogUtil();
            }
        }
        return instance;
    }

    /**
     * Prepares the loading dialog but does not show it, so the caller must call show() on the
     * result. A null context gives null.
     */
    public Dialog showProgressDialog(Context context) {

        if (context == null) {
            return null;
        }

        // The owner is compared by identity with the context. If the same Activity is passed
        // twice, the second call keeps the dialog and only replaces its content. With a
        // non-Activity context the owner stays null, so this test is true and every call makes a
        // new dialog.
        if (dialog == null || (dialog.getOwnerActivity() != context)) {
            dialog = new Dialog(context, R.style.loading_dialog);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = v
                .findViewById(R.id.dialog_view);// 加载布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // An outside touch does not close the dialog, so it stays up until the caller dismisses
        // it; the back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        // Recording the activity is what lets the next call recognise the same owner and reuse the
        // dialog.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }

        return dialog;
    }

    /**
     * Same flow as showProgressDialog on the same layout, except that the picture area becomes
     * transparent and its image is hidden.
     */
    public Dialog showProgressDialogNoPic(Context context) {
        if (context == null) {
            return null;
        }

        if (dialog == null || (dialog.getOwnerActivity() != context)) {
            dialog = new Dialog(context, R.style.loading_dialog);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.dialog_view);// 加载布局
        LinearLayout lly_pic = (LinearLayout) v
                .findViewById(R.id.lly_pic);// 加载布局
        // The transparent colour comes from another package's R class, not from this app's.
        lly_pic.setBackgroundColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.transparent));
        ImageView img_pic = (ImageView) v
                .findViewById(R.id.img_pic);// 加载布局
        img_pic.setVisibility(View.GONE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);

        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    /**
     * Same flow as showProgressDialog, but the shared dialog is filled from the lib_loading_dialog
     * layout.
     */
    public Dialog showLibProgressDialog(Context context) {
        if (context == null) {
            return null;
        }
        if (dialog == null || (dialog.getOwnerActivity() != context)) {
            dialog = new Dialog(context, R.style.loading_dialog);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.lib_loading_dialog, null);// 得到加载view

        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.dialog_view);// 加载布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);

        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }

        return dialog;
    }

    /**
     * Builds a new dialog from the getvip message layout on every call. It is shown only when
     * showOk is true; otherwise it is returned unshown. A null context gives null.
     */
    public Dialog showCardBagDialog(Context context, boolean showOk, final OnDialogListener onDialogListeners) {
        if (context == null) {
            return null;
        }
        // A local Dialog, separate from the shared loading dialog, which both click handlers below
        // capture.
        final Dialog dialog = new Dialog(context, R.style.mydialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.activity_alert_dialog_show_getvip_message, null);// 得到加载view

        Button btnGotoCardBag = (Button) v.findViewById(R.id.btn_goto_cardbag_list);
        ImageView imageViewById = (ImageView) v.findViewById(R.id.iv_show_vip_cardbag_cancle);
        // The close icon always dismisses the dialog, then reports onCancel if a listener was
        // given.
        imageViewById.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (onDialogListeners != null) {
                    onDialogListeners.onCancel(null);
                }
            }
        });

        // Without a listener this button does nothing. With one, it dismisses the dialog, switches
        // the main activity to its card-bag fragment and calls onOk, but only when the phone-login
        // permission check passes; otherwise the dialog stays open.
        btnGotoCardBag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onDialogListeners != null) {
                    if (UserPermissionManager.getInstance().getUserPermission(
                            WiseTVClientApp.getInstance().getMainActivity(),
                            UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                            25)) {
                        dialog.dismiss();
                        WiseTVClientApp.getInstance().getMainActivity().showCardBagMainFragment();
                        onDialogListeners.onOk(null);
                    }
                }
            }
        });


        // Width, height and gravity are written into the window's attribute object before the
        // content view is set.
        final Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if(attributes != null){
                attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
            }
        }

        dialog.setContentView(v);
        if (showOk) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Shows an OK/Cancel dialog. Nothing appears for a null or non-Activity context, or for an
     * Activity that is finishing or destroyed.
     */
    public static final void showConfirmDialog(Context context, final String title,
                                               final String message, final OnDialogListener onDialogListener) {

        if (context == null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
            // Activity.isDestroyed exists only from API level 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= 17){
                if (((Activity) context).isDestroyed()){
                    return;
                }
            }
            // AlertDialog buttons dismiss the dialog themselves, so these handlers only forward to
            // the listener. Closing by the back key or an outside touch calls neither method.
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (onDialogListener != null) {
                                        onDialogListener.onOk(null);
                                    }
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (onDialogListener != null) {
                                        onDialogListener.onCancel(null);
                                    }
                                }
                            }).create().show();
        }

    }

    /**
     * Same guards as showConfirmDialog, with Continue and close buttons taken from the app's
     * strings.
     */
    public static final void showNetConnectConfirmDialog(Context context, final String title,
                                                         final String message, final OnDialogListener onDialogListener) {

        if (context == null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
            if (Build.VERSION.SDK_INT >= 17){
                if (((Activity) context).isDestroyed()){
                    return;
                }
            }
            Dialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.Continue,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (onDialogListener != null) {
                                        onDialogListener.onOk(null);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.close,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (onDialogListener != null) {
                                        onDialogListener.onCancel(null);
                                    }
                                }
                            }).create();
            // Unlike showConfirmDialog, an outside touch does not close this dialog, so the user
            // must press a button or back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    /**
     * Shows the URL as plain message text under the launcher icon with one Cancel button. Unlike
     * the confirm dialogs, it makes no checks on the context.
     */
    public static void showWebDialog(final Context context, final String url) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)

                .setMessage(url)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }
}
