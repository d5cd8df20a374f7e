package com.bellanor.iptv.splashscreen.bean;

/**
 * Answer of /v10/menu/client/theme: whether the app shows the gray (mourning) theme.
 */
public class ThemeBean {

    private boolean gray;

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }
}
