package com.bellanor.iptv.home.homeuser.schedule.observer;

/**
 * 日程管理员
 */
public interface ScheduleSubscriber {
    /**
     * 添加观察者
     */
    void register(ScheduleObserver subscriber);

    /**
     * 移除观察者
     */
    void unRegister(ScheduleObserver subscriber);

    /**
     * 通知观察者
     */
    void notifySubscribers();
}
