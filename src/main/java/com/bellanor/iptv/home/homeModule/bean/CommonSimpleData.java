package com.bellanor.iptv.home.homeModule.bean;

/**
 * Common answer wrapper whose data is a single object: {code, msg, data: {...}}.
 */
public class CommonSimpleData<T> {
    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
