/*
 * Builds the custom toolbar for the screen opened from a tag and forwards taps on its back arrow
 * to a listener. The constructor calls initView, so the toolbar is installed in the app's main
 * activity as soon as an instance is created. initView asks the shared toolbar manager to inflate
 * the tag layout, then keeps the title view and the left menu view. A click on that menu is passed
 * to the registered ActionBarListener, and setTitle writes straight into the kept title view.
 */
package com.bellanor.iptv.home.homepaike.paike;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * @Description：
 * 由标签跳转到 视频流主页
 */

public class PaikeListByTagActionBarManager implements  View.OnClickListener{
    private String title;
    private TextView titleView;
    private MaterialMenuView leftMenu;
    /**
     * Creating the manager replaces the toolbar at once, so the main activity must already exist
     * at construction time.
     */
    public PaikeListByTagActionBarManager() {
        super();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the left menu view is registered with this listener, so the single case handles
        // every click this class receives.
        switch (v.getId()) {
            case R.id.action_bar_menu:
                // The listener is set separately after construction, so a tap before
                // setPaikeActionBarListener is silently ignored.
                if(mPaikeActionBarListener !=null){
                    mPaikeActionBarListener.onClickBack();
                }
                break;
        }
    }

    private void initView(){
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_display_paike_by_tag);
        View view = AppToolbarManager.getInstance().getCustomView();
        titleView = (TextView) view.findViewById(R.id.title_text);
        leftMenu = (MaterialMenuView) view
                .findViewById(R.id.action_bar_menu);
        // The menu view starts as an arrow so it reads as a back button.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);

    }
    /**
     * titleView is only null if initView failed to find it, in which case the text is kept but not
     * shown.
     */
    public void setTitle(String title){
        this.title = title;
        //设置 标题
        if(titleView!=null){
            titleView.setText(title);
        }
    }

    private ActionBarListener mPaikeActionBarListener;
    public void setPaikeActionBarListener(ActionBarListener mPaikeActionBarListener) {
        this.mPaikeActionBarListener = mPaikeActionBarListener;
    }
    /**
     * The single callback through which the owning screen learns the back arrow was tapped.
     */
    public interface ActionBarListener{
        void onClickBack();
    }

}
