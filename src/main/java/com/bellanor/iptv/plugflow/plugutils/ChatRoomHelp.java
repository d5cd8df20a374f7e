/*
 * Adapts the app's chat-room contract from BaseNewChatRoom to the LeanCloud instant-messaging SDK.
 * The usual order is init, then open, then enterRoom. init picks a client id: the logged-in user's
 * id, or else the device UDID. enterRoom joins a conversation that all later send, history, member
 * and leave calls depend on. Outgoing app Message beans are flattened into attribute maps on
 * LeanCloud typed messages. Incoming and history messages go back through one converter,
 * getLocalMessageByTypeMessage, keyed on the message type number. A shared CustomMessageHandler
 * and CustomConversationEventListener are registered on the SDK's global AVIMMessageManager to
 * push received messages and member events to the app's listeners.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.text.TextUtils;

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
import com.bellanor.iptv.home.widget.chatroom.BaseNewChatRoom;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomMemberPermissionMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.GameMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.HongBaoMessage;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudAddCountMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudConferenceMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudCutStreamMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudGameMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudHongBaoMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudMemberComeMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudMemberPermissionMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudPraiseMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudReceivedGiftMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudRedPacketMessage;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudTvActivityMessage;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListener;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomLiveListener;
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
 * One instance holds the client, the current room and the joined conversation, so each method
 * works on whichever room enterRoom last joined.
 */
public class ChatRoomHelp extends BaseNewChatRoom {

    private static final String TAG = "ChatRoomHelp";
    /**
     * Null until initUserClient finds a non-empty id; open, close and enterRoom return without
     * doing anything while it is null.
     */
    private AVIMClient avIMClient;
    final private CustomMessageHandler customMessageHandler = new CustomMessageHandler();
    final private CustomConversationEventListener customConversationEventListener = new CustomConversationEventListener();
    /**
     * Set only by createRoom; resetClient uses it to leave and re-enter the same room.
     */
    private Room currentRoom;
    /**
     * The logged-in user, or null when the client was built from the device UDID;
     * getLocalMessageByTypeMessage compares sender ids against it to decide message direction.
     */
    private UserInfo currentUser;
    /**
     * Set by enterRoom. Every send, history, member and leave call returns silently while it is
     * null, so enterRoom must run first.
     */
    private AVIMConversation currentAVIMConversation;
    /**
     * Receives red-packet messages (type 998), which the converter passes here instead of turning
     * them into a Message.
     */
    private IGetRedPacketMsg iGetRedPacketMsg;

    /**
     * Callback for incoming red-packet messages, fed with the sender's avatar URL, the raw
     * redPacketSet attribute and the sender's nickname.
     */
    public interface IGetRedPacketMsg {
        void getRedPacketMsg(String userThumbnailUrl, String redPacketSet, String nickName);
    }

    /**
     * Creates a new Room each call, so any earlier room object held by getCurrentRoom callers is
     * no longer the current one.
     */
    public void createRoom(String roomId) {
        this.currentRoom = new Room();
        currentRoom.setRoomId(roomId);
    }

    /**
     * Besides the normal receive listener, this stores the red-packet callback that the converter
     * uses for type 998 messages.
     */
    public void setReceiveListener(ChatRoomReceiveListener chatRoomReceiveListener, IGetRedPacketMsg iGetWalletMsg) {
        registerReceiveListener(chatRoomReceiveListener);
        customMessageHandler.setListener(chatRoomReceiveListener);
        this.iGetRedPacketMsg = iGetWalletMsg;
    }

    public Room getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Single conversion point from a LeanCloud typed message to an app Message bean, used by the
     * live handler, both history queries and every send success callback. Each case casts to the
     * LeanCloud class matching that type number and copies named attributes into the bean. Types
     * not listed, and type 998, leave the result null.
     */
    private Message getLocalMessageByTypeMessage(AVIMTypedMessage msg) {
        Message message = null;
        W4Log.e("yvonne:", "type: " + msg.getMessageType());

        // The type number must match the class it is cast to, so each custom class registered in
        // registerReceiveListener needs its case here.
        switch (msg.getMessageType()) {
            // Plain text chat: the text comes from the message body and the sender profile from
            // attributes written by sendMessage, sendCustomMessage or sendEffectMessage.
            case -1://文本消息
                AVIMTextMessage aVIMTextMessage = (AVIMTextMessage) msg;
                message = new Message();
                message.setMessage(aVIMTextMessage.getText());
                // Attributes may be absent, for example on text sent without them; then the
                // Message has text but no user info or colour.
                Map<String, Object> avimAttrs = aVIMTextMessage.getAttrs();
                if (avimAttrs != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId((String) avimAttrs.get("userId"));
                    userInfo.setNick((String) avimAttrs.get("userNick"));
                    userInfo.setThumbnailUrl((String) avimAttrs.get("userThumbnailUrl"));
                    message.setUserInfo(userInfo);
                    message.setColor((String) avimAttrs.get("textColor"));
                    // atUserId and userSupportTeamImg are optional keys, so they are only copied
                    // when present, which matches sendEffectMessage adding them only when
                    // non-null.
                    if (avimAttrs.get("atUserId") != null) {
                        message.setAtUserId((String) avimAttrs.get("atUserId"));
                    }
                    if (avimAttrs.get("userSupportTeamImg") != null)
                        message.setUserSupportTeamImg((String) avimAttrs.get("userSupportTeamImg"));
                }
                break;
            // Type 1 becomes a HongBaoMessage with bonus id and type taken from the "id" and
            // "type" attributes.
            case 1:
                LeanCloudHongBaoMessage hongBaoMessage = (LeanCloudHongBaoMessage) msg;
                HongBaoMessage hongBaoBean = new HongBaoMessage();
                message = hongBaoBean;
                Map<String, Object> hongbaoAttrs = hongBaoMessage.getAttrs();
                hongBaoBean.setBonusId((String) hongbaoAttrs.get("id"));
                hongBaoBean.setBonusType((String) hongbaoAttrs.get("type"));
                break;
            case 2:
                // Type 2 also becomes a HongBaoMessage, but its id comes from "bizId" and it
                // carries an addCount string.
                LeanCloudAddCountMessage addCountMessage = (LeanCloudAddCountMessage) msg;
                HongBaoMessage addCountBean = new HongBaoMessage();
                message = addCountBean;

                Map<String, Object> addcountHoneBaoAttrs = addCountMessage.getAttrs();
                addCountBean.setBonusId((String) addcountHoneBaoAttrs.get("bizId"));
                addCountBean.setBonusType((String) addcountHoneBaoAttrs.get("type"));
                addCountBean.setAddCount((String) addcountHoneBaoAttrs.get("addCount"));
                break;
            // Type 3 carries major and minor values plus the affected user id, with only the id
            // filled in on the UserInfo.
            case 3:
                LeanCloudMemberPermissionMessage memberPermission = (LeanCloudMemberPermissionMessage) msg;
                ChatroomMemberPermissionMessageBean memberPermissionMessage = new ChatroomMemberPermissionMessageBean();
                message = memberPermissionMessage;
                Map<String, Object> memberPermissionMessageAttrs = memberPermission.getAttrs();
                if (memberPermissionMessageAttrs != null) {
                    memberPermissionMessage.setMajor((String) memberPermissionMessageAttrs.get("major"));
                    memberPermissionMessage.setMinor((String) memberPermissionMessageAttrs.get("minor"));
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId((String) memberPermissionMessageAttrs.get("userId"));
                    memberPermissionMessage.setUserInfo(userInfo);
                }
                break;
            // Type 4 is the praise message built by sendCustomMessage, which writes addCount and
            // index as its number and position.
            case 4:
                LeanCloudPraiseMessage praiseMessage = (LeanCloudPraiseMessage) msg;
                FirstScenePraiseMessageBean praiseBean = new FirstScenePraiseMessageBean();
                message = praiseBean;

                Map<String, Object> praiseMessageAttrs = praiseMessage.getAttrs();
                // Praise values are read as Integer objects; the sender's user fields written
                // alongside them are not copied back.
                praiseBean.setPraiseNumber((Integer) praiseMessageAttrs.get("addCount"));
                praiseBean.setIndex((Integer) praiseMessageAttrs.get("index"));
                break;
            // Type 5 is the member-come message from sendCustomMessage; only the sender profile is
            // carried.
            case 5:
                LeanCloudMemberComeMessage memberComeMessage = (LeanCloudMemberComeMessage) msg;
                FirstSceneMemberComeMessageBean memberComeBean = new FirstSceneMemberComeMessageBean();
                message = memberComeBean;
                Map<String, Object> memberComeMessageAttrs = memberComeMessage.getAttrs();
                if (memberComeMessageAttrs != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId((String) memberComeMessageAttrs.get("userId"));
                    userInfo.setNick((String) memberComeMessageAttrs.get("userNick"));
                    userInfo.setThumbnailUrl((String) memberComeMessageAttrs.get("userThumbnailUrl"));
                    memberComeBean.setUserInfo(userInfo);
                }
                break;
            // Type 6 copies activity text fields and a cut-off time.
            case 6:
                LeanCloudTvActivityMessage leanCloudTvActivityMessage = (LeanCloudTvActivityMessage) msg;
                TvActivityMessage tvActivityMessage = new TvActivityMessage();
                message = tvActivityMessage;
                Map<String, Object> leanAttrs = leanCloudTvActivityMessage.getAttrs();
                tvActivityMessage.setType((String) leanAttrs.get("type"));
                tvActivityMessage.setUrl((String) leanAttrs.get("url"));
                tvActivityMessage.setTitle((String) leanAttrs.get("title"));
                tvActivityMessage.setDescription((String) leanAttrs.get("description"));
                tvActivityMessage.setBackgroundUrl((String) leanAttrs.get("backgroundUrl"));
                // cutOffTime arrives as a string and is parsed to a long, e.g. "1500" becomes
                // 1500L.
                tvActivityMessage.setCutOffTime(Long.parseLong((String)leanAttrs.get("cutOffTime")));
                break;
            // Type 7 copies stream state: type and description strings plus isLive, attitudeCount
            // and joinCount as Integers.
            case 7:
                LeanCloudCutStreamMessage leanCloudCutStreamMessage = (LeanCloudCutStreamMessage) msg;
                CutSteamBean cutSteamBean = new CutSteamBean();
                message = cutSteamBean;
                cutSteamBean.setType((String) leanCloudCutStreamMessage.getAttrs().get("type"));
                cutSteamBean.setIsLive((Integer) leanCloudCutStreamMessage.getAttrs().get("isLive"));
                cutSteamBean.setDescription((String) leanCloudCutStreamMessage.getAttrs().get("description"));
                cutSteamBean.setAttitudeCount((Integer) leanCloudCutStreamMessage.getAttrs().get("attitudeCount"));
                cutSteamBean.setJoinCount((Integer) leanCloudCutStreamMessage.getAttrs().get("joinCount"));
                break;
            // Type 8 builds a gift bean from the sender id, picture URL, count and charm value.
            case 8:
                LeanCloudReceivedGiftMessage leanCloudReceivedGiftMessage = (LeanCloudReceivedGiftMessage) msg;
                GiftMessageBean giftMessageBean = new GiftMessageBean();
                message = giftMessageBean;
                Map<String, Object> receivedGiftMsgAttrs = leanCloudReceivedGiftMessage.getAttrs();
                giftMessageBean.setType((String) receivedGiftMsgAttrs.get("type"));
                giftMessageBean.setSendNumber((Integer) receivedGiftMsgAttrs.get("sendNumber"));
                giftMessageBean.setChatRoomId((String) receivedGiftMsgAttrs.get("chatRoomId"));
                // Description is assigned from "giftTo" here and then from "description" below, so
                // the bean keeps the "description" value.
                giftMessageBean.setDescription((String) receivedGiftMsgAttrs.get("giftTo"));
                giftMessageBean.setFromUserId((String) receivedGiftMsgAttrs.get("fromUserId"));
                giftMessageBean.setPicUrl((String) receivedGiftMsgAttrs.get("picUrl"));
                giftMessageBean.setDescription((String) receivedGiftMsgAttrs.get("description"));
                giftMessageBean.setCharmValue((String) receivedGiftMsgAttrs.get("charmValue"));
                break;
            // Type 9 mirrors sendConferenceMessage's attribute keys.
            case 9:
                LeanCloudConferenceMessage leanCloudConferenceMessage = (LeanCloudConferenceMessage) msg;
                ConferenceBean conferenceBean = new ConferenceBean();
                message = conferenceBean;
                // String.valueOf turns non-string attribute values into text, e.g. an Integer 1
                // becomes "1", and a missing key becomes the string "null".
                conferenceBean.setDirect(String.valueOf(leanCloudConferenceMessage.getAttrs().get("direct")));
                conferenceBean.setType(String.valueOf(leanCloudConferenceMessage.getAttrs().get("type")));
                conferenceBean.setMainId((String) leanCloudConferenceMessage.getAttrs().get("mainId"));
                conferenceBean.setMainName((String) leanCloudConferenceMessage.getAttrs().get("mainName"));
                conferenceBean.setWatcherId((String) leanCloudConferenceMessage.getAttrs().get("watcherId"));
                conferenceBean.setWatcherName((String) leanCloudConferenceMessage.getAttrs().get("watcherName"));
                conferenceBean.setAccept(String.valueOf(leanCloudConferenceMessage.getAttrs().get("accept")));
                break;
            // Type 10 copies status and type only when present, so absent keys leave the bean's
            // own defaults.
            case 10:
                LeanCloudGameMessage leanCloudGameMessage = (LeanCloudGameMessage) msg;
                GameMessageBean gameMessageBean = new GameMessageBean();
                message = gameMessageBean;
                if (leanCloudGameMessage.getAttrs().get("status") != null) {
                    gameMessageBean.setStatus(String.valueOf(leanCloudGameMessage.getAttrs().get("status")));
                }
                if (leanCloudGameMessage.getAttrs().get("type") != null) {
                    gameMessageBean.setType(String.valueOf(leanCloudGameMessage.getAttrs().get("type")));
                }
                break;
            // Type 998 is the red packet from sendRedPacket; it is handed to iGetRedPacketMsg and
            // no Message is created, so the method returns null for it.
            case 998:
                LeanCloudRedPacketMessage leanCloudRedPacketMessage = (LeanCloudRedPacketMessage) msg;
                String redPacketSet = (String) leanCloudRedPacketMessage.getAttrs().get("redPacketSet");
                String nickName = (String) leanCloudRedPacketMessage.getAttrs().get("userNick");
                String userThumbnailUrl = (String) leanCloudRedPacketMessage.getAttrs().get("userThumbnailUrl");
                // Without a registered callback, red-packet messages are dropped here.
                if (iGetRedPacketMsg != null) {
                    iGetRedPacketMsg.getRedPacketMsg(userThumbnailUrl, redPacketSet, nickName);
                }
                break;
        }
        // Common fields are stamped only on a converted message, so the null result for unknown
        // types and type 998 passes through unchanged.
        if (message != null) {
            message.setId(msg.getMessageId());
            message.setTimestamp(msg.getTimestamp());

            // Direction is SEND only when a logged-in user is known and is the sender; for an
            // anonymous client currentUser is null, so every message counts as RECEIVE.
            if (currentUser != null && msg.getFrom().equals(currentUser.getId())) {
                message.setMessageDirection(Message.SEND);
            } else {
                message.setMessageDirection(Message.RECEIVE);
            }
        }
        return message;
    }

    @Override
    public void init() {
        if (avIMClient == null) {
            initUserClient();
        }
    }

    /**
     * Rebuilds the client for the current login state and moves the room membership onto it.
     */
    public void resetClient(ChatRoomLiveListener listener) {
        if (avIMClient == null) {
            initUserClient();
        } else {
            // Quits the conversation held from the old client before the client is replaced.
            leaveRoom(getCurrentRoom(), listener);

            // initUserClient may keep the old client if no id can be found, since it returns
            // before assigning.
            initUserClient();

            // quit is asynchronous, so this join is started without waiting for the leave
            // callback; enterRoom replaces currentAVIMConversation with one from the new client.
            enterRoom(getCurrentRoom(), listener);
        }
    }

    /**
     * Chooses the client id and records the matching currentUser, which later decides message
     * direction.
     */
    private void initUserClient() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(ActivityStack.getInstance().getTop());
        String userId;

        // Only a stored user that reports being logged in is used; otherwise the device UDID
        // identifies an anonymous client.
        if (userInfo != null && userInfo.isLogIn()) {
            userId = userInfo.getId();
            currentUser = userInfo;

        } else {
            // currentUser is cleared for the anonymous case so no message is ever marked as sent
            // by this device.
            userId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
            currentUser = null;
        }
        // With no usable id, avIMClient keeps its previous value, which is null on first use.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The SDK returns a client keyed by this id; it still needs open before conversations can
        // be used.
        avIMClient = AVIMClient.getInstance(userId);
    }

    @Override
    public void open(final ChatRoomLiveListener listener) {
        if (avIMClient == null) {
            return;
        }

        W4Log.d(TAG, "open start");

        avIMClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e != null) {
                    W4Log.e(TAG, "open fail:" + e.getMessage());
                    if (listener != null) {
                        listener.onOpenFail(e.getCode(), e.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onOpenSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void close(final ChatRoomLiveListener listener) {
        if (avIMClient == null) {
            return;
        }

        W4Log.d(TAG, "close start");

        avIMClient.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e != null) {
                    W4Log.e(TAG, "close fail:" + e.getMessage());
                    if (listener != null) {
                        listener.onCloseFail(e.getCode(), e.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onCloseSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void enterRoom(final Room room, final ChatRoomLiveListener listener) {
        if (avIMClient == null || room == null) {
            return;
        }

        W4Log.d(TAG, "enterRoom start, roomid:" + room.getRoomId());

        if (room == null || TextUtils.isEmpty(room.getRoomId())) {
            return;
        }

        // The conversation id is the room id given to createRoom.
        currentAVIMConversation = avIMClient.getConversation(room.getRoomId());
        // The listener learns the outcome only if it is non-null; failures are still logged.
        currentAVIMConversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (listener != null) {
                    if (e == null) {
                        listener.onEnterRoomSuccess(room);
                    } else {
                        W4Log.e(TAG, "enterRoom fail:" + e.getMessage());
                        listener.onEnterRoomFail(e.getCode(), e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void leaveRoom(final Room room, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }

        W4Log.d(TAG, "leaveRoom start");

        // currentAVIMConversation is not cleared after quitting, so later send calls still target
        // that conversation object.
        currentAVIMConversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (listener == null) {
                    return;
                }
                if (e == null) {
                    listener.onLeaveRoomSuccess(room);
                } else {
                    W4Log.e(TAG, "leaveRoom fail:" + e.getMessage());
                    listener.onLeaveRoomFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void sendCustomMessage(Room room, Message message, UserInfo userInfo, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        // Praise beans become type 4 messages, read back by the converter's case 4.
        if (message instanceof FirstScenePraiseMessageBean) {
            FirstScenePraiseMessageBean praiseMessage = (FirstScenePraiseMessageBean) message;
            Map<String, Object> praiseMessageAttrs = new HashMap<>();
            praiseMessageAttrs.put("userId", userInfo.getId());
            praiseMessageAttrs.put("userNick", userInfo.getNick());
            praiseMessageAttrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
            final LeanCloudPraiseMessage avimMessage = new LeanCloudPraiseMessage();
            // The praise count and index go in alongside the sender fields so receivers can read
            // them as Integers.
            praiseMessageAttrs.put("addCount", praiseMessage.getPraiseNumber());
            praiseMessageAttrs.put("index", praiseMessage.getIndex());
            avimMessage.setAttrs(praiseMessageAttrs);

            currentAVIMConversation.sendMessage(avimMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (listener == null) {
                        return;
                    }
                    if (e == null) {
                        // The sent message is run back through the converter so the sender's UI
                        // gets the same Message shape as receivers do.
                        listener.onSendMessageSuccess(getLocalMessageByTypeMessage(avimMessage));
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        } else if (message instanceof FirstSceneMemberComeMessageBean) {
            FirstSceneMemberComeMessageBean memberComeMessageBean = (FirstSceneMemberComeMessageBean) message;
            Map<String, Object> memberComeMessageAttrs = new HashMap<>();
            memberComeMessageAttrs.put("userId", userInfo.getId());
            memberComeMessageAttrs.put("userNick", userInfo.getNick());
            memberComeMessageAttrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
            final LeanCloudMemberComeMessage avimMessage = new LeanCloudMemberComeMessage();
            avimMessage.setAttrs(memberComeMessageAttrs);

            currentAVIMConversation.sendMessage(avimMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (listener == null) {
                        return;
                    }
                    if (e == null) {
                        listener.onSendMessageSuccess(getLocalMessageByTypeMessage(avimMessage));
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        } else {
            Map<String, Object> attrs = new HashMap<>();
            // atUserId is put even when null; the converter only copies it back when non-null.
            attrs.put("atUserId", message.getAtUserId());
            attrs.put("userId", userInfo.getId());
            attrs.put("userNick", userInfo.getNick());
            attrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
            attrs.put("textColor", message.getColor());
            final AVIMTextMessage avimMessage = new AVIMTextMessage();
            avimMessage.setText(message.getMessage());
            avimMessage.setAttrs(attrs);

            currentAVIMConversation.sendMessage(avimMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (listener == null) {
                        return;
                    }
                    if (e == null) {
                        listener.onSendMessageSuccess(getLocalMessageByTypeMessage(avimMessage));
                    } else {
                        listener.onSendMessageFail(e.getCode(), e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends a type 998 red-packet message; receivers pass it to IGetRedPacketMsg rather than
     * showing it as chat.
     */
    public void sendRedPacket(String redPacketSet, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        // The sender profile comes from stored preferences, not from a parameter or currentUser.
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("userId", userInfo.getId());
        attrs.put("userNick", userInfo.getNick());
        attrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
        attrs.put("redPacketSet", redPacketSet);
        final LeanCloudRedPacketMessage leanCloudRedPacketMessage = new LeanCloudRedPacketMessage();
        leanCloudRedPacketMessage.setAttrs(attrs);
        currentAVIMConversation.sendMessage(leanCloudRedPacketMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (listener == null) {
                    return;
                }
                if (e != null) {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                } else {
                    // Success is reported through a dedicated callback with no converted Message,
                    // since the converter returns null for type 998.
                    listener.sendRedPacketSuccess();
                }
            }
        });
    }


    @Override
    public void sendMessage(final Room room, String message, UserInfo userInfo, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("userId", userInfo.getId());
        attrs.put("userNick", userInfo.getNick());
        attrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
        // AVIMTextMessage is the converter's type -1 case.
        final AVIMTextMessage avimMessage = new AVIMTextMessage();
        avimMessage.setText(message);
        avimMessage.setAttrs(attrs);

        currentAVIMConversation.sendMessage(avimMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (listener == null) {
                    return;
                }
                if (e == null) {
                    listener.onSendMessageSuccess(getLocalMessageByTypeMessage(avimMessage));
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void registerReceiveListener(ChatRoomReceiveListener chatRoomReceiveListener) {
        W4Log.d(TAG, "registerReceiveListener start");
        customMessageHandler.setListener(chatRoomReceiveListener);
        // Each class registered here needs a matching case in getLocalMessageByTypeMessage, or its
        // messages convert to null.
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
        AVIMMessageManager.registerAVIMMessageType(LeanCloudRedPacketMessage.class);
        // Registration is global to the SDK through AVIMMessageManager.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, customMessageHandler);
    }

    @Override
    public void registerMemberEventListener(ChatRoomMemberEventListener chatRoomMemberEventListener) {
        W4Log.d(TAG, "registerMemberEventListener start");
        customConversationEventListener.setKickListener(chatRoomMemberEventListener);
        // Replaces whatever conversation event handler was set before.
        AVIMMessageManager.setConversationEventHandler(customConversationEventListener);
    }

    @Override
    public void removeReceiveListener() {
        W4Log.d(TAG, "removeReceiveListener start");
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, customMessageHandler);
    }

    @Override
    public void getLatestMessage(Room room, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }

        // 60 * 60 * 1000 is one hour in milliseconds (3,600,000); times 60 gives 216,000,000 ms,
        // so the bound is 60 hours ahead and no stored message is excluded by time. The product
        // fits in an int.
        long timestamp = System.currentTimeMillis() + 60 * 60 * 1000 * 60;

        // A null message id with a timestamp asks for messages before that time, limited to 20.
        currentAVIMConversation.queryMessages(null, timestamp, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                W4Log.d(TAG, "getLatestMessage start");
                if (e != null) {
                    if (listener == null) {
                        return;
                    }
                    listener.onGetLatestMessageFail(e.getCode(), e.getMessage());
                } else {
                    W4Log.d(TAG, "getLatestMessage:" + list);
                    List<Message> messageList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Types 1, 2, 3, 4, 5 and 10 are dropped from history, so only text (-1)
                        // and types 6 to 9 and 998 are converted. A type 998 in history still
                        // triggers the red-packet callback during conversion.
                        if (list.get(i) instanceof AVIMTypedMessage) {
                            AVIMTypedMessage msg = (AVIMTypedMessage) list.get(i);
                            if (msg.getMessageType() == 1
                                    || msg.getMessageType() == 4
                                    || msg.getMessageType() == 5
                                    || msg.getMessageType() == 2
                                    || msg.getMessageType() == 3
                                    || msg.getMessageType() == 10) {
                                W4Log.d(TAG, "filter hong bao message:" + msg);
                                continue;
                            }
                        }
                        // Messages that are not typed are skipped, as the converter only accepts
                        // typed messages.
                        if (list.get(i) instanceof AVIMTypedMessage) {

                            Message message = getLocalMessageByTypeMessage((AVIMTypedMessage) list.get(i));
                            if (message != null) {
                                messageList.add(message);
                            }
                        }
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onGetLatestMessageSuccess(messageList);
                }
            }
        });
    }

    @Override
    public void getLatestMessage(Room room, final Message msg, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        // msg must carry the id and timestamp it got from the converter.
        currentAVIMConversation.queryMessages(msg.getId(), msg.getTimestamp(), 5, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (e != null) {
                    if (listener == null) {
                        return;
                    }
                    listener.onGetLatestMessageFail(e.getCode(), e.getMessage());
                } else {
                    W4Log.d(TAG, "getLatestMessage:" + list);
                    List<Message> messageList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AVIMMessage avimMessage = list.get(i);
                        // The anchor message itself is skipped by id in case the query returns it.
                        if (avimMessage.getMessageId().equals(msg.getId())) {
                            continue;
                        }
                        // Same type filter as the first history query.
                        if (avimMessage instanceof AVIMTypedMessage && (((AVIMTypedMessage) list.get(i)).getMessageType() == 1
                                || ((AVIMTypedMessage) list.get(i)).getMessageType() == 4
                                || ((AVIMTypedMessage) list.get(i)).getMessageType() == 5
                                || ((AVIMTypedMessage) list.get(i)).getMessageType() == 2
                                || ((AVIMTypedMessage) list.get(i)).getMessageType() == 3
                                || ((AVIMTypedMessage) list.get(i)).getMessageType() == 10)) {
                            continue;
                        }
                        if (list.get(i) instanceof AVIMTypedMessage) {
                            Message message = getLocalMessageByTypeMessage((AVIMTypedMessage) list.get(i));
                            if (message != null) {
                                messageList.add(message);
                            }
                        }
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onGetLatestMessageSuccess(messageList);
                }
            }
        });
    }

    @Override
    public void getMemberCount(Room room, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        currentAVIMConversation.getMemberCount(new AVIMConversationMemberCountCallback() {

            @Override
            public void done(Integer integer, AVIMException e) {
                if (listener == null) {
                    return;
                }
                if (e != null) {
                    W4Log.e(TAG, "get member count error:" + e.getMessage());
                    listener.onGetMemberCountFail(e.getCode(), e.getMessage());
                } else {
                    W4Log.d(TAG, "get member count:" + integer);
                    listener.onGetMemberCountSuccess(integer);
                }
            }

        });

    }

    @Override
    public void getMembers(Room room, final ChatRoomListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        currentAVIMConversation.fetchInfoInBackground(new AVIMConversationCallback() {

            @Override
            public void done(AVIMException e) {
                if (listener == null) {
                    return;
                }
                if (e != null) {
                    W4Log.e(TAG, "get members error:" + e.getMessage());
                    listener.onGetMembersFail(e.getCode(), e.getMessage());
                } else {
                    // Read after the fetch completes, so it reflects the refreshed data.
                    List<String> list = currentAVIMConversation.getMembers();
                    W4Log.d(TAG, "get members success:" + list);
                    listener.onGetMembersSuccess(list);
                }
            }

        });
    }

    @Override
    public void sendEffectMessage(Room room, MessageEffectBaseBean msg, UserInfo userInfo, String supportTeamImg, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("userId", userInfo.getId());
        attrs.put("userNick", userInfo.getNick());
        attrs.put("userThumbnailUrl", userInfo.getThumbnailUrl());
        attrs.put("textColor", msg.getEffect().color);
        // Optional keys are added only when non-null, matching the converter's null checks.
        if (msg.atUserId != null)
            attrs.put("atUserId", msg.atUserId);
        if (supportTeamImg != null)
            attrs.put("userSupportTeamImg", supportTeamImg);
        final AVIMTextMessage avimMessage = new AVIMTextMessage();
        avimMessage.setText(msg.text);
        avimMessage.setAttrs(attrs);

        // Unlike the other send methods, the callback here calls the listener without checking it
        // for null.
        currentAVIMConversation.sendMessage(avimMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onSendMessageSuccess(getLocalMessageByTypeMessage(avimMessage));
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void sendConferenceMessage(Room room, ConferenceBean msg, final ChatRoomLiveListener listener) {
        if (currentAVIMConversation == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        // These values are stored as they are; receivers turn direct, type and accept into strings
        // with String.valueOf.
        attrs.put("direct", msg.getDirect());
        attrs.put("type", msg.getType());
        attrs.put("mainId", msg.getMainId());
        attrs.put("mainName", msg.getMainName());
        attrs.put("watcherId", msg.getWatcherId());
        attrs.put("watcherName", msg.getWatcherName());
        attrs.put("accept", msg.getAccept());


        final LeanCloudConferenceMessage leanCloudConferenceMessage = new LeanCloudConferenceMessage();
        leanCloudConferenceMessage.setAttrs(attrs);

        currentAVIMConversation.sendMessage(leanCloudConferenceMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    listener.onSendMessageSuccess(getLocalMessageByTypeMessage(leanCloudConferenceMessage));
                } else {
                    listener.onSendMessageFail(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * Inner class so it can call the outer instance's converter; one shared instance is registered
     * globally by registerReceiveListener.
     */
    class CustomMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

        /**
         * When null, incoming messages are ignored without being converted.
         */
        ChatRoomReceiveListener listener;

        public void setListener(ChatRoomReceiveListener listener) {
            this.listener = listener;
        }

        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            if (listener != null) {
                W4Log.d(TAG, "on Message:" + message.getMessageType());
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

    }

    /**
     * Static and shared: forwards join, leave and kick events of any conversation to the one
     * listener set by registerMemberEventListener.
     */
    static class CustomConversationEventListener extends AVIMConversationEventHandler {
        /**
         * Receives all three member events despite its name; each event is dropped while it is
         * null.
         */
        ChatRoomMemberEventListener kickListener;

        @Override
        public void onInvited(AVIMClient avimClient, AVIMConversation avimConversation, String s) {

        }

        @Override
        public void onMemberLeft(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
            if (kickListener != null)
                kickListener.onMemberLeft(list);
        }

        @Override
        public void onMemberJoined(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
            if (kickListener != null)
                kickListener.onMemberJoin(list);
        }

        /**
         * Kicks are forwarded without saying which conversation or who did it.
         */
        @Override
        public void onKicked(AVIMClient avimClient, AVIMConversation avimConversation, String s) {
            if (kickListener != null)
                kickListener.onKick();
        }

        public void setKickListener(ChatRoomMemberEventListener kickListener) {
            this.kickListener = kickListener;
        }
    }

}
