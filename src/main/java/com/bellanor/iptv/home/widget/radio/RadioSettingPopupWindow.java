/*
 * Builds and shows a bottom dialog with a volume slider, timer and clock entries, and a cancel
 * button. All state is static: the dialog, the listener, the timer label and the maximum volume
 * are shared across calls. setTimerClockText therefore affects only later show() calls, and
 * dismiss() acts on the most recently shown dialog. The slider maps 0–100 onto 0 up to the maximum
 * volume reported by VolumeUtil.
 */
package com.bellanor.iptv.home.widget.radio;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.VolumeUtil;

public class RadioSettingPopupWindow {

    private static Dialog dlg;
    private static RadioSettingListener radioSettingListener;
    private static String timerClockText;
    /**
     * Read in show() before the dialog appears; the slider callback depends on it to scale
     * progress.
     */
    private static int maxVolumn;

    public static Dialog show(Context context, RadioSettingListener listener) {
        dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.radio_setting_popwindown_layout, null);
        radioSettingListener = listener;
        TextView cancleTextView = (TextView) layout.findViewById(R.id.textViewCancle);
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final SeekBar radioVoiceSeekBar = (SeekBar) layout.findViewById(R.id.radio_voice_seekbar);
        radioVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skipping non-user changes keeps the initial setProgress in show() from writing
                // the volume back.
                if(!fromUser){
                    return;
                }
                if(maxVolumn <= 0){
                        return;
                }
                // Example: progress 40 with a maximum of 15 gives (int)(15 * 0.4) = 6.
                double proportion = progress / 100.0;
                VolumeUtil.setVolume(WiseTVClientApp.getInstance(), (int)(maxVolumn * proportion));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayout timerContainer = (LinearLayout) layout.findViewById(R.id.timer_container);
        timerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs, and the same order holds for the
                // clock entry.
                dismiss();
                if(radioSettingListener!= null) {
                    radioSettingListener.onTimerCloseClick();
                }
            }
        });

        LinearLayout clockContainer = (LinearLayout) layout.findViewById(R.id.clock_container);
        clockContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(radioSettingListener!= null) {
                    radioSettingListener.onRadioClockClick();
                }
            }
        });

        TextView timerCloseText = (TextView) layout.findViewById(R.id.timer_close_text);
        // An empty or unset text keeps the label defined in the layout.
        if(!StringUtils.isEmpty(timerClockText)){
            timerCloseText.setText(timerClockText);
        }

        maxVolumn = VolumeUtil.getMaxVolume(WiseTVClientApp.getInstance());
        int curVolumn = VolumeUtil.getCurVolume(WiseTVClientApp.getInstance());
        // Example: a current volume of 6 with a maximum of 15 gives 0.4, so the slider starts at
        // 40.
        double proportion = curVolumn / (double)maxVolumn;
        int volumnPercent = (int)(100 * proportion);
        radioVoiceSeekBar.setProgress(volumnPercent);

        //设置自定义布局默认的宽度
        layout.setMinimumWidth(10000);
        Window w = dlg.getWindow();

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;

        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;

        dlg.onWindowAttributesChanged(lp);

        //设置点击窗口外可取消
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    public static void setTimerClockText(String time){
        timerClockText = time;
    }

    /**
     * Returns false when it closed a showing dialog and true when no dialog was showing.
     */
    public static boolean dismiss() {
        boolean re = false;
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        } else {
            re = true;
        }
        return re;
    }

    public interface RadioSettingListener{
        void onTimerCloseClick();
        void onRadioClockClick();
    }

}
