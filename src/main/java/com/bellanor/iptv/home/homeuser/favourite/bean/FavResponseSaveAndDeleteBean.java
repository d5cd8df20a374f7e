/*
 * A single reply type serves both adding and removing a favorite. Since code is a String, success
 * must be judged with equals on code; message plays no part in that check.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

/**
 * 添加 / 删除收藏的返回：只读 code（"200" 为成功）。
 */
public class FavResponseSaveAndDeleteBean {

    private String code;
    private String message;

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
}
