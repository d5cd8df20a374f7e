package com.bellanor.iptv.staticstics;

/**
 * 一些统计信息，如用户打开应用的信息等
 */
public interface StatisticsBehavior {
    /**
     * 用户打开应用
     */
    public void userLaunchApp(String access_id);

}
