/*
 * Shows and edits one radio alarm clock (its channel, time, repeat days and volume), all held in a
 * RadioClockItemBean given through setters before the view is created. initView binds the widgets,
 * makes this fragment the listener for every click and for the seek bar, and then refreshView
 * draws the bean. Each day tap and each popup callback writes straight into that same bean object,
 * while the volume waits in newProgress until save. Save stores the bean through
 * RadioClockTableUtil and reschedules it in RadioClockEventManager, delete removes it from both,
 * and both then leave through the radio main view's back handling.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioBaseFragment;
import com.bellanor.iptv.utils.DateUtil;
import com.bellanor.iptv.utils.PreferencesUtils;

/**
 *
 * 编辑闹钟
 */
public class RadioClockEditFragment extends RadioBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioClockTimerChangePopupWindow.OnClockTimerChangeListener, RadioClockChannelChangePopupWindow.OnClockChannelChangeListener {

    /**
     * Inflated layout, also used as the anchor view for both popups.
     */
    private View rootView;
    /**
     * Kept from onAttach; refreshDay resolves its text colors through it.
     */
    private Context context;
    private ImageView backImage;
    private TextView deleteText;
    private TextView clocktimerText;
    private ImageView channelIcon;
    private TextView channelNameText;
    private TextView saveText;

    private TextView sundayText;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;

    private SeekBar seekBar;
    /**
     * Created in onCreateView on the thread that builds the view, so every runnable posted to it
     * runs on that thread.
     */
    private Handler handler ;
    private LinearLayout channelInfoLayout;
    private LinearLayout clockTimerLayout;
    /**
     * Both popups are created on first use and reused after that.
     */
    private RadioClockTimerChangePopupWindow timerChangePopupWindow;
    private RadioClockChannelChangePopupWindow channelChangePopupWindow;
    /**
     * The bean is edited in place, so the caller's object sees day, time and channel changes even
     * if the user backs out without saving.
     */
    private RadioClockItemBean clockItemBean;
    private RadioChannelDataBean channelDataBean;
    private boolean isNewClock;//是新增，还是编辑闹钟
    /**
     * Latest seek bar position; unlike the other edits it reaches the bean only in save().
     */
    private int newProgress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Returns a bare fragment; setRadioClockItemBean must be called before the view is created,
     * because initView reads the bean and would throw on null.
     */
    public static RadioClockEditFragment newInstance() {
        return new RadioClockEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        // Inflated without a parent, so the fragment container applies no layout params from the
        // XML root.
        rootView = inflater.inflate(R.layout.fragment_radio_clock_edit, null);
        initView();
        return rootView;
    }

    private void initView() {
        deleteText = (TextView) rootView.findViewById(R.id.delete_text);
        backImage = (ImageView) rootView.findViewById(R.id.back_image_view);
        channelIcon = (ImageView) rootView.findViewById(R.id.radio_channel_icon);
        channelNameText = (TextView) rootView.findViewById(R.id.channel_name);
        clocktimerText = (TextView) rootView.findViewById(R.id.clock_timer);
        sundayText = (TextView) rootView.findViewById(R.id.sunday_text_view);
        mondayText = (TextView) rootView.findViewById(R.id.monday_text_view);
        tuesdayText = (TextView) rootView.findViewById(R.id.tuesday_text_view);
        wednesdayText = (TextView) rootView.findViewById(R.id.wednesday_text_view);
        thursdayText = (TextView) rootView.findViewById(R.id.thursday_text_view);
        fridayText = (TextView) rootView.findViewById(R.id.friday_text_view);
        saturdayText = (TextView) rootView.findViewById(R.id.saturday_text_view);

        seekBar = (SeekBar) rootView.findViewById(R.id.radio_clock_edit_voice_seekbar);
        seekBar.setIndeterminate(false);
        seekBar.setOnSeekBarChangeListener(this);
        saveText = (TextView) rootView.findViewById(R.id.save);

        channelInfoLayout = (LinearLayout) rootView.findViewById(R.id.channel_info_layout);
        clockTimerLayout = (LinearLayout) rootView.findViewById(R.id.clock_timer_layout);

        deleteText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        sundayText.setOnClickListener(this);
        mondayText.setOnClickListener(this);
        tuesdayText.setOnClickListener(this);
        wednesdayText.setOnClickListener(this);
        thursdayText.setOnClickListener(this);
        fridayText.setOnClickListener(this);
        saturdayText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        channelInfoLayout.setOnClickListener(this);
        clockTimerLayout.setOnClickListener(this);

        // Seeded from the stored volume, so save() leaves the voice unchanged when the bar is
        // never moved.
        newProgress = clockItemBean.getVoice();//默认为原来的值
        refreshView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws from the bean each time the fragment is shown again, which picks up a bean set
        // while it was hidden.
        if(!hidden){
             refreshView();
        }
    }

    /**
     * 初始化闹钟数据
     */
    public void refreshView() {
        // A new clock has nothing to delete; INVISIBLE rather than GONE keeps the header layout
        // unchanged.
        if (isNewClock) {
            deleteText.setVisibility(View.INVISIBLE);
        } else {
            deleteText.setVisibility(View.VISIBLE);
        }

        channelNameText.setText(clockItemBean.getChannelName());
        clocktimerText.setText(clockItemBean.getTimer());

        // Deferred to the handler queue. setProgress fires onProgressChanged, which resets
        // newProgress to the stored voice, so an unsaved volume move is dropped whenever the view
        // refreshes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(clockItemBean.getVoice());
            }
        }, 0);

        // Channel icon is reloaded from the bean's image URL using the shared online image
        // options.
        HomeConfig.getInstance().getImageLoader().displayImage(clockItemBean.getImageUrl(), channelIcon, HomeConfig.getInstance().getmOnlineLoadImageOptions());

        refreshDay();
    }


    /**
     * 显示选择频道的PopupWindow
     */
    private void showChangeChannelPopupWindow() {
        // The popup is built against the current top activity, and its listener is attached only
        // once.
        if (channelChangePopupWindow == null) {
            channelChangePopupWindow = new RadioClockChannelChangePopupWindow(ActivityStack.getInstance().getTop());
            channelChangePopupWindow.setChannelChangeListener(this);
        }

        // The current bean and channel list are handed over and refreshed on every show, so the
        // popup reflects the latest edits.
        channelChangePopupWindow.setRadioClockItemBean(clockItemBean);
        channelChangePopupWindow.setRadioChannelDataBean(channelDataBean);
        channelChangePopupWindow.refresh();
        channelChangePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 显示选择闹钟时间的PopupWindow
     */
    private void showChangeClockTimerPopupWindow() {
        if (timerChangePopupWindow == null) {
            timerChangePopupWindow = new RadioClockTimerChangePopupWindow(ActivityStack.getInstance().getTop());
            timerChangePopupWindow.setTimerChangeListener(this);
        }
        // Seeded with the bean's current "HH:mm" string before the wheels are redrawn.
        timerChangePopupWindow.setTimer(clockItemBean.getTimer());
        timerChangePopupWindow.refresh();
        timerChangePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除该闹钟
     */
    private void delete() {

        //从数据库中删除
        RadioClockTableUtil.getInstance().delete(clockItemBean.getId());

        //从事件中取消该闹钟
        RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).cancleRadioClock(clockItemBean);

        // By this point the database row is gone and any alarm scheduled by the event manager for
        // this id is cancelled.
        HomeConfig.getInstance().getRadioMainView().onBackPress();
    }

    /**
     * 编辑/新增 完之后，保存闹钟
     */
    private void save() {

        // The volume is written only when it differs from the stored value.
        if (newProgress != clockItemBean.getVoice()) {
            clockItemBean.setVoice(newProgress);
        }

        //保存
        clockItemBean.setEnable(true);
        // Both new and edited clocks go through add. The enable flag is set just before, so
        // addRadioClock never skips a saved clock because it is disabled.
        RadioClockTableUtil.getInstance().add(clockItemBean);

        // Cancel comes before add so an alarm already scheduled for this id is dropped first. If
        // the date or timer then fail RadioClockUtil's checks, the clock is left with no alarm.
        RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).cancleRadioClock(clockItemBean);
        RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).addRadioClock(clockItemBean);

        HomeConfig.getInstance().getRadioMainView().onBackPress();
    }


    /**
     * 刷新日期
     */
    private void refreshDay() {
        // Seven flags: index 0 is Sunday through index 6 Saturday, as the branches below map them.
        boolean[] dateArray = DateUtil.parseDate(clockItemBean.getDate());

        // Every day is first reset to unselected, so a day cleared since the last draw loses its
        // highlight.
        sundayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        mondayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        tuesdayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        wednesdayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        thursdayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        fridayText.setTextColor(ContextCompat.getColor(context, R.color.black));
        saturdayText.setTextColor(ContextCompat.getColor(context, R.color.black));

        sundayText.setBackgroundResource(0);
        mondayText.setBackgroundResource(0);
        tuesdayText.setBackgroundResource(0);
        wednesdayText.setBackgroundResource(0);
        thursdayText.setBackgroundResource(0);
        fridayText.setBackgroundResource(0);
        saturdayText.setBackgroundResource(0);

        // A selected day gets the save button background with white text.
        if (dateArray[0]) {
            sundayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            sundayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }

        if (dateArray[1]) {
            mondayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            mondayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }

        if (dateArray[2]) {
            tuesdayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            tuesdayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }

        if (dateArray[3]) {
            wednesdayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            wednesdayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }

        if (dateArray[4]) {
            thursdayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            thursdayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }

        if (dateArray[5]) {
            fridayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            fridayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }


        if (dateArray[6]) {
            saturdayText.setBackgroundResource(R.drawable.radio_clock_save_button_bg);
            saturdayText.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }
    }


    /**
     * 更新日期
     */
    private void updateDays(byte dateIndex) {
        if (clockItemBean == null) {
            return;
        }
        // The returned int replaces the stored date, and the day views are redrawn from it at
        // once.
        int newDate = DateUtil.reverseDate(clockItemBean.getDate(), dateIndex);
        clockItemBean.setDate(newDate);
        refreshDay();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int newProgress, boolean fromUser) {
        // The parameter shadows the field; programmatic changes such as the one from refreshView
        // are kept too, not only user drags.
        this.newProgress = newProgress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_image_view:
                HomeConfig.getInstance().getRadioMainView().onBackPress();
                break;

            case R.id.save:
                // The prompt appears only until the preference is set; after that save runs
                // directly.
                if (!PreferencesUtils.getRadioClockPromptShown(ActivityStack.getInstance().getTop())) {
                    showPromptDialog();
                } else {
                    save();
                }
                break;
            case R.id.delete_text:
                delete();
                break;

            case R.id.sunday_text_view:
                // Each day view passes its own DateUtil constant, which updateDays uses as the
                // index to change.
                updateDays(DateUtil.SUNDAY);
                break;
            case R.id.monday_text_view:
                updateDays(DateUtil.MONDAY);
                break;
            case R.id.tuesday_text_view:
                updateDays(DateUtil.TUESDAY);
                break;
            case R.id.wednesday_text_view:
                updateDays(DateUtil.WEDNESDAY);
                break;
            case R.id.thursday_text_view:
                updateDays(DateUtil.THURSDAY);
                break;
            case R.id.friday_text_view:
                updateDays(DateUtil.FRIDAY);
                break;
            case R.id.saturday_text_view:
                updateDays(DateUtil.SATURDAY);
                break;
            case R.id.channel_info_layout:
                showChangeChannelPopupWindow();
                break;
            case R.id.clock_timer_layout:
                showChangeClockTimerPopupWindow();
                break;
        }

    }

    @Override
    public void onHoursWheelChange(final String hour) {
        // Replaces the part before the colon: "07:30" with hour "09" gives "09" + ":30" = "09:30".
        // A timer with no colon makes substring(-1) throw.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String timer = clockItemBean.getTimer();
                String newTimer = hour + timer.substring(timer.indexOf(":"));
                clockItemBean.setTimer(newTimer);
                clocktimerText.setText(clockItemBean.getTimer());
            }
        });
    }

    @Override
    public void onMinuteWheelChange(final String minute) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String timer = clockItemBean.getTimer();
                // Keeps everything through the colon: "09:30" with minute "45" gives "09:" + "45"
                // = "09:45". With no colon, indexOf + 1 is 0 and the result is just the minute.
                String newTimer = timer.substring(0, timer.indexOf(":") + 1) + minute;
                clockItemBean.setTimer(newTimer);
                clocktimerText.setText(clockItemBean.getTimer());
            }
        });
    }

    @Override
    public void onChannelChange(final RadioChannelBean channelBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The channel id, name and image URL are copied into the bean, but only the name
                // and the icon views are redrawn.
                clockItemBean.setChannelId(channelBean.getId());
                clockItemBean.setChannelName(channelBean.getChannelName());
                clockItemBean.setImageUrl(channelBean.getPics());

                channelNameText.setText(clockItemBean.getChannelName());
                HomeConfig.getInstance().getImageLoader().displayImage(clockItemBean.getImageUrl(), channelIcon, HomeConfig.getInstance().getmOnlineLoadImageOptions());
            }
        });
    }

    /**
     * Controls only whether the delete action is shown in refreshView.
     */
    public void setNewClock(boolean newClock) {
        isNewClock = newClock;
    }

    public void setRadioClockItemBean(RadioClockItemBean clockItemBean) {
        this.clockItemBean = clockItemBean;
    }

    public void setRadioChannelDataBean(RadioChannelDataBean channelDataBean) {
        this.channelDataBean = channelDataBean;
    }



    /**
     * 首次保存时的提示
     */
    private void showPromptDialog() {
        // The dialog is built on the top activity, not on this fragment's context.
        final Activity activity = ActivityStack.getInstance().getTop();
        final Dialog dialog = new Dialog(activity, R.style.NoWindowBGDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.radio_prompt_dialog_layout, null);

        TextView noShowText = (TextView) view.findViewById(R.id.never_show);
        noShowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button stores the flag that suppresses the prompt on later saves.
                PreferencesUtils.setRadioClockPromptShown(activity, true);
                dialog.dismiss();
                save();
            }
        });

        TextView knownText = (TextView) view.findViewById(R.id.known);
        knownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                save();
            }
        });

        // Back or a touch outside (enabled below) cancels the dialog, and that path also saves, so
        // every way of closing the prompt ends in save().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                save();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view fills the dialog window; the NoWindowBGDialog style supplies the window
        // look.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


}
