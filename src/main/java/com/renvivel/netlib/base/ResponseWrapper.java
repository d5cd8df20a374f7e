package com.renvivel.netlib.base;

/** What a failed request left: HTTP status (-1 without an answer), the error and the answer. */
public class ResponseWrapper {

    private final int statusCode;
    private final Exception exception;
    private final FzHttpResponseObject response;

    public ResponseWrapper(int statusCode, Exception exception, FzHttpResponseObject response) {
        this.statusCode = statusCode;
        this.exception = exception;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Exception getException() {
        return exception;
    }

    public FzHttpResponseObject getResponse() {
        return response;
    }
}
