/*
 * Mirrors the child fragment back stack of an OfflineMainFragment in a list so the top fragment
 * can be found. A push hides the current top and adds the new fragment to the content container
 * under a back-stack entry named by its class. A pop removes that entry and shows the fragment
 * beneath. A single remaining fragment is never popped.
 */
package com.bellanor.iptv.home.homeuser.offline.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.offline.fragment.OfflineBaseFragment;
import com.bellanor.iptv.home.homeuser.offline.fragment.OfflineMainFragment;

import java.util.LinkedList;

public class OfflineFragmentManager {

    private OfflineMainFragment mOfflineMainFragment;
    private LinkedList<OfflineBaseFragment> mFragmentStack = new LinkedList<>();

    public OfflineFragmentManager(OfflineMainFragment fragment) {
        this.mOfflineMainFragment = fragment;
    }

    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0)
            return mFragmentStack.get(mFragmentStack.size() - 1);
        return null;
    }

    /**
     * Returns false only when exactly one fragment is left; with an empty list it still pops the
     * back stack and returns true.
     */
    public boolean popFragment() {
        if (mFragmentStack.size() == 1) return false;
        if (mFragmentStack.size() > 0)
            mFragmentStack.remove(mFragmentStack.size() - 1);
        FragmentManager manager = mOfflineMainFragment.getChildFragmentManager();
        manager.popBackStack();
        if (mFragmentStack.size() > 0) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
            transaction.commitAllowingStateLoss();
        }
        return true;
    }

    public void pushFragment(OfflineBaseFragment fragment) {
        // A fragment that is already attached is ignored, so pushing the same instance twice
        // leaves a single entry.
        if (fragment.isAdded()) return;
        FragmentManager manager = mOfflineMainFragment.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment topFragment = getStackTopFragment();
        if (topFragment != null)
            transaction.hide(topFragment);
        transaction.add(R.id.Offline_layout_content, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    public LinkedList<OfflineBaseFragment> getmFragmentStack(){
        return mFragmentStack;
    }

    public OfflineBaseFragment getCurrentFragment(){
        if(mFragmentStack.size()==0){
            // Unlike getStackTopFragment, an empty stack yields a new, unattached fragment rather
            // than null.
            return new OfflineBaseFragment();
        }else {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
    }
}
