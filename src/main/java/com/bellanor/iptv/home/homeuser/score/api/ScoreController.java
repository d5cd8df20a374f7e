/*
 * Talks to the score back end: each request method checks for an access token, builds a POST
 * WTStringRequest with the token and its own parameters, queues it on the application's Volley
 * queue and reports through a ScoreUpdateListener. A static one-second Timer counts viewing
 * seconds between startVideoTimer and stopVideoTimer. The timer, the count and the playing flag
 * are static state guarded by the class lock, and stopping reports the count as a LIVE task
 * through doTaskRequest. goTaskUI maps task codes to screens of the main activity.
 */
package com.bellanor.iptv.home.homeuser.score.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.score.bean.BillInfoBean;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreResultBean;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreRuleBaseBean;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 积分统一管理
 */

public class ScoreController {

    /**
     * 推送点播视频
     */
    public static final String TASK_PUSH_VOD = "IPTVCONTROL_VOD";
    /**
     * 推送直播视频
     */
    public static final String TASK_PUSH_ONLINE = "IPTVCONTROL_LIVE";
    /**
     * 绑定IPTV用户
     */
    public static final String TASK_BIND_IPTV = "BIND";
    /**
     * 观看直播视频
     */
    public static final String TASK_PLAY_VIDEO = "LIVE";
    /**
     * 上传视频
     */
    public static final String TASK_UPLOAD_VIDEO = "PVOD";
    /**
     * 点赞视频
     */
    public static final String TASK_LIKE_VIDEO = "ATTITUDE_PVOD";
    /**
     * 分享视频/邀请好友
     */
    public static final String TASK_SHARE_VIDEO = "INVITE";
    /**
     * 进入商城
     */
    public static final String TASK_ENTRY_MALL = "SHOP";

    private static String TAG = "ScoreController";

    /**
     * 观看视频计时器
     */
    private static Timer mVideoTimer;
    /**
     * 本次观看视频的秒数
     */
    private static long mWatchedTime;
    /**
     * 是否正在观看视频
     */
    private static boolean isPlaying;

    public class AddScoreList {

        /**
         * 启动
         */
        public final static String LAUNCH_APP = "launchApp";

        /**
         * 播放直播
         */
        public final static String PLAY_TV_ONLINE = "playTvOnline";

        /**
         * 点播
         */
        public final static String PLAY_VOD = "playVod";

        /**
         * 听广播
         */
        public final static String PLAY_RADIO = "playRadio";

        /**
         * 点赞
         */
        public final static String LIKE_VIDEO = "likeVideo";

        /**
         * 发送弹幕
         */
        public final static String SEND_COMMENT = "sendComment";

        /**
         * 回复评论
         */
        public final static String REPLY_COMMENT = "replyComment";

        /**
         * 上传视频
         */
        public final static String UPLOAD_VIDEO = "uploadVideo";

        /**
         * 晒台
         */
        public final static String CHAT_ON = "chatOn";

    }

    /**
     * 获取账单
     *
     * @param page     页码
     * @param perCount 每页的行数
     * @param listener 结果接口回调
     */
    public static void getBills(int page, int perCount, final ScoreUpdateListener<BillInfoBean> listener) {
        // A missing token or token string ends here with a synthetic BillInfoBean carrying -1 and
        // a message, so callers get onResult rather than onFailed and must check its code.
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null) {
            if (listener != null)
                listener.onResult(new BillInfoBean(-1, "AccessToken为空", 0));
            return;
        }
        final WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                NodeJSUrlApi.URL_SCORE_BILLS(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                W4Log.i("LICH", "getBills:" + response);
                try {
                    // Gson returns null for an empty body, and that null then reaches onResult;
                    // only a thrown parse exception goes to onFailed.
                    BillInfoBean info = new GsonBuilder().create().fromJson(response, BillInfoBean.class);
                    if (null != listener)
                        listener.onResult(info);
                } catch (Exception e) {
                    if (null != listener)
                        listener.onFailed();
                }
            }
        }, error -> {
            if (null != listener) {
                listener.onFailed();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        // Page and count are sent as decimal strings, e.g. page 2 with 20 rows per page posts
        // page=2 and count=20.
        params.put("page", page + "");
        params.put("count", perCount + "");
        request.setParams(params);
        request.setAuthInfos();
        // Zero retries, so a failed request is sent once and then the error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 通知后台完成任务
     *
     * @param taskCode
     * @param seconds  仅观看直播任务时上报
     */
    public static void doTaskRequest(String taskCode, String seconds) {
        // Without a token the report is dropped silently; there is no callback of any kind.
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null) {
            return;
        }
        // The response is only logged and errors are ignored, so callers cannot learn whether the
        // task was credited.
        final WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, NodeJSUrlApi.URL_SCORE_TASK(), response -> W4Log.i("LICH", "doTaskRequest:" + response), error -> {

        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        params.put("time", TimeUtil.getCurrentTime());
        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        // deviceId is included only when a UDID is available.
        if (null != udid) {
            params.put("deviceId", udid);
        }
        params.put("taskCode", taskCode);
        // taskCode is dereferenced here, so it must not be null; only LIVE carries the seconds
        // value, which stopVideoTimer supplies.
        if (taskCode.equals(TASK_PLAY_VIDEO)) {
            params.put("seconds", seconds);
        }
        request.setParams(params);
        request.setAuthInfos();
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 空实现，不做任何处理
     */
    public static void addScoreWithToast(String taskCode, final ScoreUpdateListener<ScoreResultBean> scoreResultUpdateListener) {
    }

    /**
     * 开始记录时长的视频观看（每1秒统计一次）
     */
    public static synchronized void startVideoTimer() {
        // A second start while playing is ignored, so the count is not reset and no second timer
        // is created.
        if (isPlaying) {
            return;
        }
        mWatchedTime = 0;
        isPlaying = true;
        mVideoTimer = new Timer();
        // Delay 0 makes the first tick run at once: ticks at 0, 1, 2, 3 and 4 s give a count of 5
        // about 4.5 s after start.
        mVideoTimer.schedule(new VideoTimerTask(), 0, 1000);
        Log.d(TAG, "startVideoTimer: ");
    }

    /**
     * 停止视频统计的计时器并通知后台添加积分
     */
    public static synchronized void stopVideoTimer() {
        // Stopping while not playing does nothing, so at most one LIVE report is sent per start.
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        mVideoTimer.cancel();
        mVideoTimer = null;
        Log.d(TAG, "stopVideoTimer:  停止观看视频 " + mWatchedTime);
        // mWatchedTime is read under the class lock, the same lock each tick takes; e.g. 5 counted
        // ticks post taskCode LIVE with seconds=5.
        doTaskRequest(TASK_PLAY_VIDEO, mWatchedTime + "");
    }

    /**
     * 完成任务通知后台
     *
     * @param taskCode
     */
    public static void doScoreTask(String taskCode, String seconds) {
        // Only passes through to doTaskRequest, so seconds is ignored unless taskCode is LIVE.
        doTaskRequest(taskCode, seconds);
    }

    /**
     * 积分规则接口
     *
     * @param listener 直接返回自定义结构体
     */
    public static void getScoreRule(final ScoreUpdateListener<ScoreRuleBaseBean> listener) {
        // No token yields onResult(null), not onFailed, so listeners must handle a null rule.
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null) {
            if (null != listener)
                listener.onResult(null);
            return;
        }

        final WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, NodeJSUrlApi.URL_SCORE_RULE(), response -> {
            W4Log.i("mira", "getScoreRule:" + response);
            // A parse exception is reported through onFailed, and so are error responses.
            try {
                ScoreRuleBaseBean rule = new GsonBuilder().create().fromJson(response, ScoreRuleBaseBean.class);
                if (null != listener)
                    listener.onResult(rule);
            } catch (Exception e) {
                if (null != listener)
                    listener.onFailed();
            }
        }, error -> {
            if (null != listener) {
                listener.onFailed();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        request.setParams(params);
        request.setAuthInfos();
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 跳转指定界面
     *
     * @param taskCode
     */
    public static void goTaskUI(String taskCode) {
        // A switch on a String uses equals, so a null taskCode throws; codes without a case, such
        // as the two push codes, do nothing.
        switch (taskCode) {
            case TASK_BIND_IPTV:
                WiseTVClientApp.getInstance().getMainActivity().showEPGBindFragment();
                break;
            case TASK_PLAY_VIDEO:
                WiseTVClientApp.getInstance().getMainActivity().showHomeRecommednFragment();
                // Also selects the recommend tab in the bottom bar to match the shown fragment.
                WiseTVClientApp.getInstance().getMainActivity().checkTabItem(R.id.home_bottom_tab_recommend_rl);
                break;
            case TASK_UPLOAD_VIDEO:
            case TASK_LIKE_VIDEO:
                // Upload and like both lead to the same fragment and select the recommend tab.
                WiseTVClientApp.getInstance().getMainActivity().showPaiKeFragment();
                WiseTVClientApp.getInstance().getMainActivity().checkTabItem(R.id.home_bottom_tab_recommend_rl);
                break;
            case TASK_ENTRY_MALL:
                // The mall URL comes from stored preferences; when it is empty a toast is shown
                // and no screen changes.
                String scoreMalUrl = PreferencesUtils.getScoreMalUrl(WiseTVClientApp.getInstance());
                if (TextUtils.isEmpty(scoreMalUrl)) {
                    ToastUtil.showMsg("进入商城失败");
                    return;
                }

                WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(scoreMalUrl);
                break;
            case TASK_SHARE_VIDEO:
                //跳转邀请好友
                WiseTVClientApp.getInstance().getMainActivity().showVideoCouponInviteFragment();
                break;
            default:
                break;
        }
    }

    /**
     * @param context
     * @param listener 直接返回自定义结构体
     */
    public static void getTask(Context context, final ScoreUpdateListener<ScoreTaskInfoBean> listener) {
        // No token gives onResult(null); the callbacks below use listener without null checks, so
        // once a token exists the listener must not be null.
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null) {
            if (null != listener)
                listener.onResult(null);
            return;
        }
        final String URL_GET_SCORE_GET_TASK_LIST = NodeJSUrlApi.URL_GET_SCORE_GET_TASK_LIST();
        // No retry policy is set here, unlike the other requests in this class, so the request
        // keeps its default.
        final WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, URL_GET_SCORE_GET_TASK_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null response calls neither callback.
                if (response != null) {
                    ScoreTaskInfoBean bean;
                    try {
                        bean = new Gson().fromJson(response, ScoreTaskInfoBean.class);
                    } catch (Exception e) {
                        listener.onFailed();
                        return;
                    }
                    // Only code 200 counts as success; any other code or a null bean goes to
                    // onFailed.
                    if (bean != null && bean.getCode() == 200) { //如果有正确获取了积分任务信息，就是实现监听
                        listener.onResult(bean);
                    } else { //如果没有正确获得就是算失败
                        listener.onFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("niu", " error:" + error.getMessage());
                listener.onFailed();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 回调接口
     *
     * @param <T> 返回的类型的接口
     */
    public interface ScoreUpdateListener<T> {
        /**
         * May receive null: getScoreRule and getTask pass null when there is no token.
         */
        void onResult(T t);

        void onFailed();
    }

    /**
     * 计时任务
     */
    private static class VideoTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread and takes the same class lock as start and stop, so
            // the increment never interleaves with their reads and resets of mWatchedTime.
            synchronized (ScoreController.class) {
                mWatchedTime++;
                Log.d(TAG, "run:   观看视频的时间 " + mWatchedTime);
            }
        }
    }
}
