/*
 * Handles the host's side of viewer video linking in a live room. It shows dialogs for incoming
 * link requests and replies, joins the conference through LiveStreamManager, and sends answers
 * back through FSMainConferenceControllerCallback. Remote users are tracked in LiveStreamManager's
 * shared conference set as their video windows attach and detach, and isUserInConference reads
 * that set. isConferencing is set only when a join succeeds and is cleared by stopConference, so
 * stopping does nothing until a join has succeeded.
 */
package com.bellanor.iptv.home.homepaike.firstscene.livemic;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.LiveMainFragment;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

import java.util.HashSet;
import java.util.Set;

public class FSMainConferenceController implements RTCConferenceStateChangedListener, RTCRemoteWindowEventListener {

    private static final String TAG = "FSMainConferenceController";
    /**
     * Holds the ids of viewers whose request dialog is on screen, keeping at most one such dialog
     * per viewer.
     */
    private Set<String> mViceDialogSet = new HashSet<>();
    private boolean isConferencing = false;//默认未连麦


    /**
     * 当前是否有用户（包括观众或主播）在自己这里进行连麦
     */
    public boolean isUserInConference() {
        // Depends on the attach and detach callbacks below to keep the set current.
        return LiveStreamManager.getInstance().getConferenceSet().size() != 0;
    }

    /**
     * 挂断连麦
     */
    public void stopConference() {
        // Calls the manager only after a successful join, then clears the flag so a second call
        // does nothing.
        if(isConferencing){
            LiveStreamManager.getInstance().stopConference();
            isConferencing=false;
        }
    }

    /**
     * 主播加入连麦室
     */
    public void mainJoinConference(FSMainConferenceControllerCallback fsMainConferenceControllerCallback) {

        // The joining id comes from the user info stored in preferences; "admin" is passed to the
        // manager as is.
        String userId = PreferencesUtils.
                getUserInfo(WiseTVClientApp.getInstance().getApplicationContext()).getId();
        LiveStreamManager.getInstance().joinConference(userId, "admin", new LiveStreamManager.onConferenceResult() {
            @Override
            public void onStartConferenceSuccess() {
                isConferencing=true;
                ToastUtil.showMsg("主播加入房间成功");
                W4Log.d(TAG, "main start conference success");
                fsMainConferenceControllerCallback.mainJoinConference();
            }

            // On failure only a toast and a log appear; isConferencing stays unchanged and the
            // callback is not told.
            @Override
            public void onStartConferenceFailed(int errorCode) {
                ToastUtil.showMsg("主播加入房间失败 " + errorCode);
                W4Log.e(TAG, "main start conference error " + errorCode);
            }
        });
    }


    /**
     * 处理连麦消息
     */
    public void handleConferenceMessage(final LiveMainFragment fragment, ConferenceBean conferenceBean, FSMainConferenceControllerCallback fsMainConferenceControllerCallback) {

        UserInfo userInfo = PreferencesUtils.getUserInfo(fragment.getContext());
        final String message = conferenceBean.getWatcherName() + "\n" + "想要和您视频连麦";
        SpannableString spannableString = new SpannableString(message);
        // Colors the text from index 0 up to the first newline, which is the watcher's name; for a
        // 3-character name the span covers indexes 0 to 3.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.title_background_color)), 0, message.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Messages whose host id differs from the current user's id are ignored.
        if (conferenceBean.getMainId().equals(userInfo.getId())) {
            //是自己的ID，即是该发给自己的


            if (conferenceBean.getDirect().equals("1") && conferenceBean.getType().equals("0")) {
                //观众端发送的连麦申请
                //同一观众的申请在对话框关闭前不重复弹出

                final String viceId = conferenceBean.getWatcherId();
                if (mViceDialogSet.contains(viceId)) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                        .setMessage(spannableString)
                        .setNegativeButton("接受", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting joins the conference and replies with direct "1",
                                // accept "1"; the accept label sits on the negative button.
                                mViceDialogSet.remove(viceId);
                                mainJoinConference(fsMainConferenceControllerCallback);
                                fsMainConferenceControllerCallback.sendConferenceMessage(conferenceBean, "1", "1");
                            }
                        })
                        .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mViceDialogSet.remove(viceId);
                                // Rejecting replies with direct "1", accept "0" and does not join.
                                fsMainConferenceControllerCallback.sendConferenceMessage(conferenceBean, "1", "0");
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mViceDialogSet.remove(viceId);
                            }
                        })
                        .create();
                dialog.show();
                // The id is added only after show and removed on accept, reject and dismiss, so a
                // dialog closed by back or an outside touch also frees the viewer.
                mViceDialogSet.add(viceId);
            } else if (conferenceBean.getDirect().equals("0") && conferenceBean.getType().equals("1")) {
                //主播收到观众的回应是接受还是拒绝

                if (conferenceBean.getAccept() != null && conferenceBean.getAccept().equals("1")) {
                    // This confirm dialog appears only when the viewer's reply carries accept "1";
                    // any other or null accept takes the refusal branch below.
                    AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                            .setMessage(spannableString)
                            .setNegativeButton("接受", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming here also joins the conference before replying
                                    // "2", "1".
                                    mainJoinConference(fsMainConferenceControllerCallback);
                                    fsMainConferenceControllerCallback.sendConferenceMessage(conferenceBean, "2", "1");
                                }
                            })
                            .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fsMainConferenceControllerCallback.sendConferenceMessage(conferenceBean, "2", "0");
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    SpannableString spannableString1 = new SpannableString(conferenceBean.getWatcherName() + "\n" + "拒绝了您的连麦申请");
                    // Both texts begin with the same watcher name and newline, so the newline
                    // index taken from message also bounds the name in this text.
                    spannableString1.setSpan(new ForegroundColorSpan(WiseTVClientApp.getInstance().getResources().getColor(R.color.title_background_color)), 0, message.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                            .setMessage(spannableString1)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    dialog.show();
                }
            }
        }
    }


    /**
     * 主播端连麦状态
     */
    @Override
    public void onConferenceStateChanged(RTCConferenceState state, int code) {
        // Every state is only logged; both publish failures log the same video-failure text.
        switch (state) {
            case READY:
                W4Log.d(TAG, "conference READY");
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
                W4Log.d(TAG, "conference USER_KICKOUT_BY_HOST");
                break;
            case OPEN_CAMERA_FAIL:
                W4Log.d(TAG, "conference OPEN_CAMERA_FAIL");
                break;
            case AUDIO_RECORDING_FAIL:
                W4Log.d(TAG, "conference AUDIO_RECORDING_FAIL");
                break;
        }
    }


    /**
     * 远端用户窗口接入，记录到连麦集合
     */
    @Override
    public void onRemoteWindowAttached(RTCVideoWindow window, String remoteUserId) {
        W4Log.d(TAG, "onRemoteWindowAttached: " + remoteUserId);
        // Adding an id already present leaves the set unchanged, so repeated attaches for one user
        // count once.
        LiveStreamManager.getInstance().getConferenceSet().add(remoteUserId);
    }


    /**
     * 远端用户窗口断开，从连麦集合移除
     */
    @Override
    public void onRemoteWindowDetached(RTCVideoWindow window, String remoteUserId) {
        W4Log.d(TAG, "onRemoteWindowDetached: " + remoteUserId);
        // A detach for an id not in the set leaves it unchanged.
        if (LiveStreamManager.getInstance().getConferenceSet().contains(remoteUserId)) {
            LiveStreamManager.getInstance().getConferenceSet().remove(remoteUserId);
        }
    }

    public interface FSMainConferenceControllerCallback {

        /**
         * direct and accept are the string codes used above: "1" for a reply to a viewer request,
         * "2" for the host's confirmation, with accept "1" for yes and "0" for no.
         */
        void sendConferenceMessage(ConferenceBean conferenceBean, String direct, String accept);

        /**
         * Called only after the host's join succeeds.
         */
        void mainJoinConference();
    }
}
