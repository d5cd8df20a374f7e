/*
 * Implements the chat room panel of the home screen: it finds the room for a channel, joins it,
 * shows messages and red-envelope popups, and sends the user's own messages. Joining runs in this
 * order: queryChatRoomIdByChanelId or enterChatRoombyId builds currentRoom, requestChatRoomAuth
 * reads admin and mute rights when the user has login permission, setCurrentChannelName sets the
 * title and runs initChatRoom, and enterRoom joins, loads history and starts a five-minute Timer.
 * The Timer thread only posts codes to the handler, which refreshes the member count and, while a
 * game is live, the game header. Incoming messages reach onReceiveMessage and are split by type;
 * outgoing text goes dialog, sendMsg, sendTextMessage. release undoes joining, listeners and
 * timers.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.ColorMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.GameMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.HongBaoMessage;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListenerAdapter;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomMemberEventListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.chatroom.usermanager.Url;
import com.bellanor.iptv.home.widget.game.bean.GameStatusBean;
import com.bellanor.iptv.home.widget.game.bean.GameStatusInfoBean;
import com.bellanor.iptv.home.widget.game.task.GameRequestTask;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own receive, member-event, adapter and item-click listener, so the shared chatroom
 * instance and the list call straight back into this view.
 */
public class ChatRoomLayout extends ChatRoomBaseLayout implements View.OnClickListener, ChatRoomReceiveListener, ChatRoomMemberEventListener, ChatMessageAdapter.ChatMessageAdapterListener, AdapterView.OnItemClickListener {

    public RelativeLayout sendLayout;
    public RelativeLayout titleLayout;
    protected ListView listView;
    protected ImageView onlineCountView;
    protected TextView onlineCountTv;
    protected TextView editBtn;
    protected TextView titleTv;
    protected TextView moreMessageView;
    protected RelativeLayout mHongbaoContainer;
    protected Context mContext;
    protected Activity activity;
    protected BaseChatRoom chatroom;
    protected ChatMessageAdapter adapter;
    protected HongBaoController hongBaoController;
    protected HongBaoView mHongBaoFooterView;
    protected HongBaoView.HongBaoViewListener mHongBaoListener;
    protected HongBaoView mScreenHongbaoView;
    protected int currentPageIndex = 1;
    /**
     * Passed to refreshToTail after history loads; while true, that call does not scroll.
     * enterRoom sets it to false before loading history.
     */
    protected boolean scrollToTop = false;
    /**
     * Text and effect that sendMsg could not send because the room was not ready;
     * prepareSendMessage reuses the stored effect for its next send.
     */
    protected String unSendMsg = "";
    public FragmentManager fragmentManager;
    protected MessageEffect unSendMsgEffect;
    /**
     * Last non-null bonus id from a red-envelope message; both envelope views pass it to
     * handleSelectHongBao when clicked.
     */
    protected String bonusId;
    /**
     * Set true by initChatRoom, so it records that the room listeners and adapter exist, not that
     * the user signed in; sendMsg and isNeedReLoginRoom check it.
     */
    protected boolean isLogin;
    protected UserInfo currUserInfo = null;
    private Room currentRoom;
    private CommentAndChatRoomDialog mCommentAndChatRoomDialog;
    /**
     * What-codes for the handler: member-count refresh and game-status refresh.
     */
    private final int GET_ROOM_MEMBERS = 100;
    private final int GET_GAME_INFO = 200;
    String TAG = "ChatRoomLayout";
    private ImageView onlineGameLeftFlagIv;
    private ImageView onlineGameRightFlagIv;
    private RelativeLayout onlineGameTitleLayout;
    private RelativeLayout edittext_layout;
    private EditText mEditText;
    /**
     * Maximum input length given to the comment dialog, both for new messages and for replies.
     */
    private int INPUT_COUNT = 50;
    private ProgressBar onlineGameProgressBar;

    private OnCloseGameLayoutListener mOnCloseGameLayoutListener;
    private OnGetGameStatusListener mOnGetGameStatusListener;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * One listener instance, reused for every history request so each result goes through
     * onGetLatestMessage.
     */
    private GetLatestMessageAdapter latestMessageAdapter = new GetLatestMessageAdapter();
    protected ChatRoomUserManagerPopupWindow userManagerPopupWindow;
    private String channelId;
    /**
     * The channel and live flag of the last lookup; "0" means none yet, and release resets it so
     * the same channel can be looked up again.
     */
    private String currentChannelId = "0";
    /**
     * Image of the team the user supports, found by setUserGameInfo and attached to every message
     * the user sends.
     */
    private String userSupportTeamImg = "";
    /**
     * Set when a game query succeeds and cleared by a game-over message; the Timer posts
     * GET_GAME_INFO only while it is true.
     */
    private boolean isNeedStartGameTimer = false;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this view, so
     * Timer-thread posts are handled there and can touch the views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message message) {
            // Codes handled while no Timer exists are dropped, so a refresh still queued after
            // cancelTimer has no effect.
            if (mTimer == null) {
                return false;
            }
            switch (message.what) {
                case GET_ROOM_MEMBERS:
                    W4Log.e(TAG, "GET_ROOM_MEMBERS");
                    if (chatroom != null && currentRoom != null) {
                        // Asks for the member count of the current room; on success the count is
                        // formatted into the participants string, and a failure leaves the old
                        // text.
                        chatroom.getMemberCount(currentRoom, new ChatRoomListenerAdapter() {
                            @Override
                            public void onGetMemberCountSuccess(int size) {
                                onlineCountTv.setText(String.format(WiseTVClientApp.getInstance()
                                        .getString(R.string.participants_number), String.valueOf(size)));
                            }

                            @Override
                            public void onGetMemberCountFail(int code, String errorMsg) {

                            }
                        });
                    }
                    break;
                case GET_GAME_INFO:
                    W4Log.e(TAG, "GET_GAME_INFO");
                    // Re-queries the live game; the result reaches the game-status listener again.
                    queryGameByChannelId();
                    break;
            }

            return false;
        }
    });
    private int currentIsLive = 1;


    /**
     * Each constructor takes the Activity from the application's main activity, not from the
     * context, so popups and dialogs attach to that activity.
     */
    public ChatRoomLayout(Context context) {
        super(context);
        this.mContext = context;
        activity = WiseTVClientApp.getInstance().getMainActivity();
    }

    public ChatRoomLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        activity = WiseTVClientApp.getInstance().getMainActivity();
    }

    public ChatRoomLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        activity = WiseTVClientApp.getInstance().getMainActivity();
    }

    /**
     * Views are bound on each attach, so a detach and re-attach also creates a new
     * HongBaoController and re-reads the chatroom instance.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    /**
     * Binds child views, hides the more-messages hint, envelope container and game header until
     * needed, then applies the subclass style hook.
     */
    protected void initView() {
        hongBaoController = new HongBaoController();
        onlineCountTv = findViewById(R.id.chat_room_online_count_text);
        fragmentManager = activity.getFragmentManager();
        titleTv = findViewById(R.id.chat_room_title);
        onlineCountView = findViewById(R.id.chat_room_online_count_icon);
        listView = findViewById(R.id.chat_room_list_view);
        editBtn = findViewById(R.id.edit_btn);
        moreMessageView = findViewById(R.id.more_message_text);
        mHongbaoContainer = findViewById(R.id.screen_hongbao_view);
        titleLayout = findViewById(R.id.title_layout);
        sendLayout = findViewById(R.id.send_layout);

        moreMessageView.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        moreMessageView.setVisibility(GONE);
        mHongbaoContainer.setVisibility(GONE);
        onlineGameTitleLayout = findViewById(R.id.online_chat_room_game_title_layout);
        onlineGameLeftFlagIv = onlineGameTitleLayout.findViewById(R.id.online_chat_room_game_title_left_flag_icon);
        onlineGameRightFlagIv = onlineGameTitleLayout.findViewById(R.id.online_chat_room_game_title_right_flag_icon);
        onlineGameProgressBar = findViewById(R.id.online_game_header_praise_ProgressBar);
        onlineGameTitleLayout.setVisibility(GONE);
        onlineGameProgressBar.setVisibility(GONE);
        chatroom = HomeConfig.getInstance().getChatRoomInstance();
        changeStyle();
    }

    /**
     * Hook that subclasses override to restyle the panel; the default only sets a translucent
     * background.
     */
    protected void changeStyle() {
        setBackgroundResource(R.color.gray_alpha_re);
    }

    /**
     * Runs on each room switch through setCurrentChannelName: it registers listeners again,
     * replaces the adapter with an empty one (dropping shown messages), rebuilds both envelope
     * views, and then joins the room.
     */
    public void initChatRoom() {
        W4Log.e(TAG, "init chat room");
        chatroom.registerReceiveListener(this);
        chatroom.registerMemberEventListener(this);
        isLogin = true;
        adapter = new ChatMessageAdapter(new ArrayList<Message>());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mHongBaoFooterView = new HongBaoView(getContext());
        // The footer envelope closes itself when its countdown ends; a click closes the panel's
        // footer (through the HomeConfig copy) and the TV envelope, then claims the stored
        // bonusId.
        mHongBaoFooterView.setHongBaoViewListener(new HongBaoView.HongBaoViewListener() {
            @Override
            public void onTimerEnd() {
                closeHongBao();
            }

            @Override
            public void onHongBaoClick() {
                HomeConfig.getInstance().getChatRoomLayout().closeHongBao();
                HomeConfig.getInstance().getTvMain().closeHongBao();
                hongBaoController.handleSelectHongBao(bonusId);
            }
        });
        mScreenHongbaoView = new HongBaoView(getContext());
        // Same handling for the full-screen envelope, which closes the container copy instead of
        // the list footer.
        mScreenHongbaoView.setHongBaoViewListener(new HongBaoView.HongBaoViewListener() {
            @Override
            public void onTimerEnd() {
                closeScreenHongBao();
            }

            @Override
            public void onHongBaoClick() {
                HomeConfig.getInstance().getChatRoomLayout().closeScreenHongBao();
                HomeConfig.getInstance().getTvMain().closeHongBao();
                hongBaoController.handleSelectHongBao(bonusId);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch drag or fling hides the more-messages hint; the jumps made by
                // refreshToTail do not change the scroll state.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    if (moreMessageView != null && moreMessageView.getVisibility() == VISIBLE) {
                        moreMessageView.setVisibility(GONE);

                    }
                }
            }

        });
        // enterRoom returns at once when currentRoom is null, so this only joins after a room has
        // been set.
        enterRoom();
        currentPageIndex = 1;
    }

    /**
     * Opens the member popup for a tapped avatar. A signed-in admin tapping someone else gets the
     * "chat-room-auth" variant; other cases get the plain popup; a signed-in user tapping their
     * own avatar gets none. The local currUserInfo hides the field of the same name.
     */
    @Override
    public void onClickHeader(UserInfo userInfo) {
        UserInfo currUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (isAdmin) {
            if (currUserInfo != null && currUserInfo.isLogIn()) {
                if (!currUserInfo.getId().equals(userInfo.getId())) {
                    userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);
                    userManagerPopupWindow.setData(userInfo, currentRoom);
                    userManagerPopupWindow.showPopupWindow("chat-room-auth");
                }
            } else {
                userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);
                userManagerPopupWindow.setData(userInfo, currentRoom);
                userManagerPopupWindow.showPopupWindow();
            }
        } else {
            if (currUserInfo != null && currUserInfo.isLogIn()) {
                if (!currUserInfo.getId().equals(userInfo.getId())) {
                    userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);
                    userManagerPopupWindow.setData(userInfo, currentRoom);
                    userManagerPopupWindow.showPopupWindow();
                }
            } else {
                userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);
                userManagerPopupWindow.setData(userInfo, currentRoom);
                userManagerPopupWindow.showPopupWindow();
            }

        }
        // When no popup was made this time, the field still holds any earlier popup, and these
        // listeners are set on that one.
        if (userManagerPopupWindow != null) {
            // Reply opens the comment dialog aimed at that user, but only after checkIsLogin
            // returns true.
            userManagerPopupWindow.setOnReplyBtnClickListener(new ChatRoomUserManagerPopupWindow.OnReplyBtnClickListener() {
                @Override
                public void onReplyBtnClick(UserInfo userInfo) {
                    if (userInfo != null && checkIsLogin()) {
                        showCommentDialog(userInfo, INPUT_COUNT);
                    }
                }
            });

            userManagerPopupWindow.setOnDismissListener(new ChatRoomUserManagerPopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The cast requires activity to be a HomeActivity; dismissing turns its
                    // orientation listener back on.
                    HomeActivity homeActivity = (HomeActivity) activity;
                    if (homeActivity.mOrientationListener != null) {
                        homeActivity.mOrientationListener.enable();
                    }
                }

            });
        }
    }

    /**
     * Builds a fresh comment dialog each time; the send callback forwards text, effect and the
     * target user id (null for a plain message) to sendMsg and returns true.
     */
    public void showCommentDialog(UserInfo userInfo, int inputcount) {
        mCommentAndChatRoomDialog = CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(false);
        mCommentAndChatRoomDialog.setMaxInputCount(inputcount);
        mCommentAndChatRoomDialog.setOnSendClickListener(new CommentAndChatRoomDialog.OnSendClickListener() {
            @Override
            public boolean onSendClicked(String content, String userId, MessageEffect messageEffect) {
                sendMsg(content, messageEffect, userId);
                return true;

            }
        });
        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
        // Set after show; a null userInfo gives a plain message with no @ target.
        mCommentAndChatRoomDialog.setUserInfo(userInfo);
        mCommentAndChatRoomDialog.setOnDismissListener(new CommentAndChatRoomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                HomeActivity homeActivity = (HomeActivity) activity;
                if (homeActivity.mOrientationListener != null) {
                    homeActivity.mOrientationListener.enable();
                }
            }

        });

    }

    /**
     * True while either the member popup is showing or the comment dialog is visible.
     */
    public boolean hasDialogShown() {

        if (userManagerPopupWindow != null && userManagerPopupWindow.isShowing()) {
            return true;
        }

        if (mCommentAndChatRoomDialog != null && mCommentAndChatRoomDialog.isVisible()) {
            return true;
        }

        return false;
    }

    /**
     * Dropped when no room is set, as after release, so a late history reply cannot fill a closed
     * panel.
     */
    private void onGetLatestMessage(List<Message> messages) {


        if (currentRoom == null) {
            return;
        }
        if (messages != null) {
            // History goes in front of the messages already shown, which may have arrived live
            // before history did: history [a, b] plus shown [c] becomes [a, b, c].
            List<Message> existMsgs = new ArrayList<Message>();
            List<Message> msgs = adapter.getMessageData();
            existMsgs.addAll(messages);
            if (msgs != null && msgs.size() > 0) {
                existMsgs.addAll(msgs);
            }
            adapter.refreshData(existMsgs);
            // Scrolls to the newest message unless scrollToTop is true.
            refreshToTail(scrollToTop);
        }
    }


    /**
     * Stops the footer envelope and takes it off the list.
     */
    public void closeHongBao() {
        mHongBaoFooterView.close();
        listView.removeFooterView(mHongBaoFooterView);
    }

    public void closeScreenHongBao() {
        mScreenHongbaoView.close();
        mHongbaoContainer.removeView(mScreenHongbaoView);
        mHongbaoContainer.setVisibility(GONE);
    }

    /**
     * Removing before adding keeps the list at one copy of the footer.
     */
    private void showHongBao() {
        if (mHongBaoFooterView != null) {
            mHongBaoFooterView.show();
            listView.removeFooterView(mHongBaoFooterView);
            listView.addFooterView(mHongBaoFooterView);
            // On API 18 and lower, ListView accepts footers only before setAdapter, so the adapter
            // is set again to make the new footer appear.
            if (Build.VERSION.SDK_INT <= 18) {
                listView.setAdapter(adapter);
            }
        }
        // Jumps to the row after the messages, where the footer sits.
        listView.setSelection(adapter.getCount());
    }

    private void showScreenHongBao() {
        if (mScreenHongbaoView != null) {
            mScreenHongbaoView.show();
            // Remove then add keeps a single envelope view in the container, which is then made
            // visible.
            mHongbaoContainer.removeView(mScreenHongbaoView);
            mHongbaoContainer.addView(mScreenHongbaoView);
            mHongbaoContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the room title, then re-initializes and joins currentRoom.
     */
    private void setCurrentChannelName(String name) {
        setTitle(name);
        initChatRoom();
    }

    /**
     * Leaves any previous room and clears admin and mute flags before building the new Room, so
     * rights never carry over. With login permission it asks the server for rights first;
     * otherwise it joins at once.
     */
    public void enterChatRoombyId(String itemName, String roomId) {
        if (currentRoom != null)
            chatroom.leaveRoom(currentRoom, null);
        isForbidden = false;
        isAdmin = false;
        currentRoom = new Room();
        currentRoom.setRoomId(roomId);
        currentRoom.setRoomName(itemName);
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            requestChatRoomAuth();
        } else {
            setCurrentChannelName(currentRoom.getRoomName());
        }
    }

    /**
     * @param channelId 安卓 live or play中的channel id
     */
    public void queryChatRoomIdByChanelId(final String channelId, int isLive) {

        this.channelId = channelId;
        // The same channel with the same live flag makes no request: after ("12", 1), another
        // ("12", 1) returns here, but ("12", 0) goes on.
        if (currentChannelId.equals(channelId) && currentIsLive == isLive) {
            W4Log.e("devlog", "init chat room ====");
            return;
        }
        W4Log.e("devlog", "init chat room channelId:" + channelId + " isLive:" + isLive);
        W4Log.e("devlog", "init chat room currentChannelId:" + currentChannelId + " currentIsLive:" + currentIsLive);
        // Stored before the reply arrives, so a failed lookup still blocks repeats of the same
        // arguments until release resets them.
        currentChannelId = channelId;
        currentIsLive = isLive;
        // POSTs the channel id and live flag with auth info; the reply names the room to join.
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_CHATROOM_BY_CID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String rsp) {
                W4Log.d(TAG, "queryChatRoomIdByChanelId, Object : " + rsp);
                if (rsp == null) {
                    return;
                }

                String rid;
                try {
                    JSONObject object = new JSONObject(rsp.toString());
                    // Any code except 200 ends here with no change to the room.
                    String code = object.getInt("code") + "";
                    //返回code 200 表示获取成功
                    if (!code.equals("200")) {
                        return;
                    }
                    rid = object.getJSONObject("chatRoom").getString("id");

                    // Already in the returned room: it is kept and not joined again.
                    if (currentRoom != null && currentRoom.getRoomId().equals(rid)) {
                        return;
                    }
                    if (currentRoom != null) {
                        chatroom.leaveRoom(currentRoom, null);
                    }
                    // Flags are cleared before the rights request so the new room starts with no
                    // admin or mute state.
                    isForbidden = false; // 先设置false
                    isAdmin = false;
                    currentRoom = new Room();
                    currentRoom.setRoomId(rid);
                    currentRoom.setRoomName(object.getJSONObject("chatRoom").getString("name"));

                    // Same path as enterChatRoombyId: rights request when the user may log in,
                    // otherwise join directly.
                    if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
                        requestChatRoomAuth();
                    } else {
                        setCurrentChannelName(currentRoom.getRoomName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryChatRoomIdByChanelId error: " + error);
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("chanelId", channelId);
        map.put("isLive", isLive + "");
        stringRequest.setParams(map);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Asks for the live game of the current channel and hands it to the game-status listener; a
     * running game keeps being refreshed by the room timer until a game-over message stops it.
     */
    public void queryGameByChannelId() {
        new GameRequestTask().queryGameByChannelId(channelId, new GameRequestTask.GameRequestCallback<GameStatusBean>() {
            @Override
            public void onResultSuccess(GameStatusBean bean) {
                // The flag makes every later Timer tick re-query the game; failures and
                // status-change callbacks do nothing.
                isNeedStartGameTimer = true;
                if (mOnGetGameStatusListener != null) {
                    mOnGetGameStatusListener.onGotGameStatus(bean);
                }
            }

            @Override
            public void onResultFailed() {
            }

            @Override
            public void onResultStatusChanged() {
            }
        });
    }

    /**
     * Status "0" hides the game header. Otherwise the first team's flag goes left and every later
     * one right, and the flag of the team whose id equals supportTeamId is kept for outgoing
     * messages. The list must have at least two entries, since the bar reads entries 0 and 1.
     */
    public void setUserGameInfo(GameStatusBean bean) {
        if (bean.getStatus() != null && bean.getStatus().equals("0")) {
            onlineGameProgressBar.setVisibility(GONE);
            onlineGameTitleLayout.setVisibility(GONE);
            return;
        }
        onlineGameTitleLayout.setVisibility(VISIBLE);
        for (int i = 0; i < bean.getInfo().size(); i++) {
            GameStatusInfoBean info = bean.getInfo().get(i);
            if (i == 0) {
                HomeConfig.getInstance().getImageLoader().displayImage(info.getTeamImg(), onlineGameLeftFlagIv, HomeConfig.getInstance().getNonPicLoadImageOptions());
            } else {
                HomeConfig.getInstance().getImageLoader().displayImage(info.getTeamImg(), onlineGameRightFlagIv, HomeConfig.getInstance().getNonPicLoadImageOptions());
            }
            if (info.getTeamId().equals(bean.getSupportTeamId())) {
                userSupportTeamImg = info.getTeamImg();

            }
        }
        // Counts 30 and 10 give max 40 and progress 30, a bar three quarters full toward the first
        // team; a zero total hides the bar instead of using a zero max.
        int count = bean.getInfo().get(0).getSupportCount() + bean.getInfo().get(1).getSupportCount();
        if (count == 0) {
            onlineGameProgressBar.setVisibility(GONE);
        } else {
            onlineGameProgressBar.setVisibility(VISIBLE);
            onlineGameProgressBar.setMax(count);
            onlineGameProgressBar.setProgress(bean.getInfo().get(0).getSupportCount());
        }

    }

    /**
     * Only forwards to the registered listener; the panel itself does not change.
     */
    public void closeGameLayout() {
        if (mOnCloseGameLayoutListener != null) {
            mOnCloseGameLayoutListener.onCloseGameLayout();
        }
    }

    public void setOnCloseGameLayoutListener(OnCloseGameLayoutListener listener) {
        this.mOnCloseGameLayoutListener = listener;
    }

    public void setOnGetGameStatusListener(OnGetGameStatusListener listener) {
        this.mOnGetGameStatusListener = listener;
    }

    public interface OnCloseGameLayoutListener {
        void onCloseGameLayout();
    }

    public interface OnGetGameStatusListener {
        void onGotGameStatus(GameStatusBean bean);
    }

    /**
     * Creates the Timer only once; the task runs at once (delay 0) and then every 300000 ms, five
     * minutes. It runs on the Timer's own thread, so it only posts codes to the handler.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mTimer != null) {
                        if (currentRoom != null && chatroom != null) {
                            // With the GET_ROOM_MEMBERS sent in enterRoom, this first run gives a
                            // second count request right after joining.
                            handler.sendEmptyMessage(GET_ROOM_MEMBERS);
                        }

                        if (isNeedStartGameTimer) {
                            handler.sendEmptyMessage(GET_GAME_INFO);
                        }
                    }
                }
            };
            W4Log.e(TAG, "startTimer");
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 5 * 60 * 1000);
        }
    }

    /**
     * Nulls both so startTimer can create a new Timer later; any queued handler codes then see a
     * null mTimer and are dropped.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            W4Log.e(TAG, "cancelTimer");
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Admin state comes only from the rights response; it picks the popup variant in
     * onClickHeader.
     */
    private boolean isAdmin;
    /**
     * Set by the rights response or by mute messages for this user; while true, sendTextMessage
     * only shows messages locally.
     */
    private boolean isForbidden;

    /**
     * Keeps the room the request was made for; a reply that arrives after the room changed is
     * dropped, so old rights never apply to a new room. currentRoom must be set. Failure still
     * joins, with both flags left false.
     */
    public void requestChatRoomAuth() {
        final Room authRoom = currentRoom;
        ChatroomUserManagerRequest.requestAuth(TokenUtil.getToken().getAccess_token(), currentRoom.getRoomId(), Url.getAuthUrl(), new ChatroomUserManagerRequestAdapter() {
            @Override
            public void onAuthSuccess(ChatroomAuth chatroomAuth) {
                if (authRoom != currentRoom) {
                    return;
                }
                if (!chatroomAuth.isHasSend()) {
                    W4Log.i(TAG, "have not send");
                    isForbidden = true;
                }

                if (chatroomAuth.isHasAdmin()) {
                    W4Log.i(TAG, "have admin");
                    isAdmin = true;
                }
                if (currentRoom != null) {
                    setCurrentChannelName(currentRoom.getRoomName());
                }
            }

            @Override
            public void onAuthFail(String error) {
                W4Log.e(TAG, "onAuthFail, " + error);
                if (currentRoom != null) {
                    setCurrentChannelName(currentRoom.getRoomName());
                }
            }
        });
    }

    /**
     * Uses the playback title when the room name contains either playback marker string, and the
     * online title otherwise; the room name itself is not shown.
     */
    protected void setTitle(String title) {

        if ((title.contains(WiseTVClientApp.getInstance().getString(R.string.chatroom_onlineback_alias))) ||
                title.contains(WiseTVClientApp.getInstance().getString(R.string.chatroom_onlineback))) {
            titleTv.setText(WiseTVClientApp.getInstance().getString(R.string.chatroom__title_onlineback));

        } else {
            titleTv.setText(WiseTVClientApp.getInstance().getString(R.string.chatroom_title_online));
        }
    }


    /**
     * Frees the footer envelope's bitmap; does nothing before initChatRoom has made the view.
     */
    public void recycleHongBaoImage() {
        if (mHongBaoFooterView != null) {
            mHongBaoFooterView.recycleBitmap();
        }
    }

    public void recycleScreenHongBaoImage() {
        if (mScreenHongbaoView != null) {
            mScreenHongbaoView.recycleBitmap();
        }
    }

    /**
     * Does nothing until a Room is set. On success it fetches history, asks for the member count
     * and the channel's live game at once, and then starts the five-minute refresh.
     */
    private void enterRoom() {

        if (currentRoom == null) {
            return;
        }
        chatroom.enterRoom(currentRoom, new ChatRoomListenerAdapter() {
            @Override
            public void onEnterRoomSuccess(Room room) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.chatroom_enter_success));
                // Cleared so the history that follows scrolls to the newest message.
                scrollToTop = false;
                // History is delivered to latestMessageAdapter and merged by onGetLatestMessage.
                chatroom.getLatestMessage(currentRoom, latestMessageAdapter);
                handler.sendEmptyMessage(GET_ROOM_MEMBERS);
                queryGameByChannelId();
                startTimer();
            }

            @Override
            public void onEnterRoomFail(int code, String errorMsg) {
                W4Log.d(TAG, "onEnterRoomFail, " + errorMsg);
            }
        });
    }

    /**
     * Ignored with no room. Red-envelope, permission and game messages are handled and return;
     * only other messages reach the list and the danmaku layer.
     */
    public void onReceiveMessage(com.bellanor.iptv.home.widget.chatroom.bean.Message msg) {

        if (currentRoom == null) {
            return;
        }

        if (msg instanceof HongBaoMessage) {
            try {
                HongBaoMessage hongbao = (HongBaoMessage) msg;
                String bonusType = hongbao.getBonusType();
                String bonusId = hongbao.getBonusId();

                // Only a non-null id replaces the stored one, so a message without an id keeps the
                // earlier bonus.
                if (bonusId != null) {
                    this.bonusId = bonusId;
                }

                // Envelopes show only for type "bonus" with a non-empty stored id; "addCount"
                // changes nothing, and any exception in this branch is caught and dropped.
                if (bonusType != null && bonusType.equals("bonus") && this.bonusId != null && !this.bonusId.equals("")) {
                    HomeConfig.getInstance().getTvMain().showHongBao();
                    showScreenHongBao();
                } else if (bonusType != null && bonusType.equals("addCount")) {
                }
            } catch (Exception ex) {
            }

            return;
        }

        if (msg instanceof ChatroomMemberPermissionMessageBean) {
            ChatroomMemberPermissionMessageBean messageBean = (ChatroomMemberPermissionMessageBean) msg;
            UserInfo currUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
            // Only the signed-in user's own mute events count: major forbidden with minor add
            // mutes, minor delete unmutes, and every other message is ignored.
            if (currUserInfo != null && currUserInfo.isLogIn()) {
                String userId = messageBean.getUserInfo().getId();
                String major = messageBean.getMajor();
                String minor = messageBean.getMinor();
                if (currUserInfo.getId().equals(userId) && major.equals(ChatroomMemberPermissionMessageBean.MAJOR_FORBIDDEN)) {
                    if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_ADD)) { // 禁言
                        W4Log.i(TAG, "forbidden");
                        isForbidden = true;
                    } else if (minor.equals(ChatroomMemberPermissionMessageBean.MINOR_DELETE)) { // 取消禁言
                        W4Log.i(TAG, "cancel forbidden");
                        isForbidden = false;
                    }

                }
            }
            return;

        }
        if (msg instanceof GameMessageBean) {
            GameMessageBean bean = (GameMessageBean) msg;
            // Status "1", "2" or "3" re-queries the game; any other value hides the header, drops
            // a queued refresh and stops the Timer's game queries. getStatus must not be null.
            if (bean.getStatus().equals("1") || bean.getStatus().equals("2")
                    || bean.getStatus().equals("3")) {
                queryGameByChannelId();
            } else {
                onlineGameTitleLayout.setVisibility(GONE);
                onlineGameProgressBar.setVisibility(GONE);
                handler.removeMessages(GET_GAME_INFO);
                isNeedStartGameTimer = false;
            }
            return;
        }
        // Text with this marker is neither shown nor sent to the danmaku layer.
        if (msg.getMessage() != null && msg.getMessage().contains("Not utf8 text!")) {
            return;
        }
        if (msg.getMessage() != null) {
            // The text also goes to the video as danmaku, in the message's color or "0xffffff"
            // when it has none.
            MessageEffect effect = new MessageEffect();
            if (!StringUtils.isEmpty(msg.getColor())) {
                effect.color = msg.getColor();
            } else {
                effect.color = "0xffffff";
            }
            sendDanmakuMessage(msg.getMessage(), msg.getAtUserId(), effect);
        }
        // Messages with null text are still added to the list.
        adapter.addMsgToBottom(msg);

        // Posted so the list count already includes the new row. Count 40 and last visible 38
        // gives 2, under 3, so it auto-scrolls; last visible 30 gives 10 and shows the
        // more-messages hint.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getCount() - listView.getLastVisiblePosition() < 3) {
                    refreshToTail(false);
                } else {
                    moreMessageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Empty text is dropped. A muted user's message is added only to this device's list and never
     * sent; otherwise it is sent with user info and team image and added to the list only after
     * the server confirms, with nothing added on failure.
     */
    public void sendTextMessage(final MessageEffectBaseBean msg) {
        //检查内容是否为空
        if (!StringUtils.isEmpty(msg.text)) {
            final UserInfo userInfo = PreferencesUtils.getUserInfo(getContext());
            if (isForbidden) {
                //禁言的情况
                //加入聊天列表
                Message message = new Message();
                message.setMessage(msg.text);
                message.setTimestamp(System.currentTimeMillis());
                message.setUserInfo(userInfo);
                message.setUserSupportTeamImg(userSupportTeamImg);
                // Keeps the @ target and color so the local row looks like a received one.
                if (msg.atUserId != null)
                    message.setAtUserId(msg.atUserId);
                if (msg.getEffect() != null)
                    message.setColor(msg.getEffect().color);
                adapter.addMsgToBottom(message);
                refreshToTail(false);
                return;
            }
            //发送给服务器
            chatroom.sendEffectMessage(currentRoom, msg, userInfo, userSupportTeamImg, new ChatRoomListenerAdapter() {
                @Override
                public void onSendMessageSuccess() {
                    // Builds the same local row as the muted path, now after the send succeeded.
                    Message message = new Message();
                    message.setMessage(msg.text);
                    message.setTimestamp(System.currentTimeMillis());
                    message.setUserInfo(userInfo);
                    message.setUserSupportTeamImg(userSupportTeamImg);
                    if (msg.atUserId != null)
                        message.setAtUserId(msg.atUserId);
                    if (msg.getEffect() != null)
                        message.setColor(msg.getEffect().color);
                    adapter.addMsgToBottom(message);
                    refreshToTail(false);
                }

                @Override
                public void onSendMessageFail(int i, String s) {

                }


            });

        }
    }

    /**
     * 发送弹幕消息
     */
    protected void sendDanmakuMessage(String msg, String atuserId, MessageEffect effect) {


        // Only when the TV view has a danmaku layer; otherwise the text shows only in the list.
        if (HomeConfig.getInstance().getTvMain().mDanmakuView != null) {
            ColorMessageBean bean = new ColorMessageBean(0, effect.color, null);
            bean.text = msg;
            HomeConfig.getInstance().getTvMain().mDanmakuView.sendEffectDanmaku(bean, atuserId, false);
        }
    }


    /**
     * true means do nothing. The 500 ms delay and the extra post let the list lay out the new row
     * first; getAdapter() includes header and footer rows, so the jump can land on the envelope
     * footer.
     */
    public void refreshToTail(boolean isfirstscroll) {
        if (isfirstscroll)
            return;

        if (adapter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.clearFocus();
                            listView.setSelection(listView.getAdapter().getCount() - 1);
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Items come from the list's own adapter, which counts footer rows too. An unexpired activity
     * message minimizes the player and opens its URL with its title through HomeActivity, so
     * mContext must be one.
     */
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
        ListView listView = (ListView) adapterView;
        final Message message = (Message) listView.getAdapter().getItem(i);
        if (message instanceof TvActivityMessage) {
            if (!((TvActivityMessage) message).isExpired()) {
                HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                ((HomeActivity) mContext).handleURIContent(Uri.parse(((TvActivityMessage) message).getUrl()), ((TvActivityMessage) message).getTitle());
                return;
            }
        }

        // An expired activity message opens nothing; the list is redrawn so the row shows its
        // current state. Other rows do nothing.
        if (message instanceof TvActivityMessage) {
            if (((TvActivityMessage) message).isExpired()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops a queued member-count refresh without stopping the Timer.
     */
    public void removeGetRoomMemberMessage() {
        handler.removeMessages(GET_ROOM_MEMBERS);
    }

    /**
     * Clearing currentRoom makes onReceiveMessage and onGetLatestMessage ignore late callbacks;
     * resetting currentChannelId lets the same channel be looked up again; then all handler
     * messages, the adapter's timer and this Timer are stopped.
     */
    public void release() {
        if (currentRoom != null) {
            chatroom.removeReceiveListener();
            chatroom.leaveRoom(currentRoom, null);
            currentRoom = null;
        }
        currentChannelId = "0";
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.cancelTimer();
        }
        cancelTimer();
    }

    public Room getCurrentRoom() {
        return currentRoom;
    }

    /**
     * If the panel is not set up or has no room, the text and effect are stored instead of sent,
     * and isNeedReLoginRoom starts setup; otherwise the text is sent in the given color, white by
     * default, to the optional @ user.
     */
    protected void sendMsg(String msg, MessageEffect messageEffect, String atuserId) {
        if (!isLogin) {
            unSendMsg = msg;
            unSendMsgEffect = messageEffect;
        }

        if (isNeedReLoginRoom()) {
            unSendMsg = msg;
            unSendMsgEffect = messageEffect;
        } else {
            ColorMessageBean bean = new ColorMessageBean(0, messageEffect != null ? messageEffect.color : "0xffffff", atuserId);
            bean.text = msg;
            sendTextMessage(bean);
        }
    }

    @Override
    public void onClick(View view) {
        // The hint click hides the hint and scrolls to the end; the edit button asks for sign-in
        // before opening the comment dialog.
        switch (view.getId()) {
            case R.id.more_message_text:
                moreMessageView.setVisibility(GONE);
                refreshToTail(false);
                break;
            case R.id.edit_btn:
                checkIsLoginAndShowCommentDialog();
                break;
        }
    }

    protected void checkIsLoginAndShowCommentDialog() {
        if (checkIsLogin()) {
            showCommentDialog(null, INPUT_COUNT);
        }
    }

    /**
     * Returns true only if the main activity already reports a sign-in. Otherwise it shows the
     * login dialog and returns false; the listener writes to the one-element array after this
     * method has returned, so a later sign-in does not change this result and the user must tap
     * again.
     */
    public boolean checkIsLogin() {

        final boolean[] isLogin = {false};
        if (WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
            isLogin[0] = true;
        } else {
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
            WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                @Override
                public void loginSuccess() {
                    isLogin[0] = true;
                }

                @Override
                public void loginFailed() {
                    isLogin[0] = false;
                }
            });
        }

        return isLogin[0];
    }

    /**
     * Reads "msg" from the result Intent; blank text shows a prompt. When TokenUtil.checkTokenTime
     * is true for the current token, the user is signed out instead of the text being sent;
     * otherwise it goes out with the stored effect and no @ target.
     */
    protected void prepareSendMessage(Intent data) {

        if (data != null) {
            String msg = data.getStringExtra("msg");

            if (msg == null || msg.trim().equals("")) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_chat));
                return;
            }

            if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                logout();
            } else {

                sendMsg(data.getStringExtra("msg"), unSendMsgEffect, null);

            }
        }
    }

    /**
     * true means the caller must not send now: either initChatRoom was just run, or there is no
     * room and enterRoom was asked to join.
     */
    private boolean isNeedReLoginRoom() {
        if (!isLogin) {
            initChatRoom();
            return true;
        }

        if (currentRoom == null) {
            currentPageIndex = 1;
            enterRoom();
            return true;
        }
        return false;
    }

    /**
     * Clears the stored user info and the token.
     */
    protected void logout() {
        PreferencesUtils.clearUserInfo();
        TokenUtil.logoutUser();
    }


    /**
     * Entry point for an activity result that carries chat text.
     */
    public void onActivityResultForChatRoom(Intent data) {
        prepareSendMessage(data);
    }

    public String getBonusId() {
        return bonusId;
    }

    public void onMemberJoin(List<String> userIds) {
    }

    public void onMemberLeft(List<String> userIds) {

    }

    public void onKick() {

    }

    /**
     * Forwards a history reply to onGetLatestMessage; a failed reply changes nothing.
     */
    class GetLatestMessageAdapter extends ChatRoomListenerAdapter {
        public GetLatestMessageAdapter() {
            super();
        }

        @Override
        public void onGetLatestMessageSuccess(List<Message> messages) {
            onGetLatestMessage(messages);
        }

        @Override
        public void onGetLatestMessageFail(int code, String errorMsg) {

        }
    }

}
