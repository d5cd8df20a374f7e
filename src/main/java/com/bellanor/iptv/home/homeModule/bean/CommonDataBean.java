/*
 * Plain holder with no logic: each getter returns the field as it was last set, and nothing is
 * checked or converted.
 */
package com.bellanor.iptv.home.homeModule.bean;

import java.util.List;

/**
 * Common answer wrapper whose data is a list: {code, msg, data: [...]}.
 */
public class CommonDataBean<T> {
    private int code;
    private String msg;
    private List<T> data;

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
     * Returns null if setData was never called, because no empty-list default is supplied, so
     * callers check before iterating.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
