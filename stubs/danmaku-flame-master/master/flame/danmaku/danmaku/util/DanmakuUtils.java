/* Stand-in for DanmakuFlameMaster (no registry serves it): danmaku helpers. */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {
    /** Sets the item's text; text with line breaks is also split into the item's lines. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        danmaku.lines = null;
        if (text == null || text.toString().indexOf('\n') < 0) {
            return;
        }
        danmaku.lines = text.toString().split("\n", -1);
    }
}
