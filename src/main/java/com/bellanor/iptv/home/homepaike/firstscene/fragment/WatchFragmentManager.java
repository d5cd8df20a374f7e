/*
 * Keeps a list of the fragments shown in WatchHomeFragment's container, in step with its child
 * fragment manager's back stack. pushFragment hides the current top, adds the new fragment with a
 * back-stack entry and appends it to the list. popFragment drops the list's last entry and pops
 * one back-stack entry. The list and the back stack only stay matched while every push and pop
 * goes through this class.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理fragment栈，获取栈顶fragment等相关操作功能实现
 */

public class WatchFragmentManager {

    /**
     * Owner whose child fragment manager holds the stacked fragments.
     */
    private WatchHomeFragment mWatchHomeFragment;
    //管理fragment栈
    private List<Fragment> mFragmentStack = new LinkedList<>();

    public WatchFragmentManager(WatchHomeFragment watchHomeFragment){
        mWatchHomeFragment = watchHomeFragment;
    }

    /**
     * 获取最顶层的{@link Fragment}
     */
    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            // The last list element is the top; an empty stack gives null.
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
        return null;
    }

    /**
     * 移除栈顶fragment
     */
    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            // An empty list skips the removal, but popBackStack below still runs.
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager childFragmentManager = mWatchHomeFragment.getChildFragmentManager();
        // popBackStack runs asynchronously and reverses the last pushed transaction, including its
        // hide and add.
        childFragmentManager.popBackStack();
        if(mFragmentStack.size() >0){
            FragmentTransaction fg  = childFragmentManager.beginTransaction();
            fg.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
    }

    /**
     * 判断当前是否是主Fragment
     */
    public boolean isAtMainFragment() {
        // Gives false on an empty stack, because null is not an instance of any class.
        return getStackTopFragment() instanceof WatchMainFragment;
    }

    /**
     * 进入fragment，fragment入栈，并显示
     */
    public void pushFragment(Fragment fragment) {
        // A fragment that is already added is logged and ignored, so the same instance cannot be
        // pushed twice.
        if(fragment.isAdded()){
            W4Log.e("pushFragment" ,fragment.getClass().getName()+ "===isAdd");
            return;
        }
        FragmentManager fragmentManager = mWatchHomeFragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            transaction.hide(topFragment);
        }
        // The class name is used as both the fragment tag and the back-stack name, so two
        // fragments of the same class share a tag.
        transaction.add(R.id.fragment_first_scene_watch_home_fragment_container ,fragment ,fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the push go through even after the state has been saved,
        // though that transaction is then not restored.
        transaction.commitAllowingStateLoss();
        // The list is updated straight away while the commit runs later, so getStackTopFragment
        // shows the new top at once.
        mFragmentStack.add(fragment);
    }
}
