/*
 * Callbacks through which FSChatRoom sends chat room events to the screen. Member counts arrive as
 * decimal strings, the header view and join message are null for users without a nickname, and
 * each praise total comes with its colour index.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import android.text.Spannable;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;

public interface FSChatRoomInterface {
    void addMemberInfo(String memberNum,CircleImageView headerView,FirstSceneMemberComeMessageBean memberComeMessage);
    void removeMemberInfo(String memberNum,CircleImageView headerView);
    void startPraiseAnimation(String totalPraiseNum,int colorIndex);
    void updateTextInfo(Message message);
    void handleConferenceMsg(ConferenceBean message);
    void cutStream(CutSteamBean message);
    void setCharmValue(Spannable charmValue);
}
