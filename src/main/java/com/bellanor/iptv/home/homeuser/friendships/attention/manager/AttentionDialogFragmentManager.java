package com.bellanor.iptv.home.homeuser.friendships.attention.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionBaseFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionDialogFragment;

import java.util.LinkedList;

/**
 * This is a attntion dialog Fragment Manager
 */
public class AttentionDialogFragmentManager {

	/**
	 * Every pushed fragment is hosted by this dialog's child fragment manager. The local stack is
	 * expected to mirror that manager's back stack, one entry per push.
	 */
	private AttentionDialogFragment dialogFragment;

	// This fragment stack...
	private LinkedList<AttentionBaseFragment> mFragmentStack = new LinkedList<AttentionBaseFragment>();

	public AttentionDialogFragmentManager(AttentionDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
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
			// The list entry is dropped before the back stack pop, so the stack top is already the
			// fragment being returned to. On an empty list, only the back stack pop is requested.
			mFragmentStack.remove(mFragmentStack.size() - 1);
		}

		FragmentManager childFragmentManager = dialogFragment
				.getChildFragmentManager();

		childFragmentManager.popBackStack();

		if (mFragmentStack.size() > 0) {
			// The fragment now on top gets its action bar set up again, because it was hidden
			// while the popped fragment was shown.
			AttentionBaseFragment fragment = mFragmentStack.get(mFragmentStack.size() - 1);

			//update AttentionActionbar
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
		// Every element is an AttentionBaseFragment, and instanceof is false for null. So this is
		// true exactly when the stack is non-empty.
		return getStackTopFragment() instanceof AttentionBaseFragment;
	}

	/**
	 * Push a fragment to the stack
	 *
	 * @param fragment AttentionBaseFragment
	 */
	public void pushFragment(AttentionBaseFragment fragment) {
		// A fragment that is already added is not pushed again. This keeps one instance from
		// appearing twice in the stack.
		if (fragment.isAdded() || mFragmentStack.contains(fragment)) {
			return;
		}

		FragmentTransaction transaction = dialogFragment.getChildFragmentManager().beginTransaction();
		// Hide the stack top fragment
		AttentionBaseFragment top = getStackTopFragment();
		if (top != null) {
			transaction.hide(top);
		}

		// Push a new fragment
		transaction.add(R.id.attention_fragment_content, fragment, fragment.getClass().getName());
		// The back stack entry and the tag both use the class name, so two instances of the same
		// class share a tag.
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();

		// The list grows right away, while the committed transaction runs later on the main
		// thread. getStackTopFragment therefore reports the new fragment before it is attached.
		mFragmentStack.add(fragment);
	}

	public LinkedList<AttentionBaseFragment> getmFragmentStack() {
		return mFragmentStack;
	}

}
