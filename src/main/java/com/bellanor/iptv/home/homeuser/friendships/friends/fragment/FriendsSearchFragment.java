/*
 * Shows the search-result screen: it inflates a layout with a result list view and puts the shared
 * friends toolbar into result mode with its own title, registering itself as the listener. Only
 * the back click is handled, by asking the parent FriendsMainFragment to pop this screen. Other
 * toolbar clicks reach the empty defaults inherited from FriendsBaseFragment.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.friendships.friends.views.ActionBarFriends;

public class FriendsSearchFragment extends FriendsBaseFragment{
	
	Activity mActivity;
	ActionBarFriends actionFriends;
	
	ListView mList ;
	View rootView;

	public static FriendsSearchFragment newInstance(){
		FriendsSearchFragment sf=new FriendsSearchFragment();
		return sf;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friends_search_result, null);
		mActivity = WiseTVClientApp.getInstance().getMainActivity();
		initView();
		initActionBar();
		return rootView;
	}

	public void initView(){
		mList = (ListView) rootView.findViewById(R.id.friend_search_result_list);
	}
	@Override
	public void initActionBar() {
		// Casts the toolbar's custom view without a check, so it relies on the parent having
		// installed the ActionBarFriends toolbar.
		actionFriends = (ActionBarFriends) AppToolbarManager.getInstance().getCustomView();
		actionFriends.setListener(this);
		actionFriends.setTitle("查找结果");
		actionFriends.setMode(ActionBarFriends.FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_RESULT);
	}

	@Override
	public void onClickBack() {
		((FriendsMainFragment)getParentFragment()).onBackPressed();
	}

	
}
