package com.cyvenor.task.http;

/** An answer that came with HTTP 200 but is not in the expected format. */
public class HttpFormatException extends Exception {

    public HttpFormatException(String message) {
        super(message);
    }

    public HttpFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
