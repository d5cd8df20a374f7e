/*
 * Shows the saved radio alarm clocks in a list and toggles an empty-state layout when there are
 * none. The clocks are read from RadioClockTableUtil when the view is built and again each time
 * the fragment is shown after being hidden. It acts as the adapter's removal listener, so the
 * empty state appears once the last clock is dragged out. The add button builds a new clock from a
 * default channel and time and opens the edit screen. It needs channel data from
 * setRadioChannelDataBean first, or the click does nothing.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioBaseFragment;

import java.util.List;

public class RadioClockListFragment extends RadioBaseFragment implements View.OnClickListener, RadioClockListAdapter.OnClockListAdapterListener {

    private View rootView;
    private ImageView backImg;
    private ImageView addClockImg;
    private ListView listView;
    private LinearLayout noClockDataLayout;
    private RadioClockListAdapter listAdapter;
    private RadioChannelDataBean radioChannelDataBean;
    /**
     * Index 0 is the first channel in the list.
     */
    private int defaultAddedChannelIndex = 0;
    /**
     * Time given to a new clock before the user edits it, written as hours:minutes.
     */
    private String defaultTimer = "06:00";

    public static RadioClockListFragment newInstance() {
        return new RadioClockListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_radio_clock_list, null);
        initView();
        return rootView;
    }

    private void initView() {
        noClockDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        backImg = (ImageView) rootView.findViewById(R.id.back_image_view);
        addClockImg = (ImageView) rootView.findViewById(R.id.add_clock_image_view);
        backImg.setOnClickListener(this);
        addClockImg.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.colck_list);
        listView.setDivider(null);
        listAdapter = new RadioClockListAdapter();
        listAdapter.setOnClockListAdapterListener(this);
        listView.setAdapter(listAdapter);
        // A null or empty result shows the placeholder; updateData itself turns null into an empty
        // list.
        List<RadioClockItemBean> clocks = RadioClockTableUtil.getInstance().findAll();
        if (clocks == null || clocks.size() == 0) {
            noClockDataLayout.setVisibility(View.VISIBLE);
        } else {
            noClockDataLayout.setVisibility(View.GONE);
        }
        listAdapter.updateData(clocks);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a hide or show transaction changes this fragment, for example when another
        // fragment is pushed over it. Reloading here picks up clocks that were saved while it was
        // hidden.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            List<RadioClockItemBean> clocks = RadioClockTableUtil.getInstance().findAll();
            if (clocks == null || clocks.size() == 0) {
                noClockDataLayout.setVisibility(View.VISIBLE);
            } else {
                noClockDataLayout.setVisibility(View.GONE);
            }
            listAdapter.updateData(clocks);
        }
    }

    @Override
    public void onClockRemove(RadioClockItemBean bean) {
        // Queries storage rather than the adapter list. The placeholder is only turned on here,
        // because a removal can empty the list but never fill it.
        List<RadioClockItemBean> clocks = RadioClockTableUtil.getInstance().findAll();
        if (clocks == null || clocks.size() == 0) {
            noClockDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleClickAddClock() {
        RadioClockItemBean bean = new RadioClockItemBean();
        // Without channel data the click is ignored.
        if (radioChannelDataBean == null)
            return;
        // The channel list must hold at least one entry, or get throws
        // IndexOutOfBoundsException.
        RadioChannelBean fistChannel = radioChannelDataBean.getData().get(defaultAddedChannelIndex);
        // New clocks take the name, image and id of the channel at defaultAddedChannelIndex, plus
        // a date value of 0, defaultTimer, volume 100 and enabled.
        bean.setChannelName(fistChannel.getChannelName());
        bean.setDate(0);
        bean.setTimer(defaultTimer);
        bean.setImageUrl(fistChannel.getPics());
        bean.setChannelId(fistChannel.getId());
        bean.setVoice(100);
        bean.setEnable(true);
        // The bean is not stored here; only the edit screen receives it.
        HomeConfig.getInstance().getRadioMainView().showRadioClockEditFragment(bean,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                HomeConfig.getInstance().getRadioMainView().onBackPress();
                break;
            case R.id.add_clock_image_view:
                handleClickAddClock();
                break;
        }
    }

    /**
     * Must be called before the add button can create a clock.
     */
    public void setRadioChannelDataBean(RadioChannelDataBean radioChannelDataBean) {
        this.radioChannelDataBean = radioChannelDataBean;
    }
}
