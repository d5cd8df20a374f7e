/*
 * Base class for the pages that UserFragmentManager stacks inside UserMainFragment. It forwards
 * visibility changes only while a parent fragment exists, and gives subclasses an empty hook for
 * the action bar's right text.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class UserBaseFragment extends AbstractBaseFragment{
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// The parent is cast to UserMainFragment, so any other parent type throws
		// ClassCastException.
		UserMainFragment parentFragment = (UserMainFragment) getParentFragment();
		if (parentFragment == null)
		{
			return;
		}
		// With no parent the super call is skipped, so subclasses that call super.onHiddenChanged
		// are not told about the change.
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 是否为主Fragment，始终返回true
	 * @return boolean
	 */
	private boolean isMainFragment()
	{	
		return true;
	}
	
	/**
	 * Empty default; subclasses override it to react to the action bar's right text.
	 */
	public void onRightTextClick()
	{
		
	}
	
}
