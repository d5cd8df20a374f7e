/*
 * Hosts the radio chat room view and puts off the room lookup: a channel change only records the
 * channel and sets a pending flag, and the lookup runs later when the chat page is selected.
 * onViewCreated must run first so that chatRoomLayout exists when onChatRoomPageSelect queries it.
 * The layout is also published through HomeConfig for use elsewhere.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.widget.chatroom.RadioChatRoomLayout;
import com.bellanor.iptv.utils.Log.W4Log;

public class RadioChatRoomFragment extends RadioBaseFragment {

    private RadioChatRoomLayout chatRoomLayout;

    private View rootView;

    private TextView mMoreMessageTextView;

    private String TAG = "RadioChatRoomFragment";

    private String channelId;

    private String chatRoomName;

    private int isLive;

    /**
     * True between a channel change and the next page selection, so each change triggers at most
     * one room query.
     */
    private boolean needInitChatRoom = false;


    public static RadioChatRoomFragment newInstance() {
        return new RadioChatRoomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_radio_chatroom, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        chatRoomLayout = (RadioChatRoomLayout) rootView.findViewById(R.id.chat_room_layout);

        HomeConfig.getInstance().setRadioChatRoomLayout(chatRoomLayout);

        chatRoomLayout.setBackground(new BitmapDrawable());
        mMoreMessageTextView = (TextView) rootView.findViewById(R.id.more_message_text);
        mMoreMessageTextView.setVisibility(View.GONE);
    }

    public void onBgLoadComplete(Bitmap bmp) {

    }

    public void onChangeChannel(RadioChannelBean bean) {
        String id_tag = bean.getChannelName();
        W4Log.d(TAG, "onChangeChannel:" + id_tag);

        // Channels are matched by name, not id, so reselecting a channel with the same name keeps
        // the current room and leaves the pending flag as it was.
        if (chatRoomName != null && chatRoomName.equals(id_tag)) {
            return;
        }

        channelId = bean.getId();
        isLive = 1;
        chatRoomName = id_tag;
        needInitChatRoom = true;
    }


    public void onChatRoomPageSelect() {
        if (needInitChatRoom) {
            W4Log.d(TAG, "enter room:" + chatRoomName);
            chatRoomLayout.queryChatRoomIdByChanelId(channelId, isLive);
            // Cleared after the query so that selecting the page again without a channel change
            // does not look up the room a second time.
            needInitChatRoom = false;
        }
    }
}
