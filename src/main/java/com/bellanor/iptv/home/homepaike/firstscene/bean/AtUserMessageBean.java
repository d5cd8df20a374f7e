package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

/**
 * 功能描述:被@的人发的信息
 */
public class AtUserMessageBean extends Message {
}
