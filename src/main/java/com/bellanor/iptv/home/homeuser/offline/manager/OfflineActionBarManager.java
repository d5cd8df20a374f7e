/*
 * Builds the offline screen's custom toolbar and turns its clicks into OfflineActionBarListener
 * calls. The constructor and updateView both inflate the toolbar layout and rebind the title, menu
 * icon and edit button; updateView then applies the current mode. A menu click maps to back or
 * head depending on the mode. An edit click flips the static STATE between normal and edit,
 * relabels the button and reports the new state. setMode and setOfflineActionBarListener must be
 * called before the first click or edit toggle.
 */
package com.bellanor.iptv.home.homeuser.offline.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.offline.listener.OfflineActionBarListener;

public class OfflineActionBarManager implements View.OnClickListener {
    private MaterialMenuView leftMenu;
    private TextView titleView, editTv;
    private OfflineActionBarEnum mode;
    private String title;
    /**
     * Static, so the edit state outlives any one manager and each toolbar re-inflation; initView
     * reads it to restore the finish label.
     */
    public static int STATE;
    public static final int NORMAL_STATE = 0;
    public static final int EDIT_STATE = 1;

    private OfflineActionBarListener mOfflineActionBarListener;

    public OfflineActionBarManager() {
        initView();
    }

    public enum OfflineActionBarEnum {
        ACTIONBAR_OFFLINE_MODE_MAIN,
        ACTIONBAR_OFFLINE_MODE_DETAIL,
    }

    public void setMode(OfflineActionBarEnum mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_bar_menu) {
            switch (mode) {
                case ACTIONBAR_OFFLINE_MODE_DETAIL:
                    mOfflineActionBarListener.onClickBack();
                    break;
                case ACTIONBAR_OFFLINE_MODE_MAIN:
                    mOfflineActionBarListener.onClickHead();
                    break;
            }
        } else if (id == R.id.edit_text) {
            // A STATE value other than the two constants makes the edit click do nothing.
            switch (STATE) {
                case NORMAL_STATE:
                    changeEditState(EDIT_STATE);
                    break;
                case EDIT_STATE:
                    changeEditState(NORMAL_STATE);
                    break;
            }
        }
    }

    /**
     * Callers may also use this to force a state; STATE is stored and the listener told even for a
     * value matching neither constant, in which case the label keeps its old text.
     */
    public void changeEditState(int state) {
        switch (state) {
            case NORMAL_STATE:
                editTv.setText(WiseTVClientApp.getInstance().getString(R.string.edit));
                break;
            case EDIT_STATE:
                editTv.setText(WiseTVClientApp.getInstance().getString(R.string.finish));
                break;
        }
        STATE = state;
        mOfflineActionBarListener.onClickEditTv(state);
    }

    private void initView() {
        // Each call inflates a fresh toolbar, so the views and listeners bound by an earlier call
        // are replaced by these.
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_display_offline);
        View actionBar = AppToolbarManager.getInstance().getCustomView();
        titleView = actionBar.findViewById(R.id.title_text);
        leftMenu = actionBar.findViewById(R.id.action_bar_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        editTv = actionBar.findViewById(R.id.edit_text);
        if (STATE == EDIT_STATE)
            editTv.setText(WiseTVClientApp.getInstance().getString(R.string.finish));
        editTv.setTag(NORMAL_STATE);
        leftMenu.setOnClickListener(this);
        editTv.setOnClickListener(this);
    }

    public void updateView() {
        initView();
        // Detail mode keeps the layout's title when none was set, and leaves the edit button's
        // visibility as the layout gives it.
        switch (mode) {
            case ACTIONBAR_OFFLINE_MODE_MAIN:
                titleView.setText(WiseTVClientApp.getInstance().getString(R.string.offline));
                editTv.setVisibility(View.VISIBLE);
                break;
            case ACTIONBAR_OFFLINE_MODE_DETAIL:
                if (title != null)
                    titleView.setText(title);
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfflineActionBarListener(OfflineActionBarListener mOfflineActionBarListener) {
        this.mOfflineActionBarListener = mOfflineActionBarListener;
    }
}
