/*
 * Shows one channel's programs for a single day in a list, scrolls to the program now playing, and
 * turns row actions into network requests or socket commands. Program data arrives through
 * updateProgramInfo and is either shown at once or held until onFragmentVisibleChange reports the
 * fragment visible. Schedule and cancel taps from the adapter send GET requests through the app's
 * Volley queue and flip the program's scheduled flag when the reply carries code 1. Taps on
 * programs that have already started send a live-play or playback command over SocketConnectUtil
 * under request code 56, and the reply comes back through onResultSuccess. onCreateView must run
 * before data arrives, and the channel number and item fragment must be set before rows are
 * tapped.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.EPGPushResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGReserveItem;
import com.bellanor.iptv.home.homefind.epg.bean.EPGReserveListInfo;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.adapter.EPGOnlineProgramListAdapter;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDay;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDayBase;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 频道节目列表
 * <p>
 * Description：显示当前频道一天的节目信息
 */

public class EPGOnlineProgramListFragment extends LazyFragment
        implements EPGOnlineProgramListAdapter.EPGScheduleListener,
        EPGOnlineProgramListAdapter.OnItemClickListener,
        SocketConnectUtil.DataResultListener {

    public static final String TAG = "EPGChannelItemTimeFragment";

    private RecyclerView mRecyclerView;
    private EPGOnlineProgramListAdapter adapter;
    /**
     * Holds the last program passed to onScheduleClikListener; the request callbacks work on their
     * own captured argument instead.
     */
    private EPGOnlineProgramDay mEPGOnlinePrograms;
    private EPGChannelItemFragment itemTimeInfoFragment;
    private String mOnlineChannelNumber;
    private EPGOnlineProgramDayBase ePGOnlineProgramBase;
    /**
     * Last parsed reply to a schedule request; it is null when the reply body held no JSON object,
     * which the success check allows for.
     */
    private EPGPushResult scheduleProgramEPGPushResult;


    /**
     * Created in onCreateView; onDestroyView clears its queue so no posted work runs after the
     * view is gone.
     */
    private Handler handler;
    //列表滚动到的位置
    private int scrollSelectItemPosition;
    private SocketConnectUtil socketConnectUtil;
    private EPGPushResult cancelScheduleProgramEPGPushResult;
    /**
     * When true, updateProgramInfo only stores the data, and each later change to visible applies
     * it again.
     */
    private boolean isNeedLazyLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.epg_online_item_list_layout, container, false);
        // The adapter is built here, before the listener is notified, because updateProgramInfo
        // and refreshData need it to exist.
        initView();
        handler = new Handler();
        socketConnectUtil = SocketConnectUtil.getInstance();
        if (mOnFragmentItemViewCreatedListener != null) {
            mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // With lazy loading on, every return to visible re-sends the stored list to the adapter
        // and scrolls to the playing program again.
        if (isNeedLazyLoad && isVisible) {
            if (ePGOnlineProgramBase != null && ePGOnlineProgramBase.getPrograms() != null) {
                //防止切换频道时报错
                adapter.refreshData(ePGOnlineProgramBase.getPrograms());
                scrollSelectItemPosition();
            }
        }
    }

    public void setItemTimeInfoFragment(EPGChannelItemFragment chanagelItemFragment) {
        this.itemTimeInfoFragment = chanagelItemFragment;
    }

    /**
     * recycleView/控件初始化
     */
    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.epg_online_program_recycler_view);
        // The adapter and layout manager take the main activity from the app singleton, not from
        // getActivity().
        adapter = new EPGOnlineProgramListAdapter(WiseTVClientApp.getInstance().getMainActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 更新节目信息
     */
    public void updateProgramInfo(EPGOnlineProgramDayBase ePGOnlineProgramBase, boolean isNeedLazyLoad) {
        this.ePGOnlineProgramBase = ePGOnlineProgramBase;
        this.isNeedLazyLoad = isNeedLazyLoad;
        // Immediate display requires onCreateView to have run already and the passed object to be
        // non-null.
        if (!isNeedLazyLoad) {
            adapter.refreshData(ePGOnlineProgramBase.getPrograms());
            scrollSelectItemPosition();
        }
    }

    /**
     * RecyclerView滑动到正在播放节目的前两项
     */
    public synchronized void scrollSelectItemPosition() {
        List<EPGOnlineProgramDay> epgOnlineProgramDayList = ePGOnlineProgramBase.getPrograms();
        if (epgOnlineProgramDayList != null) {
            int index;
            for (EPGOnlineProgramDay chanelItemDayTime : epgOnlineProgramDayList) {
                if (chanelItemDayTime.isOnlinePlaying()) {
                    index = Math.max(0, epgOnlineProgramDayList.indexOf(chanelItemDayTime) - 2);
                    scrollSelectItemPosition = index;
                    mRecyclerView.scrollToPosition(index);
                    return;
                }
            }
        }
    }


    /**
     * GET 获取预订节目列表Url
     */
    private void getScheduleProgram() {
        // Fetches the reservation list and marks this channel's matching programs as scheduled,
        // then redraws the list.
        String url = NodeJSUrlApi.URL_EPG_GET_ONLINE_SCHEDULE();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //获取预定列表
                        int start = response.indexOf('{');
                        int end = response.lastIndexOf('}');
                        // Keeps only the text from the first '{' to the last '}'. A reply of
                        // "cb({...})" becomes "{...}"; no '{', or a '}' only before it, gives an
                        // empty string.
                        String jsonStr = start < 0 || end < start ? "" : response.substring(start, end + 1);
                        EPGReserveListInfo reserveListInfo = new EPGReserveListInfo(jsonStr);
                        // Data that is missing when the reply arrives ends the handler here, after
                        // parsing but before any marking.
                        if (ePGOnlineProgramBase == null) return;
                        for (EPGReserveItem item : reserveListInfo.getListInfo()) {
                            W4Log.i("TTTT", "EPGReserveItem getChannel  " + item.getChannel());
                            // Only reservations for the channel set through
                            // setmOnlineChannelNumber are matched.
                            if (item.getChannel().equals(mOnlineChannelNumber)) {
                                for (EPGOnlineProgramDay epgChannelItemDayTime : ePGOnlineProgramBase.getPrograms()) {
                                    // A reservation matches when its date equals the program start
                                    // formatted to the minute as yyyyMMddHHmm, so a start at 20:30
                                    // gives a string ending in "2030". Matches are only set to
                                    // true and never cleared here.
                                    if (item.getDate().equals(TimeUtil.getFormatedDateTimeStr(epgChannelItemDayTime.getStartTime(), "yyyyMMddHHmm"))) {
                                        epgChannelItemDayTime.setScheduled(true);
                                    }

                                }
                            }
                        }
                        adapter.refreshData(ePGOnlineProgramBase.getPrograms());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e("TTTT", "ChannelItemTimeFragment getScheduleProgram error " + error.getMessage());
                        error.printStackTrace();

                        // On failure, the current list is still shown if it has entries, so rows
                        // appear without reservation marks.
                        if (ePGOnlineProgramBase != null && ePGOnlineProgramBase.getPrograms().size() != 0) {
                            adapter.refreshData(ePGOnlineProgramBase.getPrograms());
                        }
                    }
                });
        // In the code shown, only this request sets the shared retry policy from EPGUtils.
        request.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 设置预定节目操作
     */
    private void scheduleProgram(EPGOnlineProgramDay programDay) {
        String url = NodeJSUrlApi.URL_EPG_GET_ONLINE_SCHEDULE();
        WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        int start = response.indexOf('{');
                        int end = response.lastIndexOf('}');
                        String jsonStr = start < 0 || end < start ? "" : response.substring(start, end + 1);
                        Type type = new TypeToken<EPGPushResult>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        // Gson parses the trimmed body into an EPGPushResult.
                        scheduleProgramEPGPushResult = gson.fromJson(jsonStr, type);

                        // Code 1 means success. Any other code, or no parsed result, clears the
                        // flag and shows a failure toast. The adapter is not notified in that
                        // case, so the row redraws only on a later refresh.
                        if (scheduleProgramEPGPushResult != null && scheduleProgramEPGPushResult.getCode() == 1) {
                            ToastUtil.showMsg("预定成功！");
                            programDay.setScheduled(true);
                            // Redraws the whole list so the scheduled mark appears on the tapped
                            // row.
                            adapter.notifyDataSetChanged();
                        } else {
                            programDay.setScheduled(false);
                            ToastUtil.showMsg("预定失败！");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e("TTTT", "scheduleProgram error:" + error.getMessage());
                        // A network error clears the flag in the same way as a rejected reply.
                        programDay.setScheduled(false);
                        ToastUtil.showMsg("预定失败！");

                    }
                },
                false
        );
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }

    /**
     * 取消预定节目操作
     */
    private void cancelScheduleProgram(EPGOnlineProgramDay programDay) {
        String url = NodeJSUrlApi.URL_EPG_CANCEL_ONLINE_SCHEDULE();
        WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int start = response.indexOf('{');
                        int end = response.lastIndexOf('}');
                        String jsonStr = start < 0 || end < start ? "" : response.substring(start, end + 1);
                        Type type = new TypeToken<EPGPushResult>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        cancelScheduleProgramEPGPushResult = gson.fromJson(jsonStr, type);

                        // The flag is cleared only on code 1; on failure it is left as it was and
                        // only a toast is shown.
                        if (cancelScheduleProgramEPGPushResult != null && cancelScheduleProgramEPGPushResult.getCode() == 1) {
                            ToastUtil.showMsg("取消预定成功！");
                            programDay.setScheduled(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showMsg("取消预定失败！");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showMsg("取消预定失败！");
                    }
                }
        );
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * 回放
     */
    private void playBackProgram(EPGOnlineProgramDay channelItemDayTime) {
        // The bind id comes from the stored screen-switch info for the activity.
        String bindId = PreferencesUtils.getScreenSwitchInfo(EPGOnlineProgramListFragment.this.getActivity()).getBindId();
        // The listener is registered for code 56 before sending, so the reply is routed to
        // onResultSuccess.
        socketConnectUtil.setOnDataResultListener(56, this);

        // If the current time is still before the program's end, the program counts as live and a
        // plain live-play command for the channel is sent. Otherwise a playback command carries
        // the start and end as yyyyMMddHHmmss joined by '@', with the end formatted by a pattern
        // that appends "@0".
        if (TimeUtil.isCurrentDateTimeBefore(channelItemDayTime.getEndTime(), "yyyy-MM-dd HH:mm:ss")) {
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlinePlayData(bindId, EPGRequestUtil.getWiseUserID(), mOnlineChannelNumber));
        } else {
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.URL_ONLINE_PLAY_BACK(bindId, EPGRequestUtil.getWiseUserID(),
                    mOnlineChannelNumber, TimeUtil.getFormatedDateTimeStr(channelItemDayTime.getStartTime(), "yyyyMMddHHmmss") + "@" + TimeUtil.getFormatedDateTimeStr(channelItemDayTime.getEndTime(), "yyyyMMddHHmmss@0")
            ));
        }
        // Called after setmSendData so that the command prepared above is the one handed over with
        // the activity.
        socketConnectUtil.todo(getActivity());
    }


    /**
     * 刷新
     */
    public void refresh() {
        // The null check covers calls made before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onScheduleClikListener(EPGOnlineProgramDay epgOnlineProgramDay, int scheduleType) {
        // The clicked item is kept in a field; the schedule and cancel callbacks mark the item
        // passed to their own request. A scheduleType of 0 schedules, 1 cancels, and any other
        // value does nothing.
        mEPGOnlinePrograms = epgOnlineProgramDay;
        switch (scheduleType) {
            case 0:
                scheduleProgram(epgOnlineProgramDay);
                break;
            case 1:
                cancelScheduleProgram(epgOnlineProgramDay);
                break;
        }
    }

    public void setmOnlineChannelNumber(String channelNumber) {
        this.mOnlineChannelNumber = channelNumber;
    }

    /**
     * 节目点击事件
     * 如果是未播放的---不响应
     */
    @Override
    public void onItemClick(EPGOnlineProgramDay channelItemDayTime) {
        // Programs that have not started yet ignore taps; all other programs send a command.
        if (channelItemDayTime.isNotPlayed()) return;
        playBackProgram(channelItemDayTime);
        //记录用户当前操作的节目时间
        EPGChannelItemFragment.currentUserHandleStartTime = channelItemDayTime.getStartTime();
        EPGChannelItemFragment.currentUserHanldeEndTime = channelItemDayTime.getEndTime();
        // The start and end times go into static fields read by EPGChannelItemFragment. That
        // fragment is refreshed only when both are non-null, and it must have been set through
        // setItemTimeInfoFragment.
        if (EPGChannelItemFragment.currentUserHandleStartTime == null || EPGChannelItemFragment.currentUserHanldeEndTime == null) {
            return;
        }
        itemTimeInfoFragment.refresh();
    }

    @Override
    public void onResultSuccess(int requestCode, Object result) {
        // The result is expected as "userId*json", so "u1*{\"code\":1}" yields user "u1" and json
        // "{\"code\":1}".
        String newUserID = result.toString().substring(0, result.toString().indexOf("*"));
        String currentUserId = EPGRequestUtil.getWiseUserID();
        // Replies for another user are dropped; when no current user id is known, every reply is
        // accepted.
        if (currentUserId != null && !currentUserId.equals(newUserID)) return;
        switch (requestCode) {
            case 56://播放命令结果
                String jsonStr = result.toString().substring(result.toString().indexOf("*") + 1, result.toString().length());
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // A missing or non-integer "code" throws JSONException, which is only printed,
                    // so no toast appears.
                    int code = json.getInt("code");
                    if (code == 1) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResultFailed(int requestCode, Object result) {

    }

    /**
     * Notified once per onCreateView, after the list and adapter are ready.
     */
    private OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;

    public interface OnFragmentItemViewCreatedListener {
        void onFragmentItemViewCreated();
    }

    public void setOnFragmentItemViewCreatedListener(OnFragmentItemViewCreatedListener listener) {
        this.mOnFragmentItemViewCreatedListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
