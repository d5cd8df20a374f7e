/*
 * Keeps a LinkedList that mirrors the child-fragment back stack of one UserMainFragment, so the
 * current user-center page can be found and swapped. pushFragment hides the current top, adds the
 * new fragment into user_layout_Content and records it. popFragment drops the last entry, pops the
 * back stack and re-shows whatever is now on top. The list stays in step with the back stack only
 * while every change goes through these two methods.
 */
package com.bellanor.iptv.home.homeuser.user.manager;

import android.os.Build;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.user.ui.UserBaseFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserIconFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserInfoFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserMainFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserNoRegisterLoginFragment;

import java.util.LinkedList;

public class UserFragmentManager
{
	/**
	 * The last element is the fragment on screen; the order matches the order of pushFragment
	 * calls.
	 */
	private LinkedList<UserBaseFragment> mFragmentStack = new LinkedList<>();
	
	private UserMainFragment mUserMainFragment;
	
	public UserFragmentManager(UserMainFragment userMainFragment)
	{
		mUserMainFragment = userMainFragment;
	}
	
	public UserBaseFragment getStackTopFragment()
	{
		int nSize = mFragmentStack.size();
		if (nSize > 0)
		{
			// Returns the last pushed fragment; an empty stack gives null, which callers such as
			// isAtMainFragment treat as no match.
			return mFragmentStack.get(mFragmentStack.size() - 1);
		}
		else
		{
			return null;
		}
	}
	
	public void popFragment()
	{
		try
		{
			// Nothing is popped, not even the list entry, once the host activity is gone or
			// finishing.
			if (mUserMainFragment.getHostActivity() == null || mUserMainFragment.getHostActivity().isFinishing())
			{
				return;
			}
			// isDestroyed exists only from API 17, so older devices rely on the isFinishing check
			// above.
			if(Build.VERSION.SDK_INT >= 17 && mUserMainFragment.getHostActivity().isDestroyed())
			{
				return;
			}
			
			int nSize = mFragmentStack.size();
			
			if(nSize > 0)
			{
				mFragmentStack.remove(mFragmentStack.size()-1);
			}
			
			FragmentManager fragmentManager = mUserMainFragment.getChildFragmentManager();
			
			// Reverses the transaction made in pushFragment for the removed fragment.
			fragmentManager.popBackStack();
			
			
			// Re-shows the fragment that pushFragment hid when the removed one was added.
			if (mFragmentStack.size() > 0)
			{
				FragmentTransaction ft = fragmentManager.beginTransaction();
				
				ft.show(mFragmentStack.get(mFragmentStack.size()-1));
				ft.commitAllowingStateLoss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否回到了用户中心第一页
	 */
	public boolean isAtMainFragment()
	{
		UserBaseFragment userBaseFragment = getStackTopFragment();

		// A null top is not an instance of either class, so an empty stack gives false.
		if (userBaseFragment instanceof UserNoRegisterLoginFragment 
				|| userBaseFragment instanceof UserInfoFragment)
		{
			return true;
		}
		else
			return false;
	}
	
	public void pushFragment(UserBaseFragment fragment)
	{
		// Refuses a fragment already attached or already recorded, so the same instance is never
		// added twice.
		if(fragment.isAdded() || mFragmentStack.contains(fragment))
			return;
		
		FragmentTransaction fragmentTransaction = mUserMainFragment.getChildFragmentManager().beginTransaction();
		
		UserBaseFragment preFragment = getStackTopFragment();
		
		if (preFragment != null)
		{
			
			fragmentTransaction.hide(preFragment);
		}
		
		if (fragment instanceof UserIconFragment)
		{
			// The enter and exit animation ids are both head_in.
			fragmentTransaction.setCustomAnimations(R.anim.head_in,R.anim.head_in);
		}
		
		fragmentTransaction.add(R.id.user_layout_Content, fragment,
								fragment.getClass().getName());
		// The tag and the back-stack name are both the class name, so two pushes of one class
		// share a name.
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.commitAllowingStateLoss();
		mFragmentStack.add(fragment);
	}
	
	/**
	 * 删除Fragment至个人信息首页, 不包括个人信息首页
	 */
	public void popAllExceptMainFragment()
	{
		int nSize = mFragmentStack.size();
		
		if(nSize == 0)
			return;
		else
		{
			// The count is taken once at the start, so popFragment runs that many times even if an
			// early return leaves entries in place.
			for(int i = 0 ; i < nSize ; i++)
			{
				popFragment();
			}
		}
	}
	
	public int getFragmentStackSize()
	{
		if(mFragmentStack != null)
		{
			return mFragmentStack.size();
		}
		return 0;
	}
}
