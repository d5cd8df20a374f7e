package com.bellanor.iptv.home.widget.chatroom.listener;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;

import java.util.List;

/**
 * @desc 界面的回调接口
 */
public interface ChatRoomListener
{
    /**
     * 创建会话成功回调
     */
    void onOpenSuccess();

    /**
     * 创建会话失败回调
     */
    void onOpenFail(int errorCode, String errorMsg);

    /**
     * 获取在线人数成功回调
     * @param count 在线人数
     */
    void onGetMemberCountSuccess(int count);

    /**
     * 获取在线人数失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onGetMemberCountFail(int errorCode, String errorMsg);

    /**
     * 获取在线人列表数成功回调
     * @param members 在线人列表
     */
    void onGetMembersSuccess(List<String> members);

    /**
     * 获取在线人列表失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onGetMembersFail(int errorCode, String errorMsg);

    /**
     * 获取该房间最新聊天记录成功回调
     * @param messageList 聊天记录列表
     */
    void onGetLatestMessageSuccess(List<Message> messageList);

    /**
     * 获取该房间最新聊天记录失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onGetLatestMessageFail(int errorCode, String errorMsg);

    /**
     * 发送消息成功回调
     */
    void onSendMessageSuccess();

    /**
     * 发送消息失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onSendMessageFail(int errorCode, String errorMsg);

    /**
     * 进入聊天室成功回调
     * @param room 聊天室信息
     */
    void onEnterRoomSuccess(Room room);

    /**
     * 进入聊天室失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onEnterRoomFail(int errorCode, String errorMsg);

    /**
     * 离开聊天室成功回调
     * @param room 聊天室信息
     */
    void onLeaveRoomSuccess(Room room);

    /**
     * 离开聊天室失败回调
     * @param errorCode 失败错误码
     * @param errorMsg 失败异常信息
     */
    void onLeaveRoomFail(int errorCode, String errorMsg);


    /**
     * 销毁会话成功回调
     */
    void onCloseSuccess();

    /**
     * 销毁会话失败回调
     */
    void onCloseFail(int errorCode, String errorMsg);
}
