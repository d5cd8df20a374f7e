/*
 * Keeps a stack of child fragments inside a ShakeMainFragment and shows one at a time in the
 * shake_layout_Content container. pushFragment hides the current top, adds the new fragment and
 * records a back-stack entry. popFragment drops the top from its own list and from the child
 * FragmentManager's back stack, then shows the new top. The list and the back stack stay in step
 * only while every push and pop goes through this class.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

public class ShakeFragmentManager {

    /**
     * The last element is the fragment on top, the one currently shown.
     */
    private LinkedList<Fragment> mFragmentStack = new LinkedList<Fragment>();
    private ShakeMainFragment mainFragment;

    public ShakeFragmentManager(ShakeMainFragment fragment) {
        mainFragment = fragment;
    }

    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return null;
    }

    public void popFragment() {
        // On an empty stack the list is left alone, but popBackStack below is still called.
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }

        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
        // Popping reverses the last pushed transaction and removes the top fragment. The show that
        // follows makes sure the fragment now last in the list is visible.
        fragmentManager.popBackStack();

        if (mFragmentStack.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
            // commitAllowingStateLoss lets the transaction go ahead after the host's state has
            // been saved, at the cost of losing it if that state is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isAtMainFragment() {
        if (getStackTopFragment() instanceof ShakeHomeFragment) {
            return true;
        } else {
            return false;
        }
    }

    public void pushFragment(Fragment fragment) {
        // A fragment that is already added is only logged, so the same instance is never pushed
        // twice.
        if (fragment.isAdded()) {
            W4Log.e("pushFragment", fragment.getClass().getName() + "===isAdd");
        } else {
            FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment curFragment = getStackTopFragment();
            if (curFragment != null) {
                transaction.hide(curFragment);
            }

            transaction.add(R.id.shake_layout_Content, fragment, fragment.getClass().getName());
            // The back-stack entry is what lets popFragment's popBackStack undo both this add and
            // the hide of the previous top.
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
            // The list is updated at once while the commit runs later, so getStackTopFragment
            // returns the new fragment before it is attached.
            mFragmentStack.add(fragment);
        }
    }
}
