/*
 * Keeps its own ordered list of the child fragments shown in IPTVMainFragment's content area, next
 * to that fragment's child back stack. pushFragment hides the current top, adds and records the
 * new fragment. popFragment drops the top, pops the back stack and shows the new top, but never
 * pops the last fragment. Both commit while allowing state loss, so they also run after state is
 * saved.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

/**
 * IPTV直播Fragment栈管理类
 */
public class IPTVOnlineFragmentManager {
    /**
     * The last element is the visible top; the list matches the back stack only when every change
     * goes through pushFragment and popFragment.
     */
    private LinkedList<IPTVBaseFragment> mFragmentStack = new LinkedList<>();
    private IPTVMainFragment mIPTVMainFragment;
    /**
     * Stores the main fragment whose child FragmentManager runs every transaction.
     */
    public IPTVOnlineFragmentManager(IPTVMainFragment iPTVOnlineFragmentManager){
        mIPTVMainFragment = iPTVOnlineFragmentManager;
    }

    public Fragment getStackTopFragment(){
        if (mFragmentStack.size() > 0){
            return mFragmentStack.get(mFragmentStack.size()-1);
        }else{
            return null;
        }
    }

    public void pushFragment(IPTVBaseFragment fragment){
        // A fragment that is already added is logged and ignored, so neither the list nor the back
        // stack changes.
        if (fragment.isAdded()) {
            //防止重复添加
            W4Log.e("pushFragment", fragment.getClass().getName() + "===isAdd");
            return;
        }
        FragmentTransaction transaction = mIPTVMainFragment.getChildFragmentManager().beginTransaction();
        Fragment topFragment = getStackTopFragment();
        if (topFragment != null){
            transaction.hide(topFragment);
        }
        // The class name is used as both the tag and the back-stack entry name, so two instances
        // of one class share a tag.
        transaction.add(R.id.iptv_layout_content,fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    public boolean popFragment(){
        // The root fragment is never popped; false tells the caller nothing was removed.
        if (mFragmentStack.size() == 1){
            return false;
        }
        if (mFragmentStack.size() > 0){
            mFragmentStack.remove(mFragmentStack.size()-1);
        }
        FragmentManager manager = mIPTVMainFragment.getChildFragmentManager();
        // Popping undoes the last hide-and-add transaction; the new top is then shown again
        // explicitly.
        manager.popBackStack();
        if (mFragmentStack.size() > 0){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
            transaction.commitAllowingStateLoss();
        }
        return true;
    }

    /**
     * Returns the live list, so changes made by a caller change this manager's stack.
     */
    public LinkedList<IPTVBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }

    public IPTVBaseFragment getCurrentFragment(){
        if (mFragmentStack.size() == 0){
            // An empty stack gives a new, unattached IPTVBaseFragment instead of null.
            return new IPTVBaseFragment();
        }else{
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
    }

}
