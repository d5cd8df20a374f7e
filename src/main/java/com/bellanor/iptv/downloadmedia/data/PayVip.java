package com.bellanor.iptv.downloadmedia.data;

/**
 * EventBus event with the outcome of a VIP payment. status: 1 paid, 2 failed, 3 cancelled.
 */
public class PayVip {
    private int status;

    public PayVip(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
