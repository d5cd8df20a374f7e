/*
 * Keeps a list of entertainment child pages alongside the parent's child FragmentManager back
 * stack; the last element is the visible top. pushFragment hides the current top, adds the new
 * page into en_layout_Content with a back-stack entry, commits allowing state loss, and appends
 * the page to the list. popFragment removes the last element and pops the platform back stack, so
 * both calls must be used in pairs to keep the two stacks aligned.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragmentManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentBaseFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentListFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;

import java.util.LinkedList;

public class EntertainmentFragmentManager {
    private LinkedList<EntertainmentBaseFragment> mFragmentStack = new LinkedList<>();
    private EntertainmentMainFragment enterMainFragment;
    public EntertainmentFragmentManager(EntertainmentMainFragment enterMainFragment){
        this.enterMainFragment = enterMainFragment;
    }

    /**
     * Returns null when the stack is empty.
     */
    public EntertainmentBaseFragment getStackTopFragment() {
        if(mFragmentStack.size() > 0){
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }else {
            return null;
        }
    }

    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fragmentManager = enterMainFragment.getChildFragmentManager();
        // popBackStack reverses the last add-and-hide transaction, which shows the previous page
        // again.
        fragmentManager.popBackStack();
        if (mFragmentStack.size() > 0){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
    }

    /**
     * An empty stack gives false, because instanceof on null is false.
     */
    public boolean isAtMainFragment(){
        return getStackTopFragment() instanceof EntertainmentListFragment;
    }

    public void pushFragment(EntertainmentBaseFragment newTop) {
        // A page that is already attached is skipped, so the same instance cannot be listed twice.
        if(newTop.isAdded()) return;
        FragmentManager fragmentManager = enterMainFragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        EntertainmentBaseFragment top = getStackTopFragment();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(R.id.en_layout_Content, newTop, newTop.getClass().getName());
        transaction.addToBackStack(newTop.getClass().getName());
        transaction.commitAllowingStateLoss();
        // The page is appended right away even though the commit runs later, so
        // getStackTopFragment reflects the push immediately.
        mFragmentStack.add(newTop);
    }

    /**
     * This returns the live list, so size checks by callers always see the current depth.
     */
    public LinkedList<EntertainmentBaseFragment> getmFragmentStack(){
        return mFragmentStack;
    }
}
