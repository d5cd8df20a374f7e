/*
 * Records which third-party platforms an account is bound to, one Integer flag each.
 */
package com.bellanor.iptv.home.homeuser.user.bean;

import java.io.Serializable;

public class PlatformBean implements Serializable{

    /**
     * A platform counts as bound only when its flag is exactly 1. Null, 0 or any other value reads
     * as not bound.
     */
    Integer sina;
    Integer qq;
    Integer wx;

    @SuppressWarnings("UnnecessaryUnboxing")
    public boolean isSinaBind(){
        return sina != null && sina.intValue() == 1;
    }

    public boolean isQQBind(){
        return qq != null && qq.intValue() == 1;
    }

    public boolean isWechatBind(){
        return wx != null && wx.intValue() == 1;
    }

    @Override
    public String toString() {
        // Joins the three results with no separators between entries.
        return  "Platform bind: " + "Sina : " + isSinaBind() +
                "QQ : " + isQQBind() +
                "Wechat : " + isWechatBind();
    }
}
