/*
 * Implements every ChatRoomListener callback with an empty body, so a caller can subclass it and
 * override only the events it cares about. Any callback that is not overridden is silently
 * dropped, including every failure callback with its errorCode and errorMsg.
 */
package com.bellanor.iptv.home.widget.chatroom.listener;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;

import java.util.List;

/**
 * @desc {@link ChatRoomListener} 的空实现
 */
public class ChatRoomListenerAdapter implements ChatRoomListener
{

    /**
     * Open and close each come as a success and a failure pair, so overriding only the success
     * side lets failures pass unnoticed.
     */
    @Override
    public void onOpenSuccess()
    {

    }

    @Override
    public void onOpenFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onGetMemberCountSuccess(int count)
    {

    }

    @Override
    public void onGetMemberCountFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onGetMembersSuccess(List<String> members)
    {

    }

    @Override
    public void onGetMembersFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onGetLatestMessageSuccess(List<Message> messageList)
    {

    }

    @Override
    public void onGetLatestMessageFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onSendMessageSuccess()
    {

    }

    @Override
    public void onSendMessageFail(int errorCode, String errorMsg)
    {

    }

    /**
     * The Room passed on entering or leaving is dropped here, so a subclass that needs it must
     * override this method and onLeaveRoomSuccess.
     */
    @Override
    public void onEnterRoomSuccess(Room room)
    {

    }

    @Override
    public void onEnterRoomFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onLeaveRoomSuccess(Room room)
    {

    }

    @Override
    public void onLeaveRoomFail(int errorCode, String errorMsg)
    {

    }

    @Override
    public void onCloseSuccess()
    {

    }

    @Override
    public void onCloseFail(int errorCode, String errorMsg)
    {

    }
}
