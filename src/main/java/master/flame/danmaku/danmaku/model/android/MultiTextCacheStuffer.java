/*
 * Measures and draws danmaku text as plain lines without a background. measure sets paintWidth to
 * the widest line and paintHeight to the number of lines times a line height. That line height
 * comes from font metrics and is cached per text size in a static map shared by every instance;
 * clearCaches empties the map. drawStroke and drawText each draw the same text multiMessageCount
 * times, stepping down by paintHeight, so they depend on measure having run first.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class MultiTextCacheStuffer extends BaseCacheStuffer {

    /**
     * Keyed by text size, so all paints of the same size share one height.
     */
    private final static Map<Float, Float> sTextHeightCache;
    static {

        sTextHeightCache = new HashMap<>();

    }
    protected Float getCacheHeight(BaseDanmaku danmaku, Paint paint) {
        Float size = paint.getTextSize();
        Float height = sTextHeightCache.get(size);
        if (height == null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // With descent 5, ascent -20 and leading 2, the height is 5 + 20 + 2 = 27.
            height = (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
            sTextHeightCache.put(size, height);
        }
        return height;
    }

    @Override
    public void measure(BaseDanmaku danmaku,TextPaint paint, boolean fromWorkerThread) {
        if (mProxy != null) {
            // Lets mProxy prepare the item before its size is taken.
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
        float textWidth=0.0f;
        float textHeight=0.0f;
        // A single-text item with no text measures 0 by 0.
        if (danmaku.lines == null) {
            if (danmaku.text != null) {
                textWidth = paint.measureText(danmaku.text.toString());
                textHeight = getCacheHeight(danmaku, paint);
            }
            danmaku.paintWidth = textWidth ;
            danmaku.paintHeight = textHeight ;
        } else {
            // Empty lines are left out of the width but still count toward the height; three lines
            // at height 27 give a paintHeight of 81.
            float cacheHeight = getCacheHeight(danmaku, paint);
            for (String line : danmaku.lines) {
                if (line.length() > 0) {
                    textWidth = Math.max(paint.measureText(line), textWidth);
                }
            }
            danmaku.paintWidth = textWidth ;
            danmaku.paintHeight = danmaku.lines.length * cacheHeight;
        }
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // With multiMessageCount 0 nothing is drawn; each copy is offset by the whole item's
        // height.
        for (int i = 0; i < danmaku.multiMessageCount; i++) {
            if (lineText != null) {
                canvas.drawText(lineText, left, top, paint);
            } else {
                canvas.drawText(danmaku.text.toString(), left, top, paint);
            }
            top+=danmaku.paintHeight;
        }
    }
    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        Log.i("LICH","drawText:"+danmaku.text.toString()+" lineT:"+lineText+" left:"+left+" top:"+top+" paint:"+paint);
        for (int i = 0; i < danmaku.multiMessageCount; i++) {
            if (lineText != null) {
                canvas.drawText(lineText, left, top, paint);
            } else {
                canvas.drawText(danmaku.text.toString(), left, top, paint);
            }
            top+=danmaku.paintHeight;
        }
    }

    /**
     * Deliberately draws nothing, so items have no background.
     */
    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void clearCaches() {
        sTextHeightCache.clear();
    }
}
