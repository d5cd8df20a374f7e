/*
 * Runs the radio player screen: a poster pager for picking a channel, a seek bar framed by a
 * current-time label and an end-time label, press-and-hold backward and forward skip buttons, a
 * pause button, a line-selection dialog and sleep-timer settings. Playback itself goes through the
 * RadioPlayerController passed to setRadioPlayerController, which reports back through the inner
 * listener adapter; that adapter stores the channel data, sets the playback type (live, live-seek
 * or playback) and refreshes labels and bar. The current-time label text is shared state: seek,
 * skip and progress code read it back and join it to the date part of the playing program's start
 * time. User gestures move the bar first, and playback is asked for only after the touch ends,
 * through delayed runnables.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramDayBean;
import com.bellanor.iptv.home.homeonline.radio.notification.RadioNotificationUtil;
import com.bellanor.iptv.home.homeonline.radio.player.ShadowTransformer;
import com.bellanor.iptv.home.homeonline.radio.player.adapter.RadioPosterItem;
import com.bellanor.iptv.home.homeonline.radio.player.adapter.RadioPosterPagerAdapter;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerController;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerControllerListenerAdapter;
import com.bellanor.iptv.home.homeonline.radio.player.listener.OnChannelPosterLoadCompleteListener;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.home.widget.radio.OnRadioTimerEventListner;
import com.bellanor.iptv.home.widget.radio.RadioSettingPopupWindow;
import com.bellanor.iptv.home.widget.radio.RadioSettingSelectLineDialog;
import com.bellanor.iptv.home.widget.radio.RadioTimerPopupWindow;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is itself the listener for clicks, touches, seek-bar changes, pager changes, the
 * settings popup, the sleep timer and the line dialog, so each handler below tells sources apart
 * by view id.
 */
public class RadioPlayerFragment extends RadioBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RadioSettingPopupWindow.RadioSettingListener, OnRadioTimerEventListner,
        View.OnTouchListener, RadioSettingSelectLineDialog.OnLineItemClickListener {

    private final int MAX_DANMU_DIS = 10;
    private View rootView;
    private ViewPager mViewPager;
    private RadioSettingSelectLineDialog selectLineDialog;

    /**
     * Holds one poster path per channel, in the same order as the channel data list; its size is
     * the modulus in onPageSelected, so setData fills it before the real adapter is attached.
     */
    private List<String> channelPosterList = new ArrayList<>();
    /**
     * Index into the channel data list of the page the pager rests on; mRunnable and the
     * poster-load callback use it to choose the channel they report or play.
     */
    private int currentIndex = 0;
    private TextView mCurrentProgramTv;
    private TextView mNextProgramTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mBackwardTipTv;
    private TextView mForwardTipTv;
    private SeekBar mSeekBar;
    private ImageView mDanmukuIv;
    private ImageView mProgramIv;
    private Button mBackwardBtn;
    private Button mForwardBtn;
    private Button mPauseBtn;
    private ImageView mClockIv;
    private ImageView mSelectLineIv;
    /**
     * Bound to the looper of the thread that creates the fragment; timer ticks and controller
     * callbacks post through it so view changes run on that thread.
     */
    private Handler mHandler = new Handler();
    private ImageView mLoadingIv;
    private TextView mSwitchLineTipTv;

    /**
     * Takes the values ONLINE, ONLINE_SEEK and PLAYBACK, and picks which time arithmetic the seek,
     * skip and progress code uses.
     */
    private RadioPlayerController.RadioTypeEnum currentRadioType;//作为参考的普通播放播放类型，具体播放类型看控制类那里怎么判断
    private RadioChannelDataBean radioChannelDataBean;
    /**
     * True while the user drags the bar or holds a skip button; progress callbacks from the
     * controller return early while it is set, so a player tick cannot overwrite the position
     * being chosen.
     */
    private boolean isSeekBarTrackingTouch = false;
    private RadioTimerPopupWindow timerPopUpWindow;
    /**
     * UI-side pause flag, set by the pause button, by setBtnEnabled(false) and by showCacheView
     * while loading; progress ticks do not advance the current-time label while it is true.
     */
    private boolean isOnRadioPause = false;

    /**
     * Arguments are an empty Bundle; all data arrives later through the controller callbacks.
     */
    public static RadioPlayerFragment newInstance() {
        RadioPlayerFragment fragment = new RadioPlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_radio_player2, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        mViewPager = rootView.findViewById(R.id.radio_channel_poster_viewPager);
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth();
        // The pager is full screen width and a third of (screen height + 350) tall; on a 1920 px
        // screen that gives 2270 / 3 = 756 px.
        lp.height = (ScreenUtil.getScreenHeight() + 350) / 3;
        mViewPager.setLayoutParams(lp);
        View radioPosterBgView = rootView.findViewById(R.id.radio_channel_poster_bg_biew);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) radioPosterBgView.getLayoutParams();
        // The integer division runs before the 0.618 factor: on a 1920 px screen 1920 / 3 = 640,
        // times 0.618 = 395.52, cast to 395 px, plus 30 dp for the poster background's top margin.
        params.setMargins(0, (int) (ScreenUtil.getScreenHeight() / 3 * 0.618) + DensityUtil.dip2px(WiseTVClientApp.getInstance().getMainActivity(), 30), 0, 0);
        radioPosterBgView.setLayoutParams(params);
        mCurrentProgramTv = rootView.findViewById(R.id.radio_player_current_program_tv);
        mNextProgramTv = rootView.findViewById(R.id.radio_player_next_program_tv);
        mStartTimeTv = rootView.findViewById(R.id.radio_player_start_time_tv);
        mEndTimeTv = rootView.findViewById(R.id.radio_player_end_time_tv);
        mBackwardTipTv = rootView.findViewById(R.id.radio_player_backward_tip_tv);
        mForwardTipTv = rootView.findViewById(R.id.radio_player_forward_tip_tv);
        mLoadingIv = rootView.findViewById(R.id.radio_player_loading_iv);
        mSwitchLineTipTv = rootView.findViewById(R.id.radio_player_switch_line_tip_tv);
        mSeekBar = rootView.findViewById(R.id.radio_player_seekbar);
        // Progress runs from 0 to 100; onPlayerProgressChange compares against the literal 100 and
        // onPlayBackOnline passes 100 as the scale, so those places follow this maximum.
        mSeekBar.setMax(100);
        mSeekBar.setProgress(0);
        mBackwardBtn = rootView.findViewById(R.id.radio_player_backward_btn);
        mForwardBtn = rootView.findViewById(R.id.radio_player_forward_btn);
        mPauseBtn = rootView.findViewById(R.id.radio_player_pause_iv);
        mClockIv = rootView.findViewById(R.id.radio_player_clock_iv);
        mProgramIv = rootView.findViewById(R.id.radio_player_program_iv);
        mDanmukuIv = rootView.findViewById(R.id.radio_player_danmuku_iv);
        mSelectLineIv = rootView.findViewById(R.id.radio_player_select_line_iv);
        mClockIv.setOnClickListener(this);
        mProgramIv.setOnClickListener(this);
        mDanmukuIv.setOnClickListener(this);
        mSelectLineIv.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBackwardBtn.setOnTouchListener(this);
        mForwardBtn.setOnTouchListener(this);
        // A placeholder adapter with one empty-path poster gives the pager a page before channel
        // data arrives; release() puts it back.
        mTempCardAdapter = new RadioPosterPagerAdapter();
        mTempCardAdapter.addCardItem(new RadioPosterItem(""));
        mViewPager.setAdapter(mTempCardAdapter);

        mViewPager.addOnPageChangeListener(this);
        // Controls stay disabled until the controller reports playback through onPlayOnline or
        // onPlayBackOnline.
        setBtnEnabled(false);
    }

    private void startAnim() {
        // The animation is loaded again on each call; the linear interpolator keeps the loading
        // spinner turning at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance().getMainActivity(), R.anim.progress_round);
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIv.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_player_clock_iv:
                RadioSettingPopupWindow.show(WiseTVClientApp.getInstance().getMainActivity(), this);
                break;
            case R.id.radio_player_program_iv:
                // The host callback is used here without a null check, so setOnRadioPlayerCallback
                // must run before the buttons are enabled.
                mOnRadioPlayerCallback.onClickProgramBtn();
                break;
            case R.id.radio_player_danmuku_iv:
                mOnRadioPlayerCallback.onClickDanmukuBtn();

                // The comment dialog is requested only when the login permission check passes; the
                // numbers are passed along as they are.
                if (UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 83)) {
                    showCommentDialog(null, 50);
                }
                break;
            case R.id.radio_player_pause_iv:
                onRadioPause();
                break;
            case R.id.radio_player_select_line_iv: {
                // Created on first use and then reused; the listener is set again before each
                // show.
                if (selectLineDialog == null) {
                    selectLineDialog = new RadioSettingSelectLineDialog(WiseTVClientApp.getInstance().getMainActivity());
                }
                selectLineDialog.setLineItemClickListener(this);
                selectLineDialog.show();
                // Asks the controller for CDN lines; the list arrives later in
                // onGetCdnLineSuccess, which fills the dialog shown here.
                mRadioPlayerController.requestCdnLines();
            }
            default:
                break;
        }
    }

    @Override
    public void onLineItemClick(String item) {
        // Choosing a line restarts playback, so a paused UI is switched back to the playing icon
        // and notification before the controller plays the chosen line.
        if (isOnRadioPause) {
            isOnRadioPause = false;
            RadioNotificationUtil.getInstance().updateRadioNotification(RadioNotificationUtil.RadioStatus.PLAY_STATUS);
            mPauseBtn.setBackgroundResource(R.drawable.radio_player_pause_ic);
        }
        mRadioPlayerController.playSelectLine(item);
    }

    /**
     * Non-null only while a skip button is held and moving; startForwardTimer checks it so
     * repeated move events share one timer.
     */
    private Timer mForwardTimer;
    private TimerTask mForwardTimerTask;

    /**
     * After a 100 ms delay and then every 100 ms, takes a one-second step in the held direction
     * and shows seconds + ticker in the tip; on the first tick after a single tap the tip shows 15
     * + 0 and ticker becomes 1.
     */
    private void startForwardTimer(final int btnId) {
        if (mForwardTimer == null) {
            mForwardTimer = new Timer();
            mForwardTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the view work is posted
                    // to mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            W4Log.e("startTimer", "seconds:" + seconds);
                            switch (btnId) {
                                case R.id.radio_player_backward_btn:
                                    // At the start of the bar the tip is hidden and no step is
                                    // taken; the timer keeps ticking until release.
                                    if (isCurrentAtStart()) {
                                        mBackwardTipTv.setVisibility(View.GONE);
                                        return;
                                    }
                                    mBackwardTipTv.setText("-" + (seconds + ticker) + "s");
                                    refreshSeekBarBySeconds(-1);
                                    ticker = ticker + 1;
                                    break;
                                case R.id.radio_player_forward_btn:
                                    if (isCurrentAtEnd()) {
                                        mForwardTipTv.setVisibility(View.GONE);
                                        return;
                                    }
                                    mForwardTipTv.setText("+" + (seconds + ticker) + "s");
                                    refreshSeekBarBySeconds(1);
                                    ticker = ticker + 1;
                            }
                        }
                    });
                    W4Log.e("startTimer", "ticker:" + ticker);
                }
            };
            // Both the first delay and the period are 100 ms, so holding for one second adds about
            // ten seconds to the skip.
            mForwardTimer.schedule(mForwardTimerTask, 100, 100);
        }
    }

    private void releaseForwardTimer() {
        // ticker counts only the held steps of one press, so it is cleared with each release.
        ticker = 0;
        if (mForwardTimer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is nulled and
            // the next move makes a fresh Timer.
            mForwardTimer.cancel();
            mForwardTimer.purge();
            mForwardTimer = null;
        }

        if (mForwardTimerTask != null) {
            mForwardTimerTask.cancel();
            mForwardTimerTask = null;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        W4Log.e("MotionEvent", event.getAction() + "");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.radio_player_backward_btn:
                        // At the bar's start a backward press does nothing but still consumes the
                        // event.
                        if (isCurrentAtStart()) {
                            return true;
                        }
                        // A visible forward tip means a forward skip is still pending; refusing
                        // the backward press keeps the two directions out of the shared seconds
                        // total.
                        if (mForwardTipTv.isShown()) {
                            return true;
                        }
                        ticker = 0;
                        seconds = seconds + 15;
                        mBackwardTipTv.setText("-" + seconds + "s");
                        mBackwardTipTv.setVisibility(View.VISIBLE);
                        refreshSeekBarBySeconds(-15);
                        break;
                    case R.id.radio_player_forward_btn:
                        if (isCurrentAtEnd()) {
                            return true;
                        }
                        if (mBackwardTipTv.isShown()) {
                            return true;
                        }
                        ticker = 0;
                        seconds = seconds + 15;
                        mForwardTipTv.setText("+" + seconds + "s");
                        mForwardTipTv.setVisibility(View.VISIBLE);
                        refreshSeekBarBySeconds(15);
                }
                // Set on each press so controller progress ticks stop moving the bar while the
                // user is skipping.
                isSeekBarTrackingTouch = true;
                // Cancelling the pending reset lets seconds keep growing across quick taps.
                mHandler.removeCallbacks(mComboRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                switch (v.getId()) {
                    case R.id.radio_player_backward_btn:
                        if (mForwardTipTv.isShown()) {
                            return true;
                        }
                        // Moving continues only a skip begun by an accepted press; if the tip is
                        // hidden the press was refused.
                        if (!mBackwardTipTv.isShown()) {
                            return true;
                        }
                        // The pending playback request is dropped so the seek is not sent while
                        // the finger is still down.
                        mBackwardTipTv.removeCallbacks(mBackwardRunnable);
                        break;
                    case R.id.radio_player_forward_btn:
                        if (mBackwardTipTv.isShown()) {
                            return true;
                        }
                        if (!mForwardTipTv.isShown()) {
                            return true;
                        }
                        mForwardTipTv.removeCallbacks(mForwardRunnable);
                }
                mHandler.removeCallbacks(mComboRunnable);
                // Does nothing if the timer already runs.
                startForwardTimer(v.getId());
                break;
            case MotionEvent.ACTION_UP:
                // The touch is consumed, so performClick keeps click semantics for accessibility
                // services; release then shares the cancel handling below.
                v.performClick();
                // 抬起与取消共用后续处理
            case MotionEvent.ACTION_CANCEL:
                switch (v.getId()) {
                    case R.id.radio_player_backward_btn:
                        if (mForwardTipTv.isShown()) {
                            return true;
                        }
                        // The tap total is reset 500 ms after release unless another press removes
                        // this callback first.
                        mHandler.postDelayed(mComboRunnable, 500);
                        releaseForwardTimer();
                        // Zero when the press was refused at a bound and no earlier tap is
                        // pending, so there is no jump to play.
                        if (seconds == 0) {
                            return true;
                        }
                        mBackwardTipTv.removeCallbacks(mBackwardRunnable);
                        // Removing then posting again means taps inside the 500 ms window collapse
                        // into one playback request.
                        mBackwardTipTv.postDelayed(mBackwardRunnable, 500);
                        break;
                    case R.id.radio_player_forward_btn:
                        if (mBackwardTipTv.isShown()) {
                            return true;
                        }
                        mHandler.postDelayed(mComboRunnable, 500);
                        releaseForwardTimer();
                        if (seconds == 0) {
                            return true;
                        }
                        mForwardTipTv.removeCallbacks(mForwardRunnable);
                        mForwardTipTv.postDelayed(mForwardRunnable, 500);
                        break;
                }
                break;
            default:
                // Other actions are consumed without effect.
                return true;
        }
        return true;
    }

    public boolean isCurrentAtStart() {
        // Progress 0 is the program's start.
        return mSeekBar.getProgress() <= 0;
    }

    public boolean isCurrentAtEnd() {
        // Progress at the maximum is the live edge for live types, or the program end for
        // playback.
        return mSeekBar.getProgress() >= mSeekBar.getMax();
    }

    /**
     * Moves the bar by the given seconds. The current time is the label read on the date of the
     * program start, or the present when the label shows the online text; the right end is the
     * present for live types and the program end for playback. The target is clamped into
     * start..end and turned into progress, then the labels and controller are updated.
     */
    private void refreshSeekBarBySeconds(int willPlaySeconds) {
        try {
            if (radioChannelDataBean == null) {
                return;
            }
            if (radioChannelDataBean.getCurrentPlayChannelData() == null) {
                return;
            }
            RadioChannelProgramBean radioChannelProgramBean = radioChannelDataBean.getCurrentPlayChannelData().
                    getPlayingProgram();
            if (radioChannelProgramBean == null) {
                return;
            }
            String startTime = radioChannelProgramBean.getStarttime();
            String endTime;
            String currentShowTime;
            //直播/直播回朔/回朔需要处理的逻辑不同
            if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
                // At the live edge the label holds the online text instead of a time, so the
                // present is used as the current time.
                if (mStartTimeTv.getText().toString().equals(WiseTVClientApp.getInstance().getString(R.string.online))) {
                    currentShowTime = TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");
                } else {
                    // Takes the program start up to and including its first space, then appends
                    // the label, so a label time is read on the program's start date.
                    currentShowTime = startTime.substring(0, startTime.indexOf(" ") + 1) + mStartTimeTv.getText().toString();
                }
                // For live types the right end of the bar is the present, so the span grows while
                // the program airs.
                endTime = TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");
            } else if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                if (mStartTimeTv.getText().toString().equals(WiseTVClientApp.getInstance().getString(R.string.online))) {
                    currentShowTime = TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");
                } else {
                    currentShowTime = startTime.substring(0, startTime.indexOf(" ") + 1) + mStartTimeTv.getText().toString();
                }
                endTime = TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");
            } else {
                // For playback the bar spans only the program's own start and end.
                currentShowTime = startTime.substring(0, startTime.indexOf(" ") + 1) + mStartTimeTv.getText().toString();
                endTime = radioChannelProgramBean.getEndtime();
            }
            // This pattern must match the program times and the TimeUtil output; a parse error is
            // caught below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Date current = format.parse(currentShowTime);

            // The steps passed in are ±1 and ±15 seconds, turned into milliseconds.
            Date targetDate = new Date(current.getTime() + willPlaySeconds * 1000);
            // Clamping keeps the target inside the bar, so a 15 s jump near either end stops at
            // that end.
            if (targetDate.after(end)) {
                targetDate = end;
            } else if (targetDate.before(start)) {
                targetDate = start;
            }
            // Example: start 10:00:00, right end 10:30:00, label 10:20:00 and -15 gives target
            // 10:19:45, so 1185 / 1800 * 100 = 65.8, cut to 65.
            int progress = (int) ((targetDate.getTime() - start.getTime()) / (float) (end.getTime() - start.getTime()) * mSeekBar.getMax());
            mSeekBar.setProgress(progress);
            // The controller gets the new position and label time so it can resume from there.
            mRadioPlayerController.setCurrentProgress(mSeekBar.getProgress());
            mRadioPlayerController.setCurrentPlayTime(getCurrentTimeTextViewTxt());
            // Only live types show the online text at the right end; playback shows the clamped
            // time even at its end.
            if (currentRadioType != RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK && progress >= mSeekBar.getMax()) {
                setCurrentTime(WiseTVClientApp.getInstance().getString(R.string.online));
            } else {
                setCurrentTime(TimeUtil.dateYYYYMMDDHHMMSS2HHMMSS(format.format(targetDate)));
            }
            if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE ||
                    currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                //由直播seek到终点的情况不进行处理
                if (progress != mSeekBar.getMax()) {
                    String currentTimeStr = mStartTimeTv.getText().toString();
                    if (!StringUtils.isEmpty(currentTimeStr)) {
                        long diffMinute = TimeUtil.calDiffBetweenHHMMSSData(TimeUtil.getCurrentTimeHHMMSS(), currentTimeStr) / 60000;
                    }
                }
            }
            handleChatRoomSeekControl(progress, radioChannelDataBean.getCurrentPlayChannelData().getId(), currentRadioType);
            W4Log.e("refreshSeekBarBySeconds", "setCurrentTime:" + mStartTimeTv.getText().toString());
            W4Log.e("refreshSeekBarBySeconds", "progress:" + progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleChatRoomSeekControl(int progress, String channelId, RadioPlayerController.RadioTypeEnum currentRadioType) {

    }

    private void handleDanmuPlayerSeek(RadioChannelProgramBean radioChannelProgramBean, int progress, RadioPlayerController.RadioTypeEnum currentRadioType) {

    }

    /**
     * seconds is the total jump from the taps of the current burst, in steps of 15; ticker counts
     * the one-second steps added while held.
     */
    private int ticker = 0;
    private int seconds = 0;
    /**
     * Posted on the tip view 500 ms after release; commits the skip and hides the tip.
     */
    Runnable mBackwardRunnable = new Runnable() {
        @Override
        public void run() {
            playerRadioByCurrentSeconds();
            mBackwardTipTv.setVisibility(View.GONE);
        }
    };
    Runnable mForwardRunnable = new Runnable() {
        @Override
        public void run() {
            playerRadioByCurrentSeconds();
            mForwardTipTv.setVisibility(View.GONE);
        }
    };
    /**
     * Ends a tap burst 500 ms after release unless a new press removes it first.
     */
    Runnable mComboRunnable = new Runnable() {
        @Override
        public void run() {
            seconds = 0;
        }
    };

    /**
     * Commits a skip: live types go through setSeekBackPlayInfo, playback plays from the label
     * time to the program end. It then clears tracking and enables the controls, which also
     * restores the playing icon.
     */
    private void playerRadioByCurrentSeconds() {
        if (radioChannelDataBean == null) {
            return;
        }
        RadioChannelBean channelInfo = radioChannelDataBean.getCurrentPlayChannelData();
        if (channelInfo == null) {
            return;
        }
        RadioChannelProgramBean radioChannelProgramBean = channelInfo.getPlayingProgram();
        if (radioChannelProgramBean == null) {
            return;
        }
        String startTime = radioChannelProgramBean.getStarttime();
        // The label time is read on the date of the program's start, as in
        // refreshSeekBarBySeconds.
        String currentTime = startTime.substring(0, startTime.indexOf(" ") + 1) + mStartTimeTv.getText();
        if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE || currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
            setSeekBackPlayInfo();
        } else if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
            mRadioPlayerController.playOnlineBack(channelInfo.getId(), currentTime, radioChannelProgramBean.getEndtime(), radioChannelProgramBean);
        }
        isSeekBarTrackingTouch = false;
        setBtnEnabled(true);
    }

    /**
     * 播放和暂停功能处理
     */
    public void onRadioPause() {
        // The button is enabled here because the method can also run when other code triggers it.
        mPauseBtn.setEnabled(true);
        if (mRadioPlayerController != null) {
            // The branch follows the controller's own pause state rather than isOnRadioPause, so
            // the icon matches the player.
            if (mRadioPlayerController.isPause()) {
                RadioNotificationUtil.getInstance().updateRadioNotification(RadioNotificationUtil.RadioStatus.PLAY_STATUS);
                mPauseBtn.setBackgroundResource(R.drawable.radio_player_pause_ic);
                mRadioPlayerController.resumePlay();//恢复播放的时候相当于直播回朔接着seek
                isOnRadioPause = false;
                // A paused live stream resumes behind the live edge, so the type becomes
                // ONLINE_SEEK here and in the controller, and later ticks advance the label from
                // the pause point.
                if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
                    currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK;
                    mRadioPlayerController.setCurrentRadioType(RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK);
                }
            } else {
                RadioNotificationUtil.getInstance().updateRadioNotification(RadioNotificationUtil.RadioStatus.PAUSE_STATUS);
                mPauseBtn.setBackgroundResource(R.drawable.radio_player_play_ic);
                mRadioPlayerController.pausePlay();
                isOnRadioPause = true;
                // Pausing live freezes the current label at the present and sets the end label to
                // it too; later ONLINE_SEEK ticks move the end label on while the current label
                // stays, so the bar drifts left.
                if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
                    String formatedTime = TimeUtil.getFormatedDateTime("HH:mm:ss");
                    setEndTime(formatedTime);
                    setCurrentTime(formatedTime);
                    updateProgressBarWhenPlayBack();
                    currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK;
                    mRadioPlayerController.setCurrentRadioType(RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK);
                }
            }
        }
    }

    /**
     * 拖动查看进度处理逻辑，seek时更新播放时间显示
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; progress set from code returns at once.
        if (fromUser) {
            if (radioChannelDataBean == null) {
                return;
            }
            RadioChannelProgramBean playingProgram = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
            if (playingProgram == null) {
                return;
            }
            if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
                String programBeginTimeStr = TimeUtil.getProgramTimeStrHHMMSS(playingProgram.getStarttime());
                // For live types the maximum means the live edge and shows the online text; other
                // positions are mapped by TimeUtil between program start and the end label.
                if (progress == mSeekBar.getMax()) {
                    setCurrentTime(WiseTVClientApp.getInstance().getString(R.string.online));
                } else {
                    setCurrentTime(TimeUtil.getDateStrByProgress(programBeginTimeStr, getEndTimeTextViewTxt(), progress, mSeekBar.getMax()));
                }
            } else if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
                long programBeginTime = TimeUtil.getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(playingProgram.getStarttime()));
                long programEndTime = TimeUtil.getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(playingProgram.getEndtime()));
                // Playback position is begin + span * progress / max: a 10:00:00–11:00:00 program
                // at progress 25 gives 10:15:00.
                long progressByDiff = programBeginTime + (programEndTime - programBeginTime) * progress / mSeekBar.getMax();
                // A result past the program end leaves the label unchanged.
                if (progressByDiff > programEndTime) {
                    return;
                }
                setCurrentTime(TimeUtil.getFormatedDateTime(new Date(progressByDiff), "HH:mm:ss"));
            } else if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
                String programBeginTimeStr = TimeUtil.getProgramTimeStrHHMMSS(playingProgram.getStarttime());
                if (progress == mSeekBar.getMax()) {
                    setCurrentTime(WiseTVClientApp.getInstance().getString(R.string.online));
                } else {
                    setCurrentTime(TimeUtil.getDateStrByProgress(programBeginTimeStr, getEndTimeTextViewTxt(), progress, mSeekBar.getMax()));
                }
            }
            handleDanmuPlayerSeek(playingProgram, progress, currentRadioType);
            handleChatRoomSeekControl(progress, radioChannelDataBean.getCurrentPlayChannelData().getId(), currentRadioType);

        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the drag so controller ticks stop moving the bar until the finger lifts.
        isSeekBarTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback is asked for only when the drag ends, not on every progress change.
        playRadioByProgress();
        setBtnEnabled(true);
    }

    private void playRadioByProgress() {
        isSeekBarTrackingTouch = false;
        // Live types play live or seek based on whether the bar is at its maximum; playback
        // restarts from the dragged time.
        if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE || currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
            setSeekBackPlayInfo();
        } else if (currentRadioType == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
            setProgramInfoByTrackSeekBar(mSeekBar.getProgress());
        }
        // The controller is told the final position and label time after the play request.
        mRadioPlayerController.setCurrentProgress(mSeekBar.getProgress());
        mRadioPlayerController.setCurrentPlayTime(getCurrentTimeTextViewTxt());
    }

    private void setProgramInfoByTrackSeekBar(int progress) {
        // setProgramInfoByProgress returns null when channel or program data is missing, and each
        // call also rewrites the label; the returned time is where playback of the program
        // restarts, running to its end.
        if (setProgramInfoByProgress(progress) != null) {
            RadioChannelBean radioChannelInfo = radioChannelDataBean.getCurrentPlayChannelData();
            RadioChannelProgramBean radioChannelProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
            mRadioPlayerController.playOnlineBack(radioChannelInfo.getId(), setProgramInfoByProgress(progress), radioChannelProgramBean.getEndtime(), radioChannelProgramBean);
        }
    }

    /**
     * seekBar拖动到回朔内容情况下，设置目标时间的显示并返回目标时间
     *
     * @param progress
     * @return
     */
    private String setProgramInfoByProgress(int progress) {
        if (radioChannelDataBean == null) {
            return null;
        }
        if (radioChannelDataBean.getCurrentPlayChannelData() == null) {
            return null;
        }
        RadioChannelProgramBean radioChannelProgramBean = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram();
        if (radioChannelProgramBean == null) {
            return null;
        }

        String startTime = radioChannelProgramBean.getStarttime();
        String endTime = radioChannelProgramBean.getEndtime();
        long startTimeStamp = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(startTime);
        long endTimeStamp = TimeUtil.getTimeInMillSecondFromYYYYMMDD_HHMMSS(endTime);
        // Long arithmetic keeps span * progress from overflowing; the division by max cuts to
        // whole milliseconds.
        long currentTimeStamp = startTimeStamp + (endTimeStamp - startTimeStamp) * progress / mSeekBar.getMax();
        String willPlayStartDateStr = TimeUtil.getFormatedDateTime(new Date(currentTimeStamp), "yyyy-MM-dd HH:mm:ss");
        setCurrentTime(TimeUtil.getFormatedDateTime(new Date(currentTimeStamp), "HH:mm:ss"));
        return willPlayStartDateStr;
    }

    /**
     * 回朔播放设置
     */
    private void setSeekBackPlayInfo() {
        String willPlayStartDateStr = getCurrentTimeTextViewTxt();
        String endTime = getEndTimeTextViewTxt();
        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
            currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE;
            mRadioPlayerController.playOnline(radioChannelDataBean.getCurrentPlayChannelData().getId());
        } else {
            currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK;
            mRadioPlayerController.playOnlineSeek(radioChannelDataBean.getCurrentPlayChannelData().getId(), willPlayStartDateStr, endTime);
        }

        if (radioChannelDataBean == null) {
            return;
        }
        if (radioChannelDataBean.getCurrentPlayChannelData() == null) {
            return;
        }
        // Builds the event time from today's date string, run through TimeUtil formatting, joined
        // to the label time and parsed as a full date-time.
        Date date = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(),
                "yyyy-MM-dd"), "yyyy-MM-dd") + " " + willPlayStartDateStr, "yyyy-MM-dd HH:mm:ss");
        WiseTv4AnalyticsUtils.getInstance().onLineDragbackTrigger("radio", radioChannelDataBean.getCurrentPlayChannelData().getChannelName(), radioChannelDataBean.getCurrentPlayChannelData().getId(), date);
    }

    /**
     * Put in place by the host. onChannelChanged fires when the pager settles on a different
     * channel, when a poster finishes loading, and when the controller starts a channel without
     * isStayAtFragment.
     */
    public interface OnRadioPlayerCallback {
        void onClickDanmukuBtn();

        void onClickProgramBtn();

        void onChannelChanged(RadioChannelBean currentPlayChannelData);
    }

    private OnRadioPlayerCallback mOnRadioPlayerCallback;

    /**
     * Builds the real poster adapter only on the first call after creation or release; later calls
     * only move the pager to the given channel, found with indexOf on the data list.
     */
    private void setData(RadioChannelDataBean radioChannelDataBean, RadioChannelBean channel) {
        this.radioChannelDataBean = radioChannelDataBean;
        if (mViewPager == null) {
            // Builds the views if data arrives before onCreateView has run.
            initView();
        }
        if (mCardAdapter == null) {
            mCardAdapter = new RadioPosterPagerAdapter();
            channelPosterList.clear();
            for (int i = 0; i < radioChannelDataBean.getData().size(); i++) {
                channelPosterList.add(radioChannelDataBean.getData().get(i).getPics());
                mCardAdapter.addCardItem(new RadioPosterItem(radioChannelDataBean.getData().get(i).getPics()));
            }
            mCardAdapter.setFirstPlayChannelIndex(currentIndex);
            mCardAdapter.setOnChannelPosterLoadCompleteListener(new OnChannelPosterLoadCompleteListener() {
                @Override
                public void onLoadComplete(String posterPath) {
                    if (mOnRadioPlayerCallback != null) {
                        // Reports whichever channel sits at currentIndex when the poster finishes
                        // loading.
                        mOnRadioPlayerCallback.onChannelChanged(radioChannelDataBean.getData().get(currentIndex));
                    }
                }
            });
            mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages on each side alive so neighbouring posters stay ready during
            // swipes.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.addOnPageChangeListener(this);
        }

        int index = radioChannelDataBean.getData().indexOf(channel);
        currentIndex = index;
        mViewPager.setCurrentItem(index);
    }

    private ShadowTransformer mCardShadowTransformer;
    private RadioPosterPagerAdapter mCardAdapter;
    private RadioPlayerController mRadioPlayerController;
    private RadioPosterPagerAdapter mTempCardAdapter;


    public void setRadioPlayerController(RadioPlayerController radioPlayerController) {
        // The listener adapter is how controller events reach this fragment; many methods use the
        // controller without a null check, so this must run before the controls are used.
        this.mRadioPlayerController = radioPlayerController;
        mRadioPlayerController.setRadioPlayerControllerListenerAdapter(new MyRadioPlayerControllerListenerAdapter());
    }


    @Override
    public void onPageScrolled(int posOffset, float posOffsetPx, int posOffsetPy) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulus keeps the index inside the channel list and needs at least one poster path
        // in the list.
        currentIndex = position % channelPosterList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 滑动停止后延时切换到选中的频道
            W4Log.e("yvonne", "SCROLL_STATE_IDLE");
            // Waits 800 ms after the pager settles before switching channel; any other scroll
            // state clears every callback queued on mHandler, including a pending tap-burst reset.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 800);
        } else {
            W4Log.e("yvonne", "removeCallbacksAndMessages");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns early when the settled page is the channel already playing, so swiping back to it
     * does not restart playback; otherwise it tells the host and asks the controller to play that
     * index.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRadioPlayerController.getRadioChannelDataBean() != null &&
                    mRadioPlayerController.getRadioChannelDataBean().getCurrentPlayChannelData() != null &&
                    mRadioPlayerController.getRadioChannelDataBean().getData() != null &&
                    (mRadioPlayerController.getRadioChannelDataBean().getCurrentPlayChannelData().
                            getId().equals(mRadioPlayerController.getRadioChannelDataBean().getData().get(currentIndex).getId()))) {
                return;
            }
            if (mRadioPlayerController.getRadioChannelDataBean() != null && mRadioPlayerController.getRadioChannelDataBean().getData() != null) {
                mOnRadioPlayerCallback.onChannelChanged(mRadioPlayerController.getRadioChannelDataBean().getData().get(currentIndex));
            }
            mRadioPlayerController.playChannel(currentIndex);
        }
    };

    public void release() {
        // Drops pending channel switches and skip callbacks before the data they read is cleared.
        mHandler.removeCallbacksAndMessages(null);
        radioChannelDataBean = null;
        if (mCardAdapter != null) {
            mCardAdapter.release();
            mCardAdapter = null;
        }
        // With mCardAdapter now null, the next setData builds a fresh poster adapter.
        mViewPager.setAdapter(mTempCardAdapter);

        mCardShadowTransformer = null;
        mCurrentProgramTv.setText("");
        mNextProgramTv.setText("");
        mStartTimeTv.setText("");
        mEndTimeTv.setText("");
        setBtnEnabled(false);
    }

    /**
     * Enabling also forces the playing icon and notification and clears the pause flag; disabling
     * marks the UI paused. All eight controls are switched together.
     */
    private void setBtnEnabled(boolean isEnabled) {
        if (isEnabled) {
            isOnRadioPause = false;
            mPauseBtn.setBackgroundResource(R.drawable.radio_player_pause_ic);
            RadioNotificationUtil.getInstance().updateRadioNotification(RadioNotificationUtil.RadioStatus.PLAY_STATUS);
        } else {
            isOnRadioPause = true;
        }
        mPauseBtn.setEnabled(isEnabled);
        mBackwardBtn.setEnabled(isEnabled);
        mForwardBtn.setEnabled(isEnabled);
        mClockIv.setEnabled(isEnabled);
        mProgramIv.setEnabled(isEnabled);
        mDanmukuIv.setEnabled(isEnabled);
        mSelectLineIv.setEnabled(isEnabled);
        mSeekBar.setEnabled(isEnabled);
    }

    @Override
    public void onTimerCloseClick() {
        // The timer popup is created once and reused, with this fragment as its event listener.
        if (timerPopUpWindow == null) {
            timerPopUpWindow = new RadioTimerPopupWindow();
        }
        timerPopUpWindow.show(WiseTVClientApp.getInstance().getMainActivity(), this);
    }

    @Override
    public void onRadioClockClick() {
        // Opens the clock list inside the radio main view held by HomeConfig.
        HomeConfig.getInstance().getRadioMainView().showRadioClockListFragment();
    }

    @Override
    public void onTimerStart(int minutes) {
        // Start and cancel both set the same fixed label text; a change shows the minutes left
        // before another fixed text.
        RadioSettingPopupWindow.setTimerClockText("计时关闭");
    }

    @Override
    public void onTimerChange(int minutes) {
        RadioSettingPopupWindow.setTimerClockText(minutes + "分钟后停止");
    }

    @Override
    public void onTimerCancel() {
        RadioSettingPopupWindow.setTimerClockText("计时关闭");
    }

    @Override
    public void onTimerTriger() {
        // When the sleep timer fires: pause the player, disable controls (which marks the UI
        // paused), reset the label, pause the main activity's radio icon if there is an activity,
        // then close the radio view and slide its drag layout away.
        mRadioPlayerController.pausePlay();
        setBtnEnabled(false);
        RadioSettingPopupWindow.setTimerClockText("计时关闭");
        HomeActivity activity = WiseTVClientApp.getInstance().getMainActivity();
        if (activity != null) {
            HomeActivity menu_main_Activity = activity;
            menu_main_Activity.pauseRadioDynamicIconWhenTimerTriger();
        }
        HomeConfig.getInstance().getRadioMainView().dismiss();
        HomeConfig.getInstance().getRadioDragLayout().closeToRight();
    }

    public void setOnRadioPlayerCallback(OnRadioPlayerCallback onRadioPlayerCallback) {
        // Several call sites use this callback without a null check, so it must be set before
        // playback starts.
        this.mOnRadioPlayerCallback = onRadioPlayerCallback;
    }

    private void releaseSecondsTask() {
        // Clears all skip state when new playback starts, so a pending tap total does not carry
        // into the new stream.
        releaseForwardTimer();
        isSeekBarTrackingTouch = false;
        mBackwardTipTv.setVisibility(View.GONE);
        mForwardTipTv.setVisibility(View.GONE);
        seconds = 0;
    }

    /**
     * 当前播放器的进度改变时更改相关UI元素
     *
     * @param radioTypeEnum
     */
    public void onPlayerProgressChange(RadioPlayerController.RadioTypeEnum radioTypeEnum) {
        // Called on each controller progress tick. Playback advances the label a second and places
        // the bar against the program span; live keeps the bar at its maximum with the end label
        // at the present; live-seek advances the label and moves the end label, restarting from
        // the current point when the day changes.
        if (isSeekBarTrackingTouch) {
            return;
        }
        if (radioChannelDataBean == null) {
            return;
        }
        if (radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram() == null) {
            return;
        }
        if (radioTypeEnum == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK) {
            if (isOnRadioPause) {
                return;
            }

            // Playback ticks are skipped while paused so the label holds still.
            String endTimeStr = TimeUtil.getProgramTimeStrHHMMSS(radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getEndtime());
            long endTimeLong = TimeUtil.getTimeInMillSecondFromHHMMSS(endTimeStr);
            setEndTime(endTimeStr);
            String currentTime = getCurrentTimeTextViewTxt();
            // The label moves one second, but the bar below uses the time read before this step.
            setCurrentTime(TimeUtil.getNextSecondTime(currentTime));
            String startTimeStr = TimeUtil.getProgramTimeStrHHMMSS(radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime());
            long startTimeLong = TimeUtil.getTimeInMillSecondFromHHMMSS(startTimeStr);
            long currentTimeLong = TimeUtil.getTimeInMillSecondFromHHMMSS(currentTime);
            long progressTotalNum = endTimeLong - startTimeLong;
            long progressCurrent = currentTimeLong - startTimeLong;
            // A zero-length program sets the bar to 0 instead of dividing by zero.
            if (progressTotalNum != 0) {
                // Example: start 10:00:00, end 10:30:00, label 10:15:00 gives 900000 * 100 /
                // 1800000 = 50.
                int progress = (int) (progressCurrent * mSeekBar.getMax() / progressTotalNum);
                mSeekBar.setProgress(progress);
                // Reaching 100 means the program has ended, so the controller records the end and
                // moves on to the next program.
                if (progress >= 100) {
                    W4Log.e("onPlayerComplete", "currentTimeLong : " + currentTimeLong + " endTimeLong: " + endTimeLong + " progress: " + progress);
                    mRadioPlayerController.setCurrentProgress(100);
                    mRadioPlayerController.setCurrentPlayTime(getCurrentTimeTextViewTxt());
                    mRadioPlayerController.playNextProgram();
                }
            } else {
                mSeekBar.setProgress(0);
            }
            // When the time has passed midnight the controller is asked to refresh, given the
            // current program's start.
            if (TimeUtil.isPassZeroTime()) {
                W4Log.e("yvonne", "radio back inter day");
                mRadioPlayerController.onLastOnlineCompletionRefresh(radioTypeEnum, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime());
            }
        } else if (radioTypeEnum == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
            // While a live stream is paused, the end label follows the clock and the bar is
            // recomputed, so the marker drifts from the right end.
            if (isOnRadioPause) {
                String formatedTime = TimeUtil.getFormatedDateTime("HH:mm:ss");
                setEndTime(formatedTime);
                updateProgressBarWhenPlayBack();
                return;
            }
            //播放直播后 进度条是到最大的
            mSeekBar.setProgress(mSeekBar.getMax());
            String formatedTime = TimeUtil.getFormatedDateTime("HH:mm:ss");
            setEndTime(formatedTime);
            if (TimeUtil.isPassZeroTime()) {
                W4Log.e("yvonne", "radio online inter day");
                mRadioPlayerController.onLastOnlineCompletionRefresh(radioTypeEnum, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime());
            }
        } else if (radioTypeEnum == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {//回朔播放跨天后处理
            // The label advances one second per tick unless paused, matching the player running
            // behind the live edge.
            if (!isOnRadioPause) {
                setCurrentTime(TimeUtil.getNextSecondTime(getCurrentTimeTextViewTxt()));
            }
            if (TimeUtil.isPassZeroTime()) {
                mRadioPlayerController.onLastOnlineCompletionRefresh(radioTypeEnum, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime());
                // The playing program's start is overwritten with its date plus the current label
                // time and playback restarts from there; this changes the shared bean the
                // controller also holds.
                String playerStarTime = radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime().substring(0, radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().getStarttime().indexOf(" ") + 1) + getCurrentTimeTextViewTxt();
                radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram().setStarttime(playerStarTime);
                mRadioPlayerController.playOnlineBackFormPrograms(false, radioChannelDataBean.getCurrentPlayChannelData(), radioChannelDataBean.getCurrentPlayChannelData().getPlayingProgram());
            } else {
                // Without a day change the end label follows the present, widening the span.
                setEndTime(TimeUtil.getFormatedDateTime("HH:mm:ss"));
            }
            updateProgressBarWhenPlayBack();
        }
    }


    /**
     * 根据当前时间和结束时间更新播放进度条
     */
    private void updateProgressBarWhenPlayBack() {
        if (radioChannelDataBean == null) {
            return;
        }
        RadioChannelBean radioChannelBean = radioChannelDataBean.getCurrentPlayChannelData();
        if (radioChannelBean == null) {
            return;
        }
        if (radioChannelBean.getPlayingProgram() != null) {
            // endTimeStr holds the current label and startTimeStr the end label; the bar is
            // (current - program start) / (end label - program start): 10:00:00, 10:20:00 and
            // 10:40:00 give 1200 / 2400 * 100 = 50.
            String endTimeStr = getCurrentTimeTextViewTxt();
            String startTimeStr = getEndTimeTextViewTxt();
            String programStartTimeStr = TimeUtil.dateYYYYMMDDHHMMSS2HHMMSS(radioChannelBean.getPlayingProgram().getStarttime());
            long progressTotalNum = TimeUtil.calDiffBetweenHHMMSSData(startTimeStr, programStartTimeStr);
            long progressCurrent = TimeUtil.calDiffBetweenHHMMSSData(endTimeStr, programStartTimeStr);
            int progress = (int) (progressCurrent / (double) progressTotalNum * mSeekBar.getMax());
            mSeekBar.setProgress(progress);
        }
    }


    public String getCurrentTimeTextViewTxt() {
        // The label text is the current position that the seek, skip and progress code read back.
        return mStartTimeTv.getText().toString();
    }

    public String getEndTimeTextViewTxt() {
        return mEndTimeTv.getText().toString();
    }

    private void setCurrentProgramInfo(RadioChannelBean radioChannelBean) {
        // Finds the playing program's place in the day list with indexOf; if it is absent both
        // labels keep their text.
        RadioChannelProgramBean currentProgram = radioChannelBean.getPlayingProgram();
        List<RadioChannelProgramBean> programListBean = radioChannelBean.getCurrentPlayProgramList();
        int currentPos = programListBean.indexOf(currentProgram);
        if (currentPos == -1) {
            return;
        }
        // A live program is prefixed with the online text, any other with its HH:mm start time.
        String currentProgramStr = currentProgram.isOnlinePlaying() ?
                (WiseTVClientApp.getInstance().getString(R.string.online) + "  " + currentProgram.getText()) : (TimeUtil.getProgramTimeStrHHMM(currentProgram.getStarttime()) + "  " + currentProgram.getText());
        String nextProgramStr = null;
        // The next program is the following list entry, or else the first program of the next day
        // in the week data, found by matching the current program's date.
        if (currentPos + 1 < programListBean.size()) {
            nextProgramStr = TimeUtil.getProgramTimeStrHHMM(programListBean.get(currentPos + 1).getStarttime()) + "  " + programListBean.get(currentPos + 1).getText();
        } else {
            if (radioChannelBean.getRadioChannelProgramWeekBean() != null && radioChannelBean.getRadioChannelProgramWeekBean().getProgramslist() != null) {
                List<RadioChannelProgramDayBean> dayList = radioChannelBean.getRadioChannelProgramWeekBean().getProgramslist().getData();
                for (int i = 0; i < dayList.size(); i++) {
                    if (dayList.get(i).getSystemdate().equals(TimeUtil.getProgramTimeStrYYMMDD(programListBean.get(currentPos).getStarttime()))) {
                        if (i + 1 < dayList.size() && dayList.get(i + 1).getPrograms().size() > 0) {
                            nextProgramStr = TimeUtil.getProgramTimeStrHHMM(dayList.get(i + 1).getPrograms().get(0).getStarttime()) + "  " +
                                    dayList.get(i + 1).getPrograms().get(0).getText();
                        }
                    }
                }
            }

        }
        mCurrentProgramTv.setText(currentProgramStr);
        // If no next program is found the text is set to null, which a TextView shows as empty.
        mNextProgramTv.setText(nextProgramStr);
    }

    /**
     * Live without a seek shows the online text; live with a seek shows the program start; both
     * set the end label to the present. Playback sets both labels from the program's own times.
     */
    private void setCurrentStartTime(boolean isRadioTypeOnline, boolean isNeedSeekOnline, RadioChannelProgramBean currentProgram) {
        if (isRadioTypeOnline) {
            String formatedTime = TimeUtil.getFormatedDateTime("HH:mm:ss");
            if (isNeedSeekOnline) {
                setCurrentTime(TimeUtil.getProgramTimeStrHHMMSS(currentProgram.getStarttime()));
            } else {
                mStartTimeTv.setText(WiseTVClientApp.getInstance().getString(R.string.online));
            }
            setEndTime(formatedTime);
        } else {
            setCurrentTime(TimeUtil.getProgramTimeStrHHMMSS(currentProgram.getStarttime()));
            setEndTime(TimeUtil.getProgramTimeStrHHMMSS(currentProgram.getEndtime()));
        }
    }

    public void setCurrentTime(String str) {
        // An empty time shows the initial-time text resource instead.
        if (!StringUtils.isEmpty(str)) {
            mStartTimeTv.setText(str);
        } else {
            mStartTimeTv.setText(WiseTVClientApp.getInstance().getString(R.string.initial_time));
        }
    }

    public void setEndTime(String str) {
        // Same empty-text fallback as setCurrentTime, for the end label.
        if (!StringUtils.isEmpty(str)) {
            mEndTimeTv.setText(str);
        } else {
            mEndTimeTv.setText(WiseTVClientApp.getInstance().getString(R.string.initial_time));
        }
    }

    /**
     * 播放进入或离开回调
     */
    private class MyRadioPlayerControllerListenerAdapter extends RadioPlayerControllerListenerAdapter {
        @Override
        public void onPlayOnline(RadioChannelDataBean bean, boolean isRadioTypeOnline, boolean isStayAtFragment) {
            currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE;
            radioChannelDataBean = bean;
            RadioChannelBean currentPlayChannelData = radioChannelDataBean.getCurrentPlayChannelData();
            if (!isStayAtFragment) {
                setData(radioChannelDataBean, currentPlayChannelData);
                mOnRadioPlayerCallback.onChannelChanged(currentPlayChannelData);
            }
            setBtnEnabled(true);
            setCurrentProgramInfo(currentPlayChannelData);
            setCurrentStartTime(true, isRadioTypeOnline, currentPlayChannelData.getPlayingProgram());
            mSeekBar.setProgress(mSeekBar.getMax());
            releaseSecondsTask();
            playDanmu(currentPlayChannelData.getPlayingProgram(), TimeUtil.getCurrentTime());
        }

        @Override
        public void onPlayBackOnline(RadioChannelDataBean radioChannelDataBean, boolean radioTypeEnum, int playbackSeekProgress) {
            currentRadioType = RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK;
            RadioPlayerFragment.this.radioChannelDataBean = radioChannelDataBean;
            RadioChannelBean currentPlayChannelData = RadioPlayerFragment.this.radioChannelDataBean.getCurrentPlayChannelData();
            if (!radioTypeEnum) {
                setData(RadioPlayerFragment.this.radioChannelDataBean, currentPlayChannelData);
                mOnRadioPlayerCallback.onChannelChanged(currentPlayChannelData);
            }
            setBtnEnabled(true);
            setCurrentProgramInfo(currentPlayChannelData);
            setCurrentStartTime(false, false, currentPlayChannelData.getPlayingProgram());
            setProgramInfoByProgress(playbackSeekProgress);
            mSeekBar.setProgress(playbackSeekProgress);
            String playTimeYYYYMMDD = TimeUtil.getDateStrByProgressYYYYMMDD(currentPlayChannelData.getPlayingProgram().getStarttime(), currentPlayChannelData.getPlayingProgram().getEndtime(), playbackSeekProgress, 100);
            releaseSecondsTask();
            playDanmu(currentPlayChannelData.getPlayingProgram(), playTimeYYYYMMDD);
        }

        @Override
        public void onRefreshProgramInfo(RadioChannelDataBean radioDataBean) {
            // Only the program titles are refreshed; bar and time labels stay.
            RadioPlayerFragment.this.radioChannelDataBean = radioDataBean;
            setCurrentProgramInfo(radioChannelDataBean.getCurrentPlayChannelData());
        }

        @Override
        public void onProgressChanged(RadioPlayerController.RadioTypeEnum currentRadioType) {
            // Ticks are dropped during a drag or skip; otherwise the controller's type is taken
            // up, the UI updated, and the new position and label sent back to the controller.
            if (isSeekBarTrackingTouch) {
                return;
            }
            RadioPlayerFragment.this.currentRadioType = currentRadioType;
            onPlayerProgressChange(RadioPlayerFragment.this.currentRadioType);
            mRadioPlayerController.setCurrentProgress(mSeekBar.getProgress());
            mRadioPlayerController.setCurrentPlayTime(getCurrentTimeTextViewTxt());
        }

        @Override
        public void dismissCacheView() {
            // Posted through mHandler so the views change on its thread whichever thread the
            // controller calls from; clearing the pause flag lets progress ticks move the label
            // again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchLineTipTv.setVisibility(View.GONE);
                    mLoadingIv.clearAnimation();
                    mLoadingIv.setVisibility(View.GONE);
                    isOnRadioPause = false;
                }
            });
        }

        @Override
        public void showCacheView() {
            // Setting the pause flag stops progress ticks from advancing the label while the
            // stream loads.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchLineTipTv.setVisibility(View.VISIBLE);
                    mLoadingIv.setVisibility(View.VISIBLE);
                    startAnim();
                    isOnRadioPause = true;
                }
            });
        }

        @Override
        public void showBufferCacheView() {
            // The buffer variants only show or hide the spinner and tip and leave the pause flag
            // as it is.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchLineTipTv.setVisibility(View.VISIBLE);
                    mLoadingIv.setVisibility(View.VISIBLE);
                    startAnim();
                }
            });
        }

        @Override
        public void dismissBufferCacheView() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchLineTipTv.setVisibility(View.GONE);
                    mLoadingIv.clearAnimation();
                    mLoadingIv.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onGetCdnLineSuccess(ArrayList<CdnLineBean> lineList) {
            // Lines fill the dialog only if the user has opened it; the controller's current CDN
            // is passed along with the list.
            if (selectLineDialog != null) {
                selectLineDialog.updateLinesData(lineList, mRadioPlayerController.getCurrentCdn());
            }
        }

        @Override
        public void onGetCdnLineFail() {

        }
    }

    public void showCommentDialog(UserInfo userInfo, int requestCode) {

    }

    private void initChatRoom() {
    }

    public void sendDanmu(String danmuMessage, MessageEffect effectLevel) {
    }

    private void sendMsgToChatRoom(final String sendMessage, MessageEffect effectLevel, String userId) {
    }

    public void playDanmu(RadioChannelProgramBean radioChannelProgramBean, String playerStartTime) {
    }

    public boolean hideAndShowDanmu() {
        return false;
    }

}
