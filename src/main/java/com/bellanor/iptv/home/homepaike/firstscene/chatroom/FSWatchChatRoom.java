/*
 * Chat room that, once entry succeeds, resets the member list, announces the local user and asks
 * for the current members. It turns permission messages about the local user into admin, forbidden
 * and shield callbacks on an FSWatchChatRoomInterface. It also sends praise, plain text and
 * coloured text to the room and reports each result through a one-shot callback.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import android.content.Context;
import android.os.Handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListenerAdapter;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.util.List;

public class FSWatchChatRoom extends FSChatRoom {

    private static final String TAG = "FSWatchChatRoom";
    /**
     * Same object as the one given to the parent constructor, kept with its wider type for the
     * extra callbacks.
     */
    private FSWatchChatRoomInterface mFSWatchChatRoomInterface;

    public FSWatchChatRoom(Context context, Handler handler,FSWatchChatRoomInterface fsWatchChatRoomInterface) {
        super(context, handler,fsWatchChatRoomInterface);
        mFSWatchChatRoomInterface = fsWatchChatRoomInterface;
    }

    /**
     * Runs on the handler thread after each successful entry. Members are cleared first, so the
     * join step can count the local user again from an empty list.
     */
    @Override
    protected void enterChatRoom() {
        clearMembers();
        sendMemberJoinMessage();
        loadChatRoomMembers();
    }

    /**
     * 权限变更
     *
     * @param message
     */
    @Override
    void handleMemberPermission(final ChatroomMemberPermissionMessageBean message) {
        // Ignored unless the local user is logged in by phone or by account and the message names
        // that user's id. For each major type (admin, forbidden, blacklist), MINOR_ADD gives true
        // and MINOR_DELETE gives false. Any other pair does nothing.
        if ((UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN))
                || (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN))) {
            //ok
        } else {
            W4Log.d(TAG, "handleMemberPermission start, user not login");
            //用户未登录
            return;
        }

        UserInfo localUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        String major = message.getMajor();
        String minor = message.getMinor();
        String memPerUserId = message.getUserInfo().getId();
        W4Log.d(TAG, "handleMemberPermission start, major:" + major + ",minor:" + minor + ",memPerUserId:" + memPerUserId);

        if (!localUserInfo.getId().equals(memPerUserId)) {
            return;
        }

        if (major.equals(ChatroomMemberPermissionMessageBean.MAJOR_ADMIN)) {
            if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_ADD)) {
                mFSWatchChatRoomInterface.handleAdminPermission(true);
            } else if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_DELETE)) {
                mFSWatchChatRoomInterface.handleAdminPermission(false);
            }
        } else if (major.equals(ChatroomMemberPermissionMessageBean.MAJOR_FORBIDDEN) ) {
            if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_ADD)) {
                mFSWatchChatRoomInterface.handleForbiddenPermission(true);
            } else if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_DELETE)) {
                mFSWatchChatRoomInterface.handleForbiddenPermission(false);
            }
        } else if (major.equals(ChatroomMemberPermissionMessageBean.MAJOR_BLACKLIST)) {
            if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_ADD)) {
                mFSWatchChatRoomInterface.handleShieldPermission(true);
            } else if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_DELETE)) {
                mFSWatchChatRoomInterface.handleShieldPermission(false);
            }
        }
    }

    /**
     * Empties the count and the map and lets the interface clear its views. mTotalWatchNum is left
     * unchanged.
     */
    private void clearMembers() {
        mCurrentMemberNum = 0;
        if (mUserIdToInfoMapping != null) {
            mUserIdToInfoMapping.clear();
        }
        mFSWatchChatRoomInterface.clearMember();
    }

    /**
     * 发送用户进入消息
     */
    private void sendMemberJoinMessage() {
        // A guest, logged in neither way, gets a UserInfo that holds only the device udid as its
        // id. Its empty nickname makes it counted locally with no header view. A logged-in user is
        // read from preferences and is not counted here. In both cases an empty member-come
        // message is sent with that user, and a failure is only logged.
        UserInfo userInfo;
        if ((!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN))
                &&(!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN))) {
            //用户未登录,提供用户信息,udId作为ID,使用udId作为ID的标志是昵称为空,区别于用户登录状态
            userInfo = new UserInfo();
            userInfo.setId(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
            super.refreshMemberNumAndHeaderView(userInfo);
        } else {
            userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        }
        final FirstSceneMemberComeMessageBean memberComeMessageBean = new FirstSceneMemberComeMessageBean();
        mChatRoom.sendCustomMessage(mRoom, memberComeMessageBean, userInfo, new ChatRoomListenerAdapter() {
            @Override
            public void onSendMessageSuccess() {
            }

            @Override
            public void onSendMessageFail(int code, String errorMsg) {
                W4Log.d(TAG, "send member join fail.");
            }
        });
    }

    /**
     * 获取聊天室人数相关信息
     */
    private void loadChatRoomMembers() {
        // Hands the member id list to the interface. A null list and a failed request are both
        // ignored.
        mChatRoom.getMembers(mRoom, new ChatRoomListenerAdapter() {
            @Override
            public void onGetMembersSuccess(List<String> others) {
                if (others == null) {
                    return;
                }
                mFSWatchChatRoomInterface.loadChatRoomMembers(others);
            }

            @Override
            public void onGetMembersFail(int code, String errorMsg) {
            }
        });
    }

    /**
     * 发送赞数量变更消息
     *
     * @param message
     * @param user
     */
    public void sendPraiseNumMsg(Message message, UserInfo user, final SendPraiseNumCallback sendPraiseNumCallback) {
        //发送点赞指令
        mChatRoom.sendCustomMessage(mRoom, message, user, new ChatRoomListenerAdapter() {
            // The praise message goes out as a custom message. The callback, which must not be
            // null, gets true on success and false on failure.
            @Override
            public void onSendMessageSuccess() {
                sendPraiseNumCallback.callback(true);
            }

            @Override
            public void onSendMessageFail(int code, String errorMsg) {
                W4Log.e(TAG, "onSendMessageFail:" + errorMsg);
                sendPraiseNumCallback.callback(false);
            }
        });
    }

    /**
     * Receives the outcome of one praise send.
     */
    public interface SendPraiseNumCallback{
        void callback(boolean isSuccess);
    }

    /**
     * Receives the outcome of one text send, plain or coloured.
     */
    public interface SendTextCallback{
        void callback(boolean isSuccess);
    }
    /**
     * 发送文字弹幕消息
     */
    public void sendTextMsg(String textMsg, UserInfo user, final SendTextCallback sendTextCallback) {
        // Plain text goes through sendMessage and reports true or false to a callback that must
        // not be null.
        mChatRoom.sendMessage(mRoom, textMsg, user, new ChatRoomListenerAdapter() {
            @Override
            public void onSendMessageSuccess() {
                sendTextCallback.callback(true);
            }

            @Override
            public void onSendMessageFail(int code, String errorMsg) {
                W4Log.e(TAG, "onSendMessageFail:" + errorMsg);
                sendTextCallback.callback(false);
            }
        });
    }

    /**
     * 发送带颜色弹幕
     *
     * @param msg
     * @param user
     */
    public void sendTextMsgWithColor(Message msg, UserInfo user, final SendTextCallback sendTextCallback) {
        // Handles results the same way as sendTextMsg, but the text and colour travel inside the
        // given Message as a custom message.
        mChatRoom.sendCustomMessage(mRoom, msg, user, new ChatRoomListenerAdapter() {
            @Override
            public void onSendMessageSuccess() {
                sendTextCallback.callback(true);
            }

            @Override
            public void onSendMessageFail(int code, String errorMsg) {
                W4Log.e(TAG, "onSendMessageFail:" + errorMsg);
                sendTextCallback.callback(false);
            }
        });
    }

}
