/*
 * Installs the tag-list action bar layout into the application toolbar of the main activity as
 * soon as an instance is built. It then keeps that layout's title text and its menu view, which is
 * shown as a back arrow. Taps on the arrow go to an optional listener. The main activity must be
 * available when the constructor runs.
 */
package com.bellanor.iptv.home.homefind.headline.view;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

public class HeadlineTagListActionBarManager implements View.OnClickListener {

    private ActionBarListener listener;
    private TextView titleView;
    private MaterialMenuView leftMenu;
    private String title;

    public HeadlineTagListActionBarManager() {
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_menu) {
            // The listener is optional here, so a tap before setListener does nothing.
            if (listener != null) {
                listener.onClickBack();
            }
        }
    }

    private void initView() {
        // initToolBar has to run before getCustomView so that the custom view is the layout just
        // installed.
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(),
                R.layout.action_bar_display_headline_by_tag);

        View parent = AppToolbarManager.getInstance().getCustomView();
        titleView = parent.findViewById(R.id.title_text);
        leftMenu = parent.findViewById(R.id.action_bar_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
    }

    public void setTitle(String title){
        this.title = title;
        // The text is shown only if the title view was found in the layout; the value is stored
        // either way.
        if(titleView != null){
            titleView.setText(title);
        }
    }
    /**
     * ActionBar的监听器
     */
    public interface ActionBarListener {
        /**
         * 点击返回
         */
        void onClickBack();
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }
}
