/*
 * Binds one channel's program schedule to list rows, each showing a start time, a title and a
 * status icon. getView sorts each program into live, already played, not yet played or other, and
 * styles the row for that case. The live and played cases highlight the row whose ID matches the
 * playing-program ID copied from TVOnlineProgramsFragment. Scheduled-program IDs for the channel
 * are read from the local schedule table into sheduleProgramIDS. notifyDataSetChanged is
 * overridden so every refresh re-reads those IDs before rebinding, and taps on a future program's
 * icon go to the TVProgramScheduleListener set by the caller.
 */
package com.bellanor.iptv.home.homeonline.tvonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVProgramScheduleListener;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
    private TVProgramScheduleListener tvProgramScheduleListener;
    private List<OnlineChannelProgram> onlineChannelProgramList = new ArrayList<>();
    private Context mContext;
    /**
     * Row colours are resolved once per adapter through the application instance, not through the
     * context passed to the constructor.
     */
    private final int COLOR_BLUE_SKY = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.home_actionbar_color);
    private final int COLOR_BLACK = ContextCompat.getColor(
            WiseTVClientApp.getInstance(), R.color.black
    );
    private final int COLOR_GRAY_ALPHA = ContextCompat.getColor(
            WiseTVClientApp.getInstance(), R.color.gray_alpha);
    private final String channelId;
    /**
     * Snapshot of the playing program's ID, taken in the constructor and in refreshData; a null
     * source becomes an empty string, so the equals calls in the UI methods never run on null.
     */
    private String isPlayingProgramId = "";

    private List<DBResultProgramBean> dbResultProgramBeanList;
    /**
     * IDs of programs saved in the local schedule table for channelId; rebuilt by
     * getLocalSheculePrograms and read only by setFutureProgramUI to choose the icon.
     */
    private List<String> sheduleProgramIDS = new ArrayList<>();


    public ProgramListAdapter(Context context, String channelId, List<OnlineChannelProgram> onlineChannelProgramList) {
        this.mContext = context;
        this.channelId = channelId;
        // A null or empty list keeps the initial empty list, leaves the playing ID empty and skips
        // the database read, so getCount returns 0 until refreshData gets a non-empty list.
        if (onlineChannelProgramList != null && !onlineChannelProgramList.isEmpty()) {
            this.onlineChannelProgramList = onlineChannelProgramList;
            isPlayingProgramId = TVOnlineProgramsFragment.isPlayingProgramId == null
                    ? "" : TVOnlineProgramsFragment.isPlayingProgramId;
            getLocalSheculePrograms();
        }
    }

    public void setTVProgramScheduleListener(TVProgramScheduleListener tvProgramScheduleListener) {
        this.tvProgramScheduleListener = tvProgramScheduleListener;
    }

    /**
     * Null or empty input is ignored entirely: the previous list stays on screen and no refresh
     * happens.
     */
    public void refreshData(List<OnlineChannelProgram> onlineChannelProgramList) {
        if (onlineChannelProgramList != null
                && !onlineChannelProgramList.isEmpty()) {
            this.onlineChannelProgramList = onlineChannelProgramList;
            isPlayingProgramId = TVOnlineProgramsFragment.isPlayingProgramId == null
                    ? "" : TVOnlineProgramsFragment.isPlayingProgramId;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return onlineChannelProgramList.size();
    }

    @Override
    public OnlineChannelProgram getItem(int position) {
        return onlineChannelProgramList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OnlineChannelProgram onlineChannelProgram = onlineChannelProgramList.get(position);
        HolderView holderView = null;
        // Rows are recycled: a newly inflated row caches its three child views in a HolderView
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_program_item, null);
            holderView.programTimeTextView = (TextView) convertView.findViewById(R.id.program_time);
            holderView.programTextTextView = (TextView) convertView.findViewById(R.id.program_text);
            holderView.programIconImageView = (ImageView) convertView.findViewById(R.id.program_things_icon);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        // The start time is written on every bind before the state branch, so a recycled row that
        // showed the online label gets its time back; setOnlineProgramUI then overwrites it for
        // live programs.
        holderView.programTimeTextView.setText(
                TimeUtil.getProgramTimeStrHHMM(onlineChannelProgram.getStarttime()));
        holderView.programTextTextView.setText(onlineChannelProgram.getText());

        // Order matters: the live check runs first, so a program flagged as live and also as
        // played or not played is styled as live. Example: a program with isOnlinePlaying true
        // whose ID equals isPlayingProgramId gets home_actionbar_color text, the online label and
        // chat_room_change_ic.
        if (isOnlineProgram(onlineChannelProgram)) {
            setOnlineProgramUI(onlineChannelProgram, holderView);
        } else if (isHistoryProgram(onlineChannelProgram)) {
            setHistoryProgramUI(onlineChannelProgram, holderView);
        } else if (isFutureProgram(onlineChannelProgram)) {
            setFutureProgramUI(onlineChannelProgram, holderView);
        } else {
            setOtherProgramUI(holderView);
        }
        return convertView;
    }

    /**
     * 其他节目UI
     */
    private void setOtherProgramUI(HolderView holderView) {
        // Used for rows matching no state and for played programs other than the playing one:
        // black text and online_program_old_icon.
        setSelectedItemColor(holderView, COLOR_BLACK);
        holderView.programIconImageView
                .setImageResource(R.drawable.online_program_old_icon);
    }

    /**
     * Holds the row's three child views, stored in the row's tag at inflation.
     */
    class HolderView {
        TextView programTimeTextView;
        TextView programTextTextView;
        ImageView programIconImageView;
    }

    private void setFutureProgramUI(final OnlineChannelProgram onlineChannelProgram, HolderView holderView) {
        setSelectedItemColor(holderView, COLOR_GRAY_ALPHA);
        // The icon comes from the locally stored schedule IDs, while the tap below branches on the
        // program's own schedule field: 0 requests scheduling, any other value requests
        // cancellation.
        boolean isScheduled = sheduleProgramIDS.contains(onlineChannelProgram.getId());
        int imgId = isScheduled ?
                R.drawable.online_program_have_schedule_icon :
                R.drawable.online_program_have_no_schedule_icon;
        holderView.programIconImageView
                .setImageResource(imgId);
        holderView.programIconImageView.setClickable(true);
        // A new listener is attached on each bind, capturing this row's program, so a recycled row
        // never fires for the program it showed before. After calling the listener, the refresh
        // re-reads the schedule table and rebinds, so the icon shows whatever the table holds at
        // that moment.
        holderView.programIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlineChannelProgram.getSchedule() == 0) {
                    if (tvProgramScheduleListener != null) {
                        tvProgramScheduleListener.onProgramSchedule(onlineChannelProgram);
                    }

                } else {
                    if (tvProgramScheduleListener != null) {
                        tvProgramScheduleListener.onProgramCancelSchedule(onlineChannelProgram);
                    }
                }
                //通知数据刷新
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 已经播出的节目的UI
     */
    private void setHistoryProgramUI(OnlineChannelProgram onlineChannelProgram, HolderView holderView) {
        // Only the played program matching the playing ID is highlighted; every other played
        // program falls back to the plain style.
        if (isPlayingProgramId.equals(onlineChannelProgram.getId())) {
            //正在收看的节目
            setSelectedItemColor(holderView, COLOR_BLUE_SKY);
            holderView.programIconImageView
                    .setImageResource(R.drawable.online_program_playing_icon);
        } else {
            setOtherProgramUI(holderView);
        }
        holderView.programIconImageView.setClickable(false);
    }

    /**
     * 在线直播节目的UI
     */
    private void setOnlineProgramUI(OnlineChannelProgram onlineChannelProgram, HolderView holderView) {
        // The first isOnlineProgram check always holds here because getView only calls this method
        // for live programs, so the colour depends on the ID match alone.
        if (isOnlineProgram(onlineChannelProgram)
                && isPlayingProgramId.equals(onlineChannelProgram.getId())) {
            setSelectedItemColor(holderView, COLOR_BLUE_SKY);
        } else {
            setSelectedItemColor(holderView, COLOR_BLACK);
        }
        // Replaces the start time set in getView with the online label string.
        holderView.programTimeTextView.setText(R.string.online);
        holderView.programIconImageView.setClickable(false);
        holderView.programIconImageView
                .setImageResource(R.drawable.chat_room_change_ic);
    }


    /**
     * 设置节目时间和名字的字体颜色
     */
    private void setSelectedItemColor(HolderView holderView, int color) {
        holderView.programTextTextView.setTextColor(color);
        holderView.programTimeTextView.setTextColor(color);
    }

    /**
     * 判断是否是未播出的节目
     */
    private boolean isFutureProgram(OnlineChannelProgram onlineChannelProgram) {
        return onlineChannelProgram.isNotPlayed();
    }

    /**
     * 判断是否是已播出的节目
     */
    private boolean isHistoryProgram(OnlineChannelProgram onlineChannelProgram) {
        return onlineChannelProgram.isPlayed();
    }

    /**
     * 判断是否是正在播出的节目
     */
    private boolean isOnlineProgram(OnlineChannelProgram onlineChannelProgram) {
        return onlineChannelProgram.isOnlinePlaying();
    }

    /**
     * Overridden so every refresh, whether from refreshData, the icon tap or an outside caller,
     * reloads the scheduled IDs from the database before the views rebind.
     */
    @Override
    public void notifyDataSetChanged() {
        getLocalSheculePrograms();
        super.notifyDataSetChanged();
    }

    private void getLocalSheculePrograms() {
        // Clearing first means IDs removed from the table drop out. If the query returns null or
        // empty, the list stays empty and every future program shows the not-scheduled icon.
        // Duplicate IDs are added again but do not change the result of contains.
        if (!ListUtils.isEmpty(sheduleProgramIDS))
            sheduleProgramIDS.clear();
        dbResultProgramBeanList = OnlineScheduleTableUtils.getInstance().findSchedulProgramsByChannleId(channelId);
        if (!ListUtils.isEmpty(dbResultProgramBeanList))
            for (DBResultProgramBean dbResultProgramBean : dbResultProgramBeanList)
                sheduleProgramIDS.add(dbResultProgramBean.getProgramId());
    }
}
