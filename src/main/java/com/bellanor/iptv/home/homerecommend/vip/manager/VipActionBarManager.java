/*
 * Drives the shared app toolbar for VIP screens through one lazily created instance. initView
 * loads the vod detail action bar layout into the main activity's toolbar and finds the title and
 * back arrow. Clicks on both go through onClick to the single VodActionBarListener set last.
 * initView has to run before setTitle, because the title view is only found there.
 */
package com.bellanor.iptv.home.homerecommend.vip.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;

public class VipActionBarManager implements View.OnClickListener {
    /**
     * Created on the first getInstance call and held in a static field. The view fields point to
     * whichever toolbar initView loaded last.
     */
    private static VipActionBarManager instance;
    private MaterialMenuView leftMenu;
    private TextView titleView;
    private VodActionBarListener mVodActionBarListener;
    private String title;

    private VipActionBarManager() {

    }

    public static VipActionBarManager getInstance() {
        if (instance == null) {
            instance = new VipActionBarManager();
        }

        return instance;
    }

    public void initView() {
        AppToolbarManager toolbarManager = AppToolbarManager.getInstance();
        toolbarManager.initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_vod_detail);
        View view = toolbarManager.getCustomView();
        titleView = (TextView) view.findViewById(R.id.action_bar_title_vod);
        leftMenu = (MaterialMenuView) view.findViewById(R.id.action_bar_left_menu);
        // The left menu shows the arrow icon, and its clicks go to onClickLeftMenu.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);

        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        int id = v.getId();
        if (id == R.id.action_bar_left_menu) {
            if (mVodActionBarListener != null) {
                mVodActionBarListener.onClickLeftMenu();
            }

        } else if (id == R.id.action_bar_title_vod) {
            if (mVodActionBarListener != null) {
                mVodActionBarListener.onClickTitle();
            }
        }
    }

    public void setTitle(String tittle) {
        this.title = tittle;
        titleView.setText(tittle);
    }

    /**
     * Replaces any earlier listener, so only the handler from the latest call receives clicks.
     */
    public void setVodActionBarListener(VodActionBarListener vodActionBarListener) {
        this.mVodActionBarListener = vodActionBarListener;
    }

}
