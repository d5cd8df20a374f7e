/*
 * Holds a point-rule response: code and message, the current and total points, a gotPoint figure
 * and the list of point missions. All of these are exposed through plain getters and setters.
 * Every point figure is stored as a String, so callers must parse it before doing arithmetic.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

import java.util.List;

public class ScoreRuleBaseBean {
    String code;         	// 返回码
    String message;      	// 返回信息
    String myPoint; 		//我当前的积分
    String totalPoint; 		//总积分
    String gotPoint;
    /**
     * Null until setPointMissionList is called. The getter returns the stored list itself, so
     * changes to the returned list change this bean.
     */
    List<ScoreRuleBean> pointMissionList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ScoreRuleBean> getPointMissionList() {
        return pointMissionList;
    }

    public void setPointMissionList(List<ScoreRuleBean> pointMissionList) {
        this.pointMissionList = pointMissionList;
    }

    public String getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(String myPoint) {
        this.myPoint = myPoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getGotPoint() {

        return gotPoint;
    }

    public void setGotPoint(String gotPoint) {
        this.gotPoint = gotPoint;
    }
}
