/*
 * Two shake preferences, a style flag and a music flag, both false until set; ShakeSettingFragment
 * loads and saves it through PreferencesUtils.
 */
package com.bellanor.iptv.home.homefind.shake.bean;

public class ShakeSettingBean {
    boolean style;

    public boolean isStyle() {
        return style;
    }

    public void setStyle(boolean style) {
        this.style = style;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    boolean music;
}
