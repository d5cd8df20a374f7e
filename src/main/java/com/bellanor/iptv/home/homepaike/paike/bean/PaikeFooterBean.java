/*
 * Holds one footer text, which defaults to a "no comments yet" message.
 */
package com.bellanor.iptv.home.homepaike.paike.bean;

public class PaikeFooterBean {
    String text = "暂无评论";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
