/*
 * A RelativeLayout that serves as the wallet toolbar: it finds its title, left menu icon and right
 * text views by id and redraws them for the current mode. setMode stores a mode and refreshes the
 * views, and clicks on the icon or text reach an OnMoneyActionBarListener only as the mode allows.
 * The view lookups need title_text, action_bar_menu and right_menu_iv among its children, and they
 * run both on attach and on each mode change.
 */
package com.bellanor.iptv.home.homeuser.money.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

public class WalletActionBarManager extends RelativeLayout implements View.OnClickListener
{
	// ＵＩ部分
	MaterialMenuView leftMenu;
	TextView titleView;

	TextView rightView;


	MoneyMainActionBarEnum mode;
	OnMoneyActionBarListener listener;

	/**
	 * This looks the children up again and re-registers this view as their click listener, so
	 * repeated calls are harmless.
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.title_text);
		leftMenu = (MaterialMenuView)findViewById(R.id.action_bar_menu);
		rightView = (TextView)findViewById(R.id.right_menu_iv);
		leftMenu.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	private void updateView() {

		// The lookup runs here as well so that setMode works even when it is called before the
		// view is attached.
		initView();

		switch (mode) {
			// Only default mode shows the right text, labelled with the detail string, which makes
			// detail reachable only from the main wallet screen.
			case ACTIONBAR_WALLET_MODE_DEFAULT:
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.my_own_money));
				leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
				setRightText(WiseTVClientApp.getInstance().getString(R.string.text_detail));
				rightView.setVisibility(View.VISIBLE);
				break;
			case ACTIONBAR_WALLET_MODE_DETAIL:
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.text_detail));
				leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
				// Hiding the right text in the sub-screens keeps it from receiving clicks there.
				rightView.setVisibility(View.GONE);
				break;
			case ACTIONBAR_WALLET_MODE_CHARGE_DIAMOND:
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.diamond_charge));
				leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
				rightView.setVisibility(View.GONE);
				break;
			case ACTIONBAR_WALLET_MODE_CHARGE_SCORE:
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.text_charge_score));
				leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
				rightView.setVisibility(View.GONE);
				break;

			default:
				break;

		}
	}

	/**
	 * Each call redraws the toolbar right away from the new mode.
	 */
	public void setMode(MoneyMainActionBarEnum mode){
		this.mode = mode;
		updateView();
	}


	/**
	 * rightView must already have been looked up, which happens on attach or on setMode.
	 */
	public void setRightText(String  text){
		rightView.setText(text);
	}

	public void setListener(OnMoneyActionBarListener listener) {
		this.listener = listener;
	}



	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initView();
	}

	public WalletActionBarManager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WalletActionBarManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WalletActionBarManager(Context context) {
		super(context);
	}

	/**
	 * Receives the toolbar clicks that onClick passes on for the current mode.
	 */
	public interface OnMoneyActionBarListener {
		void onClickBack();
		void onClickDetail();
	}

	@Override
	public void onClick(View view) {
		// Without a listener, every click is ignored.
		if (listener == null) {
			return;
		}

		int id = view.getId();

		// In default mode, the icon means back and the right text opens detail.
		if (mode == MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_DEFAULT) {
			if (id == R.id.action_bar_menu){
				// 回退
				listener.onClickBack();
			} else if (id == R.id.right_menu_iv) {
				// 查看明细
				listener.onClickDetail();
			}
		} else if (mode == MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_DETAIL
				|| mode == MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_CHARGE_DIAMOND
				|| mode ==MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_CHARGE_SCORE
		) {
			// In the three sub-screen modes, only the icon responds, always as back.
			if(id == R.id.action_bar_menu) {
				listener.onClickBack();
			}
		}
	}

	/**
	 * Each value selects a title and whether the right text is shown, in updateView.
	 */
	public enum MoneyMainActionBarEnum {
		ACTIONBAR_WALLET_MODE_DEFAULT,
		ACTIONBAR_WALLET_MODE_DETAIL,
		ACTIONBAR_WALLET_MODE_CHARGE_DIAMOND,
		ACTIONBAR_WALLET_MODE_CHARGE_SCORE,
	}
}
