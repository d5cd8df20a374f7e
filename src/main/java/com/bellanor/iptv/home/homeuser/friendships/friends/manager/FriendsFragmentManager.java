/*
 * Keeps a list of friends-screen fragments that mirrors the child back stack of the main friends
 * fragment. pushFragment hides the current top, adds the new fragment to the content container as
 * one back-stack entry and appends it to the list. popFragment removes the list top, pops one
 * back-stack entry and shows the new top. Pushing or popping that child back stack elsewhere would
 * leave the list and the screen out of step.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsBaseFragment;
import com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsMainFragment;

import java.util.LinkedList;

public class FriendsFragmentManager  {

    private FriendsMainFragment mainFragment;

    /**
     * Ordered oldest to newest; the last element is the fragment currently shown.
     */
    private LinkedList<FriendsBaseFragment> mFragmentStack = new LinkedList<FriendsBaseFragment>();


    public FriendsFragmentManager(FriendsMainFragment fragment){
        mainFragment = fragment;
    }

    public FriendsBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            // The top is the last element; an empty stack yields null.
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return null;
    }
    /**
     * pop the top fragment from the fragment stack if one exists
     */
    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            // The list entry and one back-stack entry are removed together, matching the single
            // transaction each push recorded.
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fm = mainFragment.getChildFragmentManager();
        fm.popBackStack();
        // pushFragment hid this fragment when it covered it, so it must be shown again once it is
        // back on top.
        if (mFragmentStack.size() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(mFragmentStack.get(mFragmentStack.size() - 1));
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * return true if the stack top is a FriendsBaseFragment
     *
     * @return false if the stack is empty
     */
    public boolean isAtMainFragment() {
        // Every element is a FriendsBaseFragment and null fails instanceof, so this is true
        // exactly when the stack is non-empty.
        if (getStackTopFragment() instanceof FriendsBaseFragment) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * push one fragment to stack if it is not added yet
     *
     * @param fragment
     */
    public void pushFragment(FriendsBaseFragment fragment) {
        // Skips fragments that are already attached or already listed, so one instance is never
        // added to the container twice.
        if (fragment.isAdded() || mFragmentStack.contains(fragment)) {
            return;
        }
        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FriendsBaseFragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            ft.hide(topFragment);
        }
        // The class name serves as both the tag and the back-stack entry name.
        ft.add(R.id.frinds_layout_content, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        ft.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter this manager's
     * stack.
     */
    public LinkedList<FriendsBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
