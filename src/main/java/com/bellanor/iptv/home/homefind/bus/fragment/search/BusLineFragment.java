/*
 * Shows the bus lines that pass one chosen stop and records each line the user taps. The host must
 * pass the stop in with setStationBean before the view is built. onCreate makes the search
 * request. onCreateView then sets up the list, points the shared toolbar at the stop, and searches
 * lines by the stop's name; the result replaces the adapter's data. Tapping a row saves that line
 * as a recent entry in RecentBusDBManager and then passes it to the optional BusLinesListener.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.RecentBusLineBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.dao.RecentBusDBManager;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.request.BusSearchRequest;
import com.bellanor.iptv.home.homefind.bus.request.SearchRequestListenerAdapter;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 实现点击某个站牌后展示
 * 经过该站牌的公交线路
 */
public class BusLineFragment extends BusBaseFragment {

    /**
     * Custom toolbar view taken from the shared AppToolbarManager; it is fetched again each time
     * the fragment is shown.
     */
    private ActionBarBusMain mActionBarBusMain;

    private View mView;
    private ListView mListView;
    private LineListAdapter mLineAdapter;

    private BusSearchRequest mSearchRequest;
    /**
     * Stop whose lines are listed. When it is null, requestLine returns without searching and the
     * toolbar keeps its old title, so the list stays empty.
     */
    private BusStationBean mStationBean;

    private BusLinesListener mBusLinesListener;

    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    public BusLineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here so that it exists before onCreateView calls requestLine.
        mSearchRequest = new BusSearchRequest(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bus_line_fragment_layout, container, false);

        // initListView must run before requestLine, because the search callback writes into the
        // mLineAdapter that initListView creates.
        initListView();
        initActionBar();
        requestLine();

        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("公交搜索结果界面");
        return mView;
    }

    @Override
    public void initActionBar() {
        //设置ActionBar的显示内容
        mActionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        mActionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK);
        if (mStationBean != null) {
            mActionBarBusMain.setTitle(mStationBean.getStationName());
        }
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Always reports the back press as handled, after the base class has done its own back
        // handling.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible again, the shared toolbar is set back to back-button mode and titled
        // with the stop name, the same as initActionBar.
        if (!hidden) {
            mActionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
            mActionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK);
            if (mStationBean != null) {
                mActionBarBusMain.setTitle(mStationBean.getStationName());
            }
        }
    }

    private void requestLine() {
        if (mStationBean == null) {
            return;
        }
        // Only the lines-result callback is overridden; the list it delivers replaces the
        // adapter's data as a whole rather than being appended.
        mSearchRequest.searchLineInStationByName(mStationBean.getStationName(), new SearchRequestListenerAdapter() {
            @Override
            public void onGetLinesResult(List<BusLineBean> busLines) {
                mLineAdapter.updateData(busLines);
            }
        });
    }

    private void initListView() {
        mLineAdapter = new LineListAdapter(getActivity());

        mListView = (ListView) mView.findViewById(R.id.line_list_view);
        mListView.setDivider(null);
        mListView.setAdapter(mLineAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's current list, which is the last search result.
                BusLineBean lineBean = (BusLineBean) mLineAdapter.getItem(position);
                // 将点击的线路信息存放到数据库中
                RecentBusLineBean tempBean = new RecentBusLineBean();
                // Recent entry keyed by line id, with the line name, the current time in
                // milliseconds as a decimal string, and the line type marker.
                tempBean.setId(lineBean.getLineId());
                tempBean.setRecentName(lineBean.getLineName());
                tempBean.setCreateTime(System.currentTimeMillis() + "");
                tempBean.setType(RecentBusLineBean.LINE_TYPE);
                RecentBusDBManager.getInstance().add(tempBean);
                if(mBusLinesListener != null) {
                    mBusLinesListener.onBusLineItemClickListener(lineBean);
                }
            }
        });
    }

    private class LineListAdapter extends BaseAdapter {

        /**
         * Starts empty, so the list shows zero rows until a search result arrives; updateData
         * swaps this reference instead of copying the list.
         */
        private List<BusLineBean> data = new ArrayList<>();
        private Context mCtx;

        LineListAdapter(Context ctx) {
            mCtx = ctx;
        }

        public void updateData(List<BusLineBean> lines) {
            data = lines;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler looks rows up by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given, and otherwise inflates a new row with no
            // parent.
            if (view == null) {
                view = LayoutInflater.from(mCtx).inflate(R.layout.bus_line_list_item_layout, null);
            }
            BusLineBean line = (BusLineBean) getItem(position);
            // Every field is set on each call, so a recycled row never shows the previous line's
            // text.
            initBusLineItem(view,line);
            return view;
        }

        private void initBusLineItem(View view,BusLineBean mBusLineBean){
            RelativeLayout container = (RelativeLayout)view.findViewById(R.id.list_item_bus_line_container);
            container.setVisibility(View.VISIBLE);
            String lineName = mBusLineBean.getLineName();
            String first_Onoff_station = mBusLineBean.getUpFirstStationName();
            String last_Onoff_station  = mBusLineBean.getUpEndStationName();
            String first_Onoff_station_down = mBusLineBean.getDownFirstStationName();
            String last_Onoff_station_down = mBusLineBean.getDownEndStationName();
            // Chooses the direction shown: runway 1 shows the up-direction end stations, and any
            // other value shows the down-direction ones. For example, runway 2 puts
            // getDownFirstStationName into the first-station text.
            int runway = mBusLineBean.getRunWay();

            View first_last_station_promptLayout = container.findViewById(R.id.first_last_station_prompt_container);
            first_last_station_promptLayout.setVisibility(View.VISIBLE);
            TextView first_station_text = (TextView)container.findViewById(R.id.first_station);
            first_station_text.setText(runway != 1 ? first_Onoff_station_down:first_Onoff_station);
            TextView last_station_text = (TextView)container.findViewById(R.id.end_station);
            last_station_text.setText(runway != 1 ? last_Onoff_station_down:last_Onoff_station);

            TextView bus_Line_Name = (TextView)container.findViewById(R.id.bus_line_name);
            // Row title is the line name followed by the bus_line string resource, read through
            // the application's resources.
            bus_Line_Name.setText(lineName + WiseTVClientApp.getInstance().getResources().getString(R.string.bus_line));

            ImageView bus_Line_Icon = (ImageView)container.findViewById(R.id.bus_line_icon);
            bus_Line_Icon.setImageResource(R.drawable.fav_other_type_icon);
        }
    }

    /**
     * Optional; while it is null, a tap still saves the line to the recent database but goes no
     * further.
     */
    public void setBusLinesListener(BusLinesListener listener) {
        mBusLinesListener = listener;
    }

    public interface BusLinesListener {
        void onBusLineItemClickListener(BusLineBean lineBean);
    }

    public void setStationBean(BusStationBean bean) {
        mStationBean = bean;
    }
}
