package com.bellanor.iptv.downloadmedia.data;

/**
 * EventBus event with the outcome of a resource or gift payment. status: 1 paid, 2 failed,
 * 3 cancelled. type: the PayUtil flag of the payment (1 resource, 2 gift).
 */
public class EventPay {
    private int status;
    private int type;

    public EventPay(int status, int type) {
        this.status = status;
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
