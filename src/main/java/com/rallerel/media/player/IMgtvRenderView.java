package com.rallerel.media.player;

import android.view.View;

/** A view the player renders into. */
public interface IMgtvRenderView {

    /** The surface of a render view, bound to a player when it exists. */
    interface ISurfaceHolder {
        void bindToMediaPlayer(PlayerController player);

        void bindToMediaPlayer(PlayerController player, int rotate);

        IMgtvRenderView getRenderView();
    }

    View getView();
}
