/*
 * Carries one switch target: the URL, read type and key fixed at construction, a switch mode and
 * level set later, and an optional P2P data source. The url, proxyUrl and readType fields are
 * public, so they can also be changed directly.
 */
package com.rallerel.media.player.smooth;

import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;

/** A source to switch to without a gap: read directly (0), through a proxy (1) or by P2P (2). */
public class SmoothMediaSource {

    /**
     * getUrl returns this field, so a direct assignment changes what it returns.
     */
    public String url;
    public String proxyUrl;
    public int readType;
    private int key;
    private int switchMod;
    private int level;
    private String arg = "";
    private String tsFlowTag = "";
    /**
     * Null until setP2pDirectSource is called.
     */
    private MGTVP2pDirectMediaDataSource p2pDirectSource;

    public SmoothMediaSource(String url, int readType, int key) {
        this.url = url;
        this.readType = readType;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public int getReadType() {
        return readType;
    }

    public int getKey() {
        return key;
    }

    public int getSwitchMod() {
        return switchMod;
    }

    public void setSwitchMod(int switchMod) {
        this.switchMod = switchMod;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getArg() {
        return arg;
    }

    public String getTsFlowTag() {
        return tsFlowTag;
    }

    public void setP2pDirectSource(MGTVP2pDirectMediaDataSource source) {
        p2pDirectSource = source;
    }

    public MGTVP2pDirectMediaDataSource getP2pDirectSource() {
        return p2pDirectSource;
    }

    @Override
    public String toString() {
        // Includes only url, readType and key; proxyUrl, level and the P2P source are left out.
        return "SmoothMediaSource{url=" + url + ", readType=" + readType + ", key=" + key + "}";
    }
}
