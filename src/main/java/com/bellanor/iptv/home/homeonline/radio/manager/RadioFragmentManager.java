/*
 * Keeps a stack of RadioMainBaseFragment screens inside the HomeRadioFragment's child container
 * and mirrors it on the child FragmentManager's back stack. pushFragment hides the current top,
 * adds the new fragment and records it. popFragment drops the top from the list and pops the back
 * stack. The list's last element is the top, which getStackTopFragment and getCurrentFragment
 * read.
 */
package com.bellanor.iptv.home.homeonline.radio.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioMainBaseFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;

import java.util.LinkedList;

public class RadioFragmentManager {
    private HomeRadioFragment mRadioMainFragment;
    /**
     * The last element is the visible top; each entry matches one back-stack transaction added by
     * pushFragment.
     */
    private LinkedList<RadioMainBaseFragment> mFragmentStack = new LinkedList<>();

    public RadioFragmentManager(HomeRadioFragment radioMainFragment) {
        mRadioMainFragment = radioMainFragment;
    }

    /**
     * 获取栈顶的fragment
     */
    public Fragment getStackTopFragment() {
        Fragment fragment= null;
        if (mFragmentStack.size() > 0) {
            fragment = mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return fragment;
    }

    /**
     * 清除栈顶fragment，重新设置可见fragment
     */
    public boolean popFragment() {
        if (mFragmentStack.size() > 0) {
            // On an empty list the removal is skipped, but the back stack is still popped and true
            // is returned.
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fm = mRadioMainFragment.getChildFragmentManager();
        // Popping reverses the last push transaction, which removes its fragment and undoes the
        // hide of the fragment below.
        fm.popBackStack();
        if (mFragmentStack.size() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment show = mFragmentStack.get(mFragmentStack.size() - 1);
            ft.show(show);
        }
        return true;
    }

    /**
     * 往栈顶加入一个Fragment，把现在的可见fragment隐藏;
     * 1.一个界面只能加入一个fragment
     */
    public void pushFragment(RadioMainBaseFragment dstFragment) {
        // A fragment that is already added is ignored, so the same instance cannot be pushed
        // twice.
        if (dstFragment.isAdded()) {
            return;
        }

        FragmentManager fm = mRadioMainFragment.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment srcFragment = getStackTopFragment();

        if (srcFragment != null) {
            transaction.hide(srcFragment);
        }
        // The class name is both the tag and the back-stack entry name, so two pushes of one class
        // share a name.
        transaction.add(R.id.radio_layout_content, dstFragment, dstFragment.getClass().getName());
        transaction.addToBackStack(dstFragment.getClass().getName());
        // commitAllowingStateLoss also commits after state has been saved, at the cost that the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();

        mFragmentStack.add(dstFragment);
    }

    public LinkedList<RadioMainBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }

    public RadioMainBaseFragment getCurrentFragment() {
        // An empty stack yields a new, unattached RadioMainBaseFragment instead of null, unlike
        // getStackTopFragment.
        if (mFragmentStack.size() == 0) {
            return new RadioMainBaseFragment();
        }
        return mFragmentStack.get(mFragmentStack.size() - 1);
    }
}
