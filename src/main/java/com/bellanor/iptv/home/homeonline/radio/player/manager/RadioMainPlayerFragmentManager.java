/*
 * Keeps one fragment at a time in a HomeActivity container. changeFragmentByRelease removes the
 * previously added fragment in its own transaction, then adds the new one under its class name as
 * tag and remembers it in currentFragment. Both steps do nothing once the activity is finishing or
 * destroyed, and both commit with commitAllowingStateLoss, so they don't throw after state is
 * saved, but the change can be lost if the activity is recreated.
 */
package com.bellanor.iptv.home.homeonline.radio.player.manager;

import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.home.activity.HomeActivity;

/**
 * fragment切换管理器
 */
public class RadioMainPlayerFragmentManager {
	/**
	 * Set only by changeFragmentByRelease in this class; releaseFragment does not clear it, so it
	 * can still point at a removed fragment.
	 */
	Fragment currentFragment = null;
	HomeActivity mActivity;

	public RadioMainPlayerFragmentManager(HomeActivity activity) {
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

		Log.d("radio", "changeFragmentByRelease: "+mActivity);
		FragmentTransaction ft;

		// Both exits happen before any transaction starts, so nothing is queued on a dying
		// activity; isDestroyed only exists from API 17, hence the version check.
		if(mActivity.isFinishing()){
			return;
		}

		if (Build.VERSION.SDK_INT >= 17) {
			if(mActivity.isDestroyed()){
				return;
			}
		}

		ft = mActivity.getSupportFragmentManager().beginTransaction();

		// Passing the fragment that is already current is a no-op: it is not removed and re-added,
		// and the transaction begun above is never committed.
		if (currentFragment != null && currentFragment == fragment) {
			return;
		}

		// The removal is committed as a separate transaction ahead of the add; on the first call
		// currentFragment is null and releaseFragment skips it.
		releaseFragment(currentFragment);

		currentFragment = fragment;
		// Two instances of the same class would get the same tag.
		ft.add(container_id, fragment, fragment.getClass().getName());
		ft.commitAllowingStateLoss();

	}

	/**
	 * 释放Fragment
	 *
	 * @param fragment 要释放Fragment
	 */
	public void releaseFragment(Fragment fragment) {

		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();

		try {
			if (fragment != null) {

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
		} catch (Exception e) {
			// Failures from remove or commit are only printed, so callers never see them.
			e.printStackTrace();
		}
	}
}
