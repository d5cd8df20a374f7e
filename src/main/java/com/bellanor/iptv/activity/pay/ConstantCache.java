/*
 * Caches the current user's VIP record in a lazily created, process-wide singleton and answers
 * whether the user is a VIP and whether the status should be fetched again.
 */
package com.bellanor.iptv.activity.pay;

import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.utils.TimeUtil;

public class ConstantCache {
    private static volatile ConstantCache payForUtil;
    private volatile ServiceUserType serviceUserType;

    /**
     * Double-checked locking; the volatile field publishes the fully built instance to other
     * threads.
     */
    public static ConstantCache getInstance() {
        if (payForUtil == null) {
            synchronized (ConstantCache.class) {
                if (payForUtil == null) {
                    payForUtil = new ConstantCache();
                }
            }
        }
        return payForUtil;
    }

    public ServiceUserType getServiceUserType() {
        // Never returns null: with nothing cached, a new default is returned but not stored, so
        // isVip still reports false.
        return serviceUserType == null ? new ServiceUserType() : serviceUserType;
    }

    public void setServiceUserType(ServiceUserType serviceUserType) {
        this.serviceUserType = serviceUserType;
    }

    /**
     * True when nothing is cached or vipType is 0; otherwise the result comes from
     * TimeUtil.OutOfDate applied to the expiry string with a year-month-day pattern.
     */
    public boolean isNeedQueryUserVipStatus() {
        if (serviceUserType == null) {
            return true;
        } else if (serviceUserType.getVipType() == 0) {
            return true;
        } else {
            return TimeUtil.OutOfDate(serviceUserType.getExpireTime(), "yyyy-MM-dd");
        }
    }

    public boolean isVip() {
        return serviceUserType != null && serviceUserType.getVipType() != 0;
    }
}
