/*
 * Keeps one shared controller for the home screen's action bar. It loads a toolbar layout through
 * AppToolbarManager, looks up its buttons and labels, and then shows, hides and re-icons them to
 * suit the current ActionBarEnum mode. Callers must pass the host activity to setActivity before
 * calling setMode, because every setMode call rebuilds the toolbar in initView and then lays it
 * out in updateView. Taps on the toolbar views come back to this object's onClick. From there they
 * go to the registered ActionBarListener, OnSearchClickListener or OnVipBugClickListener, or they
 * open screens on the main activity directly. updateVipStatus and the highLight methods work on
 * the views that the last initView call found.
 */
package com.bellanor.iptv.home.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

/**
 * Registers itself as the click listener for most tappable toolbar views, so those taps all arrive
 * in onClick below.
 */
public class HomeActionBarManager implements View.OnClickListener {



    public static final int USER_STATE_NOT_BIND_IPTV_SHOW_BIND_IPTV_FRAGMENT = 6;

    public static final int USER_STATE_BIND_IPTV_NOT_BUY_VIP_SHOW_BUY_VIP_FRAGMENT = 7;

    public static final int USER_STATE_BIND_IPTV_BUY_VIP_SHOW_VIP_MESSAGE = 8;
    /**
     * Codes that updateVipStatus acts on: 1, 2, 3 and 20. It ignores any other int.
     */
    public static final int VIP_STATE_NOT_BUY = 1;



    public static final int VIP_STATE_ALREADY_BUY = 2;

    /**
     * updateVipStatus treats this the same as VIP_STATE_ALREADY_BUY, apart from the status string
     * it shows.
     */
    public static final int VIP_STATE_ALREADY_BUY_ = 20;

    public static final int VIP_STATE_LOADING = 3;

    /**
     * Each value selects one branch in updateView that sets the visibility and icons of every
     * toolbar view.
     */
    public enum ActionBarEnum {
        ACTIONBAR_RECOMMEND, ACTIONBAR_ONLINE, ACTIONBAR_PAIKE, ACTIONBAR_FIND, ACTIONBAR_EPG, ACTIONBAR_PERSONAL, ACTIONBAR_VIP,
    }

    /**
     * Must be set before any left, right, scan or radio view is tapped, because onClick calls it
     * without a null check.
     */
    private ActionBarListener actionBarListener;
    /**
     * Optional; onClick skips the call when this is null.
     */
    private OnSearchClickListener onSearchClickListener;
    /**
     * Optional; onClick skips the call when this is null.
     */
    private OnVipBugClickListener onVipBugClickListener;

    /**
     * Created lazily by getInstance and never reset, so listeners and mode set here persist for
     * all callers.
     */
    private static HomeActionBarManager instance;


    /**
     * Host for the toolbar. Only initView reads it, so it must be set before the first setMode.
     */
    private HomeActivity activity;
    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static HomeActionBarManager getInstance() {
        if (instance == null) {
            instance = new HomeActionBarManager();
        }
        return instance;
    }

    /**
     * Null until the first setMode. Until then getMode returns null, and the mode checks in
     * onClick and the highLight methods never match.
     */
    private ActionBarEnum mode;
    /**
     * This field and the view fields below are filled by initView and stay null before it runs.
     * updateLeftButton is the only method here that checks for that.
     */
    private RadioButton firstRadioButton;
    private RadioButton secondRadioButton;
    private RadioButton thirdRadioButton;
    private RadioButton fourthRadioButton;
    private ImageView leftMenuBtn;
    private ImageView rightMenuBtn;
    private ImageView rightMenuBtnScan;
    private TextView searchTitleText;
    private TextView epgTitleText;
    private TextView vipTitleText;

    private TextView vipStateText;
    private RelativeLayout vipStateLayout;
    private ProgressBar vipStateProgress;
    /**
     * Shown only by the ACTIONBAR_EPG branch of updateView, which also gives it its click
     * listener.
     */
    private ImageView mAction_bar_epg_right_scan;


    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }

    public void setActionBarListener(ActionBarListener listener) {
        this.actionBarListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setOnVipBugClickListener(OnVipBugClickListener onVipBugClickListener) {
        this.onVipBugClickListener = onVipBugClickListener;
    }

    public ActionBarEnum getMode() {
        return mode;
    }

    /**
     * Order matters: initView must rebuild and rewire the toolbar before updateView sets
     * visibility on the views it found. Passing null stores it and rebuilds the toolbar, then the
     * switch in updateView throws NullPointerException.
     */
    public void setMode(ActionBarEnum mode) {
        this.mode = mode;
        initView();
        updateView();
    }

    /**
     * Each mode branch sets every radio button, menu button and label explicitly, so nothing left
     * over from the previous mode stays visible.
     */
    private void updateView() {
        // Hidden first so that only the ACTIONBAR_EPG branch ends up showing it.
        mAction_bar_epg_right_scan.setVisibility(View.GONE);
        switch (mode) {
            case ACTIONBAR_RECOMMEND:
                // In this branch rightMenuBtn is hidden and then shown again below, so it ends up
                // visible with the history icon.
                AppToolbarManager.getInstance().showToolbar();
                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                rightMenuBtn.setVisibility(View.GONE);
                searchTitleText.setVisibility(View.VISIBLE);
                leftMenuBtn.setVisibility(View.VISIBLE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                rightMenuBtn.setVisibility(View.VISIBLE);
                rightMenuBtn.setImageResource   (R.drawable.ic_home_action_bar_his);
                rightMenuBtnScan.setVisibility(View.VISIBLE);
                rightMenuBtnScan.setImageResource(R.drawable.ic_home_action_bar_scan);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                break;
            case ACTIONBAR_ONLINE: {
                // The toolbar is hidden while the radio main view is showing or the video drag
                // layout is in its MEDIUM state; otherwise it is shown.
                if (HomeConfig.getInstance().getRadioMainView().isShowing() || HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MEDIUM) {
                    AppToolbarManager.getInstance().hideToolbar();
                } else {
                    AppToolbarManager.getInstance().showToolbar();
                }

                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.VISIBLE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                rightMenuBtn.setVisibility(View.VISIBLE);
                rightMenuBtn.setImageResource(R.drawable.ic_home_action_bar_his);
                rightMenuBtnScan.setVisibility(View.VISIBLE);
                rightMenuBtnScan.setImageResource(R.drawable.ic_home_action_bar_scan);
                searchTitleText.setVisibility(View.VISIBLE);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                break;
            }
            case ACTIONBAR_PAIKE:
                AppToolbarManager.getInstance().showToolbar();
                // Only the first two radio tabs are used here, labelled from app string resources.
                firstRadioButton.setText(WiseTVClientApp.getInstance().getString(R.string.paike));
                secondRadioButton.setText(WiseTVClientApp.getInstance().getString(R.string.first_scene));
                firstRadioButton.setVisibility(View.VISIBLE);
                secondRadioButton.setVisibility(View.VISIBLE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.VISIBLE);
                rightMenuBtn.setVisibility(View.VISIBLE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                // Starts with the upload icon; the radio tap handlers and highLight methods change
                // it later.
                rightMenuBtn.setImageResource(R.drawable.home_actionbar_upload_icon);
                rightMenuBtnScan.setVisibility(View.GONE);
                searchTitleText.setVisibility(View.GONE);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                break;
            case ACTIONBAR_FIND:
                AppToolbarManager.getInstance().showToolbar();
                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                rightMenuBtn.setVisibility(View.GONE);
                rightMenuBtnScan.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.VISIBLE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                searchTitleText.setVisibility(View.VISIBLE);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                break;
            case ACTIONBAR_EPG:
                AppToolbarManager.getInstance().showToolbar();
                // The custom view may be absent, hence the null check. When it exists, its
                // background turns the default orange colour. Only the EPG and PERSONAL branches
                // set this colour, and no branch here sets it back.
                if (null != AppToolbarManager.getInstance().getCustomView()) {
                    AppToolbarManager.getInstance().getCustomView().setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.default_orange_color));
                }

                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                rightMenuBtn.setVisibility(View.GONE);
                rightMenuBtnScan.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.GONE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                searchTitleText.setVisibility(View.GONE);
                epgTitleText.setVisibility(View.VISIBLE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                mAction_bar_epg_right_scan.setVisibility(View.VISIBLE);
                // A new anonymous listener is attached each time EPG mode is entered; a tap opens
                // the capture screen on the main activity.
                mAction_bar_epg_right_scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
                    }
                });
                break;

            case ACTIONBAR_PERSONAL:
                AppToolbarManager.getInstance().showToolbar();
                if (null != AppToolbarManager.getInstance().getCustomView()) {
                    AppToolbarManager.getInstance().getCustomView().setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.default_orange_color));
                }
                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                rightMenuBtn.setVisibility(View.GONE);
                rightMenuBtnScan.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.GONE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                searchTitleText.setVisibility(View.GONE);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                break;
            case ACTIONBAR_VIP:
                AppToolbarManager.getInstance().showToolbar();
                firstRadioButton.setVisibility(View.GONE);
                secondRadioButton.setVisibility(View.GONE);
                thirdRadioButton.setVisibility(View.GONE);
                fourthRadioButton.setVisibility(View.GONE);
                rightMenuBtn.setVisibility(View.GONE);
                searchTitleText.setVisibility(View.GONE);
                leftMenuBtn.setVisibility(View.VISIBLE);
                leftMenuBtn.setImageResource(R.drawable.ic_home_action_bar_logo);
                rightMenuBtn.setVisibility(View.VISIBLE);
                rightMenuBtn.setImageResource(R.drawable.ic_actionbar_search);
                rightMenuBtnScan.setVisibility(View.GONE);
                epgTitleText.setVisibility(View.GONE);
                vipTitleText.setVisibility(View.VISIBLE);
                vipStateLayout.setVisibility(View.VISIBLE);
                // Replaces the `this` listener that initView put on rightMenuBtn. In VIP mode a
                // tap therefore opens the search fragment and does not reach onClick. The next
                // setMode runs initView, which sets `this` again.
                rightMenuBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WiseTVClientApp.getInstance().getMainActivity().showSearchMainFragment();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the toolbar from the home action-bar layout through AppToolbarManager, then finds
     * each view by id and casts it. If an id is missing, the lookup returns null and the next
     * setOnClickListener throws. The left button and the EPG scan button get their listeners
     * elsewhere, in updateLeftButton and the EPG branch of updateView; the EPG title gets none.
     */
    public void initView() {
        AppToolbarManager.getInstance().initToolBar(activity, R.layout.action_bar_display_home);
        Toolbar toolbar = AppToolbarManager.getInstance().getToolBar();

        leftMenuBtn = (ImageView)toolbar.findViewById(R.id.action_bar_left_menu);
        rightMenuBtn = (ImageView)toolbar.findViewById(R.id.action_bar_right_menu);
        rightMenuBtn.setOnClickListener(this);
        rightMenuBtnScan = (ImageView)toolbar.findViewById(R.id.action_bar_right_menu_scan);
        rightMenuBtnScan.setOnClickListener(this);
        firstRadioButton = (RadioButton)toolbar.findViewById(R.id.home_actionbar_first_rb);
        secondRadioButton = (RadioButton)toolbar.findViewById(R.id.home_actionbar_second_rb);
        thirdRadioButton = (RadioButton)toolbar.findViewById(R.id.home_actionbar_third_rb);
        fourthRadioButton = (RadioButton)toolbar.findViewById(R.id.home_actionbar_fourth_rb);
        vipTitleText = (TextView)toolbar.findViewById(R.id.home_actionbar_vip);
        vipStateText = (TextView)toolbar.findViewById(R.id.home_actionbar_vip_state_text);
        vipStateLayout = (RelativeLayout)toolbar.findViewById(R.id.home_actionbar_vip_state_layout);
        vipStateProgress = (ProgressBar)toolbar.findViewById(R.id.home_actionbar_vip_state_progress);

        firstRadioButton.setOnClickListener(this);
        secondRadioButton.setOnClickListener(this);
        thirdRadioButton.setOnClickListener(this);
        fourthRadioButton.setOnClickListener(this);
        searchTitleText = (TextView)toolbar.findViewById(R.id.home_actionbar_search);
        searchTitleText.setOnClickListener(this);
        vipStateLayout.setOnClickListener(this);
        epgTitleText = (TextView) toolbar.findViewById(R.id.home_actionbar_epg);
        mAction_bar_epg_right_scan = (ImageView)toolbar.findViewById(R.id.action_bar_epg_right_scan);
    }

    /**
     * Does nothing if initView has not run yet. Showing the button sets a back icon and routes
     * taps to onClick, which calls onLeftBtnClick. Hiding it detaches the listener. A later
     * setMode puts the logo icon back in the modes that use it.
     */
    public void updateLeftButton(boolean isVisible) {
        if (leftMenuBtn != null) {
            if (isVisible) {
                leftMenuBtn.setImageResource(com.aliyun.svideo.base.R.drawable.icon_back);
                leftMenuBtn.setOnClickListener(this);
            } else {
                leftMenuBtn.setOnClickListener(null);
            }
            leftMenuBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left_menu:
                actionBarListener.onLeftBtnClick();
                break;
            case R.id.action_bar_right_menu:
                // The listener is notified first in every mode. VIP mode stops there, while the
                // other modes log the recent-watch analytics event and then open the record
                // fragment.
                actionBarListener.onRightBtnClick();
                if (mode == ActionBarEnum.ACTIONBAR_VIP) {
                    return;
                }
                WiseTv4AnalyticsUtils.getInstance().recentWatchClickEvent();
                // 显示最近播放
                WiseTVClientApp.getInstance().getMainActivity().showRecordFragment();
                break;

            case R.id.action_bar_right_menu_scan:
                actionBarListener.onRightBtnScanClick();
                break;
            case R.id.home_actionbar_first_rb:
                actionBarListener.onFirstRadioClick();
                // In PAIKE mode the first tab pairs the scan icon on the left with the upload icon
                // on the right; the second tab changes the right icon to the camera icon.
                if (mode == ActionBarEnum.ACTIONBAR_PAIKE) {
                    leftMenuBtn.setImageResource(R.drawable.home_recommend_actionbar_scan_icon);
                    rightMenuBtn.setImageResource(R.drawable.home_actionbar_upload_icon);
                }
                break;
            case R.id.home_actionbar_second_rb:
                actionBarListener.onSecondRadioClick();
                if (mode == ActionBarEnum.ACTIONBAR_PAIKE) {
                    leftMenuBtn.setImageResource(R.drawable.home_recommend_actionbar_scan_icon);
                    rightMenuBtn.setImageResource(R.drawable.home_actionbar_camera_icon);
                }
                break;
            case R.id.home_actionbar_third_rb:
                actionBarListener.onThirdRadioClick();
                break;
            case R.id.home_actionbar_fourth_rb:
                actionBarListener.onFourthRadioClick();
                break;
            // Skipped when no OnSearchClickListener has been set.
            case R.id.home_actionbar_search:{
                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick();
                }
            }
            break;
            case R.id.home_actionbar_vip_state_layout: {
                if (onVipBugClickListener != null) {
                    onVipBugClickListener.onVipClick();
                }

            }
            break;
        }
    }
    /**
     * setChecked changes the radio state without firing its OnClickListener. The PAIKE icon swap
     * from onClick is therefore repeated here, and actionBarListener is not notified.
     */
    public void highLightFirstRadioButton() {
        firstRadioButton.setChecked(true);
        if (mode == ActionBarEnum.ACTIONBAR_PAIKE) {
            leftMenuBtn.setImageResource(R.drawable.home_recommend_actionbar_scan_icon);
            rightMenuBtn.setImageResource(R.drawable.home_actionbar_upload_icon);
        }
    }
    public void highLightSecondRadioButton() {
        secondRadioButton.setChecked(true);
        if (mode == ActionBarEnum.ACTIONBAR_PAIKE) {
            leftMenuBtn.setImageResource(R.drawable.home_recommend_actionbar_scan_icon);
            rightMenuBtn.setImageResource(R.drawable.home_actionbar_camera_icon);
        }
    }
    /**
     * The third and fourth tabs change no icons in any mode.
     */
    public void highLightThirdRadioButton() {
        thirdRadioButton.setChecked(true);
    }
    public void highLightFourthRadioButton() {
        fourthRadioButton.setChecked(true);
    }

    /**
     * Receives taps that onClick forwards, with one method per toolbar view: the left button, the
     * right button, the scan button and the four radio tabs.
     */
    public interface ActionBarListener {
        void onLeftBtnClick();
        void onRightBtnClick();
        void onRightBtnScanClick();
        void onFirstRadioClick();
        void onSecondRadioClick();
        void onThirdRadioClick();
        void onFourthRadioClick();
    }

    /**
     * Called by onClick for taps on the search label, and only when one is registered.
     */
    public interface OnSearchClickListener {
        void onSearchClick();
    }


    /**
     * Uses the VIP views found by initView, so it needs an earlier setMode. For example, after
     * VIP_STATE_ALREADY_BUY hides vipStateLayout, a later VIP_STATE_NOT_BUY shows the text inside
     * the layout but not the layout itself. The layout stays hidden until setMode(ACTIONBAR_VIP)
     * runs updateView again.
     */
    public void updateVipStatus(int vipState) {
        switch (vipState) {
            default:
                break;
            // Swaps the spinner for the buy-now text and sets the VIP title to a fixed literal.
            case VIP_STATE_NOT_BUY:
                vipStateProgress.setVisibility(View.GONE);
                vipStateText.setVisibility(View.VISIBLE);
                vipStateText.setText(R.string.vip_status_buy_now);
                vipTitleText.setText("订购, 尊享VIP观影权");
                break;
            // Hides the whole state area. The text set here is only seen once updateView shows the
            // layout again.
            case VIP_STATE_ALREADY_BUY:
                vipStateProgress.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                vipStateText.setText(R.string.vip_status_already_buy);
                vipTitleText.setText("畅享VIP大片");
                break;
            // Only swaps the text for the spinner inside vipStateLayout. The spinner is seen only
            // if the layout is already visible, as it is after setMode(ACTIONBAR_VIP).
            case VIP_STATE_LOADING:
                vipStateProgress.setVisibility(View.VISIBLE);
                vipStateText.setVisibility(View.GONE);
                break;
            // Same as VIP_STATE_ALREADY_BUY apart from the status string resource.
            case VIP_STATE_ALREADY_BUY_:
                vipStateProgress.setVisibility(View.GONE);
                vipStateLayout.setVisibility(View.GONE);
                vipStateText.setText(R.string.vip_status_already_buy_);
                vipTitleText.setText("畅享VIP大片");
                break;

        }
    }

    /**
     * Callback for taps on the VIP state area; onClick calls it only when one is registered.
     */
    public interface OnVipBugClickListener{
        void onVipClick();
    }
}
