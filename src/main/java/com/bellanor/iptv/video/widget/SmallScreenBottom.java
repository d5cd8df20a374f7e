/*
 * Drives the bottom bar of the small-screen player: a play/pause button, a seek bar, a time label
 * and a full-screen button. It borrows state from the full-screen layouts held by TVMain.
 * FullScreenCenter supplies the video view and the durations, FullScreenBottom supplies its
 * start/end time labels and pause handling, and TVMain's onlineProgress and onlineMax feed the bar
 * for video types 2 and 9. Nearly every method branches on contentProvider.getVideoType(). A drag
 * runs onStartTrackingTouch, then onProgressChanged, then onStopTrackingTouch, and the isSeeking
 * flag set in between makes updateSeekBar and hide do nothing. setContent must run before
 * initSeekBar, updateSeekBar or the seek callbacks, because it sets the provider and layout
 * references they use.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.svideo.editor.msg.body.TrialStop;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SmallScreenBottom extends AbstractFullScreenLayout implements DisplayStatus, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "SmallScreenBottom";
    /**
     * True from onStartTrackingTouch until the end of onStopTrackingTouch; while set, hide keeps
     * the bar visible and updateSeekBar does not overwrite the position the user is dragging.
     */
    boolean isSeeking = false;
    EventStatus eventStatus;
    /**
     * Time strings last built in onProgressChanged and handed to the gesture overlay when a drag
     * starts or ends; they stay empty until the first user drag.
     */
    String currentD = "";
    String durationD = "";
    ImageView pauseImageView;
    SeekBar videoSeekBar;
    TextView smallPlayTime;
    ImageView doubleScreenImageView;
    ImageView fullScreenImageView;
    TVMain tvMain;
    FullScreenCenter fullScreenCenter;
    FullScreenBottom fullScreenBottom;
    VideoContentProvider contentProvider;
    /**
     * Used only by the default branch of updateSeekBar: count grows by one on each call that reads
     * the same position as the call before, and drops to zero when the reading changes.
     */
    private int lastDuration = 0;
    private int count = 0;
    private boolean needBuy = false;

    public SmallScreenBottom(Context context) {
        super(context);
    }

    public SmallScreenBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    @Override
    public void initView() {
        // The bar is made visible before its child views are looked up.
        this.show();
        pauseImageView = (ImageView) findViewById(R.id.small_video_pause_imageView);
        videoSeekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        smallPlayTime = (TextView) findViewById(R.id.small_play_time);
        doubleScreenImageView = (ImageView) findViewById(R.id.small_double_screen_imageView);
        fullScreenImageView = (ImageView) findViewById(R.id.small_full_screen_imageView);
        videoSeekBar.setOnSeekBarChangeListener(this);
        pauseImageView.setOnClickListener(this);
        doubleScreenImageView.setOnClickListener(this);
        fullScreenImageView.setOnClickListener(this);
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        // These references come from HomeConfig's TVMain; setContent replaces them with the ones
        // from the TVMain it receives.
        tvMain = HomeConfig.getInstance().getTvMain();
        fullScreenCenter = tvMain.fullScreenCenter;
        fullScreenBottom = tvMain.fullScreenBottom;
    }

    @Override
    public void setContent(int layoutId, VideoContentProvider contentProvider, EventStatus eventStatus, TVMain tvMain) {
        super.setContent(layoutId, contentProvider, eventStatus, tvMain);
        this.eventStatus = eventStatus;
        this.tvMain = tvMain;
        // Index 2 of the layout list must hold a FullScreenCenter and index 1 a FullScreenBottom,
        // otherwise these casts throw ClassCastException.
        this.fullScreenCenter = (FullScreenCenter) tvMain.getLayoutList().get(2);
        fullScreenBottom = (FullScreenBottom) tvMain.getLayoutList().get(1);
        // For type 2 the provider owned by FullScreenBottom is used instead of the one passed in,
        // so both bars read and write the same time values; the passed provider is used when
        // FullScreenBottom is null.
        if (contentProvider != null && contentProvider.getVideoType() == 2 && fullScreenBottom != null) {
            this.contentProvider = fullScreenBottom.contentProvider;
        } else {
            this.contentProvider = contentProvider;
        }
        // By this point contentProvider must be non-null, because initSeekBar reads its video type
        // without a check.
        initSeekBar();
    }

    @Override
    public void show() {
        Log.i(TAG, "show");
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
        // Hiding is ignored during a drag so the seek bar the user is holding does not disappear.
        if (isSeeking) {
            return;
        }
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_video_pause_imageView:
                // The icon is picked from the state before onClickPauseBtn runs: a playing video
                // gets the play icon, anything else the pause icon.
                if (fullScreenCenter != null && fullScreenCenter.getVideoView().isPlaying()) {
                    pauseImageView.setImageResource(R.drawable.video_playing_icon);
                } else {
                    pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
                }
                fullScreenBottom.onClickPauseBtn();
                HomeConfig.getInstance().getTvMain().startHideSmallViewMenu();
                break;
            case R.id.small_full_screen_imageView:
                HomeConfig.getInstance().getmVideoPlayerDragLayout().videoZoom();
                break;
        }
    }

    /**
     * Runs the same path as a tap on the pause button.
     */
    public void performClickPlay() {
        onClick(pauseImageView);
    }

    /**
     * Resets the label to zero and the bar for new content: type 2 restores TVMain's stored online
     * progress and max instead of zero. Type 9 disables the bar and pause button and turns off the
     * shake gesture in FullScreenCenter; every other type enables all three.
     */
    public void initSeekBar() {
        smallPlayTime.setText("00:00:00/00:00:00");
        videoSeekBar.setSecondaryProgress(0);
        if (contentProvider.getVideoType() != 2) {
            videoSeekBar.setProgress(0);
        } else {
            videoSeekBar.setProgress(tvMain.onlineProgress);
            videoSeekBar.setMax(tvMain.onlineMax);
        }
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        if (contentProvider.getVideoType() == 9) {
            videoSeekBar.setEnabled(false);
            pauseImageView.setEnabled(false);
            fullScreenCenter.setGestureViewEnableForShake(false);
        } else {
            fullScreenCenter.setGestureViewEnableForShake(true);
            videoSeekBar.setEnabled(true);
            pauseImageView.setEnabled(true);
        }
    }

    /**
     * Skipped during a drag or while FullScreenCenter reports caching. Types 2 and 9 copy TVMain's
     * online progress and max, types 3 and 10 take the content and current durations from
     * FullScreenCenter, and all four reuse FullScreenBottom's label text; other types build their
     * own text. The pause icon is then set from isPlaying.
     */
    public void updateSeekBar() {
        if (isSeeking) {
            return;
        }
        if (fullScreenCenter.isCaching()) {
            return;
        }
        switch (contentProvider.getVideoType()) {
            case 2:
            case 9:
                videoSeekBar.setSecondaryProgress(0);
                videoSeekBar.setProgress(tvMain.onlineProgress);
                videoSeekBar.setMax(tvMain.onlineMax);
                smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());
                break;
            case 3:
                // Without a replay program there is nothing to show yet
                if (contentProvider.getOnlineBaseBean() == null || contentProvider.getOnlineBaseBean().getReBackNowPlayProgram() == null) {
                    return;
                }
                int maxP = fullScreenCenter.getContentDuration();
                videoSeekBar.setMax(maxP);
                int processP = fullScreenCenter.getCurrentDuration();
                videoSeekBar.setProgress(processP);
                videoSeekBar.setSecondaryProgress(0);
                smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());
                break;
            case 10:
                contentProvider.getEPGShakeBean();
                int max = fullScreenCenter.getContentDuration();
                videoSeekBar.setMax(max);
                int process = fullScreenCenter.getCurrentDuration();
                videoSeekBar.setProgress(process);
                videoSeekBar.setSecondaryProgress(0);
                smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());
                break;
            // The shown position is the player reading plus count. Example: readings 30, 30, 30
            // show 30, 31, 32; a next reading of 33 resets count and shows 33.
            default:
                int localDuration = fullScreenCenter.getCurrentDuration();
                if (lastDuration == localDuration) {
                    count++;
                } else {
                    count = 0;
                }
                lastDuration = localDuration;
                localDuration += count;
                Log.i(TAG, "smallBottom duration: " + localDuration);
                // When TVMain reports a limit, a TrialStop event is posted once the shown position
                // reaches 120 (2 * 60), and again on every later refresh at or past that point.
                if (HomeConfig.getInstance().getTvMain().isLimit()) {
                    if (localDuration >= 2 * 60) {
                        EventBus.getDefault().post(new TrialStop());
                    }
                }
                videoSeekBar.setProgress(localDuration);
                // Secondary progress is set equal to progress, so no separate buffered range
                // appears.
                videoSeekBar.setSecondaryProgress(localDuration);
                videoSeekBar.setMax(fullScreenCenter.getContentDuration());
                String currentTime = TimeUtil.updateTextViewWithTimeFormatSecond(localDuration);
                String totalTime = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
                smallPlayTime.setText(currentTime + "/" + totalTime);
                break;
        }
        if (fullScreenCenter.getVideoView().isPlaying()) {
            pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
        } else {
            pauseImageView.setImageResource(R.drawable.video_playing_icon);
        }
    }

    /**
     * 暂停
     */
    public void onVodPause() {
        pauseImageView.setImageResource(R.drawable.video_playing_icon);
    }

    /**
     * 恢复
     */
    public void onVodResume() {
        pauseImageView.setImageResource(R.drawable.video_playing_pause_icon);
    }


    /**
     * Only user drags are handled. Each branch turns the bar position into the currentD and
     * durationD strings, writes them to the label and stores the chosen time in contentProvider,
     * where onStopTrackingTouch reads it back.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (contentProvider == null) {
            return;
        }
        Log.i(TAG, "small bottom onProgressChanged：" + progress + ", type: " + contentProvider.getVideoType());
        if (fromUser) {
            switch (contentProvider.getVideoType()) {
                // The bar position is passed as a share of 100 to getDateStrByProgress, between
                // the shake program's current play time and FullScreenBottom's shown end time. The
                // result also goes into FullScreenBottom's labels and TVMain.onlineProgress, and
                // onlineOnPauseTime is cleared.
                case 9:
                    fullScreenBottom.onlineOnPauseTime = null;
                    String shakeTimeStr = TimeUtil.getProgramTimeStrHHMMSS(contentProvider.getEPGShakeBean().getCurrentPlayTime());
                    durationD = fullScreenBottom.getShowDurationTime();
                    currentD = TimeUtil.getDateStrByProgress(shakeTimeStr, durationD, progress, 100);
                    fullScreenBottom.fullStartPlayTime.setText(currentD);
                    fullScreenBottom.fullEndPlayTime.setText(durationD);
                    smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());
                    tvMain.onlineProgress = seekBar.getProgress();
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentD));
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                    break;
                // Same as type 9, but the start is the now-program time of the channel at the
                // current play index.
                case 2:
                    fullScreenBottom.onlineOnPauseTime = null;
                    String programTimeStr = TimeUtil.getProgramTimeStrHHMMSS(contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getNowProgramTime());
                    durationD = fullScreenBottom.getShowDurationTime();
                    currentD = TimeUtil.getDateStrByProgress(programTimeStr, durationD, progress, 100);
                    fullScreenBottom.fullStartPlayTime.setText(currentD);
                    fullScreenBottom.fullEndPlayTime.setText(durationD);
                    smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());
                    tvMain.onlineProgress = seekBar.getProgress();
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentD));
                    contentProvider.setVideoContentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(durationD));
                    break;
                // The position is added to the replay program's start as progress * 1000
                // milliseconds: a start of 10:00:00 with progress 90 gives 10:01:30. The end is
                // start plus getContentDuration() * 1000.
                case 3:
                    OnlineBaseBean onlineBaseBean = contentProvider.getOnlineBaseBean();
                    long startTimeMillSecond = TimeUtil.getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(onlineBaseBean.getReBackNowPlayProgram().getStarttime()));
                    Date startDateT = new Date(startTimeMillSecond + progress * 1000);
                    currentD = TimeUtil.getFormatedDateTime(startDateT, "HH:mm:ss");
                    long durationTimeMillSecond = startTimeMillSecond + fullScreenCenter.getContentDuration() * 1000;
                    Date endDateT = new Date(durationTimeMillSecond);
                    durationD = TimeUtil.getFormatedDateTime(endDateT, "HH:mm:ss");
                    smallPlayTime.setText(currentD + "/" + durationD);
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentD));
                    break;
                // Same as type 3, but starting from the EPG shake bean's start time.
                case 10:
                    programTimeStr = TimeUtil.getProgramTimeStrHHMMSS(contentProvider.getEPGShakeBean().getStartTime());
                    startTimeMillSecond = TimeUtil.getTimeInMillSecondFromHHMMSS(programTimeStr);
                    startDateT = new Date(startTimeMillSecond + progress * 1000);
                    currentD = TimeUtil.getFormatedDateTime(startDateT, "HH:mm:ss");
                    durationTimeMillSecond = startTimeMillSecond + fullScreenCenter.getContentDuration() * 1000;
                    endDateT = new Date(durationTimeMillSecond);
                    durationD = TimeUtil.getFormatedDateTime(endDateT, "HH:mm:ss");
                    smallPlayTime.setText(currentD + "/" + durationD);
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentD));
                    break;
                // Formats the raw position and content duration, then stores the current time
                // parsed back from the formatted string.
                default:
                    currentD = TimeUtil.updateTextViewWithTimeFormatSecond(progress);
                    durationD = TimeUtil.updateTextViewWithTimeFormatSecond(fullScreenCenter.getContentDuration());
                    smallPlayTime.setText(currentD + "/" + durationD);
                    contentProvider.setVideoCurrentDuration(TimeUtil.getTimeInMillSecondFromHHMMSS(currentD));
                    break;
            }
            // The overlay follows the drag only after onStartTrackingTouch has set isSeeking.
            if (isSeeking) {
                fullScreenCenter.setGestureOverLayerShowProgress(seekBar, isSeeking, currentD, durationD);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "small onStartTrackingTouch");
        if (contentProvider == null) {
            return;
        }
        // Progress updates from TVMain are stopped before the drag is marked, so periodic
        // refreshes do not move the thumb.
        tvMain.stopHanlderProgress();
        isSeeking = true;
        // The overlay opens with the strings from the previous drag, because onProgressChanged has
        // not run yet for this one.
        fullScreenCenter.setGestureOverLayerShowProgress(seekBar, isSeeking, currentD, durationD);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (contentProvider == null) {
            return;
        }
        // Playback is resumed through FullScreenBottom first. Types 9 and 2 then ask
        // FullScreenCenter for a new online stream at the HH:mm:ss times stored in
        // onProgressChanged, while the other types seek the video view to the bar position. Each
        // branch restarts TVMain's progress handler.
        fullScreenBottom.onResumeVideo();
        switch (contentProvider.getVideoType()) {
            case 9:
                tvMain.onlineProgress = seekBar.getProgress();
                String mediaID = fullScreenCenter.getContentProvider().getEPGShakeBean().getMediaID();
                fullScreenCenter.setSeekOnlineUrl(mediaID, TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoContentDuration()), "HH:mm:ss"), true);
                tvMain.startHandlerProgreass();
                break;
            case 3:
                fullScreenCenter.getVideoView().seekTo(seekBar.getProgress());
                tvMain.startHandlerProgreass();
                break;
            case 2:
                tvMain.onlineProgress = seekBar.getProgress();
                String id = fullScreenCenter.getContentProvider().getOnlineBaseBean().getData().get(fullScreenCenter.getContentProvider().getOnlineBaseBean().getPlayIndex()).getId();
                fullScreenCenter.setSeekOnlineUrl(id, TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoContentDuration()), "HH:mm:ss"), true);
                tvMain.startHandlerProgreass();
                if (tvMain.videoProgramTimerListener != null) {
                    tvMain.videoProgramTimerListener.onVideoTimerChange(null, TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss"), fullScreenBottom.getShowDurationTime());
                }
                OnlineBaseBean onlineBaseBean1 = contentProvider.getOnlineBaseBean();
                OnlineData onlineData = onlineBaseBean1.getData().get(onlineBaseBean1.getPlayIndex());
                // Builds today's date plus the chosen HH:mm:ss, so analytics gets the full
                // date-time where the drag-back started.
                String dateString = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(), "yyyy-MM-dd"), "yyyy-MM-dd") + " " + TimeUtil.getFormatedDateTime(new Date(contentProvider.getVideoCurrentDuration()), "HH:mm:ss");
                Date startTime = TimeUtil.getFormatedDateTime(dateString, "yyyy-MM-dd HH:mm:ss");
                WiseTv4AnalyticsUtils.getInstance().onLineDragbackTrigger("online", onlineData.getChannelName(), onlineData.getId(), startTime);
                break;
            case 10:
                fullScreenCenter.getVideoView().seekTo(seekBar.getProgress());
                tvMain.startHandlerProgreass();
                break;
            default:
                fullScreenCenter.getVideoView().seekTo(seekBar.getProgress());
                tvMain.startHandlerProgreass();
                break;
        }
        // The drag flag is cleared only after the seek, then the menu is hidden and the overlay is
        // told the drag ended.
        isSeeking = false;
        tvMain.hideSmallViewMenu();
        fullScreenCenter.setGestureOverLayerShowProgress(seekBar, isSeeking, currentD, durationD);
    }

    /**
     * Returns the position as a whole percentage, truncated: 37 of 120 gives 30.83, which becomes
     * 30. When max is zero or less it returns 0.
     */
    public int getProgress() {
        int progress = videoSeekBar.getProgress();
        int max = videoSeekBar.getMax();
        if (max > 0) {
            return (int) ((progress / (max * 1.0f)) * 100);
        }
        return 0;
    }

    /**
     * Shows the play icon. For types other than 2 and 3, the bar is also filled to its max and
     * FullScreenBottom's time labels are copied into the label.
     */
    public void vodCompletion() {
        onVodPause();
        switch (contentProvider.getVideoType()) {
            case 2:
            case 3:
                break;
            default:
                videoSeekBar.setProgress(videoSeekBar.getMax());
                smallPlayTime.setText(fullScreenBottom.fullStartPlayTime.getText().toString() + "/" + fullScreenBottom.fullEndPlayTime.getText().toString());

        }
    }
}
