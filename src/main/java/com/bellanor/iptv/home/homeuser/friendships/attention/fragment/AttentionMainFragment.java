/*
 * Hosts a small stack of attention screens through AttentionFragmentsManager, pushing a detail
 * fragment first and, on request, a follows-or-fans list fragment above it. Its own arguments are
 * forwarded to the detail fragment, and the user id and entry type are kept to build the list
 * fragment's arguments. Back presses pop the list fragment when it is on top; otherwise they
 * restore the shared toolbar and leave.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.friendships.attention.manager.AttentionFragmentsManager;
import com.bellanor.iptv.utils.PreferencesUtils;

public class AttentionMainFragment extends AttentionBaseFragment {
	View mRootView;
	AttentionFragmentsManager fragmentManager;
	
	Activity mActivity;
	AttentionDetailFragment  detailFragment;
	
	AttentionFunsFragment funsFragment;

	String userId;

	String mEntryType;
	
	
	public static AttentionMainFragment newInstance() {
		AttentionMainFragment  fragment =  new AttentionMainFragment();
		fragment.setChangeMode(1);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.attention_main_fragment, null);
		
		// The manager must exist before initActionBar, which asks it for the top fragment.
		fragmentManager = new AttentionFragmentsManager(this);
		mActivity = WiseTVClientApp.getInstance().getMainActivity();
		
		initActionBar();
		initView();
		Bundle bundle = getArguments();
		
		if(bundle != null) {
			// initView has already pushed detailFragment, so its arguments are set only after the
			// push; with no arguments the screen backs out at once.
			detailFragment.setArguments(bundle);
			userId = bundle.getString("attemtion_user_id");
			mEntryType = bundle.getString("attention_entry_type");
		} else {
			onBackPressed();
		}
		
		userMyself = PreferencesUtils.getUserInfo(mActivity);
		
		return mRootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void initActionBar() {
		AppToolbarManager.getInstance().initToolBar((HomeActivity)mActivity, R.layout.action_bar_attention,R.color.home_actionbar_color);
		// The toolbar is rebuilt with the attention layout first, then the top child sets its own
		// title and listener on it; instanceof also skips a null top.
		if(fragmentManager.getStackTopFragment()instanceof AttentionBaseFragment){
			fragmentManager.getStackTopFragment().initActionBar();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		// The toolbar is shared, so it is set up again each time this fragment becomes visible.
		if(!hidden){
			initActionBar();
		}
	}
	
	
	public void initView(){
		detailFragment = AttentionDetailFragment.getInstance();
		funsFragment = AttentionFunsFragment.newInstance();
		fragmentManager.pushFragment(detailFragment);
	}
	
	public void showFunsFragment(String type){
		Bundle bundle = new Bundle();
		bundle.putString("attemtion_user_id", userId);
		bundle.putString("attention-type", type);
		bundle.putString("attention_entry_type", mEntryType);
		// The same list fragment instance is reused, and its arguments are replaced before each
		// push so its type and user match this request.
		funsFragment.setArguments(bundle);
		fragmentManager.pushFragment(funsFragment);
	}
	
	public AttentionFragmentsManager getAttentionFragmentManager(){
		return fragmentManager;
	}
	
	@Override
	public boolean onBackPressed(){
		onCheckBackPressed();
		// Always reports the press as handled, whatever onCheckBackPressed returns.
		return true;
	}
	
	public boolean onCheckBackPressed(){
		// Returns true only when there is no manager yet; every other path returns false.
		if(fragmentManager == null){
			return true;
		}
		AttentionBaseFragment fragment = fragmentManager.getStackTopFragment();
		// A list fragment on top is popped, revealing the detail; with the detail on top the
		// toolbar is restored and the inherited back handling runs.
		if(fragment instanceof AttentionFunsFragment){
			fragmentManager.popFragment();
			return false;
		}else{
			showActionBar();
			if(fragment instanceof AttentionDetailFragment){
				super.onBackPressed();
			}
		}
		return false;
	}
	private void showActionBar(){
		 // Posting runs the toolbar restore after the current message finishes, on the looper of
		 // the calling thread.
		 new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
				AppToolbarManager.getInstance().showToolbar();
			}
		});
	}
	
	@Override
	public void onClickBack() {
		onBackPressed();
	}
	

	public void onDataChanged(){
		Bundle bundle = getArguments();
		initActionBar();
		if(bundle == null || detailFragment == null){
			onBackPressed();
		} else {
			// Merges into the detail fragment's existing arguments, which exist only if
			// onCreateView set them, then lets the detail fragment reload.
			detailFragment.getArguments().putAll(bundle);
			userId = bundle.getString("attemtion_user_id");
			mEntryType = bundle.getString("attention_entry_type");
			detailFragment.onDataChanged();
		}
		// With no detail fragment, a fresh stack is built after backing out.
		if(detailFragment == null){
			initView();
		}
	}
}
