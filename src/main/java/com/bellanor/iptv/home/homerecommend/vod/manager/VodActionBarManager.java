/*
 * Holds one shared instance that inflates the VOD toolbar layout, keeps its title view and menu
 * button, and forwards taps on either one to the listener that was set last. initView must run
 * before setTitle, because initView looks up the title view that setTitle writes to. Calling
 * initView again inflates the toolbar again and rebinds both views.
 */
package com.bellanor.iptv.home.homerecommend.vod.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;

public class VodActionBarManager implements View.OnClickListener{
    private static VodActionBarManager instance = null;
    private MaterialMenuView leftMenu;
    private TextView titleView;
    private String title;
    private VodActionBarListener mVodActionBarListener;
    private VodActionBarManager(){}
    /**
     * Created lazily on the first call; later calls return the same instance, so every caller
     * shares the same listener and views.
     */
    public static VodActionBarManager getInstance(){
        if(instance == null){
            instance = new VodActionBarManager();
        }
        return instance;
    }
    public void initView(){
        //初始化Toolbar
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_vod_detail);
        View customView = AppToolbarManager.getInstance().getCustomView();
        titleView = (TextView) customView.findViewById(R.id.action_bar_title_vod);

        leftMenu = (MaterialMenuView) customView.findViewById(R.id.action_bar_left_menu);
        // The menu button is put in its arrow icon state each time the view is initialised.
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; if no listener is set, taps on either view are ignored.
        switch (view.getId()){
            case R.id.action_bar_left_menu:
                if(mVodActionBarListener != null){
                    mVodActionBarListener.onClickLeftMenu();
                }
                break;
            case R.id.action_bar_title_vod:
                if(mVodActionBarListener != null){
                    mVodActionBarListener.onClickTitle();
                }
        }
    }
    public void setTitle(String title){
        this.title = title;
        this.titleView.setText(title);
    }
    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setVodActionBarListener(VodActionBarListener iVodActionBarListener){
        this.mVodActionBarListener = iVodActionBarListener;
    }
}
