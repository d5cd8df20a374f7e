/*
 * Runs the viewer's side of joining a host's live co-streaming (连麦) session: it sends conference
 * messages, reacts to the host's replies and invitations, and then starts or stops the RTC
 * conference. A request goes from requestLiveStreamConnect through a room-name lookup to a
 * room-token request. The token response stores the watcher id, room name and token in fields.
 * Later, an acceptance message, the invite dialog and the SDK's READY state read those fields to
 * join. Outgoing messages and join, kick and stop events go to the owner through
 * FSViceConferenceControllerCallback, and isConferenceStarted blocks repeated joins and message
 * handling.
 */
package com.bellanor.iptv.home.homepaike.firstscene.livemic;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homepaike.firstscene.request.LiveMicConferenceRequest;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起连麦请求
 */
public class FSViceConferenceController implements RTCConferenceStateChangedListener,
        RTCRemoteWindowEventListener {

    public static final String TAG = "FSViceConferenceController";

    /**
     * Used only to build the invite AlertDialog, so it must be a context that can show dialogs,
     * such as an Activity.
     */
    private Context mContext;

    /**
     * One request helper serves both the room-name lookup and the room-token request for every
     * call made by this controller.
     */
    private LiveMicConferenceRequest mLiveMicConferenceRequest = new LiveMicConferenceRequest();

    /**
     * These three fields are written together, only by a successful room-token response, and read
     * by viceJoinConference and the READY state; until then they are null.
     */
    private String mConferenceWatcherId; //watchId即userId，是当前用户 ID或者互动连麦的用户的ID
    private String mConferenceRoomName;//连麦房间号
    private String mConferenceRoomToken;//连麦房间对应的Token
    /**
     * Set true only by the start-success callback, and false on start failure, host kick-out or stop.
     * While true, incoming conference messages and further joins are ignored.
     */
    private boolean isConferenceStarted;//是否已连麦
    /**
     * Set when the host kicks this user out and cleared on each new READY state; while set, a
     * detach of the host window does not end the conference again.
     */
    private boolean isBeKicked; //是否被踢下麦

    /**
     * Called without null checks throughout, so the constructor must receive a non-null callback.
     */
    private FSViceConferenceControllerCallback mFSViceConferenceControllerCallback;
    /**
     * True from the moment the invite dialog is shown until a button is clicked or the dialog is
     * dismissed; it keeps dialogs from stacking.
     */
    private boolean isMainInviteDialogShown = false;

    /**
     * Outgoing request message reused across calls: requestLiveStreamConnect fills its direction,
     * type and host fields, and the token response adds the watcher id and name before sending it.
     */
    private ConferenceBean mConferenceBean = new ConferenceBean();


    public FSViceConferenceController(Context context,
                                      FSViceConferenceControllerCallback fsViceConferenceControllerCallback) {
        this.mContext = context;
        this.mFSViceConferenceControllerCallback = fsViceConferenceControllerCallback;
    }

    public boolean isConferenceStarted() {
        return isConferenceStarted;
    }

    /**
     * Shown when the room-name lookup fails, the token request fails, or the token response cannot
     * be parsed.
     */
    private void showConnectFail() {
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.request_connect_failed));
    }

    /**
     * 观看端向正在直播的房间发送连麦请求
     * 观众发起连麦
     */
    public void requestLiveStreamConnect(String mainId, String mainName) {
        // Marks the message as coming from a viewer ("1") with type "0"; the token response later
        // sends it with these type and accept values.
        mConferenceBean.setDirect("1");
        mConferenceBean.setType("0");
        mConferenceBean.setMainId(mainId);
        mConferenceBean.setMainName(mainName);

        // userName and number from the reply are unused; on success the token is requested with
        // isSendMessage true, so the request message goes out only after the room data is stored.
        mLiveMicConferenceRequest.getRoomRequest(mainId,
                new LiveMicConferenceRequest.GetRoomRequest() {
                    @Override
                    public void callback(boolean isSuccess, final String roomName, String userName,
                                         int number) {
                        if (isSuccess) {//请求roomName成功
                            //请求连麦房间Token
                            requestLiveStreamToken(roomName, "user", true);

                        } else {
                            showConnectFail();
                        }
                    }
                });
    }

    /**
     * @param conferenceBean
     */
    public void handleConferenceMessage(ConferenceBean conferenceBean) {
        // Once joined, every conference message is ignored, including new invites.
        if (isConferenceStarted) {//已连麦
            return;
        }
        String mWatcherId = conferenceBean.getWatcherId();
        // A message concerns this client only when its watcher id matches the logged-in user id
        // read here.
        String userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()
                .getApplicationContext()).getId();
        String direct = conferenceBean.getDirect();
        String type = conferenceBean.getType();
        String accept = conferenceBean.getAccept();
        //1.当前为请求中，主播已接受邀请
        if (viceRequestAndMainResponseYes(mWatcherId, userId, direct, type, accept)) {
            // The host accepted our request: join with the room data stored by the earlier token
            // response.
            viceJoinConference();
        } else if (viceRequestAndMainResponseNo(mWatcherId, userId, direct, type,
                accept)) {
            //主播拒绝连麦
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(
                            R.string.vice_enter_conference_main_refuse));//主播已拒绝
        }

        //2.收到主播邀请连麦消息
        if (mainInviteVice(mWatcherId, userId, direct, type)) {
            mainInviteViceShowAlertDialog(conferenceBean);
        }

        // Messages with direct "0" and type "2" carry an accept value: "1" joins and "0" shows a
        // failure toast.
        if (mainInviteViceAndResponseYes(mWatcherId, userId, direct, type, accept)) {
            viceJoinConference();
        } else if (mainInviteViceAndResponseNo(mWatcherId, userId, direct, type,
                accept)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(
                            R.string.vice_enter_conference_request_failed));
        }
    }

    private boolean mainInviteViceAndResponseYes(String watcherId, String currentLoginUserId, String direct,
                                                 String type, String accept) {
        if (direct.equalsIgnoreCase("0") //主播
                && type.equalsIgnoreCase("2")
                && watcherId.equalsIgnoreCase(currentLoginUserId) //是被主播邀请的那个人
                && accept != null && accept.equalsIgnoreCase("1")) {//接受邀请
            return true;
        }
        return false;
    }

    private boolean mainInviteViceAndResponseNo(String watcherId, String currentLoginUserId, String direct,
                                                String type, String accept) {
        if (direct.equalsIgnoreCase("0") //主播
                && type.equalsIgnoreCase("2")
                && watcherId.equalsIgnoreCase(currentLoginUserId) //是被邀请的用户
                && accept != null && accept.equalsIgnoreCase("0")) {//拒绝邀请
            return true;
        }
        return false;
    }

    private boolean mainInviteVice(String watcherId, String currentLoginUserId, String direct, String type) {
        // There is no accept check: any type "0" message from the host addressed to this user
        // opens the dialog.
        if (direct.equalsIgnoreCase("0")//主播
                && type.equalsIgnoreCase("0")//邀请连麦
                && watcherId.equalsIgnoreCase(currentLoginUserId)) {//当前登录用户ID
            return true;
        }
        return false;
    }

    private boolean viceRequestAndMainResponseYes(String watcherId, String currentLoginUserId, String direct,
                                                  String type, String accept) {
        if (direct.equalsIgnoreCase("1") //观众
                && type.equalsIgnoreCase("1")
                && watcherId.equalsIgnoreCase(currentLoginUserId) //用户
                && accept != null && accept.equalsIgnoreCase("1")) {
            //主播同意连麦请求
            return true;
        }
        return false;
    }

    private boolean viceRequestAndMainResponseNo(String watcherId, String currentLoginUserId, String direct,
                                                 String type, String accept) {
        if (direct.equalsIgnoreCase("1") //观众
                && type.equalsIgnoreCase("1")
                && watcherId.equalsIgnoreCase(currentLoginUserId) //用户
                && accept != null && accept.equalsIgnoreCase("0")) {
            //主播拒绝连麦请求
            return true;
        }
        return false;
    }

    private void mainInviteViceShowAlertDialog(final ConferenceBean conferenceBean) {
        // Invites that arrive while the dialog is open are dropped, not queued.
        if (isMainInviteDialogShown) {
            return;
        }
        // The negative button carries the accept label and the positive button the refuse label.
        new AlertDialog.Builder(mContext)
                .setMessage(WiseTVClientApp.getInstance()
                        .getString(R.string.vice_enter_conference_main_invite))
                .setNegativeButton(WiseTVClientApp.getInstance()
                        .getString(R.string.vice_enter_conference_main_invite_accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isMainInviteDialogShown = false;
                        // On accept, the message is rewritten as a type "1", accept "1" reply, and
                        // the reply is sent at once without waiting for the token request to
                        // finish.
                        conferenceBean.setAccept("1");
                        conferenceBean.setType("1");
                        // isSendMessage is false because the reply below is sent directly; the
                        // token response only stores the room data.
                        requestLiveStreamToken(conferenceBean.getMainId(), "user", false);
                        mFSViceConferenceControllerCallback.sendConferenceMessage(conferenceBean, "1", "1");
                    }
                }).setPositiveButton(WiseTVClientApp.getInstance()
                .getString(R.string.vice_enter_conference_main_invite_refuse), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isMainInviteDialogShown = false;
                        // On refuse, a type "1", accept "0" reply is sent and no token is
                        // requested.
                        conferenceBean.setAccept("0");
                        conferenceBean.setType("1");
                        mFSViceConferenceControllerCallback.sendConferenceMessage(conferenceBean, "1", "0");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the flag for dismissals that bypass both button listeners, such as back
                // press or an outside touch.
                isMainInviteDialogShown = false;
            }
        }).create().show();
        // Set after show(), so the guard above blocks further invites until a listener clears it.
        isMainInviteDialogShown = true;
    }

    private void viceJoinConference() {
        // A second acceptance while already joined does nothing.
        if (isConferenceStarted)
            return;
        // The owner performs the actual join; the values can still be null if no token response
        // has arrived yet.
        mFSViceConferenceControllerCallback.viceJoinConference(mConferenceWatcherId, mConferenceRoomName, mConferenceRoomToken);
    }

    /**
     * 请求连麦房间的rTCToken
     */
    private void requestLiveStreamToken(final String roomName, final String userId, final boolean isSendMessage) {
        // Used after a viewer request (isSendMessage true, which sends mConferenceBean) and after
        // accepting an invite (false, which only stores the room data).
        mLiveMicConferenceRequest.getRoomTokenRequest(roomName, userId,
                new LiveMicConferenceRequest.onConferenceRequestResult() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the key is missing, and a
                            // non-JSON response throws as well; both end in the catch and show the
                            // failure toast.
                            String roomToken = jsonObject.getString("roomToken");
                            String mUserId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().
                                    getApplicationContext()).getId();
                            String mUserNickName = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().
                                    getApplicationContext()).getNick();
                            // The stored watcher id is always the logged-in user id, not the
                            // userId argument passed to the request.
                            mConferenceWatcherId = mUserId;

                            mConferenceRoomName = roomName;
                            mConferenceRoomToken = roomToken;

                            if (isSendMessage) {
                                mConferenceBean.setWatcherId(mUserId);
                                mConferenceBean.setWatcherName(mUserNickName);
                                // Sent with the bean's own type and accept; for a viewer request
                                // the type is "0", set in requestLiveStreamConnect.
                                mFSViceConferenceControllerCallback.sendConferenceMessage(mConferenceBean, mConferenceBean.getType(), mConferenceBean.getAccept());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showConnectFail();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request leaves the stored room fields unchanged.
                        showConnectFail();
                    }
                });
    }

    /**
     * 观众退出连麦
     */
    public void viceStopConference() {
        // Does nothing unless the start-success callback has run, and it never notifies the owner.
        if (isConferenceStarted) {
            LiveStreamManager.getInstance().stopConference();
            isConferenceStarted = false;
        }
    }

    /**
     * @param state
     * @param i
     */
    @Override
    public void onConferenceStateChanged(RTCConferenceState state, int i) {
        // Only READY and USER_KICKOUT_BY_HOST change state; every other case is only logged.
        switch (state) {
            case READY:
                W4Log.d(TAG, "conference READY");
                // READY can arrive again while joined; returning here keeps the session from being
                // started twice.
                if (isConferenceStarted) {
                    return;
                }
                // A new session clears any earlier kick, so a later detach of the host window ends
                // the conference again.
                isBeKicked = false;
                // Uses the fields stored by the token response, so that request must have
                // succeeded before READY arrives.
                LiveStreamManager.getInstance().startConference(mConferenceWatcherId, mConferenceRoomName, mConferenceRoomToken,
                        new LiveStreamManager.onConferenceResult() {
                            @Override
                            public void onStartConferenceSuccess() {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance()
                                        .getString(R.string.vice_enter_conference_success));

                                isConferenceStarted = true;

                                mFSViceConferenceControllerCallback.viceJoinConferenceState(true);
                            }

                            @Override
                            public void onStartConferenceFailed(int i) {
                                // A failure reports false to the owner but, unlike success, shows
                                // no toast.
                                isConferenceStarted = false;

                                mFSViceConferenceControllerCallback.viceJoinConferenceState(false);
                            }
                        });
                break;
            case CONNECT_FAIL:
                W4Log.d(TAG, "conference CONNECT_FAIL");
                break;
            case VIDEO_PUBLISH_FAILED:
            case AUDIO_PUBLISH_FAILED:
                W4Log.d(TAG, "conference VIDEO_PUBLISH_FAILED");
                break;
            case VIDEO_PUBLISH_SUCCESS:
                W4Log.d(TAG, "conference VIDEO_PUBLISH_SUCCESS");
                break;
            case AUDIO_PUBLISH_SUCCESS:
                W4Log.d(TAG, "conference AUDIO_PUBLISH_SUCCESS");
                break;
            case USER_JOINED_AGAIN:
                W4Log.d(TAG, "conference USER_JOINED_AGAIN");
                break;
            case USER_KICKOUT_BY_HOST:
                W4Log.d(TAG, "conference USER_KICK_OUT_BY_HOST");
                // Only sets flags and notifies the owner; the stream manager's stopConference is
                // not called here.
                isBeKicked = true;
                isConferenceStarted = false;

                mFSViceConferenceControllerCallback.kickOutByHost();
                break;
            case OPEN_CAMERA_FAIL:
                W4Log.d(TAG, "conference OPEN_CAMERA_FAIL");
                break;
            case AUDIO_RECORDING_FAIL:
                W4Log.d(TAG, "conference AUDIO_RECORDING_FAIL");
                break;
        }
    }

    @Override
    public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String s) {
        W4Log.d(TAG, "onRemoteWindowAttached: " + s);

    }

    @Override
    public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String s) {
        W4Log.d(TAG, "onRemoteWindowDetached: " + s);
        // Compares the detached user id with the host's user id from the current stream info; if
        // the stream info or its user is missing, nothing is stopped.
        StreamInfoBean streamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
        // 主播窗口断开且非被踢下麦时，结束连麦
        if (!isBeKicked
                && streamInfoBean != null
                && streamInfoBean.getUser() != null
                && s.equals(streamInfoBean.getUser().getId())) {
            // A detach of the host window ends the viewer's conference and notifies the owner;
            // detaches of other participants are only logged.
            LiveStreamManager.getInstance().stopConference();
            isConferenceStarted = false;

            mFSViceConferenceControllerCallback.stopConference();
        }
    }

    public interface FSViceConferenceControllerCallback {
        /**
         * Receives the bean plus the type and accept values to send; the invite dialog passes "1"
         * with "1" or "0".
         */
        void sendConferenceMessage(ConferenceBean conferenceBean, String type, String accept);

        void viceJoinConference(String watcherId, String roomName, String roomToken);

        void kickOutByHost();

        void stopConference();

        /**
         * Receives true after a successful conference start and false after a failed one.
         */
        void viceJoinConferenceState(boolean isSuccessJoinConference);
    }
}
