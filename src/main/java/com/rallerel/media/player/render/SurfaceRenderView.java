/*
 * A SurfaceView used as the render view; the holders it gives out pass its SurfaceHolder to a
 * player controller through setDisplay.
 */
package com.rallerel.media.player.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.PlayerController;

/** Render view on a SurfaceView: hands its holder to the player. */
public class SurfaceRenderView extends SurfaceView implements IMgtvRenderView {

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Each bind calls setDisplay right away with no check that the surface exists yet; the rotate
     * form uses the two-argument setDisplay. getRenderView returns this view so callers can reach
     * it from the holder.
     */
    public IMgtvRenderView.ISurfaceHolder getSurfaceHolder() {
        final SurfaceHolder holder = getHolder();
        return new IMgtvRenderView.ISurfaceHolder() {
            @Override
            public void bindToMediaPlayer(PlayerController player) {
                player.setDisplay(holder);
            }

            @Override
            public void bindToMediaPlayer(PlayerController player, int rotate) {
                player.setDisplay(holder, rotate);
            }

            @Override
            public IMgtvRenderView getRenderView() {
                return SurfaceRenderView.this;
            }
        };
    }
}
