/*
 * Keeps a stack of fragments shown inside the child fragment manager of one HeadlineHomeFragment,
 * so pages can be layered over each other and popped back. pushFragment hides the current top,
 * adds the new fragment to the headline content container, records it on the back stack and
 * appends it to its own list. popFragment drops the list's last entry, pops the back stack and
 * asks for the new top to be shown. isAtBottomFragment reports an empty list, and the list mirrors
 * the back stack only while callers of getmFragmentStack leave it unchanged.
 */
package com.bellanor.iptv.home.homefind.headline;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineHomeFragment;

import java.util.LinkedList;

public class HeadlineFragmentManager {

    private HeadlineHomeFragment mHeadlineHomeFragment;

    /**
     * Fragments in push order; the last element is the top one.
     */
    private LinkedList<AbstractBaseFragment> mFragmentStack = new LinkedList<AbstractBaseFragment>();

    public HeadlineFragmentManager(HeadlineHomeFragment headlineHomeFragment) {
        mHeadlineHomeFragment = headlineHomeFragment;
    }

    /**
     * Returns the most recently pushed fragment, or null when none has been pushed or all have
     * been popped.
     */
    public AbstractBaseFragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * The top is removed from the list first so the next top can be found for showing; with an
     * empty list the back stack is still popped.
     */
    public void popFragment() {
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }

        FragmentManager fragmentManager = mHeadlineHomeFragment.getChildFragmentManager();
        fragmentManager.popBackStack();
        if (mFragmentStack.size() > 0) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
    }

    public boolean isAtBottomFragment() {
        if (getStackTopFragment() == null) {
            return true;
        } else {
            return false;
        }
    }

    public void pushFragment(AbstractBaseFragment fragment) {
        // A fragment that is already attached is not pushed again, so the same attached instance
        // never appears twice in the list.
        if (fragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = mHeadlineHomeFragment.getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        AbstractBaseFragment topFragment = getStackTopFragment();

        if (topFragment != null) {
            fragmentTransaction.hide(topFragment);
        }

        // The class name is used as both the fragment tag and the back-stack entry name, so two
        // pushes of the same class share a name.
        fragmentTransaction.add(R.id.headline_layout_Content, fragment, fragment.getClass().getName());

        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Committing with state loss allowed lets a push made after the host saved its state go
        // through instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
        
        // Recorded only after the commit, so the list and the back stack grow together.
        mFragmentStack.add(fragment);

    }

    public LinkedList<AbstractBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }

}
