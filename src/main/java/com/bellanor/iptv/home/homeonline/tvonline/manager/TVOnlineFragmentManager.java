/*
 * Keeps a list-based stack of online-TV fragments in step with the child fragment back stack of
 * the owning main fragment. pushFragment hides the current top, adds the new fragment into the
 * content container and records it. popFragment drops the top entry, pops the back stack and shows
 * the new top. The bottom entry is never popped, so the first pushed fragment stays.
 */
package com.bellanor.iptv.home.homeonline.tvonline.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineBaseFragment;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineMainFragment;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineTempProgramsFragment;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

public class TVOnlineFragmentManager{
    /**
     * 存储添加到Activity的Fragment的栈
     */
    private LinkedList<TVOnlineBaseFragment> mFragmentStack = new LinkedList<TVOnlineBaseFragment>();

    private TVOnlineMainFragment mTVOnlineMainFragment;

    public TVOnlineFragmentManager(TVOnlineMainFragment fragment){
        mTVOnlineMainFragment = fragment;
    }

    /**
     * 返回栈顶的Fragment
     *
     * @return 栈顶的Fragment，若栈空则返回null
     */
    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return null;
    }

    /**
     * 出栈操作，利用fragment管理器的popBackStack出栈，此外还要出栈相应当前Fragment
     */
    public boolean popFragment() {
        // With one entry left nothing changes and false is returned, letting the caller handle
        // back itself; an empty stack still pops the back stack and returns true.
        if (mFragmentStack.size() == 1){
            return false;
        }
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager manager = mTVOnlineMainFragment.getChildFragmentManager();
        Fragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            manager.beginTransaction().remove(topFragment);
        }
        manager.popBackStack();
        if (mFragmentStack.size() > 0) {
            FragmentTransaction transaction = manager.beginTransaction();
            // Example: stack [A, B] becomes [A], B's back-stack entry is popped, and A, which was
            // hidden when B was pushed, is shown again.
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
            transaction.commitAllowingStateLoss();
        }
        return true;
    }

    /**
     * 在push时先检查fragment是否已经添加，已添加则直接返回
     */
    public void pushFragment(TVOnlineBaseFragment fragment) {

        // Pushing an already added fragment only logs, leaving both the stack and the fragment
        // manager untouched.
        if (fragment.isAdded()) {
            W4Log.e("pushFragment", fragment.getClass().getName()+"===isAdd");
            return;
        }

        FragmentManager manager = mTVOnlineMainFragment.getChildFragmentManager();
        FragmentTransaction transaction;
        transaction = manager.beginTransaction();
        Fragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        // The class name serves as both the tag and the back-stack entry name.
        transaction.add(R.id.online_layout_content, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    public LinkedList<TVOnlineBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }

    /**
     * On an empty stack a fresh, unattached TVOnlineBaseFragment is returned instead of null.
     */
    public TVOnlineBaseFragment getCurrentFragment() {
        if (mFragmentStack.size() == 0) {
            return new TVOnlineBaseFragment();
        }
        return mFragmentStack.get(mFragmentStack.size() - 1);
    }

    /**
     * True for an empty stack as well, since null is not an instance of any type.
     */
    public boolean isAtMainFragment() {
        return !(getStackTopFragment() instanceof TVOnlineTempProgramsFragment);
    }

}
