/*
 * Holds one star's id, info, a VlistBean and its points and road lists, and orders stars by the
 * confVal of currentPointsBean, which callers assign directly because it is public and has no
 * setter. compareTo puts higher confVal first and stars lacking a currentPointsBean last, so the
 * field needs to be filled before sorting for the order to mean anything.
 */
package com.teltenix.model;

import com.renvivel.netlib.json.JsonBean;

import java.io.Serializable;
import java.util.List;

public class StarsBean implements JsonBean,Serializable, Comparable<StarsBean> {

    public PointsBean currentPointsBean;
    private int id;
    private StarInfo info;
    private VlistBean vlistNew;
    private List<PointsBean> points;
    private List<PerformingBean> road;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StarInfo getInfo() {
        return info;
    }

    public void setInfo(StarInfo info) {
        this.info = info;
    }

    public VlistBean getVlistNew() {
        return vlistNew;
    }

    public void setVlistNew(VlistBean vlistNew) {
        this.vlistNew = vlistNew;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public void setPoints(List<PointsBean> points) {
        this.points = points;
    }

    public List<PerformingBean> getRoad() {
        return road;
    }

    public void setRoad(List<PerformingBean> road) {
        this.road = road;
    }

    @Override
    public int compareTo(StarsBean o) {
        // A null argument also lands in the catch: o.currentPointsBean throws
        // NullPointerException, which is printed, and compareTo then returns 0 instead of
        // throwing.
        try {
            if (currentPointsBean != null && o.currentPointsBean != null) {
                // Subtracting this value from the other's gives descending order. Example: this
                // 0.9, other 0.5 gives sub -0.4, so -1 is returned and this star sorts first.
                float sub = o.currentPointsBean.getConfVal() - currentPointsBean.getConfVal();
                return sub == 0 ? 0 : sub > 0 ? 1 : -1;
            }
            // A star without a currentPointsBean is placed after every star that has one.
            if (currentPointsBean != null || o.currentPointsBean != null) {
                return currentPointsBean == null ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when neither side has a currentPointsBean or reading confVal throws. Such pairs
        // compare as equal.
        return 0;
    }
}
