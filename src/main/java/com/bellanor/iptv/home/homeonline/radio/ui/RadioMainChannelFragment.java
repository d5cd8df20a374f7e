/*
 * Shows the list of radio channels, first from cached JSON and then from a network request, and
 * starts or resumes playback when a row is tapped. Both sources end in updateChannelListView,
 * which fills in each channel's program list, live program and playing program before handing the
 * data to the adapter. Pull to refresh and tapping the empty view repeat the request. A row's
 * arrow opens that channel's program list in the parent radio fragment's stack, reusing the
 * player's data when it has any.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.adapter.RadioChannelListAdapter;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.home.homeonline.radio.task.NodeRadioNetTask;
import com.bellanor.iptv.home.homeonline.radio.task.RadioUrlCache;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.List;

public class RadioMainChannelFragment extends RadioMainBaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RadioMainChannelFragment";

    private View rootView;
    private LayoutInflater mInflater;
    private HomeActivity mActivity;

    private ListView listView;
    private RadioChannelListAdapter adapter;
    /**
     * Channel data currently shown; it is set from the cache, the network result or the player's
     * data, and stays null until one of them arrives.
     */
    RadioChannelDataBean radioChannelDataBean;
    private EmptyView mEmptyView;

    public int currentFragmentTag = 0;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = mInflater.inflate(R.layout.fragment_radio_channel_main, null);
        initActionBar();
        this.mInflater = mInflater;
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the online action bar and its fourth-button highlight each time the page
            // is shown again, since another page may have changed the mode while this one was
            // hidden.
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_ONLINE);
        HomeActionBarManager.getInstance().highLightFourthRadioButton();
    }

    public static RadioMainChannelFragment newInstance() {
        return new RadioMainChannelFragment();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must exist before getCacheData, because updateChannelListView
        // uses the refresh layout, the list and the empty view; cached data shows at once and the
        // request then replaces it.
        initViews();
        getCacheData();
        requestChannelInfo();
    }

    public void initViews() {
        AppToolbarManager.getInstance().showToolbar();
        if (getActivity() != null) {
            getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        mEmptyView = rootView.findViewById(R.id.radio_channels_empty_view);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChannelInfo();
            }
        });

    }

    private void getCacheData() {
        URLContentCacheUtil util = URLContentCacheUtil.getInstance();
        // the cached value from an earlier network load is used; with none, the request shows the list
        String jsonString = util.get("RADIO_CHANNEL_LIST");
        // With no cache entry nothing is drawn, and the refresh spinner keeps running until the
        // request finishes.
        if (jsonString == null) return;

        Gson gson = new GsonBuilder().create();
        // A cached string that parses to null still reaches updateChannelListView, which then only
        // shows a toast.
        radioChannelDataBean = gson.fromJson(jsonString, RadioChannelDataBean.class);

        if (radioChannelDataBean != null) {
            Log.d("radio", "getCacheData: " + jsonString +radioChannelDataBean.toString());
        } else {
            Log.d("radio", "getCacheData: " + jsonString);
        }

        updateChannelListView();
    }

    private void requestChannelInfo() {

        // The spinner is stopped by updateChannelListView on success or by onResultFailed on
        // failure.
        mSwipeRefreshLayout.setRefreshing(true);

        NodeRadioNetTask.getInstance().requestChannelListWithProgram(getActivity(), "RADIO_CHANNEL_LIST",
                new RadioResultListener() {

                    @Override
                    public void onResultSuccess(int what, Object json) {
                        radioChannelDataBean = (RadioChannelDataBean) json;
                        updateChannelListView();
                    }

                    @Override
                    public void onResultFailed(int what, int responseCode, Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The empty view appears only when nothing is loaded yet: responseCode -1
                        // picks the no-connection message and any other code the generic load
                        // failure. When a list is already shown it stays, and a network error
                        // toast appears instead.
                        if (radioChannelDataBean == null) {
                            if (responseCode == -1) {
                                mEmptyView.show();
                                mEmptyView.setEmptyData(R.string.empty_text_no_connection_reset, R.drawable.empty_imge_no_connection);
                            } else {
                                mEmptyView.show();
                                mEmptyView.setEmptyData(R.string.empty_text_get_data_failed, R.drawable.empty_imge_no_connection);
                            }
                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.net_error));
                        }
                    }
                });
    }

    /**
     * Stops the spinner, then either shows a toast and returns when there are no channels, or
     * hides the empty view and binds the data; the adapter is created once with this fragment and
     * the data, and later calls only notify it.
     */
    private void updateChannelListView() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (radioChannelDataBean == null) {
            ToastUtil.showNoNetToast();
            return;
        } else if (ListUtils.isEmpty(radioChannelDataBean.getData())) {
            ToastUtil.showNoNetToast();
            return;
        } else {
            mEmptyView.hide();
        }

        if (adapter == null) {
            adapter = new RadioChannelListAdapter(this, radioChannelDataBean);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Each channel's program list becomes its current play list, and the program on air now
        // becomes both its live and its playing program; refreshData then pushes the filled-in
        // beans to the adapter.
        for (int i = 0; i < radioChannelDataBean.getData().size(); i++) {
            List<RadioChannelProgramBean> programslist = radioChannelDataBean.getData().get(i).getProgramslist();
            RadioChannelBean radioChannelBean = radioChannelDataBean.getData().get(i);
            radioChannelBean.setCurrentPlayProgramList(programslist);
            radioChannelBean.setLiveProgram(getCurrentLivingProgramIndex(radioChannelBean));
            radioChannelBean.setPlayingProgram(radioChannelBean.getLiveProgram());
        }

        adapter.refreshData(radioChannelDataBean);
    }

    /**
     * Returns the first program whose start-to-end window contains the current time, or null for a
     * null channel, an empty list or no match; for example, with programs 08:00–09:00 and
     * 09:00–10:00, at 09:30 it returns the second.
     */
    private RadioChannelProgramBean getCurrentLivingProgramIndex(RadioChannelBean radioChannelBean) {
        if (radioChannelBean == null) {
            return null;
        }
        List<RadioChannelProgramBean> programList = radioChannelBean.getProgramslist();
        if (ListUtils.isEmpty(programList)) {
            return null;
        }

        if (programList != null && programList.size() > 0) {
            for (int i = 0, len = programList.size(); i < len; i++) {
                RadioChannelProgramBean program = programList.get(i);
                if (TimeUtil.isCurrentDateTimeBetween(program.getStarttime(), program.getEndtime())) {
                    return program;
                }
            }
        }
        return null;
    }

    @Override
    public void onRefresh() {
        requestChannelInfo();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RadioChannelBean itemData = (RadioChannelBean) adapter.getItem((int) id);
        if (radioChannelDataBean != null && itemData != null) {
            // Identity comparison: only the exact bean the data marks as current, with the
            // activity not paused and the video view playing, just brings the radio view forward;
            // any other case starts playback of this channel using the whole channel data.
            if (radioChannelDataBean.getCurrentPlayChannelData() == itemData
                    && ((HomeActivity) getActivity()).isRadioNotPause() && HomeConfig.getInstance().getRadioVideoView().isPlaying()) {
                ((HomeActivity) getActivity()).showRadioView();
            } else {
                ((HomeActivity) getActivity()).playRadio(radioChannelDataBean, itemData.getId());
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // Kept only when the host is a HomeActivity; handleOnlineArrowClick relies on it to reach
        // the player.
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }

        super.onAttach(activity);
    }


    /**
     * Opens the program list for the row at this position. For the channel the player is on, the
     * player's data is passed unchanged so its playing program stays marked. Otherwise the
     * player's data, if any, becomes this list's data, and the row's playing program is cleared
     * before the program page is pushed and the click is logged.
     */
    public void handleOnlineArrowClick(int position) {
        RadioChannelBean itemData = (RadioChannelBean) adapter.getItem(position);
        RadioChannelDataBean cacheRadioChannelDataBean = mActivity.getRadioMainView().getRadioPlayerController().getRadioChannelDataBean();
        if (cacheRadioChannelDataBean != null && cacheRadioChannelDataBean.getCurrentPlayChannelData() != null
                && cacheRadioChannelDataBean.getCurrentPlayChannelData().getId().equals(itemData.getId())) {
            RadioTempProgramsFragment fragment = RadioTempProgramsFragment.newInstance(itemData, cacheRadioChannelDataBean);
            ((HomeRadioFragment) getParentFragment()).getRadioFragmentManager().pushFragment(fragment);
        } else {
            if (cacheRadioChannelDataBean != null) {
                radioChannelDataBean = cacheRadioChannelDataBean;
            }

            if (radioChannelDataBean != null && itemData != null) {
                itemData.setPlayingProgram(null);
                RadioTempProgramsFragment fragment = RadioTempProgramsFragment.newInstance(itemData, radioChannelDataBean);
                ((HomeRadioFragment) getParentFragment()).getRadioFragmentManager().pushFragment(fragment);
                WiseTv4AnalyticsUtils.getInstance().radioChannelListProgramButton(itemData.getChannelName());
            }
        }
    }
}
