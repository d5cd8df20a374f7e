package com.bellanor.iptv.app;

/**
 * Build-time product switches.
 */
public final class ProductFeature {

    /**
     * Device heartbeat endpoint, on the same API host as NodeJSUrlApi.
     */
    public static final String HEARTBEAT_ROOTURL = "http://203.0.113.10:9681/v1/device/heartbeat";

    /**
     * Root of the chat-room user management calls (admins, muted and blocked users, room rights),
     * on the same API host as NodeJSUrlApi; ends with '/'.
     */
    public static final String CHATROOM_USER_MANAGER_ROOT_URL = "http://203.0.113.10:9681/v1/";

    /**
     * true on low-end builds: programme pagers skip their animated page switches.
     */
    public static final boolean PERFORMANCE = false;

    private ProductFeature() {
    }
}
