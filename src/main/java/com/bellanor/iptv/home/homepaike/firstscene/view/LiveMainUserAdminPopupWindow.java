/*
 * A full-screen, transparent, focusable popup that shows the inflated user-admin layout and closes
 * when its close image is tapped. The constructor inflates the layout, sets the size and touch
 * behavior, and registers the instance as its own dismiss listener. initView then makes the
 * instance the close image's click listener. showPopupWindow places the popup in the window of the
 * given view.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bellanor.iptv.activity.R;

/**
 * 用户信息弹框
 *
 */
public class LiveMainUserAdminPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    Context context;
    View rootView;
    ImageView closeImage;

    public LiveMainUserAdminPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.paikequan_online_main_user_admin_popup_view, null);
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//高、宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }

    private void initView() {


        closeImage = (ImageView) rootView.findViewById(R.id.close_image);

        closeImage.setOnClickListener(this);
    }

    public void showPopupWindow(View v) {
        //水平居中显示
        this.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onDismiss() {


    }

    @Override
    public void onClick(View v) {
        // Only the close image is handled. A click on any other view passes through the switch
        // with no effect.
        switch (v.getId()) {

            case R.id.close_image:
                dismiss();
                break;
        }
    }
}
