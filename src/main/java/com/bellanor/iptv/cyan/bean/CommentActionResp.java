package com.bellanor.iptv.cyan.bean;

/**
 * Reply of a comment action (up): the comment's new support count.
 */
public class CommentActionResp {
    public int count;
}
