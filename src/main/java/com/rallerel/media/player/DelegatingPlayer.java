package com.rallerel.media.player;

/** Wrapper the controller puts around every engine but the ffmpeg one (it releases the surface itself). */
public class DelegatingPlayer extends ProxyPlayer {

    public DelegatingPlayer(PlayerEngine real) {
        super(real);
    }
}
