/*
 * Chat Message tagged with a type that defaults to MEMBER_COME_MESSAGE, so an ordinary message
 * needs setMessageType(NORMAL_MESSAGE); any int is accepted.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

public class FirstSceneMemberComeMessageBean extends Message {
    public static final int MEMBER_COME_MESSAGE = 1;

    public static final int NORMAL_MESSAGE = 0;

    int messageType  = MEMBER_COME_MESSAGE ;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
