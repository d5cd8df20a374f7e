package com.bellanor.iptv.home.widget.game.bean;

/**
 * 投注数额 (queryvideoSurveyItemValues): the point amounts the user may bet on a survey item and
 * the user's point balance.
 */
public class GameBetBean {
    private String code = "";//返回数据码
    private int[] videoSurveyItemValues = new int[0];//可投注数额
    private String userPoint = "";//用户积分余额

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int[] getVideoSurveyItemValues() {
        return videoSurveyItemValues == null ? new int[0] : videoSurveyItemValues;
    }

    public void setVideoSurveyItemValues(int[] videoSurveyItemValues) {
        this.videoSurveyItemValues = videoSurveyItemValues;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }
}
