/*
 * Serializable holder that pairs one VIP price plan with its group type; its getType and setType
 * accessors read and write the groupType field.
 */
package com.bellanor.iptv.activity.pay;

import com.bellanor.iptv.app.bean.ServiceVipItem;

import java.io.Serializable;

public class WebPayItem implements Serializable {

    private ServiceVipItem.ServiceVipProduct fees;
    private int groupType;

    public ServiceVipItem.ServiceVipProduct getFees() {
        return fees;
    }

    public void setFees(ServiceVipItem.ServiceVipProduct fees) {
        this.fees = fees;
    }

    public int getType() {
        return groupType;
    }

    public void setType(int type) {
        this.groupType = type;
    }
}
