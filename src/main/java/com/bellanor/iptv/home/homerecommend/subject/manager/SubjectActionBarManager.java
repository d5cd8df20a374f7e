/*
 * Single shared controller for the detail-style toolbar. initView inflates that layout into the
 * app toolbar and routes back-arrow and title clicks to this class; setTitle and
 * setVodActionBarListener then fill in the text and the click target. Each screen that uses it
 * calls initView again and replaces the listener, so only the latest caller receives clicks.
 */
package com.bellanor.iptv.home.homerecommend.subject.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;

public class SubjectActionBarManager implements View.OnClickListener {

    private TextView titleView;
    private MaterialMenuView leftMenu;
    private static SubjectActionBarManager instance = null;
    private String title;

    private VodActionBarListener mVodActionBarListener;

    private SubjectActionBarManager() {

    }

    /**
     * Created on first call and then kept in the static field, while the views it holds are
     * replaced on every initView.
     */
    public static SubjectActionBarManager getInstance() {
        if (instance == null) {
            instance = new SubjectActionBarManager();
        }
        return instance;
    }

    public void initView() {
        AppToolbarManager.getInstance().initToolBar(
                WiseTVClientApp.getInstance().getMainActivity(),
                R.layout.action_bar_vod_detail);
        View view = AppToolbarManager.getInstance().getCustomView();
        titleView = view.findViewById(R.id.action_bar_title_vod);
        leftMenu = view.findViewById(R.id.action_bar_left_menu);
        // Sets the left menu to its arrow icon state.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id, and with no listener set they are ignored.
        switch (view.getId()) {
            case R.id.action_bar_left_menu:
                if (mVodActionBarListener != null) {
                    mVodActionBarListener.onClickLeftMenu();
                }
                break;
            case R.id.action_bar_title_vod:
                if (mVodActionBarListener != null) {
                    mVodActionBarListener.onClickTitle();
                }
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // titleView is assigned in initView, so setTitle must be called after it.
        titleView.setText(title);
    }

    public void setVodActionBarListener(VodActionBarListener vodActionBarListener) {
        this.mVodActionBarListener = vodActionBarListener;
    }
}
