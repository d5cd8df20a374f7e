/*
 * Mutable holder for one row of the letter-sorted friend list: user id, display name, icon and the
 * sortLetters group key. The key uses the same strings as SideBar.LETTERS.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.utils;

/**
 * 按拼音首字母排序的好友列表项：sortLetters 为 A-Z 或 "#"。
 */
public class SortModel {

    private String userId;
    private String name;
    private String userIcon;
    private String sortLetters;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
