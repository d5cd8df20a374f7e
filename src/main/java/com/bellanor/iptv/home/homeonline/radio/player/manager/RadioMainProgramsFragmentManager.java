/*
 * Swaps the fragment shown in one HomeActivity container for the program list. Each change first
 * removes the last added fragment in its own transaction, then adds the new fragment tagged with
 * its class name and records it as current. Nothing happens once the activity is finishing or
 * destroyed, and commits allow state loss.
 */
package com.bellanor.iptv.home.homeonline.radio.player.manager;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.home.activity.HomeActivity;

/**
 * fragment切换管理器
 */
public class RadioMainProgramsFragmentManager {
	/**
	 * Updated only by changeFragmentByRelease within this class; releaseFragment leaves it
	 * pointing at whatever it removed.
	 */
	Fragment currentFragment = null;
	HomeActivity mActivity;

	public RadioMainProgramsFragmentManager(HomeActivity activity){
		mActivity = activity;
	}

	/**
	 * 切换Fragment时，显示下一个Fragment，
	 * 并释放当前Fragment，
	 * Activity.isDestroyed()仅在API>=17时检查
	 *
	 * @param fragment 下一个要Add的Fragment
	 */
	public void changeFragmentByRelease(Fragment fragment, int container_id) {

        FragmentTransaction ft;

		// isDestroyed needs API 17, so older devices rely on the isFinishing check alone.
		if(mActivity.isFinishing()){
			return;
		}

		if (Build.VERSION.SDK_INT >= 17) {
			if(mActivity.isDestroyed()){
				return;
			}
		}

        ft = mActivity.getSupportFragmentManager().beginTransaction();

        // Re-adding the current instance is skipped entirely, and the transaction begun just above
        // is left uncommitted.
        if (currentFragment!=null&&currentFragment==fragment) {
	        return;
        }

        // A null currentFragment on the first switch is ignored by releaseFragment.
        releaseFragment(currentFragment);

        currentFragment = fragment;
        ft.add(container_id,fragment,fragment.getClass().getName());
        ft.commitAllowingStateLoss();

	}

	/**
	 * 释放Fragment
	 *
	 * @param fragment 要释放Fragment
	 */
	public void releaseFragment(Fragment fragment){

		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();

		try {
			if(fragment != null){

				if(mActivity.isFinishing()){
					return;
				}

				if (Build.VERSION.SDK_INT >= 17) {
					if(mActivity.isDestroyed()){
						return;
					}
				}

				ft.remove(fragment);
				ft.commitAllowingStateLoss();

			}
		} catch (Exception e){
			// Exceptions from the removal are printed and swallowed.
			e.printStackTrace();
		}
	}
}
