/*
 * Variant that keeps the full parent setup, so it enters the room and listens for events. It takes
 * no extra step after entry and ignores permission messages.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import android.content.Context;
import android.os.Handler;

import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;

public class FSLiveChatRoom extends FSChatRoom {
    public FSLiveChatRoom(Context context,Handler handler,FSChatRoomInterface fsChatRoomInterface){
        super(context, handler,fsChatRoomInterface);
    }

    @Override
    protected void enterChatRoom() {

    }

    @Override
    void handleMemberPermission(ChatroomMemberPermissionMessageBean message) {

    }

}
