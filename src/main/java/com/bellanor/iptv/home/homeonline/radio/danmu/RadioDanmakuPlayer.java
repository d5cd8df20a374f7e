/*
 * Drives the danmaku overlay for one radio programme given by an id and yyyy-MM-dd HH:mm:ss start
 * and end times. init fetches comments through RadioDanmukuDataTool and hands the result, or an
 * empty array on failure, to handleDataResponse. That method builds a new RadioDanmukuKernel on
 * the view and prepares it. While the programme is on air, the kernel's timer callback repeats
 * init(true) once playback passes the current end and drawing has finished or nothing is visible.
 * The public controls forward to the current kernel and do nothing before one exists.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import android.text.TextUtils;

import com.bellanor.iptv.home.homeonline.radio.danmu.callbacks.DanmakuCallBack;
import com.bellanor.iptv.home.homeonline.radio.danmu.callbacks.OnSendDanmuListener;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import org.json.JSONArray;

public class RadioDanmakuPlayer {

    /**
     * Lead added to the last played position on a reload; cut to 500 once drawing has finished,
     * and reset by every init.
     */
    private static final long DEFAULT_TIME_OFFSET = 3000;
    private IDanmakuView mDanmakuView;
    private String mProgramId;
    private String mStartTime;
    private String mEndTime;
    private long mCurrentDanmukuLength;
    private RadioDanmukuKernel mDanmakuKernel;
    private RadioDanmukuDataTool radioDanmukuDataTool;
    private long mLastPlayedTime;
    /**
     * True when now was inside the programme at the last init; comments then run only up to
     * mCurrentEndTime and more are fetched later.
     */
    private boolean isSeekModel = false;
    private String mCurrentEndTime;
    private String mStartPlayTime = "";
    private boolean isNeedRestart = false;
    private boolean isDrawFinished = false;
    private long mLoadMoreTimeOffset = DEFAULT_TIME_OFFSET;
    private boolean isSetOnline = false;
    /**
     * Set before a reload and cleared when its response arrives, so timer ticks during the request
     * start no second reload.
     */
    private boolean isLoadingMore = false;

    public RadioDanmakuPlayer(String id, String startTime, String endTime, IDanmakuView view) {
        mProgramId = id;
        mStartTime = startTime;
        mEndTime = endTime;
        mDanmakuView = view;
        radioDanmukuDataTool = new RadioDanmukuDataTool(mProgramId);
    }


    public void init() {
        init(false);
    }

    /**
     * The offset reset and the live check come before the fetch because handleDataResponse and the
     * timer callback read the values they set.
     */
    private void init(final boolean isLoadMore) {
        mLoadMoreTimeOffset = DEFAULT_TIME_OFFSET;
        checkIsSeekModel();
        updateCurrentDanmukuLength();

        radioDanmukuDataTool.getDataFromServerById(new RadioDanmukuDataTool.onDataCallBack<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                handleDataResponse(response, isLoadMore);
            }

            @Override
            public void onFailure(String message) {
                // An empty array still builds a kernel, so restart and prepare run just as on
                // success.
                JSONArray jsonArray = new JSONArray();
                handleDataResponse(jsonArray, isLoadMore);
            }
        });
    }

    private void checkIsSeekModel() {
        isSeekModel = isCurrentTimeBetweenProgram();
        if (isSeekModel) {
            mCurrentEndTime = TimeUtil.getCurrentTime();
        }
    }

    private boolean isCurrentTimeBetweenProgram() {
        return TimeUtil.isCurrentDateTimeBetween(mStartTime, mEndTime);
    }

    /**
     * substring(11) drops the yyyy-MM-dd part so only HH:mm:ss times are compared. For example,
     * start 08:00:00 and now 08:30:00 gives the 30-minute span up to now while live. A programme
     * that is not live uses its full start-to-end span.
     */
    private void updateCurrentDanmukuLength() {
        if (isSeekModel) {
            //直播节目：弹幕长度截止到当前时间
            mCurrentDanmukuLength = TimeUtil.calDiffBetweenHHMMSSData(mCurrentEndTime.substring(11), mStartTime.substring(11));
        } else {
            //回看节目：弹幕长度截止到节目结束时间
            mCurrentDanmukuLength = TimeUtil.calDiffBetweenHHMMSSData(mEndTime.substring(11), mStartTime.substring(11));
        }
    }

    /**
     * Begin time for a fresh load: the offset of mStartPlayTime from programme start, or 0 when
     * none is set.
     */
    private long checkStartPlayTime() {
        if (!TextUtils.isEmpty(mStartPlayTime)) {
            return TimeUtil.calDiffBetweenHHMMSSData(mStartPlayTime.substring(11), mStartTime.substring(11));
        }
        return 0;
    }


    private long getLastPlayedTimeWithOffset() {
        return mLastPlayedTime + mLoadMoreTimeOffset;
    }

    /**
     * @param currentTime 单位，毫秒
     */
    private void savePlayTime(long currentTime) {
        mLastPlayedTime = currentTime;
    }

    /**
     * False when not live, when set online, or before playback reaches mCurrentDanmukuLength. Past
     * that point it is true once drawing has finished or the view shows no comments.
     */
    private boolean checkNeedLoadMore(long currentTime) {
        return !isSeekModel || isSetOnline || currentTime < mCurrentDanmukuLength ? false
                : (isDrawFinished || (mDanmakuView != null && mDanmakuView.getCurrentVisibleDanmakus() != null
                && mDanmakuView.getCurrentVisibleDanmakus().size() == 0));
    }

    private void handleDataResponse(JSONArray response, final boolean isLoadMore) {
        isDrawFinished = false;
        isLoadingMore = false;
        mDanmakuKernel = new RadioDanmukuKernel(response);
        mDanmakuKernel.setDanmakuView(mDanmakuView).setBeginWhenPrepared(true);
        if (isLoadMore) {
            mDanmakuKernel.setBeginTime(getLastPlayedTimeWithOffset());
        } else {
            mDanmakuKernel.setBeginTime(checkStartPlayTime());
        }
        mDanmakuKernel.addDanmakuCallBack(new DanmakuCallBack() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
                if (!isLoadingMore && checkNeedLoadMore(timer.currMillisecond)) {
                    isLoadingMore = true;
                    // For example, with the position saved at 60000 and the default lead, the
                    // reloaded kernel begins at 63000.
                    savePlayTime(timer.currMillisecond);
                    init(true);
                } else if (isDrawFinished) {
                    mLoadMoreTimeOffset = DEFAULT_TIME_OFFSET / 6;//弹幕画完后缩短提前量
                }
            }

            @Override
            public void prepared() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {
                isDrawFinished = true;
            }
        });
        // Reloads and the first load after changeProgram restart the kernel; isNeedRestart is
        // consumed so later plain inits do not.
        if (isLoadMore) {
            mDanmakuKernel.restart();
        } else if (isNeedRestart) {
            mDanmakuKernel.restart();
            isNeedRestart = false;
        }

        mDanmakuKernel.prepare();
    }

    public RadioDanmukuKernel getDanmakuKernel() {
        return mDanmakuKernel;
    }

    public void addDanmuku(RadioDanmu danmu) {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.addDanmaku(danmu);
        }
    }

    public void sendDanmukuToServer(final RadioDanmu danmu, final OnSendDanmuListener listener) {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.addDanmaku(danmu);
            // The comment is shown locally first, and the view time is divided by 1000, so 125400
            // becomes 125. Without a kernel nothing is sent and the listener is never called.
            radioDanmukuDataTool.sendDanmuToServerById(danmu, mDanmakuView.getCurrentTime() / 1000, new RadioDanmukuDataTool.onDataCallBack<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    listener.onResultSuccess(response);
                }

                @Override
                public void onFailure(String message) {
                    listener.onResultFailed();
                }
            });
        }
    }

    /**
     * Creates a new data tool for the id and sets isNeedRestart so the next response restarts the
     * kernel. The last parameter shadows the field.
     */
    public void changeProgram(String programId, String startTime, String endTime, String mStartPlayTime) {
        mProgramId = programId;
        mStartTime = startTime;
        mEndTime = endTime;
        this.mStartPlayTime = mStartPlayTime;
        isNeedRestart = true;
        radioDanmukuDataTool = new RadioDanmukuDataTool(mProgramId);
        init();
    }

    private boolean checkIsProgramFinished() {
        return TimeUtil.isCurrentDateTimeAfter(mEndTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void start() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.start();
        }
    }

    public void pause() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.pause();
        }
    }

    public void seekTo(long time) {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.seekTo(time);
        }
    }

    public void resume() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.resume();
        }
    }

    public void destroy() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.destroy();
        }
    }

    public void hide() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.hide();
        }
    }

    public void show() {
        if (mDanmakuKernel != null) {
            mDanmakuKernel.show();
        }
    }

    public boolean isShown() {
        return mDanmakuKernel != null && mDanmakuKernel.isShown();
    }

    /**
     * Returns false and does nothing when newTime is after the programme end. While live and not
     * set online, a time after mCurrentEndTime reloads from that time. For example, with start
     * 08:00:00, live end 08:30:00 and programme end 09:00:00, 08:40:00 reloads, while 08:10:00
     * seeks to the offset between 08:10:00 and 08:00:00.
     */
    public boolean seekToTime(String newTime) {
        W4Log.d("LICH", "seekToTime:" + newTime);
        if (!TimeUtil.isATimeAfterBtime(newTime, mEndTime, "yyyy-MM-dd HH:mm:ss")) {

            if (isSeekModel && !isSetOnline) {
                if (TimeUtil.isATimeAfterBtime(newTime, mCurrentEndTime, "yyyy-MM-dd HH:mm:ss")) {
                    setStartPlayTime(newTime);
                    init();
                } else {
                    seekTo(TimeUtil.calDiffBetweenHHMMSSData(newTime.substring(11), mStartTime.substring(11)));
                }
            } else {
                seekTo(TimeUtil.calDiffBetweenHHMMSSData(newTime.substring(11), mStartTime.substring(11)));
            }

            return true;
        } else {
            return false;
        }
    }

    public void setStartPlayTime(String startPlayTime) {
        mStartPlayTime = startPlayTime;
    }

    /**
     * When true, checkNeedLoadMore always returns false and seekToTime always seeks instead of
     * reloading.
     */
    public void setSetOnline(boolean setOnline) {
        isSetOnline = setOnline;
    }
}
