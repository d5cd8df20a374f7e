/*
 * Manages a single shared custom action bar with a title and a left arrow icon, and forwards
 * clicks on either view to one registered listener. initView builds the toolbar from a layout
 * through AppToolbarManager, looks up both views and makes this object their click handler.
 * initView has to run before setTitle, because the title view is only found there. The listener
 * can be set at any time; clicks that come in while it is null are ignored.
 */
package com.bellanor.iptv.home.homerecommend.category.manager;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

public class CategoryActionBarManager implements View.OnClickListener {

    /**
     * Created lazily on the first getInstance call and reused afterwards, so every caller shares
     * the same views and listener.
     */
    private static CategoryActionBarManager instance;
    private TextView titleView;
    private String title;

    private MaterialMenuView leftMenu;

    public interface CategoryActionBarListener {
        void onClickLeftMenu();

        void onClickTitle();
    }

    private CategoryActionBarListener mCategoryActionBarListener;

    private CategoryActionBarManager() {
    }

    public static CategoryActionBarManager getInstance() {
        if (null == instance) {
            instance = new CategoryActionBarManager();
        }
        return instance;
    }

    /**
     * Builds the toolbar on the app's main activity; each call finds the views again from the new
     * custom view and replaces the old references.
     */
    public void initView() {
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_vod_detail);
        View customView = AppToolbarManager.getInstance().getCustomView();
        titleView = (TextView) customView.findViewById(R.id.action_bar_title_vod);
        leftMenu = (MaterialMenuView) customView.findViewById(R.id.action_bar_left_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Does the same as the no-argument version, but on the activity passed in instead of the main
     * activity.
     */
    public void initView(AppCompatActivity activity) {
        AppToolbarManager.getInstance().initToolBar(activity, R.layout.action_bar_vod_detail);
        View customView = AppToolbarManager.getInstance().getCustomView();
        titleView = (TextView) customView.findViewById(R.id.action_bar_title_vod);
        leftMenu = (MaterialMenuView) customView.findViewById(R.id.action_bar_left_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both views, so the view id decides which listener method runs; clicks
        // from any other id do nothing.
        switch (v.getId()) {
            case R.id.action_bar_left_menu:
                if (mCategoryActionBarListener != null)
                    mCategoryActionBarListener.onClickLeftMenu();
                break;
            case R.id.action_bar_title_vod:
                if (mCategoryActionBarListener != null)
                    mCategoryActionBarListener.onClickTitle();
                break;
        }
    }

    /**
     * Needs initView to have run first, since titleView is null until then.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(this.title);
    }

    public void setCategoryActionBarListener(CategoryActionBarListener categoryActionBarListener) {
        this.mCategoryActionBarListener = categoryActionBarListener;
    }
}
