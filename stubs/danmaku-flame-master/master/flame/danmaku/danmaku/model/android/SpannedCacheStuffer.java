/* Stand-in for DanmakuFlameMaster (no registry serves it): draws plain or styled (Spanned) danmaku text. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** The default stuffer: text (one line, its lines, or a Spanned laid out whole) with padding around it. */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
        float width = 0;
        float height = 0;
        if (danmaku.lines == null && danmaku.text instanceof Spanned) {
            StaticLayout layout = spannedLayout(danmaku, paint);
            width = layout.getWidth();
            height = layout.getHeight();
        } else if (danmaku.text != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent + fm.leading;
            String[] lines = danmaku.lines != null ? danmaku.lines : new String[]{danmaku.text.toString()};
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            height = lines.length * lineHeight;
        }
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = height + 2 * danmaku.padding;
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        if (lineText != null) {
            canvas.drawText(lineText, left, top, paint);
        } else if (danmaku.text != null && !(danmaku.text instanceof Spanned)) {
            canvas.drawText(danmaku.text.toString(), left, top, paint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        if (lineText != null) {
            canvas.drawText(lineText, left, top, paint);
        } else if (danmaku.text instanceof Spanned) {
            // top is the first baseline; the layout is drawn from its own top.
            StaticLayout layout = spannedLayout(danmaku, paint);
            canvas.save();
            canvas.translate(left, top + paint.getFontMetrics().ascent);
            layout.draw(canvas);
            canvas.restore();
        } else if (danmaku.text != null) {
            canvas.drawText(danmaku.text.toString(), left, top, paint);
        }
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        if (danmaku.borderColor != 0) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(danmaku.borderColor);
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, border);
        }
    }

    @Override
    public void clearCaches() {
    }

    /**
     * Builds a new StaticLayout on every call, once for measure and again for each draw;
     * DanmakuFlameMaster's SpannedCacheStuffer keeps the layout it measured on the item and reuses
     * it while drawing.
     */
    private static StaticLayout spannedLayout(BaseDanmaku danmaku, TextPaint paint) {
        int width = (int) Math.ceil(Layout.getDesiredWidth(danmaku.text, paint));
        return StaticLayout.Builder.obtain(danmaku.text, 0, danmaku.text.length(), paint, Math.max(width, 1)).build();
    }
}
