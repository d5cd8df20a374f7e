package com.bellanor.iptv.home.widget.chatroom.leancloud;

import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.annotation.AVIMMessageField;
import cn.leancloud.im.v2.annotation.AVIMMessageType;

import java.util.Map;

/**
 * LeanCloud custom message type 4: praise from a viewer (userId, userNick, userThumbnailUrl, addCount, index). Its content travels in the attributes map.
 */
@AVIMMessageType(type = 4)
public class LeanCloudPraiseMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
