package com.rallerel.imgo.net.entity;

/**
 * One definition of a video the play auth offers: its name and number, the dispatch URL (empty
 * when it must be paid for: needPay 1), and where the file comes from (fileSourceType 1 dispatch
 * answer in disp, 2 an m3u8 text in m3u8).
 */
public class PlayerAuthRouterEntity {

    public int definition;
    public String name;
    public String url;
    public int needPay;
    public int fileSourceType;
    public String m3u8;
    /** The file type, e.g. ".m3u8". */
    public String type;
    public PlayerRealUrlEntity disp;

    @Override
    public String toString() {
        return "PlayerAuthRouterEntity{definition=" + definition + ", name=" + name + ", url=" + url + "}";
    }
}
