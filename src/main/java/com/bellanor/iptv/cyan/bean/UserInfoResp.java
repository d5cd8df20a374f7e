package com.bellanor.iptv.cyan.bean;

/**
 * The logged-in comment user, as the comment service reports it.
 */
public class UserInfoResp {
    public long user_id;
    public String nickname;
    public String img_url;

    public String getNickname() {
        return nickname;
    }

    public String getImg_url() {
        return img_url;
    }
}
