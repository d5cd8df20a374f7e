/*
 * Asks the bound device over the shared socket what it is playing, and opens the same content
 * here. pullVideo checks the binding, starts a five-second timeout, registers this object for
 * reply code 54 and sends a request built from the bind ID and user ID. The reply reaches
 * onResultSuccess as the sender's user ID, a '*', then JSON. The JSON is parsed into an
 * EPGShakeBean and handled by play type: type "2" opens a VOD fragment in the drag layout, and
 * other types map the remote media ID to a local channel ID and ask ShakePlayOnlineUtil for
 * channel info. The timer and the listener are released on a reply, on a failure and on timeout.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.EPGShakeBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.Map;

/**
 * <p>Description: 晃一晃播放</p>
 */
public class ShakePlayUtil implements SocketConnectUtil.DataResultListener, SocketConnectUtil.SocketConnectListener {

    public static final String TAG = "ShakePlayUtil";

    private Context mContext;
    private final ShakePlayOnlineUtil mShakePlayOnlineUtil;
    /**
     * Taken from SocketConnectUtil.getInstance(), so listeners set on it are shared with every
     * other user of that instance.
     */
    private SocketConnectUtil socketConnectUtil; //socket连接

    /**
     * Reply timeout; it is null whenever no timer is running.
     */
    private CountDownTimer countDownTimer;

    public ShakePlayUtil(Context mContext) {
        this.mContext = mContext;
        this.socketConnectUtil = SocketConnectUtil.getInstance();
        mShakePlayOnlineUtil= new ShakePlayOnlineUtil();
    }

    /**
     * 下拉
     */
    public void pullVideo() {
        // When unbound, isUnbind has already shown the toast, dismissed the sheet and re-queried
        // the binding state, so nothing is left to do here.
        if (isUnbind()) {
            return;
        }

        // When the socket is not connected, nothing is sent and no timer is started.
        if (SocketConnectUtil.getInstance().isConnectedNew()) {
            // Started before sending, so a reply that never arrives still ends the pull after five
            // seconds.
            startCountDownTimer();
            // Key 54 is the code that onResultSuccess switches on.
            socketConnectUtil.setOnDataResultListener(54, this);
            String userID = EPGRequestUtil.getWiseUserID();
            String bindID = PreferencesUtils.getScreenSwitchInfo(mContext).getBindId();
            StringBuilder info = new StringBuilder();
            // With bind ID B1 and user ID U1, the message is "B1*U1*PLAYCTL_GET_PLAY_MESSAGE".
            info.append(bindID).append("*")
                    .append(userID).append("*PLAYCTL_GET_PLAY_MESSAGE");
            W4Log.i(TAG, "ShakeUtils pullVideo " + info.toString());
            socketConnectUtil.setmSendData(info.toString());
            socketConnectUtil.todo(mContext);
        }
    }


    @Override
    public void onResultSuccess(int errorCode, Object result) {
        // Only code 54 is handled; other codes fall through with no action.
        switch (errorCode) {
            case 54:
                // The timer is cancelled first, so its onFinish cannot show a failure toast after
                // a reply has arrived.
                releaseCountDownTimer();
                clearPullListener();
                String resultData = result.toString();
                W4Log.e(TAG, "onResultSuccess  " + resultData);
                String sourceID = resultData.substring(0, resultData.indexOf("*"));
                String userID = EPGRequestUtil.getWiseUserID();
                // A null local user ID skips the check; a different sender ID aborts with a
                // bind-info error.
                if (userID != null && !userID.equals(sourceID)) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.user_bindinfo_error));
                    ShakePlayActionSheet.dismissSheet();
                    return;
                }
                resultData = resultData.substring(resultData.indexOf("*") + 1, resultData.length());
                Gson gson = new GsonBuilder().create();
                EPGShakeBean mEPGShakeBean = gson.fromJson(resultData, EPGShakeBean.class);

                if (StringUtils.isEmpty(mEPGShakeBean.getCurrentPlayTime()) || mEPGShakeBean.getCurrentPlayTime().equals("null")) {
                    //直播的情况
                    mEPGShakeBean.setCurrentPlayTime("0");
                }

                // Only type "pull" is played; any other type dismisses the sheet, re-queries the
                // binding and shows a failure toast.
                switch (mEPGShakeBean.getType()) {
                    case "pull":
                        // Playing needs code 1 and a non-empty play video type; anything else goes
                        // to one of the two "no program" branches below.
                        if (mEPGShakeBean.getCode() == 1 && !StringUtils.isEmpty(mEPGShakeBean.getPlayVideoType())) {
                            switch (mEPGShakeBean.getPlayVideoType()) {
                                case "2": {
                                    // An empty media ID shows a failure toast and returns without
                                    // dismissing the sheet.
                                    if (StringUtils.isEmpty(mEPGShakeBean.getMediaID())) {
                                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
                                        return;
                                    }
                                    ShakePlayActionSheet.dismissSheet();
                                    VodRelatedContentFragment vodRelatedContentFragment;
                                    // A series passes "serial" with the media and series IDs; a
                                    // single VOD passes "vod", an empty string and the media ID.
                                    // Either way the current play time is passed along.
                                    if (mEPGShakeBean.getIsSeries())
                                        vodRelatedContentFragment = VodRelatedContentFragment.getInstance(mEPGShakeBean.getCategoryID(), "serial", mEPGShakeBean.getMediaID(), mEPGShakeBean.getSeriesID(), false, null, mEPGShakeBean.getCurrentPlayTime(), true);
                                    else {
                                        vodRelatedContentFragment = VodRelatedContentFragment.getInstance(mEPGShakeBean.getCategoryID(), "vod", "", mEPGShakeBean.getMediaID(), false, null, mEPGShakeBean.getCurrentPlayTime(), true);
                                    }
                                    // The fragment is stored in HomeConfig before showLayout puts
                                    // it on screen.
                                    HomeConfig.getInstance().setVodRelatedContentFragment(vodRelatedContentFragment);
                                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._4_3, false, vodRelatedContentFragment);
                                    break;
                                }
                                case "0": {//单独直播

                                    // Converts the start time from yyyyMMddHHmmss to yyyy-MM-dd
                                    // HH:mm:ss; no end time is converted for type "0".
                                    String localStartTime = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(mEPGShakeBean.getStartTime(), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
                                    mEPGShakeBean.setStartTime(localStartTime);

                                    Map channelList = EPGOnlineChannelInfoUtil.getInstance().getChannelIdInfo();
                                    // The map turns the remote media ID into a local channel ID.
                                    String channelID = (String) channelList.get(mEPGShakeBean.getMediaID());
                                    // An unknown channel calls getChannelList, shows a blocking
                                    // dialog on the main activity and stops the pull.
                                    if (StringUtils.isEmpty(channelID)) {
                                        EPGOnlineChannelInfoUtil.getInstance().getChannelList();
                                        Context context = WiseTVClientApp.getInstance().getMainActivity();
                                        String msg = WiseTVClientApp.getInstance().getMainActivity().getString(R.string.epg_mobile_play_failed);
                                        showConfigDialog(context, msg);
                                        ShakePlayActionSheet.dismissSheet();
                                        return;
                                    }
                                    // From here on the bean carries the local channel ID, not the
                                    // remote one.
                                    mEPGShakeBean.setMediaID(channelID);


                                    // A null time is passed, so no program time is sent for this
                                    // channel request, and success only dismisses the sheet
                                    // without adding a record.
                                    mShakePlayOnlineUtil.requestChannelInfo(mEPGShakeBean.getMediaID(), null, new ShakePlayOnlineUtil.ResultListener() {
                                        @Override
                                        public void onResultSuccess(OnlineChannelProgram program, String isTimeShift, String videoUrl, String shiftUrl) {
                                            ShakePlayActionSheet.dismissSheet();
                                        }

                                        @Override
                                        public void onResultFailed(String message) {
                                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
                                            ShakePlayActionSheet.dismissSheet();
                                        }

                                    });
                                    break;
                                }
                                // Covers every play type except "2" and "0": both times are
                                // converted, and the start time is passed with the request.
                                default: {
                                    String localStartTime = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(mEPGShakeBean.getStartTime(), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
                                    String localEndTime = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(mEPGShakeBean.getEndTime(), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
                                    mEPGShakeBean.setStartTime(localStartTime);
                                    mEPGShakeBean.setEndTime(localEndTime);

                                    Map channelList = EPGOnlineChannelInfoUtil.getInstance().getChannelIdInfo();
                                    String channelID = (String) channelList.get(mEPGShakeBean.getMediaID());
                                    if (StringUtils.isEmpty(channelID)) {
                                        EPGOnlineChannelInfoUtil.getInstance().getChannelList();
                                        Context context = WiseTVClientApp.getInstance().getMainActivity();
                                        String msg = WiseTVClientApp.getInstance().getMainActivity().getString(R.string.epg_mobile_play_failed);
                                        showConfigDialog(context, msg);
                                        ShakePlayActionSheet.dismissSheet();
                                        return;
                                    }
                                    mEPGShakeBean.setMediaID(channelID);

                                    mShakePlayOnlineUtil.requestChannelInfo(mEPGShakeBean.getMediaID(), mEPGShakeBean.getStartTime(), new ShakePlayOnlineUtil.ResultListener() {
                                        @Override
                                        public void onResultSuccess(OnlineChannelProgram program, String isTimeShift, String videoUrl, String shiftUrl) {
                                            // The play time is in seconds and is stored in
                                            // milliseconds: "90" becomes 90000.
                                            RecordTableUtils.getInstance().addRecordData(program, isTimeShift, videoUrl, 0, Integer.parseInt(mEPGShakeBean.getCurrentPlayTime()) * 1000, shiftUrl);
                                            ShakePlayActionSheet.dismissSheet();
                                        }

                                        @Override
                                        public void onResultFailed(String message) {
                                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
                                            ShakePlayActionSheet.dismissSheet();
                                        }

                                    });

                                    break;
                                }
                            }
                        } else if (mEPGShakeBean.getCode() == -1 && mEPGShakeBean.getErrorType() == 1) {
                            //未点播节目
                            ShakePlayActionSheet.dismissSheet();
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_no_program_msg));
                            WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
                        } else {
                            ShakePlayActionSheet.dismissSheet();
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_no_program_msg));
                            WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
                        }
                        break;
                    default:
                        ShakePlayActionSheet.dismissSheet();
                        WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
                        break;
                }

                break;

        }
    }

    @Override
    public void onResultFailed(int errorCode, Object error) {
        // Mirrors the reply path: stop the timeout and drop the listener before reporting failure.
        releaseCountDownTimer();
        clearPullListener();
        W4Log.e(TAG, "ShakeUtils onResultFailed  " + errorCode + "," + error.toString());
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
        ShakePlayActionSheet.dismissSheet();
        WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
    }

    /**
     * 判断是否已解绑，若解绑，直接提示，不再做操作
     * @return：true：已解绑
     */
    private boolean isUnbind() {
        // Bound means screen switch info exists, the user ID is non-empty and its bind ID is
        // non-empty; all three must hold to return false.
        String userID = EPGRequestUtil.getWiseUserID();
        if (PreferencesUtils.getScreenSwitchInfo(mContext) != null && !StringUtils.isEmpty(userID)
                && !StringUtils.isEmpty(PreferencesUtils.getScreenSwitchInfo(mContext).getBindId())) {
            return false;
        }
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_fail_unbind));
        ShakePlayActionSheet.dismissSheet();
        WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
        return true;
    }

    @Override
    public void onEventConnect() {
        W4Log.i(TAG, "ShakePlayUtil onEventConnect");
    }

    @Override
    public void onEventDisconnect() {
        releaseCountDownTimer();
        W4Log.i(TAG, "ShakePlayUtil onEventDisconnect " + socketConnectUtil);
        if (socketConnectUtil != null)
            socketConnectUtil.todo(mContext);
    }

    /**
     * Holds the last dialog shown, so that at most one is open at a time.
     */
    private AlertDialog dialog;

    /**
     * 显示 config dialog
     */
    public final Dialog showConfigDialog(Context context, String content) {
        // Any earlier dialog is dismissed before its reference is replaced.
        if (null != dialog)
            dialog.dismiss();

        dialog = new AlertDialog.Builder(context).setTitle("").setMessage(content).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Pressing OK closes VOD playback through the TV main view.
                HomeConfig.getInstance().getTvMain().vodClose();
            }
        }).create();
        // Stops a touch outside the dialog from closing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }


    /**
     * 取消监听器
     */
    public void clearPullListener() {
        // While the EPG fragment is current, the socket's data listener is left in place.
        if (!WiseTVClientApp.getInstance().getMainActivity().currentFragmentIsEPG()) {
            socketConnectUtil.clearDataListener();
        }

    }

    private void startCountDownTimer() {
        // A second pull cancels the running timer rather than leaving two timers running.
        releaseCountDownTimer();

        // Runs for 5000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.shake_pull_failed));
                ShakePlayActionSheet.dismissSheet();
                clearPullListener();
                // Sets the field back to null, so a later releaseCountDownTimer does not cancel a
                // finished timer.
                releaseCountDownTimer();
            }
        }.start();
    }

    /**
     * Can be called when no timer is running; it always leaves the field null.
     */
    public void releaseCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;
    }
}
