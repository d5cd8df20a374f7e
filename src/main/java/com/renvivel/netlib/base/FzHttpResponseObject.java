package com.renvivel.netlib.base;

/** An answer body's envelope: its code (0 or 200 for success), message and data text. */
public class FzHttpResponseObject {

    private final int code;
    private final String message;
    private final String data;

    public FzHttpResponseObject(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
