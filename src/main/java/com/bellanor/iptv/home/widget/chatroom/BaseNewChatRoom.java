/*
 * Declares the same chat operations as BaseChatRoom, but most methods report results through
 * ChatRoomLiveListener instead of ChatRoomListener. getMembers still takes a ChatRoomListener, and
 * the receive and member-event registrations keep BaseChatRoom's listener types. This class does
 * not extend BaseChatRoom, so code typed against that class, such as switchUser in
 * ChatRoomModifyInfoUtils, cannot be handed an instance of this one.
 */
package com.bellanor.iptv.home.widget.chatroom;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomLiveListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomMemberEventListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;

public abstract class BaseNewChatRoom {

    public abstract void init();

    public abstract void open(ChatRoomLiveListener listener);

    public abstract void close(ChatRoomLiveListener listener);

    public abstract void enterRoom(Room room, ChatRoomLiveListener listener);

    public abstract void leaveRoom(Room room, ChatRoomLiveListener listener);

    public abstract void getMemberCount(Room room, ChatRoomLiveListener listener);

    /**
     * This is the one room query here whose callback type is ChatRoomListener, so an
     * implementation has to deal with both listener types.
     */
    public abstract void getMembers(Room room, ChatRoomListener listener);

    public abstract void sendMessage(Room room, String text, UserInfo userInfo, ChatRoomLiveListener listener);

    public abstract void sendEffectMessage(Room room, MessageEffectBaseBean messageBean, UserInfo userInfo, String room_self_id, ChatRoomLiveListener listener);

    public abstract void sendCustomMessage(Room room, Message message, UserInfo userInfo, ChatRoomLiveListener listener);

    public abstract void getLatestMessage(Room room, Message createTxtSendMsg, ChatRoomLiveListener listener);

    public abstract void getLatestMessage(Room room, ChatRoomLiveListener listener);

    public abstract void registerReceiveListener(ChatRoomReceiveListener receiveListener);

    /**
     * Has no parameter, so callers cannot choose which receive listener to detach.
     */
    public abstract void removeReceiveListener();

    public abstract void sendConferenceMessage(Room room, ConferenceBean conferenceBean, ChatRoomLiveListener listener);

    public abstract void registerMemberEventListener(ChatRoomMemberEventListener listener);
}
