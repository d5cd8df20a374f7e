/*
 * Plays radio through a shared VideoView in three modes: live, playback of a past programme, and
 * time-shift. A play request resolves the channel, fetching the channel or programme list when it
 * is not held, sets the programme to play, notifies both listener adapters, and then asks FDLUtil
 * for a stream URL whose success callback starts the player in setPlayerData. Once prepared, the
 * player starts a per-minute programme refresh and a per-second progress tick, and errors rebuild
 * the request at the saved position through resetRadio. The flags isRadioClosed, isPause and
 * isResetting gate these callbacks, and release stops everything and drops the channel data.
 */
package com.bellanor.iptv.home.homeonline.radio.player.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramDayBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.home.homeonline.radio.notification.RadioNotificationUtil;
import com.bellanor.iptv.home.homeonline.radio.task.RadioPlayNetTaskUtils;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.record.utils.AddRecordUtil;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.utils.BatteryUtils;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.VolumeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.elasticSearchUtils.BlockEventCalculateUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.PlayErrorEventUploadUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.PlayWaitEventCalculateUtil;
import com.bellanor.iptv.utils.fdl.FDLRequest;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.fdl.listener.FDLGetCdnLineListListener;
import com.bellanor.iptv.utils.http.UriAPI;
import com.bellanor.iptv.video.abstracts.VideoUrlInit;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;
import com.bellanor.iptv.video.widget.VideoView;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioPlayerController {

    private static final String TAG = "RadioPlayerController";

    /**
     * A 3000 ms step with two uses: it is the unit of the error back-off computed in
     * getErrorTotalStepTime, and resetRadio adds it once more as a fixed offset to the resume
     * position.
     */
    private static final int TS_TIME = 3000;

    /**
     * Message codes that the timer tasks post to mediaEventHandler, so the per-second progress
     * callback and the per-minute programme refresh run on the handler's thread and not on the
     * Timer threads.
     */
    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MSG_REFRESH_ONLINE_PROGRAM = 2;
    /**
     * Delays handed to initInfoTimer: resumePlay passes 30000 in live mode and 45000 in the other
     * modes, and resetRadio passes 15000 after it starts a reset.
     */
    private static int TIMER_FOR_ONINFO_BACK = 45000;
    private static int TIMER_FOR_ONINFO_ONLINE = 30000;
    private static int TIMER_FOR_RESET_RADIO = 15000;

    //相关变量初始化
    private RadioTypeEnum currentRadioType;
    /**
     * Both flags start true, so player callbacks that arrive before any play request are ignored:
     * onPrepared stops playback and resetRadio returns at once. isRadioClosed is cleared only in
     * setVodRadioData and setLivingRadioData, and closeRadio sets it again.
     */
    private boolean isRadioClosed = true, isPause = true;

    private RadioChannelDataBean radioChannelDataBean;
    /**
     * CDN line in use. Before each URL request it is replaced by the line stored for the channel
     * and stream type, falling back to CDN_AUTO, and after a successful response it takes the CDN
     * that the response reports.
     */
    private String mCurrentCdn = FDLUtil.CDN_AUTO;
    /**
     * Set from outside through setCurrentPlayTime. In time-shift mode refreshOnlineProgramInfo
     * matches this value against each programme's HH:mm:ss range, and resetRadio and
     * playSelectLine request the stream from it.
     */
    private String currentPlayTime;

    private VideoView mediaPlayer;
    //缓存播放地址
    private String url;
    /**
     * Position in the playing programme as a percentage from 0 to 100. resetRadio, playSelectLine
     * and saveVodRecord turn it into an absolute time as start + (end - start) * progress / 100.
     */
    private int currentProgress = 0;

    private Timer radioHistoryTimer;
    private TimerTask historyTask;

    private RadioPlayerControllerListenerAdapter mRadioPlayerControllerListenerAdapter;

    //刷新进度用
    private Timer progressTimer;
    private TimerTask progressTask;

    //刷新节目用
    private Timer programTimer;
    private TimerTask timerTask;

    private RadioPlayerControllerListenerAdapter mRadioProgramControllerListenerAdapter;
    //刷新进度Handler
    private Handler mediaEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH_PROGRESS:
                    mRadioPlayerControllerListenerAdapter
                            .onProgressChanged(currentRadioType);
                    break;
                case MSG_REFRESH_ONLINE_PROGRAM:
                    refreshOnlineProgramInfo();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Details of the most recent successful URL response. The lag statistics in lagCalcTotalTime
     * and the play-wait report read them, and requestCdnLines uses mCurrentFDLVideoType, which
     * stays null until the first URL request succeeds.
     */
    private Long mCurrentStartTime;

    private String mCurrentPlayType;
    private String mCurrentChannelId;
    private String mCurrentUrl;
    private String mCurrentCdnDomain;
    private String mCurrentFDLVideoType;

    /**
     * Receives the VideoView's player events. It ties playback state to the timers, the score
     * timer and the lag and play-wait statistics, and it routes errors into resetRadio.
     */
    private VideoPlayerBaseListener mVideoPlayerBaseListener = new VideoPlayerBaseListener() {


        @Override
        public void onPrepared(VideoViewImpl mp) {
            // If the radio was closed while the stream was still preparing, playback is stopped
            // here and no timers are started.
            if (isRadioClosed && null != mediaPlayer) {
                mediaPlayer.stopPlayback();
                return;
            }
            ScoreController.startVideoTimer();
            // Reports play-wait time for the prepared URL without channel, type or CDN. The FDL
            // success callbacks make the same report with those fields filled in.
            playWaitCalcTotalTime(mp.getCurrentPlayUrl(), null, null, null);
            createStatisticsIdBean();
            createStatisticsPrepare();
            startBlockTimer();
            // A successful prepare resets the error count, so the next failure starts the
            // resetRadio back-off from zero again.
            clearErrorCount();
            isPause = false;
            // The programme timer fires at once and then every minute. The progress timer first
            // fires after one second and then every second. Both cancel any earlier instance
            // before they are scheduled.
            initProgramTimer();
            initProgressTimer();
        }

        @Override
        public void onPause() {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
            createStatisticsPause();
        }

        @Override
        public void onResume() {
            startBlockTimer();
            createStatisticsResume();
        }

        @Override
        public void onStop() {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
        }

        @Override
        public boolean onInfo(VideoViewImpl mp, int what, int extra) {
            W4Log.i(TAG, "Radio onInfo, what : " + what + ", extra : " + extra);
            // 701 and 702 are the Android MediaPlayer buffering-start and buffering-end info
            // codes. Start marks the beginning of a lag interval and shows the buffer view. End
            // closes the interval, reports it with the current play type, channel, CDN, URL and
            // domain, and hides the view.
            switch (what) {
                case 701://buffering start
                    lagSetStartTime();
                    showBufferCacheView();
                    break;
                case 702://buffering end
                    lagCalcTotalTime();
                    dismissBufferCacheView();
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onSeekComplete(VideoViewImpl mp) {
        }

        @Override
        public void onCompletion(VideoViewImpl mp) {
            ScoreController.stopVideoTimer();
            stopBlockTimer();
        }

        @Override
        public void onAudioFocusChanged(int focusChange) {
            switch (focusChange) {
                // Transient and permanent focus loss are handled the same way. If the radio view
                // is not already paused, it goes through the notification pause handler as if the
                // user had pressed pause, and the floating radio icon switches to its play icon.
                // Regaining focus does not resume playback.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //audio focus lost to other apps - pause
                    if (!HomeConfig.getInstance().getRadioMainView().isPause()) {
                        HomeConfig.getInstance().getRadioMainView().handleClickNotificationPauseButton();
                        if (WiseTVClientApp.getInstance().getMainActivity().getmDynamicRadioIconView() != null) {
                            WiseTVClientApp.getInstance().getMainActivity().getmDynamicRadioIconView().showPlayIcon();
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    //audio focus lost to other apps - pause
                    if (!HomeConfig.getInstance().getRadioMainView().isPause()) {
                        HomeConfig.getInstance().getRadioMainView().handleClickNotificationPauseButton();
                        if (WiseTVClientApp.getInstance().getMainActivity().getmDynamicRadioIconView() != null) {
                            WiseTVClientApp.getInstance().getMainActivity().getmDynamicRadioIconView().showPlayIcon();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
            }
        }

        @Override
        public boolean onError(VideoViewImpl mp, int what, int extra, Exception ex) {
            ScoreController.stopVideoTimer();
            if (ex != null) {
                playErrorLog(mp.getCurrentPlayUrl(), ex.getCause() + " " + ex.getMessage());
            }
            playWaitCalcTotalTime(mp.getCurrentPlayUrl(), null, null, null);
            stopBlockTimer();
            increaseErrorCount();
            W4Log.e(TAG, "onError......");
            resetRadio(true);
            return false;
        }

        @Override
        public void onBufferUsageUpdated(VideoViewImpl mp, int percent) {

        }

        @Override
        public void onPlayingBufferCache(VideoViewImpl mp, int cache) {

        }

        @Override
        public void releasePlayerOnPause() {
            // Stops the score and lag timers, in the same way as onPause.
            ScoreController.stopVideoTimer();
            stopBlockTimer();
            createStatisticsRelease();
        }
    };


    public VideoView getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isRadioClosed() {
        return isRadioClosed;
    }

    /**
     * Does nothing until a player exists. Setting isRadioClosed makes pending FDL success
     * callbacks and a later onPrepared drop their work.
     */
    private void closeRadio() {
        if (null != mediaPlayer) {
            mediaPlayer.stopPlayback();
            isRadioClosed = true;
            isPause = false;
        }
    }

    //暂停播放
    public void pausePlay() {
        // Pauses the player only if it is playing, but it always sets isPause, which makes
        // resetRadio ignore errors while the user has paused.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            releaseInfoTimer();
            isPause = true;
        }
    }

    //开始播放
    public void resumePlay() {
        // Clears isPause so that errors can trigger resetRadio again, and passes initInfoTimer the
        // delay for the current mode.
        if (null != mediaPlayer) {
            mediaPlayer.resume();
            isPause = false;
            initInfoTimer(currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE ? TIMER_FOR_ONINFO_ONLINE : TIMER_FOR_ONINFO_BACK);
        }
    }

    /**
     * Cancels any previous history timer. The new one saves a record at once and then every five
     * minutes. It runs on the Timer's own thread and not through mediaEventHandler.
     */
    private void initRadioHistoryTimer() {
        releaseRadioHistoryTimer();
        radioHistoryTimer = new Timer();
        historyTask = new TimerTask() {
            @Override
            public void run() {
                saveVodRecord();
            }
        };
        radioHistoryTimer.schedule(historyTask, 0, 5 * 60 * 1000);
    }

    /**
     * Safe to call when nothing is scheduled, because each part is checked for null. The fields
     * are cleared so a later init starts from scratch.
     */
    private void releaseRadioHistoryTimer() {
        if (null != radioHistoryTimer) {
            radioHistoryTimer.purge();
            radioHistoryTimer.cancel();
            radioHistoryTimer = null;
        }
        if (null != historyTask) {
            historyTask.cancel();
            historyTask = null;
        }
    }

    /**
     * The task only posts MSG_REFRESH_ONLINE_PROGRAM, so refreshOnlineProgramInfo and the adapter
     * calls it makes run on the handler's thread.
     */
    private void initProgramTimer() {
        releaseProgramTimer();
        programTimer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = MSG_REFRESH_ONLINE_PROGRAM;
                mediaEventHandler.sendMessage(msg);
            }
        };
        programTimer.schedule(timerTask, 0, 60 * 1000);//每分钟刷新
    }

    private void releaseProgramTimer() {
        if (programTimer != null) {
            programTimer.cancel();
            programTimer.purge();
            programTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Cancels any earlier progress timer, then posts MSG_REFRESH_PROGRESS every second, starting
     * after one second.
     */
    private void initProgressTimer() {
        releaseProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = MSG_REFRESH_PROGRESS;
                mediaEventHandler.sendMessage(msg);
            }
        };
        progressTimer.schedule(progressTask, 1000, 1000);//每秒刷新一次
    }

    private void releaseProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    //reset
    private int singleCounter;

    /**
     * Nothing happens while a URL request is in flight, while paused, or after close. In playback
     * and time-shift, the field isOnlineBackDuringException is only ever set to true here and is
     * never cleared in this class, so after one error-driven reset the deferral below is skipped
     * from then on.
     */
    private void resetRadio(boolean isOnlineBackDuringException) {
        //播放过程中点暂停不应该resetRadio
        if (isResetting || isPause || isRadioClosed) {
            return;
        }

        if (currentRadioType == RadioTypeEnum.RADIO_TYPE_PLAYBACK || currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
            if (!this.isOnlineBackDuringException)
                this.isOnlineBackDuringException = isOnlineBackDuringException;
            // Deferral: when no error has been flagged, fewer than 15 zero-speed ticks have been
            // counted, and the player is still playing but buffering, the info timer is restarted
            // and no new URL is requested.
            if (singleCounter < 15 && !this.isOnlineBackDuringException && mediaPlayer.isPlaying() && mediaPlayer.isBuffering()) {
                releaseInfoTimer();
                initInfoTimer(TIMER_FOR_RESET_RADIO);
                return;
            }
        }
        singleCounter = 0;
        releaseInfoTimer();
        initInfoTimer(TIMER_FOR_RESET_RADIO);
        W4Log.e(TAG, "resetRadio!!!");
        mediaEventHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Live mode simply requests a fresh live URL. The other modes need a playing programme and
        // rebuild the resume time from currentProgress.
        if (radioChannelDataBean != null && radioChannelDataBean.getCurrentPlayChannelData() != null) {
            if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE) {
                RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                requestFDLForPlayOnline(RadioTypeEnum.RADIO_TYPE_ONLINE, currentPlayChannelBean.getId());
            } else {
                RadioChannelProgramBean currentPlayingProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
                RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                if (currentPlayingProgramBean == null)
                    return;
                String currentPlayingProgramBeanStartTime = currentPlayingProgramBean.getStarttime();
                String currentPlayingProgramBeanEndTime = currentPlayingProgramBean.getEndtime();
                // Worked example with errorCounter 3: getErrorTotalStepTime gives 6000 and adding
                // TS_TIME makes 9000. For a programme from 10:00:00 to 11:00:00 at progress 50,
                // programPrecessTimeInMill is start + 3,600,000 * 50 / 100 = start + 1,800,000 ms.
                // That is 10:30:00, which TimeUtil.getTimeAfterPeriod then shifts by 9000.
                int delay = getErrorTotalStepTime(errorCounter);
                delay += TS_TIME;
                long startTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(currentPlayingProgramBean.getStarttime());
                long endTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(currentPlayingProgramBean.getEndtime());
                long programPrecessTimeInMill = startTimeInMill + (endTimeInMill - startTimeInMill) * currentProgress / 100;
                String playStartTime = TimeUtil.getFormatedDateTime(new Date(programPrecessTimeInMill), "HH:mm:ss");
                playStartTime = TimeUtil.getTimeAfterPeriod(playStartTime, delay);
                // Keeps the programme start's date text up to and including the first space and
                // appends the shifted time of day. If the start has no space, indexOf gives -1,
                // nothing is kept, and the result is only the time.
                currentPlayingProgramBeanStartTime = currentPlayingProgramBeanStartTime.substring(0,
                        currentPlayingProgramBeanStartTime.indexOf(" ") + 1) + playStartTime;
                // Playback re-requests from the shifted time to the programme's end. Time-shift
                // does not use playStartTime: it requests from currentPlayTime, with an empty end
                // string passed through UriAPI.getRadioLiveStringTime.
                if (currentRadioType == RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
                    //直播回访
                    requestFDL(RadioTypeEnum.RADIO_TYPE_PLAYBACK, currentPlayChannelBean.getId(), UriAPI.getRadioBackTime(currentPlayingProgramBeanStartTime), UriAPI.getRadioBackTime(currentPlayingProgramBeanEndTime), currentPlayingProgramBean);
                } else if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                    //只播放今天时移
                    requestFDLForPlayOnlineSeek(RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK, radioChannelDataBean.getCurrentPlayChannelData().getId(), UriAPI.getRadioLiveStringTime(currentPlayTime), UriAPI.getRadioLiveStringTime(""));
                }
            }
        }
    }

    /**
     * True from the start of any URL request until its success or error callback. resetRadio
     * returns while it is set, so overlapping resets do not stack requests.
     */
    private boolean isResetting = false;

    //错误累加时间
    private int errorCounter = 0;

    /**
     * Back-off is ((ec - 1)^2 / 2) * 3000 with integer division before the multiplication. ec 0, 1
     * or 2 gives 0; 3 gives 4 / 2 * 3000 = 6000; 4 gives 9 / 2 = 4, so 12000; 5 gives 8 * 3000 =
     * 24000.
     */
    private int getErrorTotalStepTime(int ec) {
        int ecTemp = ec - 1;
        ecTemp = ecTemp < 0 ? 0 : ecTemp;
        int total = ecTemp * ecTemp / 2 * TS_TIME;
        W4Log.e("Leon", "ERROR total time : " + total);
        return total;
    }

    private void clearErrorCount() {
        errorCounter = 0;
    }

    private void increaseErrorCount() {
        errorCounter++;
    }


    //live program refresh
    private void refreshOnlineProgramInfo() {
        if (radioChannelDataBean == null)
            return;
        RadioChannelBean currentPlayChannelData = radioChannelDataBean.getCurrentPlayChannelData();
        if (currentPlayChannelData == null)
            return;
        List<RadioChannelProgramBean> radioChannelProgramBeanList = currentPlayChannelData.getCurrentPlayProgramList();
        RadioChannelProgramBean liveProgram = getCurrentLivingProgram(radioChannelProgramBeanList);
        if (liveProgram == null)
            return;
        // Playback never follows the live schedule. For live and seek, work happens only when the
        // on-air programme differs from the playing one. A missing playing programme counts as
        // different.
        if (currentRadioType != RadioTypeEnum.RADIO_TYPE_PLAYBACK && (currentPlayChannelData.getPlayingProgram() == null || !liveProgram.getId().equals(currentPlayChannelData.getPlayingProgram().getId()))) {
            // Time-shift keeps the on-air programme as the live programme and picks the first
            // programme whose time-of-day range contains currentPlayTime as the playing one. Dates
            // are ignored, because both sides are reduced to HH:mm:ss.
            if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                for (int i = 0; i < radioChannelProgramBeanList.size(); i++) {
                    String currentPeriodStartTime = radioChannelProgramBeanList.get(i).getStarttime();
                    String currentPeriodEndTime = radioChannelProgramBeanList.get(i).getEndtime();
                    currentPeriodStartTime = TimeUtil.getProgramTimeStrHHMMSS(currentPeriodStartTime);
                    currentPeriodEndTime = TimeUtil.getProgramTimeStrHHMMSS(currentPeriodEndTime);
                    if (TimeUtil.isCurrentDateTimeBetweenHHMMSS(currentPlayTime, currentPeriodStartTime, currentPeriodEndTime)) {
                        currentPlayChannelData.setLiveProgram(liveProgram);
                        currentPlayChannelData.setPlayingProgram(radioChannelProgramBeanList.get(i));
                        radioChannelDataBean.setCurrentPlayChannelData(currentPlayChannelData);
                        mRadioProgramControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
                        mRadioPlayerControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
                        break;
                    }
                }
            } else if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE) {
                // The record is saved before the switch, so it still describes the outgoing live
                // programme. Only then do the live and playing programme both move to the new
                // on-air one.
                saveVodRecord();
                currentPlayChannelData.setLiveProgram(liveProgram);
                currentPlayChannelData.setPlayingProgram(liveProgram);
                radioChannelDataBean.setCurrentPlayChannelData(currentPlayChannelData);
                mRadioProgramControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
                mRadioPlayerControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
            }
        }
        /*
        speed algorithm
         */
        if (mediaPlayer.isPlaying()) {
            currNetSpeed = getNetSpeed();
            if (currNetSpeed < 3000) {
                totalCounter += currNetSpeed - 17;
                if (currNetSpeed == 0) {
                    singleCounter++;
                } else {
                    singleCounter = 0;
                }
                W4Log.d("Leon", "Player Current Net Speed is : " + currNetSpeed + " kbs, totalCounter : " + totalCounter + ", singleCounter : " + singleCounter);
                if (currentRadioType != RadioTypeEnum.RADIO_TYPE_ONLINE) {
                    if (singleCounter > 25) {
                        W4Log.d("Leon", "reset for single" + singleCounter);
                    }
                }
                if (totalCounter < 0) {
                    onPlayerCaching(true);
                } else {
                    onPlayerCaching(false);
                }
            }

        }
    }

    private void onPlayerCaching(boolean behavior) {
        if (behavior) {
            showCacheView();
        } else {
            dismissCacheView();
        }
    }

    private void dismissCacheView() {
        mRadioPlayerControllerListenerAdapter.dismissCacheView();
    }

    private void showCacheView() {
        mRadioPlayerControllerListenerAdapter.showCacheView();
    }

    private void dismissBufferCacheView() {
        mRadioPlayerControllerListenerAdapter.dismissBufferCacheView();
    }

    private void showBufferCacheView() {
        mRadioPlayerControllerListenerAdapter.showBufferCacheView();
    }

    //check network speed
    private int currNetSpeed = 0;
    private int totalCounter = 0;
    private boolean isOnlineBackDuringException = false;
    private long preRxBytes = 0;

    /**
     * diff / 1024 is long integer division, so the + 0.5 and floor do not round up: 2047 bytes
     * give 1. Each call moves preRxBytes forward, so the result covers only the time since the
     * last call.
     */
    private int getNetSpeed() {
        long currRxBytes = getNetworkRxBytes();
        long diff = currRxBytes - preRxBytes;
        preRxBytes = currRxBytes;
        return (int) Math.floor(diff / 1024 + 0.5);
    }

    /**
     * A negative uid yields 0. When per-uid counters are unsupported, the device-wide received
     * byte count is used instead, so other apps' traffic is then included.
     */
    private long getNetworkRxBytes() {
        int uid = getUid();
        if (uid < 0)
            return 0;

        long uidBytes = TrafficStats.getUidRxBytes(uid);
        if (uidBytes == TrafficStats.UNSUPPORTED) {
            uidBytes = TrafficStats.getTotalRxBytes();
        }
        return uidBytes;
    }

    private int getUid() {
        return WiseTVClientApp.getInstance().getApplicationInfo().uid;
    }


    /**
     * Only acts in playback mode with an open radio. The playing programme is located in the
     * current day's list with indexOf, which uses equals. If it is not the last, the next
     * programme plays from its start with overTime true. Otherwise the last programme's start time
     * is handed to onLastProgramCompletionRefresh.
     */
    public void playNextProgram() {
        saveVodRecord();
        W4Log.i(TAG, "playNextProgram");
        if (currentRadioType == RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
            if (radioChannelDataBean == null)
                return;
            RadioChannelBean currentPlayChannelData = radioChannelDataBean.getCurrentPlayChannelData();
            if (currentPlayChannelData == null)
                return;
            if (isRadioClosed) {
                return;
            }
            int currentListIndex = currentPlayChannelData.getCurrentPlayProgramList().indexOf(currentPlayChannelData.getPlayingProgram());
            if (currentListIndex == -1)
                return;
            //播放下一个节目
            if (currentListIndex < currentPlayChannelData.getCurrentPlayProgramList().size() - 1) {
                W4Log.i(TAG, "onPlayerComplete setVodRadioData");
                setVodRadioData(currentPlayChannelData, currentPlayChannelData.getCurrentPlayProgramList().get(currentListIndex + 1), false, true, true);
                mRadioPlayerControllerListenerAdapter.onPlayBackOnline(radioChannelDataBean, true, 0);
                mRadioProgramControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
            } else {
                W4Log.i(TAG, "onPlayerComplete onLastProgramCompletionRefresh");
                mRadioProgramControllerListenerAdapter.onLastProgramCompletionRefresh(true, currentPlayChannelData.getCurrentPlayProgramList().get(currentListIndex).getStarttime());
            }
        } else {
            W4Log.i(TAG, "currentRadioType：" + currentRadioType);
        }
    }

    /**
     * Requires radioChannelDataBean to be set, because the channel is stored into it before the
     * adapter is notified.
     */
    public void refreshProgramInfo(RadioChannelBean channel) {
        radioChannelDataBean.setCurrentPlayChannelData(channel);
        mRadioPlayerControllerListenerAdapter.onRefreshProgramInfo(radioChannelDataBean);
    }

    public void onLastOnlineCompletionRefresh(RadioTypeEnum backType, String startTime) {
        mRadioProgramControllerListenerAdapter.onLastOnlineCompletionRefresh(backType, startTime);
    }

    public void setCurrentRadioType(RadioTypeEnum currentRadioType) {
        this.currentRadioType = currentRadioType;
    }

    /**
     * Takes a percentage from 0 to 100. saveVodRecord stores it, and resetRadio and playSelectLine
     * resume from it.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setCurrentPlayTime(String currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    /**
     * The caller's fromDetail value goes to the overTime parameter. fromDetail itself is passed as
     * false, so no saved history position is looked up and the programme starts at its beginning.
     */
    public void playOnlineBackFormPrograms(boolean fromDetail, RadioChannelBean channel, RadioChannelProgramBean program) {
        setVodRadioData(channel, program, false, fromDetail, true);
    }

    public RadioTypeEnum getCurrentRadioType() {
        return currentRadioType;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setRadioPlayerControllerListenerAdapter(RadioPlayerControllerListenerAdapter radioPlayerControllerListenerAdapter) {
        this.mRadioPlayerControllerListenerAdapter = radioPlayerControllerListenerAdapter;
    }

    public void setRadioProgramControllerListenerAdapter(RadioPlayerControllerListenerAdapter radioProgramControllerListenerAdapter) {
        this.mRadioProgramControllerListenerAdapter = radioProgramControllerListenerAdapter;
    }

    /**
     * 音频统计开始
     */
    private void createStatisticsRelease() {
        if (isLiveType()) {
        }
    }

    private void createStatisticsResume() {
        if (isLiveType()) {
        }
    }

    private void createStatisticsPause() {
        if (isLiveType()) {
        }
    }

    private void createStatisticsPrepare() {
        if (isLiveType()) {
        }
    }

    private void createStatisticsIdBean() {
        if (isLiveType()) {
        }
    }

    /**
     * 音频统计结束
     */
    private void clearStatisticsMap() {
    }

    /**
     * 卡顿统计开始
     */

    private void startBlockTimer() {
        // Stops any running lag timer first, so only one lag measurement runs for the current URL.
        stopBlockTimer();
        lagStartTimer();
    }

    private void stopBlockTimer() {
        lagStopTimer();
    }

    private void lagStartTimer() {
        BlockEventCalculateUtil.startLagTimer(mediaPlayer.getCurrentPlayUrl());
    }

    private void lagStopTimer() {
        BlockEventCalculateUtil.stopLagTimer();
    }

    private void lagSetStartTime() {
        W4Log.d(TAG, "lagSetStartTime: ");
        //lag相关统计，设置开始时间
        BlockEventCalculateUtil.setStartTime();
    }

    private void lagCalcTotalTime() {
        //lag相关统计，卡顿恢复
        BlockEventCalculateUtil.setEndTime();
        BlockEventCalculateUtil.calcTotalTime(mCurrentPlayType, mCurrentChannelId, mCurrentCdn, mCurrentUrl, mCurrentCdnDomain);
    }

    /**
     * 卡顿统计结束
     */

    private boolean isLiveType() {
        return RadioTypeEnum.RADIO_TYPE_ONLINE == currentRadioType
                || RadioTypeEnum.RADIO_TYPE_PLAYBACK == currentRadioType
                || RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK == currentRadioType;
    }

    /**
     * Seeds the channel data. Without it, every play request goes through the channel-list request
     * path in playRadioNeedRequestProgramList.
     */
    public void initRadioData(RadioChannelDataBean radioChannelDataBean) {
        this.radioChannelDataBean = radioChannelDataBean;
    }

    public void playChannel(int index) {
        // index must be a valid position in getData(). The chained null checks stop the call when
        // data, channel or channel id is missing.
        if (radioChannelDataBean != null && radioChannelDataBean.getData() != null && radioChannelDataBean.getData().get(index) != null && radioChannelDataBean.getData().get(index).getId() != null)
            playRadioNeedRequestProgramList(radioChannelDataBean.getData().get(index).getId(), null, null);
    }

    public void playOnline(String channelId) {
        playRadioNeedRequestProgramList(channelId, null, null);
    }

    /**
     * Uses the CDN stored for this channel's back type and requests a time-shift URL between the
     * two times, each formatted by UriAPI.getRadioLiveStringTime.
     */
    public void playOnlineSeek(String channelId, String startTime, String endTime) {
        mCurrentCdn = getChannelCdn(channelId, FDLUtil.RADIO_LIVE_BACK_TYPE);
        requestFDLForPlayOnlineSeek(RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK, channelId, UriAPI.getRadioLiveStringTime(startTime), UriAPI.getRadioLiveStringTime(endTime));
    }

    public void playOnlineBack(String channelId, String startTime, String endTime, RadioChannelProgramBean currentPlayingProgramBean) {
        mCurrentCdn = getChannelCdn(channelId, FDLUtil.RADIO_LIVE_BACK_TYPE);
        requestFDL(RadioTypeEnum.RADIO_TYPE_PLAYBACK, channelId, UriAPI.getRadioBackTime(startTime), UriAPI.getRadioBackTime(endTime), currentPlayingProgramBean);
    }

    /**
     * With a programId this plays that programme as playback once it is found in the held week
     * list or loaded with the programme info. Without one it plays live.
     */
    public void playProgramByHistory(String channelId, String programId, String fromWhereRefresh, String caniWatch) {
        playRadioNeedRequestProgramList(channelId, programId, fromWhereRefresh);
    }

    public void playShareProgram(String channelId, String programId, String fromWhereRefresh, String caniWatch) {
        playRadioNeedRequestProgramList(channelId, programId, fromWhereRefresh);
    }

    /**
     * Volume is set as a percentage of the device maximum, rounded up: 50 percent of a maximum of
     * 15 is 7.5, which becomes 8. The programme id is passed as fromWhereRefresh, and the
     * programme id argument is null, so the channel plays live.
     */
    public void playClockProgram(String currentChannelId, String currentProgramId, int maxVolumesPer) {
        int retVolume = (int) Math.ceil((float) maxVolumesPer * VolumeUtil.getMaxVolume(WiseTVClientApp.getInstance()) / 100);
        VolumeUtil.setVolume(WiseTVClientApp.getInstance(), retVolume);
        playRadioNeedRequestProgramList(currentChannelId, null, currentProgramId);
    }

    /**
     * The player instance comes from HomeConfig and is bound to this controller's listener. Type 1
     * matches the checkTransformer(1) and startPlaying(1, ...) calls elsewhere.
     */
    private void initVideoView() {
        mediaPlayer = HomeConfig.getInstance().getRadioVideoView();
        //1: radio player type
        mediaPlayer.init(1, mVideoPlayerBaseListener);
    }

    /**
     * Three paths. If the requested channel is already current, it plays live or searches the week
     * list for the programme. If the channel is in the held list, its programme info is requested
     * first. With no data at all, the channel list is requested and its result replaces
     * radioChannelDataBean.
     */
    private void playRadioNeedRequestProgramList(final String currentPlayChannelId, final String currentPlayProgramId, final String fromWhereRefresh) {
        if (null == mediaPlayer) {
            initVideoView();
        } else {
            mediaPlayer.checkTransformer(1);
        }
        saveVodRecord();
        // The current channel's id must be non-null, because equals is called on it.
        if (radioChannelDataBean != null && radioChannelDataBean.getCurrentPlayChannelData() != null && radioChannelDataBean.getCurrentPlayChannelData().getId().equals(currentPlayChannelId)) {
            if (currentPlayProgramId == null) {
                //点击直播
                currentRadioType = RadioTypeEnum.RADIO_TYPE_ONLINE;
                if (radioChannelDataBean.getCurrentPlayChannelData() == null)
                    return;
                RadioChannelBean radioChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                RadioNotificationUtil.getInstance().showRadioNotification(radioChannelBean.getChannelName(), radioChannelBean.getPics());
                setLivingRadioData(radioChannelBean, false, true);
            } else {
                //点击回放
                if (radioChannelDataBean.getCurrentPlayChannelData() == null || radioChannelDataBean.getCurrentPlayChannelData().getRadioChannelProgramWeekBean() == null)
                    return;
                List<RadioChannelProgramDayBean> radioChannelProgramDayBeanList = radioChannelDataBean.getCurrentPlayChannelData().getRadioChannelProgramWeekBean().getProgramslist().getData();
                // Every day of the week list is searched. A match becomes the playing programme,
                // and its day's list becomes the current list that playNextProgram later walks.
                for (int i = 0; i < radioChannelProgramDayBeanList.size(); i++) {
                    RadioChannelProgramDayBean radioChannelProgramDayBean = radioChannelProgramDayBeanList.get(i);
                    for (int j = 0; j < radioChannelProgramDayBean.getPrograms().size(); j++) {
                        RadioChannelProgramBean radioChannelProgramBean = radioChannelProgramDayBean.getPrograms().get(j);
                        if (radioChannelProgramBean.getId().equals(currentPlayProgramId)) {
                            RadioChannelBean radioChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                            radioChannelBean.setPlayingProgram(radioChannelProgramBean);
                            radioChannelBean.setCurrentPlayProgramList(radioChannelProgramDayBean.getPrograms());
                            radioChannelDataBean.setCurrentPlayChannelData(radioChannelBean);
                            currentRadioType = RadioTypeEnum.RADIO_TYPE_PLAYBACK;
                            RadioNotificationUtil.getInstance().showRadioNotification(radioChannelBean.getChannelName(), radioChannelBean.getPics());
                            setVodRadioData(radioChannelBean, radioChannelProgramBean, true, false, true);
                        }
                    }
                }
            }
        } else {
            if (null != radioChannelDataBean) {
                for (int i = 0; i < radioChannelDataBean.getData().size(); i++) {
                    RadioChannelBean channelBean = radioChannelDataBean.getData().get(i);
                    if (currentPlayChannelId.equals(channelBean.getId())) {
                        radioChannelDataBean.setCurrentPlayChannelData(channelBean);
                        // The response replaces radioChannelDataBean as a whole, so references to
                        // the old bean are out of date after this point.
                        RadioPlayNetTaskUtils.getInstance().requestChannelProgramInfo(radioChannelDataBean, currentPlayProgramId,
                                fromWhereRefresh, new RadioResultListener() {
                                    @Override
                                    public void onResultSuccess(int code, Object data) {
                                        radioChannelDataBean = (RadioChannelDataBean) data;
                                        RadioChannelBean radioChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                                        RadioNotificationUtil.getInstance().showRadioNotification(radioChannelBean.getChannelName(), radioChannelBean.getPics());
                                        if (currentPlayProgramId == null) {
                                            //点击直播
                                            currentRadioType = RadioTypeEnum.RADIO_TYPE_ONLINE;
                                            setLivingRadioData(radioChannelBean, false, false);
                                        } else {
                                            //点击回放
                                            currentRadioType = RadioTypeEnum.RADIO_TYPE_PLAYBACK;
                                            setVodRadioData(radioChannelBean, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram(), true, false, false);
                                        }
                                    }

                                    @Override
                                    public void onResultFailed(int code, int status, Exception ex) {
                                        ToastUtil.showMsg("请求节目单失败");
                                    }
                                });
                    }
                }
            } else {
                RadioPlayNetTaskUtils.getInstance().requestChannelList(currentPlayChannelId, currentPlayProgramId, fromWhereRefresh, new RadioResultListener() {
                    @Override
                    public void onResultSuccess(int code, Object data) {
                        radioChannelDataBean = (RadioChannelDataBean) data;
                        RadioChannelBean radioChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
                        RadioNotificationUtil.getInstance().showRadioNotification(radioChannelBean.getChannelName(), radioChannelBean.getPics());
                        if (currentPlayProgramId == null) {
                            //点击直播
                            setLivingRadioData(radioChannelBean, false, false);
                        } else {
                            //点击回放
                            setVodRadioData(radioChannelBean, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram(), true, false, false);
                        }
                    }

                    @Override
                    public void onResultFailed(int code, int status, Exception e) {
                    }
                });
            }
        }
    }

    /**
     * Stops when there is no channel data or programme. A programme still on air is played live
     * instead, and overTime then selects time-shift. fromDetail resumes from the saved history
     * record unless that record reached 100 percent.
     */
    private void setVodRadioData(RadioChannelBean currentPlayChannelBean, RadioChannelProgramBean currentPlayProgramBean, boolean fromDetail, boolean overTime, boolean isFirstPlay) {
        if (radioChannelDataBean == null || currentPlayProgramBean == null) {
            return;
        }
        BatteryUtils.isIgnoreBatteryOption(WiseTVClientApp.getInstance().getMainActivity(), 85);
        if (currentPlayProgramBean.isOnlinePlaying()) {
            setLivingRadioData(radioChannelDataBean.getCurrentPlayChannelData(), overTime, isFirstPlay);
        } else {
            currentRadioType = RadioTypeEnum.RADIO_TYPE_PLAYBACK;
            currentPlayChannelBean.setPlayingProgram(currentPlayProgramBean);
            radioChannelDataBean.setCurrentPlayChannelData(currentPlayChannelBean);
            int progress = 0;
            // Cleared before the URL request, because the success callback drops its result while
            // isRadioClosed is true.
            isRadioClosed = false;
            if (fromDetail) {
                RecordDBResultBean record = RecordTableUtils.getInstance().findRecordById(currentPlayProgramBean.getId());
                String startTime = currentPlayProgramBean.getStarttime();
                if (record != null && record.getCurrentTime() != null) {
                    // The record's progress must be numeric text, or Integer.parseInt throws. Its
                    // current time is epoch milliseconds, reformatted as yyyy-MM-dd HH:mm:ss to
                    // become the request start.
                    int recordProgress = Integer.parseInt(record.getProgress());
                    //已播完的节目从头开始
                    if (recordProgress != 100) {
                        startTime = TimeUtil.getFormatedDateTime(new Date(Long.parseLong(record.getCurrentTime())), "yyyy-MM-dd HH:mm:ss");
                        progress = recordProgress;
                    }
                }
                mCurrentCdn = getChannelCdn(currentPlayChannelBean.getId(), FDLUtil.RADIO_LIVE_BACK_TYPE);
                requestFDL(RadioTypeEnum.RADIO_TYPE_PLAYBACK, currentPlayChannelBean.getId(), UriAPI.getRadioBackTime(startTime), UriAPI.getRadioBackTime(currentPlayProgramBean.getEndtime()), currentPlayProgramBean);
            } else {
                mCurrentCdn = getChannelCdn(currentPlayChannelBean.getId(), FDLUtil.RADIO_LIVE_BACK_TYPE);
                requestFDL(RadioTypeEnum.RADIO_TYPE_PLAYBACK, currentPlayChannelBean.getId(), UriAPI.getRadioBackTime(currentPlayProgramBean.getStarttime()), UriAPI.getRadioBackTime(currentPlayProgramBean.getEndtime()), currentPlayProgramBean);
            }
            setCurrentProgress(progress);
            mRadioPlayerControllerListenerAdapter.onPlayBackOnline(radioChannelDataBean, overTime, progress);
            mRadioProgramControllerListenerAdapter.onPlayBackOnline(radioChannelDataBean, overTime, progress);
            String currentPlayChannelName = currentPlayChannelBean.getChannelName();
            String currentProgramName = currentPlayChannelBean.getPlayingProgram().getText();
            String currentPlayChannelId = currentPlayChannelBean.getId();
            String currentPlayProgramStarttime = currentPlayChannelBean.getPlayingProgram().getStarttime();
            String currentPlayProgramEndtime = currentPlayChannelBean.getPlayingProgram().getEndtime();
            WiseTv4AnalyticsUtils.getInstance().radioBackPlayBegin(currentPlayChannelName, currentProgramName, currentPlayChannelId, currentPlayProgramStarttime, currentPlayProgramEndtime);
            // Saves once now, then starts the five-minute history timer, which also saves
            // immediately.
            saveVodRecord();
            initRadioHistoryTimer();
        }
    }

    /**
     * The live programme is chosen by wall-clock time and used as both the playing and the live
     * programme. The adapters are notified before the URL request. With overTime, a time-shift
     * over the live programme's span is requested instead of the live stream, and that needs a
     * live programme to exist.
     */
    private void setLivingRadioData(RadioChannelBean currentPlayChannelBean, boolean overTime, boolean isFirstPlay) {
        BatteryUtils.isIgnoreBatteryOption(WiseTVClientApp.getInstance().getMainActivity(), 85);
        currentRadioType = RadioTypeEnum.RADIO_TYPE_ONLINE;
        W4Log.e(TAG, "setLivingRadioData: " + currentPlayChannelBean.getChannelName());
        RadioChannelProgramBean liveProgram = getCurrentLivingProgram(currentPlayChannelBean.getCurrentPlayProgramList());
        currentPlayChannelBean.setPlayingProgram(liveProgram);
        currentPlayChannelBean.setLiveProgram(liveProgram);
        radioChannelDataBean.setCurrentPlayChannelData(currentPlayChannelBean);
        mRadioPlayerControllerListenerAdapter.onPlayOnline(radioChannelDataBean, overTime, isFirstPlay);
        mRadioProgramControllerListenerAdapter.onPlayOnline(radioChannelDataBean, overTime, isFirstPlay);
        isRadioClosed = false;
        saveVodRecord();
        if (!overTime) {
            mCurrentCdn = getChannelCdn(currentPlayChannelBean.getId(), FDLUtil.RADIO_LIVE_TYPE);
            requestFDLForPlayOnline(RadioTypeEnum.RADIO_TYPE_ONLINE, currentPlayChannelBean.getId());
        } else {
            if (liveProgram == null) {
                return;
            }
            mCurrentCdn = getChannelCdn(currentPlayChannelBean.getId(), FDLUtil.RADIO_LIVE_BACK_TYPE);
            requestFDLForPlayOnlineSeek(RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK, currentPlayChannelBean.getId(), UriAPI.getRadioBackTime(liveProgram.getStarttime()), UriAPI.getRadioBackTime(liveProgram.getEndtime()));
        }
        // When no programme covers the current time, the live URL has still been requested, but
        // the stop of the current stream and the analytics event are skipped.
        if (liveProgram == null) {
            return;
        }
        stopVideoForChangeChannel();
        String currentPlayChannelName = currentPlayChannelBean.getChannelName();
        String currentPlayChannelId = currentPlayChannelBean.getId();
        WiseTv4AnalyticsUtils.getInstance().radioLivingPlayBegin(currentPlayChannelName, currentPlayChannelId);
    }

    /**
     * Returns the first programme in list order whose start and end contain the current time, or
     * null for a null list or when nothing matches.
     */
    private RadioChannelProgramBean getCurrentLivingProgram(List<RadioChannelProgramBean> programList) {
        if (programList != null) {
            int programTotalCount = programList.size();
            for (int j = 0; j < programTotalCount; j++) {
                RadioChannelProgramBean radioProgramBeanTemp = programList.get(j);
                boolean isBetween = TimeUtil.isCurrentDateTimeBetween(radioProgramBeanTemp.getStarttime(), radioProgramBeanTemp.getEndtime());
                if (isBetween) {
                    return radioProgramBeanTemp;
                }
            }
        }
        return null;
    }

    /**
     * Pauses first if the player is playing, then stops it. This needs mediaPlayer to be
     * initialised.
     */
    private void stopVideoForChangeChannel() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.stopPlayback();
    }

    /**
     * Playback stores currentProgress and its absolute time: from 10:00 to 11:00 at 25 percent,
     * that is start + 3,600,000 * 25 / 100 = start + 900,000 ms. Live mode derives progress from
     * the live programme's elapsed share instead.
     */
    private void saveVodRecord() {
        if (currentRadioType == RadioTypeEnum.RADIO_TYPE_PLAYBACK && radioChannelDataBean != null) {
            RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
            if (currentPlayChannelBean == null) {
                return;
            }
            RadioChannelProgramBean currentPlayProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
            if (currentPlayProgramBean == null)
                return;
            String startTime = currentPlayProgramBean.getStarttime();
            String endTime = currentPlayProgramBean.getEndtime();
            long beginTime = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(startTime);
            long endTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(endTime);
            long seekTime = beginTime + (endTimeInMill - beginTime) * currentProgress / 100;
            AddRecordUtil.addRadioRecordData(currentPlayProgramBean, currentPlayChannelBean.getId(), currentProgress, seekTime, currentPlayChannelBean.getDisId());
        } else if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE && radioChannelDataBean != null) {
            RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
            if (currentPlayChannelBean == null) {
                return;
            }
            RadioChannelProgramBean currentPlayProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getLiveProgram();
            if (currentPlayProgramBean == null)
                return;
            String startTime = currentPlayProgramBean.getStarttime();
            String endTime = currentPlayProgramBean.getEndtime();
            String currentTime = TimeUtil.getNowTimeStr();
            int durationTime = TimeUtil.getProgressMaxValue(startTime, endTime);
            // This local variable hides the currentPlayTime field. Like the playback branch, an
            // epoch-millisecond seekTime is stored.
            int currentPlayTime = TimeUtil.getProgressMaxValue(startTime, currentTime);
            // Integer percentage: 1200 elapsed out of 3600 gives 33. durationTime must be
            // non-zero, or the integer division throws ArithmeticException.
            int progress = 100 * currentPlayTime / durationTime;
            long beginTime = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(startTime);
            long endTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(endTime);
            long seekTime = beginTime + (endTimeInMill - beginTime) * progress / 100;
            AddRecordUtil.addRadioRecordData(currentPlayProgramBean, currentPlayChannelBean.getId(), progress, seekTime, currentPlayChannelBean.getDisId());
        }
    }

    /**
     * Sets isResetting and shows the cache view until the callback runs. On success the stream
     * starts, the statistics fields are filled, and the reported CDN is stored as this channel's
     * live-type preference, which getChannelCdn returns next time.
     */
    private void requestFDLForPlayOnline(final RadioTypeEnum radioTypeEnum, final String currentChannelId) {
        isResetting = true;
        showCacheView();
        currentRadioType = radioTypeEnum;
        W4Log.d(TAG, "requestFDL, radioTypeEnum:" + radioTypeEnum + ",channelId:" + currentChannelId);
        FDLUtil.getInstance().requsetOnlineUrl(currentChannelId, "radio",
                new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean urlBean) {
                        W4Log.e(TAG, "radio FDL:" + urlBean.getUrl());
                        isResetting = false;
                        if (isRadioClosed) {
                            return;
                        }
                        setPlayerData(radioTypeEnum, urlBean.getUrl());

                        mCurrentStartTime = System.currentTimeMillis();
                        mCurrentCdn = urlBean.getCdn();
                        mCurrentCdnDomain = VideoUrlInit.getCdnDomain(urlBean.getUrl());
                        mCurrentUrl = urlBean.getUrl();
                        mCurrentChannelId = currentChannelId;
                        mCurrentPlayType = "RADIO_ONLINE";
                        mCurrentFDLVideoType = FDLUtil.RADIO_LIVE_TYPE;

                        PreferencesUtils.saveChannelCdn(WiseTVClientApp.getInstance().getApplicationContext(), currentChannelId, FDLUtil.RADIO_LIVE_TYPE, urlBean.getCdn());

                        playWaitCalcTotalTime(mCurrentUrl, mCurrentChannelId, mCurrentPlayType, mCurrentCdn);
                    }

                    @Override
                    public void onRequestError() {
                        // On failure a toast is shown, isResetting is cleared so that resets can
                        // run again, and the cache view is hidden.
                        ToastUtil.showMsg("请求直播失败");
                        W4Log.e(TAG, "请求直播失败");
                        isResetting = false;
                        dismissCacheView();
                    }
                });
    }

    /**
     * Same flow as requestFDLForPlayOnline, but the playback URL is requested for the given span.
     * The start and end arrive already formatted by UriAPI.getRadioBackTime, and the CDN is stored
     * under the back type.
     */
    private void requestFDL(final RadioTypeEnum radioTypeEnum, final String currentChannelId, String startTime, String endTime, final RadioChannelProgramBean currentPlayingProgramBean) {
        isResetting = true;
        showCacheView();
        currentRadioType = radioTypeEnum;
        W4Log.d(TAG, "requestFDL, radioTypeEnum:" + radioTypeEnum + ",startTime:" + startTime + ",endTime:" + endTime);
        FDLUtil.getInstance().requestOnlineBackUrl(currentChannelId, "radioback",
                startTime, endTime, new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean urlBean) {
                        W4Log.e(TAG, "radio FDL:" + urlBean.getUrl());
                        isResetting = false;
                        if (isRadioClosed) {
                            return;
                        }
                        setPlayerData(radioTypeEnum, urlBean.getUrl());

                        mCurrentStartTime = System.currentTimeMillis();
                        mCurrentCdn = urlBean.getCdn();
                        mCurrentCdnDomain = VideoUrlInit.getCdnDomain(urlBean.getUrl());
                        mCurrentUrl = urlBean.getUrl();
                        mCurrentChannelId = currentChannelId;
                        mCurrentPlayType = "RADIO_BACK";
                        mCurrentFDLVideoType = FDLUtil.RADIO_LIVE_BACK_TYPE;

                        PreferencesUtils.saveChannelCdn(WiseTVClientApp.getInstance().getApplicationContext(), currentChannelId, FDLUtil.RADIO_LIVE_BACK_TYPE, urlBean.getCdn());

                        playWaitCalcTotalTime(mCurrentUrl, mCurrentChannelId, mCurrentPlayType, mCurrentCdn);
                    }

                    @Override
                    public void onRequestError() {
                        ToastUtil.showMsg("请求回听失败");
                        isResetting = false;
                        dismissCacheView();
                    }
                });
    }

    /**
     * Time-shift shares the back request and stores its CDN under the back type. The statistics
     * play type is set to the same value that playback uses.
     */
    private void requestFDLForPlayOnlineSeek(final RadioTypeEnum radioTypeEnum, final String currentChannelId, String startTime, String endTime) {
        isResetting = true;
        showCacheView();
        currentRadioType = radioTypeEnum;
        W4Log.d(TAG, "requestFDL, radioTypeEnum:" + radioTypeEnum + ",startTime:" + startTime + ",endTime:" + endTime);
        FDLUtil.getInstance().requestOnlineBackUrl(currentChannelId, "radioback",
                startTime, endTime, new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean urlBean) {
                        W4Log.e(TAG, "radio FDL:" + urlBean.getUrl());
                        isResetting = false;
                        if (isRadioClosed) {
                            return;
                        }
                        setPlayerData(radioTypeEnum, urlBean.getUrl());

                        mCurrentStartTime = System.currentTimeMillis();
                        mCurrentCdn = urlBean.getCdn();
                        mCurrentCdnDomain = VideoUrlInit.getCdnDomain(urlBean.getUrl());
                        mCurrentUrl = urlBean.getUrl();
                        mCurrentChannelId = currentChannelId;
                        mCurrentPlayType = "RADIO_BACK";
                        mCurrentFDLVideoType = FDLUtil.RADIO_LIVE_BACK_TYPE;

                        PreferencesUtils.saveChannelCdn(WiseTVClientApp.getInstance().getApplicationContext(), currentChannelId, FDLUtil.RADIO_LIVE_BACK_TYPE, urlBean.getCdn());

                        playWaitCalcTotalTime(mCurrentUrl, mCurrentChannelId, mCurrentPlayType, mCurrentCdn);
                    }

                    @Override
                    public void onRequestError() {
                        ToastUtil.showMsg("请求回听失败");
                        isResetting = false;
                        dismissCacheView();
                    }
                });
    }

    /**
     * 获取可用CDN线路列表
     */
    public void requestCdnLines() {
        RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();

        if (currentPlayChannelBean == null) {
            W4Log.e(TAG, "currentPlayChannelBean is null...");
        } else {
            FDLRequest.requestCdnLineList(currentPlayChannelBean.getId(), mCurrentFDLVideoType, new FDLGetCdnLineListListener() {
                @Override
                public void onRequestCdnListSuccess(ArrayList<CdnLineBean> lineList) {
                    mRadioPlayerControllerListenerAdapter.onGetCdnLineSuccess(lineList);
                }

                @Override
                public void onRequestCdnListFail() {
                    mRadioPlayerControllerListenerAdapter.onGetCdnLineFail();
                }
            });
        }
    }

    /**
     * 切换CDN线路
     */
    public void playSelectLine(String cdn) {
        // Sets the chosen CDN and then re-requests the stream at the current position. Unlike
        // resetRadio, no back-off or TS_TIME offset is added: from 10:00:00 to 11:00:00 at
        // progress 50, playback resumes exactly at 10:30:00.
        W4Log.e(TAG, "playSelectLine start.");

        mCurrentCdn = cdn;
        if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE) {
            RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
            requestFDLForPlayOnline(RadioTypeEnum.RADIO_TYPE_ONLINE, currentPlayChannelBean.getId());
        } else {
            RadioChannelProgramBean currentPlayingProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
            RadioChannelBean currentPlayChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
            String currentPlayingProgramBeanStartTime = currentPlayingProgramBean.getStarttime();
            String currentPlayingProgramBeanEndTime = currentPlayingProgramBean.getEndtime();
            long startTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(currentPlayingProgramBean.getStarttime());
            long endTimeInMill = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(currentPlayingProgramBean.getEndtime());
            long programPrecessTimeInMill = startTimeInMill + (endTimeInMill - startTimeInMill) * currentProgress / 100;
            String playStartTime = TimeUtil.getFormatedDateTime(new Date(programPrecessTimeInMill), "HH:mm:ss");
            currentPlayingProgramBeanStartTime = currentPlayingProgramBeanStartTime.substring(0,
                    currentPlayingProgramBeanStartTime.indexOf(" ") + 1) + playStartTime;
            if (currentRadioType == RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
                //直播回访
                requestFDL(RadioTypeEnum.RADIO_TYPE_PLAYBACK, currentPlayChannelBean.getId(), UriAPI.getRadioBackTime(currentPlayingProgramBeanStartTime), UriAPI.getRadioBackTime(currentPlayingProgramBeanEndTime), currentPlayingProgramBean);
            } else if (currentRadioType == RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                //只播放今天时移
                requestFDLForPlayOnlineSeek(RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK, radioChannelDataBean.getCurrentPlayChannelData().getId(), UriAPI.getRadioLiveStringTime(currentPlayTime), UriAPI.getRadioLiveStringTime(""));
            }
        }
    }

    /**
     * 获取线路
     */
    private String getChannelCdn(final String currentChannelId, String foo) {
        // The line is stored per channel and stream type, and an empty value falls back to
        // CDN_AUTO.
        String channelCdn = PreferencesUtils.getChannelCdn(WiseTVClientApp.getInstance().getApplicationContext(), currentChannelId, foo);
        return StringUtils.isEmpty(channelCdn) ? FDLUtil.CDN_AUTO : channelCdn;
    }

    public String getCurrentCdn() {
        return mCurrentCdn;
    }

    public void setCurrentCdn(String cdn) {
        mCurrentCdn = cdn;
    }


    /**
     * 设置播放地址并开始播放
     */
    private void setPlayerData(RadioTypeEnum radioType, String url) {
        // The type and URL are stored before the player starts. When VIDEO_CORE_TYPE is 0, the
        // full-screen TV video view is also stopped, and any exception from reaching it is only
        // printed. isPause is cleared before startPlaying, so that errors from the new stream can
        // trigger resetRadio.
        this.currentRadioType = radioType;
        this.url = url;
        mediaPlayer.stopPlayback();
        if (HomeConfig.VIDEO_CORE_TYPE == 0) {
            try {
                if (HomeConfig.getInstance().getTvMain().fullScreenCenter.getVideoView() != null) {
                    HomeConfig.getInstance().getTvMain().fullScreenCenter.getVideoView().stopPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPause = false;
        mediaPlayer.startPlaying(1, url, false);
        Log.d("radio", "setPlayerData: " + url);
        dismissCacheView();

    }

    public RadioChannelDataBean getRadioChannelDataBean() {
        return radioChannelDataBean;
    }

    public RadioChannelProgramBean getCurrentPlayingProgram() {
        // Null-safe: returns null when the channel data, the current channel or its playing
        // programme is missing.
        if (radioChannelDataBean != null && radioChannelDataBean.getCurrentPlayChannelData() != null && radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram() != null)
            return radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
        return null;
    }

    /**
     * 音频相关数据，资源释放
     */
    public void release() {
        // mediaPlayer must be non-null here. Play-wait is reported while the URL is still
        // readable, and closeRadio runs before the data is dropped so that pending callbacks are
        // ignored. saveVodRecord runs while radioChannelDataBean still exists. currentRadioType is
        // left unchanged.
        playWaitCalcTotalTime(mediaPlayer.getCurrentPlayUrl(), null, null, null);
        createStatisticsRelease();
        closeRadio();
        saveVodRecord();
        releaseInfoTimer();
        releaseProgramTimer();
        releaseProgressTimer();
        releaseRadioHistoryTimer();
        clearErrorCount();
        if (radioChannelDataBean != null) {
            radioChannelDataBean.setCurrentPlayChannelData(null);
            radioChannelDataBean = null;
        }
        clearStatisticsMap();
    }

    private void initInfoTimer(final int delayTime) {

    }

    private void releaseInfoTimer() {

    }

    /**
     * 开始计算音频首屏时间
     */
    private void playWaitCalcTotalTime(String url, String currentPlayChannelId, String mCurrentPlayType, String mCurrentCdn) {
        PlayWaitEventCalculateUtil.calcPlayWaitTime(url, currentPlayChannelId, mCurrentPlayType, mCurrentCdn);
    }

    /**
     * 音频播放失败
     */
    private void playErrorLog(String urlPath, String exceptionInfo) {
        PlayErrorEventUploadUtil.logPlayError(urlPath, exceptionInfo);
    }

    /**
     * 音频播放类型
     */
    public enum RadioTypeEnum {
        RADIO_TYPE_ONLINE("ONLINE"),//直播
        RADIO_TYPE_PLAYBACK("ONLINE_BACK"),//回放
        RADIO_TYPE_ONLINE_SEEK("ONLINE_SEEK");//直播时移

        String type;

        RadioTypeEnum(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public static class PhoneStatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
