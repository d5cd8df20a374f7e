/*
 * Swaps fragments into the video_layout_Content container of a HomeActivity and tracks one current
 * fragment. changeFragmentByRelease removes the previous current fragment through releaseFragment,
 * then adds the new one, tagged with its class name. Both methods do nothing while the activity is
 * finishing or, on API 17 and up, destroyed. Commits allow state loss, so they can run after the
 * activity has saved its state.
 */
package com.bellanor.iptv.home.widget.videoPlayerDragLayout;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;

public class VideoPlayerContentFragmentManager {

    HomeActivity mActivity;
    /**
     * Holds the last fragment added by changeFragmentByRelease; it is null before the first call.
     */
    Fragment currentFragment = null;


    public VideoPlayerContentFragmentManager(HomeActivity activity) {
        mActivity = activity;
    }

    /**
     * 新的碎片banding到activity上，原来的碎片调用onDestory方法回收
     *
     * @param newftg
     */
    public void changeFragmentByRelease(Fragment newftg) {
        if (mActivity.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();

        // Passing the same instance again returns early, so the fragment on screen is not removed
        // and re-added.
        if (currentFragment != null && currentFragment == newftg) {
            return;
        } else {
            // The removal is committed in its own transaction before the add below is committed.
            releaseFragment(currentFragment);
            currentFragment = newftg;
            fragmentTransaction.add(R.id.video_layout_Content, newftg,
                    newftg.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void releaseFragment(Fragment fg) {
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        try {
            if (fg != null) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= 17) {
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                }
                fragmentTransaction.remove(fg);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
