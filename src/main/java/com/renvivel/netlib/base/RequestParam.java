package com.renvivel.netlib.base;

/** Where one parameter goes. */
public final class RequestParam {

    public enum Type {
        QUERY, BODY, HEADER
    }

    private RequestParam() {
    }
}
