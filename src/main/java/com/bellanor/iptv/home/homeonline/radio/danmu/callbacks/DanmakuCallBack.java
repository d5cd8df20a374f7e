/*
 * Declares the events a danmaku view reports: prepared, timer updates, each danmaku shown and
 * drawing finished.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu.callbacks;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public interface DanmakuCallBack {
    void prepared();

    void updateTimer(DanmakuTimer timer);

    void danmakuShown(BaseDanmaku danmaku);

    void drawingFinished();
}
