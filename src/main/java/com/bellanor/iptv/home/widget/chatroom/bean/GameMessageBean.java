package com.bellanor.iptv.home.widget.chatroom.bean;

/**
 * A live-game state change pushed into the room: status "1" to "3" while the game runs, any other
 * status when it is over.
 */
public class GameMessageBean extends Message {
    private String status = "";
    private String type = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
