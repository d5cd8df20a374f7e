/*
 * A chat room layout variant for the online and sixty-channel screens. It reuses the
 * ChatRoomLayout setup and then swaps the default title and send bars for its own. initView binds
 * the extra count text and edit button before changeStyle toggles visibility.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;

public class OnlineAndSixtyChannelChatRoomLayout extends ChatRoomLayout {
    public OnlineAndSixtyChannelChatRoomLayout(Context context) {
        super(context);
    }

    public OnlineAndSixtyChannelChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineAndSixtyChannelChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The top activity is stored in the inherited activity field before super.initView() runs.
        activity = ActivityStack.getInstance().getTop();
        super.initView();

        titleLayout = findViewById(R.id.base_chat_room_title_for_online_sixty_channel_title_layout);
        sendLayout = findViewById(R.id.base_chat_room_send_layout_for_online_sixty_channel);


        onlineCountTv = findViewById(R.id.base_chat_room_title_for_online_sixty_channel_count_text);


        editBtn = findViewById(R.id.base_chat_room_send_layout_for_online_sixty_channel_edit_btn);

        // Login check and comment dialog are left to the base class method.
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlineAndSixtyChannelChatRoomLayout.super.checkIsLoginAndShowCommentDialog();
            }
        });

        changeStyle();
    }


    /**
     * Shows this variant's title and send bars and hides the base bars with ids title_layout and
     * send_layout.
     */
    @Override
    protected void changeStyle() {
        titleLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.title_layout).setVisibility(View.GONE);
        findViewById(R.id.send_layout).setVisibility(View.GONE);

    }
}
