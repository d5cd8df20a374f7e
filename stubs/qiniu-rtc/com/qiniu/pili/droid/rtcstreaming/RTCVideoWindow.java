/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): a video window (a view and its
 * GL surface) and its place in the mixed stream. */
package com.qiniu.pili.droid.rtcstreaming;

import android.opengl.GLSurfaceView;
import android.graphics.Rect;
import android.view.View;

public class RTCVideoWindow {

    private final View renderView;
    private final GLSurfaceView glSurfaceView;
    private final Rect mixOverlayRect = new Rect();

    public RTCVideoWindow(View renderView, GLSurfaceView glSurfaceView) {
        this.renderView = renderView;
        this.glSurfaceView = glSurfaceView;
    }

    public void setAbsolutetMixOverlayRect(int x, int y, int width, int height) {
        mixOverlayRect.set(x, y, x + width, y + height);
    }
}
