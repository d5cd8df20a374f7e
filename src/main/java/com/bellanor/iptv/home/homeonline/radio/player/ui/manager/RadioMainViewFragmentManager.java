/*
 * Shows one fragment at a time in radio_main_programs_layout of a HomeActivity:
 * changeFragmentByRelease removes the fragment it last added, through releaseFragment, then adds
 * the new one and keeps it in currentFragment for the next swap. Both methods do nothing once the
 * activity is finishing or, from API 17, destroyed.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui.manager;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;

/**
 * 这个类主要用于统一管理Fragment
 */
public class RadioMainViewFragmentManager {
	HomeActivity mActivity;
	/**
	 * Fragment last added by changeFragmentByRelease; null until the first call.
	 */
	Fragment currentFragment = null;

	/**
	 * 构造函数
	 * 
	 */
	public RadioMainViewFragmentManager(HomeActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * 释放当前的Fragment，并显示新的Fragment
	 */
	public void changeFragmentByRelease(Fragment newFragGroup) {
        if (mActivity.isFinishing()){
            return;
		}else{
			int sdk = Build.VERSION.SDK_INT;
			if(sdk >= 17){
				if(mActivity.isDestroyed()){
					return;
				}
			}
		}
        FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Passing the instance already shown changes nothing, so it is neither removed nor added
		// again.
		if(currentFragment != null && currentFragment == newFragGroup){
			return;
		}
		// The old fragment is removed in a transaction separate from the add below; on the first
		// call it is null and nothing is removed.
		releaseFragment(currentFragment);
		currentFragment = newFragGroup;
		transaction.add(R.id.radio_main_programs_layout, newFragGroup, newFragGroup.getClass().getName());
		transaction.commitAllowingStateLoss();

	}
	
	public void releaseFragment(Fragment currentFragGroup){
		FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		try {
			if (currentFragGroup != null) {
				if (mActivity.isFinishing()){
                    return;
				}else{
					int sdk = Build.VERSION.SDK_INT;
					if(sdk >= 17){
						if(mActivity.isDestroyed()){
							return;
						}
					}
				}
				transaction.remove(currentFragGroup);
				transaction.commitAllowingStateLoss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	
}
