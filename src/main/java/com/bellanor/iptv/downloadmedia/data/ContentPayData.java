package com.bellanor.iptv.downloadmedia.data;

import com.bellanor.iptv.home.homeModule.bean.IPTVModuleFee;

import java.io.Serializable;

/**
 * One purchased resource in the purchase record list: the content bought and when
 * (createTime, "yyyy-MM-dd HH:mm:ss").
 */
public class ContentPayData implements Serializable {
    IPTVModuleFee.ContentChildFee contentBody;//购买的内容
    String createTime;//购买时间

    public IPTVModuleFee.ContentChildFee getContentBody() {
        return contentBody;
    }

    public void setContentBody(IPTVModuleFee.ContentChildFee contentBody) {
        this.contentBody = contentBody;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
