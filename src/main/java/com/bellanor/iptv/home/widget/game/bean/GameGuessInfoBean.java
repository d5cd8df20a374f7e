/*
 * Holds a user's guessing totals: times joined, times won, and total points gained, all kept as
 * strings. Each getter returns "0" when StringUtils.isEmpty reports the field empty, so display
 * code always gets a number text; setters store values as given.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.StringUtils;

/**
 * 计分情况
 */
public class GameGuessInfoBean {
    private String guessingCount = "";//用户参与竞猜的次数
    private String winCount = "";//用户竞猜获得积分的次数
    private String totalGotPoint = "";//用户竞猜获得总积分数

    public String getGuessingCount() {
        if (StringUtils.isEmpty(guessingCount)){
            return "0";
        }
        return guessingCount;
    }

    public void setGuessingCount(String guessingCount) {
        this.guessingCount = guessingCount;
    }

    public String getWinCount() {
        if (StringUtils.isEmpty(winCount)){
            return "0";
        }
        return winCount;
    }

    public void setWinCount(String winCount) {
        this.winCount = winCount;
    }

    public String getTotalGotPoint() {
        if (StringUtils.isEmpty(totalGotPoint)){
            return "0";
        }
        return totalGotPoint;
    }

    public void setTotalGotPoint(String totalGotPoint) {
        this.totalGotPoint = totalGotPoint;
    }
}
