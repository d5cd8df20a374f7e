/* Stand-in for DanmakuFlameMaster (no registry serves it): the clock and layout engine behind a danmaku view. */
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Runs the danmaku clock on the main looper: every frame it moves the timer, puts items whose time
 * has come on a free row (or drops them where overlapping is prevented and no row is free), takes
 * off items whose duration has passed, reports to the Callback and redraws the view.
 */
public class DrawHandler extends Handler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private static final int MSG_FRAME = 1;
    private static final long FRAME_INTERVAL = 30;
    /** Space kept between two scrolling items on one row. */
    private static final float ROW_GAP = 20f;

    private static class Placed {
        final BaseDanmaku item;
        final int row;

        Placed(BaseDanmaku item, int row) {
            this.item = item;
            this.row = row;
        }
    }

    private final View mView;
    private final IDisplayer mDisplayer;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<Placed> mShown = new ArrayList<>();
    private final Set<BaseDanmaku> mDropped = Collections.newSetFromMap(new IdentityHashMap<BaseDanmaku, Boolean>());
    private DanmakuContext mContext;
    private Danmakus mDanmakus = new Danmakus();
    private Callback mCallback;
    private boolean mPrepared;
    private boolean mRunning;
    private boolean mVisible = true;
    private boolean mFinishedReported;
    private long mBasePosition;
    private long mBaseUptime;
    private float mRowHeight;
    private int mGeneration;

    public DrawHandler(View view) {
        // This stub always runs its frame clock on the main looper, so every callback and frame
        // arrives on the UI thread; DanmakuFlameMaster's DrawHandler is instead handed a looper by
        // its view, by default that of a separate drawing thread.
        super(Looper.getMainLooper());
        mView = view;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mDisplayer = new IDisplayer() {
            @Override
            public int getWidth() {
                return mView.getWidth();
            }

            @Override
            public int getHeight() {
                return mView.getHeight();
            }

            @Override
            public float getDensity() {
                return mView.getResources().getDisplayMetrics().density;
            }
        };
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        removeMessages(MSG_FRAME);
        mContext = context != null ? context : DanmakuContext.create();
        mRunning = false;
        mBasePosition = 0;
        mTimer.update(0);
        mRowHeight = 0;
        clearScreen();
        parser.setConfig(mContext).setDisplayer(mDisplayer).setTimer(mTimer);
        mDanmakus = parser.getDanmakus();
        mPrepared = true;
        final int generation = ++mGeneration;
        post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start(long position) {
        mBasePosition = position;
        mBaseUptime = SystemClock.uptimeMillis();
        mRunning = true;
        clearScreen();
        scheduleFrame();
    }

    public void pause() {
        if (mRunning) {
            mBasePosition = getCurrentTime();
            mRunning = false;
            removeMessages(MSG_FRAME);
        }
    }

    public boolean isPaused() {
        return !mRunning;
    }

    public void resume() {
        if (mPrepared && !mRunning) {
            mBaseUptime = SystemClock.uptimeMillis();
            mRunning = true;
            scheduleFrame();
        }
    }

    public void seekTo(long position) {
        mBasePosition = position;
        mBaseUptime = SystemClock.uptimeMillis();
        mTimer.update(position);
        clearScreen();
        mView.invalidate();
    }

    public void stop() {
        mRunning = false;
        mBasePosition = 0;
        removeMessages(MSG_FRAME);
        clearScreen();
        mView.invalidate();
    }

    public void release() {
        stop();
        mPrepared = false;
        mGeneration++;
        mDanmakus = new Danmakus();
        mCallback = null;
        if (mContext != null) {
            mContext.getCacheStuffer().clearCaches();
        }
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mView.invalidate();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public long getCurrentTime() {
        return mRunning ? mBasePosition + SystemClock.uptimeMillis() - mBaseUptime : mBasePosition;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (mContext != null) {
            if (item.flags == null) {
                item.flags = mContext.mGlobalFlagValues;
            }
            if (mContext.isDuplicateMergingEnabled() && isOnScreen(item.text)) {
                return;
            }
        }
        mDanmakus.addItem(item);
        mFinishedReported = false;
    }

    public Danmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        for (Placed p : mShown) {
            visible.addItem(p.item);
        }
        return visible;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_FRAME || !mRunning || !mPrepared) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        layout(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        if (mRunning && !mFinishedReported && mShown.isEmpty() && !hasPending(now)) {
            mFinishedReported = true;
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
        mView.invalidate();
        scheduleFrame();
    }

    /** Draws the items on screen at the current clock position. */
    public void draw(Canvas canvas) {
        if (!mVisible || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        for (Placed p : mShown) {
            BaseDanmaku item = p.item;
            Paint stroke = setUpPaints(item);
            stuffer.drawDanmaku(item, canvas, left(item, now), top(item, p.row), mTextPaint, stroke);
        }
    }

    private void scheduleFrame() {
        if (mRunning && mPrepared && !hasMessages(MSG_FRAME)) {
            sendEmptyMessageDelayed(MSG_FRAME, FRAME_INTERVAL);
        }
    }

    private void clearScreen() {
        if (mContext != null) {
            for (Placed p : mShown) {
                mContext.getCacheStuffer().releaseResource(p.item);
            }
        }
        mShown.clear();
        mDropped.clear();
        mFinishedReported = false;
    }

    private boolean isOnScreen(CharSequence text) {
        for (Placed p : mShown) {
            if (text != null && p.item.text != null && text.toString().equals(p.item.text.toString())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPending(long now) {
        for (BaseDanmaku item : mDanmakus.getItems()) {
            if (item.time + item.getDuration() > now && !mDropped.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private void layout(long now) {
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        for (int i = mShown.size() - 1; i >= 0; i--) {
            if (!mShown.get(i).item.isShownAt(now)) {
                stuffer.releaseResource(mShown.remove(i).item);
            }
        }
        for (BaseDanmaku item : mDanmakus.getItems()) {
            if (item.time > now) {
                break;
            }
            if (!item.isShownAt(now) || mDropped.contains(item) || isPlaced(item)) {
                continue;
            }
            setUpPaints(item);
            stuffer.measure(item, mTextPaint, false);
            mRowHeight = Math.max(mRowHeight, item.paintHeight);
            int row = findRow(item, now);
            if (row < 0) {
                mDropped.add(item);
                continue;
            }
            mShown.add(new Placed(item, row));
            if (mCallback != null) {
                mCallback.danmakuShown(item);
            }
        }
    }

    private boolean isPlaced(BaseDanmaku item) {
        for (Placed p : mShown) {
            if (p.item == item) {
                return true;
            }
        }
        return false;
    }

    /** The first free row for the item, else (where overlapping is allowed) the longest-used one, else -1. */
    private int findRow(BaseDanmaku item, long now) {
        int type = item.getType();
        if (type == BaseDanmaku.TYPE_SPECIAL) {
            return 0;
        }
        int rows = mRowHeight > 0 ? (int) (mView.getHeight() / mRowHeight) : 1;
        int maxLines = mContext.getMaximumLines(type);
        if (maxLines > 0) {
            rows = Math.min(rows, maxLines);
        }
        rows = Math.max(rows, 1);
        long[] lastStart = new long[rows];
        boolean[] busy = new boolean[rows];
        java.util.Arrays.fill(lastStart, Long.MIN_VALUE);
        // A row counts as free here once its latest scrolling item of the same type is fully on
        // screen with a ROW_GAP gap behind it; DanmakuFlameMaster's retainers also check whether
        // the new item would catch up with that one within its duration.
        for (Placed p : mShown) {
            if (p.item.getType() != type || p.row >= rows) {
                continue;
            }
            lastStart[p.row] = Math.max(lastStart[p.row], p.item.time);
            if (!isScrolling(type) || !hasEntered(p.item, now)) {
                busy[p.row] = true;
            }
        }
        for (int r = 0; r < rows; r++) {
            if (!busy[r]) {
                return r;
            }
        }
        if (mContext.isOverlappingPrevented(type) && item.priority <= 0) {
            return -1;
        }
        int oldest = 0;
        for (int r = 1; r < rows; r++) {
            if (lastStart[r] < lastStart[oldest]) {
                oldest = r;
            }
        }
        return oldest;
    }

    private static boolean isScrolling(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR;
    }

    /** Whether a scrolling item is fully on screen with a gap behind it. */
    private boolean hasEntered(BaseDanmaku item, long now) {
        float x = left(item, now);
        int width = mView.getWidth();
        if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            return x + item.paintWidth + ROW_GAP <= width;
        }
        return x >= ROW_GAP;
    }

    private float left(BaseDanmaku item, long now) {
        int width = mView.getWidth();
        long duration = Math.max(1, item.getDuration());
        float progress = Math.min(1f, Math.max(0f, (now - item.time) / (float) duration));
        switch (item.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return width - progress * (width + item.paintWidth);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return -item.paintWidth + progress * (width + item.paintWidth);
            default:
                return (width - item.paintWidth) / 2f;
        }
    }

    private float top(BaseDanmaku item, int row) {
        switch (item.getType()) {
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return mView.getHeight() - (row + 1) * mRowHeight;
            case BaseDanmaku.TYPE_SPECIAL:
                return (mView.getHeight() - item.paintHeight) / 2f;
            default:
                return row * mRowHeight;
        }
    }

    /** Sets the text paint for the item; returns the stroke paint, or null when the style has no stroke. */
    private Paint setUpPaints(BaseDanmaku item) {
        float size = item.textSize > 0 ? item.textSize : 20f * mView.getResources().getDisplayMetrics().density;
        size *= mContext.getScaleTextSize();
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(item.textColor);
        mTextPaint.clearShadowLayer();
        int style = mContext.getDanmakuStyle();
        float value = mContext.getDanmakuStyleValue();
        if (style == IDisplayer.DANMAKU_STYLE_SHADOW && item.textShadowColor != 0) {
            mTextPaint.setShadowLayer(value, 0, 0, item.textShadowColor);
        }
        if (style != IDisplayer.DANMAKU_STYLE_STROKEN || item.textShadowColor == 0) {
            return null;
        }
        mStrokePaint.setTextSize(size);
        mStrokePaint.setStrokeWidth(value);
        mStrokePaint.setColor(item.textShadowColor);
        return mStrokePaint;
    }
}
