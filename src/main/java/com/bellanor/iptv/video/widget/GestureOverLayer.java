/*
 * Draws a touch overlay on top of a full-screen player and turns swipes into seeking, volume
 * changes and screen-brightness changes. Once the view is attached, initView looks up the child
 * views and creates a GestureDetector; setGestureEnable then routes touches on the root layout
 * through onTouch into that detector. onDown takes a snapshot of the player position from the
 * FullScreenCenter given to setTargetView. onScroll picks the gesture kind on its first event and
 * then moves the held position, the music-stream volume or the system brightness, and lifting the
 * finger in onTouch commits any seek. vodType decides how positions are scaled, shown and
 * committed, and taps and double taps are passed to the two listener interfaces.
 */
package com.bellanor.iptv.video.widget;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.Date;

/**
 * 手势操作view
 */

public class GestureOverLayer extends RelativeLayout implements
        GestureDetector.OnGestureListener, View.OnTouchListener {

    public static final String TAG = "GestureOverLayer";

    /**
     * Created in initView with this view as its listener, so it stays null until the view is
     * attached to a window.
     */
    private GestureDetector gestureDetector;
    /**
     * Values GESTURE_FLAG takes once onScroll has picked the gesture kind; 0 means no gesture is
     * in progress.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    private AudioManager audiomanager;
    private int maxVolume;
    /**
     * Read again from AudioManager on every volume scroll event, so changes made outside this view
     * are picked up before stepping.
     */
    private int currentVolume;
    private RelativeLayout volumeLayout, brightLayout;
    private CustomVerticalSeekBar volumeSeekBar, brightSeekBar;
    /**
     * Set in onDown and cleared at the end of every onScroll, so only the first scroll event of a
     * touch picks the gesture kind.
     */
    private boolean firstScroll = false;
    /**
     * Holds one of the GESTURE_MODIFY values for the whole touch and is reset to 0 on ACTION_UP.
     */
    private int GESTURE_FLAG = 0;
    //最大步长，时间偏移步长
    private static final int MAX_STEP_LENGTH = 3000;
    private static final int STEP_LENGTH = 1 * 1000;

    private static final float STEP_PROGRESS = 1.5F;// 根据度量进度

    private static final float STEP_VOLUME = 5F; // 声音根据度量进度

    /**
     * Replaced in onDown at the start of each touch: milliseconds for most vodTypes, and player
     * units times onlineRange for vodType 2.
     */
    private long playerCurrentPosition = 200000, playerDuration = 4500000;

    private RelativeLayout root_layout, gesture_progress_layout;
    private TextView gesture_tv_progress_current_time;
    private TextView gesture_tv_progress_during_time;
    private ProgressBar gesture_progressbar;
    private ImageView gesture_fw_progress;
    private ImageView gesture_bk_progress;
    /**
     * Permission dialog that setScreenBrightness shows when the app may not write system settings.
     */
    private AlertDialog builder;
    Context context;
    private boolean enable = false;
    /**
     * The scale applied to player values for vodType 2, for both the position and the
     * duration.
     */
    private int onlineRange = 4 * 1000;

    /**
     * Set only at the end of initView; setGestureEnable and showGestureView do nothing until then
     * because their views are still unresolved.
     */
    private boolean isLoadCompleteView = false;
    /**
     * When false, onDown and onScroll return at once, so touches still reach the detector for taps
     * and double taps but never seek or adjust anything.
     */
    private boolean enableForShake = true;
    /**
     * Smallest horizontal scroll distance, in pixels, that moves the seek position; both
     * constructors set it to 1.
     */
    private float stepProgressFilter;
    /**
     * Last seek bar progress seen by showGestureView, compared with the next value to choose the
     * forward or backward arrow.
     */
    int preProgress = 0;
    /**
     * Set when a progress scroll changes the position and cleared when ACTION_UP commits the seek;
     * while it is set, onDown leaves the held position alone.
     */
    boolean isScorll = false;
    String result = "";

    private int vodType;
    FullScreenCenter fullScreenCenter;

    OnGestureOverLayoutDoubleClickListener onGestureOverLayoutDoubleClickListener;
    OnGestureOverLayoutTapUpListener onGestureOverLayoutTapUpListener;

    public GestureOverLayer(Context context) {
        super(context);
        this.context = context;
        stepProgressFilter = 1;
        initDialog();
    }

    public GestureOverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stepProgressFilter = 1;
        initDialog();
    }

    /**
     * Builds the brightness permission dialog once per view. Its positive button opens the system
     * screen that grants this package permission to modify system settings.
     */
    private void initDialog() {
        builder = new AlertDialog.Builder(context).setTitle("获取权限").setMessage("调节屏幕亮度需要您授权\"修改系统设置\"的权限,请点击\"设置\"确认开启")
                .setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // Needed because the context may not be an Activity, and starting an
                        // activity from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).create();
    }

    /**
     * Turns gesture handling on or off by attaching or detaching this view as the touch listener
     * of the root layout. Both branches install a fresh OnDoubleClick so that tap callbacks keep
     * their listener.
     */
    public void setGestureEnable(boolean enable) {
        if (!isLoadCompleteView)
            return;
        this.enable = enable;
        if (enable) {
            root_layout.setLongClickable(true);
            gestureDetector.setIsLongpressEnabled(true);
            gestureDetector.setOnDoubleTapListener(new OnDoubleClick());
            root_layout.setOnTouchListener(this);
        } else {
            root_layout.setLongClickable(false);
            gestureDetector.setIsLongpressEnabled(false);
            root_layout.setOnTouchListener(null);
            gestureDetector.setOnDoubleTapListener(new OnDoubleClick());
        }
    }

    public void setGestureViewEnableForShake(boolean enableForShake) {
        this.enableForShake = enableForShake;
    }

    /**
     * Shows the seek overlay for an external seek bar. The arrow is chosen by comparing with the
     * previous progress; for example, going from 40 to 45 shows the forward arrow, while an
     * unchanged value shows the backward one.
     */
    public void showGestureView(SeekBar seekBar, boolean isVisible, String current, String total) {
        if (!isLoadCompleteView)
            return;
        if (isVisible) {
            if (seekBar.getProgress() - preProgress > 0) {
                gesture_fw_progress.setVisibility(View.VISIBLE);
                gesture_bk_progress.setVisibility(View.INVISIBLE);
            } else {
                gesture_fw_progress.setVisibility(View.INVISIBLE);
                gesture_bk_progress.setVisibility(View.VISIBLE);
            }
            preProgress = seekBar.getProgress();

            gesture_progress_layout.setVisibility(View.VISIBLE);

            // For these types the caller's preformatted current and total strings are shown as
            // given.
            if (vodType == 2
                    || vodType == 4
                    || vodType == 3
                    || vodType == 10
                    || vodType == 9) {
                gesture_tv_progress_current_time.setText(current + "/");
                gesture_tv_progress_during_time.setText(total);
            } else {
                // Here seek bar progress and max are treated as seconds and turned into
                // milliseconds for converLongTimeToStr; for example, progress 90 gives 90000,
                // which prints as "01:30".
                gesture_tv_progress_current_time.setText(converLongTimeToStr(seekBar.getProgress() * 1000) + "/");
                gesture_tv_progress_during_time.setText(converLongTimeToStr(seekBar.getMax() * 1000));
            }

            // Scales the external bar to 0–100; for example, progress 30 of max 120 gives 0.25 *
            // 100 = 25.
            gesture_progressbar.setProgress((int) ((float) seekBar.getProgress() / seekBar.getMax() * 100.0f));
            gesture_progressbar.setMax(100);
        } else
            gesture_progress_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Has no isLoadCompleteView check, so call it only after the view is attached, since initView
     * assigns the layout.
     */
    public void hideGestureView() {
        gesture_progress_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews have no real views or system services, so lookup is skipped there.
        if (isInEditMode())
            return;
        initView();
    }

    /**
     * Resolves the overlay's child views by id, so the layout that holds these ids must already be
     * inflated inside this view. It also creates the detector and reads the music-stream volume
     * range.
     */
    private void initView() {
        root_layout = (RelativeLayout) findViewById(R.id.gesture_layout);
        gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);

        gesture_tv_progress_during_time = (TextView) findViewById(R.id.gesture_tv_progress_during_time);
        gesture_tv_progress_current_time = (TextView) findViewById(R.id.gesture_tv_progress_current_time);

        gesture_progressbar = ((ProgressBar) findViewById(R.id.gesture_progressbar));

        gesture_fw_progress = ((ImageView) findViewById(R.id.gesture_fw_progress));
        gesture_bk_progress = ((ImageView) findViewById(R.id.gesture_bk_progress));

        gestureDetector = new GestureDetector(context, this);

        audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Upper bound for volume stepping and the divisor for the volume bar percentage.
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        brightLayout = (RelativeLayout) findViewById(R.id.bright_layout);
        volumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);

        brightSeekBar = (CustomVerticalSeekBar) findViewById(R.id.custom_vertical_bright_seekbar);
        volumeSeekBar = (CustomVerticalSeekBar) findViewById(R.id.custom_vertical_volume_seekbar);

        isLoadCompleteView = true;
    }

    /**
     * Returns the held position as a whole percentage of the held duration; for example, 200000 of
     * 4500000 gives 4.4, which truncates to 4. A zero duration gives 0 rather than a division by
     * zero.
     */
    private int getCurrentProgress() {
        if (playerDuration == 0) {
            return 0;
        }

        return (int) ((((float) playerCurrentPosition) / playerDuration) * 100);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Skips the commit logic but still feeds the detector, so single and double taps keep
        // working.
        if (!enableForShake) {
            return gestureDetector.onTouchEvent(ev);
        }
        // The finger has left the screen, so the gesture ends here: the flag is reset, all
        // overlays are hidden and any pending seek is committed.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节flag
            gesture_progress_layout.setVisibility(View.INVISIBLE);
            brightLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);

            W4Log.d(TAG, "  playerCurrentPosition : " + playerCurrentPosition);


            // Types 2 and 9 seek by asking FullScreenCenter for a new URL built from the content
            // id and HH:mm:ss strings. All other types seek the VideoView directly.
            if (vodType == 2 || vodType == 9) {
                if (isScorll) {
                    // 在online情况下，点播影片按照时间规定时移

                    String id = vodType == 2 ? fullScreenCenter.getContentProvider()
                            .getOnlineBaseBean().getData().get(fullScreenCenter.getContentProvider()
                                    .getOnlineBaseBean().getPlayIndex()).getId()
                            : fullScreenCenter.getContentProvider().getEPGShakeBean().getMediaID();
                    // Uses the current and total durations stored in the content provider, which
                    // onScroll updates while the finger moves.
                    fullScreenCenter.setSeekOnlineUrl(id,
                            TimeUtil.getFormatedDateTime(
                                    new Date(fullScreenCenter.getContentProvider()
                                            .getVideoCurrentDuration()),
                                    "HH:mm:ss"), TimeUtil.getFormatedDateTime(new Date(fullScreenCenter.getContentProvider()
                                    .getVideoContentDuration()), "HH:mm:ss"), true);
                    isScorll = false;
                }

            } else {
                if (isScorll) {
                    // Sets the video state to showing before seeking, then restarts progress
                    // updates after the jump.
                    HomeConfig.getInstance().getTvMain().setVideoState(TVMain.VIDEO_STATE_SHOWING);
                    // 非online情况下，点播影片是毫秒为单位，所以现在时移
                    fullScreenCenter.getVideoView().seekTo((int) playerCurrentPosition / 1000);
                    fullScreenCenter.tvMain.startHandlerProgreass();// 滑动跳转后开启进度条更新
                    isScorll = false;
                }
            }
        }
        // Every event, including ACTION_UP, goes to the detector so that it can finish tap and
        // double-tap detection.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!enableForShake) {
            return false;
        }
        // While a seek is still pending, a new touch keeps the position that has already been
        // moved.
        if (isScorll) {
            return false;
        }

        firstScroll = true;

        // Takes a snapshot of the player at touch start; onScroll then moves this copy, and
        // nothing reaches the player until ACTION_UP.
        playerCurrentPosition = fullScreenCenter.getCurrentDuration();
        playerDuration = fullScreenCenter.getContentDuration();
        if (vodType == 2) {
            // For vodType 2 the player values are scaled by onlineRange (4000), e.g. 30
            // becomes 120000, and onScroll divides by it again for vodType 2. All other types are
            // multiplied by 1000, so the position is held in milliseconds.
            playerCurrentPosition *= onlineRange;
            playerDuration *= onlineRange;
        } else {
            playerCurrentPosition = fullScreenCenter.getCurrentDuration() * 1000;
            playerDuration = fullScreenCenter.getContentDuration() * 1000;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!enableForShake) {
            return false;
        }
        if (null == fullScreenCenter || null == fullScreenCenter.fullScreenBottom)
            return false;
        // On the first scroll event, a mostly horizontal move means seeking, and a mostly vertical
        // move means brightness or volume.
        if (firstScroll) {
            // Ties count as horizontal, so a perfect diagonal seeks.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {

                gesture_progress_layout.setVisibility(View.VISIBLE);

                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else {
                W4Log.d(TAG, "onScroll, getHeight:" + getHeight() + ", getWidth:" + getWidth()
                        + ",e1.getx:" + e1.getX()
                        + ",e1.getRawX:" + e1.getRawX());

                // Compares the raw screen X of the touch start with half of this view's width: the
                // left half controls brightness and the right half controls volume.
                if (e1.getRawX() < getWidth() / 2) {
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                    brightLayout.setVisibility(View.VISIBLE);
                    volumeLayout.setVisibility(View.GONE);
                } else {
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    brightLayout.setVisibility(View.GONE);
                    volumeLayout.setVisibility(View.VISIBLE);
                }

                gesture_progress_layout.setVisibility(View.INVISIBLE);
            }

        }

        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {// 滑动改变系统播放进度

            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 确定是水平滑动的时候

                W4Log.i("Leon", "gesture distanceX : " + distanceX + ", filter : " + stepProgressFilter);

                // GestureDetector reports distanceX as previous X minus current X, so a positive
                // value means the finger moved left, which rewinds.
                if (distanceX >= stepProgressFilter) {// 快退，用步长控制改变速度，可微调
                    long changedProgress = 0;
                    W4Log.i("Leon", "enterDistanceX : " + distanceX);
                    gesture_fw_progress.setVisibility(View.INVISIBLE);
                    gesture_bk_progress.setVisibility(View.VISIBLE);

                    // Milliseconds per pixel, so that a move as long as the screen height covers a
                    // fifth of the duration. For example, 4500000 / 5 / 1920 = 468.75, and 8
                    // pixels rewind 3750.
                    float fr = playerDuration / (5F) / ScreenUtil.getScreenHeight();

                    changedProgress = (long) (fr * Math.abs(distanceX));
                    // Clamps at 0 instead of going negative when the step is larger than the
                    // current position.
                    if (playerCurrentPosition > changedProgress) {
                        W4Log.i("Leon", "final Op X : " + distanceX + ", changedProgress : " + changedProgress);
                        playerCurrentPosition -= changedProgress;
                    } else {
                        playerCurrentPosition = 0;
                    }

                    W4Log.i("Leon", "final Op X : " + distanceX + ", changedProgress : " + changedProgress + " playerCurrentPosition:" + playerCurrentPosition + " playerDuration:" + playerDuration);
                } else if (distanceX <= -stepProgressFilter) {// 快进
                    long changedProgress = 0;
                    W4Log.i("Leon", "enterDistanceX : " + distanceX);
                    gesture_fw_progress.setVisibility(View.VISIBLE);
                    gesture_bk_progress.setVisibility(View.INVISIBLE);

                    float fr = playerDuration / (5F) / ScreenUtil.getScreenHeight();
                    changedProgress = (long) (fr * Math.abs(distanceX));

                    // Clamps at the duration; the later check also catches a step larger than the
                    // duration, where playerDuration - changedProgress goes negative.
                    if (playerCurrentPosition < playerDuration - changedProgress) {
                        playerCurrentPosition += changedProgress;
                    } else {
                        playerCurrentPosition = playerDuration;
                    }

                    if (playerCurrentPosition > playerDuration) {
                        playerCurrentPosition = playerDuration;
                    }

                    W4Log.i("Leon", "final Op X : " + distanceX + ", changedProgress : " + changedProgress + " playerCurrentPosition:" + playerCurrentPosition + " playerDuration:" + playerDuration);
                }

            }
            // Runs on every progress scroll event, even one below the step filter, and pushes the
            // position back to the player UI. For vodType 2 the position is divided by onlineRange
            // again, and the texts are read back from the bottom bar.
            if (vodType == 2) {
                fullScreenCenter.setCurrentDuration((int) playerCurrentPosition / onlineRange);
                String[] arr = {fullScreenCenter.fullScreenBottom.fullStartPlayTime.getText().toString(),
                        fullScreenCenter.fullScreenBottom.fullEndPlayTime.getText().toString()};

                gesture_tv_progress_current_time.setText(arr[0] + "/");
                gesture_tv_progress_during_time.setText(arr[1]);
                gesture_progressbar.setProgress(getCurrentProgress());
            } else if (vodType == 3 || vodType == 10) {

                String starttime = "";
                if (vodType == 3) {
                    starttime = fullScreenCenter.getContentProvider().getOnlineBaseBean()
                            .getReBackNowPlayProgram().getStarttime();
                } else {
                    starttime = fullScreenCenter.getContentProvider().getEPGShakeBean().getStartTime();
                }

                // Types 3 and 10 show wall-clock times: the program start time in milliseconds
                // plus the held offset, formatted as HH:mm:ss.
                long startTimeInSecond = TimeUtil
                        .getTimeInMillSecondFromHHMMSS(TimeUtil.getProgramTimeStrHHMMSS(starttime));
                String curr = "";
                String total = "";
                curr = TimeUtil.getFormatedDateTime(
                        new Date(startTimeInSecond + playerCurrentPosition),
                        "HH:mm:ss");

                // The end time is the program start plus the content duration, which is turned
                // from player units into milliseconds.
                long curTpm = startTimeInSecond + fullScreenCenter.getContentDuration() * 1000;
                total = TimeUtil.getFormatedDateTime(new Date(curTpm),
                        "HH:mm:ss");

                gesture_tv_progress_current_time.setText(curr + "/");
                gesture_tv_progress_during_time.setText(total);
                gesture_progressbar.setProgress(getCurrentProgress());

                fullScreenCenter.fullScreenBottom.fullStartPlayTime.setText(curr);
                fullScreenCenter.fullScreenBottom.fullEndPlayTime.setText(total);
                // Stores the shown clock time back as milliseconds in the content provider.
                fullScreenCenter.getContentProvider().setVideoCurrentDuration(
                        TimeUtil.getTimeInMillSecondFromHHMMSS(curr));

            } else {
                // Other types show the elapsed and total times directly, mirror them in the bottom
                // bar and store the position in the content provider. ACTION_UP reads that stored
                // value for vodType 9.
                String curr = converLongTimeToStr(playerCurrentPosition);
                String total = converLongTimeToStr(playerDuration);
                gesture_tv_progress_current_time.setText(curr + "/");
                gesture_tv_progress_during_time.setText(total);
                gesture_progressbar.setProgress(getCurrentProgress());

                W4Log.i("Leon", "playerCurrentPosition : " + playerCurrentPosition + ", curr : " + curr);
                W4Log.i("Leon", "playerDuration : " + playerDuration + ", total : " + total);
                fullScreenCenter.fullScreenBottom.fullStartPlayTime.setText(converLongTimeToStr(playerCurrentPosition));
                fullScreenCenter.fullScreenBottom.fullEndPlayTime.setText(converLongTimeToStr(playerDuration));
                fullScreenCenter.getContentProvider().setVideoCurrentDuration(
                        TimeUtil.getTimeInMillSecondFromHHMMSS(converLongTimeToStr(playerCurrentPosition)));
            }

            // Marks a seek as pending, so ACTION_UP commits it and onDown does not overwrite the
            // position.
            isScorll = true;
        } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {// 音量处理
            // A vertical move must be at least STEP_VOLUME dp in one event to change the volume by
            // one step, which keeps fast swipes from jumping too far.
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 确定是垂直滑动的时候
                // distanceY is previous Y minus current Y, so moving the finger up gives a
                // positive value and raises the volume.
                if (distanceY >= DensityUtil.dip2px(context, STEP_VOLUME)) {// 音量调大
                    if (currentVolume < maxVolume) {// 为避免调节过快，distanceY应大于一个设定值
                        currentVolume++;
                    }
                } else if (distanceY <= -DensityUtil
                        .dip2px(context, STEP_VOLUME)) {// 音量调小
                    if (currentVolume > 0) {
                        currentVolume--;
                    }
                }
                // Integer percentage for the bar; for example, volume 7 of 15 gives 700 / 15 = 46.
                int percentage = (currentVolume * 100) / maxVolume;

                volumeSeekBar.setProgress(percentage);

                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume, 0);

                fullScreenCenter.tvMain.hideFullViewMenu();
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) { //屏幕亮度处理

            // Reads the system brightness, falling back to 125 when no value is stored, and
            // changes it by 20 per qualifying event within the range 0 to 255.
            int currentScreenBrightness = getScreenBrightness();
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 确定是垂直滑动的时候
                if (distanceY >= DensityUtil.dip2px(context, STEP_VOLUME)) {// 亮度调大
                    // For example, 245 + 20 = 265, which is clamped to 255; on the way down, 10 -
                    // 20 = -10 is clamped to 0.
                    if (currentScreenBrightness < 255) {// 为避免调节过快，distanceY应大于一个设定值
                        currentScreenBrightness += 20;
                    }

                    if (currentScreenBrightness >= 255) {
                        currentScreenBrightness = 255;
                    }
                } else if (distanceY <= -DensityUtil
                        .dip2px(context, STEP_VOLUME)) {// 亮度调小
                    if (currentScreenBrightness > 0) {
                        currentScreenBrightness -= 20;
                    }

                    if (currentScreenBrightness <= 0) {
                        currentScreenBrightness = 0;
                    }
                }

                // The bar is updated even when the write is refused and the permission dialog is
                // shown instead.
                setScreenBrightness(currentScreenBrightness);
                brightSeekBar.setProgress(currentScreenBrightness);

                fullScreenCenter.tvMain.hideFullViewMenu();
            }

        }
        // Cleared after every event, so later events in the same touch keep the kind chosen on the
        // first one.
        firstScroll = false;
        return false;
    }

    /**
     * Formats milliseconds as mm:ss, or as HH:mm:ss once there is at least one hour, padding each
     * part to two digits; for example, 3725000 gives "01:02:05" and 65000 gives "01:05".
     */
    private String converLongTimeToStr(long time) {
        String strHour = "";
        String strMin = "";
        String strSecond = "";
        long hour = 0;
        long minute = 0;
        long second = 0;

        // Whole hours first, then the minutes and seconds left over, with any leftover
        // milliseconds dropped.
        hour = time / (1000 * 60 * 60);
        minute = (time - hour * (1000 * 60 * 60)) / (1000 * 60);
        second = (time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

        if (hour < 10)
            strHour = "0" + hour;
        else
            strHour = "" + hour;

        if (minute < 10)
            strMin = "0" + minute;
        else
            strMin = "" + minute;

        if (second < 10)
            strSecond = "0" + second;
        else
            strSecond = "" + second;

        if (hour > 0)
            return strHour + ":" + strMin + ":" + strSecond;
        else
            return strMin + ":" + strSecond;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Must be called before touches arrive, since onDown and onTouch read the player through this
     * reference.
     */
    public void setTargetView(FullScreenCenter fullScreenCenter) {
        this.fullScreenCenter = fullScreenCenter;
    }

    /**
     * Chooses the scaling, display and seek path used by onDown, onScroll, onTouch and
     * showGestureView.
     */
    public void setTargetVodType(int vodType) {
        this.vodType = vodType;
    }

    public void setOnGestureOverLayoutTapUpListener(OnGestureOverLayoutTapUpListener onGestureOverLayoutTapUpListener) {
        this.onGestureOverLayoutTapUpListener = onGestureOverLayoutTapUpListener;
    }

    public void setOnGestureOverLayoutDoubleClickListener(OnGestureOverLayoutDoubleClickListener onGestureOverLayoutDoubleClickListener) {
        this.onGestureOverLayoutDoubleClickListener = onGestureOverLayoutDoubleClickListener;
    }

    public interface OnGestureOverLayoutTapUpListener {
        void onTapUp();
    }

    public interface OnGestureOverLayoutDoubleClickListener {
        void onDoubleTapClick();
    }

    /**
     * 获取当前屏幕亮度
     */
    private int getScreenBrightness() {
        // Reads the system setting through the application's content resolver.
        return Settings.System.getInt(
                WiseTVClientApp.getInstance().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 设置当前亮度
     */
    private void setScreenBrightness(int brightnessValue) {
        try {
            // Without permission to write settings, the dialog is shown once and stays up instead
            // of being opened again on every scroll event.
            if (!Settings.System.canWrite(context)) {
                if (!builder.isShowing())
                    builder.show();
            } else {
                ContentResolver contentResolver = WiseTVClientApp.getInstance().getContentResolver();
                try {
                    int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                    // Automatic mode is switched to manual first, so the value written next takes
                    // effect.
                    if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Writes the system-wide brightness, so the change lasts beyond this screen; any
                // exception is caught and printed.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Double-tap listener installed by setGestureEnable. It forwards a double tap and a confirmed
     * single tap to the registered listeners, and does nothing when a listener is missing.
     */
    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onGestureOverLayoutDoubleClickListener != null) {
                onGestureOverLayoutDoubleClickListener.onDoubleTapClick();
            }

            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onGestureOverLayoutTapUpListener != null) {
                onGestureOverLayoutTapUpListener.onTapUp();
            }

            return false;
        }

    }
}
