/*
 * Holds the current match state returned to the client: a result code and message, the match
 * status, ids for the match, the supported team and the channel, and a list of per-team cards.
 * Status, game id and channel id come back as "" when empty. getInfo returns a new empty list when
 * the stored one is empty. Code, message and supportTeamId are returned exactly as set, so they
 * can be null if a setter was given null.
 */
package com.bellanor.iptv.home.widget.game.bean;

import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前开局比分内容
 */
public class GameStatusBean {
    private String code = "";//返回数据码
    private String message = "";//消息
    private String status = "";//比赛进行状态
    private String gameId = "";//数据id
    private String supportTeamId = "";//支持球队数据
    private String channelId = "";//直播频道
    /**
     * Each entry is one team's card, a GameStatusInfoBean with name, icon, support count and
     * score.
     */
    private List<GameStatusInfoBean> info = new ArrayList<>();//主队与客队状态卡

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

    public String getStatus() {
        if (StringUtils.isEmpty(status)){
            return "";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGameId() {
        if (StringUtils.isEmpty(gameId)){
            return "";
        }
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSupportTeamId() {
        return supportTeamId;
    }

    public void setSupportTeamId(String supportTeamId) {
        this.supportTeamId = supportTeamId;
    }

    public List<GameStatusInfoBean> getInfo() {
        // The empty list returned here is new and is not stored, so adding to it does not change
        // this bean; use setInfo for that.
        if (ListUtils.isEmpty(info)){
            return new ArrayList<>();
        }
        return info;
    }

    public void setInfo(List<GameStatusInfoBean> info) {
        this.info = info;
    }

    public String getChannelId() {
        if (StringUtils.isEmpty(channelId)){
            return "";
        }
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
