/*
 * Keeps one recent search row: its id, the shown name, its kind and its creation time. LINE_TYPE
 * and STATION_TYPE are the two kinds.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * A recent bus search kept in RECENT_BUS_TABLE: a line (with its id) or a stop (by name).
 */
public class RecentBusLineBean extends BaseBusBean {
    private int id;
    private String recentName;
    /**
     * This is compared with LINE_TYPE (1) or STATION_TYPE (2). Nothing here checks it, and an
     * unset bean reads 0, which matches neither kind.
     */
    private int type;
    private String createTime;
    public static final int LINE_TYPE = 1;
    public static final int STATION_TYPE = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecentName() {
        return recentName;
    }

    public void setRecentName(String recentName) {
        this.recentName = recentName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
