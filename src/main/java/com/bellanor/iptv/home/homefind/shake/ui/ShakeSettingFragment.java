/*
 * Settings screen for the two shake preferences, style and music, shown as toggle switches. When
 * the view is built it reads the saved ShakeSettingBean through PreferencesUtils and turns on the
 * switches whose flags are set. Each toggle then saves the whole bean again. The toolbar's back
 * image hands off to the parent ShakeMainFragment's back handling, which pops this screen off the
 * shake stack.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeSettingBean;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.zcw.togglebutton.ToggleButton;

public class ShakeSettingFragment extends ShakeBaseFragment implements View.OnClickListener {
    private View mView;
    private View mActionBarView;
    private ToggleButton styleSwitch;
    private ToggleButton musicSwitch;
    private ShakeSettingBean settingBean;
    private Activity mActivity;
    private ImageView backImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity comes from the app's ActivityStack top rather than getActivity(). It serves
        // both the toolbar and preferences, and initActionBar casts it to HomeActivity.
        mActivity = ActivityStack.getInstance().getTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shake_setting_layout,null);
        initActionBar();
        initView();
        return mView;
    }

    @Override
    public void initActionBar() {
        // Replaces the app toolbar's content with the shake-setting layout; the back image is
        // looked up in that custom view, not in this fragment's layout.
        AppToolbarManager.getInstance().initToolBar((HomeActivity) mActivity, R.layout.action_bar_shake_setting);

        mActionBarView = AppToolbarManager.getInstance().getCustomView();

        backImg = (ImageView) mActionBarView.findViewById(R.id.back_img);
        backImg.setOnClickListener(this);
    }

    private void initView(){
        settingBean = PreferencesUtils.getShakeSetting(mActivity);

        styleSwitch = (ToggleButton) mView.findViewById(R.id.switch_style);
        musicSwitch = (ToggleButton) mView.findViewById(R.id.switch_music);

        // Only the on state is applied; a false flag leaves the switch as it was inflated.
        if(settingBean.isStyle()){
            styleSwitch.setToggleOn();
        }

        if(settingBean.isMusic()){
            musicSwitch.setToggleOn();
        }

        // Listeners are attached after the saved state is applied, so restoring the state does not
        // trigger a save.
        styleSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                settingBean.setStyle(on);
                // Each change stores both flags, because the whole bean is written.
                saveSetting();
            }
        });

        musicSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                settingBean.setMusic(on);
                saveSetting();
            }
        });
    }

    private void saveSetting() {
        PreferencesUtils.saveShakeSetting(mActivity, settingBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            // The cast relies on this fragment having been pushed by ShakeMainFragment's
            // ShakeFragmentManager. Its onBackPressed pops this screen, since the home fragment is
            // then not on top.
            ShakeMainFragment fragment=(ShakeMainFragment) getParentFragment();
            fragment.onBackPressed();
        }
    }
}
