package com.renvivel.netlib.base;

/**
 * The callback of {@link com.renvivel.netlib.request.HttpClient} requests; it also keeps what the
 * request cost (ms) and what was sent and answered, for the ad's cost reports.
 */
public abstract class RequestCallback<T> extends HttpCallback<T> {

    private long elapsedTime;
    private String requestInfo;
    private String responseInfo;

    /** Set by the network layer before the result is delivered. */
    public void record(long elapsedTime, String requestInfo, String responseInfo) {
        this.elapsedTime = elapsedTime;
        this.requestInfo = requestInfo;
        this.responseInfo = responseInfo;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public String getResponseInfo() {
        return responseInfo;
    }
}
