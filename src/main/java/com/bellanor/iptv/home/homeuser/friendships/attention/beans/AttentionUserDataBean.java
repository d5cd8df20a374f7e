/*
 * Mutable holder for one user's profile on a follow detail page. It holds two ids, a name and an
 * icon, the two counts funsNum and followsNum, the two flags myFollower and myFollows, text for
 * authentication, description and location, and the int scroe. Each field has a matching getter
 * and setter with no checks, so nulls and negative counts pass through unchanged.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.beans;

/**
 * 用户主页（关注详情）展示的用户数据。userId 为本应用的用户 id，umengId 为社区用户 id；
 * myFollower 表示当前登录用户已关注该用户。
 */
public class AttentionUserDataBean {

    private String userId;
    private String userName;
    private String userIcon;
    private String umengId;
    /**
     * Plain ints that default to 0, so a count that was never set looks the same as a real zero.
     */
    private int funsNum;
    private int followsNum;
    /**
     * Both booleans default to false, so a relation that was never set reads as not following.
     */
    private boolean myFollower;
    private boolean myFollows;
    private String authentication;
    private String description;
    private String location;
    private int scroe;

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

    public int getFunsNum() {
        return funsNum;
    }

    public void setFunsNum(int funsNum) {
        this.funsNum = funsNum;
    }

    public int getFollowsNum() {
        return followsNum;
    }

    public void setFollowsNum(int followsNum) {
        this.followsNum = followsNum;
    }

    public boolean isMyFollower() {
        return myFollower;
    }

    public void setMyFollower(boolean myFollower) {
        this.myFollower = myFollower;
    }

    public boolean isMyFollows() {
        return myFollows;
    }

    public void setMyFollows(boolean myFollows) {
        this.myFollows = myFollows;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getScroe() {
        return scroe;
    }

    public void setScroe(int scroe) {
        this.scroe = scroe;
    }
}
