/*
 * Builds a two-tab coupon screen in which a radio group of titles and a view pager, holding the
 * coupon list page and the exchange record page, are kept in step both ways. A title click moves
 * the pager, and a page change checks the matching title. The toolbar is installed on view
 * creation and again each time the fragment is unhidden; its back and use-introduction actions
 * come back through the listener callbacks. The introduction text is fetched once the view exists
 * and is cached for later dialogs. Between attach and detach the fragment is registered as a
 * drag-layout observer, and it closes its open dialog when notified.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.videocoupon.adapter.VideoCouponFragmentPagerAdapter;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponUseIntroduceResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.dialog.ConfirmDialog;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindCouponUseIntroduceResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.request.VideoCouponRequest;
import com.bellanor.iptv.home.homeuser.videocoupon.view.ActionBarVideoCoupon;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.helper.RefreshUIByChangingVideoDragLayoutHelper;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.helper.RefreshUIByChangingVideoDragLayoutObserver;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 首页——我的短视频卡券页面主页
 */
public class VideoCouponMainFragment extends AbstractBaseFragment implements ActionBarVideoCoupon.OnVideoCouponActionBarListener, ViewPager.OnPageChangeListener, View.OnClickListener, RefreshUIByChangingVideoDragLayoutObserver {
    private static String TAG = VideoCouponMainFragment.class.getSimpleName();
    private View rootView;
    private RadioGroup titleRadioGroup;
    private ViewPager viewPager;
    private List<RadioButton> radioButtonList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Kept separately from fragmentList so that switchAndRefreshCouponListScreen can refresh the
     * first page directly.
     */
    private VideoCouponListFragment couponListFragment;
    /**
     * Stays null until the introduction request succeeds; onClickUseIntroduce checks it to choose
     * between fetching and showing.
     */
    private FindCouponUseIntroduceResponseBean introduceResponseBean;
    private VideoCouponFragmentPagerAdapter videoCouponFragmentPagerAdapter;
    /**
     * Holds only the most recently shown introduction dialog, which is the one a drag-layout
     * change dismisses.
     */
    private ConfirmDialog dialog;
    private Handler handler ;

    public static VideoCouponMainFragment newInstance() {

        return new VideoCouponMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because switchAndRefreshCouponListScreen posts to it, so that method needs
        // onCreateView to have run.
        handler = new Handler();
        rootView = inflater.inflate(R.layout.fragment_video_coupon_main, container, false);
        initActionBar();
        initView();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-installs the toolbar on unhide because another screen may have replaced the
            // shared toolbar view while this one was hidden.
            initActionBar();
        }
    }
    @Override
    public void initActionBar() {
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
        AppToolbarManager.getInstance().initToolBar(homeActivity, R.layout.action_bar_video_coupon_main);
        ActionBarVideoCoupon actionBarVideoCoupon = (ActionBarVideoCoupon) AppToolbarManager.getInstance().getCustomView();
        actionBarVideoCoupon.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefetches the introduction without a dialog, so a later introduction click can show the
        // cached text immediately.
        sendFindCouponUseIntroduceRequest(false);
    }

    private void initView() {
        // Titles are built before the pager because page callbacks index radioButtonList by page
        // position.
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        couponListFragment = VideoCouponListFragment.newInstance();
        // Page order must match title order: index 0 is the coupon list and index 1 is the
        // exchange record.
        fragmentList.add(couponListFragment);
        fragmentList.add(VideoCouponExchangeRecordFragment.newInstance());
        videoCouponFragmentPagerAdapter = new VideoCouponFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager = (BaseViewPager) rootView.findViewById(R.id.video_coupon_viewPager);
        // With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // never destroys a page's state.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(videoCouponFragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }


    private void initTitle() {
        titleRadioGroup = rootView.findViewById(R.id.title_radio_group);
        final Context context = getContext();
        ArrayList<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.my_own_video_coupon));
        strings.add(context.getString(R.string.video_coupon_exchange_record));
        for (int i = 0; i < strings.size(); i++) {
            String title = strings.get(i);
            RadioButton rb = new RadioButton(context);
            rb.setText(title);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            rb.setGravity(Gravity.CENTER);
            rb.setTextColor(context.getResources().getColorStateList(R.color.video_coupon_tab_title_color_selector));
            // Removing the radio circle makes each button render as a plain text tab, whose colour
            // follows its checked state through the selector.
            rb.setButtonDrawable(null);
            rb.setOnClickListener(this);
            // Each tab is 40dp high, converted to pixels; a weight of 1 on both tabs lets them
            // share the group's spare space equally.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 40), 1);
            titleRadioGroup.addView(rb, params);
            radioButtonList.add(rb);
            if (i == 0) {
                // The check runs after addView because RadioGroup gives a button without an id a
                // generated one when it is added. Calling rb.getId() earlier would return no id.
                titleRadioGroup.check(rb.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked tab by identity to get its index; for example, the second title
        // scrolls to page 1, and onPageSelected then re-checks that same title.
        for (int i = 0; i < radioButtonList.size(); i++) {
            RadioButton rb = radioButtonList.get(i);
            if (v == rb) {
                viewPager.setCurrentItem(i,true);
                break;
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        W4Log.d(TAG, "onPageSelected, position:" + position);
        highLightTitle(position);

    }

    private void highLightTitle(int position) {
        RadioButton radioButton = radioButtonList.get(position);
        titleRadioGroup.check(radioButton.getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by a child web view fragment after its confirm dialog reports code "200". The work is
     * posted to run after the current callback returns, and it resets to the first tab and reloads
     * its list.
     */
    public void switchAndRefreshCouponListScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                highLightTitle(0);
                viewPager.setCurrentItem(0,true);
                couponListFragment.onRefresh();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        setChangeMode(1);
        super.onBackPressed();
        // Reports the back press as handled whatever the superclass does.
        return true;
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * A failed request is ignored, so introduceResponseBean stays null and the next introduction
     * click tries again. The flag decides whether a success opens the dialog at once.
     */
    private void sendFindCouponUseIntroduceRequest(final boolean needShowIntroduceDialog) {
        VideoCouponRequest.findUseIntroduce(TokenUtil.getToken().getAccess_token(), new FindCouponUseIntroduceResultListener() {
            @Override
            public void onFindCouponUseIntroduceSuccess(FindCouponUseIntroduceResponseBean responseBean) {
                introduceResponseBean = responseBean;
                if (needShowIntroduceDialog) showUseIntroduceDialog();
            }

            @Override
            public void onFindCouponUseIntroduceFail() {

            }
        });
    }

    @Override
    public void onClickUseIntroduce() {
        if (introduceResponseBean == null)
            sendFindCouponUseIntroduceRequest(true);
        else {
            showUseIntroduceDialog();
        }
    }

    /**
     * Builds a new dialog on every call and replaces the stored reference. The body comes from the
     * cached response, so it must only run after a successful fetch.
     */
    private void showUseIntroduceDialog() {
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
        dialog = new ConfirmDialog(homeActivity);
        dialog.setText(introduceResponseBean.getTitle(), introduceResponseBean.getContent());
        dialog.setConfirmText("我知道了");
        dialog.setConfirmTextColor(getContext().getResources().getColor(R.color.red));
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RefreshUIByChangingVideoDragLayoutHelper.addVideoDragLayoutObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters at detach to match the registration made in onAttach, so the helper no
        // longer notifies this fragment.
        RefreshUIByChangingVideoDragLayoutHelper.removeChangeUserObserver(this);
    }

    @Override
    public void refreshUIByChangingVideoDragLayout() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void addObserver(RefreshUIByChangingVideoDragLayoutObserver observer) {

    }

    @Override
    public void removeObserver(RefreshUIByChangingVideoDragLayoutObserver observer) {

    }
}
