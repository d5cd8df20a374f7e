/*
 * Holds one answer option of a guessing question, an id and a title. The survey adapter shows the
 * title on a button and hands the whole bean back on a click.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.StringUtils;

public class GameSurveyItemBean {
    private String videoSurveyItemId = "";//选项id
    private String videoSurveyItemTitle = "";//选项标题

    public String getVideoSurveyItemId() {
        // Returned exactly as set, unlike the title, so it can be null when a setter was given
        // null.
        return videoSurveyItemId;
    }

    public void setVideoSurveyItemId(String videoSurveyItemId) {
        this.videoSurveyItemId = videoSurveyItemId;
    }

    public String getVideoSurveyItemTitle() {
        // An empty title reads as "", so the option's button shows a blank label rather than
        // failing.
        if (StringUtils.isEmpty(videoSurveyItemTitle)){
            return "";
        }
        return videoSurveyItemTitle;
    }

    public void setVideoSurveyItemTitle(String videoSurveyItemTitle) {
        this.videoSurveyItemTitle = videoSurveyItemTitle;
    }
}
