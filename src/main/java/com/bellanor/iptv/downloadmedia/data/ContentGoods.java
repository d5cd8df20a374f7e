package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;

/**
 * One line of a paid gift order: the gift and how many.
 */
public class ContentGoods implements Serializable {
    String giftId;
    String amount;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
