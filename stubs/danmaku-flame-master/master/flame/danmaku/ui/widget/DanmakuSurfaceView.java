/* Stand-in for DanmakuFlameMaster (no registry serves it): the danmaku view, drawn in onDraw. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps the added danmakus, moves them across with its clock (see DrawHandler) and draws the
 * visible ones in onDraw. hide()/show() only switch the drawing; the clock goes on.
 */
public class DanmakuSurfaceView extends SurfaceView implements IDanmakuView {
    private DrawHandler mHandler;

    public DanmakuSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mHandler = new DrawHandler(this);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mHandler.prepare(parser, config);
    }

    @Override
    public boolean isPrepared() {
        return mHandler.isPrepared();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mHandler.setCallback(callback);
    }

    /** Items are always drawn straight onto the view's canvas; there is no bitmap cache to switch. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        mHandler.start(position);
    }

    @Override
    public void pause() {
        mHandler.pause();
    }

    @Override
    public boolean isPaused() {
        return mHandler.isPaused();
    }

    @Override
    public void resume() {
        mHandler.resume();
    }

    @Override
    public void seekTo(long position) {
        mHandler.seekTo(position);
    }

    @Override
    public void stop() {
        mHandler.stop();
    }

    @Override
    public void release() {
        mHandler.release();
    }

    @Override
    public void show() {
        mHandler.setVisible(true);
    }

    @Override
    public void hide() {
        mHandler.setVisible(false);
    }

    @Override
    public boolean isShown() {
        // mHandler is still null while SurfaceView's constructor runs.
        return (mHandler == null || mHandler.isVisible()) && super.isShown();
    }

    @Override
    public long hideAndPauseDrawTask() {
        hide();
        pause();
        return getCurrentTime();
    }

    @Override
    public void showAndResumeDrawTask(long position) {
        show();
        seekTo(position);
        resume();
    }

    @Override
    public long getCurrentTime() {
        return mHandler.getCurrentTime();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mHandler.addDanmaku(item);
    }

    @Override
    public Danmakus getCurrentVisibleDanmakus() {
        return mHandler.getCurrentVisibleDanmakus();
    }

    /**
     * Draws on the UI thread through View.onDraw, which init enables with setWillNotDraw(false);
     * DanmakuFlameMaster's DanmakuSurfaceView draws instead on a canvas it locks from its
     * SurfaceHolder, so onDraw plays no part there.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHandler.draw(canvas);
    }
}
