/*
 * Hosts the favourites screen: a two-page ViewPager with FavoriteVodFragment first and
 * FavouriteFeedFragment second, tab labels above it, and a toolbar with a back button and an edit
 * button. The edit button's tag, "IDLE" or "EDIT", holds the screen's mode. Entering EDIT shows a
 * popup with select-all and delete buttons, and their clicks, like the mode change itself, are
 * forwarded only to the first page. Switching pages, pressing back while the popup is open, or
 * finishing a delete returns the mode to IDLE. Page analytics start on resume and end on pause.
 */
package com.bellanor.iptv.home.homeuser.favourite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.vod.adapter.VodFragmentPagerAdapter;
import com.bellanor.iptv.home.homeuser.favourite.view.FavoriteSelectDeletePopupWindow;
import com.bellanor.iptv.social.fragment.FavouriteFeedFragment;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;

/**
 * 标题标示:点播 0 专题 1
 *
 */
public class FavoritePageFragment extends AbstractBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "FavoritePageFragment";

    private BaseViewPager viewPager; // 滑动切换的view
    private ArrayList<Fragment> mFragmentsList; // ViewPager的数据源
    private TextView tabVodTv, tabTopic; // 顶部的主题

    private View rootView;
    private Activity activity;
    private MaterialMenuView backBtn;
    private TextView editBtn;

    private FavoriteVodFragment mFavoriteVodFragment;

    /**
     * Index of the selected page; it starts at 0 to match the first page shown and is updated only
     * in onPageSelected.
     */
    private int currIndex;
    /**
     * Mode values passed to the first page's changeEditState.
     */
    public static final int IDLE = 0;
    public static final int EDIT = 1;

    private FavoriteSelectDeletePopupWindow menuWindow; // 点击编辑展示全选 删除的菜单 PopupWindow

    /**
     * 处理编辑状态下的全选、删除
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_check_btn:
                    CheckBox checkBox = (CheckBox) v;
                    onAllCheckBtnClick(checkBox.isChecked());
                    break;
                case R.id.all_delete_btn:
                    onAllDeleteBtnClick();
                    changeEditBtn(true);
                    break;
            }
        }
    };

    // 页面统计
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    public static FavoritePageFragment newInstance() {
        FavoritePageFragment f = new FavoritePageFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setChangeMode is called with 2 on creation and with 1 on each path that leaves through
        // back.
        setChangeMode(2);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_page, container, false);

        initViews();
        initFragments();

        // The collector is created with the page's label, while onResume and onPause call static
        // start and end methods on the same class.
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("我的收藏页面");

        return rootView;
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
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Reshowing the screen rebuilds the toolbar. initActionBar does not set the edit button's
        // visibility, so the button is hidden again here when the second page is showing.
        if (!hidden) {
            initActionBar();
            if (viewPager.getCurrentItem() == 1) {
                editBtn.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        tabVodTv = (TextView) rootView.findViewById(R.id.tv_tab_vod);
        tabTopic = (TextView) rootView.findViewById(R.id.tv_tab_topic);
        tabVodTv.setOnClickListener(this);
        tabTopic.setOnClickListener(this);

        initActionBar();
    }

    /**
     * 初始化ActionBar
     */
    @Override
    public void initActionBar() {
        // Reinstalls the shared toolbar with this screen's layout on every call and rebinds
        // backBtn and editBtn from its custom view. The edit tag is reset to "IDLE", so the button
        // reads as idle after each call.
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_display_fav);
        View actionView = AppToolbarManager.getInstance().getCustomView();
        if (!AppToolbarManager.getInstance().getToolBar().isShown()) {
            AppToolbarManager.getInstance().showToolbar();
        }
        if (getActivity() != null) {
            getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        }

        backBtn = (MaterialMenuView) actionView.findViewById(R.id.fav_back_btn);
        backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
        editBtn = (TextView) actionView.findViewById(R.id.fav_edit_btn);
        editBtn.setTag("IDLE");

        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
    }

    /**
     * 初始化 Fragments
     */
    private void initFragments() {
        mFragmentsList = new ArrayList<Fragment>();

        mFavoriteVodFragment = new FavoriteVodFragment();

        mFragmentsList.add(mFavoriteVodFragment);
        mFragmentsList.add(new FavouriteFeedFragment());

        viewPager = (BaseViewPager) rootView.findViewById(R.id.fav_viewPager);
        // Keeping as many offscreen pages as there are pages (2) keeps both child fragments alive
        // while swiping.
        viewPager.setOffscreenPageLimit(mFragmentsList.size()); // 设置左右保留的页面数

        VodFragmentPagerAdapter vodFragmentPagerAdapter = new VodFragmentPagerAdapter(getChildFragmentManager(),
                mFragmentsList); // 做数据适配的工作
        viewPager.setAdapter(vodFragmentPagerAdapter);

        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fav_back_btn:// 退出当前fragment，返回进入当前fragment之前的fragment
                // The popup is closed before the screen is left, so it does not remain shown over
                // the previous page.
                dismissPopupWindow();
                setChangeMode(1);
                super.onBackPressed();

                break;
            case R.id.fav_edit_btn:// 编辑状态的切换，改变展示视图
                // With the tag at "IDLE" this enters edit mode, and with "EDIT" it takes
                // changeEditBtn's second branch and leaves it, so the button toggles.
                changeEditBtn(true);
                break;

            case R.id.tv_tab_vod:
                viewPager.setCurrentItem(0);
                titleChange(0);
                break;
            case R.id.tv_tab_topic:
                viewPager.setCurrentItem(1);
                titleChange(1);
                break;
            default:
                break;
        }
    }

    /**
     * 当使用 ViewPager切换页面时，改变title的样式
     */
    @Override
    public void onPageSelected(int arg0) {
        // Any page change first leaves edit mode, since passing false can never enter it, then
        // restyles the tabs; the edit button is shown only on page 0.
        changeEditBtn(false);
        titleChange(arg0);
        currIndex = arg0;

        if (currIndex == 0) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 滑动修改顶部title的样式
     *
     * @param position 当前页面位置
     */
    private void titleChange(int position) {
        // Both tabs keep 16 dp text, and only the selected tab takes the highlight colour;
        // positions other than 0 and 1 leave the styles untouched.
        switch (position) {
            case 0:
                tabVodTv.setTextColor(ContextCompat.getColor(tabVodTv.getContext(), R.color.color_vod_title_text));
                tabVodTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tabTopic.setTextColor(ContextCompat.getColor(tabTopic.getContext(), R.color.black));
                tabTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            case 1:
                tabVodTv.setTextColor(ContextCompat.getColor(tabVodTv.getContext(), R.color.black));
                tabVodTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tabTopic.setTextColor(ContextCompat.getColor(tabTopic.getContext(), R.color.color_vod_title_text));
                tabTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            default:
                break;
        }
    }

    /**
     * 关闭当前PopupWindow
     */
    private boolean dismissPopupWindow() {
        // Returns whether a popup was open, which onBackPressed uses to decide whether back only
        // closes the edit menu. Nulling the field makes changeEditBtn build a fresh popup next
        // time.
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
            return true;
        }

        return false;
    }

    /**
     * 返回当前fragment
     */
    @Override
    public boolean onBackPressed() {
        // Back first closes the popup and leaves edit mode, and it leaves the screen only when no
        // popup is open; it reports the event as handled in both cases.
        if (dismissPopupWindow()) {
            changeEditBtn(false);

            return true;
        } else {
            setChangeMode(1);
            super.onBackPressed();
        }

        return true;
    }

    /**
     * 改变编辑状态
     *
     * @param needChangeText 是否从空闲状态切换到编辑状态
     */
    public void changeEditBtn(boolean needChangeText) {
        // With needChangeText true this toggles: "IDLE" goes to "EDIT", or, if that test fails,
        // "EDIT" goes to "IDLE". With false only the second branch can run, so a call while idle
        // does nothing. For example, with the tag at "EDIT" and true passed, the first test fails
        // and the second matches, so the text returns to the edit string and the popup closes.
        if (needChangeText && editBtn.getTag().equals("IDLE")) {
            editBtn.setText(WiseTVClientApp.getInstance().getString(R.string.done));
            editBtn.setTag("EDIT");

            if (menuWindow == null) {
                menuWindow = new FavoriteSelectDeletePopupWindow(getActivity(), itemsOnClick);
            }
            // The popup is anchored at the bottom centre of a view that is looked up by id in the
            // host activity.
            menuWindow.showAtLocation((View) getActivity().findViewById(com.baidu.paysdk.lib.R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // Only the first page is told about the mode change; the second page is never put into
            // edit mode.
            if (currIndex == 0) {
                mFavoriteVodFragment.changeEditState(EDIT);
            }

        } else if (editBtn.getTag().equals("EDIT")) {
            editBtn.setText(WiseTVClientApp.getInstance().getString(R.string.edit));
            editBtn.setTag("IDLE");

            if (currIndex == 0) {
                mFavoriteVodFragment.changeEditState(IDLE);
            }

            dismissPopupWindow();
        }
    }

    /**
     * 删除
     */
    public void onAllDeleteBtnClick() {
        // Delete, like select-all below, is forwarded only while page 0 is selected.
        if (currIndex == 0) {
            mFavoriteVodFragment.onAllDeleteBtnClick();
        }
    }

    /**
     * 全选
     */
    public void onAllCheckBtnClick(boolean isChecked) {
        if (currIndex == 0) {
            mFavoriteVodFragment.onAllCheckBtnClick(isChecked);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
