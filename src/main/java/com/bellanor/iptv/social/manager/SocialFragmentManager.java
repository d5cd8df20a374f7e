/*
 * Keeps a stack of social fragments shown in the main social fragment's content area, matching
 * each push with a transaction on its child FragmentManager back stack. pushFragment hides the
 * current top and shows or adds the new fragment. popFragment drops the top entry and pops the
 * child back stack. The list and the back stack change together, so fragments should enter and
 * leave only through these two methods.
 */
package com.bellanor.iptv.social.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.fragment.AbstractSocialFragment;
import com.bellanor.iptv.social.fragment.SocialMainFragment;

import java.util.LinkedList;

public class SocialFragmentManager {

    /**
     * The last element is the visible top; every method reads index size() - 1 as the top.
     */
    private LinkedList<AbstractSocialFragment> mFragmentStack = new LinkedList<AbstractSocialFragment>();
    private SocialMainFragment mainFragment;


    public SocialFragmentManager(SocialMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    /**
     * Returns null on an empty stack, which push and pop use to skip hiding or removing.
     */
    public AbstractSocialFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns false and changes nothing on an empty stack. Otherwise the list loses its last
     * entry, and popBackStack reverses the latest transaction recorded by pushFragment, which
     * re-shows the fragment that push had hidden. Example: [A, B] becomes [A] and B's push is
     * undone.
     */
    public boolean popFragment() {
        if (mFragmentStack.size() == 0) {
            return false;
        }
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fm = mainFragment.getChildFragmentManager();
        AbstractSocialFragment lastFragment = getStackTopFragment();
        if (lastFragment != null) {
            fm.beginTransaction().remove(lastFragment);
        }
        fm.popBackStack();

        if (mFragmentStack.size() > 0) {//取到上次的Fragment并show出来
            AbstractSocialFragment stackFragment = mFragmentStack.get(mFragmentStack.size() - 1);
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(stackFragment);
        }
        return true;
    }

    /**
     * Both branches hide the current top, record the transaction under the pushed class name and
     * commit with commitAllowingStateLoss, so the change can be lost if state was already saved. A
     * fragment already added is only shown; a new one is added to social_main_layout_Content,
     * tagged with its class name.
     */
    public void pushFragment(AbstractSocialFragment pushingFragment) {

        if (pushingFragment.isAdded()) {
            FragmentManager fm = mainFragment.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AbstractSocialFragment lastFragment = getStackTopFragment();
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
            ft.show(pushingFragment);
            ft.addToBackStack(pushingFragment.getClass().getName());
            ft.commitAllowingStateLoss();
            this.mFragmentStack.add(pushingFragment);
        } else {
            FragmentManager fm = mainFragment.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AbstractSocialFragment lastFragment = getStackTopFragment();
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
            ft.add(R.id.social_main_layout_Content, pushingFragment, pushingFragment.getClass().getName());
            ft.addToBackStack(pushingFragment.getClass().getName());
            ft.commitAllowingStateLoss();
            this.mFragmentStack.add(pushingFragment);
        }
    }

    /**
     * Returns the live list, so changes made through it are not mirrored on the back stack.
     */
    public LinkedList<AbstractSocialFragment> getFragmentStack() {
        return mFragmentStack;
    }


    /**
     * On an empty stack this gives a new SocialMainFragment, not the one passed to the
     * constructor.
     */
    public AbstractSocialFragment getCurrentFragment() {
        if (mFragmentStack.size() == 0) {
            return new SocialMainFragment();
        }
        return mFragmentStack.get(mFragmentStack.size() - 1);
    }

    public boolean isAtMainFragment() {
        return true;
    }

}
