/*
 * Picks the dialog used for posting, either a comment dialog, a plain chat-room dialog or a
 * chat-room danmu dialog, through one lazily built shared factory.
 */
package com.bellanor.iptv.uiwidget.factory;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.manager.MessageEffectManager;
import com.bellanor.iptv.uiwidget.ChatRoomDanmuDialog;
import com.bellanor.iptv.uiwidget.ChatRoomDialog;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.CommentDialog;

/**
 * 根据接口返回的内容，确定使用发评论dialog还是聊天室dialog还是聊天室弹幕dialog
 *
 */
public class CommentAndChatRoomDialogFactory {
    private CommentAndChatRoomDialogFactory(){}

    /**
     * The instance is built when getInstance first touches Holder, so class initialization gives a
     * single instance without locking.
     */
    private static class Holder{
        private static final CommentAndChatRoomDialogFactory sCommentAndChatRoomDialogFactory = new CommentAndChatRoomDialogFactory();
    }

    public static CommentAndChatRoomDialogFactory getInstance(){
        return Holder.sCommentAndChatRoomDialogFactory;
    }

    public CommentAndChatRoomDialog getCommentDialog(boolean isComment) {
        if (isComment){
            return new CommentDialog();
        }
        // Danmu counts as on when MessageEffectManager has any message colors, and an empty list
        // yields ChatRoomDialog.
        boolean chatRoomDanmuOpen = MessageEffectManager.getMessageColors().size() != 0;
        return chatRoomDanmuOpen?new ChatRoomDanmuDialog():new ChatRoomDialog();
    }



}
