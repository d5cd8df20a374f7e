/*
 * Describes one point mission: its business type and description, how many times it was completed,
 * points per completion, points gained today and a picture. Each field has a getter and a setter,
 * and the setters do no checks on the values.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

public class ScoreRuleBean {
    String bizType;				//业务类别
    String bizName;				//业务描述
    int pointTimes;				//完成次数: 0表示未完成，N:已完成N次
    int point;					//单次获得积分
    /**
     * The setters accept any int, including negatives. Nothing in this class computes sumPoint
     * from pointTimes and point.
     */
    int sumPoint;				//今日累计获积分: 0，N
    String pic;	                //图片

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public int getPointTimes() {
        return pointTimes;
    }

    public void setPointTimes(int pointTimes) {
        this.pointTimes = pointTimes;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(int sumPoint) {
        this.sumPoint = sumPoint;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
