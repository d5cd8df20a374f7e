/*
 * Mutable holder for one row of a fans or follows list: two ids, name, icon, description and the
 * isFollowed flag, each with a plain getter and setter.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.beans;

/**
 * 粉丝 / 关注列表中的一个用户。isFollowed 表示当前登录用户是否已关注他。
 */
public class FunsListBean {

    private String userId;
    private String userName;
    private String userIcon;
    private String userDescription;
    private String umengId;
    /**
     * The accessors are getIsFollowed and setIsFollowed, so bean-style tools see a property named
     * isFollowed. The flag defaults to false.
     */
    private boolean isFollowed;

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

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getUmengId() {
        return umengId;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
