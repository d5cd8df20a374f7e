/*
 * Callback pair notifying that an item of type T was scheduled or had its schedule cancelled.
 */
package com.bellanor.iptv.home.homeonline.tvonline.listener;

public interface TVProgramScheduleListener<T> {
    void onProgramSchedule(T item);
    void onProgramCancelSchedule(T item);

}
