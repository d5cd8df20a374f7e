package com.bellanor.iptv.home.homeuser.friendships.attention.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionBaseFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionMainFragment;

import java.util.LinkedList;

/**
 * This is a attntion Fragment Manager
 */
public class AttentionFragmentsManager {
	/**
	 * This is the fragment whose child fragment manager holds the pushed fragments. The stack here
	 * tracks that manager's back stack entries.
	 */
	private AttentionMainFragment mainFragment;

	// This fragment stack...
	private LinkedList<AttentionBaseFragment> mFragmentStack = new LinkedList<AttentionBaseFragment>();

	public AttentionFragmentsManager(AttentionMainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	/**
	 * Get the top of the stack the fragment
	 *
	 * @return AttentionBaseFragment
	 */
	public AttentionBaseFragment getStackTopFragment() {
		if (mFragmentStack.size() > 0) {
			return mFragmentStack.get(mFragmentStack.size() - 1);
		}

		return null;
	}

	// Pop fragment
	public void popFragment() {
		if (mFragmentStack.size() > 0) {
			// The top entry is removed before popBackStack, so the following lookup sees the
			// fragment underneath. An empty list still triggers a back stack pop.
			mFragmentStack.remove(mFragmentStack.size() - 1);
		}

		FragmentManager childFragmentManager = mainFragment
				.getChildFragmentManager();

		childFragmentManager.popBackStack();

		if (mFragmentStack.size() > 0) {
			// The revealed fragment's action bar is re-initialised, since it was hidden while a
			// newer fragment was on top.
			AttentionBaseFragment fragment = mFragmentStack.get(mFragmentStack.size() - 1);

			// update AttentionActionbar
			if (fragment instanceof AttentionDetailFragment) {
				((AttentionDetailFragment) fragment).initActionBar();
			}

			FragmentTransaction transaction = childFragmentManager.beginTransaction();
			transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Whether the stack has a top fragment
	 *
	 * @return true if the stack is not empty
	 */
	public boolean isAtMainFragment() {
		// This is true whenever the stack holds at least one fragment, because instanceof on null
		// is false.
		return getStackTopFragment() instanceof AttentionBaseFragment;
	}

	/**
	 * Push a fragment to the stack
	 *
	 * @param fragment AttentionBaseFragment
	 */
	public void pushFragment(AttentionBaseFragment fragment) {
		// Already-added fragments are skipped, so the stack never holds duplicates of one
		// instance.
		if (fragment.isAdded() || mFragmentStack.contains(fragment)) {
			return;
		}

		FragmentTransaction transaction = mainFragment.getChildFragmentManager().beginTransaction();
		// Hide the stack top fragment
		AttentionBaseFragment top = getStackTopFragment();
		if (top != null) {
			transaction.hide(top);
		}

		// Push a new fragment
		transaction.add(R.id.attention_fragment_content, fragment, fragment.getClass().getName());
		// The back stack name and the tag are the class name, so instances of one class cannot be
		// told apart by tag.
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();

		// The stack is appended immediately, but the transaction executes asynchronously. The top
		// can change before the fragment is attached.
		mFragmentStack.add(fragment);
	}

	public LinkedList<AttentionBaseFragment> getmFragmentStack() {
		return mFragmentStack;
	}

}
