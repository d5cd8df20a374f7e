package com.bellanor.iptv.home.widget.chatroom.listener;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

/**
 * @desc 直播类型的聊天室界面的回调接口
 */
public interface ChatRoomLiveListener extends ChatRoomListener {

    /**
     * 发送消息成功回调
     */
    void onSendMessageSuccess(Message message);

    /**
     * 发送红包成功回调
     */
    void sendRedPacketSuccess();


}
