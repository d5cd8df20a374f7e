/*
 * Holds one team's card within a match status: id, name, icon, supporter count and live score.
 * Name and icon come back as "" when empty and the score as "0", while the team id is returned
 * exactly as set.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.StringUtils;

public class GameStatusInfoBean {
    private String teamId = "";//球队id
    private String teamName = "";//球队名称
    private String teamImg = "";//球队图标
    /**
     * An int field, so it is 0 until set; no string fallback applies to it.
     */
    private int supportCount;//支持人数
    private String score = "";//即时比分

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        if (StringUtils.isEmpty(teamName)){
            return "";
        }
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamImg() {
        if (StringUtils.isEmpty(teamImg)){
            return "";
        }
        return teamImg;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    public int getSupportCount() {
        // -1 is reported as 0 supporters; any other value, including other negatives, is passed
        // through unchanged.
        if (supportCount == -1){
            return 0;
        }
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public String getScore() {
        // An empty score reads as "0", so a match with no score yet shows a zero.
        if (StringUtils.isEmpty(score)){
            return "0";
        }
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
