/*
 * A video comment dialog: sending needs login through the permission manager, and the text goes to
 * OnPublishCommentClickListener; the dialog closes only when that listener returns true.
 */
package com.bellanor.iptv.uiwidget;

import android.annotation.SuppressLint;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;

/**
 * @Description: 视频播放评论弹框
 **/
@SuppressLint("ValidFragment")
public class CommentDialog extends CommentAndChatRoomDialog {

	public CommentDialog() {
		super();
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
	}

	@Override
	protected boolean checkLogin() {
		return UserPermissionManager.getInstance()
				.getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN,
						29);
	}

	@Override
	void addComment(String messageContent) {
		if (mOnPublishCommentClickListener != null) {
			boolean result = mOnPublishCommentClickListener.onPublishCommentClickListener(messageContent);
			// 全部成功发送后再隐藏
			if (result) {
				super.resetStateAfterSendingMsg();
			}
		}
	}

}
