/*
 * Tracks the radio fragments shown above the main view and mirrors the FragmentManager back stack
 * in its own list. pushFragment hides the current top, adds the new fragment to
 * radio_main_content_layout under its class name, records a back-stack entry and appends it to the
 * list. popFragment drops the last list entry and pops the back stack. The two stay in step only
 * while pushes and pops go through this class. An empty list means the main view is showing.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

/**
 * 收音机图层管理器
 */
public class RadioMainFragmentManager {
    private FragmentManager fragmentManager;
    private LinkedList<Fragment> mFragmentStack = new LinkedList<Fragment>();

    public RadioMainFragmentManager(Context context) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
    }

    /**
     * get the top fragment of the stack
     */
    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * pop all the stack til mainfragment is left
     */
    public void popToMainFragment() {
        // Ends because each pop shortens a non-empty list by one.
        while (!isAtMainFragment()) {
            popFragment();
        }
    }

    /**
     * pop the fragment from stack
     */
    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        fragmentManager.popBackStack();
        if (mFragmentStack.size() > 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
    }

    /**
     * if is at mainfragment
     */
    public boolean isAtMainFragment() {
        return mFragmentStack.size() == 0;
    }

    /**
     * only one time fragment stack
     */
    public void pushFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            W4Log.e("pushFragment", fragment.getClass().getName() + "===isAdd");
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //设置一些动画
            if (fragment instanceof RadioClockListFragment) {
                // Enter and pop-exit slide in and out from the bottom; the other two animations
                // keep the fragment in place.
                ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.anim_retain_origin_position, R.anim.anim_retain_origin_position, R.anim.push_bottom_out);
            }
            Fragment topFragment = getStackTopFragment();
            if (topFragment != null) {
                ft.hide(topFragment);
            }
            ft.add(R.id.radio_main_content_layout, fragment, fragment.getClass().getName());
            ft.addToBackStack(fragment.getClass().getName());
            ft.commitAllowingStateLoss();
            mFragmentStack.add(fragment);
        }
    }
}
