/* Stand-in for DanmakuFlameMaster (no registry serves it): the settings a danmaku view draws with. */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;
import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * Style, speed, text scale, line limits and overlap rules, plus the factory that creates items with
 * them. Setters return the context so they can be chained.
 */
public class DanmakuContext {
    public final GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private int mDanmakuStyle = IDisplayer.DANMAKU_STYLE_SHADOW;
    private float mStyleValue = 3f;
    private boolean mDuplicateMergingEnabled;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private Map<Integer, Integer> mMaximumLines;
    private Map<Integer, Boolean> mOverlappingPrevented;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Style is one of IDisplayer.DANMAKU_STYLE_*; the first value is the shadow radius or stroke width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDanmakuStyle = style;
        if (values != null && values.length > 0) {
            mStyleValue = values[0];
        }
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        mDuplicateMergingEnabled = enable;
        return this;
    }

    /** Scales how long scrolling items stay (1.2 = 20% slower); applies to items created afterwards. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        mCacheStuffer.setProxy(proxy);
        return this;
    }

    /** Per type, the most rows used at once; null or a missing type means as many as fit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines = maxLinesPair;
        return this;
    }

    /** Per type, true where items must not overlap; null allows overlapping for every type. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        mOverlappingPrevented = preventPair;
        return this;
    }

    public int getDanmakuStyle() {
        return mDanmakuStyle;
    }

    public float getDanmakuStyleValue() {
        return mStyleValue;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    /** Row limit for a type, or 0 for no limit. */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines != null ? mMaximumLines.get(type) : null;
        return lines != null && lines > 0 ? lines : 0;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevent = mOverlappingPrevented != null ? mOverlappingPrevented.get(type) : null;
        return prevent != null && prevent;
    }
}
