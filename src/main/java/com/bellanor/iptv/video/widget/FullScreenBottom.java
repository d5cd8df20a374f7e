/*
 * Drives the bottom control bar of the full-screen player: a pause/resume button, a seek bar with
 * start and end time labels, a channel-select button and a back-to-portrait button. setContent
 * binds the bar to a content provider and the TVMain host, chooses which buttons show for the
 * video type, then initSeekBar seeds the labels, the bar maximum and the provider's current and
 * content durations. After that, updateSeekBar is called again and again to move the bar, and the
 * SeekBar callbacks turn a user drag into a shown time and a seek request. The methods share the
 * currentD and durationD label strings, onlineOnPauseTime, tvMain.onlineProgress and onlineMax,
 * and the provider's durations, each reading what the others wrote. setContent must run before the
 * pause, seek and update methods, because fullScreenCenter and contentProvider stay null until it
 * does.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.svideo.editor.msg.body.TrialStop;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.EPGShakeBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FullScreenBottom extends AbstractFullScreenLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "FullScreenBottom";
    LinearLayout bottomLayout;
    ImageView pauseImageView;
    ImageView backFullImageView;
    LinearLayout llyBackFullImageView;
    TextView fullEndPlayTime;
    TextView fullStartPlayTime;
    SeekBar fullSeekBar;
    TextView selectChannel;

    FullScreenCenter fullScreenCenter;
    SmallScreenBottom smallScreenBottom;

    TVMain tvMain;
    /**
     * Formatted HH:mm:ss snapshot of the provider's current duration, taken in onPauseVideo. While
     * it is non-null, updateSeekBar for types 2 and 9 holds the start label at this time instead
     * of advancing it. It is cleared by onResumeVideo, setContent, initSeekBar and by user drags
     * on types 2 and 9.
     */
    public String onlineOnPauseTime = null;
    /**
     * Set to true by onPauseVideo and to false by onResumeVideo; the pause button itself decides
     * from the video view's real playing state instead.
     */
    boolean isVideoPause = false;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set, hide() will
     * not animate the bar out, and onProgressChanged forwards each new value to the center's
     * gesture overlay.
     */
    boolean isSeeking = false;
    EventStatus eventStatus;
    VideoContentProvider contentProvider;
    OnlineBaseBean onlineBaseBean;
    VodMediaSeriesDetailBean vodMediaSeriesDetailBean;
    /**
     * Last start and end label texts. They are handed to the gesture overlay when a drag starts
     * and stops, and a type 2 or 9 drag uses durationD as the upper time bound when mapping
     * progress to a time.
     */
    String currentD = "";
    String durationD = "";

    /**
     * Acts only when the main activity is not paused, the app is in the foreground and the drag
     * layout is neither MINIMUM nor CLOSED. In landscape, unless the lock layout is locked or the
     * random layout is showing, it reserves right padding equal to the navigation bar height. The
     * padding is not cleared here when the orientation changes back.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (WiseTVClientApp.getInstance().getMainActivity().getIsPaused()) {
            return;
        }
        VideoPlayerDragLayout.State state = HomeConfig.getInstance().getmVideoPlayerDragLayout().getState();
        if (WiseTVClientApp.getInstance().isForeGround() && state != VideoPlayerDragLayout.State.MINIMUM && state != VideoPlayerDragLayout.State.CLOSED) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Guards against a config change arriving before tvMain or its overlay layouts
                // exist, which would otherwise throw a NullPointerException on the next two
                // checks.
                if (tvMain == null || tvMain.fullScreenLockLayout == null || tvMain.fullScreenRandomLayout == null)
                    return;
                if (tvMain.fullScreenLockLayout.isLocked()) {
                    return;
                }
                if (tvMain.fullScreenRandomLayout.isShown()) {
                    return;
                }
                setPadding(0, 0, SystemBarConfig.getNavigationBarHeight(WiseTVClientApp.getInstance().getMainActivity()), 0);
            }
        }
    }

    /**
     * Binds the child views and routes every click to onClick and seek events to this listener.
     * The bar starts hidden with the pause icon showing. tvMain is taken from HomeConfig here and
     * later replaced by the instance passed to setContent.
     */
    @Override
    public void initView() {

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        pauseImageView = (ImageView) findViewById(R.id.video_pause);
        backFullImageView = (ImageView) findViewById(R.id.video_back_full_imageView);
        llyBackFullImageView = (LinearLayout) findViewById(R.id.lly_back_full_imageView);
        fullStartPlayTime = (TextView) findViewById(R.id.full_start_play_time);
        fullEndPlayTime = (TextView) findViewById(R.id.full_end_play_time);
        fullSeekBar = (SeekBar) findViewById(R.id.full_seek_bar);
        selectChannel = (TextView) findViewById(R.id.select_channel);
        selectChannel.setOnClickListener(this);

        bottomLayout.setOnClickListener(this);
        fullSeekBar.setOnSeekBarChangeListener(this);
        pauseImageView.setOnClickListener(this);
        backFullImageView.setOnClickListener(this);
        llyBackFullImageView.setOnClickListener(this);
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        setVisibility(GONE);
        tvMain = HomeConfig.getInstance().getTvMain();
    }

    /**
     * Does nothing in portrait or before setContent has set fullScreenCenter. Otherwise it slides
     * the bar in from the bottom through AnimUtils with the argument 300.
     */
    @Override
    public void show() {
        if (tvMain.portrait) {
            return;
        }
        if (fullScreenCenter == null) {
            return;
        }
        AnimUtils.toBottomInAnim(this, 300);
    }

    /**
     * Acts only while the bar is shown, so calling it on a hidden bar does not start an out
     * animation.
     */
    @Override
    public void hide() {
        if (isShown()) {
            if (isSeeking) {
                return;//当seekBar拖动时，不做隐藏动作
            }
            AnimUtils.toBottomOutAnim(this, 300);
        }
    }


    public FullScreenBottom(Context context) {
        super(context);
    }

    public FullScreenBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebinds the bar for new content. The host's layout list must hold a FullScreenCenter at
     * index 2 and a SmallScreenBottom at index 4; any other order throws a ClassCastException on
     * the casts below.
     */
    @Override
    public void setContent(int currentLearcastChannelIndex, VideoContentProvider contentProvider, EventStatus eventStatus, TVMain tvMain) {
        super.setContent(currentLearcastChannelIndex, contentProvider, eventStatus, tvMain);
        onlineOnPauseTime = null;
        this.eventStatus = eventStatus;
        this.tvMain = tvMain;
        this.contentProvider = contentProvider;
        fullScreenCenter = (FullScreenCenter) tvMain.getLayoutList().get(2);
        smallScreenBottom = (SmallScreenBottom) tvMain.getLayoutList().get(4);
        // Types 2, 3 and 4 show the channel button and cache the online bean, and type 1 caches
        // the series bean. The other listed types hide the button, and unlisted types leave its
        // visibility unchanged.
        switch (this.contentProvider.getVideoType()) {
            case 0:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                selectChannel.setVisibility(GONE);
                break;
            case 1:
                selectChannel.setVisibility(GONE);
                vodMediaSeriesDetailBean = this.contentProvider.getVodMediaSeriesDetailBean();
                break;
            case 2:
            case 4:
                selectChannel.setVisibility(VISIBLE);
                onlineBaseBean = this.contentProvider.getOnlineBaseBean();
                break;
            case 3:
                selectChannel.setVisibility(VISIBLE);
                onlineBaseBean = this.contentProvider.getOnlineBaseBean();
                break;
            default:
                break;
        }
        // initSeekBar depends on fullScreenCenter and contentProvider being set above. The
        // following onResumeVideo means every newly bound item starts playing with the pause icon
        // shown.
        initSeekBar();
        onResumeVideo();
    }

    /**
     * Three of the branches call TVMain obtained from HomeConfig, not the tvMain field, so they
     * act on whichever instance HomeConfig currently holds. The pause branch also restarts the
     * menu-hide handling before toggling playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                HomeConfig.getInstance().getTvMain().startHideViewMenu();
                break;
            case R.id.select_channel:
                HomeConfig.getInstance().getTvMain().hideFullViewMenu();
                HomeConfig.getInstance().getTvMain().showFullSelectChannelMenu();
                break;
            case R.id.video_pause:
                HomeConfig.getInstance().getTvMain().startHideViewMenu();
                onClickPauseBtn();
                break;
            case R.id.video_back_full_imageView:
                WiseTVClientApp.getInstance().getMainActivity().portrait(true);
                break;
        }
    }

    /**
     * The play icon is the one shown while video is paused; onVodResume restores the pause icon
     * for the playing state.
     */
    public void onVodPause() {
        pauseImageView.setImageResource(R.drawable.video_playing_icon);
    }

    public void onVodResume() {
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
    }

    /**
     * Toggles by asking the video view whether it is playing, not by reading isVideoPause. When
     * resuming with the bar at its maximum, for example 3600 of 3600 after vodCompletion, it also
     * calls vodReplay so playback restarts from the beginning.
     */
    public void onClickPauseBtn() {
        if (fullScreenCenter == null) {
            return;
        }
        if (fullScreenCenter.getVideoView().isPlaying()) {
            onPauseVideo();
        } else {
            onResumeVideo();
            if (fullSeekBar.getProgress() == fullSeekBar.getMax()) {
                tvMain.vodReplay();

            }
        }
    }

    /**
     * Updates both the full-screen and the small-screen pause icons and pauses the view. It then
     * snapshots the provider's current time as HH:mm:ss into onlineOnPauseTime, so the immediate
     * updateSeekBar(null) and later ticks for types 2 and 9 keep showing that time.
     */
    public void onPauseVideo() {
        tvMain.setVideoState(TVMain.VIDEO_STATE_PAUSE);
        tvMain.smallScreenBottom.pauseImageView.setImageResource(R.drawable.video_playing_icon);
        isVideoPause = true;
        fullScreenCenter.getVideoView().pause();
        pauseImageView.setImageResource(R.drawable.video_playing_icon);
        onlineOnPauseTime = TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss");
        updateSeekBar(null);
    }

    /**
     * Mirror of onPauseVideo. Clearing onlineOnPauseTime makes the next type 2 or 9 tick advance
     * from the provider's current duration again instead of the frozen snapshot.
     */
    public void onResumeVideo() {
        tvMain.setVideoState(TVMain.VIDEO_STATE_SHOWING);
        tvMain.smallScreenBottom.pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        isVideoPause = false;
        fullScreenCenter.getVideoView().start();
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        onlineOnPauseTime = null;
    }

    /**
     * Resets the bar to an enabled, 00:00:00 state with no secondary progress and shake gestures
     * on, then seeds the maximum, the labels and the provider durations for the current type.
     */
    public void initSeekBar() {
        fullSeekBar.setEnabled(true);
        pauseImageView.setEnabled(true);
        fullStartPlayTime.setText("00:00:00");
        fullEndPlayTime.setText("00:00:00");
        fullSeekBar.setSecondaryProgress(0);
        fullScreenCenter.setGestureViewEnableForShake(true);
        onlineOnPauseTime = null;
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        switch (contentProvider.getVideoType()) {
            case 3:
                // Without a rewind program, type 3 keeps the reset 00:00:00 labels and leaves the
                // provider durations as they were.
                if (contentProvider.getOnlineBaseBean().getReBackNowPlayProgram() != null) {
                    String startOnlinePlayProgramTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getStarttime();
                    String endOnlinePlayProgramTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getEndtime();

                    // maxValue goes to the provider unchanged but is divided by 1000 with integer
                    // division for the bar, so 5400000 gives a bar maximum of 5400. That matches
                    // updateSeekBar, which adds currentValue * 1000 to a start time in
                    // milliseconds.
                    int maxValue = TimeUtil.getProgressMaxValue(startOnlinePlayProgramTime, endOnlinePlayProgramTime);
                    String startOnlinePlayProgramTimeHHMMSS = TimeUtil.getProgramTimeStrHHMMSS(startOnlinePlayProgramTime);
                    String endOnlinePlayProgramTimeHHMMSS = TimeUtil.getProgramTimeStrHHMMSS(endOnlinePlayProgramTime);
                    fullSeekBar.setProgress(0);
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(startOnlinePlayProgramTimeHHMMSS));
                    contentProvider.setVideoContentDuration(maxValue);
                    fullSeekBar.setMax(maxValue / 1000);
                    fullStartPlayTime.setText(startOnlinePlayProgramTimeHHMMSS);
                    fullEndPlayTime.setText(endOnlinePlayProgramTimeHHMMSS);
                }
                break;
            case 4:
                // Looks for today's day entry and, within it, the program whose id matches the
                // channel's current program id. The break leaves only the inner loop, so the outer
                // loop keeps scanning, but only an entry with today's date can match.
                OnlineData indexOnlineData = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex());
                List<OnlineChannelProgramDay> onlineProgramsDays = indexOnlineData.getOnlineProgramWeek().getProgramslist().getData();
                OnlineChannelProgram onlinePrgram = null;
                //找到当前时间的节目数据
                for (int i = 0; i < onlineProgramsDays.size(); i++) {
                    if (onlineProgramsDays.get(i).getSystemdate().equals(TimeUtil.getTodayStr())) {
                        for (OnlineChannelProgram onlineChannelProgram : onlineProgramsDays.get(i).getPrograms()) {
                            if (onlineChannelProgram.getId().equals(indexOnlineData.getOnlineProgramId())) {
                                onlinePrgram = onlineChannelProgram;
                                break;
                            }
                        }
                    }
                }
                // With no match, the method returns with the reset labels and without touching the
                // provider durations.
                if (onlinePrgram == null) {
                    return;
                }
                // The start time is parsed with the full date pattern and re-formatted to
                // HH:mm:ss. The end label is the string from getShowDurationTime, and the bar
                // maximum comes from tvMain.onlineMax.
                String onlineTime = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(onlinePrgram.getStarttime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss");
                String currentTimeInUdpOnline = getShowDurationTime();
                fullStartPlayTime.setText(onlineTime);
                fullEndPlayTime.setText(currentTimeInUdpOnline);
                fullSeekBar.setProgress(0);
                fullSeekBar.setMax(tvMain.onlineMax);
                contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(onlineTime));
                contentProvider.setVideoContentDuration(tvMain.onlineMax);
                break;
            case 10:
                EPGShakeBean epgShakeBean = contentProvider.getEPGShakeBean();
                String startEPGShakeTime = epgShakeBean.getStartTime();
                String endEPGShakeTime = epgShakeBean.getEndTime();
                int maxEPGShakeTime = TimeUtil.getProgressMaxValue(startEPGShakeTime, endEPGShakeTime);
                String startEPGShakeTimeHHMMSS = TimeUtil.getProgramTimeStrHHMMSS(startEPGShakeTime);
                String endEPGShakeTimeHHMMSS = TimeUtil.getProgramTimeStrHHMMSS(endEPGShakeTime);
                fullSeekBar.setProgress(0);
                contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(startEPGShakeTimeHHMMSS));
                contentProvider.setVideoContentDuration(maxEPGShakeTime);
                fullSeekBar.setMax(maxEPGShakeTime / 1000);
                fullStartPlayTime.setText(startEPGShakeTimeHHMMSS);
                fullEndPlayTime.setText(endEPGShakeTimeHHMMSS);
                break;
            // Type 9 locks seeking, the pause button and shake gestures, then falls into case 2
            // without a break. Case 2 recomputes showDurationTime and sets the same labels and bar
            // values again.
            case 9:
                String showDurationTime = getShowDurationTime();
                fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                fullEndPlayTime.setText(showDurationTime);
                contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(showDurationTime));
                contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(showDurationTime));
                fullSeekBar.setProgress(tvMain.onlineProgress);
                fullSeekBar.setMax(tvMain.onlineMax);
                fullSeekBar.setEnabled(false);
                pauseImageView.setEnabled(false);
                fullScreenCenter.setGestureViewEnableForShake(false);
                // 继续按直播方式刷新时间与进度
            case 2:
                showDurationTime = getShowDurationTime();
                fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                fullEndPlayTime.setText(showDurationTime);
                contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(showDurationTime));
                contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(showDurationTime));
                fullSeekBar.setProgress(tvMain.onlineProgress);
                fullSeekBar.setMax(tvMain.onlineMax);
                break;
            // Covers types 0, 1, 5, 7, 8, 11 and 12. The content duration here is tvMain.onlineMax
            // until the first default-branch updateSeekBar call replaces it with the player's own
            // duration.
            default:
                fullSeekBar.setProgress(0);
                contentProvider.setVideoCurrentDuration(0L);
                contentProvider.setVideoContentDuration(tvMain.onlineMax);
                break;
        }
    }

    /**
     * Called with null for a periodic refresh and from onPauseVideo; only type 2 reads a non-null
     * seekBar. Nothing changes while the center reports caching, not even the pause icon at the
     * end.
     */
    public void updateSeekBar(SeekBar seekBar) {
        if (fullScreenCenter.isCaching()) {
            return;
        }

        switch (contentProvider.getVideoType()) {
            case 2:
                // The passed bar's value, from 0 to 100, is turned into a time between the current
                // program's start and getShowDurationTime, then stored as the provider's current
                // duration.
                if (seekBar != null) {
                    //停止滑动更新进度条
                    if (contentProvider.getOnlineBack() && fullScreenCenter.isCaching()) {
                        return;
                    }
                    fullSeekBar.setProgress(seekBar.getProgress());
                    OnlineData indexData = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex());
                    String nowPlayProgramTime = indexData.getNowProgramTime();
                    nowPlayProgramTime = TimeUtil.getProgramTimeStrHHMMSS(nowPlayProgramTime);
                    String currentTime = TimeUtil.getDateStrByProgress(nowPlayProgramTime, getShowDurationTime(), seekBar.getProgress(), 100);
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentTime));
                    // A progress of exactly 100 shows the online string instead of a time.
                    // isOnline uses the same test.
                    if (fullSeekBar.getProgress() == 100) {
                        fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                        fullEndPlayTime.setText(getShowDurationTime());
                    } else {
                        fullStartPlayTime.setText(currentTime);
                        fullEndPlayTime.setText(getShowDurationTime());
                    }
                    // The listener receives the provider's current time as HH:mm:ss plus the
                    // getShowDurationTime string, so other views can follow the change.
                    if (tvMain.videoProgramTimerListener != null) {
                        tvMain.videoProgramTimerListener.onVideoTimerChange(null, TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), getShowDurationTime());
                    }
                    return;
                }
                if (contentProvider.getOnlineBack() && fullScreenCenter.isCaching()) {
                    return;
                }
                // On a periodic tick, the bar takes its position and maximum from the shared
                // tvMain values before the paused or advancing case below adjusts them.
                fullSeekBar.setProgress(tvMain.onlineProgress);
                fullSeekBar.setMax(tvMain.onlineMax);
                //有暂停的时间
                if (onlineOnPauseTime != null) {
                    currentD = onlineOnPauseTime;
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(onlineOnPauseTime));

                    durationD = getShowDurationTime();
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));

                    //计算进度条
                    try {
                        // Progress is the share of the span from program start to
                        // getShowDurationTime that the paused time has covered, truncated by the
                        // int cast. If the two differences come out as 1800 and 3600, progress is
                        // 50. A zero total does not throw; the cast turns the NaN or infinity into
                        // 0 or an extreme int. Any exception keeps the progress copied from
                        // tvMain.
                        String currentTime = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getNowProgramTime();
                        currentTime = TimeUtil.dateYYYYMMDDHHMMSS2HHMMSS(currentTime);

                        long totalTimeDiff = TimeUtil.calDiffBetweenHHMMSSData(getShowDurationTime(), currentTime);
                        long durationTimeDiff = TimeUtil.calDiffBetweenHHMMSSData(currentD, currentTime);
                        tvMain.onlineProgress = (int) ((double) durationTimeDiff / (double) totalTimeDiff * 100);
                        fullSeekBar.setProgress(tvMain.onlineProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Each tick adds 1000 ms to the provider's current time, so the start label
                    // moves one second per call, for example from 20:15:07 to 20:15:08. The end
                    // label is refreshed from getShowDurationTime.
                    currentD = TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration() + 1 * 1000), "HH:mm:ss");
                    durationD = getShowDurationTime();
                    contentProvider.setVideoCurrentDuration(contentProvider.getVideoCurrentDuration() + 1 * 1000);
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                }

                if (fullSeekBar.getProgress() == 100) {
                    fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                    fullEndPlayTime.setText(durationD);
                } else {
                    fullStartPlayTime.setText(currentD);
                    fullEndPlayTime.setText(durationD);
                }
                break;
            // The bar uses the center's content and current durations directly. The start label is
            // the program start's time of day plus currentValue * 1000 ms, so a 19:00:00 start
            // with currentValue 90 shows 19:01:30. The end label adds the content duration the
            // same way.
            case 3:
                if (contentProvider.getOnlineBaseBean().getReBackNowPlayProgram() != null) {
                    String startOnlineRecordPlayProgramTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getStarttime();
                    contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getEndtime();
                    int maxValue = fullScreenCenter.getContentDuration();
                    fullSeekBar.setMax(maxValue);
                    int currentValue = fullScreenCenter.getCurrentDuration();
                    fullSeekBar.setProgress(currentValue);
                    String startOnlinePlayProgramTimeHHMMSS = TimeUtil.getProgramTimeStrHHMMSS(startOnlineRecordPlayProgramTime);
                    long startOnlinePlayProgramTimel = TimeUtil.getTimeInMillSecondFromHHMMSS(startOnlinePlayProgramTimeHHMMSS);
                    long currentVideoTimel = TimeUtil.getTimeInMillSecondFromHHMMSS(startOnlinePlayProgramTimeHHMMSS) + currentValue * 1000;
                    String currentVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(currentVideoTimel), "HH:mm:ss");
                    String endVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(startOnlinePlayProgramTimel + fullScreenCenter.getContentDuration() * 1000), "HH:mm:ss");
                    fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                    fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
                    contentProvider.setVideoCurrentDuration(currentVideoTimel);
                }
                break;
            // Same steps as the type 2 tick, but the reference time for the paused progress is the
            // shake bean's current play time rather than the channel's program time.
            case 9:
                EPGShakeBean shakeBean = contentProvider.getEPGShakeBean();
                fullSeekBar.setProgress(tvMain.onlineProgress);
                fullSeekBar.setMax(tvMain.onlineMax);
                //有暂停的时间
                if (onlineOnPauseTime != null) {
                    currentD = onlineOnPauseTime;
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(onlineOnPauseTime));

                    durationD = getShowDurationTime();
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));

                    //计算进度条
                    try {
                        String currentTime = TimeUtil.dateYYYYMMDDHHMMSS2HHMMSS(shakeBean.getCurrentPlayTime());

                        long totalTimeDiff = TimeUtil.calDiffBetweenHHMMSSData(getShowDurationTime(), currentTime);
                        long durationTimeDiff = TimeUtil.calDiffBetweenHHMMSSData(currentD, currentTime);
                        tvMain.onlineProgress = (int) ((double) durationTimeDiff / (double) totalTimeDiff * 100);
                        fullSeekBar.setProgress(tvMain.onlineProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    currentD = TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration() + 1 * 1000), "HH:mm:ss");
                    durationD = getShowDurationTime();
                    contentProvider.setVideoCurrentDuration(contentProvider.getVideoCurrentDuration() + 1 * 1000);
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                }

                if (fullSeekBar.getProgress() == 100) {
                    fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                    fullEndPlayTime.setText(durationD);
                } else {
                    fullStartPlayTime.setText(currentD);
                    fullEndPlayTime.setText(durationD);
                }
                break;
            // Same arithmetic as type 3, with the shake bean's start time as the base: a 19:00:00
            // start and duration 600 shows 19:10:00.
            case 10:
                EPGShakeBean epgShakeBean = contentProvider.getEPGShakeBean();
                String startEPGShakeTime = epgShakeBean.getStartTime();
                epgShakeBean.getEndTime();
                int contentDuration = fullScreenCenter.getContentDuration();
                fullSeekBar.setMax(contentDuration);
                int duration = fullScreenCenter.getCurrentDuration();
                fullSeekBar.setProgress(duration);
                startEPGShakeTime = TimeUtil.getProgramTimeStrHHMMSS(startEPGShakeTime);
                long startTime = TimeUtil.getTimeInMillSecondFromHHMMSS(startEPGShakeTime);
                long epgShakeTittleTimel = TimeUtil.getTimeInMillSecondFromHHMMSS(startEPGShakeTime) + duration * 1000;
                String currentVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(epgShakeTittleTimel), "HH:mm:ss");
                String endVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(startTime + fullScreenCenter.getContentDuration() * 1000), "HH:mm:ss");
                fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
                contentProvider.setVideoCurrentDuration(epgShakeTittleTimel);
                break;
            default:
                //进度条更新
                //当前时长与上次相同时累加计数，使进度继续前进
                int currentDuration = fullScreenCenter.getCurrentDuration();
                if (lastDuration == currentDuration) {
                    count++;
                } else {
                    count = 0;
                }
                lastDuration = currentDuration;
                duration = currentDuration + count;
                Log.i(TAG, "fullBottom duration: " + duration);
                // While TVMain from HomeConfig reports the limit, every tick with duration of 120
                // or more posts a new TrialStop event on the default EventBus, not just the first
                // one.
                if (HomeConfig.getInstance().getTvMain().isLimit()) {
                    if (duration >= 120) {
                        EventBus.getDefault().post(new TrialStop());
                    }
                }
                fullSeekBar.setProgress(duration);
                fullSeekBar.setSecondaryProgress(duration);
                fullSeekBar.setMax(fullScreenCenter.getContentDuration());
                currentVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(duration);
                endVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
                contentProvider.setVideoCurrentDuration(duration);
                contentProvider.setVideoContentDuration(fullScreenCenter.getContentDuration());
                fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
        }
        // Runs for every type that got past the caching check, so the icon always follows the
        // view's real playing state even if a pause or resume call was missed.
        if (fullScreenCenter.getVideoView().isPlaying()) {
            pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        } else {
            pauseImageView.setImageResource(R.drawable.video_playing_icon);
        }

    }


    /**
     * Only user drags are handled; the setProgress calls in updateSeekBar and initSeekBar arrive
     * with fromUser false and are ignored. Each branch rewrites the labels, currentD, durationD
     * and the provider's current time from the dragged value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            String nowPlayProgramTime;
            String currentTime;
            switch (contentProvider.getVideoType()) {
                case 2:
                    // The percentage is mapped between the program start and the previous
                    // durationD; durationD is refreshed from getShowDurationTime only afterwards,
                    // for the next move.
                    onlineOnPauseTime = null;
                    nowPlayProgramTime = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getNowProgramTime();
                    nowPlayProgramTime = TimeUtil.getProgramTimeStrHHMMSS(nowPlayProgramTime);
                    currentTime = TimeUtil.getDateStrByProgress(nowPlayProgramTime, durationD, progress, 100);
                    if (fullSeekBar.getProgress() == 100) {
                        fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                        fullEndPlayTime.setText(durationD);
                    } else {
                        fullStartPlayTime.setText(currentTime);
                        fullEndPlayTime.setText(durationD);
                    }
                    tvMain.onlineProgress = seekBar.getProgress();
                    currentD = currentTime;
                    durationD = getShowDurationTime();
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentTime));
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                    break;
                case 3:
                    // The value is treated as seconds past the program start: start 19:00:00 and
                    // progress 600 give 19:10:00. Only the current time is written to the
                    // provider, and its content duration is left unchanged.
                    nowPlayProgramTime = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getStarttime();
                    long startTime = TimeUtil.getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(nowPlayProgramTime));
                    String currentVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(progress * 1000 + startTime), "HH:mm:ss");
                    String endVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(startTime + fullScreenCenter.getContentDuration() * 1000), "HH:mm:ss");
                    fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                    fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
                    currentD = currentVideoTimeShowHHMMSS;
                    durationD = endVideoTimeShowHHMMSS;
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentVideoTimeShowHHMMSS));
                    break;
                case 9:
                    onlineOnPauseTime = null;
                    nowPlayProgramTime = contentProvider.getEPGShakeBean().getCurrentPlayTime();
                    nowPlayProgramTime = TimeUtil.getProgramTimeStrHHMMSS(nowPlayProgramTime);
                    currentTime = TimeUtil.getDateStrByProgress(nowPlayProgramTime, durationD, progress, 100);
                    if (fullSeekBar.getProgress() == 100) {
                        fullStartPlayTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
                        fullEndPlayTime.setText(durationD);
                    } else {
                        fullStartPlayTime.setText(currentTime);
                        fullEndPlayTime.setText(durationD);
                    }
                    tvMain.onlineProgress = seekBar.getProgress();
                    currentD = currentTime;
                    durationD = getShowDurationTime();
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentTime));
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                    break;
                case 10:
                    nowPlayProgramTime = contentProvider.getEPGShakeBean().getStartTime();
                    startTime = TimeUtil.getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(nowPlayProgramTime));
                    currentVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(progress * 1000 + startTime), "HH:mm:ss");
                    endVideoTimeShowHHMMSS = TimeUtil.getFormatedDateTime(new Date(startTime + fullScreenCenter.getContentDuration() * 1000), "HH:mm:ss");
                    fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                    fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
                    currentD = currentVideoTimeShowHHMMSS;
                    durationD = endVideoTimeShowHHMMSS;
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentVideoTimeShowHHMMSS));
                    break;
                // The value is shown as elapsed time from zero, and the formatted text is parsed
                // back with getTimeInMillSecondFromHHMMSS to set the provider's current time.
                default:
                    currentVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(progress);
                    endVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
                    fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
                    fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
                    currentD = currentVideoTimeShowHHMMSS;
                    durationD = endVideoTimeShowHHMMSS;
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentVideoTimeShowHHMMSS));
                    break;
            }
            if (isSeeking) {
                fullScreenCenter.setGestureOverLayerShowProgress(seekBar, isSeeking, currentD, durationD);
            }
        }

    }

    /**
     * Stops TVMain's progress handler first so the periodic updateSeekBar calls cannot move the
     * bar under the finger. It then shows the overlay with the last labels.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tvMain.stopHanlderProgress();
        isSeeking = true;
        fullScreenCenter.setGestureOverLayerShowProgress(seekBar, true, currentD, durationD);
    }

    /**
     * Playback is resumed before seeking, which also clears any pause snapshot. Types 2 and 9 ask
     * the center for a seek URL built from an id and the chosen and content times in HH:mm:ss.
     * Every other type, including 3 and 10, seeks the video view directly to the bar value. Each
     * path restarts the progress handler, then hides the menu and closes the overlay.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (contentProvider == null) {
            return;
        }
        onResumeVideo();
        switch (contentProvider.getVideoType()) {
            case 2:
                tvMain.onlineProgress = seekBar.getProgress();
                String seekOnlineId = fullScreenCenter.getContentProvider().getOnlineBaseBean().getData().get(fullScreenCenter.getContentProvider().getOnlineBaseBean().getPlayIndex()).getId();
                fullScreenCenter.setSeekOnlineUrl(seekOnlineId,
                        TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"),
                        TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoContentDuration()), "HH:mm:ss"),
                        true);
                tvMain.startHandlerProgreass();
                if (tvMain.videoProgramTimerListener != null) {
                    tvMain.videoProgramTimerListener.onVideoTimerChange(null, TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), getShowDurationTime());
                }
                //埋点打出
                OnlineBaseBean onlineBean = contentProvider.getOnlineBaseBean();
                OnlineData indexOnlineData = onlineBean.getData().get(onlineBean.getPlayIndex());
                // Today's date string is normalised to yyyy-MM-dd, joined with the chosen HH:mm:ss
                // time and parsed into a Date for the drag analytics event.
                String todayStr = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(), "yyyy-MM-dd"), "yyyy-MM-dd");
                Date date = TimeUtil.getFormatedDateTime(todayStr + " " + TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                WiseTv4AnalyticsUtils.getInstance().onLineDragbackTrigger("online", indexOnlineData.getChannelName(), indexOnlineData.getId(), date);
                break;
            case 9:
                tvMain.onlineProgress = seekBar.getProgress();
                String seekMediaId = fullScreenCenter.getContentProvider().getEPGShakeBean().getMediaID();
                fullScreenCenter.setSeekOnlineUrl(seekMediaId,
                        TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"),
                        TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoContentDuration()), "HH:mm:ss"),
                        true);
                tvMain.startHandlerProgreass();
                break;
            default:
                fullScreenCenter.getVideoView().seekTo(seekBar.getProgress());
                tvMain.startHandlerProgreass();
                break;
        }

        isSeeking = false;
        tvMain.hideFullViewMenu();
        fullScreenCenter.setGestureOverLayerShowProgress(seekBar, isSeeking, currentD, durationD);
    }

    /**
     * Returns TimeUtil.getNowTimeStr() and is evaluated afresh on each call, so two calls within
     * one update can return different strings if a second boundary passes between them.
     */
    public String getShowDurationTime() {
        return TimeUtil.getNowTimeStr();
    }

    public void blockNextAndPreBtn() {
        if (contentProvider.getVideoType() != 2) {
            contentProvider.getVideoType();
        }
    }

    public void unBlockNextAndPreBtn() {
        if (contentProvider.getVideoType() != 2) {
            contentProvider.getVideoType();
        }
    }

    /**
     * Shows the play icon for every type. For types other than 2 and 3 it also pins the bar at its
     * maximum with both labels showing the content duration, which is what makes the next
     * pause-button press call vodReplay.
     */
    public void vodCompletion() {
        onVodPause();
        if (contentProvider.getVideoType() != 2 && contentProvider.getVideoType() != 3) {
            fullSeekBar.setProgress(fullSeekBar.getMax());
            String currentVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
            String endVideoTimeShowHHMMSS = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
            fullStartPlayTime.setText(currentVideoTimeShowHHMMSS);
            fullEndPlayTime.setText(endVideoTimeShowHHMMSS);
        }

    }


    /**
     * True exactly when the bar's progress is 100, the same value at which the type 2 and 9 labels
     * switch to the online string.
     */
    public boolean isOnline() {
        if (fullSeekBar.getProgress() == 100) {
            return true;
        }
        return false;
    }

    /**
     * Default-branch state for updateSeekBar: the last raw player position and how many ticks in a
     * row it has repeated.
     */
    private int lastDuration = 0;
    private int count = 0;

    /**
     * The null check allows this to be called before initView has bound selectChannel.
     */
    public void hideSelectChannel() {
        if (selectChannel != null) {
            selectChannel.setVisibility(GONE);
        }
    }

    private boolean needPay = false;

    public void updateNeedBuy(boolean needBuy) {
        needPay = needBuy;
    }

}
