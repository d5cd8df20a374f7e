/*
 * Builds the discovery screen of the home view: it inflates the layout, looks up each entry tile,
 * and routes every tap through one click handler that opens a screen on the hosting HomeActivity
 * and then records an analytics event. While the view is created, a topic request is started. Its
 * success callback stores the topic list and writes up to three topic names into the hot-topic
 * labels, and the click handler later reads that same list. The action bar mode, the extra-menu
 * list (shown only to logged-in users with a stored menu) and the headline tile are set up at
 * creation and again each time the fragment is shown.
 */
package com.bellanor.iptv.home.homefind;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.adapter.ExtraMenuListAdapter;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.FullyLinearLayoutManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.feature.FeatureController;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交
 */
public class HomeFindFragment extends AbstractHomeFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView. initView finds every child view through it, so it must be set
     * before initView runs.
     */
    private View rootView;
    private LinearLayout socialCircle;//社交圈
    private LinearLayout headlineLayout;//头条
    private ImageView headlineLineIv;//头条分割线
    /**
     * Three fixed label slots filled in initView. The topic callback writes names into only the
     * first min(3, topic count) of them.
     */
    private TextView[] hotTopic = new TextView[3];//热门话题
    private LinearLayout socialTopic;//话题
    private LinearLayout nearbyFeeds;//附近动态
    private LinearLayout busSearchLayout;
    private LinearLayout scanLayout;
    /**
     * Set by the cast in onAttach, so the host must be a HomeActivity or attaching throws
     * ClassCastException. Every click branch depends on it.
     */
    private HomeActivity homeActivity;
    private RecyclerView extraMenuRecyclerView;
    /**
     * Built once, the first time showExtraMenu finds the menu allowed. Later calls only refresh
     * it.
     */
    private ExtraMenuListAdapter adapter;
    private LinearLayout extraMenuLayout;
    private String mNextPageUrl;
    /**
     * Stays null until the topic request succeeds. onClick checks it for null and checks its size
     * against each label index before using it.
     */
    private List<Topic> topicsResult;
    private UmengDataApi socialTopicNetRequest;
    private boolean epgConnectSended = false;

    public static HomeFindFragment newInstance() {
        return new HomeFindFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_find,
                container, false);
        // Runs before the topic request so the hotTopic slots already hold views when the success
        // callback writes into them.
        initView();


        initActionBar();

        socialTopicNetRequest = UmengDataApi.getInstance();
        // On failure nothing is written, so the labels keep their layout text and topicsResult
        // stays null, which makes the hot-topic taps do nothing.
        socialTopicNetRequest.getAllTopics(new UmengDataApi.OnFetchResultListener<List<Topic>>() {

            @Override
            public void onResultSuccess(ResponseBean<List<Topic>> result) {
                topicsResult = result.getData();
                mNextPageUrl = result.getNextPageUrl();

                // Caps the loop at the number of labels. For 5 topics it fills 3 labels, for 2
                // topics only labels 0 and 1, and for 0 topics the loop is skipped.
                int hotTopicSize = 3;
                if (topicsResult.size() <= 3) {
                    hotTopicSize = topicsResult.size();
                }

                for (int i = 0; i < hotTopicSize; i++) {
                    hotTopic[i].setText(topicsResult.get(i).name);
                }
            }

            @Override
            public void onResultFailed() {
            }
        });

        return rootView;
    }

    private void initView() {
        busSearchLayout = (LinearLayout) rootView.findViewById(R.id.bus_search_layout);
        scanLayout = (LinearLayout) rootView.findViewById(R.id.scan_layout);
        socialCircle = (LinearLayout) rootView.findViewById(R.id.social_circle);
        headlineLayout = (LinearLayout) rootView.findViewById(R.id.headline_layout);
        headlineLineIv = (ImageView) rootView.findViewById(R.id.headline_line_iv);
        socialTopic = (LinearLayout) rootView.findViewById(R.id.social_topic);
        nearbyFeeds = (LinearLayout) rootView.findViewById(R.id.nearby_feeds);
        hotTopic[0] = (TextView) rootView.findViewById(R.id.hot_topic_1);
        hotTopic[1] = (TextView) rootView.findViewById(R.id.hot_topic_2);
        hotTopic[2] = (TextView) rootView.findViewById(R.id.hot_topic_3);
        extraMenuRecyclerView = (RecyclerView) rootView.findViewById(R.id.extra_menu_recycler_view);
        // Uses the application context rather than the activity, and lays the extra-menu list out
        // vertically.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(WiseTVClientApp.getInstance());
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        extraMenuRecyclerView.setLayoutManager(fullyLinearLayoutManager);
        extraMenuLayout = (LinearLayout) rootView.findViewById(R.id.extra_menu_layout);

        headlineLayout.setOnClickListener(this);
        socialCircle.setOnClickListener(this);
        socialTopic.setOnClickListener(this);
        nearbyFeeds.setOnClickListener(this);
        hotTopic[0].setOnClickListener(this);
        hotTopic[1].setOnClickListener(this);
        hotTopic[2].setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        busSearchLayout.setOnClickListener(this);
        LinearLayout findEntertainmentLayout = (LinearLayout) rootView.findViewById(R.id.find_entertainment_layout);
        findEntertainmentLayout.setOnClickListener(this);
        LinearLayout findShakeLayout = (LinearLayout) rootView.findViewById(R.id.find_shake_layout);
        findShakeLayout.setOnClickListener(this);
        LinearLayout doubleScreenLayout = (LinearLayout) rootView.findViewById(R.id.double_screen_layout);
        doubleScreenLayout.setOnClickListener(this);

        // The social-circle tile is hidden here even though it was given a click listener above,
        // so it cannot be tapped.
        socialCircle.setVisibility(View.GONE);
        // These two run here for the first display. onHiddenChanged repeats them, because showing
        // a hidden fragment does not call onCreateView again.
        showExtraMenu();
        checkFeatureSupport();
        rootView.findViewById(R.id.double_screen_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFirstRadioClick() {
    }

    @Override
    public void onSecondRadioClick() {
    }

    @Override
    public void onThirdRadioClick() {
    }

    /**
     * Only the transition to visible does work. It re-applies the action bar mode and re-checks
     * the login state, the stored menu and the headline feature flag, since any of these may have
     * changed while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
            showExtraMenu();
            checkFeatureSupport();
        }
    }

    private void showExtraMenu() {
        // The list is hidden when the user is logged out or no extra menu is stored. Checking this
        // before the filter call also keeps a null array out of removeNoUsefulExtraByName.
        if (!PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).isLogIn() || PreferencesUtils.getExtraMenu(WiseTVClientApp.getInstance()) == null) {
            extraMenuLayout.setVisibility(View.GONE);
        } else {
            extraMenuLayout.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The filtered array is computed only when the adapter is first built. It is
                // captured as final so the click listener indexes the same array the adapter was
                // given.
                final ExtraMenuBean[] arrays = removeNoUsefulExtraByName(PreferencesUtils.getExtraMenu(WiseTVClientApp.getInstance()), "灰度发布");
                adapter = new ExtraMenuListAdapter(arrays);
                extraMenuRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new ExtraMenuListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // 跳转
                        ExtraMenuBean[] menuBeanArrays = arrays;
                        // pos is bounds-checked against the filtered array the adapter shows, so a
                        // stale position does nothing.
                        if (menuBeanArrays != null && pos < menuBeanArrays.length) {
                            // The chosen menu item is handed to the application's main activity,
                            // not to homeActivity.
                            WiseTVClientApp.getInstance().getMainActivity().onClickExtraMenu(menuBeanArrays[pos]);
                        }
                    }
                });
            } else {
                // The existing adapter and its array are kept, so this refresh redraws without
                // filtering again.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_FIND);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onClick(View v) {
        // Each hot-topic case opens the topic at its own index only if the list is long enough.
        // For example, with 2 topics a tap on the third label falls through to the break and does
        // nothing.
        switch (v.getId()) {
            case R.id.hot_topic_1:
                if (null != topicsResult && topicsResult.size() > 0) {
                    homeActivity.showSocialTopicFragment("social-type-topic-detail",
                            topicsResult.get(0));
                    //topic click a
                    WiseTv4AnalyticsUtils.getInstance().topicClickEvent();
                    sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.topic_quick_entry) + "1");
                }
                break;
            case R.id.hot_topic_2:
                if (null != topicsResult && topicsResult.size() > 1) {

                    homeActivity.showSocialTopicFragment("social-type-topic-detail",
                            topicsResult.get(1));
                    //topic click b
                    WiseTv4AnalyticsUtils.getInstance().topicClickEvent();
                    sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.topic_quick_entry) + "2");
                }
                break;
            case R.id.hot_topic_3:
                if (null != topicsResult && topicsResult.size() > 2) {

                    homeActivity.showSocialTopicFragment("social-type-topic-detail",
                            topicsResult.get(2));
                    //topic click c
                    WiseTv4AnalyticsUtils.getInstance().topicClickEvent();
                    sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.topic_quick_entry) + "3");
                }
                break;
            case R.id.headline_layout:
                homeActivity.showHeadlineHomeFragment(false, null, null);
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.headline_info));
                break;
            case R.id.social_topic:
                homeActivity.showSocialTopicFragment("social-type-topic");
                //topic click
                WiseTv4AnalyticsUtils.getInstance().topicClickEvent();
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.topic));
                break;
            case R.id.nearby_feeds:
                // Nearby feeds open and analytics are sent only when the login permission check
                // returns true. Otherwise the tap ends here.
                if (UserPermissionManager.getInstance().getUserPermission(homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33)) {
                    homeActivity.showSocialTopicFragment("social-type-nearby");
                    //arroundClick
                    WiseTv4AnalyticsUtils.getInstance().aroundClickEvent();
                    sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.find_nearby));
                }
                break;
            case R.id.bus_search_layout:
                homeActivity.showBusMainFragment();
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.bus_search));
                break;
            case R.id.scan_layout:
                homeActivity.switchToCaptureScreen();
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.scan));
                break;
            case R.id.find_entertainment_layout:
                homeActivity.showEntertainmentMainFragment();
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.hot_entertainment));
                break;
            case R.id.find_shake_layout:
                homeActivity.showShakeMainFragment();
                // shake
                WiseTv4AnalyticsUtils.getInstance().shakeClickEvent();
                sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.shake));
                break;
            case R.id.double_screen_layout:
                // Same pattern as nearby feeds, but gated on the phone-login permission before the
                // remote-control action runs.
                if (UserPermissionManager.getInstance().getUserPermission(homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 25)) {
                    //cast
                    homeActivity.handleRemoteControlerClick();
                    sendAnalyticsInfo(WiseTVClientApp.getInstance().getString(R.string.epg_fragement_title));
                }

                break;
            default:
                break;

        }
    }

    private void checkFeatureSupport() {
        // The headline tile and its divider line are shown or hidden together, following the
        // "mUseHeadLine" feature flag.
        if (!FeatureController.isSupportFeature("mUseHeadLine")) {
            headlineLayout.setVisibility(View.GONE);
            headlineLineIv.setVisibility(View.GONE);
        } else {
            headlineLayout.setVisibility(View.VISIBLE);
            headlineLineIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops only the first item whose name equals name, and keeps the others in order. For
     * example, with name X the array [A, X, B, X] becomes [A, B, X].
     */
    private ExtraMenuBean[] removeNoUsefulExtraByName(ExtraMenuBean[] array, String name) {
        List<ExtraMenuBean> filterArray = new ArrayList<>();
        boolean isFirst = true;
        for (int i = 0; i < array.length; i++) {
            if (isFirst && array[i].getItemName().equals(name)) {
                isFirst = false;
            } else {
                filterArray.add(array[i]);
            }
        }

        // Because the target array has exactly the list's size, toArray fills and returns that
        // same array.
        ExtraMenuBean[] extraMenuBeanArrays = new ExtraMenuBean[filterArray.size()];
        return filterArray.toArray(extraMenuBeanArrays);
    }

    /**
     * 发送友盟统计信息
     *
     * @param target
     */
    private void sendAnalyticsInfo(String target) {
        // Every tile tap ends here with a label read from string resources. The hot-topic labels
        // add their position, for example the quick-entry text followed by "2".
        WiseTv4AnalyticsUtils.getInstance().discoveryClickEvent(target);
    }
}
