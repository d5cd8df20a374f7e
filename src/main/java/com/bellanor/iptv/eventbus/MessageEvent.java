/*
 * Wraps one CardBaoListBeanInfo.DataBean.RecordsBean record as a mutable event object. The record
 * is read with getMessage and can be replaced with setMessage.
 */
package com.bellanor.iptv.eventbus;

import com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBaoListBeanInfo;

public class MessageEvent {

    private CardBaoListBeanInfo.DataBean.RecordsBean message;
    public MessageEvent(CardBaoListBeanInfo.DataBean.RecordsBean message) {
        this.message = message;
    }

    public CardBaoListBeanInfo.DataBean.RecordsBean getMessage() {
        return message;
    }

    public void setMessage(CardBaoListBeanInfo.DataBean.RecordsBean message) {
        this.message = message;
    }

}
