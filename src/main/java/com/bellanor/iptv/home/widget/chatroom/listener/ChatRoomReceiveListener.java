package com.bellanor.iptv.home.widget.chatroom.listener;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

/**
 * @desc 接收消息的回调接口
 */
public interface ChatRoomReceiveListener
{

    /**
     * 接收消息回调
     *
     * @param message 接收到的消息
     */
    void onReceiveMessage(Message message);

}
