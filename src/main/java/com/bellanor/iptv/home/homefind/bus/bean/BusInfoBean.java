package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * A bus coming to the asked stop in a v2/bus/getLinesByStaName reply: its direction and how many
 * stops it still is away ("0" = arriving).
 */
public class BusInfoBean extends BaseBusBean implements Comparable<BusInfoBean> {
    private String busId;
    private String direction;
    private String nextStationNo;

    /**
     * The bus fewest stops away comes first; numbers that do not parse sort last.
     */
    @Override
    public int compareTo(BusInfoBean other) {
        return Integer.compare(stopsAway(this), stopsAway(other));
    }

    private static int stopsAway(BusInfoBean bean) {
        try {
            return Integer.parseInt(bean.getNextStationNo());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNextStationNo() {
        return nextStationNo;
    }

    public void setNextStationNo(String nextStationNo) {
        this.nextStationNo = nextStationNo;
    }
}
