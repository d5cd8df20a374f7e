package com.bellanor.iptv.eventbus;

/**
 * Posted (sticky) when the IPTV bind page closes; the flag tells the card pages to continue.
 */
public class BindEpgClose {

    private final boolean message;

    public BindEpgClose(boolean message) {
        this.message = message;
    }

    public boolean getMessage() {
        return message;
    }
}
