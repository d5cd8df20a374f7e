package com.teltenix.config;

/**
 * Switches of the ad SDK: whether clicks open the SDK's own browser (player ads and boot ads)
 * or leave the page to the host, and whether the player is in picture-in-picture.
 */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();
    private static volatile boolean inAppBrowserEnabled = true;
    private static volatile boolean bootBrowserEnabled = true;
    private volatile boolean inPip;

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    public static boolean isInAppBrowserEnabled() {
        return inAppBrowserEnabled;
    }

    public static void setInAppBrowserEnabled(boolean enabled) {
        inAppBrowserEnabled = enabled;
    }

    public static boolean isBootBrowserEnabled() {
        return bootBrowserEnabled;
    }

    public static void setBootBrowserEnabled(boolean enabled) {
        bootBrowserEnabled = enabled;
    }

    public boolean isInPip() {
        return inPip;
    }

    public void setInPip(boolean inPip) {
        this.inPip = inPip;
    }
}
