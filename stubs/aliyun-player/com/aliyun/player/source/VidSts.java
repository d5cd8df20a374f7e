/* Stand-in for the Aliyun player SDK (no registry serves it): a source played by VOD video id with STS
 * credentials (the app sets only the id; the stand-in player needs no credentials). */
package com.aliyun.player.source;

public class VidSts {

    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
