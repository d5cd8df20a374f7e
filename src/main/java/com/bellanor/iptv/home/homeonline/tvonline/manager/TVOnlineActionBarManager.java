/*
 * Switches the toolbar between two online-TV layouts and forwards back presses to a listener. In
 * main mode the shared home action-bar singleton is reconfigured for the online tab. In detail
 * mode a dedicated layout is inflated into the toolbar, its views are looked up and the stored
 * title is shown. setMode drives updateView, so a title set with setTitle only appears on the next
 * setMode or updateView call.
 */
package com.bellanor.iptv.home.homeonline.tvonline.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineActionBarListener;
import com.bellanor.iptv.home.manager.HomeActionBarManager;

public class TVOnlineActionBarManager implements View.OnClickListener {

    /**
     * Must be set through setMode before updateView or a back click, since both switch on it and a
     * null value throws.
     */
    private TVOnlineActionBarEnum mode;
    private TextView rightText;
    private MaterialMenuView backImage;
    private TextView titleView;
    private TVOnlineActionBarListener mTVOnlineActionBarListener;
    private String title;
    public enum TVOnlineActionBarEnum {
        ACTIONBAR_ONLINE_MODE_MAIN
        , ACTIONBAR_ONLINE_MODE_DETAIL
    }

    /**
     * Rebuilds the toolbar at once, even when the mode is unchanged.
     */
    public void setMode(TVOnlineActionBarEnum mode) {
        this.mode = mode;
        updateView();
    }


    @Override
    public void onClick(View view) {
        // Back presses act only in detail mode, where the listener must already be set; in main
        // mode they are ignored.
        if (view.getId() == R.id.action_bar_back) {
            switch (mode) {
                case ACTIONBAR_ONLINE_MODE_DETAIL:
                    mTVOnlineActionBarListener.onClickBack();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reads views from the toolbar's current custom view, so it must run after initToolBar has
     * inflated the detail layout; the right-hand text is hidden and the menu icon is drawn as an
     * arrow.
     */
    private void initView() {
        View actionbarLayout = AppToolbarManager.getInstance().getCustomView();
        backImage = (MaterialMenuView) actionbarLayout.findViewById(R.id.action_bar_back);
        titleView = (TextView) actionbarLayout.findViewById(R.id.title_text);
        rightText = (TextView) actionbarLayout.findViewById(R.id.right_title);
        rightText.setVisibility(View.GONE);
        backImage.setOnClickListener(this);
        backImage.setState(MaterialMenuDrawable.IconState.ARROW);

    }

    public void updateView() {
        switch (mode) {
            case ACTIONBAR_ONLINE_MODE_MAIN:
                HomeActionBarManager.getInstance().setActionBarListener(WiseTVClientApp.getInstance().getMainActivity());
                HomeActionBarManager.getInstance().setActivity(WiseTVClientApp.getInstance().getMainActivity());
                HomeActionBarManager.getInstance().initView();
                HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_ONLINE);
                HomeActionBarManager.getInstance().highLightThirdRadioButton();
                break;
            case ACTIONBAR_ONLINE_MODE_DETAIL:
                // Inflating first gives initView the layout it searches; a null title leaves the
                // layout's own default text.
                AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.tvonline_action_bar);
                initView();
                if (title != null) {
                    titleView.setText(title);
                }
                break;
            default:
                break;

        }
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTVOnlineActionBarListener(TVOnlineActionBarListener mTVOnlineActionBarListener) {
        this.mTVOnlineActionBarListener = mTVOnlineActionBarListener;
    }
}
