/*
 * Holds one comment: its text, time, author nickname, avatar URL, location, user id, like count
 * and whether the logged-in user liked it. It also holds a list of replies, and each reply is
 * itself a CommentBean, so a thread forms a tree. The string fields start as empty strings and the
 * list starts empty, so a new bean returns no null until a setter passes one in.
 */
package com.bellanor.iptv.home.homepaike.paike.bean;

import java.util.ArrayList;

public class CommentBean {
    String content = "";
    String time = "";
    String nickname = "";
    String imgUrl = "";
    String ipLocation = "";
    String userId = "";
    long commendId;
    int supportCount = 0;   //点赞数
    boolean upDone;  //登录用户是否为此评论点赞
    /**
     * Starts as an empty list. setSubComments stores the caller's list reference without copying
     * it, so later addSubComment calls and outside edits both change that same list.
     */
    ArrayList<CommentBean> subComments = new ArrayList<>();

    public long getCommendId() {
        return commendId;
    }

    public void setCommendId(long commendId) {
        this.commendId = commendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public ArrayList<CommentBean> getSubComments(){
        return subComments;
    }

    public void setSubComments(ArrayList<CommentBean> subComments) {
        this.subComments = subComments;
    }

    /**
     * Appends one reply at the end. Order of insertion is kept and duplicates are accepted.
     */
    public void addSubComment(CommentBean commentBean){
        subComments.add(commentBean);
    }

    /**
     * Appends every given reply in that list's order. Passing the list from getSubComments would
     * add each reply a second time.
     */
    public void addSubComment(ArrayList<CommentBean> commentBeans){
        subComments.addAll(commentBeans);
    }

    public boolean isUpDone() {
        return upDone;
    }

    public void setUpDone(boolean upDone) {
        this.upDone = upDone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
