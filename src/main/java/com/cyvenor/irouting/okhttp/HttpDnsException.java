package com.cyvenor.irouting.okhttp;

import java.io.IOException;

/** A URL whose host could not be resolved for an HTTP DNS connection. */
public class HttpDnsException extends IOException {

    public HttpDnsException(String message) {
        super(message);
    }
}
