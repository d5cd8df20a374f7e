/* Stand-in for DanmakuFlameMaster (bilibili danmaku engine; no registry serves it): one danmaku item. */
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku: text, style, the time it appears (ms on the danmaku clock) and how long it stays.
 * The type says how it moves: scrolling right-to-left / left-to-right, or fixed at the top / bottom.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_SPECIAL = 7;

    /** Time on the danmaku clock (ms) at which it appears. */
    public long time;
    public CharSequence text;
    /** The text split into lines (set by DanmakuUtils.fillText when it holds line breaks), else null. */
    public String[] lines;
    public int textColor;
    public int textShadowColor;
    /** 0 means no border. */
    public int borderColor;
    /** Text size in px; not above 0 means the context's default. */
    public float textSize = -1;
    public int padding;
    /** Above 0: always shown, even where overlapping is prevented. */
    public int priority;
    public boolean isLive;
    public int index;
    /** Measured size (set by the cache stuffer's measure); below 0 until measured. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** How many times the text is stacked when drawn (MultiTextCacheStuffer). */
    public int multiMessageCount = 1;
    public Duration duration;
    public GlobalFlagValues flags;

    private final int mType;
    private DanmakuTimer mTimer;

    public BaseDanmaku(int type, Duration duration) {
        mType = type;
        this.duration = duration;
    }

    public int getType() {
        return mType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public long getDuration() {
        return duration != null ? duration.value : 0;
    }

    /** Whether the item is on screen at the given clock time. */
    public boolean isShownAt(long now) {
        return now >= time && now < time + getDuration();
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }
}
