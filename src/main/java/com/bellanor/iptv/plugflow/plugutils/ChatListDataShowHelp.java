/*
 * Binds a RecyclerView to a live chat room: it sets up the list and a smooth scroller, joins the
 * room for a live id, and appends each fetched, received or self-sent message to the adapter
 * before scrolling to the newest one. One object serves as the room's connection, receive and
 * red-packet callback, so the same instance is passed to every ChatRoomHelp call. When a
 * red-packet message arrives it keeps the sender data and shows an open dialog on the top
 * activity, whose open button requests the packet and shows the result. bindDataView creates the
 * adapter and scroller that the message callbacks use, so it must run before messages arrive.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomLiveListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;
import com.bellanor.iptv.plugflow.adapter.LiveContentMsgAdapter;
import com.bellanor.iptv.plugflow.bean.OpenRedPacket;
import com.bellanor.iptv.plugflow.bean.RedPacketMsg;
import com.bellanor.iptv.plugflow.view.OpenRedPacketDialog;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.List;

public class ChatListDataShowHelp implements ChatRoomLiveListener, ChatRoomReceiveListener, ChatRoomHelp.IGetRedPacketMsg {
    private static final String TAG = ChatListDataShowHelp.class.getSimpleName();
    private RecyclerView recyclerView;
    private LiveContentMsgAdapter msgAdapter;
    private ChatRoomHelp baseChatRoom;
    private Activity context;
    /**
     * dialog and dialogActivity together cache the red-packet dialog and the activity it was built
     * for.
     */
    private OpenRedPacketDialog dialog;
    private Activity dialogActivity;
    /**
     * Reused for every scroll; its target is set again before each startSmoothScroll.
     */
    RecyclerView.SmoothScroller scroller;

    public ChatRoomHelp getBaseChatRoom() {
        return baseChatRoom;
    }

    /**
     * LiveId goes straight to init, so binding the view also connects and joins the room.
     */
    public void bindDataView(Activity context, RecyclerView recyclerView, String LiveId) {
        this.recyclerView = recyclerView;
        this.context = context;
        msgAdapter = new LiveContentMsgAdapter(context, new ArrayList<>());
        recyclerView.setAdapter(msgAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // A 6dp vertical gap, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new VerticalDecoration(DensityUtil.dip2px(context, 6.0F), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        // SNAP_TO_END aligns the target item's bottom with the list's bottom, so the newest
        // message ends up at the bottom edge rather than the top.
        scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_END;
            }
        };
        init(LiveId);
    }

    /**
     * 判断聊天界面是否显示最后一条信息
     */

    private int isLastShow() {
        // Returns the last index only when the final item is fully visible, otherwise -1; for
        // example, with 10 items and lastComplete 9 it returns 9, and with lastComplete 7 it
        // returns -1.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstComplete = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int lastComplete = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            Log.e(TAG, "firstComplete:" + firstComplete);
            Log.e(TAG, "firstVisible:" + firstVisible);
            Log.e(TAG, "lastComplete:" + lastComplete);
            Log.e(TAG, "count:" + (msgAdapter.getItemCount() - 1));
            return lastComplete == msgAdapter.getItemCount() - 1 ? lastComplete : -1;
        }
        return -1;
    }

    private void scrollToLast() {
        // The target index travels as Message.what and the scroll is queued rather than run
        // inline; with an empty adapter the index is -1, which the handler's range check drops.
        handlerScroll.sendEmptyMessage(msgAdapter.getItemCount() - 1);
    }

    private final Handler handlerScroll = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (recyclerView != null) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null && msgAdapter != null) {
                    // Bounds are checked again when the message is handled, because the item count
                    // can change after queuing; for example, 5 items and what 4 scroll to position
                    // 4.
                    if (msgAdapter.getItemCount() > 0 && msg.what < msgAdapter.getItemCount() && msg.what >= 0) {
                        scroller.setTargetPosition(msg.what);
                        manager.startSmoothScroll(scroller);
                    }
                }
            }
        }
    };

    //初始化聊天室监听事件
    public ChatListDataShowHelp init(String LiveId) {
        // getCurrentRoom is read for enterRoom only after createRoom has run for this live id, and
        // the connection is opened before entering.
        baseChatRoom = HomeConfig.getInstance().getChatRoomLiveInstance();
        baseChatRoom.init();  //创建回调
        baseChatRoom.createRoom(LiveId); //初始化房间
        baseChatRoom.open(this); //开启connect
        baseChatRoom.enterRoom(baseChatRoom.getCurrentRoom(), this);//进入聊天室
        baseChatRoom.setReceiveListener(this, this);//设置回调
        return this;
    }

    public void resetUserClient() {
        baseChatRoom.resetClient(this);
    }

    public void unbindView() {
        // Only leaves the room; the connection opened in init is not closed here.
        baseChatRoom.leaveRoom(baseChatRoom.getCurrentRoom(), this);
    }

    @Override
    public void onEnterRoomSuccess(Room room) {

    }

    @Override
    public void onEnterRoomFail(int code, String errmsg) {
    }

    @Override
    public void onLeaveRoomSuccess(Room room) {
    }

    @Override
    public void onLeaveRoomFail(int code, String errmsg) {
    }

    @Override
    public void onGetMembersSuccess(List<String> members) {

    }

    @Override
    public void onGetMembersFail(int code, String errmsg) {

    }

    @Override
    public void onGetMemberCountSuccess(int count) {

    }

    @Override
    public void onGetMemberCountFail(int code, String errmsg) {

    }

    private void getData() {
        if (msgAdapter != null && baseChatRoom != null) {
            if (msgAdapter.getItemCount() > 0) {
                com.bellanor.iptv.home.widget.chatroom.bean.Message message = msgAdapter.getLastMsg();
                baseChatRoom.getLatestMessage(baseChatRoom.getCurrentRoom(), message, this);
            } else {
                baseChatRoom.getLatestMessage(baseChatRoom.getCurrentRoom(), this);
            }
        }
    }

    @Override
    public void onSendMessageSuccess() {
        W4Log.d(TAG, "SendMessageSuccess");
    }

    @Override
    public void onSendMessageFail(int code, String errmsg) {
        W4Log.d(TAG, "SendMessageFail:" + code + ":" + code + ",errorMessage:" + errmsg);
    }

    @Override
    public void onGetLatestMessageSuccess(List<com.bellanor.iptv.home.widget.chatroom.bean.Message> list) {
        W4Log.d(TAG, "GetLatestMessageSuccess:" + list.size());
        isLastShow();
        if (msgAdapter != null) {
            // The whole batch is appended, and then the list scrolls to the new last index.
            msgAdapter.addMoreData(context, list);
        }
        scrollToLast();

    }

    @Override
    public void onGetLatestMessageFail(int code, String errmsg) {
        W4Log.d(TAG, "GetLatestMessageFail:" + code + ":" + code + ",errorMessage:" + errmsg);
    }

    @Override
    public void onOpenSuccess() {
        W4Log.d(TAG, "onOpenSuccess");
    }

    @Override
    public void onOpenFail(int code, String errmsg) {
        W4Log.d(TAG, "onOpenFail:" + code + ":" + code + ",errorMessage:" + errmsg);
    }

    @Override
    public void onCloseSuccess() {
        W4Log.d(TAG, "onCloseSuccess");
    }

    @Override
    public void onCloseFail(int code, String errmsg) {
        W4Log.d(TAG, "onCloseFail:" + code + ":" + code + ",errorMessage:" + errmsg);
    }

    @Override
    public void onReceiveMessage(com.bellanor.iptv.home.widget.chatroom.bean.Message message) {
        isLastShow();
        // A null message is skipped, but the scroll is still queued.
        if (msgAdapter != null && message != null) {
            msgAdapter.addMoreData(context, message);
        }
        scrollToLast();
    }

    @Override
    public void onSendMessageSuccess(com.bellanor.iptv.home.widget.chatroom.bean.Message message) {
        W4Log.d(TAG, "SendMessageSuccess");
        isLastShow();
        // Messages this client sends are appended the same way as received ones.
        if (msgAdapter != null && message != null) {
            msgAdapter.addMoreData(context, message);
        }
        scrollToLast();
    }

    @Override
    public void sendRedPacketSuccess() {
        W4Log.d(TAG, "sendRedPacketSuccess");
    }

    /**
     * Data of the latest red-packet message; the dialog's open callback reads set from this field
     * at click time, so a reused dialog requests the newest packet.
     */
    private String userUrl = "";
    private String userName = "";
    private String set = "";

    @Override
    public void getRedPacketMsg(String userUrl, String set, String userName) {
        W4Log.d(TAG, "获取到红包消息");
        this.userUrl = userUrl;
        this.userName = userName;
        this.set = set;
        // The dialog goes on whatever activity ActivityStack reports as top at the moment the
        // message arrives.
        showOpenDialog(ActivityStack.getInstance().getTop());
    }

    private void showOpenDialog(Activity activity) {
        // The dialog is built with whatever activity is on top, and built again when that activity
        // changes. Later calls for the same activity only refresh the user data.
        if (dialog == null || dialogActivity != activity) {
            dialogActivity = activity;
            dialog = new OpenRedPacketDialog(activity).initData(userUrl, userName)
                    .setIOpen(new OpenRedPacketDialog.IOpen() {
                        @Override
                        public void open() {
                            // Both set and dialog are read from the fields when the button is
                            // pressed, not captured when the dialog is built.
                            LiveRequestHelp.getRedPacket(set, new LiveRequestHelp.ICallRedPacket() {
                                @Override
                                public void getSuccess(OpenRedPacket openRedPacket) {
                                    // A non-empty credit gives state 2 with that text; an empty
                                    // credit gives state 1 with empty text, and fail also gives
                                    // state 1.
                                    if (!TextUtils.isEmpty(openRedPacket.getCredit())) {
                                        dialog.setStateTxt(2, openRedPacket.getCredit());
                                    } else {
                                        dialog.setStateTxt(1, "");
                                    }
                                }

                                @Override
                                public void sendSuccess(RedPacketMsg redPacketMsg) {

                                }

                                @Override
                                public void fail() {
                                    dialog.setStateTxt(1, "");
                                }
                            });

                        }
                    });
        } else {
            dialog.initData(userUrl, userName);
        }

        // Building can happen for any activity, but the dialog is shown only on one whose window
        // is active and which is neither finishing nor destroyed, because showing a dialog on a
        // window that is going away fails.
        if (isActivityAlive(activity)) {
            dialog.show();
        }

    }

    /**
     * Null gives false; true needs a window that is non-null and active, and an activity that is
     * neither finishing nor destroyed.
     */
    public boolean isActivityAlive(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            return window != null && window.isActive() && !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }
}
