package com.teltenix.ssp;

/**
 * The outcome of the host's own bidding for a splash position, handed back to the SDK when the
 * SDK's ad wins (showAd) or loses (biddingFail).
 */
public class BidInfo {
    private int result;
    private String bidType;
    private String bidWinner;
    private int winECPM;
    private int secondECPM;

    public BidInfo(int result, String bidType, String bidWinner, int winECPM, int secondECPM) {
        this.result = result;
        this.bidType = bidType;
        this.bidWinner = bidWinner;
        this.winECPM = winECPM;
        this.secondECPM = secondECPM;
    }

    public int getResult() {
        return result;
    }

    public String getBidType() {
        return bidType;
    }

    public String getBidWinner() {
        return bidWinner;
    }

    public int getWinECPM() {
        return winECPM;
    }

    public int getSecondECPM() {
        return secondECPM;
    }
}
