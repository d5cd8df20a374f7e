/* Stand-in for DanmakuFlameMaster (no registry serves it): parser of Bilibili's danmaku XML. */
package master.flame.danmaku.danmaku.parser.android;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

/**
 * Reads {@code <d p="time,type,size,color,...">text</d>} elements: time in seconds, the item type,
 * the font size and the decimal RGB colour. Malformed elements are skipped; a broken document ends
 * the list where it breaks.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {
    private int mIndex;

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput((InputStream) mDataSource.data(), "UTF-8");
            // Type 7 items keep their element text here as plain text; DanmakuFlameMaster's parser
            // reads that text as a JSON array of position, alpha and timing values instead.
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
                    continue;
                }
                String p = xml.getAttributeValue(null, "p");
                String text = xml.nextText();
                BaseDanmaku item = createItem(p, text);
                if (item != null) {
                    result.addItem(item);
                }
            }
        } catch (Exception e) {
            // Keeps what was read before the document broke.
        }
        return result;
    }

    private BaseDanmaku createItem(String p, String text) {
        if (p == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float size = Float.parseFloat(values[2]);
            int color = (int) (Long.parseLong(values[3]) | 0xFF000000);
            BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
            if (item == null) {
                return null;
            }
            item.setTime(time);
            item.textSize = size * (mDispDensity - 0.6f);
            item.textColor = color;
            item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
            DanmakuUtils.fillText(item, text);
            item.index = mIndex++;
            item.setTimer(mTimer);
            item.flags = mContext.mGlobalFlagValues;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
