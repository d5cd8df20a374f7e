/*
 * Pairs a code with a message and a success flag; the constructor sets success true whatever the
 * code, so a failure must be marked with setSuccess(false).
 */
package com.teltenix.net.bean;

public class ResultStatus {

    private boolean success;
    private String message;
    private int code;

    public ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
        this.success = true;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
