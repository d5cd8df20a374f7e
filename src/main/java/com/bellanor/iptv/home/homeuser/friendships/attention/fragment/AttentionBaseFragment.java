/*
 * Gives every AttentionActionBar callback an empty body, so subclasses override only the clicks
 * they handle and the rest do nothing; it also carries the current user's info for subclasses.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.fragment;

import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionBar;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

public class AttentionBaseFragment extends AbstractHomeFragment implements AttentionActionBar.OnAttentionActionBarListener {
	
	/**
	 * Public and unset here; AttentionMainFragment fills it from saved preferences when its view
	 * is created.
	 */
	public UserInfo userMyself ;
	
	@Override
	public void onClickHead() {
	}

	@Override
	public void onClickBack() {
	}

	@Override
	public void onLeftBtnClick() {
	}

	@Override
	public void onRightBtnClick() {
	}

	@Override
	public void onFirstRadioClick() {
	}

	@Override
	public void onSecondRadioClick() {
	}

	@Override
	public void onThirdRadioClick() {
	}
}
