package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;

/**
 * The order the server created (POST order/create) with what the payment SDKs need: the signed
 * WeChat fields (appid, partnerid, prepay_id, noncestr, timestamp, sign) or the Alipay order
 * string (orderInfo). orderNo identifies the order for a later pay query.
 */
public class ContentGetPayData implements Serializable {
    String orderNo;//订单号
    String orderInfo;//支付宝订单信息
    String appid;
    String partnerid;
    String prepay_id;
    String noncestr;
    String timestamp;
    String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
