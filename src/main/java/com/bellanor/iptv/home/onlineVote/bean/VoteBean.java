package com.bellanor.iptv.home.onlineVote.bean;

import java.util.List;

/**
 * One vote of /v1/vote/queryVote (vote[0]) with its items ordered by time.
 */
public class VoteBean {

    private String id;

    private List<VoteItemBean> voteItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<VoteItemBean> getVoteItem() {
        return voteItem;
    }

    public void setVoteItem(List<VoteItemBean> voteItem) {
        this.voteItem = voteItem;
    }
}
