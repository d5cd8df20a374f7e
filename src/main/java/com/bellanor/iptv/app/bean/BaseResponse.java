/*
 * Generic holder: success carries the outcome flag and data the payload of the caller's chosen
 * type T, which is null until setData runs.
 */
package com.bellanor.iptv.app.bean;

/**
 * Envelope of the /v11/vas/* answers: {"success":true,"data":...}.
 */
public class BaseResponse<T> {

    private boolean success;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
