/*
 * An action bar layout that finds its child views once it is attached to a window, tints the title
 * and arrow menu white, and forwards taps on the menu and the close image to an
 * ActionBarScoreMallListener. The children are looked up by id inside this layout, so they must
 * already be its children (for example declared inside it in XML) by attach time. closeImage is
 * only assigned during attach, so setCloseVisible must be called after that.
 */
package com.bellanor.iptv.home.homerecommend.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

public class ActionBarScoreMall extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeImage;
    private MaterialMenuView leftMenu;

    public ActionBarScoreMall(Context context) {
        super(context);
    }

    public ActionBarScoreMall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarScoreMall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView runs on every attach, so a detach and re-attach repeats the lookups, tinting
        // and listener registration.
        initView();
    }

    private void initView() {
        setBackground(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.action_bar_bg));

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setTextColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));

        closeImage = (ImageView) findViewById(R.id.close_image);
        // This view is the click listener for both children, and onClick tells them apart by view
        // id.
        closeImage.setOnClickListener(this);

        leftMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        // The menu is put in its arrow state so that it reads as a back control, matching
        // onBackButtonPress.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
        leftMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.action_bar_menu:
                // With no listener set, taps are ignored.
                if( listener != null){
                    listener.onBackButtonPress();
                }
                break;
            case R.id.close_image:
                if( listener != null){
                    listener.onCloseButtonPress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the close image only.
     */
    public void setCloseVisible(int visibility){
        closeImage.setVisibility(visibility);
    }

    /**
     * onClick reads this at tap time, so the listener can be set before or after attach.
     */
    private ActionBarScoreMallListener listener;
    public void setListener(ActionBarScoreMallListener listener) {
        this.listener = listener;
    }

    public interface  ActionBarScoreMallListener {
        void onBackButtonPress();
        void onCloseButtonPress();
    }
}
