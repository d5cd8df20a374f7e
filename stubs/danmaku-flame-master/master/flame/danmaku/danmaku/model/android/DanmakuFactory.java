/* Stand-in for DanmakuFlameMaster (no registry serves it): creates danmaku items for a context. */
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;
import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {
    /** How long an item stays on screen at scroll speed factor 1. */
    public static final long DEFAULT_DURATION = 3800;
    /** Text size in dp for items that get no size of their own. */
    public static final float DEFAULT_TEXT_SIZE_DP = 20f;

    private final DanmakuContext mContext;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, mContext);
    }

    /** Returns null for a type the engine doesn't know. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_SPECIAL:
                break;
            default:
                return null;
        }
        DanmakuContext ctx = context != null ? context : mContext;
        boolean scrolling = type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR;
        long duration = scrolling ? (long) (DEFAULT_DURATION * ctx.getScrollSpeedFactor()) : DEFAULT_DURATION;
        BaseDanmaku danmaku = new BaseDanmaku(type, new Duration(duration));
        danmaku.textSize = DEFAULT_TEXT_SIZE_DP * Resources.getSystem().getDisplayMetrics().density;
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.BLACK;
        danmaku.flags = ctx.mGlobalFlagValues;
        return danmaku;
    }
}
