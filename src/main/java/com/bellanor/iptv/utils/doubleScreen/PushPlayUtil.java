package com.bellanor.iptv.utils.doubleScreen;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGPushResultSO;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;

public class PushPlayUtil implements SocketConnectUtil.DataResultListener, SocketConnectUtil.SocketConnectListener {

    private Context mContext;
    /**
     * Process-wide instance from getInstance, so the listeners and send data set here live on that
     * shared object.
     */
    private SocketConnectUtil socketConnectUtil;
    /**
     * Non-null only while a push waits for its reply; startCountDownTimer replaces it and
     * releaseCountDownTimer cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;
    public static final String TAG = "PushPlayUtil";

    public PushPlayUtil(Context context) {
        mContext = context;
        socketConnectUtil = SocketConnectUtil.getInstance();
    }

    /**
     * 推送录播视频
     * @param programType
     * @param channelId
     * @param ppsUrl
     * @param ppsCache
     * @param forShake
     */
    public void pushSerialVideo(String programType, String channelId, String ppsUrl, String ppsCache, boolean forShake) {
        // isUnbind has already shown the unbind toast and started a binding-state query, so
        // returning is all that remains.
        if (isUnbind()) return;
        // 添加超时判断
        startCountDownTimer();

        String userId = EPGRequestUtil.getWiseUserID();
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        // switchInfo is non-null here because isUnbind has just returned false for the same
        // preference.
        String bindStatNumber = switchInfo.getBindId();

        socketConnectUtil.setOnDataResultListener(67, this);
        socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendVideoPlayData(bindStatNumber, userId, programType, channelId, ppsUrl, ppsCache, forShake));
        socketConnectUtil.todo(mContext);
    }

    /**
     * 推送点播视频
     *
     * @param ppsUrl
     * @param ppsCache
     */
    public void pushVodVideo(String ppsUrl, String ppsCache) {
        if (isUnbind()) return;

        // 添加超时判断
        startCountDownTimer();

        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        String bindStatNumber = switchInfo.getBindId();
        String userId = EPGRequestUtil.getWiseUserID();

        socketConnectUtil.setOnDataResultListener(67, this);
        // Vod pushes pass null as program type, the fixed "vod" argument and false for the final
        // flag.
        socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendVideoPlayData(bindStatNumber, userId, null, ppsUrl, ppsCache, "vod", false));
        socketConnectUtil.todo(mContext);
    }

    /**
     * 直播 从今天的指定时间开始播放
     *
     * @param programNumber
     * @param seekTime
     */
    public void pushOnlineSeekVideo(String programNumber, String seekTime) {
        if (isUnbind()) return;
        // 添加超时判断
        startCountDownTimer();

        String userId = EPGRequestUtil.getWiseUserID();
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        String bindStatNumber = switchInfo.getBindId();

        if (StringUtils.isEmpty(programNumber)) {
            // 节目号为空，提示操作失败
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
            ShakePlayActionSheet.dismissSheet();
            return;
        }
        socketConnectUtil.setOnDataResultListener(68, this);
        // Without a seek time this sends the plain live-play command used by pushOnlineVideo. With
        // one, it sends a 14-character stamp made of today's date as yyyyMMdd followed by the seek
        // time as HHmmss.
        if (StringUtils.isEmpty(seekTime)) {
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlinePlayData(bindStatNumber, userId, String.valueOf(programNumber)));
        } else {
            String date = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(), "yyyy-MM-dd"), "yyyyMMdd");

            String time = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(seekTime, "HH:mm:ss"), "HHmmss");

            date = date + time;
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlineSeekPlayData(bindStatNumber, userId, String.valueOf(programNumber), date));
        }
        socketConnectUtil.todo(mContext);

    }

    /**
     * 推送直播视频
     *
     * @param programNumber 索引
     */
    public void pushOnlineVideo(String programNumber) {
        if (isUnbind()) return;
        // 添加超时判断
        startCountDownTimer();

        String userId = EPGRequestUtil.getWiseUserID();
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        String bindStatNumber = switchInfo.getBindId();

        // Unlike the seek and playback methods, this one does not reject an empty programNumber.
        socketConnectUtil.setOnDataResultListener(68, this);
        socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlinePlayData(bindStatNumber, userId, String.valueOf(programNumber)));
        socketConnectUtil.todo(mContext);
        Log.d("push", "pushOnlineVideo: " + programNumber);
    }

    /**
     * 直播 回看
     *
     * @param programNumber
     * @param startTime
     * @param endTime
     * @param playPos
     */
    public void pushOnlineBackVideo(String programNumber, String startTime, String endTime, int playPos) {
        if (isUnbind()) return;
        // 添加超时判断
        startCountDownTimer();

        String userId = EPGRequestUtil.getWiseUserID();
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        String bindStatNumber = switchInfo.getBindId();

        if (StringUtils.isEmpty(programNumber)) {
            // 节目号为空，提示操作失败
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
            ShakePlayActionSheet.dismissSheet();
            return;
        }
        socketConnectUtil.setOnDataResultListener(68, this);

        // Both times are reformatted through TimeUtil, with playPos added to the end-time pattern
        // after '@'. The two results are joined with '@' into one range argument.
        startTime = TimeUtil.getFormatedDateTimeStr(startTime, "yyyyMMddHHmmss");
        endTime = TimeUtil.getFormatedDateTimeStr(endTime, "yyyyMMddHHmmss@" + playPos);
        socketConnectUtil.setmSendData(DoubleScreenOrderUtil.URL_ONLINE_PLAY_BACK(bindStatNumber, userId, programNumber, startTime + "@" + endTime));
        socketConnectUtil.todo(mContext);
    }

    @Override
    public void onResultSuccess(int type, Object result) {
        if (isUnbind()) return;
        // 取消超时判断
        releaseCountDownTimer();
        String userId = EPGRequestUtil.getWiseUserID();
        // Only types 67 and 68 are handled. The listener is cleared before the reply is inspected,
        // even if the reply turns out to be for another user.
        if (type == 67 || type == 68) {
            clearPushListener();
            String resultStr = result.toString();
            if (resultStr != null && userId != null) {
                try {
                    // Replies that do not contain the current user id are skipped with no toast,
                    // although the timeout has already been cancelled.
                    if (resultStr.contains(userId)) {
                        Gson gson = new GsonBuilder().create();

                        // The user-id prefix is stripped before Gson parsing. Code "1" counts as
                        // success; any other code, or any exception while parsing, is reported as
                        // failure and triggers a fresh binding-state query.
                        EPGPushResultSO epgPushResultSO = gson.fromJson(EPGUtils.getEPGPushResultJson(resultStr),
                                EPGPushResultSO.class);
                        if (EPGUtils.isSuccess(epgPushResultSO.getCode())) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
                            ShakePlayActionSheet.dismissSheet();
                        } else {
                            // 推送失败，提示操作失败
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                            ShakePlayActionSheet.dismissSheet();
                            WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // 数据解析出错，提示操作失败
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                    ShakePlayActionSheet.dismissSheet();
                    WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
                }
            }
        }
    }

    @Override
    public void onResultFailed(int type, Object result) {
        // 取消超时判断
        releaseCountDownTimer();

        clearPushListener();
        W4Log.e(TAG, "ShakeUtils onResultFailed " + " " + type + "," + result
                .toString());

        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
        ShakePlayActionSheet.dismissSheet();
        WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
    }

    @Override
    public void onEventConnect() {
        W4Log.i(TAG, TAG + " onEventConnect");
    }

    @Override
    public void onEventDisconnect() {
        // 取消超时判断
        releaseCountDownTimer();

        W4Log.i(TAG, TAG + " onEventDisconnect " + socketConnectUtil);

        // 长连接断开，尝试重新连接长连接
        if (null != socketConnectUtil) {
            socketConnectUtil.todo(mContext);
        }
    }

    /**
     * Returns true when bind info, user id or bind id is missing, and in that case also shows the
     * unbind toast, dismisses the sheet and asks the main activity to re-query the binding state.
     * onResultSuccess calls it too, so these effects can also follow a reply.
     */
    public boolean isUnbind() {
        String userId = EPGRequestUtil.getWiseUserID();
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        if (switchInfo == null || StringUtils.isEmpty(userId) || StringUtils.isEmpty(switchInfo.getBindId())) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_fail_unbind));
            ShakePlayActionSheet.dismissSheet();
            WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().queryBindingState();
            return true;
        }
        return false;
    }

    public void clearPushListener(){
        // Listeners stay registered while the main activity's current fragment is the EPG one;
        // otherwise clearDataListener is called on the shared socket util.
        if (!WiseTVClientApp.getInstance().getMainActivity().currentFragmentIsEPG()) {
            socketConnectUtil.clearDataListener();
        }
    }

    private void startCountDownTimer(){
        // Cancels any earlier timer first, so only the latest push is timed and each new push
        // restarts the 5-second window.
        releaseCountDownTimer();
        // 5000 ms in total with 1000 ms ticks; onTick does nothing, and only onFinish acts.
        countDownTimer = new CountDownTimer(5 *1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 超时，提示操作失败
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                ShakePlayActionSheet.dismissSheet();
                clearPushListener();
                releaseCountDownTimer();
            }
        };
        countDownTimer.start();
    }

    public void releaseCountDownTimer(){
        // With no timer running it only sets the field to null, so calling it twice has no further
        // effect.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
