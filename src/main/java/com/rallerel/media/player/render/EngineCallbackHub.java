package com.rallerel.media.player.render;

import android.content.Context;

/** A SurfaceView render view whose surface callbacks are shared by several listeners. */
public class EngineCallbackHub extends SurfaceRenderView {

    public EngineCallbackHub(Context context) {
        super(context);
    }
}
