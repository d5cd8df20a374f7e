/*
 * A TextureView render view that makes a Surface from its texture and passes it to a player
 * through setSurface. Binding and texture availability can happen in either order: a bind records
 * the player and rotation and attaches at once if a surface exists, and otherwise the available
 * callback attaches later. On destruction the bound player's surface is cleared before the Surface
 * is released.
 */
package com.rallerel.media.player.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.PlayerController;

/** Render view on a TextureView: binds its surface to the player once the texture is available. */
public class TextureRenderView extends TextureView implements IMgtvRenderView {

    /**
     * surface exists only between texture available and destroyed; bound and boundRotate outlive
     * it so the next texture reattaches the same player.
     */
    private Surface surface;
    private PlayerController bound;
    private int boundRotate;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (bound != null) attach(bound, boundRotate);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Detaches the player before releasing the Surface it draws to; returning true
                // lets the view free the SurfaceTexture.
                if (bound != null) bound.setSurface(null);
                if (surface != null) surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    private void attach(PlayerController player, int rotate) {
        // A rotate of 0 or below uses the one-argument setSurface; a value such as 90 passes the
        // rotation.
        if (rotate > 0) player.setSurface(surface, rotate);
        else player.setSurface(surface);
    }

    /** The holder of this view's surface. */
    public ISurfaceHolder getSurfaceHolder() {
        return new ISurfaceHolder() {
            @Override
            public void bindToMediaPlayer(PlayerController player) {
                // Binding without a rotation stores 0, which attach treats as no rotation.
                bindToMediaPlayer(player, 0);
            }

            @Override
            public void bindToMediaPlayer(PlayerController player, int rotate) {
                bound = player;
                boundRotate = rotate;
                if (surface != null) attach(player, rotate);
            }

            @Override
            public IMgtvRenderView getRenderView() {
                return TextureRenderView.this;
            }
        };
    }
}
