/*
 * Mutable holder for one friend: two ids, a display name and an icon address. SendListAdapter
 * filters on userName and loads userIcon through the image loader, so a friend with a null
 * userName never appears in a filter result.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.beans;

/**
 * 好友（关注 / 粉丝）列表中的一个用户：userId 为本应用的用户 id（社区用户 customField 中的 userId），umengId 为社区用户 id。
 */
public class UserFriendsBean {

    private String userId;
    private String userName;
    private String userIcon;
    private String umengId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUmengId() {
        return umengId;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

}
