/*
 * Inert variant built with the parent's no-argument constructor, so no room is entered. All of its
 * overrides do nothing, including count syncing and leaving.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;

public class FSDefaultChatRoom extends FSChatRoom {
    @Override
    protected void enterChatRoom() {

    }

    @Override
    void handleMemberPermission(ChatroomMemberPermissionMessageBean message) {

    }

    @Override
    public void syncPraiseNumAndMemberCount() {}

    @Override
    public void leaveChatRoom() {}
}
