package com.bellanor.iptv.home.widget.chatroom.bean;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

/**
 * One chat-room message as the app shows it. The chat-room back-ends convert their own message
 * types into this bean (or one of its subclasses) and mark the direction: SEND for the logged-in
 * user's own messages, RECEIVE for everyone else's. A message built locally, as the sender does
 * when it shows its own text, starts as SEND.
 */
public class Message {
    public static final int SEND = 0;
    public static final int RECEIVE = 1;

    private String id;
    private long timestamp;
    private int messageDirection = SEND;
    private String message;
    private UserInfo userInfo;
    private String color;
    private String atUserId;
    private String userSupportTeamImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(String atUserId) {
        this.atUserId = atUserId;
    }

    public String getUserSupportTeamImg() {
        return userSupportTeamImg;
    }

    public void setUserSupportTeamImg(String userSupportTeamImg) {
        this.userSupportTeamImg = userSupportTeamImg;
    }

    /**
     * Two messages with the same server id are the same message, so the list replaces the old
     * copy instead of adding a second row. A message without an id (built locally) equals only
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message) || id == null) {
            return false;
        }
        return id.equals(((Message) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
