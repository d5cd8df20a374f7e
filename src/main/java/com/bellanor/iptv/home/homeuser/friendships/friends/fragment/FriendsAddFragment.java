/*
 * Shows the find-friends screen: it inflates a layout holding a search view and puts the shared
 * friends toolbar into detail mode with its own title. Toolbar back and search clicks go to the
 * parent FriendsMainFragment, which pops this screen or pushes the search-result screen. Each time
 * the fragment is shown again, it registers itself on the toolbar again.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.friendships.friends.views.ActionBarFriends;

public class FriendsAddFragment extends FriendsBaseFragment {
	
	Activity mActivity;
	ActionBarFriends actionFriends;
	
	SearchView mSearchView;
	View rootView;

	public static FriendsAddFragment newInstance(){
		FriendsAddFragment sf=new FriendsAddFragment();
		return sf;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friends_add, null);
		mActivity = WiseTVClientApp.getInstance().getMainActivity();
		initView();
		initActionBar();
		return rootView;
	}

	public void initView(){
		mSearchView  = (SearchView) rootView.findViewById(R.id.friends_search_view);
	}
	@Override
	public void initActionBar() {
		// Expects the toolbar's custom view to be an ActionBarFriends, as installed by the parent;
		// any other view makes this cast throw.
		actionFriends = (ActionBarFriends) AppToolbarManager.getInstance().getCustomView();
		actionFriends.setListener(this);
		actionFriends.setTitle("查找好友");
		actionFriends.setMode(ActionBarFriends.FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_DETAIL);
	}

	@Override
	public void onClickBack() {
		((FriendsMainFragment)getParentFragment()).onBackPressed();
	}

	
	@Override
	public void onClickSearch() {
		((FriendsMainFragment)getParentFragment()).showSearchFragment();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The toolbar is shared with the sibling screens, so it has to be pointed back at this
		// fragment whenever it becomes visible.
		if(!hidden){
			initActionBar();
		}
	}
}
