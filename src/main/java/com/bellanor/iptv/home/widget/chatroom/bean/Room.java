package com.bellanor.iptv.home.widget.chatroom.bean;

/**
 * A chat room: the back-end's conversation id and the name shown in the title.
 */
public class Room {
    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
