/*
 * Switches the online screen's action bar between a shared home bar and a detail bar that has a
 * back arrow and a title. setMode stores the mode and calls updateView, which either hands the bar
 * to the HomeActionBarManager singleton or inflates the detail layout into the app toolbar and
 * binds its views. Only detail mode forwards back taps to the listener, which must be set before
 * the first tap.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.manager.HomeActionBarManager;

public class IPTVOnlineActionBarManager implements View.OnClickListener {


    /**
     * updateView switches on mode, so calling setMode, which stores the mode first, is what
     * triggers a rebuild.
     */
    public void setMode(IPTVOnlineActionBarEnum mode) {
        this.mode = mode;
        updateView();
    }

    public enum IPTVOnlineActionBarEnum {
        ACTIONBAR_IPTVONLINE_MODE_MAIN,
        ACTIONBAR_IPTVONLINE_MODE_DETAIL
    }

    private MaterialMenuView backImage;
    private TextView titleView;
    private TextView rightText;
    private IPTVOnlineActionBarEnum mode;
    private IPTVOnlineActionBarListener mIPTVOnlineActionBarListener;

    private String title;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.action_bar_back:
                // In main mode a back tap is ignored; the home bar handles its own controls.
                switch (mode) {
                    case ACTIONBAR_IPTVONLINE_MODE_MAIN:
                        break;
                    case ACTIONBAR_IPTVONLINE_MODE_DETAIL:
                        mIPTVOnlineActionBarListener.onClickBack();
                        break;
                }
                break;

            default:
                break;

        }
    }

    /**
     * Only stored; the text appears on the next updateView in detail mode.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setmIPTVOnlineActionBarListener(IPTVOnlineActionBarListener mIPTVOnlineActionBarListener) {
        this.mIPTVOnlineActionBarListener = mIPTVOnlineActionBarListener;
    }

    /**
     * Must run after initToolBar has inflated the detail layout, because the views are looked up
     * in the toolbar's current custom view.
     */
    private void initView() {
        View actionBar = AppToolbarManager.getInstance().getCustomView();
        backImage = (MaterialMenuView) actionBar.findViewById(R.id.action_bar_back);
        titleView = (TextView) actionBar.findViewById(R.id.title_text);
        rightText = (TextView) actionBar.findViewById(R.id.right_title);
        rightText.setVisibility(View.GONE);
        backImage.setOnClickListener(this);
        backImage.setState(MaterialMenuDrawable.IconState.ARROW);
    }

    public void updateView() {

        switch (mode) {
            // Main mode gives the bar back to the home manager, wired to the main activity,
            // rebuilt in online mode with the second radio button highlighted.
            case ACTIONBAR_IPTVONLINE_MODE_MAIN:
                HomeActionBarManager.getInstance().setActionBarListener(WiseTVClientApp.getInstance().getMainActivity());
                HomeActionBarManager.getInstance().setActivity(WiseTVClientApp.getInstance().getMainActivity());
                HomeActionBarManager.getInstance().initView();
                HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_ONLINE);
                HomeActionBarManager.getInstance().highLightSecondRadioButton();
                break;
            case ACTIONBAR_IPTVONLINE_MODE_DETAIL:
                // Inflating again on each call replaces the toolbar's custom view, so initView
                // then binds the new views.
                AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.tvonline_action_bar);
                initView();
                if (title != null) {
                    titleView.setText(title);
                }
                break;
        }
    }
}
