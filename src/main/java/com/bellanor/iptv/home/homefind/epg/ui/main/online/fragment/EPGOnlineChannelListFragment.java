/*
 * Shows one bind group's live channels in a list with each channel's current and next program, and
 * lets a tap start or stop playback on a paired screen. The group arrives as a fragment argument;
 * when the view is created it is turned into now/next fields and handed to the adapter. Item taps
 * build a socket command and send it through the shared SocketConnectUtil; the reply returns
 * through onResultSuccess under request code 2, the same code used for registration and for every
 * send. The adapter's start-play position is the only play state, with Integer.MAX_VALUE meaning
 * no channel is playing, and the parent EPGOnlineFragment clears it on the other pages.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.manager.EPGFragmentsManager;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.adapter.EPGOnlineChannelListAdapter;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGBindGroup;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGChannelInfo;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGChannelInfoBase;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDay;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EPGOnlineChannelListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        EPGOnlineChannelListAdapter.EPGOnlineChannelItemClickListener
        , SocketConnectUtil.DataResultListener {

    /**
     * Argument key shared by newInstance and onCreate; both must use the same key or the group
     * arrives as null.
     */
    private static final String BEAN = "epgChannelGroupInfo";
    public static final String TAG = "EPGOnlinePageListFragment";
    /**
     * Cache key prefix for program data.
     */
    private static final String CACHED_FILE = "EPGLiveProgram_";

    private EPGOnlineChannelListAdapter adapter;
    private RecyclerView onlinePageRecyclerView;

    /**
     * The group shown on this page; set from the arguments in onCreate and replaced by
     * updateProgramData.
     */
    private EPGBindGroup epgChannelGroupInfo;

    private View rootView;


    /*------------------------------------------ 双屏相关 ---------------------------------------*/
    private SocketConnectUtil socketConnectUtil;
    /*------------------------------------------ 双屏相关/ ---------------------------------------*/

    private EPGFragmentsManager epgMainFragmentManager;

    /**
     * The group goes into the arguments bundle as a Parcelable, so Android restores it if it
     * recreates the fragment.
     */
    public static EPGOnlineChannelListFragment newInstance(EPGBindGroup epgChannelGroupInfo) {
        EPGOnlineChannelListFragment pageListFragment = new EPGOnlineChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BEAN, epgChannelGroupInfo);
        pageListFragment.setArguments(bundle);
        return pageListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were given, and initNetWork then reads it without a
            // null check.
            epgChannelGroupInfo = getArguments().getParcelable(BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgonline_channel_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Parent的Parent才是EPGMainFragment
        epgMainFragmentManager = ((EPGMainFragment) getParentFragment().getParentFragment())
                .getEpgFragmentsManager();
        initView();
        initNetWork();
        socketConnectUtil = SocketConnectUtil.getInstance();
        // Registers under key 2, matching the request code set before each send in onItemClick and
        // the case handled in onResultSuccess.
        socketConnectUtil.setOnDataResultListener(2, EPGOnlineChannelListFragment.this);
    }

    private void initView() {
        onlinePageRecyclerView = rootView.findViewById(R.id.epg_online_page_list);
        // The layout manager is built from the application's main activity, not from this
        // fragment's own context.
        onlinePageRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity()));
        adapter = new EPGOnlineChannelListAdapter();
        onlinePageRecyclerView.setAdapter(adapter);
        // The adapter reports row and menu taps back to onItemClick and onItemMenuClick.
        adapter.setEPGChannelItemClickListener(this);
    }

    private void initNetWork() {
        // A group without a channel list leaves the adapter empty; no request is made here, only
        // the data already held is processed.
        if (epgChannelGroupInfo.getChannelLives() == null) {
            return;
        }
        updateProgramData(epgChannelGroupInfo);
    }

    private void updateProgramData(EPGBindGroup bindGroup) {
        epgChannelGroupInfo = bindGroup;
        // Repeats the null check because this method also replaces the stored group.
        if (bindGroup.getChannelLives() == null) return;
        adapter.refreshData(getChannelItemProgram(bindGroup).getData());
    }

    /**
     * Fills the now/next fields of each channel in place, and the same list is handed to the
     * adapter. Entry 0 is "now" and entry 1 is "next". With three programs, now is entry 0 and
     * next is entry 1.
     */
    private EPGChannelInfoBase getChannelItemProgram(EPGBindGroup bindGroup) {
        EPGChannelInfoBase infoBase = new EPGChannelInfoBase();
        List<EPGChannelInfo> bindChannels = bindGroup.getChannelLives();
        for (int i = 0; i < bindChannels.size(); i++) {
            List<EPGOnlineProgramDay> epgOnlineProgramList = bindChannels.get(i).getProgramslist();
            EPGChannelInfo epgChannelInfo = bindChannels.get(i);
            if (epgOnlineProgramList.size() == 0) {
                // An empty program list gets the placeholder string for both now and next, and the
                // loop below does not run.
                epgChannelInfo.setNowProgram(getString(R.string.no_program));
                epgChannelInfo.setNextProgram(getString(R.string.no_program));
            }
            for (int j = 0; j < epgOnlineProgramList.size(); j++) {
                EPGOnlineProgramDay programItem = epgOnlineProgramList.get(j);
                if (j == 0) {
                    // The current program's start time is stored unformatted, while the next one
                    // is formatted through TimeUtil as hours and minutes.
                    epgChannelInfo.setNowProgramTime(programItem.getStartTime());
                    epgChannelInfo.setNowProgram(programItem.getText());
                } else if (j == 1) {
                    epgChannelInfo.setNextProgramTime(TimeUtil.getProgramTimeStrHHMM(programItem.getStartTime()));
                    epgChannelInfo.setNextProgram(programItem.getText());
                }
            }
            // With exactly one program, entry 0 fills now and next falls back to the placeholder;
            // the next time is not set in that case.
            if (epgOnlineProgramList.size() == 1) {
                epgChannelInfo.setNextProgram(getString(R.string.no_program));
            }
        }
        infoBase.setData(bindChannels);
        return infoBase;
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh only reprocesses the group already held; no new data is requested.
        initNetWork();
    }

    @Override
    public void onItemMenuClick(int position) {
        if (epgChannelGroupInfo == null) return;
        // Reads the group's own list by position, so it relies on the adapter showing that same
        // list in the same order.
        EPGChannelInfo epgChannelInfo = epgChannelGroupInfo.getChannelLives().get(position);
        // Clears the static time range on EPGChannelItemFragment so the detail page starts without
        // a time the user picked earlier.
        EPGChannelItemFragment.currentUserHandleStartTime = null;
        EPGChannelItemFragment.currentUserHanldeEndTime = null;
        EPGChannelItemFragment epgChannelItemFragment = new EPGChannelItemFragment();
        epgChannelItemFragment.setChannelTitle(epgChannelGroupInfo.getName());
        epgChannelItemFragment.setChannelId(epgChannelInfo.getId());
        epgChannelItemFragment.setChannelNumber(String.valueOf(epgChannelInfo.getChannelNumber()));
        epgChannelItemFragment.setChannelTitle(epgChannelInfo.getChannelName());
        // Opens the channel's detail page in the EPG fragment stack from onViewCreated.
        epgMainFragmentManager.pushFragment(epgChannelItemFragment);

        WiseTv4AnalyticsUtils.getInstance().iptvLiveClickEvent("clickProgram", epgChannelInfo.getChannelName());
    }

    @Override
    public void onItemClick(int position) {
        try {
            EPGOnlineFragment epgOnlineFragment = (EPGOnlineFragment) getParentFragment();
            // Clears play markers on all other pages first, so at most one page shows a playing
            // channel.
            epgOnlineFragment.clearNotShownPagePlayState();
            EPGChannelInfo epgChannelInfo = adapter.getItem(position);
            WiseTv4AnalyticsUtils.getInstance().iptvLiveClickEvent("clickChannel", epgChannelInfo.getChannelName());
            String bindId = PreferencesUtils.getScreenSwitchInfo(getActivity()).getBindId();
            int lastIndex = adapter.getStartPlayPosition();
            // Tapping the channel that is already marked playing acts as a toggle: the marker
            // becomes MAX_VALUE and a controller command is sent instead of a play command.
            if (adapter.getStartPlayPosition() == position) {
                adapter.setStartPlayPosition(Integer.MAX_VALUE);
                socketConnectUtil.setRequestCode(2);
                socketConnectUtil.setmSendData(DoubleScreenOrderUtil.
                        getSendControllerData(bindId, EPGRequestUtil.getWiseUserID(), "263"));
                socketConnectUtil.todo(getActivity());
            } else {
                adapter.setStartPlayPosition(position);
                socketConnectUtil.setRequestCode(2);
                // Any other row becomes the playing one, and the play command carries that
                // channel's number.
                socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlinePlayData(bindId,
                        EPGRequestUtil.getWiseUserID(), String.valueOf(epgChannelInfo.getChannelNumber())));
                socketConnectUtil.todo(getActivity());
            }
            // Both the old and the new row are redrawn so only one row shows the playing state;
            // when the same row is tapped twice, both calls hit that one row.
            adapter.notifyItemChanged(lastIndex);
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the parent for pages that are not on screen; does nothing when no row is marked
     * playing.
     */
    public void clearPlayState() {
        int lastIndex = adapter.getStartPlayPosition();
        if (lastIndex != Integer.MAX_VALUE) {
            adapter.setStartPlayPosition(Integer.MAX_VALUE);
            adapter.notifyItemChanged(lastIndex);
        }
    }

    @Override
    public void onResultSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case 2:
                // The reply is text of the form user id, then an asterisk, then JSON; the part
                // before the first asterisk is the sender's user id.
                String receiveTVUserID = object.toString().substring(0, object.toString().indexOf("*"));
                String userID = EPGRequestUtil.getWiseUserID();
                // Replies meant for another user are ignored, but when the local user id is null
                // every reply is accepted.
                if (null != userID && !userID.equals(receiveTVUserID)) {
                    return;
                }
                String dataJson = object.toString().substring(
                        object.toString().indexOf("*") + 1, object.toString().length());
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    int code = jsonObject.getInt("code");
                    // A code of 1 shows the success toast; any other code shows the failure toast,
                    // and a missing code or broken JSON only prints the stack trace.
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
    public void onResultFailed(int requestCode, Object msg) {
        // Failures are ignored for every request code, so a failed send shows the user nothing.
        switch (requestCode) {
            default:
                break;
        }
    }


}
