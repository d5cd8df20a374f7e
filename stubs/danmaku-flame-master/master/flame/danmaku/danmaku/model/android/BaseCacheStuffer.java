/* Stand-in for DanmakuFlameMaster (no registry serves it): measures and draws one danmaku. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Subclasses measure an item (paintWidth/paintHeight) and draw its background, stroke and text.
 * drawDanmaku calls them in that order; the "top" given to drawStroke/drawText is the baseline of
 * the line, and lineText is null when the item has no separate lines (then danmaku.text is drawn).
 */
public abstract class BaseCacheStuffer {

    /** Told before an item is measured and when it leaves the screen. */
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint);

    public abstract void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    public abstract void clearCaches();

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }

    /**
     * Draws the item with its top-left corner at (left, top). strokePaint is null when the style
     * draws no stroke.
     */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint textPaint, Paint strokePaint) {
        drawBackground(danmaku, canvas, left, top);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent + fm.leading;
        float x = left + danmaku.padding;
        float baseline = top + danmaku.padding - fm.ascent;
        if (danmaku.lines == null) {
            if (strokePaint != null) {
                drawStroke(danmaku, null, canvas, x, baseline, strokePaint);
            }
            drawText(danmaku, null, canvas, x, baseline, textPaint, false);
            return;
        }
        for (String line : danmaku.lines) {
            if (strokePaint != null) {
                drawStroke(danmaku, line, canvas, x, baseline, strokePaint);
            }
            drawText(danmaku, line, canvas, x, baseline, textPaint, false);
            baseline += lineHeight;
        }
    }
}
