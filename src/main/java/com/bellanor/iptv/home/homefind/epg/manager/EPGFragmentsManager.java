/*
 * Keeps an in-memory stack of EPG fragments that mirrors the child back stack of the main
 * fragment. pushFragment hides the current top, adds the new fragment into the content layout
 * tagged with its class name, records the transaction on the back stack, and appends it to the
 * list. popFragment drops the top record and pops the back stack, which reverses that add-and-hide
 * so the previous fragment shows again. The list and the back stack stay aligned only if every
 * push and pop goes through this class.
 */
package com.bellanor.iptv.home.homefind.epg.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.home.fragment.EPGHomeFragment;

import java.util.LinkedList;

public class EPGFragmentsManager {

    private LinkedList<EPGBaseFragment> mFragmentStack = new LinkedList<EPGBaseFragment>();

    private EPGMainFragment mainFragment;

    public EPGFragmentsManager(EPGMainFragment main) {
        this.mainFragment = main;
    }

    /**
     * 获取栈顶的fragment
     */
    public EPGBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            int size = mFragmentStack.size();
            return mFragmentStack.get(size - 1);
        } else {
            return null;
        }

    }

    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fm = mainFragment.getChildFragmentManager();
        fm.popBackStack();

        if (mFragmentStack.size() > 0) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }

    }

    /**
     * An empty stack yields null, and instanceof null is false, so this is true only when an
     * EPGHomeFragment is on top.
     */
    public boolean isAtMainFragment() {
       return getStackTopFragment() instanceof EPGHomeFragment;
    }

    public void pushFragment(EPGBaseFragment fragment) {
        // Skips fragments already attached, because adding the same instance twice throws
        // IllegalStateException.
        if (fragment.isAdded()) {
            return;
        }
        FragmentManager fm = mainFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        EPGBaseFragment currentFragment = getStackTopFragment();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        fragmentTransaction.add(R.id.epg_content_layout, fragment, fragment.getClass()
                .getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragment.setAdd(true);
        // Allowing state loss lets a push happen after the host saved its state, at the cost of
        // the transaction being dropped if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes alters the stack this
     * manager relies on.
     */
    public LinkedList<EPGBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
