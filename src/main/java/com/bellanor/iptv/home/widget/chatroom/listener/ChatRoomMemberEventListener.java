package com.bellanor.iptv.home.widget.chatroom.listener;

import java.util.List;

/**
 * @desc 聊天室成员变化的回调接口
 */
public interface ChatRoomMemberEventListener
{

    /**
     * 成员入室回调
     *
     * @param members 成员列表
     */
    void onMemberJoin(List<String> members);

    /**
     * 成员退室回调
     *
     * @param members 成员列表
     */
    void onMemberLeft(List<String> members);

    /**
     * 成员被踢回调
     */
    void onKick();

}
