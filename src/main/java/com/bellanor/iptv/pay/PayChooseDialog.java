/*
 * Shows a bottom-anchored, full-width sheet with the payment-method grid and reports the chosen
 * channel. The listener constructor first sets the content and window layout, then wires the
 * cancel button and builds a two-column grid backed by ChoosePayAdapter. Tapping a row dismisses
 * the dialog before passing the view and channel to the caller's listener. show opens the sheet
 * only when the login permission check passes; otherwise it shows a toast.
 */
package com.bellanor.iptv.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.ToastUtil;

public class PayChooseDialog extends Dialog {
    /**
     * 当前窗口
     */
    protected Window window = null;
    public TextView mCancelText;
    private RecyclerView mPlatformList;
    private OnChooseListener mResultListener;
    Context mContext;


    /**
     * On its own this constructor sets the layout but leaves the cancel button and list unwired,
     * because only the listener constructor calls initViewClickListeners.
     */
    public PayChooseDialog(Context context,  int themeStyle) {
        super(context, themeStyle);
        this.mContext = context;
        initDialog();
    }

    public PayChooseDialog(Context context, OnChooseListener listener) {
        // Chaining here runs initDialog first, so the content view exists before
        // initViewClickListeners calls findViewById.
        this(context, R.style.umeng_comm_action_dialog_fullscreen);
        mResultListener = listener;
        initViewClickListeners();
    }


    @Override
    public void show() {
        // Asks UserPermissionManager, using the main activity, whether the login permission is
        // held. When it returns false the dialog stays closed and the user is told to log in
        // before paying.
        boolean isLogin = UserPermissionManager.getInstance().getUserPermission(
                WiseTVClientApp.getInstance().getMainActivity(),
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 76);
        if (isLogin) {
            window = this.getWindow();
            // The window animation is set before super.show so the enter transition uses
            // dialogWindowAnim.
            window.setWindowAnimations(R.style.dialogWindowAnim);
            super.show();
        } else {
            ToastUtil.showMsg("请先登录再进行付款操作");
        }
    }

    @Override
    public void dismiss() {
        window = this.getWindow();
        // The same animation is set again before super.dismiss so the exit transition uses it too.
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.dismiss();
    }

    private void initDialog() {
        // After the content is set, the window is stretched to full width with wrap-content height
        // and gravity BOTTOM, making the dialog a bottom sheet that closes on an outside touch.
        setContentView(R.layout.pay_choose_dialog_layout);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        // 全宽显示在屏幕底部
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    protected void initViewClickListeners() {
        mCancelText = findViewById(R.id.cancel_btn);
        mPlatformList = findViewById(R.id.pay_platform_list);

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Two columns, so the two adapter items sit side by side on a single row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mPlatformList.setLayoutManager(manager);

        final ChoosePayAdapter adapter = new ChoosePayAdapter(getContext(), new OnChooseListener() {
            @Override
            public void onChooseItem(View view, String channel) {
                // Dismissing first means the caller's listener runs while the dialog is already
                // closing. With a null mResultListener the tap only closes it.
                dismiss();
                if (mResultListener != null) mResultListener.onChooseItem(view, channel);
            }
        });
        mPlatformList.setAdapter(adapter);


    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Callback carrying the tapped row view and its channel string, such as "wx" or "alipay" from
     * ChoosePayAdapter.
     */
    public interface OnChooseListener{
        void onChooseItem(View view, String channel);
    }


}
