/*
 * Keeps a list of the card bag child fragments that mirrors the main fragment's child
 * FragmentManager back stack. pushFragment hides the current top, adds the new fragment into the
 * content container with a back stack entry, and appends it to the list. popFragment removes the
 * last entry, pops one back stack entry and shows the new top. The list and the back stack stay in
 * step only if all pushes and pops go through these methods.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

public class CardBagFragmentManager {
    /**
     * The last element is the visible top.
     */
    private LinkedList<CardBagBaseFragment> mFragmentStack = new LinkedList<>();
    private CardBagMainFragment mainFragment;


    public CardBagFragmentManager(CardBagMainFragment f) {
        mainFragment = f;
    }

    /**
     * 获取栈顶的Fragment
     */
    public CardBagBaseFragment getStackTopFragment() {
        CardBagBaseFragment fragment = null;
        if (mFragmentStack.size() > 0) {
            fragment = mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return fragment;
    }

    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }

        FragmentManager fm = mainFragment.getChildFragmentManager();
        // popBackStack is asynchronous, so the show below is committed as a separate transaction.
        fm.popBackStack();

        if (mFragmentStack.size() > 0)
            fm.beginTransaction().show(mFragmentStack.get(mFragmentStack.size() - 1)).commit();
    }

    public boolean isAtMainFragment() {
        return getStackTopFragment() instanceof CardBagMainFragment;
    }

    /**
     * 切换Fragment
     */
    public void pushFragment(CardBagBaseFragment fragment) {
        // A fragment already added or already in the list is logged and ignored, so the list never
        // holds duplicates.
        if (fragment.isAdded() || mFragmentStack.contains(fragment)) {
            W4Log.e("pushFragment", fragment.getClass().getName() + "===isAdd");
            return;
        }
        FragmentManager fm = mainFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (getStackTopFragment() != null)
            ft.hide(getStackTopFragment());

        ft.add(R.id.cardbag_layout_Content, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        // Allowing state loss lets a push happen after state is saved, but the transaction may
        // then not survive a restore.
        ft.commitAllowingStateLoss();

        mFragmentStack.add(fragment);
    }

    public LinkedList<CardBagBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
