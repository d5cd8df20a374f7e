/*
 * Bottom-anchored action sheet dialog with rows for an attention user: reply, more info, cancel,
 * remove, forbid, add and a live-stream connect request. The constructor inflates the layout,
 * wires every row to one caller-supplied click listener and hides rows according to a type string.
 * All state is static, so showSheet, dismissSheet and getData always act on the sheet that was
 * built last.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;

/**
 *
 * 小卡片详情页actionsheet
 */
public class AttentionActionSheet {
	/**
	 * Static, so each new instance overwrites the dialog, data, listener and views of the one
	 * before.
	 */
	private static View layout;
	private static Dialog dlg;
	private static View.OnClickListener mListener;
	private static AttentionUserDataBean mData;
	private static String mType;

	private static TextView mReplyText;
	private static TextView mMoreInfoText;
	private static TextView mCancelText;
	private static TextView mRemoveText;
	private static TextView mForbiddenText;
	private static TextView mAddText;
	private static TextView mUserNameText;
	private static TextView mLiveStreamRequestConnectText;

	public AttentionActionSheet(Context context, View.OnClickListener listener,
	                            AttentionUserDataBean data, String type) {
		dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.paike_user_attention_selector_popup, null);
		layout.setMinimumWidth(10000);

		mData = data;
		mListener = listener;
		mType = type;

		// initView reads layout, mData, mListener and mType, so it must follow their assignment;
		// the cancel row is wired too and no type rule ever hides it.
		initView();

		// The sheet is anchored to the bottom of the screen and closes when the user touches
		// outside it.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);

		dlg.setContentView(layout);
	}

	/**
	 * Shows the last built sheet and returns true only then; it returns false when no sheet was
	 * built or the sheet is already open.
	 */
	public static boolean showSheet() {
		if (dlg != null && !dlg.isShowing()) {
			dlg.show();
			return true;
		}

		return false;
	}

	private static void initView() {
		mReplyText = (TextView)layout.findViewById(R.id.attention_reply);
		mMoreInfoText = (TextView)layout.findViewById(R.id.attention_detail_info);
		mCancelText = (TextView)layout.findViewById(R.id.attention_cancel);
		mRemoveText = (TextView)layout.findViewById(R.id.attention_remove);
		mForbiddenText = (TextView)layout.findViewById(R.id.attention_forbidden);
		mAddText = (TextView)layout.findViewById(R.id.attention_add);
		mUserNameText = (TextView)layout.findViewById(R.id.user_name_text);
		mLiveStreamRequestConnectText = (TextView)layout.findViewById(R.id.attention_selector_request_connect);

		mReplyText.setOnClickListener(mListener);
		mMoreInfoText.setOnClickListener(mListener);
		mCancelText.setOnClickListener(mListener);
		mRemoveText.setOnClickListener(mListener);
		mForbiddenText.setOnClickListener(mListener);
		mAddText.setOnClickListener(mListener);
		mLiveStreamRequestConnectText.setOnClickListener(mListener);

		// The name row appears only when both the data and its user name are non-null.
		if (mData != null && mData.getUserName() != null) {
			mUserNameText.setText("用户昵称：" + mData.getUserName());
		} else {
			mUserNameText.setVisibility(View.GONE);
		}

		// The type picks which rows to hide. For example, the detail type leaves cancel and remove
		// visible, while an unlisted type hides reply, more info, add and connect, which leaves
		// cancel, remove and forbid.
		if (mType == "attention-sheet-type-paike" ||
				mType == "attention-sheet-type-vod-comment" ||
				mType == "attention-sheet-type-headline") {
			mRemoveText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		} else if ( mType == "attention-sheet-type-detail") {
			mReplyText.setVisibility(View.GONE);
			mMoreInfoText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		} else if (mType == "attention-sheet-type-paike-online") {
			mRemoveText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mReplyText.setVisibility(View.VISIBLE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		} else if (mType == "attention-sheet-type-paike-online-connect") {
			// The connect type keeps more info, cancel and the connect request row visible.
			mRemoveText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mReplyText.setVisibility(View.GONE);
		} else if (mType == "attention-sheet-type-detail-add") {
			// The detail-add type leaves only add and cancel among the action rows.
			mReplyText.setVisibility(View.GONE);
			mMoreInfoText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mRemoveText.setVisibility(View.GONE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		} else if (mType == "attention-sheet-type-related-paike") {
			mReplyText.setVisibility(View.GONE);
			mRemoveText.setVisibility(View.GONE);
			mForbiddenText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		} else {
			mReplyText.setVisibility(View.GONE);
			mMoreInfoText.setVisibility(View.GONE);
			mAddText.setVisibility(View.GONE);
			mLiveStreamRequestConnectText.setVisibility(View.GONE);
		}
	}

	public static AttentionUserDataBean getData() {
		return mData;
	}

	/**
	 * Returns false after dismissing a showing sheet and true when there was nothing to dismiss,
	 * the opposite sense of showSheet's result.
	 */
	public static boolean dismissSheet() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
			return false;
		}

		return true;
	}
}
