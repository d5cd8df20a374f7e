/*
 * Callback for reporting whether a user account deletion succeeded or failed.
 */
package com.bellanor.iptv.home.homeuser.user.manager;

public interface IUserDelete {
    /**
     * 用户注销成功
     */
    void userDelete();

    void userFail();
}
