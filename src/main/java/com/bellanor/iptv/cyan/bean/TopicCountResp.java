package com.bellanor.iptv.cyan.bean;

/**
 * Comment count of one topic.
 */
public class TopicCountResp {
    public int comments;
}
