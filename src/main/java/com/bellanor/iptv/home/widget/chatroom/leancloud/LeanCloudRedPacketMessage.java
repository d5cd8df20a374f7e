package com.bellanor.iptv.home.widget.chatroom.leancloud;

import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.annotation.AVIMMessageField;
import cn.leancloud.im.v2.annotation.AVIMMessageType;

import java.util.Map;

/**
 * LeanCloud custom message type 998: a red packet in a pushed live room (redPacketSet, userNick, userThumbnailUrl). Its content travels in the attributes map.
 */
@AVIMMessageType(type = 998)
public class LeanCloudRedPacketMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
