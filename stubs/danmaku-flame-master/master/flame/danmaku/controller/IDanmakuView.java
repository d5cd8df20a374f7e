/* Stand-in for DanmakuFlameMaster (no registry serves it): what a danmaku view offers its controllers. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * prepare() parses the data and reports Callback.prepared() afterwards (on the main looper, so a
 * callback set right after prepare() still hears it); start() runs the danmaku clock from 0.
 */
public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void start(long position);

    void pause();

    boolean isPaused();

    void resume();

    void seekTo(long position);

    void stop();

    void release();

    void show();

    void hide();

    boolean isShown();

    /** Hides and pauses; returns the clock position to give showAndResumeDrawTask. */
    long hideAndPauseDrawTask();

    void showAndResumeDrawTask(long position);

    /** Clock position in ms. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    /** The items on screen now. */
    Danmakus getCurrentVisibleDanmakus();
}
