package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.CommUser;

/**
 * 点击用户后的回调事件
 */
public interface OnUserClickedListener {
    /**
     * 回调该方法,表示该用户信息将要显示
     *
     * @param customUser 点击的用户信息
     */
    void onUserClicked(CommUser customUser);
}
