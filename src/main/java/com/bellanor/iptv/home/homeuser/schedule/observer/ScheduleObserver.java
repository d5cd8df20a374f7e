package com.bellanor.iptv.home.homeuser.schedule.observer;

/**
 * 日程页面的观察者
 */
public interface ScheduleObserver {
    /**
     * 更新数据
     */
    void update();
}
