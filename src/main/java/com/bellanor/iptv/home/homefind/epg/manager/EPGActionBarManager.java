package com.bellanor.iptv.home.homefind.epg.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class EPGActionBarManager implements View.OnClickListener{
    private MaterialMenuView mBackView;
    private TextView mTitleView;
    private ImageView mRightBtn;
    private EPGOnActionBarBtnClickListener mEPGOnActionBarBtnClickListener;
    private View actionBarView;
    private EPGActionBarMode mode;

    private HomeActivity mActivity;

    /**
     * Building the manager immediately inflates and wires the toolbar through initView, so the
     * application's main activity must already exist at construction time.
     */
    public EPGActionBarManager()
    {
        initView();
    }

    /**
     * Delegates to the shared AppToolbarManager singleton, so it shows whichever toolbar that
     * manager currently holds.
     */
    public void showActionBar()
    {
        AppToolbarManager.getInstance().showToolbar();
    }

    public void hideActionBar()
    {
        AppToolbarManager.getInstance().hideToolbar();
    }

    public void setEPGOnActionBarBtnClickListener(EPGOnActionBarBtnClickListener listener) {
        this.mEPGOnActionBarBtnClickListener = listener;
    }

    /**
     * Only HOME, SEARCH, ONLINE and VOD give the right button an action in onClick; every other
     * mode either hides the button or gets no dispatch.
     */
    public enum EPGActionBarMode{
        //首页
        EPG_ACTION_BAR_HOME,
        //线上
        EPG_ACTION_BAR_ONLINE,
        //线上内容
        EPG_ACTION_BAR_ONLINE_ITEM,
        //点播
        EPG_ACTION_BAR_VOD,
        //点播内容
        EPG_ACTION_BAR_VOD_DETAIL,
        //搜索
        EPG_ACTION_BAR_SEARCH,

        //录制
        EPG_ACTION_BAR_RECORD,
        //控制器提示
        EPG_ACTION_BAR_CONTROLLER,

        //剧集提示
        EPG_ACTION_BAR_TIPS,
    }

    /**
     * Inflates the EPG layout into the shared toolbar and looks up the back, title and right views
     * by id; if either the back or the right view is missing, no click listeners are attached and
     * clicks do nothing.
     */
    public void initView()
    {
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        AppToolbarManager.getInstance().initToolBar(mActivity,R.layout.action_bar_epg,R.color.default_orange_color);
        actionBarView = AppToolbarManager.getInstance().getCustomView();
        mBackView = (MaterialMenuView) actionBarView.findViewById( R.id.action_bar_menu);
        mTitleView = (TextView) actionBarView.findViewById(R.id.title_text);
        mRightBtn = (ImageView) actionBarView.findViewById(R.id.epg_actionbar_right_btn);
        if(mBackView != null && mRightBtn != null){
            // The back control is forced to the arrow icon once here; setMode never changes it.
            mBackView.setState(MaterialMenuDrawable.IconState.ARROW);
            mBackView.setOnClickListener(this);
            mRightBtn.setOnClickListener(this);
        }
    }

    public void setMode(EPGActionBarMode mode)
    {
        this.mode = mode;
        // The background is reset to white before the switch, so only CONTROLLER ends up black,
        // and leaving CONTROLLER for any other mode restores white.
        actionBarView.setBackgroundColor(ContextCompat.getColor(mActivity, com.cyvenor.ssp.R.color.white));
        switch (mode)
        {
            // HOME and SEARCH show the voice icon while ONLINE and VOD show the search icon;
            // onClick dispatches voice or search for those same modes, so the icon and the action
            // must be kept in step.
            case EPG_ACTION_BAR_HOME:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_home_fragment_title));
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.epg_actionbar_voice_icon));
                break;
            case EPG_ACTION_BAR_ONLINE:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_online_fragment_title));
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.epg_actionbar_search_icon));
                break;
            case EPG_ACTION_BAR_ONLINE_ITEM:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_online_channel_item_fragment_title));
                mRightBtn.setVisibility(View.GONE);
                break;
            case EPG_ACTION_BAR_VOD:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_vod_fragment_title));
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.epg_actionbar_search_icon));
                break;
            case EPG_ACTION_BAR_SEARCH:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_search_fragment_title));
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.epg_actionbar_voice_icon));
                break;
            case EPG_ACTION_BAR_RECORD:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_record_fragment_title));
                mRightBtn.setVisibility(View.GONE);
                break;
            case EPG_ACTION_BAR_CONTROLLER:
                // CONTROLLER and TIPS reuse the home title text.
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_home_fragment_title));
                mRightBtn.setVisibility(View.GONE);
                actionBarView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black));
                break;
            // The icon is set while the button stays gone; it only reappears when a later mode
            // makes it visible, and each such mode sets its own icon.
            case EPG_ACTION_BAR_VOD_DETAIL:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_program_detail));
                mRightBtn.setVisibility(View.GONE);
                mRightBtn.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.epg_actionbar_search_icon));
                break;
            case EPG_ACTION_BAR_TIPS:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.epg_home_fragment_title));
                mRightBtn.setVisibility(View.GONE);
                break;
        }
    }

    public interface EPGOnActionBarBtnClickListener{
         void onBackBtnClick();
         void onSearchBtnClick();
         void onVoiceBtnClick();
    }

    /**
     * Calls the listener and switches on mode without null checks, so a listener must be
     * registered and setMode called before any click arrives.
     */
    @Override
    public void onClick(View v) {
        // Ids other than the two handled here are ignored.
        switch (v.getId()){
            case R.id.action_bar_menu:
                mEPGOnActionBarBtnClickListener.onBackBtnClick();
                break;
            // The voice permission is requested for every mode, including ONLINE and VOD, so even
            // the search action waits until that permission is granted.
            case R.id.epg_actionbar_right_btn:
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                // When the permission group is not yet held, an explanatory dialog (type 2) is
                // shown through the activity first; the system request below still runs either
                // way.
                if (!PermissionUtils.checkPermissionsGroup(mActivity, PermissionUtils.PERMISSION_VOICE)) {
                    mActivity
                            .updateDialogMention(
                                    DialogMentionUtil.getInstance()
                                            .showDialogMention(mActivity,2));
                }
                // The request answers asynchronously, and the mode is read when the result
                // arrives, so a setMode call in between changes which action fires.
                rxPermissions
                        .request(PermissionUtils.PERMISSION_VOICE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Modes other than the four listed do nothing even when permission
                                // is granted.
                                switch (mode)
                                {
                                    case EPG_ACTION_BAR_HOME:
                                        mEPGOnActionBarBtnClickListener.onVoiceBtnClick();
                                        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_stat_voice));
                                        break;
                                    case EPG_ACTION_BAR_SEARCH:
                                        mEPGOnActionBarBtnClickListener.onVoiceBtnClick();
                                        break;
                                    case EPG_ACTION_BAR_ONLINE:
                                    case EPG_ACTION_BAR_VOD:
                                        mEPGOnActionBarBtnClickListener.onSearchBtnClick();
                                        break;
                                }

                            } else {
                                // On denial only a toast is shown; the listener is not called.
                                ToastUtil.showMsg("请赋予相关必要权限");
                            }
                        });
                break;
        }
    }

    /**
     * The custom title lasts only until the next setMode, which overwrites it; the null check
     * skips the call if the title view was not found.
     */
    public void setTitle(String title)
    {
        if(mTitleView != null){
            mTitleView.setText(title);
        }
    }
}
