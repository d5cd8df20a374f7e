/*
 * Plain holder like the list wrapper, but the list sits under contents instead of data; there is
 * nothing beyond field access.
 */
package com.bellanor.iptv.home.homeModule.bean;

import java.util.List;

/**
 * Answer of a module's "change" call: the replacement items are under contents.
 */
public class CommonPoster<T> {
    private int code;
    private String msg;
    private List<T> contents;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stays null until setContents runs, because there is no empty-list default, so callers check
     * it before use.
     */
    public List<T> getContents() {
        return contents;
    }

    public void setContents(List<T> contents) {
        this.contents = contents;
    }
}
