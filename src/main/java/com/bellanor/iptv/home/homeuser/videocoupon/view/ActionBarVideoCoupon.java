/*
 * A custom action bar layout that, once attached to a window, looks up its back-arrow menu view
 * and right-hand text view among its children. It routes both views' taps to the one listener set
 * through setListener, which turns each tap into a back or usage-introduction callback.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;

public class ActionBarVideoCoupon extends RelativeLayout implements View.OnClickListener{

    MaterialMenuView leftMenu;

    TextView rightView;

    OnVideoCouponActionBarListener listener;

    public ActionBarVideoCoupon(Context context) {
        super(context);
    }

    public ActionBarVideoCoupon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarVideoCoupon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child lookup runs on attach, not in the constructors, so both child ids must already be
        // inflated inside this layout by then; every re-attach repeats the lookup and re-registers
        // this view as their click handler.
        initView();
    }

    private void initView(){
        leftMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        // The menu icon is forced into its arrow state, so the left view always appears as a back
        // button.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        rightView = (TextView) findViewById(R.id.right_menu_iv);

        leftMenu.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setListener(OnVideoCouponActionBarListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before setListener is called, or after it is set to null, are dropped
        // without effect.
        if(listener == null){
            return;
        }
        int resId = v.getId();
        // The tapped view's id picks the callback; taps on any other id fall through the switch
        // and do nothing.
        switch (resId){
            case R.id.action_bar_menu:
                listener.onClickBack();
                break;
            case R.id.right_menu_iv:
                listener.onClickUseIntroduce();
                break;
        }
    }

    //页面点击事件监听
    public interface OnVideoCouponActionBarListener {
        void onClickBack();
        void onClickUseIntroduce();
    }
}
