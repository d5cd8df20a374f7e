package com.bellanor.iptv.home.homeuser.user.bean;

import java.io.Serializable;

/**
 * The "my coupon" entry of the personal page's dynamic menu: its page url, its title and its icon.
 */
public class CouponUserBean implements Serializable {
    private String url;
    private String name;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
