/*
 * Switches the fragments shown in HomeActivity's main_container according to each fragment's
 * change mode. Mode 1 removes a fragment when it leaves and adds it again when it returns; mode 2
 * keeps it added and only hides and shows it. currentFragment is the fragment on screen;
 * changeFragmentAddStack pushes it onto mFragmentStack before switching, and popupFragment swaps
 * back to the top of that stack. Each fragment's added flag is updated on every add and remove, so
 * a fragment is not added twice.
 */
package com.bellanor.iptv.app;

import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

/**
 * Fragment管理器
 * 切换模式：1 为移除/添加，2 为隐藏/显示
 *
 */
public class AppFragmentManager extends BaseUiManager {
    private static String TAG = "AppFragmentManager";
    private HomeActivity mActivity;
    private AbstractBaseFragment currentFragment = null; // 当前显示的Fragment
    private LinkedList<AbstractBaseFragment> mFragmentStack = new LinkedList<AbstractBaseFragment>(); // 功能Fragment栈

    public AppFragmentManager(HomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public void switchUiComponent(AbstractBaseFragment fragment) {
        changeFragmentByRelease(fragment);
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     */
    public void changeFragmentByRelease(AbstractBaseFragment fragment) {
        //如果主界面已经finish  return
        if (WiseTVClientApp.getInstance().getMainActivity() == null || WiseTVClientApp.getInstance().getMainActivity().isFinished()) {
            return;
        }
        // Switching to the fragment already shown only marks its auto switch as complete.
        // Otherwise the old fragment is removed or hidden before the new one is added.
        if (currentFragment != null) {
            if (currentFragment == fragment){
                fragment.setAutoSwitchComplete(true);
                return;
            }
            releaseFragment(currentFragment);
        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // In mode 1, a fragment already marked as added gets no committed transaction and is only
        // recorded as current. Mode 2 always commits a show. Change modes other than 1 and 2
        // commit nothing.
        switch (fragment.getChangeMode()) {
            case 1:
                if (!fragment.isAddPerformed()) {
                    fragment.setAdd(true);
                    transaction.add(R.id.main_container, fragment, fragment.getClass().getName());
                    transaction.commitAllowingStateLoss();
                }

                break;
            case 2:
                if (!fragment.isAddPerformed()) {
                    fragment.setAdd(true);
                    transaction.add(R.id.main_container, fragment, fragment.getClass().getName());
                }
                W4Log.e("yvonne","changeFragmentByRelease "+fragment);
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
                break;
        }
        currentFragment = fragment;
    }

    /**
     * 切换到界面并压入栈中
     *
     * @param pChildFragment
     */
    public void changeFragmentAddStack(AbstractBaseFragment pChildFragment) {
        // The outgoing fragment is released, then pushed so that popupFragment can bring it back
        // later.
        if (currentFragment != null) {
            releaseFragment(currentFragment);
            mFragmentStack.add(currentFragment);
        }

        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        switch (pChildFragment.getChangeMode()) {
            case 1:
                if (!pChildFragment.isAddPerformed()) {
                    pChildFragment.setAdd(true);
                    transaction.add(R.id.main_container, pChildFragment, pChildFragment.getClass().getName());
                }
                // Mode 1 commits even when the fragment was already added, in which case the
                // transaction is empty.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                if (!pChildFragment.isAddPerformed()) {
                    pChildFragment.setAdd(true);
                    transaction.add(R.id.main_container, pChildFragment, pChildFragment.getClass().getName());
                }
                transaction.show(pChildFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
        currentFragment = pChildFragment;
    }

    /**
     * 弹出Fragment
     */
    public void popupFragment() {
        // Does nothing when the stack is empty. Otherwise currentFragment is non-null, because
        // changeFragmentAddStack pushes entries only from a non-null current fragment.
        AbstractBaseFragment pChildFragment = getStackTopFragment();
        if (pChildFragment == null) {
            return;
        }
        // Hiding or removing the current fragment and showing the previous one share this single
        // transaction, so both take effect in one commit.
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        switch (currentFragment.getChangeMode()) {
            case 1:
                transaction.remove(currentFragment);
                currentFragment.setAdd(false);
                break;
            case 2:
                transaction.hide(currentFragment);
                break;
        }
        mFragmentStack.remove(pChildFragment);
        currentFragment = pChildFragment;
        switch (pChildFragment.getChangeMode()) {
            case 1:
                // A mode 1 fragment was removed when it was pushed, so it is added again here.
                pChildFragment.setAdd(true);
                transaction.add(R.id.main_container, pChildFragment, pChildFragment.getClass().getName());
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.show(pChildFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 根据切换模式，去回收Fragment
     *
     * @param fragment
     */
    public void releaseFragment(AbstractBaseFragment fragment) {
        //如果主界面已经finish  return
        if (WiseTVClientApp.getInstance().getMainActivity() == null || WiseTVClientApp.getInstance().getMainActivity().isFinished()) {
            return;
        }
        // Mode 1 clears the added flag so that the next switch to this fragment adds it again;
        // mode 2 leaves the fragment added and only hides it.
        switch (fragment.getChangeMode()) {
            case 1:
                FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                if (fragment != null) {
                    transaction.remove(fragment);

                    if (fragment instanceof AbstractBaseFragment) {
                        fragment.setAdd(false);
                    }
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 2:
                transaction = mActivity.getSupportFragmentManager().beginTransaction();
                if (fragment != null) {
                    transaction.hide(fragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * The last element is the top of the stack; returns null when the stack is empty.
     */
    public AbstractBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        } else {
            return null;
        }
    }

    public AbstractBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change what popupFragment
     * returns to.
     */
    public LinkedList<AbstractBaseFragment> getFragmentStack() {
        return mFragmentStack;
    }

}
