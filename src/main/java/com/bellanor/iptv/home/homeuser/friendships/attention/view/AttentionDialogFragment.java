/*
 * Full-screen dialog that hosts a detail fragment and, on request, a funs fragment stacked over it
 * through AttentionDialogFragmentManager. onCreate builds both child fragments and passes the
 * arguments, which carry the user id and entry type, to the detail fragment. onCreateView then
 * creates the manager and pushes the detail fragment, so onCreate must run first. The back key
 * pops the funs fragment when it is on top and otherwise falls through to the dialog's default
 * handling.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionFunsFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.manager.AttentionDialogFragmentManager;

/**
 * Attention dialog fragment of detail
 *
 */
public class AttentionDialogFragment extends DialogFragment {
	// Main view
	View mRootView;

	// Father activity
	Activity mActivity;

	// Store the user id
	String userId;

	// Store the entry type
	String mEntryType;

	// DialogFragment manager
	AttentionDialogFragmentManager fragmentManager;

	AttentionDetailFragment detailFragment;
	AttentionFunsFragment funsFragment;

	/**
	 * The context argument is not used.
	 */
	public static AttentionDialogFragment newInstance(Context context){
		return new AttentionDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.attention_main_fragment,null);

		fragmentManager = new AttentionDialogFragmentManager(this);
		fragmentManager.pushFragment(detailFragment);

		getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false, for any other key or when the detail fragment is on top, leaves
				// the default back handling, which closes the dialog.
				if(keyCode == KeyEvent.KEYCODE_BACK && onDialogBackPress()){
					return true;
				}
				return false;
			}
		});

		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if(dialog != null) {
			// The dialog window exists by this point, and this makes it fill the screen.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		detailFragment = AttentionDetailFragment.getInstanceForDialog();
		funsFragment = AttentionFunsFragment.newInstance();
		
		Bundle args = getArguments();
		if(args != null) {
			// The detail fragment gets the arguments, and userId and mEntryType are read, only
			// while it is not yet added; otherwise both fields stay null.
			if(!detailFragment.isAdded()){
				detailFragment.setArguments(getArguments());
				userId = getArguments().getString("attemtion_user_id");
				mEntryType = getArguments().getString("attention_entry_type");
			}
		}else{
			// Without arguments there is no user to show, so the dialog dismisses itself.
			this.dismiss();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * 显示关注/粉丝列表
	 *
	 * @param type
	 */
	public void showFunsFragment(String type) {
		// The keys match those read in onCreate, plus attention-type for the requested list;
		// pushFragment ignores the call if the funs fragment is already added.
		Bundle bundle = new Bundle();
		bundle.putString("attemtion_user_id", userId);
		bundle.putString("attention-type", type);
		bundle.putString("attention_entry_type", mEntryType);
		funsFragment.setArguments(bundle);
		fragmentManager.pushFragment(funsFragment);
	}

	/**
	 * The operation when DialogFragment press back
	 * @return true mean it have consume the back,or not
	 */
	public boolean onDialogBackPress(){
		if(fragmentManager.getStackTopFragment() instanceof AttentionFunsFragment){
			fragmentManager.popFragment();
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(detailFragment != null) {
			detailFragment.realizeDialogInstance();
		}
	}
}
