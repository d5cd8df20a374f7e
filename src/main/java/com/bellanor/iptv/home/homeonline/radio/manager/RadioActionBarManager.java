/*
 * Builds the radio screen's toolbar from the action_bar_radiomain layout, registers itself as
 * click listener on the left menu icon and the right image, and forwards those clicks to a
 * RadioActionBarListener. The current mode decides what a left-icon click means and how updateView
 * styles the bar. Main mode shows the radio channel string and the right image; detail mode shows
 * the stored title and hides the right image. Callers set the mode and the listener before clicks
 * arrive, because onClick uses both without checks.
 */
package com.bellanor.iptv.home.homeonline.radio.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioActionBarListener;

public class RadioActionBarManager implements View.OnClickListener {
    public enum RadioActionBarEnum {
        ACTIONBAR_RADIO_MODE_MAIN,
        ACTIONBAR_RADIO_MODE_DETAIL
    };
    /**
     * Null until setMode is called; updateView and a left-menu click both switch on it, so it must
     * be set before either runs.
     */
    private RadioActionBarEnum mode;
    private TextView titleView;
    private MaterialMenuView leftMenu;
    private ImageView rightImgView;
    private TextView rightTitle;
    private String title;
    private RadioActionBarListener mRadioActionBarListener;

    public RadioActionBarManager() {
        initView();
    }

    public void setMode(RadioActionBarEnum mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the left menu depends on mode: main reports a head click and detail reports a back
        // click, while the right image opens the menu in either mode.
        if (id == R.id.action_bar_menu) {
            switch (mode) {
                case ACTIONBAR_RADIO_MODE_MAIN:
                    mRadioActionBarListener.onClickHead();
                    break;
                case ACTIONBAR_RADIO_MODE_DETAIL:
                    mRadioActionBarListener.onClickBack();
                    break;
            }
        } else if (id == R.id.right_menu_iv) {
            mRadioActionBarListener.onClickOpenMenu();
        }
    }

    private void initView() {
        // Inflates the layout into the main activity's shared toolbar, then looks up every control
        // in the toolbar's custom view; the right title is hidden here in every mode.
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_radiomain);
        View view = AppToolbarManager.getInstance().getCustomView();
        titleView = view.findViewById(R.id.action_bar_title_tv);
        leftMenu = view.findViewById(R.id.action_bar_menu);

        rightImgView = view.findViewById(R.id.right_menu_iv);
        rightTitle = view.findViewById(R.id.right_title);
        rightTitle.setVisibility(View.GONE);
        leftMenu.setOnClickListener(this);
        rightImgView.setOnClickListener(this);
    }

    public void updateView() {
        // Runs initView again so the fields point at the views the toolbar currently holds before
        // styling them; both modes set the left icon to an arrow.
        this.initView();
        switch (mode) {
            case ACTIONBAR_RADIO_MODE_MAIN:
                titleView.setText(WiseTVClientApp.getInstance().getString(R.string.radio_channel));
                leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
                rightImgView.setVisibility(View.VISIBLE);
                break;
            case ACTIONBAR_RADIO_MODE_DETAIL:
                // A null title leaves the title view's text as it is.
                if(null != title) {
                    titleView.setText(title);
                }
                leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
                rightImgView.setVisibility(View.GONE);
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRadioActionBarListener(RadioActionBarListener listener) {
        this.mRadioActionBarListener = listener;
    }
}
