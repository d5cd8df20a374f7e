/*
 * Holds one user-activity response as plain getters and setters. gameInfo and surveyInfo start as
 * empty objects, so their getters return null only if a setter was given null. guessInfo starts as
 * null and stays null until set, so callers must check it before use.
 */
package com.bellanor.iptv.home.widget.game.bean;

/**
 * 用户活动信息 (queryUserGameInfo): the game's state card, the user's guess record and the open
 * surveys.
 */
public class GameBean {
    private String code = "";//返回数据码
    private String message = "";//消息
    private GameStatusBean gameInfo = new GameStatusBean();//比赛状态
    private GameGuessInfoBean guessInfo;//用户竞猜战绩
    private GameSurveyInfoBean surveyInfo = new GameSurveyInfoBean();//竞猜问题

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

    public GameStatusBean getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameStatusBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameGuessInfoBean getGuessInfo() {
        return guessInfo;
    }

    public void setGuessInfo(GameGuessInfoBean guessInfo) {
        this.guessInfo = guessInfo;
    }

    public GameSurveyInfoBean getSurveyInfo() {
        return surveyInfo;
    }

    public void setSurveyInfo(GameSurveyInfoBean surveyInfo) {
        this.surveyInfo = surveyInfo;
    }
}
