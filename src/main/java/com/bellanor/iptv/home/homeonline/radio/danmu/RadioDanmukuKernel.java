/*
 * Wraps a DanmakuFlameMaster view for the radio screen. The constructor builds a styled
 * DanmakuContext and a parser loaded from the JSON array. prepare() hands both to the view and
 * fans its draw events out to the registered callbacks, and the other methods forward playback and
 * visibility commands. The setters must run before prepare(), which throws if no view is set;
 * after destroy() the view is null, so the control methods that check for it then do nothing.
 * Comments added live with addDanmaku scroll across as text on a rectangle filled with their
 * border color.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;

import com.bellanor.iptv.home.homeonline.radio.danmu.callbacks.DanmakuCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.json.JSONArray;

/**
 * 弹幕的控制器类，直接与DanmukuView接触
 *
 */
public class RadioDanmukuKernel extends BaseDanmuKuControl<JSONArray> {

    private IDanmakuView mDanmakuView;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    /**
     * 是否在DanmukuView准备完毕后就开启弹幕
     */
    private boolean isBeginWhenPrepared = false;
    /**
     * 弹幕开始的时间
     */
    private long mStartTime = 0;
    /**
     * Draw-task position returned by hideAndPauseDrawTask in pause(); resume() restarts drawing
     * from it.
     */
    private long mPausedPosition;
    /**
     * 弹幕的回调集合
     */
    List<DanmakuCallBack> mDanmakuCallBacks = new ArrayList<>();

    /**
     * Field initializers, including mCacheStufferAdapter, run after super() and before this body,
     * so the adapter already exists when the context is built; the parser then reads mData from
     * the base class.
     */
    public RadioDanmukuKernel(JSONArray jsonArray) {
        super(jsonArray);
        mContext = createDanmukuContext();
        mParser = createParser();
    }

    @Override
    protected BaseDanmakuParser createParser() {
        RadioDanmukuParser iDataSource = new RadioDanmukuParser();
        iDataSource.load(new JSONSourceForRadio(mData));
        return iDataSource;
    }

    /**
     * Scrolling comments are capped at five rows, and scrolling and top-fixed comments are kept
     * from overlapping. Duplicate merging is off, so identical texts each appear. A stroke style
     * is set, but BackgroundCacheStuffer's drawStroke draws nothing, so text is shown on a filled
     * background instead of an outline.
     */
    private DanmakuContext createDanmukuContext() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        return  DanmakuContext.create().setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter) // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }

    protected RadioDanmukuKernel setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        return this;
    }

    protected RadioDanmukuKernel setBeginWhenPrepared(boolean beginWhenPrepared) {
        isBeginWhenPrepared = beginWhenPrepared;
        return this;
    }

    protected RadioDanmukuKernel setBeginTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    /**
     * 添加弹幕回调
     */
    protected void addDanmakuCallBack(DanmakuCallBack danmakuCallBack) {
        mDanmakuCallBacks.add(danmakuCallBack);
    }

    protected void prepare() {
        Objects.requireNonNull(mDanmakuView, "DanmukuView is null");
        mDanmakuView.prepare(mParser, mContext);
        // Each event goes to every callback in list order; the list is read when the event fires,
        // so callbacks added after prepare() still receive later events.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
                for (DanmakuCallBack danmakuCallBack : mDanmakuCallBacks) {
                    danmakuCallBack.updateTimer(timer);
                }
            }

            @Override
            public void drawingFinished() {
                for (DanmakuCallBack danmakuCallBack : mDanmakuCallBacks) {
                    danmakuCallBack.drawingFinished();
                }
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                for (DanmakuCallBack danmakuCallBack : mDanmakuCallBacks) {
                    danmakuCallBack.danmakuShown(danmaku);
                }
            }

            @Override
            public void prepared() {
                // The autostart runs before callbacks hear prepared(); a start time of 0 means no
                // seek.
                if (isBeginWhenPrepared) {
                    mDanmakuView.start();
                    if (mStartTime != 0) {
                        mDanmakuView.seekTo(mStartTime);
                    }
                }
                for (DanmakuCallBack danmakuCallBack : mDanmakuCallBacks) {
                    danmakuCallBack.prepared();
                }
            }
        });
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    protected void start() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.start();
        }

    }

    protected void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            // The view pauses and then hides its draw task; the position it returns is kept for
            // resume().
            mPausedPosition = mDanmakuView.hideAndPauseDrawTask();
        }
    }

    protected void seekTo(long position) {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.seekTo(position);
        }
    }

    protected void resume() {
        // Only acts while paused, so resume() without a prior pause, or a second call, has no
        // effect.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
            mDanmakuView.showAndResumeDrawTask(mPausedPosition);
        }
    }

    protected void stop() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.stop();
        }
    }

    protected void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    protected void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    protected boolean isShown() {
        if (mDanmakuView != null) {
            return mDanmakuView.isShown();
        }
        return false;
    }

    /**
     * Unlike start() and stop(), this does not check isPrepared().
     */
    protected void restart() {
        if (mDanmakuView != null) {
            mDanmakuView.stop();
            mDanmakuView.start();
        }
    }

    protected void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // With the view nulled, the guarded control calls become no-ops, while prepare() would
            // throw.
            mDanmakuView = null;
        }
    }


    public void addDanmaku(RadioDanmu radioDanmu) {
        // Always a right-to-left scrolling comment; nothing is added until a view is set.
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }

        danmaku.text = radioDanmu.getContent();
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = false;
        // Scheduled 1200 ms after the view's current time, so it appears shortly after it is added
        // rather than at a moment already drawn.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);

        // Scaled the same way as the parsers: size times (density − 0.6), e.g. size 25 at density
        // 2.0 gives 25 × 1.4 = 35.
        danmaku.textSize = radioDanmu.getTextSize() * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = radioDanmu.getTextColor();
        danmaku.textShadowColor = Color.WHITE;

        // BackgroundCacheStuffer fills the comment's background with this color.
        danmaku.borderColor = radioDanmu.getBorderColor();
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Hooks the cache stuffer calls around drawing a comment; both leave the comment unchanged.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }

    };

    private static class BackgroundCacheStuffer extends SpannedCacheStuffer {
        // 通过扩展SimpleTextCacheStuffer或SpannedCacheStuffer个性化你的弹幕样式
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Replaces any padding set earlier (5 in addDanmaku) before the size is measured, so
            // the background box has room around the text.
            danmaku.padding = 10;  // 在背景绘制模式下增加padding
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // 禁用描边绘制
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setColor(danmaku.borderColor);
            // Inset 2 px on every side of the measured box: at left 0, top 0, width 100, height 40
            // the rectangle spans (2,2) to (98,38). One Paint is shared by all comments, its color
            // reset on each call.
            canvas.drawRect(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2, paint);
        }

    }
}
