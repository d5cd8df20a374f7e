/*
 * Action bar for the attention screens with two modes: main clears the title and hides the app
 * toolbar, and detail shows the toolbar with a back arrow and the stored title. Views are found
 * only once the bar is attached, so setMode must come after attachment. Showing and hiding also
 * act on the app-wide toolbar and on the main activity's top view, not only on this bar.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * The attention action bar
 *
 */
public class AttentionActionBar extends RelativeLayout implements View.OnClickListener {
	public enum AttentionActionBarType {
		// Main attention
		ACTIONBAR_ATTENTION_MODE_MAIN,
		// Detail Fragment.
		ACTIONBAR_ATTENTION_MODE_DETAIL
	}

	/*** Components **/
	// Title
	TextView titleView;

	// Left back image
	MaterialMenuView leftMenu;

	// Functional button
	ImageView moreIcon, followIcon;

	// Now state type
	AttentionActionBarType mode;

	public interface OnAttentionActionBarListener {
		void onClickBack();

		void onClickHead();
	}

	OnAttentionActionBarListener listener;

	String title;

	public AttentionActionBar(Context context) {
		super(context);
	}

	public AttentionActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttentionActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Child views come from the inflated layout, so they are looked up here rather than in the
	 * constructors; until then the view fields are null and setMode would fail.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initView();
	}

	/**
	 * Init the view components ...
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.title_text);
		leftMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
		moreIcon = (ImageView) findViewById(R.id.actionbar_more_btn);
		followIcon = (ImageView) findViewById(R.id.actionbar_follow_btn);

		leftMenu.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		followIcon.setOnClickListener(this);
	}

	/**
	 * Update the view with the current state
	 */
	private void updateView() {
		// A null mode throws here, so setMode must always be given a value.
		switch (mode) {
			case ACTIONBAR_ATTENTION_MODE_MAIN:
				titleView.setText("");
				// The toolbar change is posted to the current thread's looper rather than run at
				// once, so it takes effect after the caller's current work finishes.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						hide();
					}
				});
				break;

			case ACTIONBAR_ATTENTION_MODE_DETAIL:
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						show();
					}
				});

				findViewById(R.id.action_bar_tip_icon).setVisibility(View.GONE);
				if (title != null) {
					titleView.setText(title);
				}
				// Detail mode turns the left menu into a back arrow and hides the more icon; main
				// mode leaves both as they were.
				leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
				moreIcon.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/**
	 * Show the toolbar
	 */
	public void show() {
		AppToolbarManager.getInstance().showToolbar();
		WiseTVClientApp.getInstance().getMainActivity().findViewById(R.id.top_view).setVisibility(VISIBLE);
	}

	/**
	 * Hide the toolbar
	 */
	public void hide() {
		WiseTVClientApp.getInstance().getMainActivity().findViewById(R.id.top_view).setVisibility(GONE);
		AppToolbarManager.getInstance().hideToolbar();
	}

	public void setMode(AttentionActionBarType mode) {
		this.mode = mode;
		updateView();
	}

	/**
	 * Only stores the title; it reaches the view on the next setMode with the detail mode, and a
	 * null title keeps the previous text.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setListener(OnAttentionActionBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		int id = v.getId();
		// In either mode only the left menu reacts, by calling onClickBack; nothing happens at all
		// when no listener is set.
		if (mode == AttentionActionBarType.ACTIONBAR_ATTENTION_MODE_MAIN) {
			if (id == R.id.action_bar_menu) {
				listener.onClickBack();
			} else if (id == R.id.actionbar_more_btn) {

			} else if (id == R.id.actionbar_follow_btn) {

			}
		}
		//Click back
		if (mode == AttentionActionBarType.ACTIONBAR_ATTENTION_MODE_DETAIL) {
			if (id == R.id.action_bar_menu) {
				listener.onClickBack();
			}
		}
	}

}
