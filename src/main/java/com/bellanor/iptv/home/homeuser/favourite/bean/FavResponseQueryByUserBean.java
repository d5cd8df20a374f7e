/*
 * Reply to a check of one content's favorite status. code is text and flag is an int, so a check
 * compares code with equals and flag with 1. Any other flag value, including the default 0, reads
 * as not favorited.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

/**
 * 按用户查询某一内容是否已收藏的返回：code 为 "200" 且 flag 为 1 时表示已收藏。
 */
public class FavResponseQueryByUserBean {

    private String code;
    private String message;
    private int flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
