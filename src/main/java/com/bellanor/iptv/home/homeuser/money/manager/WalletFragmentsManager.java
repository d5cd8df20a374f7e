/*
 * Keeps a LinkedList whose last element is the top of the wallet screens in the main fragment's
 * child FragmentManager. pushFragment hides the current top, adds the new screen to
 * score_main_container with a back-stack entry, and then records it. popFragment drops the last
 * record, pops the child back stack, and shows the new top again. Both methods commit allowing
 * state loss. Screens should be pushed and popped only through this class, so that the list and
 * the back stack stay in step.
 */
package com.bellanor.iptv.home.homeuser.money.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.money.fragment.WalletBaseFragment;
import com.bellanor.iptv.home.homeuser.money.fragment.WalletMainFragment;

import java.util.LinkedList;

public class WalletFragmentsManager {
    private String TAG = "TTTT";

    private LinkedList<WalletBaseFragment> mFragmentStack = new LinkedList<>();
    private WalletMainFragment mainFragment;

    public WalletFragmentsManager(WalletMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    /**
     * The top is the last list element, or null when the stack is empty.
     */
    public WalletBaseFragment getStackTopFragment(){
        if(mFragmentStack.size() > 0){
            return mFragmentStack.get(mFragmentStack.size() -1);
        }else {
            return null;
        }
    }

    public void popFragment() {
        if(mFragmentStack.size() > 0) {

            // Removing on an empty list is skipped, but the back stack is still popped below.
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
        // popBackStack is queued and not run at once; it removes the last added screen together
        // with its hide of the previous one.
        fragmentManager.popBackStack();

        // The new top was hidden when the removed screen was pushed, so it is shown again here.
        if (mFragmentStack.size() > 0) {
            WalletBaseFragment topFragment = mFragmentStack.get(mFragmentStack.size() - 1);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(mFragmentStack.get(mFragmentStack.size() - 1));
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * True while at most the root screen is stacked, for example a count of 1 or 0.
     */
    public boolean isAtMainFragment(){
        return mFragmentStack.size() <= 1;
    }

    public void pushFragment(WalletBaseFragment fragment) {
        // A screen that is already added or already recorded is ignored, so it is never stacked
        // twice.
        if (fragment.isAdded() || mFragmentStack.contains(fragment)) {
            return;
        }
        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        WalletBaseFragment topFragment = getStackTopFragment();

        if (topFragment != null) {
            ft.hide(topFragment);
        }

        // The class name serves as both the tag and the back-stack entry name, so two screens of
        // the same class share one tag.
        ft.add(R.id.score_main_container, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());


        ft.commitAllowingStateLoss();

        // The record is added right away even though the commit runs later, so getStackTopFragment
        // reflects the push at once.
        mFragmentStack.add(fragment);

    }

    /**
     * This returns the live list itself, so changes made by callers affect the stack.
     */
    public LinkedList<WalletBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
