/*
 * Keeps a list of the guidance fragments shown inside the main guidance fragment's child
 * container, alongside that child FragmentManager's own back stack. pushFragment hides the current
 * top, adds the new fragment with its class name as tag and back-stack name, and appends it to the
 * list. popFragment drops the last entry, pops the back stack and shows the new top. The list is
 * the only place this class reads the visible fragment from, so every push and pop must go through
 * these methods.
 */
package com.bellanor.iptv.home.homeonline.guidance.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceBaseFragment;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceMainFragment;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineTempProgramsFragment;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

public class TvOnlineGuidanceFragmentManager{

	

	/**
	 * Push order is kept: the last element is the visible fragment, and the first is the root that
	 * popFragment will not remove.
	 */
	private LinkedList<TvOnlineGuidanceBaseFragment> mFragmentStack;
	private TvOnlineGuidanceMainFragment mTvOnlineGuidanceMainFragment;
	
	public TvOnlineGuidanceFragmentManager(TvOnlineGuidanceMainFragment mTvOnlineGuidanceMainFragment) {
		mFragmentStack = new LinkedList<TvOnlineGuidanceBaseFragment>();
		this.mTvOnlineGuidanceMainFragment = mTvOnlineGuidanceMainFragment;
	}
	
	public Fragment getStackTopFragment() {
		Fragment f = null;
		if (mFragmentStack.size() > 0) {
			f = mFragmentStack.get(mFragmentStack.size() - 1);
		}
		return f;
	}
	
	/**
	 * With one entry it returns false and changes nothing, so the caller can handle back itself.
	 * With an empty list nothing is removed, but popBackStack still runs and true is returned.
	 */
	public boolean popFragment() {
		boolean ret = true;
		//if stack size == 1, can't remove.
		if (mFragmentStack.size() == 1) {
			return false;
		} else {
			if (mFragmentStack.size() > 0) {
				mFragmentStack.remove(mFragmentStack.size() - 1);
			}
		}
        // get the childFragmentManager
        FragmentManager fm = mTvOnlineGuidanceMainFragment.getChildFragmentManager();
        Fragment current = getStackTopFragment();
        if (current != null) {
            fm.beginTransaction().remove(current);
        }
		fm.popBackStack();

        // Showing the new top undoes the hide that pushFragment applied when this fragment was
        // covered.
        if(mFragmentStack.size()>0){
			fm.beginTransaction().show(mFragmentStack.get(mFragmentStack.size() - 1)).commitAllowingStateLoss();
        }
		return ret;
	}
	
	public void pushFragment(TvOnlineGuidanceBaseFragment f) {
		// An already added fragment is skipped with a log line, so it never gets a second list
		// entry or a second transaction.
		if (f.isAdded()) {
			W4Log.e("pushFragment", f.getClass().getName()	+ "===isAdd");
			return;
		}
		FragmentTransaction ft = mTvOnlineGuidanceMainFragment.getChildFragmentManager().beginTransaction();
		// Hiding rather than removing the previous top keeps its views and state for when it is
		// shown again after a pop.
		Fragment top = getStackTopFragment();
		if (top != null) {
			ft.hide(top);
		}
		ft.add(R.id.online_guidance_layout_content,f,f.getClass().getName());
		ft.addToBackStack(f.getClass().getName());
		ft.commitAllowingStateLoss();
		mFragmentStack.add(f);
	}

	public LinkedList<TvOnlineGuidanceBaseFragment> getmFragmentStack() {
		return mFragmentStack;
	}

	/**
	 * On an empty list this returns a new fragment that is not attached, so callers always get a
	 * non-null value.
	 */
	public TvOnlineGuidanceBaseFragment getCurrentFragment() {
		TvOnlineGuidanceBaseFragment ret = null;
		if (mFragmentStack.size() == 0) {
			ret = new TvOnlineGuidanceBaseFragment();
		} else {
			ret = mFragmentStack.get(mFragmentStack.size() - 1);
		}
		return ret;
	}
	
	/**
	 * An empty list gives a null top, which is not a TVOnlineTempProgramsFragment, so this returns
	 * true.
	 */
	public boolean isAtMainFragment() {
		Fragment f = getStackTopFragment();
		if (f instanceof TVOnlineTempProgramsFragment) {
			return false;
		}
		return true;
	}
}
