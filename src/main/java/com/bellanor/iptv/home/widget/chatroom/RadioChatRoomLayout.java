/*
 * A chat room layout variant for radio playback. Its backgrounds are transparent, the title is
 * fixed, the online icon is hidden and danmaku sending is turned off. initView builds everything
 * itself instead of calling super.initView: it binds the views, fetches the shared room from
 * HomeConfig, applies changeStyle, and wires the user popup's reply action to the comment dialog.
 * Messages returned from an activity result go straight to prepareSendMessage.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.cyvenor.ssp.R;

public class RadioChatRoomLayout extends ChatRoomLayout {
    /**
     * Passed as the count argument to every showCommentDialog call in this class.
     */
    private int INPUT_COUNT = 100;
    public RadioChatRoomLayout(Context context) {
        super(context);
    }

    public RadioChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void changeStyle() {
        // R in this file is com.cyvenor.ssp.R, so only the colors come from it; view ids are written
        // fully qualified.
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        titleLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        sendLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // Only the icon is hidden; onlineCountTv is still bound in initView.
        onlineCountView.setVisibility(INVISIBLE);
    }

    /**
     * The argument is ignored, so every caller gets the same fixed title.
     */
    @Override
    protected void setTitle(String title) {
        this.titleTv.setText("直播互动室");
    }

    /**
     * Left empty so messages in this layout never produce danmaku.
     */
    @Override
    protected void sendDanmakuMessage(String type, String userId, MessageEffect effect) {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // The comment dialog opens only when the login permission check returns true.
            case com.bellanor.iptv.activity.R.id.edit_btn:
                boolean content = UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity()
                        ,UserPermissionManager.UserPermission.PERMISSION_LOGIN, 9);

                if (content) {

                    showCommentDialog(null, INPUT_COUNT);
                }

                break;

            // Hides the new-messages notice and scrolls the list to its tail.
            case com.bellanor.iptv.activity.R.id.more_message_text:
                moreMessageView.setVisibility(View.GONE);
                refreshToTail(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResultForChatRoom(Intent data) {
        prepareSendMessage(data);
    }

    /**
     * super.initView() is not called, so every inherited view field used later is assigned here.
     */
    @Override
    protected void initView() {

        hongBaoController = new HongBaoController();

        onlineCountTv = findViewById(com.bellanor.iptv.activity.R.id.chat_room_online_count_text);
        activity = ActivityStack.getInstance().getTop();

        // The popup needs the top activity as its context, so this must come after activity is
        // set.
        userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);

        fragmentManager = activity.getFragmentManager();

        titleLayout = (RelativeLayout)findViewById(com.bellanor.iptv.activity.R.id.title_layout);
        sendLayout = (RelativeLayout) findViewById(com.bellanor.iptv.activity.R.id.send_layout);

        titleTv = (TextView)findViewById(com.bellanor.iptv.activity.R.id.chat_room_title);
        onlineCountView = (ImageView) findViewById(com.bellanor.iptv.activity.R.id.chat_room_online_count_icon);
        listView = (ListView)findViewById(com.bellanor.iptv.activity.R.id.chat_room_list_view);

        moreMessageView = (TextView)findViewById(com.bellanor.iptv.activity.R.id.more_message_text);

        editBtn = findViewById(com.bellanor.iptv.activity.R.id.edit_btn);



        moreMessageView.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        moreMessageView.setVisibility(View.GONE);

        chatroom = HomeConfig.getInstance().getChatRoomInstance();


        // Runs only after listView, titleLayout, sendLayout and onlineCountView are bound, because
        // changeStyle uses all four.
        changeStyle();

        // A reply opens the comment dialog addressed to that user, but only for a non-null user
        // and a logged-in viewer.
        userManagerPopupWindow.setOnReplyBtnClickListener(new ChatRoomUserManagerPopupWindow.OnReplyBtnClickListener() {
            @Override
            public void onReplyBtnClick(UserInfo userInfo) {
                if (userInfo != null && checkIsLogin()) {
                    showCommentDialog(userInfo, INPUT_COUNT);
                }
            }
        });
    }
}
