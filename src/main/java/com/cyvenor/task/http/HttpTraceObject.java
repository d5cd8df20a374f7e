package com.cyvenor.task.http;

import java.util.List;
import java.util.Map;

/** What one request did: URLs, status, headers, body and the time of each step. */
public class HttpTraceObject {

    /** Steps of {@link #getStepDuration}: the whole request, building it, connecting, reading. */
    public static final int STEP_TOTAL = 1, STEP_BUILD = 2, STEP_CONNECT = 3, STEP_READ = 4;

    private String url;
    private String finalUrl;
    private int httpStatus;
    private String response;
    private Map<String, List<String>> responseHeader;
    private final long[] marks = new long[5];

    public void mark(int step) {
        marks[step] = System.currentTimeMillis();
    }

    /** Milliseconds a step took; step 1 is from the start to the end of reading. */
    public long getStepDuration(int step) {
        long start = marks[0];
        if (step == STEP_TOTAL) return marks[STEP_READ] > 0 ? marks[STEP_READ] - start : 0;
        if (step < STEP_TOTAL || step > STEP_READ || marks[step] == 0) return 0;
        long prev = step == STEP_BUILD ? start : marks[step - 1];
        return marks[step] - prev;
    }

    public void start() {
        marks[0] = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Map<String, List<String>> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(Map<String, List<String>> responseHeader) {
        this.responseHeader = responseHeader;
    }
}
