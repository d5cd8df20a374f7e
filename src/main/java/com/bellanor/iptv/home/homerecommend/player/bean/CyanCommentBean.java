package com.bellanor.iptv.home.homerecommend.player.bean;

import java.util.ArrayList;

/**
 * A comment of a VOD as shown under the player, built by VodCommentUtil from a Cyan comment. A new
 * comment keeps commendId 0 until the server answers with its id; subComments are the replies shown
 * inside it.
 */
public class CyanCommentBean {
    private long commendId;
    private String content;
    private String nickname;
    private String imgUrl;
    private String time;
    private int supportCount;
    private String ipLocation;
    private String userId;
    private boolean upDone;
    private ArrayList<CyanCommentBean> subComments;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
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

    public boolean isUpDone() {
        return upDone;
    }

    public void setUpDone(boolean upDone) {
        this.upDone = upDone;
    }

    public ArrayList<CyanCommentBean> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<CyanCommentBean> subComments) {
        this.subComments = subComments;
    }

    public void addSubComment(CyanCommentBean comment) {
        if (comment == null) {
            return;
        }
        if (subComments == null) {
            subComments = new ArrayList<>();
        }
        subComments.add(comment);
    }

    public void addSubComment(ArrayList<CyanCommentBean> comments) {
        if (comments == null) {
            return;
        }
        if (subComments == null) {
            subComments = new ArrayList<>();
        }
        subComments.addAll(comments);
    }
}
