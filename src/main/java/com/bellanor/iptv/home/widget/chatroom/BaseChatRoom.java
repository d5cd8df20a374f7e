/*
 * Declares the operations a chat backend must provide: opening and closing the connection,
 * entering and leaving a Room, reading member count and members, sending text, effect, custom and
 * conference messages, fetching latest messages, and attaching receive and member-event listeners.
 * Every method returns void, so results can only come back through the listener argument or the
 * registered listeners. switchUser in ChatRoomModifyInfoUtils relies on the order
 * removeReceiveListener, leaveRoom, close, init, open, and starts each step from the previous
 * one's success callback.
 */
package com.bellanor.iptv.home.widget.chatroom;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomMemberEventListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;

public abstract class BaseChatRoom {

    public abstract void init();

    public abstract void open(ChatRoomListener listener);

    public abstract void close(ChatRoomListener listener);

    public abstract void enterRoom(Room room, ChatRoomListener listener);

    public abstract void leaveRoom(Room room, ChatRoomListener listener);

    public abstract void getMemberCount(Room room, ChatRoomListener listener);

    public abstract void getMembers(Room room, ChatRoomListener listener);

    public abstract  void sendMessage(Room room, String text, UserInfo userInfo, ChatRoomListener listener);

    public abstract  void sendEffectMessage(Room room, MessageEffectBaseBean messageBean, UserInfo userInfo, String room_self_id, ChatRoomListener listener);

    public abstract  void sendCustomMessage(Room room, Message message, UserInfo userInfo, ChatRoomListener listener);

    public abstract void getLatestMessage(Room room, Message createTxtSendMsg, ChatRoomListener listener);
    public abstract void getLatestMessage(Room room, ChatRoomListener listener);

    public abstract void registerReceiveListener(ChatRoomReceiveListener receiveListener);
    /**
     * Has no parameter, unlike registerReceiveListener, so callers cannot name which receive
     * listener to drop.
     */
    public abstract void removeReceiveListener();
    public abstract void sendConferenceMessage(Room room, ConferenceBean conferenceBean, ChatRoomListener listener);
    public abstract void registerMemberEventListener(ChatRoomMemberEventListener listener);
}
