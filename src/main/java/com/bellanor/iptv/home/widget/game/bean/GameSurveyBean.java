/*
 * Holds one guessing question: its id, title and answer options, whether and how the user
 * answered, what it cost, how many joined, the result and the points gained. Every field is a
 * string, so callers parse numbers themselves. Getters for text fields return "" when
 * StringUtils.isEmpty reports the field empty. Getters for count and point fields (userCost,
 * joinCount, costPoint, count, gotPoint) return "0" instead. The options list falls back to a new
 * empty list.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GameSurveyBean {
    private String videoSurveyId = "";//话题id
    /**
     * The only string field with no "" default, so it is null until set; its getter still returns
     * "".
     */
    private String videoSurveyTitle;//话题标题
    /**
     * Each option is a GameSurveyItemBean, which the survey adapter shows as one button.
     */
    private List<GameSurveyItemBean> videoSurveyItem = new ArrayList<>();//话题选项
    private String isUserChoose = "";//用户是否已回答本竞猜
    private String userChoice = "";//用户回答选项
    private String userChoiceId = "";//用户回答选项id
    private String userCost = "";//用户回答本次竞猜的花费
    private String joinCount = "";//参与本次竞猜用户数
    private String nick = "";//用户昵称
    private String costPoint = "";//用户可花费积分
    private String result = "";//答案结果
    private String count = "";//更新时压入的参数
    private String gotPoint = "";//获得的积分

    public String getVideoSurveyId() {
        if (StringUtils.isEmpty(videoSurveyId)){
            return "";
        }
        return videoSurveyId;
    }

    public void setVideoSurveyId(String videoSurveyId) {
        this.videoSurveyId = videoSurveyId;
    }

    public String getVideoSurveyTitle() {
        if (StringUtils.isEmpty(videoSurveyTitle)){
            return "";
        }
        return videoSurveyTitle;
    }

    public void setVideoSurveyTitle(String videoSurveyTitle) {
        this.videoSurveyTitle = videoSurveyTitle;
    }

    public List<GameSurveyItemBean> getVideoSurveyItem() {
        // The empty list returned here is new and is not stored, so items added to it are lost;
        // use setVideoSurveyItem instead.
        if (ListUtils.isEmpty(videoSurveyItem)){
            return new ArrayList<>();
        }
        return videoSurveyItem;
    }

    public void setVideoSurveyItem(List<GameSurveyItemBean> videoSurveyItem) {
        this.videoSurveyItem = videoSurveyItem;
    }

    public String getIsUserChoose() {
        // An empty flag reads as "", so callers can compare it with a string without checking for
        // null.
        if (StringUtils.isEmpty(isUserChoose)){
            return "";
        }
        return isUserChoose;
    }

    public void setIsUserChoose(String isUserChoose) {
        this.isUserChoose = isUserChoose;
    }

    public String getUserChoice() {
        if (StringUtils.isEmpty(userChoice)){
            return "";
        }
        return userChoice;
    }

    public void setUserChoice(String userChoice) {
        this.userChoice = userChoice;
    }

    public String getUserCost() {
        // Point and count getters return "0" rather than "" so that parsing the result as a number
        // does not fail on empty input.
        if (StringUtils.isEmpty(userCost)){
            return "0";
        }
        return userCost;
    }

    public void setUserCost(String userCost) {
        this.userCost = userCost;
    }

    public String getJoinCount() {
        if (StringUtils.isEmpty(joinCount)){
            return "0";
        }
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getNick() {
        if (StringUtils.isEmpty(nick)){
            return "";
        }
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCostPoint() {
        if (StringUtils.isEmpty(costPoint)){
            return "0";
        }
        return costPoint;
    }

    public void setCostPoint(String costPoint) {
        this.costPoint = costPoint;
    }

    public String getResult() {
        if (StringUtils.isEmpty(result)){
            return "";
        }
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCount() {
        if (StringUtils.isEmpty(count)){
            return "0";
        }
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGotPoint() {
        if (StringUtils.isEmpty(gotPoint)){
            return "0";
        }
        return gotPoint;
    }

    public void setGotPoint(String gotPoint) {
        this.gotPoint = gotPoint;
    }

    public String getUserChoiceId() {
        // The chosen option's id comes back as "" when empty, and it can be matched against the
        // ids of the videoSurveyItem entries.
        if (StringUtils.isEmpty(userChoiceId)){
            return "";
        }
        return userChoiceId;
    }

    public void setUserChoiceId(String userChoiceId) {
        this.userChoiceId = userChoiceId;
    }
}
