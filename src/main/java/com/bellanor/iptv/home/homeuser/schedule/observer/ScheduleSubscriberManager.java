/*
 * Keeps one shared set of schedule observers for the whole process: pages register and unregister
 * themselves, and notifySubscribers calls update on each registered observer in no fixed order.
 */
package com.bellanor.iptv.home.homeuser.schedule.observer;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理日程更新观察者的实现类
 */
public class ScheduleSubscriberManager implements ScheduleSubscriber {
    /**
     * A set, so registering the same observer twice still yields one update call per notify.
     */
    private Set<ScheduleObserver> mScheduleSubscribers = new HashSet<>();

    private ScheduleSubscriberManager() {
    }

    public static ScheduleSubscriberManager getInstance() {
        return Holder.SCHEDULE_SUBSCRIBER_MANAGER;
    }

    @Override
    public void register(ScheduleObserver subscriber) {
        mScheduleSubscribers.add(subscriber);
    }

    @Override
    public void unRegister(ScheduleObserver subscriber) {
        mScheduleSubscribers.remove(subscriber);
    }

    @Override
    public void notifySubscribers() {
        for (ScheduleObserver subscriber : mScheduleSubscribers) {
            subscriber.update();
        }
    }

    private static class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first getInstance call.
         */
        private static final ScheduleSubscriberManager SCHEDULE_SUBSCRIBER_MANAGER = new ScheduleSubscriberManager();
    }
}
