/*
 * Shows an action bar with a title, a left menu icon and a right icon, styled and wired according
 * to one of three modes. When inflation finishes, the child views are looked up and both icons
 * send their clicks to this view. setMode stores the mode and restyles at once, while setTitle
 * only stores text, so a custom title shows only if it is set before the next setMode. onClick
 * forwards taps to the registered listener, and the mode and the tapped view together decide which
 * listener method runs.
 */
package com.bellanor.iptv.home.homefind.entertainment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.entertainment.listener.OnEntertainmentActionBarListener;

/**
 * Holds no state of its own beyond the current mode, the optional title and the listener; all
 * visual changes go through updateView.
 */
public class ActionBarEntertainment extends RelativeLayout implements View.OnClickListener {
	TextView titleView;
	MaterialMenuView leftMenu;
	/**
	 * Stays null until the first setMode; while it is null, onClick matches no branch and does
	 * nothing.
	 */
	EntertainmentMainActionBarEnum mode;
	ImageView right_menu_iv;

	/**
	 * DEFAULT always shows the fixed activities title with the right icon hidden; DETAIL shows the
	 * stored title with the right icon hidden; SHARE_WEB shows the stored title with the right
	 * icon visible.
	 */
	public static enum EntertainmentMainActionBarEnum {
		ACTIONBAR_ENTERTAINMENT_MODE_DEFAULT,
		ACTIONBAR_ENTERTAINMENT_MODE_DETAIL,
		ACTIONBAR_ENTERTAINMENT_MODE_SHARE_WEB;
	};

	OnEntertainmentActionBarListener listener;

	public ActionBarEntertainment(Context context) {
		super(context);
	}

	public ActionBarEntertainment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionBarEntertainment(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The child views are looked up once the layout is inflated, so setMode may come before the
	 * view is attached (as on a start with a link).
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * The three ids must exist in the inflated layout, because updateView and onClick use these
	 * fields without null checks.
	 */
	public void initView() {
		titleView = (TextView) findViewById(R.id.title_text);
		leftMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
		right_menu_iv = (ImageView) findViewById(R.id.right_menu_iv);
		leftMenu.setOnClickListener(this);
		right_menu_iv.setOnClickListener(this);
	}

	/**
	 * Read only in DETAIL and SHARE_WEB; when null those modes fall back to the same
	 * exciting_activities string that DEFAULT uses.
	 */
	String title;

	/**
	 * Every branch sets the arrow icon, the action bar background and white title and icon colors,
	 * so the modes differ only in title source and right icon visibility; a null mode throws
	 * NullPointerException at the switch.
	 */
	private void updateView() {
		switch (mode) {
		case ACTIONBAR_ENTERTAINMENT_MODE_DEFAULT:
			titleView.setText(WiseTVClientApp.getInstance().getString(R.string.exciting_activities));
			leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);//替换菜单按钮
			setBackgroundColor(ContextCompat.getColor(getContext(),R.color.home_actionbar_color));
			titleView.setTextColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			leftMenu.setColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			right_menu_iv.setVisibility(GONE);
			break;
		case ACTIONBAR_ENTERTAINMENT_MODE_DETAIL:
			// Example: setTitle("News") then setMode(DETAIL) shows "News"; with no title ever set
			// it shows the exciting_activities string.
			if (title != null)
			titleView.setText(title);
			else
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.exciting_activities));
			leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);//替换菜单按钮
			setBackgroundColor(ContextCompat.getColor(getContext(),R.color.home_actionbar_color));
			titleView.setTextColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			leftMenu.setColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			right_menu_iv.setVisibility(GONE);
			break;
		case ACTIONBAR_ENTERTAINMENT_MODE_SHARE_WEB:
			if (title != null)
				titleView.setText(title);
			else
				titleView.setText(WiseTVClientApp.getInstance().getString(R.string.exciting_activities));
			leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);//替换菜单按钮
			setBackgroundColor(ContextCompat.getColor(getContext(),R.color.home_actionbar_color));
			titleView.setTextColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			leftMenu.setColor(ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white));
			right_menu_iv.setVisibility(VISIBLE);
			break;
		}
	}

	/**
	 * The only method that calls updateView, so it is also the way to refresh the view after
	 * setTitle.
	 */
	public void setMode(EntertainmentMainActionBarEnum mode) {
		this.mode = mode;
		updateView();
	}

	/**
	 * Does not redraw: calling setMode(DETAIL) and then setTitle("A") keeps the old text until
	 * setMode is called again.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setListener(OnEntertainmentActionBarListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener set, every tap is dropped.
	 */
	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}

		int id = v.getId();

		// The left menu always means back; the right icon opens the menu in DEFAULT, triggers
		// onClickRight in SHARE_WEB and is ignored in DETAIL.
		if (mode == EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DEFAULT) {
			if (id == R.id.action_bar_menu) {
				listener.onClickBack();
			} else if (id == R.id.right_menu_iv) {
				listener.onClickOpenMenu();
			}
		} else if (mode == EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DETAIL) {
			if (id == R.id.action_bar_menu) {
				listener.onClickBack();
			}
		} else if (mode == EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_SHARE_WEB) {
			if (id == R.id.action_bar_menu) {
				listener.onClickBack();
			} else if (id == R.id.right_menu_iv) {
				listener.onClickRight();
			}
		}
	}
}
