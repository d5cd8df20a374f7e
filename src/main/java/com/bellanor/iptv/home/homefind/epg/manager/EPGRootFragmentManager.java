/*
 * Manages the top-level EPG fragments inside the root fragment with the same list-plus-back-stack
 * pattern, using the root layout as the container. pushFragment hides the current top, adds and
 * back-stacks the new fragment and records it, while popFragment removes the record and pops the
 * child back stack. showFragment is a separate path for the controller fragment that bypasses both
 * the list and the back stack.
 */
package com.bellanor.iptv.home.homefind.epg.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.controller.EPGControllerFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;

import java.util.LinkedList;

public class EPGRootFragmentManager {

    private LinkedList<EPGBaseFragment> mFragmentStack = new LinkedList<EPGBaseFragment>();

    private EPGRootFragment rootFragment;

    public EPGRootFragmentManager(EPGRootFragment main) {
        this.rootFragment = main;
    }

    /**
     * 获取栈顶的fragment
     */
    public EPGBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            int size = mFragmentStack.size();
            return mFragmentStack.get(size - 1);
        } else {
            return null;
        }

    }

    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fm = rootFragment.getChildFragmentManager();
        // popBackStack runs asynchronously and reverses the last pushed transaction, undoing both
        // the add and the hide of the fragment beneath.
        fm.popBackStack();

        if (mFragmentStack.size() > 0) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }

    }

    /**
     * 显示EPGControllerFragment
     */
    public void showFragment(EPGControllerFragment fragment){
        FragmentManager fm = rootFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(fragment, "EPGControllerFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only when an EPGMainFragment is the recorded top; an empty stack gives false.
     */
    public boolean isAtMainFragment() {
       return getStackTopFragment() instanceof EPGMainFragment;
    }

    public void pushFragment(EPGBaseFragment fragment) {
        // Guards against adding an attached fragment again; unlike EPGFragmentsManager, this push
        // does not call setAdd on the fragment.
        if (fragment.isAdded()) {
            return;
        }
        FragmentManager fm = rootFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        EPGBaseFragment currentFragment = getStackTopFragment();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        fragmentTransaction.add(R.id.epg_root_layout, fragment, fragment.getClass()
                .getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // State loss is allowed so that pushes made after the host saves its state still go
        // through.
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    /**
     * Exposes the live list, so callers' edits directly change the recorded stack.
     */
    public LinkedList<EPGBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
