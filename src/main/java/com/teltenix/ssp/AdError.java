package com.teltenix.ssp;

/**
 * Why an ad was not shown: a code (5006 package not allowed, 5007 position black-listed, 5008
 * media black-listed, 700001 no usable ad, 700002 no network, 3002 server error, ...) and a
 * message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
