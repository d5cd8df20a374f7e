package com.rallerel.media.player;

import android.os.Bundle;

/** The system-player engine (decoderType 0): the plain {@link PlayerEngine} stand-in. */
public class SystemPlayer extends PlayerEngine {

    private final Bundle extras;

    public SystemPlayer() {
        this(null);
    }

    public SystemPlayer(Bundle extras) {
        this.extras = extras;
    }
}
