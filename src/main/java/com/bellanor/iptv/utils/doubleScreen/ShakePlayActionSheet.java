/*
 * Shows one bottom-anchored dialog with a play row and a cancel label, labelled for pulling from
 * or pushing to the TV according to the type code. The dialog, its views and the listener all live
 * in static fields, so only one sheet exists at a time and each showSheet call replaces the
 * earlier references. Tapping play calls the listener and starts the loading animation. Tapping
 * cancel calls the listener and then dismissSheet, which stops the animation and closes the
 * dialog.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

public class ShakePlayActionSheet {
    public static final String SHAKE_TYPE= "0";
    public static final String PUSH_TYPE= "1";
    private static TextView shake_cancel_tv;
    private static RelativeLayout shake_play_layout;
    private static Dialog dlg;
    private static ImageView shake_loading_iv;
    private static TextView shake_play_tv;
    private static OnEventListener mOnEventListener;

    /**
     * Returns null without building anything while a sheet is still showing, so callers must
     * handle null. Any type other than SHAKE_TYPE, PUSH_TYPE included, gets the push label, and a
     * null type throws NullPointerException at the equals call.
     */
    public static Dialog showSheet(Context context, OnEventListener listener,String type) {
        if ((dlg != null) && dlg.isShowing()) {
            return null;
        }
        dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.shake_play_action_sheet, null);
        view.setMinimumWidth(10000);
        shake_play_layout = (RelativeLayout) view.findViewById(R.id.shake_play_layout);
        shake_cancel_tv = (TextView) view.findViewById(R.id.shake_cancel_tv);
        shake_loading_iv = (ImageView) view.findViewById(R.id.shake_loading_iv);
        shake_play_tv = (TextView) view.findViewById(R.id.shake_play_tv);
        if (type.equals(SHAKE_TYPE)){
            shake_play_tv.setText(WiseTVClientApp.getInstance().getString(R.string.pull_from_iptv));
        }else {
            shake_play_tv.setText(WiseTVClientApp.getInstance().getString(R.string.push_to_iptv));
        }
        // The loading image stays hidden until the first play tap.
        shake_loading_iv.setVisibility(View.GONE);
        mOnEventListener = listener;
        shake_play_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open after a play tap, and the animation keeps running until
                // dismissSheet clears it.
                mOnEventListener.onClickPlayBtn();
                startLoadingAnim();
            }
        });
        shake_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnEventListener.onClickCancelBtn();
                dismissSheet();
            }
        });
        // The window is anchored to the bottom edge with these offsets before the content is set
        // and the dialog shown. A touch outside the dialog cancels it.
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view);
        dlg.show();
        return dlg;
    }

    /**
     * Returns false when it closed a showing dialog and true when nothing was showing. The
     * animation is stopped first in either case.
     */
    public static boolean dismissSheet() {
        stopLoadingAnim();
        if ((dlg != null) && dlg.isShowing()) {
            dlg.dismiss();
            return false;
        } else {
            return true;
        }
    }
    private static void startLoadingAnim(){
        shake_loading_iv.setVisibility(View.VISIBLE);
        // The animation is loaded with the main activity as context, not the dialog's. The linear
        // interpolator keeps its rate constant.
        Animation animation = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance().getMainActivity(),
                R.anim.small_progress_round);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        shake_loading_iv.startAnimation(animation);
    }
    private static void stopLoadingAnim(){
        // The image field is still null if no sheet was ever shown, so this guard lets
        // dismissSheet be called at any time.
        if (shake_loading_iv == null){
            return;
        }else {
            shake_loading_iv.setVisibility(View.GONE);
            shake_loading_iv.clearAnimation();
        }
}

    public interface OnEventListener {
        void onClickPlayBtn();
        void onClickCancelBtn();
    }
}
