/*
 * Hosts the bus feature: a bottom bar with three tabs, a yellow action bar, and a
 * BusFragmentManager that swaps child fragments and keeps a stack of screens pushed on top of
 * them. Tab clicks go through onClickBottomBar, which switches to a cached fragment by index and
 * sets the title. Item clicks in the search and lines fragments push a line-detail or line-list
 * screen. Back presses go first to the search fragment, then either pop the stack or fall through
 * to the superclass at the main level. actionBarTitleResId remembers the current title so
 * onHiddenChanged can restore it.
 */
package com.bellanor.iptv.home.homefind.bus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.FavoriteBusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.RecentBusLineBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusLineDetailFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusLineFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusSearchFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.transfer.BusTransferFragment;
import com.bellanor.iptv.home.homefind.bus.manager.BusFragmentManager;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.home.homefind.bus.widget.BusBottomBar;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

public class BusMainFragment extends BusMainBaseFragment {

    private BusBottomBar bottomBar;
    private BusBottomBar mBusBottomBar;
    private View rootView;
    private HomeActivity mActivity;
    private BusSearchFragment mBusSearchFragment;
    private BusLineFragment mBusLinesFragment;

    private BusLineDetailFragment mBusLineDetailFragment;
    private BusTransferFragment mBusTransferFragment;
    private BusFragmentManager busFragmentManager;

    private ActionBarBusMain actionBarBusMain;
    /**
     * Starts as the search title because initView opens tab 0; only tabs 0 and 2 change it.
     */
    private int actionBarTitleResId = R.string.search_bus;

    private FrameLayout layoutContent;
    public static BusMainFragment newInstance() {
        return new BusMainFragment();
    }


    public BusMainFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_busmain, null);
        // The manager must exist before initView, which reads the search, lines and transfer
        // fragments from it.
        busFragmentManager = new BusFragmentManager(this);
        // initActionBar has to run before initView, because initView ends in onClickBottomBar(0),
        // which calls actionBarBusMain.
        initActionBar();
        initView();
        layoutContent = (FrameLayout) rootView.findViewById(R.id.bus_layout_Content);
        return rootView;
    }

    @Override
    public void initActionBar() {
        int actionBarResId = R.layout.actionbar_busmain;
        // mActivity is set only in onAttach and only when the host is a HomeActivity; otherwise
        // null is passed here.
        AppToolbarManager.getInstance().initToolBar(mActivity, actionBarResId, R.color.yellow_bus);

        View actionBarView = AppToolbarManager.getInstance().getCustomView();
        // The cast relies on the custom view inflated from actionbar_busmain being an
        // ActionBarBusMain.
        actionBarBusMain = ((ActionBarBusMain) actionBarView);
        actionBarBusMain.initView();
        // Registering this fragment routes action-bar clicks to the overrides here, so the back
        // button reaches onClickBack.
        actionBarBusMain.setOnMainBusActionBarListener(this);
        //动作栏的模式 及  显示的文字
        actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT);
        actionBarBusMain.setTitle(WiseTVClientApp.getInstance().getResources().getString(R.string.search_bus));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the view is rebuilt, the current top child is told it is visible again so it can
        // refresh its state.
        if (busFragmentManager.getStackTopFragment() != null && busFragmentManager.getStackTopFragment().isAdded()) {
            busFragmentManager.getStackTopFragment().onHiddenChanged(false);
        }
    }

    private void initView() {

        //1.底栏
        initBottomBar();
        //2.附近线路
        initBusLinesFragment();
        //3.查询线路搜索框
        initBusSearchFragment();
        //4.换乘
        initBusTransferFragment();


        // Selects the search tab at start-up, so the search fragment is the first screen shown.
        onClickBottomBar(0);

    }
    private void initBottomBar() {
        mBusBottomBar = (BusBottomBar) rootView.findViewById(R.id.bus_bottom_bar);
        BusBottomBar.OnBusBottomBarClickListener listener = new BusBottomBar.OnBusBottomBarClickListener() {
            @Override
            public void onSearchLineClick() {
                //切换到搜索行为
                onClickBottomBar(0);
                WiseTv4AnalyticsUtils.getInstance().busQueryClickEvent();
            }

            @Override
            public void onAroundStationClick() {
                //切换到查看附近站点的行为
                onClickBottomBar(1);
                WiseTv4AnalyticsUtils.getInstance().accessBusLines();
            }

            @Override
            public void onTransferClick() {
                //切换到换乘搜索的行为
                onClickBottomBar(2);
                WiseTv4AnalyticsUtils.getInstance().accessBusChangeStation();
            }
        };
        mBusBottomBar.setOnBusBottomBarClickListener(listener);
    }
    /**
     * Index 0 is search, 1 nearby and 2 transfer, matching the manager's cache ids
     * (getFragmentById(0) is the search fragment, 2 the transfer fragment). Any other value only
     * marks the bottom bar.
     */
    private void onClickBottomBar(int WhichBuBottombarItem) {
        mBusBottomBar.click(WhichBuBottombarItem);
        switch (WhichBuBottombarItem) {
//          2.1.搜索线路
            case 0:
                busFragmentManager.changeFragmentByCache(0);
                actionBarTitleResId = R.string.search_bus;
                //动作栏的模式 及  显示的文字
                actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT);
                actionBarBusMain.setTitle(WiseTVClientApp.getInstance().getResources().getString(R.string.search_bus));
                break;
//          2.2附近线路
            case 1:
                // Tab 1 leaves actionBarTitleResId and the title unchanged. For example, going
                // from transfer to nearby keeps the transfer title, and a later re-show restores
                // transfer_bus.
                busFragmentManager.changeFragmentByCache(1);
                mBusBottomBar.click(1);
                break;
//          2.3.换乘
            case 2:
                busFragmentManager.changeFragmentByCache(2);
                actionBarTitleResId = R.string.transfer_bus;
                //动作栏的模式 及  显示的文字
                actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT);
                actionBarBusMain.setTitle(WiseTVClientApp.getInstance().getResources().getString(R.string.transfer_bus));
                break;
        }
    }


    private String busTransferStartAddr;
    private String busTransferEndAddr;

    private void initBusSearchFragment() {
        // The cast assumes cache id 0 in the manager holds a BusSearchFragment.
        mBusSearchFragment = (BusSearchFragment) busFragmentManager.getFragmentById(0);
        mBusSearchFragment.setOnBusLineItemClickListener(new BusSearchFragment.BusSearchListener() {
            @Override
            public void onBusItemClick(BaseBusBean busBaseBean) {
                // Dispatches on the bean type. Recent entries of line type open line detail.
                // Recent entries of station type are copied into a new BusStationBean with their
                // id and name, then open the line list for that station. Recent entries of any
                // other type are ignored.
                if (busBaseBean instanceof RecentBusLineBean) {

                    RecentBusLineBean recentBusLineBean = (RecentBusLineBean) busBaseBean;
                    if (recentBusLineBean.getType() == RecentBusLineBean.LINE_TYPE) {

                        busFragmentManager.skipBusLineDetailFragment(busBaseBean);
                    } else if (recentBusLineBean.getType() == RecentBusLineBean.STATION_TYPE) {

                        BusStationBean data = new BusStationBean();

                        data.setStationId(recentBusLineBean.getId());
                        data.setStationName(recentBusLineBean.getRecentName());
                        busFragmentManager.skipBusLineFragment(data);
                    }
                } else if (busBaseBean instanceof FavoriteBusLineBean) {
                    //搜索后的收藏的,应当交给LineDetailFragment()来处理跳转
                    FavoriteBusLineBean favoriteBusLineBean = (FavoriteBusLineBean) busBaseBean;


                    busFragmentManager.skipBusLineDetailFragment(busBaseBean);


                } else if (busBaseBean instanceof BusLineBean) {

                    //搜索后的点击进去的,应当交给LineDetailFragment()来处理跳转
                    busFragmentManager.skipBusLineDetailFragment(busBaseBean);


                } else if (busBaseBean instanceof BusStationBean) {

                    // A station picked from search results opens the list of lines for that
                    // station.
                    busFragmentManager.skipBusLineFragment((BusStationBean) busBaseBean);
                }
            }
        });
    }

    private void initBusLinesFragment() {
        // Clicking a line in the lines fragment pushes the detail screen for that line.
        mBusLinesFragment = busFragmentManager.getLineFragment();
        mBusLinesFragment.setBusLinesListener(new BusLineFragment.BusLinesListener() {
            @Override
            public void onBusLineItemClickListener(BusLineBean busLineBean) {
                //跳转到BusLineDetailFragment()
                busFragmentManager.skipBusLineDetailFragment(busLineBean);
            }
        });

    }


    // 换乘查询
    private void initBusTransferFragment() {
        mBusTransferFragment = (BusTransferFragment) busFragmentManager.getFragmentById(2);
    }


    public void onActivityResult() {

        // Only a BusLineDetailFragment at the top of the stack is told of the activity result;
        // other screens ignore it.
        BusBaseFragment baseFragment = busFragmentManager.getStackTopFragment();


        if (baseFragment instanceof BusLineDetailFragment) {
            ((BusLineDetailFragment) baseFragment).onActivityResult();

        }
    }


    //关键:在这里处理返回事件,把事件交给所有的子fragment进行处理
    @Override
    public boolean onBackPressed() {
//        先判断是不是searchFragment中
        if (busFragmentManager.getStackTopFragment() instanceof BusSearchFragment) {
//          是
            //所有判断结束--把事件交给Fragment处理

            if (((BusSearchFragment) busFragmentManager.getStackTopFragment()).handleBackPress()) {

                return true;
            }

        }
        // At the main level the press goes to the superclass and is reported as consumed.
        if (busFragmentManager.isAtBusMainFragment()) {
            super.onBackPressed();
            return true;
        }

        BusBaseFragment baseFragment = busFragmentManager.getStackTopFragment();
        // The detail screen gets its own back handling before it is popped.
        if (baseFragment instanceof BusLineDetailFragment) {

            ((BusLineDetailFragment) baseFragment).handleClickBack();
        }


        //不是从busMain页过来,只需要回退
        busFragmentManager.popStackTopFragment();
        //事件消费:
        return true;
    }


    @Override
    public void onClickBack() {

        // The action-bar back button follows the same path as the device back key.
        onBackPressed();
    }


    public BusFragmentManager getBusFragmentManager() {

        return busFragmentManager;
    }

    public View getRootView() {

        return rootView;
    }


    public BusBottomBar getmBusBottomBar() {
        return mBusBottomBar;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The transfer start and end addresses are kept on the host so child fragments can share them;
     * both stay null until set.
     */
    public void setBusTransferStartAddr(String busTransferStartAddr) {
        this.busTransferStartAddr = busTransferStartAddr;
    }

    public String getBusTransferStartAddr() {

        return busTransferStartAddr;
    }

    public void setBusTransferEndAddr(String busTransferEndAddr) {
        this.busTransferEndAddr = busTransferEndAddr;
    }

    public String getBusTransferEndAddr() {

        return busTransferEndAddr;
    }

    public BusTransferFragment getBusTransferFragment() {
        return mBusTransferFragment;
    }
    @Override
    public void onAttach(Activity activity) {
        // The type test is on getActivity() rather than the parameter. mActivity stays null for
        // any other host.
        if(getActivity() instanceof HomeActivity){
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, the action bar is rebuilt through the shared AppToolbarManager and
        // then retitled. For example, after tab 2, initActionBar sets the search title and the
        // next line replaces it with transfer_bus.
        if(!hidden){
            initActionBar();
            actionBarBusMain.setTitle(WiseTVClientApp.getInstance().getResources().getString(actionBarTitleResId));
        }
        super.onHiddenChanged(hidden);
    }

}
