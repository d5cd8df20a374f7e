/*
 * Maintains one chat room session for the first-scene stream. It builds a Room from the stream
 * info held by FirstSceneInfoManager, enters it through the shared chat room instance with a few
 * retries, and registers itself for incoming messages and member events. Incoming messages are
 * sorted by type and turned into calls on an FSChatRoomInterface, which does all view work. Member
 * state is kept in a map from user id to header view and user, next to join, presence and praise
 * counters. Subclasses decide what runs after entry succeeds and how permission messages are
 * handled, and leaveChatRoom ends the session.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.widget.ImageView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstScenePraiseMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.request.FSLiveAndWatchCommonRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.BaseChatRoom;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListenerAdapter;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomMemberEventListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class FSChatRoom implements ChatRoomReceiveListener, ChatRoomMemberEventListener {

    private static final String TAG = "FSChatRoom";

    /**
     * Counts failed enterRoom attempts in a row and is reset to zero once entry succeeds.
     */
    private int enterRoomRetryTimes;

    /**
     * Entry success, praise animation steps and plain messages are posted here, so they run on
     * this handler's Looper thread.
     */
    private Handler mHandler;

    protected Context mContext;

    //首屏直播和观看功能公用接口，此处确定具体使用的直播间
    protected Room mRoom;

    private StreamInfoBean mStreamInfoBean;

    private FSLiveAndWatchCommonRequest mFSLiveAndWatchCommonRequest = new FSLiveAndWatchCommonRequest();

    /**
     * Praise total shown by the animations. Each animated praise adds one, and
     * syncPraiseNumAndMemberCount reports this value.
     */
    private int mCurrentPraiseNum = 0;

    /**
     * Counts every new join seen in this session and is never lowered when a member leaves.
     */
    private int mTotalWatchNum = 0;

    /**
     * Members present by this object's count. It rises with each new join, falls for each known
     * member who leaves, and never goes below zero.
     */
    protected int mCurrentMemberNum;

    /**
     * Maps a user id to a two-element array: index 0 is the header view, or null for a user with
     * no nickname, and index 1 is the UserInfo. A key being present is what marks a member as
     * already counted.
     */
    protected Map<String,Object[]> mUserIdToInfoMapping = new HashMap<>();
    protected FSChatRoomInterface mFSChatRoomInterface;

    protected BaseChatRoom mChatRoom;


    public int getCurrentPraiseNum() {
        return mCurrentPraiseNum;
    }

    public void setCurrentPraiseNum(int totalPraiseNum) {
        this.mCurrentPraiseNum = totalPraiseNum;
    }

    public int getTotalWatchNum() {
        return mTotalWatchNum;
    }

    public void setTotalWatchNum(int totalMemberCnt) {
        this.mTotalWatchNum = totalMemberCnt;
    }

    public FSChatRoom() {
    }

    /**
     * Handler and interface are set before initChatRoom because the entry callback posts to
     * mHandler and later events call the interface, so a null interface is rejected up front. The
     * charm value is requested only once, here.
     */
    public FSChatRoom(Context context,Handler handler,FSChatRoomInterface fsChatRoomInterface){
        mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
        mContext = context;
        mHandler = handler;
        mFSChatRoomInterface = fsChatRoomInterface;
        Objects.requireNonNull(mFSChatRoomInterface, "interface must be implemented");
        initChatRoom();

        getCharmValue();
    }

    /**
     * 创建聊天室对象
     */
    public void initChatRoom() {
        // The room id is read from the stream info that FirstSceneInfoManager holds now, and the
        // room is stored back in the manager, which leaveChatRoom clears.
        mRoom = new Room();
        mRoom.setRoomId(FirstSceneInfoManager.getInstance().getStreamInfoBean().getChatRoomId());
        FirstSceneInfoManager.getInstance().setRoom(mRoom);
        mChatRoom = HomeConfig.getInstance().getChatRoomInstance();

        //进入聊天室
        enterRoom();

        mChatRoom.registerReceiveListener(this);
        mChatRoom.registerMemberEventListener(this);
    }

    /**
     * On failure this calls itself again until three attempts in total have failed: the counter
     * becomes 1 and 2 after the first two failures, and each time a retry follows; at 3 it stops.
     * Success resets the counter and runs enterChatRoom on the handler thread.
     */
    private void enterRoom(){
        mChatRoom.enterRoom(mRoom, new ChatRoomListenerAdapter() {
            @Override
            public void onEnterRoomSuccess(Room room) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enterRoomRetryTimes = 0;
                        enterChatRoom();
                    }
                });
            }

            @Override
            public void onEnterRoomFail(int code, String errorMsg) {
                W4Log.e(TAG, "enter mRoom fail," + errorMsg);
                enterRoomRetryTimes ++;
                if (enterRoomRetryTimes < 3){
                    enterRoom();
                }
            }
        });
    }

    protected abstract void enterChatRoom();

    @Override
    public void onMemberJoin(List<String> others) {
        W4Log.d(TAG, "onMemberJoin............................");
    }

    @Override
    public void onMemberLeft(List<String> others) {
        W4Log.d(TAG, "onMemberLeft............................");
        List<String> leftMembers = new ArrayList<>();
        if (others != null) {
            leftMembers.addAll(others);
            // The stream owner's id from the stream info is dropped, so that user is never removed
            // here. List.remove drops only its first occurrence.
            leftMembers.remove(mStreamInfoBean.getUser().getId());
        }
        if (leftMembers.size() == 0) {
            return;
        }
        for (int i = 0; i < leftMembers.size(); i++) {
            String userId = leftMembers.get(i);
            Object[] userViewAndInfoObject = mUserIdToInfoMapping.get(userId);
            if (userViewAndInfoObject != null) {
                mUserIdToInfoMapping.remove(userId);
                // Clamped at zero. Only ids already in the map reach this step, and a leave with
                // the count at 0 keeps it at 0.
                mCurrentMemberNum = mCurrentMemberNum - 1 < 0 ? 0 : mCurrentMemberNum - 1;
                mFSChatRoomInterface.removeMemberInfo(mCurrentMemberNum + "", (CircleImageView) userViewAndInfoObject[0]);
            }
        }
    }

    /**
     * The first type check that matches decides the handler. Member, permission, cut-stream and
     * conference messages are handled on the calling thread. Praise steps and plain messages are
     * posted to the handler.
     */
    @Override
    public void onReceiveMessage(final Message message) {
        if (message instanceof FirstSceneMemberComeMessageBean) {
            W4Log.d(TAG, "member enter msg: " + message);
            handleUserMsg((FirstSceneMemberComeMessageBean) message);
        } else if (message instanceof FirstScenePraiseMessageBean) {
            W4Log.d(TAG, "praise msg: " + message);
            handlePraiseMsg(message);
        } else if (message instanceof ChatroomMemberPermissionMessageBean) {
            W4Log.d(TAG, "member permission msg: " + message);
            handleMemberPermission((ChatroomMemberPermissionMessageBean) message);
        } else if (message instanceof CutSteamBean) {
            W4Log.d(TAG, "cut stream msg: " + message);
            handleCutSteam((CutSteamBean) message);
        } else if (message instanceof ConferenceBean) {
            W4Log.d(TAG, "conference msg: " + message);
            handleConferenceBean((ConferenceBean) message);
        } else {
            handleMessage(message);
        }
    }

    /**
     * 处理用户进入逻辑
     *
     * @param message
     */
    private void handleUserMsg(FirstSceneMemberComeMessageBean message) {
        W4Log.i(TAG, "onReceiveMessage, member come.....");

        //成员进入
        FirstSceneMemberComeMessageBean memberComeMessageBean = message;

        //获取到成员
        UserInfo user = memberComeMessageBean.getUserInfo();
        // A user who is already in the map is ignored, so a repeated join message never raises the
        // counters twice.
        if (checkDuplicateMember(user)) {
            W4Log.i(TAG, "duplicate member: " + user.getId());
            return;
        }

        refreshMemberNumAndHeaderView(user);
    }

    /**
     * 检测是否是新加入成员，如已存在，则true
     *
     * @param user
     * @return
     */
    private boolean checkDuplicateMember(UserInfo user) {
        // Every value the map stores is a new array, so a non-null lookup is enough to show the id
        // is already known.
        boolean result = false;
        String userId = user.getId();
        Object[] userViewAndInfoObject = mUserIdToInfoMapping.get(userId);
        if (userViewAndInfoObject != null) {
            result = true;
        }
        return result;
    }

    /**
     * 刷新成员数量，添加头像布局
     *
     * @param user
     */
    public void refreshMemberNumAndHeaderView(UserInfo user) {
        // Both counters rise in every case. A user with a null or empty nickname is stored with no
        // header view and reported with a null view and a null message. Any other user gets a
        // header view and a locally built join message first.
        mCurrentMemberNum++;
        //观看总人数
        mTotalWatchNum++;

        if (user.getNick() == null || user.getNick().equals("")) {
            addMemberToMap(null, user);
            mFSChatRoomInterface.addMemberInfo(mCurrentMemberNum + "", null,null);
        } else {
            CircleImageView headerView = createMemberHeader(user);

            addMemberToMap(headerView, user);

            FirstSceneMemberComeMessageBean memberComeMessage = createMemberComeMessage(user);

            mFSChatRoomInterface.addMemberInfo(mCurrentMemberNum + "", headerView, memberComeMessage);
        }
    }

    public void addMemberToMap(ImageView headerView, UserInfo user) {
        Object[] obj = new Object[2];
        obj[0] = headerView;
        obj[1] = user;
        mUserIdToInfoMapping.put(user.getId(), obj);
    }

    /**
     * Built on the application context. It shows the default icon until the image loader replaces
     * it with the user's thumbnail, and the UserInfo is kept as the view's tag.
     */
    private CircleImageView createMemberHeader(UserInfo user) {
        CircleImageView target = new CircleImageView(WiseTVClientApp.getInstance());
        target.setImageResource(R.drawable.default_user_icon);
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        target.setTag(user);
        HomeConfig.getInstance().getImageLoader().displayImage(user.getThumbnailUrl(), target,
                HomeConfig.getInstance().getmHeadLoadImageOptions());

        return target;
    }

    /**
     * 构建成员进入消息
     *
     * @param user
     * @return
     */
    public FirstSceneMemberComeMessageBean createMemberComeMessage(UserInfo user) {
        // This is the local join message passed to addMemberInfo with the header view: type 1, the
        // current time and SEND direction.
        FirstSceneMemberComeMessageBean memberComeMessage = new FirstSceneMemberComeMessageBean();
        memberComeMessage.setMessageType(1);
        memberComeMessage.setUserInfo(user);
        memberComeMessage.setTimestamp(System.currentTimeMillis());
        memberComeMessage.setMessageDirection(Message.SEND);
        return memberComeMessage;
    }

    /**
     * 处理赞消息
     */
    private void handlePraiseMsg(Message message) {
        // Shows one praise per step. The first step runs at once and each later step 200 ms after
        // the one before, until praiseNum steps have run. For praiseNum 3 the total rises by one
        // at 0, 200 and 400 ms. A count of zero or less is dropped.
        FirstScenePraiseMessageBean praiseBean = (FirstScenePraiseMessageBean) message;
        final int praiseNum = praiseBean.getPraiseNumber();
        final int colorIndex = praiseBean.getIndex();
        W4Log.d(TAG, "receive praise num: " + praiseNum + ", color index;" + colorIndex);
        if (praiseNum <= 0) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            // Each praise message has its own counter inside its runnable, so overlapping
            // sequences do not share steps.
            private int shownNum = 0;

            @Override
            public void run() {
                mCurrentPraiseNum++;
                mFSChatRoomInterface.startPraiseAnimation(mCurrentPraiseNum + "",colorIndex);
                shownNum++;
                if (shownNum < praiseNum) {
                    mHandler.postDelayed(this, 200);
                }
            }
        }, 0);
    }

    /**
     * 处理正常消息
     */
    private void handleMessage(Message message) {
        final Message showMessage = message;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFSChatRoomInterface.updateTextInfo(showMessage);
            }
        });
    }

    /**
     * 处理连麦消息
     *
     * @param message
     */
    private void handleConferenceBean(ConferenceBean message) {
        mFSChatRoomInterface.handleConferenceMsg(message);
    }

    /**
     * 断流
     *
     * @param message
     */
    private void handleCutSteam(CutSteamBean message) {
       mFSChatRoomInterface.cutStream(message);
    }

    /**
     * 成员权限变更
     *
     * @param message
     */
    abstract void handleMemberPermission(ChatroomMemberPermissionMessageBean message);

    /**
     * 发送连麦消息
     */
    public void sendConferenceMsg(ConferenceBean conferenceBean, String type, String accept) {
        // Type and accept are written into the caller's bean itself before it is sent to the
        // current room. Success and failure only reach the adapter's default handling.
        conferenceBean.setType(type);
        conferenceBean.setAccept(accept);
        mChatRoom.sendConferenceMessage(mRoom, conferenceBean, new ChatRoomListenerAdapter() {
            @Override
            public void onSendMessageSuccess() {
                super.onSendMessageSuccess();
            }

            @Override
            public void onSendMessageFail(int code, String errorMsg) {
                super.onSendMessageFail(code, errorMsg);
            }
        });
    }

    /**
     * Reports the number of users in the map, not mCurrentMemberNum, along with the current praise
     * total.
     */
    public void syncPraiseNumAndMemberCount(){
        mFSLiveAndWatchCommonRequest.syncPraiseNumAndMemberCountRequest(mStreamInfoBean,mUserIdToInfoMapping.size(),mCurrentPraiseNum);
    }

    /**
     * IM被踢回调
     */
    @Override
    public void onKick() {
    }

    /**
     * Leaves the room only when a chat room instance exists, but clears the room here and in
     * FirstSceneInfoManager in every case.
     */
    public void leaveChatRoom() {
        if (mChatRoom != null) {
            mChatRoom.leaveRoom(mRoom, null);
        }
        mRoom = null;
        FirstSceneInfoManager.getInstance().setRoom(null);
    }

    /**
     * The charm text returned for this stream is passed straight on to the interface.
     */
    private void getCharmValue(){
        mFSLiveAndWatchCommonRequest.charmRequest(mStreamInfoBean, new FSLiveAndWatchCommonRequest.CharmRequestCallback() {
            @Override
            public void charmRequestCallback(Spannable charmValue) {
                mFSChatRoomInterface.setCharmValue(charmValue);
            }
        });

    }

}
