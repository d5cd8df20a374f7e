package com.bellanor.iptv.cyan.bean;

/**
 * Reply of a comment submit: the id of the new comment.
 */
public class SubmitResp {
    public long id;

    public long getId() {
        return id;
    }
}
