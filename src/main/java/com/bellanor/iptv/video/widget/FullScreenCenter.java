/*
 * Controls the center area of the video player. It decides whether a piece of content may start,
 * starts it according to its type, and handles the player's callbacks. setContent resets the state
 * for each play and runs checkNetworkStatus. That method either plays an offline copy, shows a
 * no-network prompt, or runs a location check (Baidu location client against a list of allowed
 * provinces) before startContent requests or plays a URL. The inner player listener drives
 * prepare-time statistics, a one-minute stall timer, analytics events and watch-percentage
 * reports, and passes completion on to follow-up steps for each type. The content provider, the
 * player view, the lock-guarded stall counters and the URL-keyed timing maps are shared across
 * these paths, so initView must run before setContent, and setContent before startContent.
 */
package com.bellanor.iptv.video.widget;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.utils.GetPhoneInfoUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.elasticSearchUtils.PlayWaitEventUploadUtil;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoLCycleListener;
import com.bellanor.iptv.video.abstracts.VideoUrlInit;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the gesture layer's tap-up target (see onTapUp) and owns the player listener. The
 * stall counters are written both by player info callbacks and by a java.util.Timer thread, which
 * is why they are guarded by locker.
 */
public class FullScreenCenter extends AbstractFullScreenLayout implements GestureOverLayer.OnGestureOverLayoutTapUpListener {

    public static final String TAG = "FullScreenCenter";

    ProgressBar cacheProgress;
    private Timer blockRecordTimer;
    VideoUrlInit videoUrlInit;
    /**
     * Delays in milliseconds. onInfo passes the 30 000 ms (30 s) value to startVideoResetTimer.
     */
    public static int VIDEO_RESET_TIMER_FOR_ONINFO = 30 * 1000;
    public static int VIDEO_RESET_TIMER_FOR_RESET = 15 * 1000;

    public Timer videoResetTimer;

    /**
     * isCaching follows the buffering spinner. It is set on buffering start only while the player
     * is playing, and cleared on buffering end, prepare, completion, playVideo and release.
     * isPlaying is true from onPrepared until completion, error, release or the next playVideo,
     * and onConfigurationChanged reads it.
     */
    public boolean isCaching = false;
    public boolean isPlaying = false;
    public GestureOverLayer gestureOverLayer;
    VideoLCycleListener videoLCycleListener;

    /**
     * Injected through setHandlerProgress. onCompletion and onPrepared post their UI follow-up
     * work through it, so it must be set before the player reports back.
     */
    public Handler handlerProgress;

    /**
     * Stall bookkeeping, all guarded by locker. A value of -1 in start or end means no mark is
     * open. sumBlockTime holds the milliseconds of stall collected in the current one-minute
     * window.
     */
    private long blockStartTime, blockEndTime;
    private long sumBlockTime;
    private String lastSerialVodId;
    VideoPlayerBaseListener mVideoPlayerBaseListener;
    RelativeLayout progressLayout;
    private int contentSecondary;
    String add;

    /**
     * stopProgress runs first so that only one 10 ms tick loop is ever queued. Resetting the value
     * to 0 makes the first tick land on 1, which also swaps in a new loading tip.
     */
    public void startProgress() {
        stopProgress();
        proressValue = 0;
        progressLayout.setVisibility(VISIBLE);
        progressHandler.sendEmptyMessage(SHOW_PLAYER_PROGRESS);
    }

    public void stopProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(GONE);
        }
        if (progressHandler != null) {
            // Clears every pending tick. Runnables already handed to View.post (progressRunnable,
            // changeLoadingTips) are not queued on this handler, so they can still run once after
            // this call.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandlerProgress() {
        return this.handlerProgress;
    }

    public void setHandlerProgress(Handler h) {
        this.handlerProgress = h;
    }


    public int getContentSecondary() {
        return this.contentSecondary;
    }

    public void setContentSecondary(int contentSecondary) {
        this.contentSecondary = contentSecondary;
    }

    private boolean isFull = false;
    boolean needShowNetConnectDialog = true;

    /**
     * Monitor shared by SendBlockTask on the Timer thread and by onInfo. It guards blockStartTime,
     * blockEndTime and sumBlockTime.
     */
    private Object locker = new Object();
    public static final int SHOW_PLAYER_PROGRESS = 0;
    private boolean netTipIsShowed = false;

    private long startTimeForUserBhv = 0;
    private long durationForUserBhv = 0;
    /**
     * Starts at 29, so the first SendBlockTask tick already reaches the threshold of 5 and logs.
     * stopBlockTimer sets it to 4, so the first tick after a restart logs as well. After that it
     * logs on every fifth tick.
     */
    private int saveHistoryTime = 29;
    /**
     * Math.random() is in [0,1), so the index always falls inside the tip array. With 8 tips, 0.99
     * gives (int)7.92 = 7. Nothing changes while the tips view is not currently shown.
     */
    Runnable changeLoadingTips = () -> {
        if (HomeConfig.getInstance().getTvMain() != null) {
            if (HomeConfig.getInstance().getTvMain().getLoadingTipsView() != null) {
                TextView tipsView = HomeConfig.getInstance().getTvMain().getLoadingTipsView();
                if (!tipsView.isShown()) return;
                String[] strings = WiseTVClientApp.getInstance().getResources().getStringArray(R.array.loading_tips);
                int index = (int) (Math.random() * strings.length);
                tipsView.setText(strings[index]);
            }
        }
    };

    /**
     * Restarts the current stream after a player error. It returns at once while the location
     * button or the region-limit layout is visible, so a pending location gate is not skipped. The
     * work is posted to the app handler, and the runnable re-checks the provider and the pause
     * state when it runs, because both can change between posting and running.
     */
    public void resetVideo() {
        Log.d(TAG, "resetVideo: ");
        if (WiseTVClientApp.getInstance().getHandler() == null) return;
        if (mVideo_play_need_lbs_btn.getVisibility() == View.VISIBLE || mVideo_play_need_lbs_limit_rl.getVisibility() == View.VISIBLE)
            return;
        WiseTVClientApp.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (contentProvider == null) {
                    return;
                }
                if (tvMain.getVideoState() == TVMain.VIDEO_STATE_PAUSE) {
                    W4Log.e("Tomas", "video in pause status");
                    return;
                }
                // For type 3 the play record is saved and the URL is requested again. Types 2 and
                // 9 rebuild a time-shift URL from the provider's current position through
                // setSeekOnlineUrl, with isSeek false.
                int type = contentProvider.getVideoType();
                switch (type) {
                    case 2:
                    case 3:
                    case 9:
                    case 10:
                        W4Log.e("Tomas", "resetVideo");
                        switch (type) {
                            case 3:
                                tvMain.saveDB(false);
                                videoUrlInit.requestUrl(WiseTVClientApp.getInstance(), contentProvider);
                                break;
                            case 2:
                                // The position in milliseconds is wrapped in a Date and formatted
                                // as HH:mm:ss to become the time-shift start. formerTime is the
                                // duration text shown on the full-screen bottom bar and becomes
                                // the base of the end time.
                                String toBackStr = TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss");
                                String formerTime = tvMain.fullScreenBottom.getShowDurationTime();
                                // Type 2 identifies the channel by the id of the online data entry
                                // at the provider's play index. Type 9 uses the media id of the
                                // EPG shake bean instead.
                                OnlineData tempData = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex());
                                setSeekOnlineUrl(tempData.getId(), toBackStr, formerTime, false);
                                break;
                            case 9:
                                toBackStr = TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss");
                                formerTime = tvMain.fullScreenBottom.getShowDurationTime();
                                setSeekOnlineUrl(contentProvider.getEPGShakeBean().getMediaID(), toBackStr, formerTime, false);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public FullScreenCenter(Context context) {
        super(context);
        this.context = context;
    }

    public FullScreenCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs every 60 s on the Timer thread (see startBlockTimer) and closes the current window. If
     * a stall is open, it is cut at now, counted, and reopened at now, so a stall spanning two
     * windows is split between them. Otherwise the start mark is cleared. The window total is then
     * converted to minutes and reset.
     */
    class SendBlockTask extends TimerTask {

        @Override
        public void run() {
            float blockMinutes = 0.000f;
            String blockTimeStr;
            synchronized (locker) {
                if ((blockStartTime != -1) && (blockEndTime == -1)) {
                    blockEndTime = System.currentTimeMillis();
                    sumBlockTime = sumBlockTime + (blockEndTime - blockStartTime);
                    blockStartTime = System.currentTimeMillis();
                } else {
                    blockStartTime = -1;
                }
                // Each window lasts one minute, so the minutes value times 100 is the stalled
                // share of the window. For example, 4 500 ms gives 0.075 minutes, logged as 7.5%.
                blockMinutes = (float) sumBlockTime / (1000 * 60); //ms转分钟
                sumBlockTime = 0;
                blockEndTime = -1;
            }


            blockTimeStr = String.valueOf(blockMinutes);
            // Float.toString switches to exponent form for small values. 1 ms gives 1/60000 =
            // "1.6666667E-5", which is 12 characters, and DecimalFormat with at most 9 fraction
            // digits rewrites it as "0.000016667" in the default locale's number format.
            if (blockTimeStr.length() > 11) {
                DecimalFormat DF002 = (DecimalFormat) NumberFormat.getInstance();
                DF002.setMaximumFractionDigits(9);
                blockTimeStr = DF002.format(blockMinutes);
            }

            if (StringUtils.isFloatLessThan(blockTimeStr)) {
                W4Log.i("block", "本次卡顿：" + blockMinutes * 100 + "%");
            }

            //任务每分钟执行一次，每五次输出一条日志
            saveHistoryTime++;
            if (saveHistoryTime >= 5) {
                saveHistoryTime = 0;
                W4Log.i("KOVA", "save history every 5 min...");
            }
        }

    }

    /**
     * Drives the loading bar. Each SHOW_PLAYER_PROGRESS message moves proressValue up by one and
     * reschedules itself 10 ms later, wrapping from 100 back to 0. Starting from 0, a full sweep
     * takes 101 messages, about one second plus scheduling delay. Each time the value reaches 1, a
     * new loading tip is shown. The handler is bound to the Looper of the thread that constructs
     * this view.
     */
    Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_PLAYER_PROGRESS) {
                if (proressValue == 100) {
                    proressValue = 0;
                } else {
                    proressValue++;
                }
                // post here resolves to the enclosing View's post, because Handler.Callback has no
                // post method. The bar update therefore goes through the view's UI queue, not
                // through this handler.
                post(progressRunnable);
                if (proressValue == 1) {
                    post(changeLoadingTips);
                }
                progressHandler.sendEmptyMessageDelayed(SHOW_PLAYER_PROGRESS, 10);
            }
            // Returning false lets Handler.handleMessage run afterwards, and the base Handler
            // implementation does nothing.
            return false;
        }
    });
    private boolean isportrait = true;
    private Context context;
    private int GPS_REQUEST_CODE = 1;
    /**
     * Reset to 0 by setContent for every new content.
     */
    public int onlineBackRecordPos = 0;


    private int proressValue = 0;

    /**
     * Pushes proressValue to tvMain's progress bar. It is skipped when tvMain or its bar is
     * missing.
     */
    Runnable progressRunnable = () -> {
        if (HomeConfig.getInstance().getTvMain() != null) {
            if (HomeConfig.getInstance().getTvMain().getWiseTVProgressBar() != null) {
                HomeConfig.getInstance().getTvMain().getWiseTVProgressBar().setProgress(proressValue);
            }
        }
    };

    private LocationClient locationClient;
    /**
     * "4.9E-324" is String.valueOf(Double.MIN_VALUE). logPrepareTime treats a fix whose latitude
     * or longitude prints as this value as invalid and reports 0,0 instead.
     */
    private final static String errorLoc = "4.9E-324";
    FullScreenBottom fullScreenBottom;
    SmallScreenBottom smallScreenBottom;
    VideoView videoView;
    VideoContentProvider contentProvider;
    TVMain tvMain;
    EventStatus eventStatus;
    private ImageView mMVideo_play_need_lbs_show_iview;//在播放中显示数字包封面
    private Button mVideo_play_need_lbs_btn;//在播放过程中显示，点击后获取定位权限
    private RelativeLayout mVideo_play_need_lbs_limit_rl;//在播放过程中显示，定位不在允许的地区
    /**
     * Main-looper handler used by logMsg, so log output is posted to the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Location callbacks for the client built in initClient. Only onReceiveLocation affects
     * playback. A non-null result that is not a server error is logged in full, and its province
     * goes to showLBSlimit, which either starts playback or shows the region limit. A null or
     * server-error result does nothing and leaves the gate views as they are.
     */
    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d(TAG, "onReceiveLocation: " + location);
            // 构造定位数据
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 对应的定位类型说明
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlongtitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nProvince : ");// 获取省份
                sb.append(location.getProvince());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nStreetNumber : ");// 获取街道号码
                sb.append(location.getStreetNumber());
                sb.append("\nUserIndoorState: ");// 获取用户室内外状态
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                // Each POI is appended as "poiName:<name>, ". A null or empty list adds nothing
                // after the label.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append("poiName:");
                        sb.append(poi.getName() + ", ");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 如果有海拔高度
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // Tag 1 marks a location result in logMsg; diagnostics use tag 2.
                logMsg(sb.toString(), 1);
                // showLBSlimit treats a null province as not allowed.
                showLBSlimit(location.getProvince());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        /**
         * 回调定位诊断信息
         * @param locType 当前定位类型
         * @param diagnosticType 诊断类型
         * @param diagnosticMessage 具体的诊断信息释义
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // Only builds a diagnostic text keyed by location type and diagnostic type, then logs
            // it. A pair not matched below logs just the prefix, and playback state is never
            // touched.
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
            }
            logMsg(sb.toString(), 2);
        }


    };

    /**
     * Posts the message to mHandler so it is logged on the main thread. The runnable captures msg
     * and the effectively final tag.
     */
    public void logMsg(String str, int tag) {
        final String msg = str;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tag == 1) {
                    Log.d(TAG, "run:tag=1 " + msg);
                } else {
                    Log.d(TAG, "run:tag=2 " + msg);
                }

            }
        });
    }

    private boolean isFull_XIAOMI() {
        // Reads the global setting force_fsg_nav_bar, which defaults to 0 when absent. Any
        // non-zero value yields true.
        int isAlwaysFull = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        return isAlwaysFull != 0;
    }

    public boolean isCaching() {
        return isCaching;
    }

    @Override
    public void initView() {
        // tvMain is fetched first because the progress layout is looked up in tvMain rather than
        // in this view.
        tvMain = HomeConfig.getInstance().getTvMain();

        gestureOverLayer = (GestureOverLayer) findViewById(R.id.gesture_layout);
        cacheProgress = (ProgressBar) findViewById(R.id.cacheProgress);
        mVideo_play_need_lbs_btn = (Button) findViewById(R.id.video_play_need_lbs);
        mMVideo_play_need_lbs_show_iview = (ImageView) findViewById(R.id.video_play_need_lbs_show_iv);
        mVideo_play_need_lbs_limit_rl = (RelativeLayout) findViewById(R.id.video_play_need_lbs_limit_rl);

        progressLayout = (RelativeLayout) tvMain.findViewById(R.id.progress_layout);

        // Core types 1 and 2 rebuild and attach the player view through resetVitamioVideoView.
        // Otherwise the shared player from HomeConfig is only initialised with a new listener.
        if (HomeConfig.VIDEO_CORE_TYPE == 1 || HomeConfig.VIDEO_CORE_TYPE == 2) {
            resetVitamioVideoView();
        } else {
            videoView = HomeConfig.getInstance().getmVideoView();
            mVideoPlayerBaseListener = new MyVideoPlayerListener();
            videoView.init(0, mVideoPlayerBaseListener);
        }


        gestureOverLayer.setTargetView(this);
        // Gestures start disabled; onConfigurationChanged turns them on in landscape.
        gestureOverLayer.setGestureEnable(false);
        gestureOverLayer.setOnGestureOverLayoutTapUpListener(this);
        videoUrlInit = new VideoUrlInit(this);
        // The timing maps are created here, so startPlaying and logPrepareTime rely on initView
        // having run.
        playPrepareTime = new HashMap<>();
        playVideoId = new HashMap<>();
        // Clicking the location button reruns the permission request of showLbsDialog.
        mVideo_play_need_lbs_btn.setOnClickListener(v -> {
            showLbsDialog();
        });

    }

    /**
     * 重新获取vitamio视频对象
     */
    public void resetVitamioVideoView() {
        W4Log.e("Tomas", "initVitamioVideoView");
        RelativeLayout videocontent = (RelativeLayout) HomeConfig.getInstance().getTvMain().fullScreenCenter.findViewById(R.id.videoView_layout);
        // The old player is stopped, suspended, removed from the container and unhooked from its
        // listener before HomeConfig releases it, so it no longer reports into this class.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
            videocontent.removeView(videoView.getNative());
            videoView.setPlayerListener(null);
            HomeConfig.getInstance().releaseVideoView();
            videoView = null;
            System.gc();
        }
        videoView = HomeConfig.getInstance().getmVideoView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // removeAllViews before addView leaves the new player as the only child of
        // videoView_layout, sized MATCH_PARENT and centred.
        videocontent.removeAllViews();
        videocontent.addView(videoView.getNative(), lp);

        // A fresh listener is created for each player. init receives it, and setPlayerListener
        // registers it again.
        mVideoPlayerBaseListener = new MyVideoPlayerListener();
        videoView.init(0, mVideoPlayerBaseListener);
        videoView.setPlayerListener(mVideoPlayerBaseListener);
        videoView.setKeepScreenOn(true);
    }


    public void setGestureOverLayerShowProgress(SeekBar seekbar, boolean show, String text, String progress) {
        gestureOverLayer.showGestureView(seekbar, show, text, progress);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In the 1:1 player size, orientation changes are ignored and the gesture state is left as
        // it was.
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoSize() == VideoPlayerDragLayout.VideoSize._1_1) {

            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isportrait = true;
            gestureOverLayer.setGestureEnable(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isportrait = false;
            gestureOverLayer.setGestureEnable(true);
            // The shake gesture view is switched on only when a video is playing and the type is
            // not 9.
            if (isPlaying && contentProvider.getVideoType() != 9) {
                gestureOverLayer.setGestureViewEnableForShake(true);
            }
        }
    }

    @Override
    public void setContent(int type, VideoContentProvider provider, EventStatus eventStatus, TVMain tvMain) {
        // Order matters here. Playback stops and the CDN fields and net-tip flag are cleared
        // first. addUserBhv then runs while contentProvider still holds the previous content, so
        // the report goes to what was actually watched. Only after that are the new provider and
        // the bottom bars (entries 1 and 4 of tvMain's layout list) taken, and checkNetworkStatus
        // starts the new play flow.
        super.setContent(type, provider, eventStatus, tvMain);

        onlineBackRecordPos = 0;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mCurrentCdn = null;
        mCurrentCdnDomain = null;
        mCurrentUrl = null;
        netTipIsShowed = false;

        // videoView is expected to be non-null here; initView sets it.
        videoView.checkTransformer(0);

        if (contentProvider != null) {
            addUserBhv();
        }

        this.eventStatus = eventStatus;
        this.contentProvider = provider;
        this.fullScreenBottom = (FullScreenBottom) tvMain.getLayoutList().get(1);
        smallScreenBottom = (SmallScreenBottom) tvMain.getLayoutList().get(4);

        gestureOverLayer.setTargetVodType(contentProvider.getVideoType());
        cacheProgress.setVisibility(GONE);
        checkNetworkStatus();
    }

    /**
     * Called from checkNetworkStatus, and from showLBSlimit once the region check passes. It first
     * hides all three location-gate views, then starts playback by type.
     */
    public void startContent() {
        Log.d(TAG, "startContent: ");
        if (mVideo_play_need_lbs_btn.getVisibility() == View.VISIBLE) {
            mVideo_play_need_lbs_btn.setVisibility(GONE);
        }
        if (mVideo_play_need_lbs_limit_rl.getVisibility() == View.VISIBLE) {
            mVideo_play_need_lbs_limit_rl.setVisibility(GONE);
        }
        if (mMVideo_play_need_lbs_show_iview.getVisibility() == View.VISIBLE) {
            mMVideo_play_need_lbs_show_iview.setVisibility(GONE);
        }
        Log.d(TAG, "startContent: ");
        // Types 3 and 9 to 12 show the loading bar and ask VideoUrlInit for a URL. Types 5, 7 and
        // 8 already carry a URL in their beans and play it through resetPlayerInfo. Every other
        // type requests a URL without the loading bar.
        if (contentProvider.getVideoType() == 3) {
            startProgress();
            videoUrlInit.requestUrl(context, contentProvider);
        } else if (contentProvider.getVideoType() == 5) {
            startProgress();
            resetPlayerInfo(contentProvider.getPaikeVodBean().getMediaItem().getId(), contentProvider.getPaikeVodBean().getMediaItem().getUrl());
        } else if (contentProvider.getVideoType() == 7) {
            startProgress();
            resetPlayerInfo(contentProvider.getStreamInfoBean().getStreamId(), contentProvider.getStreamInfoBean().getHlsPlayUrl());
        } else if (contentProvider.getVideoType() == 8) {
            startProgress();
            resetPlayerInfo(contentProvider.getHeadlineVideoBean().getId(), contentProvider.getHeadlineVideoBean().getUrl());
        } else if (contentProvider.getVideoType() == 9 || contentProvider.getVideoType() == 10 || contentProvider.getVideoType() == 11 || contentProvider.getVideoType() == 12) {
            startProgress();
            videoUrlInit.requestUrl(context, contentProvider);
        } else {
            videoUrlInit.requestUrl(context, contentProvider);
        }
    }

    public void resetPlayer() {
        // tvMain's progress updates stop before playback does.
        tvMain.stopHanlderProgress();
        videoView.stopPlayback();

    }

    /**
     * Chooses the route into playback. Only types 0 and 1 are checked for an offline copy, and
     * when one exists playback starts with no network or location check. Otherwise, no network
     * shows the no-network prompt and stops there. With a network, the location gate runs unless
     * the app has already recorded a successful location, in which case startContent runs
     * directly.
     */
    public void checkNetworkStatus() {
        hideNetStatusAndReconnectPrompt();
        boolean isConnected = NetworkHelper.isNetworkAvailable(context);
        NetworkHelper.CheckWifiNetwork(context);
        boolean isOffline = false;

        int contentType = contentProvider.getVideoType();
        switch (contentType) {
            case 0:
                isOffline = videoUrlInit.checkVodOffline(contentProvider);
                break;
            case 1:
                isOffline = videoUrlInit.checkSerialOffline(contentProvider);
                break;
            default:
                break;
        }
        if (isOffline) {
            hideNetStatusAndReconnectPrompt();
            startContent();
        } else {
            if (!isConnected) {
                showNoAvailablePrompt();
            } else {
                hideNetStatusAndReconnectPrompt();
                if (!WiseTVClientApp.getInstance().isLocateSuccess()) {
                    firstEnterShowLbsDialog();
                } else {
                    startContent();
                }
            }
        }
    }

    private void loadImage(String url) {
        //加载数字包封面图
        HomeConfig.getInstance().getImageLoader().displayImage(url, mMVideo_play_need_lbs_show_iview, HomeConfig.getInstance().getmVodLoadImageOptions());

    }

    /**
     * 首次进入时申请定位权限；已进入过时，有权限则直接定位，否则显示定位按钮
     */
    private void firstEnterShowLbsDialog() {

        // For types 0 and 1, the poster stored under key "101" of the vod or series bean is shown
        // beneath the location gate. Other types hide the poster view.
        if (contentProvider.getVideoType() == 0 || contentProvider.getVideoType() == 1) {
            mMVideo_play_need_lbs_show_iview.setVisibility(VISIBLE);
            if (contentProvider.getVideoType() == 1) {
                mMVideo_play_need_lbs_show_iview.setVisibility(View.VISIBLE);
                loadImage(contentProvider.getVodMediaSeriesDetailBean().getSerialPoster().get("101"));
            }
            if (contentProvider.getVideoType() == 0) {
                mMVideo_play_need_lbs_show_iview.setVisibility(View.VISIBLE);
                loadImage(contentProvider.getVodMediaVodDetailBean().getVodPoster().get("101"));
            }
        } else {
            if (mMVideo_play_need_lbs_show_iview.getVisibility() == View.VISIBLE) {
                mMVideo_play_need_lbs_show_iview.setVisibility(GONE);
            }
        }
        boolean isPermission = false;
        Log.d(TAG, "firstEnterShowLbsDialog:  是不是第一次进入，true为不是第一次进入 " + PreferencesUtils.getShowLbsDialog(getContext()));
        // The saved flag is true once the gate has been reached before; it is set just below on
        // the first visit. On later visits the permission is checked without prompting: if
        // granted, the location client starts; if refused, the location button is shown. On the
        // first visit the flag is saved before showLbsDialog, so the prompt is not offered
        // automatically again.
        if (PreferencesUtils.getShowLbsDialog(getContext())) {

            isPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG, "firstEnterShowLbsDialog: " + "获取到授权结果" + isPermission);
            if (isPermission) {
                initBaiduLbs();
                Log.d(TAG, "firstEnterShowLbsDialog:  初始化百度定位");
            } else {
                if (mVideo_play_need_lbs_btn.getVisibility() == GONE) {
                    mVideo_play_need_lbs_btn.setVisibility(VISIBLE);
                }
            }

        } else {
            PreferencesUtils.saveShowLbsDialog(getContext(), true);
            showLbsDialog();
        }
    }

    /**
     * When the location permission group is missing, mention dialog 6 is shown first through the
     * main activity. The RxPermissions request then prompts the user, and a grant leads into
     * initBaiduLbs. A refusal only logs and leaves the gate views as they are.
     */
    private void showLbsDialog() {
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (!PermissionUtils.checkPermissionsGroup(mainActivity, PermissionUtils.PERMISSION_LOCATION)) {
            mainActivity.updateDialogMention(DialogMentionUtil.getInstance().showDialogMention(mainActivity, 6));
        }
        RxPermissions rxPermissions = new RxPermissions(mainActivity);
        rxPermissions.request(PermissionUtils.PERMISSION_LOCATION).subscribe(granted -> {
            if (granted) { // Always true pre-M
                initBaiduLbs();
            }
            Log.d(TAG, "accept: ");
        });
    }

    private void initClient() {

        // Builds the location client on the UI thread, stopping any previous client first through
        // stopBaiduLbs. If construction throws, the error is logged and locationClient keeps its
        // previous value.
        WiseTVClientApp.getInstance().getMainActivity().runOnUiThread(() -> {
            // 声明LocationClient类
            LocationClient.setAgreePrivacy(true);
            stopBaiduLbs();
            try {
                locationClient = new LocationClient(WiseTVClientApp.getInstance().getMainActivity());
            } catch (Exception e) {
                Log.d(TAG, "locationClient: " + e.getMessage());
                e.printStackTrace();
                return;
            }
            // 设置定位配置
            LocationClientOption option = new LocationClientOption();
            // 注册定位监听接口
            locationClient.registerLocationListener(mListener);
            // LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；
            // LocationMode. Device_Sensors：仅使用设备；
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);  //高精度模式定位
            // gcj02：国测局坐标；
            // bd09ll：百度经纬度坐标；
            // bd09：百度墨卡托坐标；
            option.setCoorType("gcj02");   //设置坐标类型
            // 设置为0，则代表单次定位
            option.setScanSpan(0);   //设置发起定位请求的间隔
            option.setIsNeedAddress(true);   //设置需要地址信息
            option.setIsNeedLocationDescribe(true);   //设置需要地址描述
            option.setNeedDeviceDirect(false);   //设置不需要设备方向结果
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(true);
            option.setIsNeedLocationDescribe(true);   //设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            option.setIsNeedLocationPoiList(true);  //设置需要POI结果，可以在BDLocation.getPoiList里得到
            option.SetIgnoreCacheException(false);
            option.setOpenGnss(true);  //设置需要卫星定位
            option.setIsNeedAltitude(false);   //设置不需要海拔高度信息
            option.setOpenAutoNotifyMode();
            option.setOpenAutoNotifyMode(3000, 1, 1);

            //设置 LocationClientOption
            locationClient.setLocOption(option);
        });

    }

    /**
     * 启动百度定位服务
     */
    private void initBaiduLbs() {
        // initClient goes through runOnUiThread, which runs immediately when already on the UI
        // thread. In that case locationClient is set before the permission callback below. If it
        // is not, the callback finds a null client and falls back to openGPSSEtting.
        initClient();
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (!PermissionUtils.checkPermissionsGroup(mainActivity, PermissionUtils.PERMISSION_LOCATION)) {
            mainActivity.updateDialogMention(DialogMentionUtil.getInstance().showDialogMention(mainActivity, 6));
        }
        RxPermissions rxPermissions = new RxPermissions(WiseTVClientApp.getInstance().getMainActivity());
        // The client starts only when coarse location is granted, the GPS provider is on and a
        // client exists. Every other outcome leads to openGPSSEtting.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            if (granted) { // Always true pre-M
                if (checkLocationServiceIsOpen()) {
                    if (locationClient != null) {
                        locationClient.start();
                        Log.d(TAG, "accept: locationService启动 ");
                    } else {
                        openGPSSEtting();
                    }
                } else {
                    openGPSSEtting();
                }
            } else {
                openGPSSEtting();
            }
            Log.d(TAG, "accept: rxPermissions ");
        });
    }

    private void showLBSlimit(String province) {
        // A province found in the app's allowed list marks location as successful, so later
        // checkNetworkStatus calls skip the gate, and the content starts. A null or unlisted
        // province shows the limit layout and pauses playback.
        if (province != null && WiseTVClientApp.getInstance().getLocates().contains(province)) {
            WiseTVClientApp.getInstance().setLocateSuccess(true);
            startContent();
        } else {
            updateShowLbsLimit();
        }
    }

    /**
     * 判断LocationManager是否已经启动GPS服务
     *
     * @return true(GPS服务已经开启) or false(GPS服务没有开启)
     */
    private boolean checkLocationServiceIsOpen() {
        LocationManager locationManager = (LocationManager) WiseTVClientApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //去打开GPS设置
    private void openGPSSEtting() {
        // When GPS is on and a client exists, this just starts the client. Otherwise a
        // non-cancelable dialog offers the system location settings, and choosing cancel brings
        // the location button back so the user can retry.
        if (checkLocationServiceIsOpen()) {
            if (null != locationClient) {
                locationClient.start();
                return;
            }
        }


        new AlertDialog.Builder(WiseTVClientApp.getInstance().getMainActivity()).setTitle("请打开定位服务").setMessage("打开定位服务").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mVideo_play_need_lbs_btn.getVisibility() == GONE) {
                    mVideo_play_need_lbs_btn.setVisibility(VISIBLE);
                }
                dialogInterface.dismiss();
            }
        }).setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        }).setCancelable(false).show();

    }

    private void updateShowLbsLimit() {
        // Swaps the location button for the limit layout and pauses a playing video, so playback
        // does not continue outside the allowed provinces.
        if (mVideo_play_need_lbs_btn.getVisibility() == View.VISIBLE) {
            mVideo_play_need_lbs_btn.setVisibility(GONE);
        }
        if (mVideo_play_need_lbs_limit_rl.getVisibility() == GONE) {
            mVideo_play_need_lbs_limit_rl.setVisibility(View.VISIBLE);
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }

    }

    public void showVideoLoadingPrompt() {
        // Every prompt method sets the type of the one shared reconnect layout and then shows it,
        // so the latest call decides what is displayed.
        tvMain.fullScreenNetstatusAndReconnectLayout.updateView(FullScreenNetstatusAndReconnectLayout.ShowType.VIDEO_LOADING);
        tvMain.fullScreenNetstatusAndReconnectLayout.show();
    }

    public void showNoAvailablePrompt() {
        tvMain.fullScreenNetstatusAndReconnectLayout.updateView(FullScreenNetstatusAndReconnectLayout.ShowType.NO_AVAILABLE_NETWORK);
        tvMain.fullScreenNetstatusAndReconnectLayout.show();
    }

    public void showNoContentPrompt() {
        tvMain.fullScreenNetstatusAndReconnectLayout.updateView(FullScreenNetstatusAndReconnectLayout.ShowType.NO_CONTENT);
        tvMain.fullScreenNetstatusAndReconnectLayout.show();
    }

    public void showVIPPrompt() {
        tvMain.fullScreenNetstatusAndReconnectLayout.updateView(FullScreenNetstatusAndReconnectLayout.ShowType.NEED_BUY);
        tvMain.fullScreenNetstatusAndReconnectLayout.show();
    }

    public void hideNetStatusAndReconnectPrompt() {
        tvMain.fullScreenNetstatusAndReconnectLayout.hide();
    }

    public void checkNetworkAndShowTip() {
        // Limits the tip to once per content; setContent clears the flag.
        if (!netTipIsShowed) {
            tvMain.showNetTip();

            netTipIsShowed = true;
        }

    }

    public void resetPlayerInfo(String videoID, String videoPath) {
        // An empty path only shows a toast, and nothing is played.
        if (StringUtils.isEmpty(videoPath)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.video_no_path));
            return;
        }

        playVideo(videoID, videoPath);
    }

    private void playVideo(String videoId, String videoPath) {
        W4Log.i("Tomas", "playVideo");
        // Resets the spinner, caching and playing flags and unblocks the next and previous buttons
        // before starting.
        isPlaying = false;
        if(cacheProgress != null){
            cacheProgress.setVisibility(View.GONE);
        }
        isCaching = false;
        if (fullScreenBottom != null) {
            fullScreenBottom.unBlockNextAndPreBtn();
        }
        //剧集记录中的单集与当前单集不同时，按记录中的单集播放
        try {
            // For a series (type 1) with a saved record whose episode differs from the current
            // one, the recorded episode id is used with the given path, playback is unseekable,
            // and the method returns. Any exception in this lookup, such as a missing record or
            // bad JSON, is swallowed, and the normal path continues.
            if (contentProvider.getVideoType() == 1) {
                RecordDBResultBean recordDBResultBean = RecordTableUtils.getInstance().findRecordById(contentProvider.getVodMediaSeriesDetailBean().getSerialId());
                if (!StringUtils.isEmpty(recordDBResultBean.getInfo())) {
                    Gson gson = new GsonBuilder().create();
                    VodMediaVodDetailBean vodMediaVodDetailBean = gson.fromJson(recordDBResultBean.getInfo(),
                            VodMediaVodDetailBean.class);
                    if (vodMediaVodDetailBean != null && !(contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId().equals(vodMediaVodDetailBean.getVodId()))) {
                        startPlaying(0, vodMediaVodDetailBean.getVodId(), videoPath, false);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Types 2, 9 and 4 restart tvMain (onStop then onRestart) and play unseekable. All other
        // types play seekable.
        if (contentProvider.getVideoType() == 2 || contentProvider.getVideoType() == 9 || contentProvider.getVideoType() == 4) {
            HomeConfig.getInstance().getTvMain().onStop();
            HomeConfig.getInstance().getTvMain().onRestart();
            startPlaying(0, videoId, videoPath, false);
        } else {
            startPlaying(0, videoId, videoPath, true);
        }
    }


    /**
     * Keyed by play URL. One map holds the time startPlaying was called and the other holds the
     * video id; logPrepareTime reads both back once the player reports prepared. The CDN, CDN
     * domain and URL fields are set from outside and cleared in setContent.
     */
    private HashMap<String, Long> playPrepareTime;
    private HashMap<String, String> playVideoId;
    private String mCurrentCdn;
    private String mCurrentCdnDomain;
    private String mCurrentUrl;

    private void startPlaying(int ssType, String videoId, String videoPath, boolean seekable) {
        videoView.startPlaying(ssType, videoPath, seekable);
        // The entries are written after the player is told to start. Starting the same URL again
        // overwrites both entries.
        playPrepareTime.put(videoPath, System.currentTimeMillis());
        playVideoId.put(videoPath, videoId);
        W4Log.d(TAG, "统计 start -- " + videoPath + "   " + System.currentTimeMillis());
    }

    public String getVideoIdByUrl(String videoPath) {
        if (playVideoId == null) {
            return null;
        }
        return playVideoId.get(videoPath);
    }

    /**
     * Reports the wait between startPlaying and prepare, at most once per URL. It needs a stored
     * start time and a non-empty CDN, and removes both map entries after sending. Types 0 to 4
     * have names; any other type sends an empty string.
     */
    public void logPrepareTime(String videoId, String videoPath) {
        if (playPrepareTime.containsKey(videoPath) && !StringUtils.isEmpty(mCurrentCdn)) {
            String videoType = "";
            switch (contentProvider.getVideoType()) {
                case 0:
                    videoType = "VOD";
                    break;
                case 1:
                    videoType = "SERIAL";
                    break;
                case 2:
                    videoType = "ONLINE";
                    break;
                case 3:
                    videoType = "ONLINE_BACK";
                    break;
                case 4:
                    videoType = "ONLINE_SEEK";
                    break;
                default:
                    break;
            }
            PlayWaitEventUploadUtil.PlayWaitInfo playWaitInfo = new PlayWaitEventUploadUtil.PlayWaitInfo();
            long currentTime = System.currentTimeMillis();
            long startTime = playPrepareTime.get(videoPath);
            // Integer division gives whole seconds, so 2 750 ms is reported as "2".
            long resolveTimeInSeconds = (currentTime - playPrepareTime.get(videoPath)) / 1000;
            W4Log.i("FullScreenCenter", "currentTime:" + currentTime + ",startTime:" + startTime + ",duration:" + resolveTimeInSeconds);
            playWaitInfo.setDuration(String.valueOf(resolveTimeInSeconds));
            playWaitInfo.setVideoId(videoId);
            playWaitInfo.setVideoType(videoType);
            playWaitInfo.setCdn(mCurrentCdn);
            playWaitInfo.setPlayUrl(mCurrentUrl);
            //获取接入网
            String accessNet = GetPhoneInfoUtils.getAccessNet();
            // An access network of "no" or "unknown" is left unset.
            if (!(accessNet.equals("no") || accessNet.equals("unknown"))) {
                playWaitInfo.setAccessNet(accessNet);
            }
            //userId
            String userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
            if (userId != null) {
                playWaitInfo.setUserId(userId);
            }

            //获取用户上次全局定位点位
            Location location = LocationEngine.getInstance(context).getLastKnownLocation();
            // Uses the last known location when one exists. Otherwise it requests a single fix
            // without a dialog, and the upload waits for that callback.
            if (location != null) {
                PlayWaitEventUploadUtil.uploadPlayWaitLog(location.getLongitude(), location.getLatitude(), playWaitInfo);
            } else {
                LocationEngine.getInstance(context).requestSingleFixWithoutShowDialog(new LocationEngine.LocationListener() {
                    @Override
                    public void onLocationUpdate(Location loc) {
                        double longitude = loc.getLongitude();
                        double latitude = loc.getLatitude();
                        // A Double.MIN_VALUE coordinate or a failed fix is sent as 0,0.
                        if (String.valueOf(longitude).equals(errorLoc) || String.valueOf(latitude).equals(errorLoc)) {
                            longitude = 0;
                            latitude = 0;
                        }
                        PlayWaitEventUploadUtil.uploadPlayWaitLog(longitude, latitude, playWaitInfo);
                    }

                    @Override
                    public void onLocationFail() {
                        W4Log.i("FullScreenCenter", "logPrepareTime location onLocationFail");
                        PlayWaitEventUploadUtil.uploadPlayWaitLog(0, 0, playWaitInfo);
                    }
                });
            }

            // The entries are removed at once, even while a location fix is still pending; the
            // pending callback holds its own playWaitInfo.
            playPrepareTime.remove(videoPath);
            playVideoId.remove(videoPath);
        }
    }

    public void notifyOnError() {
        isPlaying = false;
    }

    public void setOnlineBack(boolean isOnlineBack) {
        if (contentProvider != null) {
            contentProvider.setOnlineBack(isOnlineBack);
        }
    }

    public void setCurrentCdn(String cdn) {
        this.mCurrentCdn = cdn;
    }

    public void setCurrentCdnDomain(String cdnDomain) {
        this.mCurrentCdnDomain = cdnDomain;
    }

    public void setCurrentUrl(String url) {
        this.mCurrentUrl = url;
        Log.d(TAG, "setCurrentUrl: " + url);
    }


    /**
     * Receives events from the player view. Completion, error, pause and stop each stop both the
     * score timer and the stall timer, while release-on-pause stops only the score timer. Prepare
     * and resume start the stall timer again.
     */
    private class MyVideoPlayerListener implements VideoPlayerBaseListener {


        @Override
        public void onCompletion(VideoViewImpl video) {
            // UI state is cleared at once. The follow-up for each type is then posted on
            // handlerProgress.
            ScoreController.stopVideoTimer();
            cacheProgress.setVisibility(GONE);
            isCaching = false;
            stopProgress();
            stopBlockTimer();
            isPlaying = false;
            W4Log.i("Tomas", "onCompletion FullScreen : " + contentProvider.getVideoType());
            handlerProgress.post(new Runnable() {
                @Override
                public void run() {
                    // Type 0 finishes the vod and reports watching. Type 1 reports, then asks
                    // SeriesVodController for the next episode. Type 3 hands the finished program
                    // to the back-completion listener. Type 10 completes only once the position
                    // has reached the content duration. Type 12 moves to the next episode. The
                    // early returns taken when no series controller or bean exists also skip
                    // notifyCompletion at the end.
                    switch (contentProvider.getVideoType()) {
                        case 0:
                            tvMain.vodCompletion();
                            tvMain.stopHanlderProgress();
                            addUserBhv();
                            break;
                        case 1:
                            W4Log.e("addUserBhv", "onCompletion getVodName:" + contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodName());
                            addUserBhv();
                            if (SeriesVodController.getExistInstance() == null || SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() == null) {
                                return;
                            }
                            SeriesVodController.getExistInstance().serialNext(false);
                            break;
                        case 3:
                            if (tvMain.videoOnlineBackCompletedListener != null) {
                                tvMain.videoOnlineBackCompletedListener.onlineBackCompleted(contentProvider.getOnlineBaseBean().getReBackNowPlayProgram());
                            }

                            break;
                        case 5:
                        case 7:
                        case 8:
                        case 11:
                            tvMain.vodCompletion();
                            break;
                        case 10:
                            if (getCurrentDuration() >= getContentDuration()) {
                                tvMain.vodCompletion();
                            }
                            break;
                        case 12:
                            if (SeriesVodController.getExistInstance() == null || SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() == null) {
                                return;
                            }
                            SeriesVodController.getExistInstance().serialNext(false);
                            break;
                        default:
                            break;
                    }

                    videoView.notifyCompletion();
                }
            });
        }

        @Override
        public boolean onError(VideoViewImpl video, int what, int extra, Exception e) {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
            notifyOnError();
            // If the player drag layout is closed, tvMain is released. Otherwise core types 1 and
            // 2 show the spinner and call resetVideo to rebuild the stream. Both branches return
            // false.
            if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.CLOSED) {
                W4Log.e("nadia", "CLOSED + release");
                tvMain.release();
            } else {
                W4Log.e("Tomas", "Video onError, what : " + what + ", extra : " + extra);
                if (HomeConfig.VIDEO_CORE_TYPE == 1 || HomeConfig.VIDEO_CORE_TYPE == 2) {
                    cacheProgress.setVisibility(VISIBLE);
                    resetVideo();
                }
            }
            return false;
        }

        @Override
        public void onAudioFocusChanged(int focusChange) {
        }

        @Override
        public boolean onInfo(VideoViewImpl video, int what, int extra) {
            W4Log.i("Tomas", "Video onInfo, what : " + what + ", extra : " + extra);
            //视频打开卡顿开始结束回调
            switch (what) {
                // 701 and 702 match MediaPlayer's MEDIA_INFO_BUFFERING_START and
                // MEDIA_INFO_BUFFERING_END. Buffering start opens a stall mark, and the spinner
                // appears only if the player reports that it is playing.
                case 701: // 缓冲开始
                    synchronized (locker) {
                        blockStartTime = System.currentTimeMillis();
                    }

                    if(videoView.isPlaying()){
                        cacheProgress.setVisibility(VISIBLE);
                        isCaching = true;
                    }
                    break;
                case 702: // 缓冲结束
                    synchronized (locker) {
                        blockEndTime = System.currentTimeMillis();
                        // A start of -1 means no stall was opened in this window, so nothing is
                        // added. The end mark is set either way, so the next SendBlockTask tick
                        // treats the stall as closed.
                        if (blockStartTime != -1) {
                            sumBlockTime += (blockEndTime - blockStartTime);
                        }
                    }

                    // For core type 1, the player is resumed or kept paused after buffering so
                    // that it matches tvMain's pause state.
                    if(HomeConfig.VIDEO_CORE_TYPE == 1){
                        if(tvMain.getVideoState() == TVMain.VIDEO_STATE_PAUSE){
                            videoView.pause();
                        }else{
                            videoView.start();
                        }
                    }

                    cacheProgress.setVisibility(GONE);
                    isCaching = false;
                    break;
                default:
                    break;
            }


            HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
            // && binds tighter than ||, so the reset timer is handled only when a main activity
            // exists, it is not paused, and the core type is 1.
            if (mainActivity == null || mainActivity != null && mainActivity.getIsPaused() || HomeConfig.VIDEO_CORE_TYPE != 1) {
                return false;
            }

            clearVideoResetTimer();

            // Only a callback from the currently attached native view rearms the timer; a callback
            // from a replaced view is just logged.
            if (videoView.getNative() == video.getNative()) {
                startVideoResetTimer(VIDEO_RESET_TIMER_FOR_ONINFO);
            } else {
                W4Log.i("Tomas", "NO Match for videoView");
            }
            return false;
        }

        @Override
        public void onPlayingBufferCache(VideoViewImpl video, int percent) {

        }

        @Override
        public void onPrepared(VideoViewImpl video) {
            ScoreController.startVideoTimer();
            // If the player drag layout was closed while loading, playback stops immediately and
            // nothing else runs.
            if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.CLOSED) {
                W4Log.e("nadia", "onPrepared but CLOSED");
                videoView.stopPlayback();
                return;
            }
            W4Log.e("nadia", "Video onPrepared!!!!!!");
            cacheProgress.setVisibility(GONE);
            isCaching = false;
            // Records the watch start time for addUserBhv, starts the stall timer and logs the
            // prepare time once for this URL.
            initUserBhvParams();
            startBlockTimer();
            //统计用
            if (playVideoId.containsKey(video.getCurrentPlayUrl())) {
                logPrepareTime(playVideoId.get(video.getCurrentPlayUrl()), video.getCurrentPlayUrl());
            }
            // The pause state is re-applied: from tvMain for core types other than 2, and below
            // from a paused main activity.
            if (HomeConfig.VIDEO_CORE_TYPE != 2 && tvMain.getVideoState() == TVMain.VIDEO_STATE_PAUSE) {
                videoView.pause();
            }

            isPlaying = true;
            handlerProgress.post(new Runnable() {
                @Override
                public void run() {
                    // The posted work hides the loading bar, starts tvMain's progress and sends
                    // one play-begin analytics event for the type. The series event always passes
                    // "-1" as the episode.
                    stopProgress();
                    tvMain.startHandlerProgreass();

                    isPlaying = true;

                    switch (contentProvider.getVideoType()) {

                        case 0:
                            TVOnlineProgramsFragment.isPlayingProgramId = null;
                            if (contentProvider.getVodMediaVodDetailBean() != null) {
                                String vodId = contentProvider.getVodMediaVodDetailBean().getVodId();
                                String vodName = contentProvider.getVodMediaVodDetailBean().getVodName();
                                String categoryId = contentProvider.getVodMediaVodDetailBean().getCategoryId();
                                String duration = String.valueOf(videoView.getDuration());
                                WiseTv4AnalyticsUtils.getInstance().vodPlayBegin(vodId, vodName, duration, categoryId);
                            }
                            break;
                        case 1:
                            TVOnlineProgramsFragment.isPlayingProgramId = null;
                            String vodId = contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId();
                            String vodName = contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodName();
                            String episode = String.valueOf((-1));
                            String categoryId = contentProvider.getVodMediaSeriesDetailBean().getCategoryId();
                            String duration = String.valueOf(videoView.getDuration());
                            WiseTv4AnalyticsUtils.getInstance().vodSeriesBegin(vodId, vodName, episode, duration, categoryId);
                            break;
                        case 2:
                            // Type 2 reads channel data at the provider's play index. Type 3 also
                            // sends the replayed program's text, start time and end time.
                            String channelName = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getChannelName();
                            String eventId = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getId();

                            WiseTv4AnalyticsUtils.getInstance().onlineChannelPlayBegin(channelName, eventId);
                            break;
                        case 3:
                            channelName = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getChannelName();
                            String eventName = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getText();
                            eventId = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getId();
                            String startTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getStarttime();
                            String endTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getEndtime();
                            WiseTv4AnalyticsUtils.getInstance().onlineChannelBackPlayBegin(channelName, eventName, eventId, startTime, endTime);
                            break;
                        case 5:
                            TVOnlineProgramsFragment.isPlayingProgramId = null;
                            if (contentProvider.getPaikeVodBean() != null) {
                                contentProvider.getPaikeVodBean().getPvodId();
                                contentProvider.getPaikeVodBean().getTitle();
                                String.valueOf(videoView.getDuration());
                            }
                            break;
                        default:
                            TVOnlineProgramsFragment.isPlayingProgramId = null;
                            break;
                    }
                }
            });

            HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
            // A prepare that arrives while the main activity is paused pauses the video and marks
            // tvMain as both paused and stopped.
            if (mainActivity != null && mainActivity.getIsPaused()) {
                videoView.pause();
                if (tvMain != null) {
                    tvMain.isVideoActivityPause = true;
                    tvMain.isVideoActivityStop = true;
                }
            }
        }

        @Override
        public void onResume() {
            startBlockTimer();
        }

        @Override
        public void onPause() {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
        }

        @Override
        public void onStop() {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
        }

        @Override
        public void onSeekComplete(VideoViewImpl video) {
        }

        @Override
        public void onBufferUsageUpdated(VideoViewImpl video, int percent) {
            W4Log.i("Tomas", "onBufferUsageUpdated percent:" + percent);

        }

        @Override
        public void releasePlayerOnPause() {
            ScoreController.stopVideoTimer();
        }
    }

    private void startBlockTimer() {
        // Stops any running timer first, so only one SendBlockTask schedule exists. Then the marks
        // are reset to -1 and the sum to 0 under locker. The first run comes 60 s after start and
        // repeats every 60 s.
        stopBlockTimer();
        blockRecordTimer = new Timer();
        synchronized (locker) {
            blockStartTime = -1;
            blockEndTime = -1;
            sumBlockTime = 0;
        }
        blockRecordTimer.schedule(new SendBlockTask(), 60 * 1000, 60 * 1000);
    }

    private void stopBlockTimer() {
        // purge followed by cancel discards the scheduled runs; a run already executing is allowed
        // to finish.
        saveHistoryTime = 4;
        if (blockRecordTimer != null) {
            blockRecordTimer.purge();
            blockRecordTimer.cancel();
            blockRecordTimer = null;
        }
    }

    /**
     * Called on prepare. A start time of 0 means no watch report is pending.
     */
    public void initUserBhvParams() {
        //记录开始时间和时长，供addUserBhv计算观看比例
        startTimeForUserBhv = System.currentTimeMillis();
        durationForUserBhv = getContentDuration();
        if (contentProvider != null && contentProvider.getVideoType() == 1) {
            lastSerialVodId = contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId();
        }
    }


    /**
     * Reports one watch event per playback. It runs only when a start time is pending and the type
     * is 0, 1, 2 or 8. It resets the start time and duration to 0 at the end, so later calls from
     * release, setContent or completion send nothing until the next prepare.
     */
    public void addUserBhv() {
        W4Log.e("nadia", "addUserBhv");
        String bhvAmt = "";
        String bhvVal1 = "";
        int percent;
        if (startTimeForUserBhv != 0 && contentProvider != null
                && (contentProvider.getVideoType() == 0
                || contentProvider.getVideoType() == 1
                || contentProvider.getVideoType() == 2
                || contentProvider.getVideoType() == 8)) {
            long endTimeForUserBhv = System.currentTimeMillis();
            // The formula treats durationForUserBhv as seconds. For example, 600 000 ms watched of
            // 1 200 gives 600000/1200000×100 = 50. Math.rint rounds half to even. A duration of 0
            // gives Infinity, which the int cast turns into Integer.MAX_VALUE and the cap below
            // turns into "100".
            percent = (int) Math.rint(((float) (endTimeForUserBhv - startTimeForUserBhv) / (float) (durationForUserBhv * 1000)) * 100);
            W4Log.e("nadia", "bhvAmt:" + percent);
            if (percent > 100) {
                bhvAmt = "100";
            } else {
                bhvAmt = String.valueOf(percent);
            }
            if (contentProvider.getVideoType() == 0) {
                UserBhvEventUtil.addVod(contentProvider.getVodMediaVodDetailBean().getVodId(), bhvAmt, bhvVal1);
            } else if (contentProvider.getVideoType() == 8) {
                UserBhvEventUtil.addVod(contentProvider.getHeadlineVideoBean().getId(), bhvAmt, bhvVal1);
            } else if (contentProvider.getVideoType() == 1) {
                // The episode stored when its playback started is reported, as the series bean
                // may already hold the next episode.
                if (lastSerialVodId == null) {
                    UserBhvEventUtil.addVod(contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId(), bhvAmt, "");
                } else {
                    UserBhvEventUtil.addVod(lastSerialVodId, bhvAmt, "");
                }
            } else if (contentProvider.getVideoType() == 2) {
                W4Log.i(TAG, "addUserBhv, online");
                OnlineBaseBean bean = contentProvider.getOnlineBaseBean();
                OnlineData data = bean.getData().get(bean.getPlayIndex());
                // Example: a program from 20:00 to 21:00 watched from 20:30 to 21:10 matches the
                // second branch and gives 30/60 = 50. All comparisons are strict, so a boundary
                // exactly equal to a program start or end matches no branch, and nothing is
                // reported for that program.
                for (OnlineChannelProgram temp : data.getProgramslist()) {
                    //直播这里是根据时间跨度计算的百分比，因为会有不是全程观看的情况，而且节目是连续的。
                    long startTime = TimeUtil.getFormatedDateTime(temp.getStarttime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    long endTime = TimeUtil.getFormatedDateTime(temp.getEndtime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    String asset = temp.getId();
                    if (startTimeForUserBhv < startTime && endTimeForUserBhv > endTime) {//全程观看
                        bhvAmt = String.valueOf(100);
                        UserBhvEventUtil.addVod(asset, bhvAmt, bhvVal1);
                    } else if (startTimeForUserBhv > startTime && endTimeForUserBhv > endTime && startTimeForUserBhv < endTime) {//程序进入时播放
                        percent = (int) Math.rint(((float) (endTime - startTimeForUserBhv) / (float) (endTime - startTime)) * 100);
                        if (percent > 100) {
                            bhvAmt = "100";
                        } else {
                            bhvAmt = String.valueOf(percent);
                        }
                        UserBhvEventUtil.addVod(asset, bhvAmt, bhvVal1);
                    } else if (startTimeForUserBhv < startTime && endTimeForUserBhv < endTime && endTimeForUserBhv > startTime) {//程序退出时播放
                        percent = (int) Math.rint(((float) (endTimeForUserBhv - startTime) / (float) (endTime - startTime)) * 100);
                        if (percent > 100) {
                            bhvAmt = "100";
                        } else {
                            bhvAmt = String.valueOf(percent);
                        }
                        UserBhvEventUtil.addVod(asset, bhvAmt, bhvVal1);
                    } else if (startTimeForUserBhv > startTime && endTimeForUserBhv < endTime) {
                        percent = (int) Math.rint(((float) (endTimeForUserBhv - startTimeForUserBhv) / (float) (endTime - startTime)) * 100);
                        if (percent > 100) {
                            bhvAmt = "100";
                        } else {
                            bhvAmt = String.valueOf(percent);
                        }
                        UserBhvEventUtil.addVod(asset, bhvAmt, bhvVal1);
                    }
                }
            }
            startTimeForUserBhv = 0;
            durationForUserBhv = 0;
        }
    }

    public void setGestureViewEnableForShake(boolean isEnable) {
        if (gestureOverLayer != null) {
            gestureOverLayer.setGestureViewEnableForShake(isEnable);
        }
    }

    public void onresume() {
        // Reruns the whole location start-up, including the permission request and client rebuild,
        // on every call.
        Log.d(TAG, "onresume: ");
        initBaiduLbs();
    }

    public void release() {
        // Order matters: the prepare time and watch report are taken from the current URL and
        // provider before stopPlay, and location is stopped last. needShowNetConnectDialog goes
        // back to true.
        hideNetStatusAndReconnectPrompt();
        stopProgress();
        clearVideoResetTimer();
        String currentPlayUrl = videoView.getCurrentPlayUrl();
        logPrepareTime(getVideoIdByUrl(currentPlayUrl), currentPlayUrl);
        addUserBhv();
        stopPlay();
        isPlaying = false;
        isCaching = false;
        needShowNetConnectDialog = true;
        stopBaiduLbs();
    }

    private void stopBaiduLbs() {
        // The listener is unregistered before the client stops, so no late result reaches
        // showLBSlimit. The client object itself is kept.
        if (locationClient != null && mListener != null) {
            locationClient.unRegisterLocationListener(mListener);
            locationClient.stop();
            Log.d(TAG, "onStop: 停止定位服务 ");
        }
    }

    public void clearVideoResetTimer() {
    }

    public void startVideoResetTimer(int delay) {
    }

    @Override
    public void onTapUp() {

        if (isportrait) {
            if (eventStatus != null) {
                eventStatus.userEvent(launcherId, 9);
            }
        } else {
            if (eventStatus != null) {
                eventStatus.userEvent(launcherId, 8);
            }
        }
    }

    public void stopPlay() {
        videoView.stopPlayback();
        // With core type 0, the shared HomeConfig player is stopped as well.
        if(HomeConfig.VIDEO_CORE_TYPE == 0){
            HomeConfig.getInstance().getmVideoView().stopPlayback();
        }
    }

    public void setGestureViewEnable(boolean isEnable) {
        if (gestureOverLayer != null) {
            gestureOverLayer.setGestureEnable(isEnable);
        }
    }

    public VideoView getVideoView() {
        // Returns HomeConfig's player rather than the field.
        return HomeConfig.getInstance().getmVideoView();
    }

    public VideoContentProvider getContentProvider() {
        return contentProvider;
    }

    /**
     * Looks up the saved position by the id that each type uses. A missing record gives 0. Any
     * exception, such as an unparsable value or a missing bean, also yields 0.
     */
    public int getProgressFromDB() {
        int progress = 0;
        try {
            if (contentProvider == null) return 0;
            switch (contentProvider.getVideoType()) {
                case 0:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getVodMediaVodDetailBean().getVodId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getVodMediaVodDetailBean().getVodId()).getCurrentTime());
                    break;
                case 1:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getVodMediaSeriesDetailBean().getSerialId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getVodMediaSeriesDetailBean().getSerialId()).getCurrentTime());
                    break;
                case 8:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getHeadlineVideoBean().getId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getHeadlineVideoBean().getId()).getCurrentTime());
                    break;
                case 5:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getPaikeVodBean().getPvodId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getPaikeVodBean().getPvodId()).getCurrentTime());
                    break;
                case 7:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getStreamInfoBean().getStreamId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getStreamInfoBean().getStreamId()).getCurrentTime());
                    break;
                case 3:
                    progress = Integer.parseInt(RecordTableUtils.getInstance().findRecordById(contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getId()) == null ? String.valueOf(0) : RecordTableUtils.getInstance().findRecordById(contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getId()).getCurrentTime());
                    break;
                case 10:
                    // Types 10 to 12 take the bean's current play time in seconds and convert it
                    // to milliseconds, so "95" becomes 95 000.
                    progress = Integer.parseInt(contentProvider.getEPGShakeBean().getCurrentPlayTime()) * 1000;
                    break;
                case 11:
                case 12:
                    progress = Integer.parseInt(contentProvider.getEPGShakeBean().getCurrentPlayTime()) * 1000;
                    break;
                default:
                    break;
            }
            return progress;

        } catch (Exception ex) {
            return 0;
        }
    }

    public int getCurrentDuration() {
        if (contentProvider == null) {
            return 0;
        }
        // Types 2 and 9 read tvMain.onlineProgress. Other types read the player position, divided
        // by 1000 under core type 2, so 125 400 becomes 125.
        switch (contentProvider.getVideoType()) {
            case 2:
            case 9:
                return tvMain.onlineProgress;
            default:
                if (HomeConfig.VIDEO_CORE_TYPE == 2) {
                    return (int) videoView.getCurrentPosition() / 1000;
                } else {
                    return (int) videoView.getCurrentPosition();
                }
        }
    }

    public void setCurrentDuration(int duration) {
        if (contentProvider == null) {
            return;
        }
        // For types 2 and 9, tvMain.onlineProgress is updated first. A throwaway SeekBar then
        // carries the new progress into fullScreenBottom.updateSeekBar, and smallScreenBottom is
        // refreshed.
        switch (contentProvider.getVideoType()) {
            case 2:
            case 9:
                tvMain.onlineProgress = duration;
                SeekBar seekBar = new SeekBar(getContext());
                seekBar.setProgress(tvMain.onlineProgress);
                seekBar.setMax(tvMain.onlineMax);
                break;
            default:
                break;
        }
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setProgress(duration);
        fullScreenBottom.updateSeekBar(seekBar);
        smallScreenBottom.updateSeekBar();
    }

    public int getContentDuration() {
        if (contentProvider == null) {
            return 0;
        }
        // Types 2 and 9 return tvMain.onlineMax. Type 10 takes its span from the EPG shake bean
        // and returns it in seconds under core type 2; otherwise it falls through to the type 3
        // computation.
        switch (contentProvider.getVideoType()) {
            case 2:
            case 9:
                return tvMain.onlineMax;
            case 10:
                int dura = TimeUtil.getProgressMaxValue(contentProvider.getEPGShakeBean().getStartTime(), contentProvider.getEPGShakeBean().getEndTime());
                if (HomeConfig.VIDEO_CORE_TYPE == 2) {
                    return dura / 1000;
                }
                // 否则继续按回看节目计算
            case 3:
                // Without a replayed program, the fallback duration is 1000.
                if (contentProvider.getOnlineBaseBean() == null || contentProvider.getOnlineBaseBean().getReBackNowPlayProgram() == null) {
                    return 1000;
                }
                dura = TimeUtil.getProgressMaxValue(contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getStarttime(), contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getEndtime());
                if (HomeConfig.VIDEO_CORE_TYPE == 2) {
                    return dura / 1000;
                }
                // Under other core types the computed span is dropped, and the player duration
                // below is used instead.
                break;
            default:
                break;
        }

        if (HomeConfig.VIDEO_CORE_TYPE == 2) {
            return (int) videoView.getDuration() / 1000;
        } else {
            return (int) videoView.getDuration();
        }
    }

    /**
     * Builds a time-shift window as today's yyyyMMdd date plus a time. The start is toBackStr and
     * the end is formerTime plus 7 200 000 ms (2 h). For example, "14:05:30" and "14:10:00" give
     * start day+"140530" and end day+"161000". An end past midnight moves to the next day,
     * e.g. "23:00:00" gives the next day's date+"010000".
     */
    public void setSeekOnlineUrl(String channelId, String toBackStr, String formerTime, boolean isSeek) {

        Date day = TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(), "yyyy-MM-dd");
        String dayStr = TimeUtil.getFormatedDateTime(day, "yyyyMMdd");
        Date pStart = TimeUtil.getFormatedDateTime(toBackStr, "HH:mm:ss");
        String pStartStr = TimeUtil.getFormatedDateTime(pStart, "HHmmss");
        // formerTime is appended directly after the yyyyMMdd day, so it must be in HH:mm:ss form
        // to match the pattern yyyyMMddHH:mm:ss.
        Date dayTime = TimeUtil.getFormatedDateTime(dayStr + formerTime, "yyyyMMddHH:mm:ss");
        long dateL = dayTime.getTime();
        String pEndStr = TimeUtil.getFormatedDateTime(new Date(dateL + 7200000L), "yyyyMMddHHmmss");
        String startTime = dayStr + pStartStr;
        String endStr = pEndStr;
        String channelIdStr = channelId;
        videoUrlInit.initSeekToUrlOnline(channelIdStr, startTime, endStr, isSeek);
    }


}
