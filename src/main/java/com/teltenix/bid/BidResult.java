/*
 * Holds the outcome of one bid: a status code from the BIDSUCCESS/BIDFAIL_* constants, the winning
 * and second prices kept as strings, and the winner's ad type and source name. Each setter returns
 * this, so calls can be chained.
 */
package com.teltenix.bid;

import java.io.Serializable;

public class BidResult implements Serializable {
    public static final int BIDSUCCESS = 0;
    public static final int BIDFAIL_FILTER = 1;
    public static final int BIDFAIL_TIMEOUT = 2;
    public static final int BIDFAIL_ERROR = 3;
    /**
     * Starts at -1, which matches none of the four status constants, so an unset result can be
     * told apart from BIDSUCCESS (0).
     */
    private int result = -1;
    private String eCPM = ""; //最好的竞价出价
    private String secondECPM = "";//竞价失败的出价
    private String bidType = "";//最好出价的广告类型
    private String bidWinner = "";//最好出价的广告源名称

    public int getResult() {
        return result;
    }

    public BidResult setResult(int result) {
        this.result = result;
        return this;
    }

    public String getWinECPM() {
        return eCPM;
    }

    public BidResult setWinECPM(String eCPM) {
        this.eCPM = eCPM;
        return this;
    }

    public String getSecondECPM() {
        return secondECPM;
    }

    public BidResult setSecondECPM(String secondECPM) {
        this.secondECPM = secondECPM;
        return this;
    }

    public String getBidType() {
        return bidType;
    }

    public BidResult setBidType(String bidType) {
        this.bidType = bidType;
        return this;
    }

    public String getBidWinner() {
        return bidWinner;
    }

    public BidResult setBidWinner(String bidWinner) {
        this.bidWinner = bidWinner;
        return this;
    }
}
