package com.bellanor.iptv.home.widget.chatroom.leancloud;

import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.annotation.AVIMMessageField;
import cn.leancloud.im.v2.annotation.AVIMMessageType;

import java.util.Map;

/**
 * LeanCloud custom message type 1: a red envelope (id, type). Its content travels in the attributes map.
 */
@AVIMMessageType(type = 1)
public class LeanCloudHongBaoMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
