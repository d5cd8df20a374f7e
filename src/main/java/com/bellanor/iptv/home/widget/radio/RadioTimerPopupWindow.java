/*
 * Runs the countdown on a main-thread Handler. show records the listener and builds the sheet; an
 * option calls start or cancel; tick then lowers minutesLeft once a minute until it reaches zero.
 * minutesLeft is the only shared state, and it also decides which option is highlighted the next
 * time show runs.
 */
package com.bellanor.iptv.home.widget.radio;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;

/**
 * The radio sleep timer: a bottom sheet offering "off" and stop-after durations. Picking a
 * duration starts a countdown that reports the minutes left once a minute and fires when none are
 * left; "off" cancels a running countdown. The countdown belongs to this object, not to the sheet,
 * so it runs on after the sheet is closed.
 */
public class RadioTimerPopupWindow {

    private static final long MINUTE_MS = 60 * 1000L;

    /**
     * The Handler is bound to the main looper, so tick and every listener callback run on the UI
     * thread whichever thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRadioTimerEventListner listener;
    private Dialog dlg;
    /** Minutes left of the running countdown, 0 when none runs. */
    private int minutesLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is checked. With start(3), onTimerChange reports 3 at
            // once, 2 after one minute and 1 after two; at three minutes the count reaches 0 and
            // only onTimerTriger fires, with no onTimerChange(0).
            minutesLeft--;
            if (minutesLeft > 0) {
                if (listener != null) {
                    listener.onTimerChange(minutesLeft);
                }
                handler.postDelayed(this, MINUTE_MS);
            } else {
                // Clamps the count, so a start with 0 or a negative number still ends at 0 after
                // one minute rather than below it.
                minutesLeft = 0;
                if (listener != null) {
                    listener.onTimerTriger();
                }
            }
        }
    };

    /**
     * Each call replaces the listener and builds a new Dialog, and dlg then points to that newest
     * sheet only.
     */
    public Dialog show(Context context, OnRadioTimerEventListner listener) {
        this.listener = listener;
        dlg = new Dialog(context, R.style.ActionSheet);
        View layout = LayoutInflater.from(context).inflate(R.layout.radio_timer_popwindow_layout, null);
        LinearLayout options = (LinearLayout) layout.findViewById(R.id.radio_timer_options_layout);
        int[] minutes = context.getResources().getIntArray(R.array.radio_timer_minutes);
        // Only the off entry can be highlighted, and only when no countdown runs; the duration
        // entries are never marked.
        addOption(context, options, context.getString(R.string.radio_timer_off), 0, minutesLeft == 0);
        for (int m : minutes) {
            addOption(context, options, context.getString(R.string.radio_timer_minutes, m), m, false);
        }
        layout.findViewById(R.id.radio_timer_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A minimum width wider than the screen makes the sheet span the whole window width.
        layout.setMinimumWidth(10000);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    private void addOption(Context context, LinearLayout options, String text, final int minutes, boolean selected) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.radio_timer_option_item, options, false);
        item.setText(text);
        item.setTextColor(ContextCompat.getColor(context, selected ? R.color.radio_setting_select_line_item_font_select_color : R.color.black));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The off entry carries 0 minutes, so it cancels; any positive duration starts or
                // restarts the countdown.
                if (minutes > 0) {
                    start(minutes);
                } else {
                    cancel();
                }
            }
        });
        options.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Starts (or restarts) the countdown. */
    public void start(int minutes) {
        // Removing a pending tick first keeps a restart from leaving two ticks queued, which would
        // count down twice per minute.
        handler.removeCallbacks(tick);
        minutesLeft = minutes;
        if (listener != null) {
            listener.onTimerStart(minutes);
            listener.onTimerChange(minutes);
        }
        // The first tick comes a full minute after the start.
        handler.postDelayed(tick, MINUTE_MS);
    }

    /** Stops a running countdown; nothing is reported when none runs. */
    public void cancel() {
        handler.removeCallbacks(tick);
        if (minutesLeft > 0) {
            minutesLeft = 0;
            if (listener != null) {
                listener.onTimerCancel();
            }
        }
    }

    public void dismiss() {
        // dlg is null until show has run; the check also skips a sheet that is already closed.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
