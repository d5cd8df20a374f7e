/*
 * Plain chat-room dialog: input within the length limit is sent with the default colour, with no
 * colour choice or spend step.
 */
package com.bellanor.iptv.uiwidget;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;

public class ChatRoomDialog extends CommentAndChatRoomDialog {

    @Override
    void addComment(String commentContent) {
        if(super.isLargerThanMaxInputCount(commentContent)) {
            return;
        }
        sendMsgWithDefaultColor(commentContent);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }


    @Override
    protected boolean checkLogin(){
        // The login check uses the same permission call as the danmu dialog.
        return  UserPermissionManager.getInstance().
                getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 9);
    }

}
