package com.rallerel.media.report;

import java.util.UUID;

/** One play session: its id (suuid) and the id of the page session it belongs to (psuuid). */
public class PlaySession {

    private final String suuid;
    private final String psuuid;

    public PlaySession(String psuuid) {
        this.suuid = UUID.randomUUID().toString().replace("-", "");
        this.psuuid = psuuid == null ? "" : psuuid;
    }

    public String getSuuid() {
        return suuid;
    }

    public String getPsuuid() {
        return psuuid;
    }
}
