/*
 * Plain holder for one vote item, with getters and setters that do no checking. Every value, the
 * count included, is kept as the server's string, so callers parse count and the two times
 * themselves.
 */
package com.bellanor.iptv.home.onlineVote.bean;

/**
 * One vote item: its time window ("yyyy-MM-dd HH:mm:ss"), the current count, whether this user
 * has voted (flag "0" not yet, "1" voted) and the button images.
 */
public class VoteItemBean {

    private String id;

    /**
     * Start and end are strings in the stated pattern, so comparing them with the current time
     * means parsing them first.
     */
    private String startTime;

    private String endTime;

    /**
     * A string such as "12", parsed by whoever adds to it or shows it.
     */
    private String count;

    /**
     * Any value other than the two documented ones is left for the caller to handle.
     */
    private String flag;

    /**
     * Null when the server sends no images for this item.
     */
    private Addition addition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Addition getAddition() {
        return addition;
    }

    public void setAddition(Addition addition) {
        this.addition = addition;
    }

    /**
     * Nested holder for the two image urls of the item's button, kept apart from the vote data
     * itself.
     */
    public static class Addition {

        private String voteBtnUrl;

        private String votedBtnUrl;

        public String getVoteBtnUrl() {
            return voteBtnUrl;
        }

        public void setVoteBtnUrl(String voteBtnUrl) {
            this.voteBtnUrl = voteBtnUrl;
        }

        public String getVotedBtnUrl() {
            return votedBtnUrl;
        }

        public void setVotedBtnUrl(String votedBtnUrl) {
            this.votedBtnUrl = votedBtnUrl;
        }
    }
}
