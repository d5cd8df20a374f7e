/*
 * Keeps its own list-based stack of child fragments shown in LiveHomeFragment's container,
 * alongside the child FragmentManager back stack. pushFragment replaces the current top with the
 * new fragment in one transaction and appends it to the list. popFragment drops the list's top and
 * pops the back stack. Callers use getStackTopFragment to tell which screen is active, and the
 * start screen counts as the main one.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;
import java.util.List;

public class LiveFragmentManager {
	/**
	 * The last element is the top. Pushes append and pops remove from the end, so the list keeps
	 * push order.
	 */
	private List<Fragment> mFragmentStack = new LinkedList<Fragment>();
	private LiveHomeFragment mLiveHomeFragment;
	
	public LiveFragmentManager(LiveHomeFragment liveFragment){
		mLiveHomeFragment = liveFragment;
	}
	
	public Fragment getStackTopFragment() {
		if(mFragmentStack.size() > 0)
			return mFragmentStack.get(mFragmentStack.size() - 1);
		return null;
	}
	
	public void popFragment() {
		// On an empty list nothing is removed, but the FragmentManager back stack is still popped
		// below.
		if(mFragmentStack.size() > 0)
			mFragmentStack.remove(mFragmentStack.size() - 1);
		FragmentManager fm = mLiveHomeFragment.getChildFragmentManager();
		
		fm.popBackStack();
		if(mFragmentStack.size() > 0) {
			FragmentTransaction ft = fm.beginTransaction();
			Fragment f = mFragmentStack.get(mFragmentStack.size() - 1);
			ft.show(f);
		}
	}
	
	public boolean isAtMainFragment(){
		// Answers false on an empty stack, since null is not an instance of anything.
		if(getStackTopFragment() instanceof LiveStartFragment){
			return true ;
		}else{
			return false;
		}
		
	}
	
	public void pushFragment(Fragment f){
		// A fragment that is already added is only logged. It is neither added again nor appended
		// to the list a second time.
		if(f.isAdded()){
			W4Log.e("pushFragment", f.getClass().getName() + "===isAdd");
			return ;
		}
		FragmentTransaction ft = mLiveHomeFragment.getChildFragmentManager().beginTransaction();
		Fragment lastFragment = getStackTopFragment();
		// The old top is removed rather than hidden, so its view is torn down when the new one
		// appears.
		if(lastFragment != null)
			ft.remove(lastFragment);
		// The tag and the back stack name are both the class name, so two instances of one class
		// share a tag.
		ft.add(R.id.fragment_first_scene_live_home_fragment_container, f, f.getClass().getName());
		ft.addToBackStack(f.getClass().getName());
		// commitAllowingStateLoss lets the push run even after the host's state is saved, where a
		// plain commit would throw.
		ft.commitAllowingStateLoss();
		mFragmentStack.add(f);
	}
}
