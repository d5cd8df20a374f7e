/*
 * Connects the app's chat-room abstraction to the LeanCloud instant-messaging SDK. init picks a
 * client id and obtains an AVIMClient, open and close connect it, and enterRoom picks one
 * conversation that every later send, query and member call works on. Outgoing messages carry
 * their data in an attribute map on an SDK message. Incoming and historical typed messages go
 * through one switch on the message type, which rebuilds the app's Message beans from those
 * attributes and marks each as sent or received by the logged-in user. Calls are expected in the
 * order init, open, enterRoom, then sends or queries, and each step returns silently while the
 * state it needs is still null.
 */
package com.bellanor.iptv.home.widget.chatroom.leancloud;

import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMConversationEventHandler;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.AVIMTypedMessageHandler;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationMemberCountCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;
import cn.leancloud.im.v2.messages.AVIMTextMessage;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstScenePraiseMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftMessageBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.BaseChatRoom;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.GameMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.HongBaoMessage;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomMemberEventListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomReceiveListener;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one client and one current conversation. Each enterRoom call replaces the conversation, so
 * later calls act on the room of the latest enterRoom call, even before its join has succeeded.
 */
public class LeanCloudChatRoom extends BaseChatRoom {

    private static final String TAG = "LeanCloudChatRoom";
    /**
     * Stays null until init finds a non-empty client id. While it is null, open, close and
     * enterRoom return without ever calling the listener.
     */
    private AVIMClient avIMClient;
    /**
     * enterRoom sets this before the join finishes, so it stays set even if the join later fails.
     * leaveRoom does not clear it. Every method that needs it returns silently while it is null.
     */
    private AVIMConversation currentAVIMConversation;
    /**
     * Created once and reused, so registerReceiveListener only swaps its listener and
     * removeReceiveListener can unregister this same instance.
     */
    private CustomMessageHandler customMessageHandler = new CustomMessageHandler();
    /**
     * Created once, so each registerMemberEventListener call installs the same object and only
     * changes the listener it forwards to.
     */
    private CustomConversationEventListener customConversationEventListener = new CustomConversationEventListener();
    private String clientId;//用户ID或设备ID
    /**
     * Non-null only for a logged-in user. getLocalMessageByTypeMessage compares senders against
     * its id, so when the client runs under the device id every message is marked RECEIVE.
     */
    private UserInfo currentUser;

    @Override
    public void init() {
        W4Log.d(TAG, "init start");
        UserInfo localUserInfo = PreferencesUtils.getUserInfo(ActivityStack.getInstance().getTop());
        if (localUserInfo != null && localUserInfo.isLogIn()){
            currentUser = localUserInfo;
            clientId = localUserInfo.getId();
        }else {
            currentUser = null;
            clientId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        }
        if (StringUtils.isEmpty(clientId)){
            return;
        }
        avIMClient = AVIMClient.getInstance(clientId);
    }

    @Override
    public void open(ChatRoomListener listener) {
        if (avIMClient == null){
            return;
        }
        W4Log.d(TAG, "open start");
        avIMClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null){
                    W4Log.e(TAG, "open fail:"+e.getMessage());
                    if (listener != null){
                        listener.onOpenFail(e.getCode(), e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onOpenSuccess();
                }
            }
        });
    }

    @Override
    public void close(ChatRoomListener listener) {
        if (avIMClient == null){
            return;
        }
        W4Log.d(TAG, "close start");
        avIMClient.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null){
                    W4Log.e(TAG, "close fail:"+e.getMessage());
                    if (listener != null){
                        listener.onCloseFail(e.getCode(), e.getMessage());
                    }
                    return;
                }
                if (listener != null){
                    listener.onCloseSuccess();
                }
            }
        });
    }

    @Override
    public void registerReceiveListener(ChatRoomReceiveListener listener) {
        W4Log.d(TAG, "registerReceiveListener start");
        customMessageHandler.setListener(listener);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudHongBaoMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudAddCountMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudMemberPermissionMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudPraiseMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudMemberComeMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudTvActivityMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudCutStreamMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudReceivedGiftMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudConferenceMessage.class);
        AVIMMessageManager.registerAVIMMessageType(LeanCloudGameMessage.class);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, customMessageHandler);
    }

    @Override
    public void registerMemberEventListener(ChatRoomMemberEventListener listener) {
        W4Log.d(TAG, "registerMemberEventListener start");
        customConversationEventListener.setKickListener(listener);
        AVIMMessageManager.setConversationEventHandler(customConversationEventListener);
    }

    @Override
    public void removeReceiveListener() {
        W4Log.d(TAG, "removeReceiveListener start");
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, customMessageHandler);
    }

    @Override
    public void enterRoom(final Room room, final ChatRoomListener listener) {
        if (avIMClient == null || room == null){
            return;
        }
        W4Log.d(TAG, "enterRoom start, roomid:"+room.getRoomId());
        currentAVIMConversation = avIMClient.getConversation(room.getRoomId());
        currentAVIMConversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onEnterRoomSuccess(room);
                    return;
                }
                W4Log.e(TAG, "enterRoom fail:"+e.getMessage());
                listener.onEnterRoomFail(e.getCode(), e.getMessage());
            }
        });
    }

    @Override
    public void leaveRoom(final Room room, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        W4Log.d(TAG, "leaveRoom start");
        currentAVIMConversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (listener == null){
                    return;
                }
                if (e == null) {
                    listener.onLeaveRoomSuccess(room);
                    return;
                }
                W4Log.e(TAG, "leaveRoom fail:"+e.getMessage());
                listener.onLeaveRoomFail(e.getCode(), e.getMessage());
            }
        });
    }

    @Override
    public void getMemberCount(Room room, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        currentAVIMConversation.getMemberCount(new AVIMConversationMemberCountCallback() {
            @Override
            public void done(Integer integer, AVIMException e) {
                if (e != null){
                    W4Log.e(TAG, "get member count error:"+e.getMessage());
                    listener.onGetMemberCountFail(e.getCode(), e.getMessage());
                } else {
                    W4Log.d(TAG, "get member count:"+integer);
                    listener.onGetMemberCountSuccess(integer);
                }
            }
        });
    }

    @Override
    public void getMembers(Room room, final ChatRoomListener listener) {
        if (currentAVIMConversation == null){
            return;
        }
        currentAVIMConversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null){
                    W4Log.e(TAG, "get members error:"+e.getMessage());
                    listener.onGetMembersFail(e.getCode(), e.getMessage());
                } else {
                    List<String> memberList = currentAVIMConversation.getMembers();
                    W4Log.d(TAG, "get members success:"+memberList);
                    listener.onGetMembersSuccess(memberList);
                }
            }
        });
    }

    @Override
    public void sendEffectMessage(Room room, MessageEffectBaseBean messageBean, UserInfo userInfo, String userSupportTeamImg, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }

        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("userId",userInfo.getId());
        attrs.put("userNick",userInfo.getNick());
        attrs.put("userThumbnailUrl",userInfo.getThumbnailUrl());
        // textColor is read back with getStringAttr, so a color value that is not a String arrives
        // as null.
        attrs.put("textColor",messageBean.getEffect().color);
        if (messageBean.atUserId != null) {
            attrs.put("atUserId",messageBean.atUserId);
        }
        if (userSupportTeamImg != null) {
            attrs.put("userSupportTeamImg",userSupportTeamImg);
        }
        AVIMTextMessage avimTextMessage = new AVIMTextMessage();
        avimTextMessage.setText(messageBean.text);
        avimTextMessage.setAttrs(attrs);
        currentAVIMConversation.sendMessage(avimTextMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onSendMessageSuccess();
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });

    }

    @Override
    public void sendConferenceMessage(Room room, ConferenceBean conferenceBean, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("direct", conferenceBean.getDirect());
        attrs.put("type", conferenceBean.getType());
        attrs.put("mainId", conferenceBean.getMainId());
        attrs.put("mainName", conferenceBean.getMainName());
        attrs.put("watcherId", conferenceBean.getWatcherId());
        attrs.put("watcherName", conferenceBean.getWatcherName());
        attrs.put("accept", conferenceBean.getAccept());

        LeanCloudConferenceMessage leanCloudConferenceMessage = new LeanCloudConferenceMessage();
        leanCloudConferenceMessage.setAttrs(attrs);
        currentAVIMConversation.sendMessage(leanCloudConferenceMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onSendMessageSuccess();
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 发消息
     */
    @Override
    public void sendMessage(Room room, String msg, UserInfo userInfo, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("userId",userInfo.getId());
        attrs.put("userNick",userInfo.getNick());
        attrs.put("userThumbnailUrl",userInfo.getThumbnailUrl());
        AVIMTextMessage avimTextMessage = new AVIMTextMessage();
        avimTextMessage.setText(msg);
        avimTextMessage.setAttrs(attrs);
        currentAVIMConversation.sendMessage(avimTextMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onSendMessageSuccess();
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void sendCustomMessage(Room room, Message message, UserInfo userInfo, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        if (message instanceof FirstScenePraiseMessageBean){    //发送点赞消息
            FirstScenePraiseMessageBean praiseMessage = (FirstScenePraiseMessageBean) message;
            Map<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("userId",userInfo.getId());
            attrs.put("userNick",userInfo.getNick());
            attrs.put("userThumbnailUrl",userInfo.getThumbnailUrl());
            LeanCloudPraiseMessage leanCloudPraiseMessage = new LeanCloudPraiseMessage();
            // addCount and index are read back with getIntegerAttr. They survive only if they
            // arrive as Integer; otherwise the receiving bean keeps its defaults.
            attrs.put("addCount",praiseMessage.getPraiseNumber());
            attrs.put("index",praiseMessage.getIndex());
            leanCloudPraiseMessage.setAttrs(attrs);
            currentAVIMConversation.sendMessage(leanCloudPraiseMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        listener.onSendMessageSuccess();
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        } else if (message instanceof FirstSceneMemberComeMessageBean){     //发送用户进入消息
            FirstSceneMemberComeMessageBean memberComeMessage = (FirstSceneMemberComeMessageBean)message;
            Map<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("userId",userInfo.getId());
            attrs.put("userNick",userInfo.getNick());
            attrs.put("userThumbnailUrl",userInfo.getThumbnailUrl());

            // Only the sender's identity is sent; case 5 rebuilds the bean from these three keys
            // alone.
            LeanCloudMemberComeMessage leanCloudMemberComeMessage = new LeanCloudMemberComeMessage();
            leanCloudMemberComeMessage.setAttrs(attrs);
            currentAVIMConversation.sendMessage(leanCloudMemberComeMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        listener.onSendMessageSuccess();
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        } else {    //发送普通文字消息
            Map<String, Object> attrs = new HashMap<String, Object>();
            // Unlike sendEffectMessage, atUserId is always put here, possibly as a null value. On
            // receipt getStringAttr yields null in that case.
            attrs.put("atUserId",message.getAtUserId());
            attrs.put("userId",userInfo.getId());
            attrs.put("userNick",userInfo.getNick());
            attrs.put("userThumbnailUrl",userInfo.getThumbnailUrl());
            attrs.put("textColor",message.getColor());
            AVIMTextMessage avimTextMessage = new AVIMTextMessage();
            avimTextMessage.setText(message.getMessage());
            avimTextMessage.setAttrs(attrs);
            currentAVIMConversation.sendMessage(avimTextMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        listener.onSendMessageSuccess();
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 从指定消息起查询历史消息
     */
    @Override
    public void getLatestMessage(Room room, Message oldestMessage, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        currentAVIMConversation.queryMessages(oldestMessage.getId(), oldestMessage.getTimestamp(), 5, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messageList, AVIMException e) {
                if (e != null) {
                    listener.onGetLatestMessageFail(e.getCode(), e.getMessage());
                    return;
                }
                W4Log.d(TAG, "getLatestMessage:"+messageList);
                List<Message> resultList = new ArrayList<Message>();
                for (int i=0; i<messageList.size(); i++) {
                    AVIMMessage message = messageList.get(i);
                    // Drops the anchor message itself by id, so the caller is not handed a message
                    // it already holds.
                    if (message.getMessageId().equals(oldestMessage.getId())) {
                        continue;
                    }
                    // 过虑自定义类型的消息
                    if (message instanceof AVIMTypedMessage) {
                        AVIMTypedMessage typedMessage = (AVIMTypedMessage) messageList.get(i);
                        int type = typedMessage.getMessageType();
                        // Types 1, 2, 3, 4, 5 and 10 are excluded from history, which leaves text
                        // (-1) and types 6 to 9. Example: a type 7 entry becomes a CutSteamBean,
                        // while a type 3 entry is skipped here.
                        if (type == 1
                                || type == 4
                                || type == 5
                                || type == 2
                                || type == 3
                                || type == 10
                                ) {
                            continue;
                        }
                    }
                    // Repeats the instanceof test, so an entry that is not an AVIMTypedMessage is
                    // never added.
                    if (messageList.get(i) instanceof AVIMTypedMessage) {
                        AVIMTypedMessage typedMessage = (AVIMTypedMessage) messageList.get(i);
                        Message localMessage = getLocalMessageByTypeMessage(typedMessage);
                        // getLocalMessageByTypeMessage returns null for a type with no case, and
                        // such an entry is skipped.
                        if (localMessage != null) {
                            resultList.add(localMessage);
                        }
                    }
                }
                // If nothing survives the filters, this is called with an empty list. The SDK's
                // order of messages is kept.
                listener.onGetLatestMessageSuccess(resultList);
            }
        });
    }

    /**
     * 获取最新消息
     */
    @Override
    public void getLatestMessage(Room room, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // 1000 * 60 * 60 * 60 is 216,000,000 ms, which is 60 hours. It fits in an int without
        // overflow before being added to the long time, so the upper bound lies 60 hours after the
        // local clock.
        long resultTime = time + 1000 * 60 * 60 * 60;
        currentAVIMConversation.queryMessages(null, resultTime, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messageList, AVIMException e) {
                W4Log.d(TAG, "getLatestMessage start");
                if (e != null) {
                    listener.onGetLatestMessageFail(e.getCode(), e.getMessage());
                    return;
                }
                W4Log.d(TAG, "getLatestMessage:"+messageList);
                List<Message> resultList = new ArrayList<Message>();
                for (int i=0; i<messageList.size(); i++) {
                    // 过虑自定义类型的消息
                    if (messageList.get(i) instanceof AVIMTypedMessage) {
                        AVIMTypedMessage typedMessage = (AVIMTypedMessage) messageList.get(i);
                        int type = typedMessage.getMessageType();
                        if (type == 1
                                || type == 4
                                || type == 5
                                || type == 2
                                || type == 3
                                || type == 10
                                ) {
                            W4Log.d(TAG, "filter hong bao message:"+typedMessage);
                            continue;
                        }
                    }
                    if (messageList.get(i) instanceof AVIMTypedMessage) {
                        AVIMTypedMessage typedMessage = (AVIMTypedMessage) messageList.get(i);
                        Message localMessage = getLocalMessageByTypeMessage(typedMessage);
                        if (localMessage != null) {
                            resultList.add(localMessage);
                        }
                    }
                }
                // The listener receives the converted messages in the order the SDK returned them,
                // or an empty list.
                listener.onGetLatestMessageSuccess(resultList);
            }
        });
    }

    /**
     * Converts one SDK typed message into the app's bean by its message type. Each case casts to
     * the class it expects for that number, so it relies on the SDK delivering the class
     * registered for that type. A type with no case returns null. Every non-null result then gets
     * the SDK id and timestamp and a direction.
     */
    private Message getLocalMessageByTypeMessage(AVIMTypedMessage typedMessage) {
        Message localMessage = null;
        W4Log.e("tessa:","type: "+typedMessage.getMessageType());
        switch (typedMessage.getMessageType()) {
            // For type -1 the attributes are optional. A text message without them yields a
            // Message holding only the text, with no UserInfo.
            case -1:
                AVIMTextMessage avimTextMessage = (AVIMTextMessage) typedMessage;
                Message textMessage = new Message();
                textMessage.setMessage(avimTextMessage.getText());
                Map<String, Object> map = avimTextMessage.getAttrs();
                if (map != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(getStringAttr(map, "userId"));
                    userInfo.setNick(getStringAttr(map, "userNick"));
                    userInfo.setThumbnailUrl(getStringAttr(map, "userThumbnailUrl"));
                    textMessage.setUserInfo(userInfo);
                    textMessage.setColor(getStringAttr(map, "textColor"));
                    // atUserId and userSupportTeamImg are set only when present as Strings, so the
                    // bean keeps its defaults when a key is missing.
                    if (getStringAttr(map, "atUserId") != null) {
                        textMessage.setAtUserId(getStringAttr(map, "atUserId"));
                    }
                    if (getStringAttr(map, "userSupportTeamImg") != null) {
                        textMessage.setUserSupportTeamImg(getStringAttr(map, "userSupportTeamImg"));
                    }
                }
                localMessage = textMessage;
                break;
            case 2:
                // No null-map check is needed here because getStringAttr returns null for a null
                // map; the bean then ends up with null fields. The bonus id comes from bizId for
                // this type, but from id in case 1.
                LeanCloudAddCountMessage leanCloudAddCountMessage = (LeanCloudAddCountMessage) typedMessage;
                HongBaoMessage addCountMessage = new HongBaoMessage();
                Map<String, Object> addCountMap = leanCloudAddCountMessage.getAttrs();
                addCountMessage.setBonusId(getStringAttr(addCountMap, "bizId"));
                addCountMessage.setBonusType(getStringAttr(addCountMap, "type"));
                addCountMessage.setAddCount(getStringAttr(addCountMap, "addCount"));
                localMessage = addCountMessage;
                break;
            case 1:
                LeanCloudHongBaoMessage leanCloudHongBaoMessage = (LeanCloudHongBaoMessage) typedMessage;
                HongBaoMessage hongBaoMessage = new HongBaoMessage();
                Map<String, Object> hongBaoMap = leanCloudHongBaoMessage.getAttrs();
                hongBaoMessage.setBonusId(getStringAttr(hongBaoMap, "id"));
                hongBaoMessage.setBonusType(getStringAttr(hongBaoMap, "type"));
                localMessage = hongBaoMessage;
                break;
            case 3:
                LeanCloudMemberPermissionMessage leanCloudMemberPermissionMessage = (LeanCloudMemberPermissionMessage)typedMessage;
                ChatroomMemberPermissionMessageBean chatroomMemberPermissionMessageBean = new ChatroomMemberPermissionMessageBean();
                Map<String, Object> permissionMap = leanCloudMemberPermissionMessage.getAttrs();
                // Without attributes the permission bean is still returned, but it has no major,
                // minor or UserInfo.
                if (permissionMap != null) {
                    chatroomMemberPermissionMessageBean.setMajor(getStringAttr(permissionMap, "major"));
                    chatroomMemberPermissionMessageBean.setMinor(getStringAttr(permissionMap, "minor"));
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(getStringAttr(permissionMap, "userId"));
                    chatroomMemberPermissionMessageBean.setUserInfo(userInfo);
                }
                localMessage = chatroomMemberPermissionMessageBean;
                break;
            case 4:
                LeanCloudPraiseMessage leanCloudPraiseMessage = (LeanCloudPraiseMessage)typedMessage;
                FirstScenePraiseMessageBean praiseMessageBean = new FirstScenePraiseMessageBean();
                Map<String, Object> praiseMap = leanCloudPraiseMessage.getAttrs();
                // Only Integer values are kept. A missing or differently typed addCount or index
                // leaves the bean's default.
                Integer praiseNumber = getIntegerAttr(praiseMap, "addCount");
                if (praiseNumber != null) {
                    praiseMessageBean.setPraiseNumber(praiseNumber);
                }
                Integer praiseIndex = getIntegerAttr(praiseMap, "index");
                if (praiseIndex != null) {
                    praiseMessageBean.setIndex(praiseIndex);
                }
                localMessage = praiseMessageBean;
                break;
            case 5:
                LeanCloudMemberComeMessage leanCloudMemberComeMessage = (LeanCloudMemberComeMessage)typedMessage;
                FirstSceneMemberComeMessageBean memberComeMessageBean = new FirstSceneMemberComeMessageBean();
                Map<String, Object> stringObjectMap = leanCloudMemberComeMessage.getAttrs();
                if (stringObjectMap != null){
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(getStringAttr(stringObjectMap, "userId"));
                    userInfo.setNick(getStringAttr(stringObjectMap, "userNick"));
                    userInfo.setThumbnailUrl(getStringAttr(stringObjectMap, "userThumbnailUrl"));
                    memberComeMessageBean.setUserInfo(userInfo);
                }
                localMessage = memberComeMessageBean;
                break;
            case 6:
                LeanCloudTvActivityMessage leanCloudTvActivityMessage = (LeanCloudTvActivityMessage)typedMessage;
                TvActivityMessage tvActivityMessage = new TvActivityMessage();
                Map<String, Object> tvMap = leanCloudTvActivityMessage.getAttrs();
                tvActivityMessage.setType(getStringAttr(tvMap, "type"));
                tvActivityMessage.setUrl(getStringAttr(tvMap, "url"));
                tvActivityMessage.setTitle(getStringAttr(tvMap, "title"));
                tvActivityMessage.setDescription(getStringAttr(tvMap, "description"));
                tvActivityMessage.setBackgroundUrl(getStringAttr(tvMap, "backgroundUrl"));
                // cutOffTime travels as a String and is parsed to a long; "12345" becomes 12345. A
                // non-numeric value is logged and the default is left in place.
                String cutOffTime = getStringAttr(tvMap, "cutOffTime");
                if (cutOffTime != null) {
                    try {
                        tvActivityMessage.setCutOffTime(Long.parseLong(cutOffTime));
                    } catch (NumberFormatException e) {
                        W4Log.e(TAG, "invalid cutOffTime:" + cutOffTime);
                    }
                }
                localMessage = tvActivityMessage;
                break;

            case 7:
                LeanCloudCutStreamMessage leanCloudCutStreamMessage = (LeanCloudCutStreamMessage)typedMessage;
                CutSteamBean cutSteamBean = new CutSteamBean();
                Map<String, Object> cutMap = leanCloudCutStreamMessage.getAttrs();
                cutSteamBean.setType(getStringAttr(cutMap, "type"));
                // isLive, attitudeCount and joinCount each keep the bean's default unless the
                // attribute is an Integer.
                Integer isLive = getIntegerAttr(cutMap, "isLive");
                if (isLive != null) {
                    cutSteamBean.setIsLive(isLive);
                }
                cutSteamBean.setDescription(getStringAttr(cutMap, "description"));
                Integer attitudeCount = getIntegerAttr(cutMap, "attitudeCount");
                if (attitudeCount != null) {
                    cutSteamBean.setAttitudeCount(attitudeCount);
                }
                Integer joinCount = getIntegerAttr(cutMap, "joinCount");
                if (joinCount != null) {
                    cutSteamBean.setJoinCount(joinCount);
                }
                localMessage = cutSteamBean;
                break;
            case 8:
                LeanCloudReceivedGiftMessage leanCloudReceivedGiftMessage = (LeanCloudReceivedGiftMessage) typedMessage;
                GiftMessageBean giftMessageBean = new GiftMessageBean();
                Map<String, Object> giftMap = leanCloudReceivedGiftMessage.getAttrs();
                giftMessageBean.setType(getStringAttr(giftMap, "type"));
                // sendNumber is kept only if it is an Integer. The other gift fields must be
                // Strings, or they come back as null.
                Integer sendNumber = getIntegerAttr(giftMap, "sendNumber");
                if (sendNumber != null) {
                    giftMessageBean.setSendNumber(sendNumber);
                }
                giftMessageBean.setChatRoomId(getStringAttr(giftMap, "chatRoomId"));
                giftMessageBean.setDescription(getStringAttr(giftMap, "giftTo"));
                giftMessageBean.setFromUserId(getStringAttr(giftMap, "fromUserId"));
                giftMessageBean.setPicUrl(getStringAttr(giftMap, "picUrl"));
                giftMessageBean.setDescription(getStringAttr(giftMap, "description"));
                giftMessageBean.setCharmValue(getStringAttr(giftMap, "charmValue"));
                localMessage = giftMessageBean;
                break;
            case 9:
                LeanCloudConferenceMessage leanCloudConferenceMessage = (LeanCloudConferenceMessage) typedMessage;
                ConferenceBean conferenceBean = new ConferenceBean();
                Map<String, Object> conferenceMap = leanCloudConferenceMessage.getAttrs();
                if (conferenceMap != null) {
                    // String.valueOf keeps non-String values as text, so Integer 0 becomes "0"
                    // where getStringAttr would give null. An absent key becomes the text "null".
                    conferenceBean.setDirect(String.valueOf(conferenceMap.get("direct")));
                    conferenceBean.setType(String.valueOf(conferenceMap.get("type")));
                    conferenceBean.setMainId(getStringAttr(conferenceMap, "mainId"));
                    conferenceBean.setMainName(getStringAttr(conferenceMap, "mainName"));
                    conferenceBean.setWatcherId(getStringAttr(conferenceMap, "watcherId"));
                    conferenceBean.setWatcherName(getStringAttr(conferenceMap, "watcherName"));
                    conferenceBean.setAccept(String.valueOf(conferenceMap.get("accept")));
                }
                localMessage = conferenceBean;
                break;
            case 10:
                LeanCloudGameMessage leanCloudGameMessage = (LeanCloudGameMessage) typedMessage;
                GameMessageBean gameMessageBean = new GameMessageBean();
                Map<String, Object> gameMap = leanCloudGameMessage.getAttrs();
                // Status and type are set only when present, so unlike case 9 an absent key never
                // becomes the text "null".
                if (gameMap != null && gameMap.get("status") != null) {
                    gameMessageBean.setStatus(String.valueOf(gameMap.get("status")));
                }
                if (gameMap != null && gameMap.get("type") != null) {
                    gameMessageBean.setType(String.valueOf(gameMap.get("type")));
                }

                localMessage = gameMessageBean;
                break;
        }
        if (localMessage != null) {
            localMessage.setId(typedMessage.getMessageId());
            localMessage.setTimestamp(typedMessage.getTimestamp());
            // Compares the sender id with the logged-in user's id. Example: a message from "u1"
            // while currentUser's id is "u1" is marked SEND. Without a logged-in user or a sender
            // id the message is marked RECEIVE.
            if (currentUser != null && typedMessage.getFrom() != null && typedMessage.getFrom().equals(currentUser.getId())) {
                localMessage.setMessageDirection(Message.SEND);
            } else {
                localMessage.setMessageDirection(Message.RECEIVE);
            }
        }
        return localMessage;
    }

    /**
     * Returns the value only if it is a String. A null map, a missing key, or a value of another
     * type such as an Integer all give null.
     */
    private static String getStringAttr(Map<String, Object> attrs, String key) {
        if (attrs == null) {
            return null;
        }
        Object value = attrs.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Accepts only Integer, so a Long or Double under the key gives null, the same as a missing
     * key.
     */
    private static Integer getIntegerAttr(Map<String, Object> attrs, String key) {
        if (attrs == null) {
            return null;
        }
        Object value = attrs.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    /**
     * Non-static so that onMessage can use the enclosing getLocalMessageByTypeMessage and
     * currentUser. Messages that arrive while no listener is set are dropped.
     */
    class CustomMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

        ChatRoomReceiveListener listener;

        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            if (listener != null) {
                W4Log.d(TAG, "on Message:"+message.getMessageType());
                // Messages from any conversation are passed on, not only the current one. A type
                // with no case in the switch reaches the listener as null.
                listener.onReceiveMessage(getLocalMessageByTypeMessage(message));
            }
        }

        @Override
        public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            super.onMessageReceipt(message, conversation, client);
        }

        @Override
        public void processEvent(int type, Object message, Object client, Object conversation) {
            super.processEvent(type, message, client, conversation);
        }

        public void setListener(ChatRoomReceiveListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Forwards member left and joined lists and kicks to one listener, dropping who kicked or
     * invited. Invitations are ignored, and each event is dropped while no listener is set.
     */
    static class CustomConversationEventListener extends AVIMConversationEventHandler {

        ChatRoomMemberEventListener kickListener;

        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
            if (kickListener != null) {
                kickListener.onMemberLeft(members);
            }
        }

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
            if (kickListener != null) {
                kickListener.onMemberJoin(members);
            }
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
            if (kickListener != null) {
                kickListener.onKick();
            }
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conversation, String invitedBy) {

        }

        public void setKickListener(ChatRoomMemberEventListener kickListener) {
            this.kickListener = kickListener;
        }
    }
}
