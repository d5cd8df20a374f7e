/*
 * Puts two WheelViews in a PopupWindow that fills the screen with a transparent background. The
 * popup is focusable and closes on outside touches or a tap on its root view. The caller sets an
 * "HH:mm" time with setTimer, then calls refresh to place the wheels. Afterwards each wheel
 * reports on its own through OnClockTimerChangeListener when its scroll ends, and the listener
 * combines hour and minute itself.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.holoWheel.AbstractWheelTextAdapter;
import com.holoWheel.OnWheelScrollListener;
import com.holoWheel.WheelView;
import com.bellanor.iptv.activity.R;

import java.util.Locale;

/**
 * Full-screen popup with two cyclic wheels, hours (00-23) and minutes (00-59), for an alarm
 * clock's "HH:mm" time. Each wheel reports its two-digit value once its scrolling stops.
 */
public class RadioClockTimerChangePopupWindow extends PopupWindow {

    private OnClockTimerChangeListener timerChangeListener;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private View popRootView;
    /**
     * Read only by refresh. Moving the wheels does not update it, so it keeps the last value given
     * to setTimer, not the time the wheels now show.
     */
    private String timer;

    /**
     * Hour and minute arrive in separate calls, each a two-digit string such as "07".
     */
    public interface OnClockTimerChangeListener {
        void onHoursWheelChange(String hour);

        void onMinuteWheelChange(String minute);
    }

    /** Two-digit numbers 0..count-1. */
    static class TwoDigitAdapter extends AbstractWheelTextAdapter {
        /**
         * 24 for the hour wheel and 60 for the minute wheel. Items are indexes 0 to count-1, so a
         * wheel's current item equals the number it shows.
         */
        private final int count;

        TwoDigitAdapter(Context context, int count) {
            // Reuses the channel-name wheel item layout; its channel_name TextView receives each
            // item's text.
            super(context, R.layout.channel_name_wheel_layout, 0);
            setItemTextResource(R.id.channel_name);
            this.count = count;
        }

        @Override
        public int getItemsCount() {
            return count;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return twoDigits(index);
        }
    }

    public RadioClockTimerChangePopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popRootView = inflater.inflate(R.layout.radio_clock_timer_change_popup_window, null);
        popRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background; together with setOutsideTouchable it lets a touch
        // outside the content dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);

        // The wheels are cyclic, so scrolling past 23 on the hour wheel or past 59 on the minute
        // wheel wraps back to 00.
        hourWheelView = initWheel(context, R.id.hour_wheel_view, 24);
        minuteWheelView = initWheel(context, R.id.minute_wheel_view, 60);
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reports the item where scrolling stopped, not each item passed along the way.
                // Nothing is reported while no listener is set.
                if (timerChangeListener != null) {
                    timerChangeListener.onHoursWheelChange(twoDigits(wheel.getCurrentItem()));
                }
            }
        });
        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (timerChangeListener != null) {
                    timerChangeListener.onMinuteWheelChange(twoDigits(wheel.getCurrentItem()));
                }
            }
        });

        // A tap outside the wheels closes the popup.
        popRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private WheelView initWheel(Context context, int id, int count) {
        WheelView wheel = (WheelView) popRootView.findViewById(id);
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        wheel.setViewAdapter(new TwoDigitAdapter(context, count));
        wheel.setVisibleItems(5);
        wheel.setCyclic(true);
        return wheel;
    }

    private static String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the device locale. For example, 7 becomes "07" and
        // 23 stays "23".
        return String.format(Locale.US, "%02d", value);
    }

    /** The clock's time, "HH:mm"; refresh() puts it on the wheels. */
    public void setTimer(String timer) {
        this.timer = timer;
    }

    /**
     * Moves the wheels to the time set with setTimer; a missing or unreadable time leaves them
     * where they are.
     */
    public void refresh() {
        // With no colon there is nothing to split. For example, null or "0730" leaves both wheels
        // where they are.
        if (timer == null || timer.indexOf(':') < 0) {
            return;
        }
        try {
            // Splits at the first colon and trims both sides: " 7 : 5" moves the hour wheel to 7
            // and the minute wheel to 5. A non-number on either side throws NumberFormatException,
            // which is caught below; if only the minute part fails, the hour wheel has already
            // moved.
            hourWheelView.setCurrentItem(Integer.parseInt(timer.substring(0, timer.indexOf(':')).trim()));
            minuteWheelView.setCurrentItem(Integer.parseInt(timer.substring(timer.indexOf(':') + 1).trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * May be null, in which case scroll ends report nothing.
     */
    public void setTimerChangeListener(OnClockTimerChangeListener timerChangeListener) {
        this.timerChangeListener = timerChangeListener;
    }
}
