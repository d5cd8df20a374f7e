package com.bellanor.iptv.home.widget.chatroom.bean;

/**
 * A mic-connection (conference) signal between the anchor (main) and a viewer (watcher). direct
 * "1" goes from the viewer to the anchor, "0" the other way; type "0" is a request, "1" an answer,
 * with accept "1" for yes and "0" for no.
 */
public class ConferenceBean extends Message {
    private String direct;
    private String type;
    private String mainId;
    private String mainName;
    private String watcherId;
    private String watcherName;
    private String accept;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getWatcherId() {
        return watcherId;
    }

    public void setWatcherId(String watcherId) {
        this.watcherId = watcherId;
    }

    public String getWatcherName() {
        return watcherName;
    }

    public void setWatcherName(String watcherName) {
        this.watcherName = watcherName;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }
}
