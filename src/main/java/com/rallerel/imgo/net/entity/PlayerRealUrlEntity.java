package com.rallerel.imgo.net.entity;

/** The dispatch answer for a play URL: status "ok" with the real address in info. */
public class PlayerRealUrlEntity {

    public String status;
    public String info;
    public String idc;

    @Override
    public String toString() {
        return "PlayerRealUrlEntity{status=" + status + ", info=" + info + "}";
    }
}
