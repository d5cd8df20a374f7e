/*
 * Wraps a guessing request's reply: a status string and the list of GameSurveyBean questions. The
 * status comes back as "" when empty.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户传求竞猜接口数据
 */
public class GameSurveyInfoBean {

    private String status = "";//竞猜状态
    /**
     * Has no initializer, so it is null until set; the getter hides that by returning a new empty
     * list, which is not stored.
     */
    private List<GameSurveyBean> videoSurvey;//单选问题

    public List<GameSurveyBean> getVideoSurvey() {
        if (ListUtils.isEmpty(videoSurvey)){
            return new ArrayList<>();
        }
        return videoSurvey;
    }

    public void setVideoSurvey(List<GameSurveyBean> videoSurvey) {
        this.videoSurvey = videoSurvey;
    }

    public String getStatus() {
        if (StringUtils.isEmpty(status)){
            return "";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
