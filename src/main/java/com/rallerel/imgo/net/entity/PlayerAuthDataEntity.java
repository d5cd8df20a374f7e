package com.rallerel.imgo.net.entity;

import java.util.List;

/** The play auth answer of a video: its definitions, the user's VIP state and the trial terms. */
public class PlayerAuthDataEntity {

    /** The user as the auth sees them: isVip 1 for VIP. */
    public static class User {
        public int isVip;
        public String uuid;
        /** "00000" when the user may play. */
        public String pstatus;

        @Override
        public String toString() {
            return "User{isVip=" + isVip + ", uuid=" + uuid + "}";
        }
    }

    public String videoId;
    public String videoName;
    public String clipId;
    /** The definition chosen first. */
    public int definition;
    public List<PlayerAuthRouterEntity> videoSources;
    public User user;
    /** Seconds a non-VIP may watch. */
    public int previewTime;
    public int needPay;
    public String freeTryTips;
    /** 1: show with the sharpening filter. */
    public int qualityEnhanceFilter;
    /** The video's marks (highlights), as given. */
    public String point;
    /** The ad request's parameters for this video, and the auth time (s). */
    public String adParams;
    public int time;

    @Override
    public String toString() {
        return "PlayerAuthDataEntity{videoId=" + videoId + ", definition=" + definition + ", user=" + user + "}";
    }
}
