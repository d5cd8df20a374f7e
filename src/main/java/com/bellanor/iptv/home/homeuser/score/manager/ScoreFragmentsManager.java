/*
 * Keeps a stack of the score child fragments shown in ScoreMainFragment's container and mirrors
 * each push onto the child FragmentManager's back stack. A push hides the current top and adds the
 * new fragment. A pop removes the top, pops the back stack and shows the new top. isAtMainFragment
 * treats a ScoreHomeFragment on top as the root.
 */
package com.bellanor.iptv.home.homeuser.score.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.score.fragment.ScoreBaseFragment;
import com.bellanor.iptv.home.homeuser.score.fragment.ScoreHomeFragment;
import com.bellanor.iptv.home.homeuser.score.fragment.ScoreMainFragment;

import java.util.LinkedList;

public class ScoreFragmentsManager {
    /**
     * The last element is the visible top; each entry matches one child back-stack entry.
     */
    private LinkedList<ScoreBaseFragment> mFragmentStack;
    private ScoreMainFragment mainFragment;

    public ScoreFragmentsManager(ScoreMainFragment fragment) {
        mFragmentStack = new LinkedList<>();
        mainFragment = fragment;
    }

    public ScoreBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        }
        // Null for an empty stack, which makes isAtMainFragment return false.
        return null;
    }

    public void popFragment() {
        // An empty stack is tolerated, and the back stack is still popped.
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }
        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
        // popBackStack is asynchronous, so the show transaction below is queued after it.
        fragmentManager.popBackStack();

        if (mFragmentStack.size() > 0) {
            ScoreBaseFragment fragment = mFragmentStack.get(mFragmentStack.size() - 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Shows again the fragment that the matching push hid.
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isAtMainFragment() {
        return getStackTopFragment() instanceof ScoreHomeFragment;
    }

    public void pushFragment(ScoreBaseFragment fragment) {
        // A fragment already added is ignored, so it never appears twice on the stack.
        if(fragment.isAdded())
            return;
        FragmentManager fragmentManager = mainFragment.getChildFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ScoreBaseFragment topFragment = getStackTopFragment();
        if(topFragment != null)
            transaction.hide(topFragment);
        transaction.add(R.id.score_main_container, fragment, fragment.getClass().getName());
        // The class name is used as the back-stack name, so entries of the same type share one
        // name.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();

        // Recorded at once even though the commit runs later, so getStackTopFragment reflects the
        // push right away.
        mFragmentStack.add(fragment);
    }

    public LinkedList<ScoreBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }
}
