/*
 * Builds the guidance screen's custom toolbar as soon as an instance is constructed and routes
 * taps on its arrow icon to a listener. The constructor inflates the layout into the main
 * activity's toolbar, binds the title and menu views and registers this object as the menu's click
 * handler. setActionBarListener has to be called before the first tap, because onClick forwards
 * back taps straight to that listener.
 */
package com.bellanor.iptv.home.homeonline.guidance.manager;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.guidance.listener.ActionBarListener;

public class TvOnlineGuidanceActionBarManager implements View.OnClickListener {

	private MaterialMenuView leftMenu;
	private TextView titleView;
	private ActionBarListener mActionBarListener;


	public TvOnlineGuidanceActionBarManager(String title) {
		initView(title);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){

			case R.id.action_bar_menu:
				mActionBarListener.onClickBack();
				break;

			default:
				break;
		}
	}

	private void initView(String title) {

		//自定义
		AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(),R.layout.action_bar_tv_online_guidance);
		View actionBar = AppToolbarManager.getInstance().getCustomView() ;
		titleView = (TextView) actionBar.findViewById(R.id.title_text);
		leftMenu = (MaterialMenuView) actionBar.findViewById(R.id.action_bar_menu);

		leftMenu.setOnClickListener(this);

		// The menu view is forced into its arrow shape so it reads as a back button.
		leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);

		// A null title leaves whatever text the layout itself supplies.
		if(title!=null){
			titleView.setText(title);
		}

	}

	public void setActionBarListener(ActionBarListener mActionBarListener) {
		this.mActionBarListener = mActionBarListener;
	}
}
