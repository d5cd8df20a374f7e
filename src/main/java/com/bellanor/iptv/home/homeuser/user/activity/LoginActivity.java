/*
 * Hosts a UserMainFragment in the user_container view and hands it the launching intent's "From"
 * and "To" extras as arguments. It also stores the intent's request code in HomeConfig. Back
 * presses go to the fragment while it exists, and the fragment calls back through
 * onBackButtonClickListener to run the default back action. Activity results that carry data are
 * passed to a UserInfoFragment nested in the main fragment. Such a result, or a call to
 * onChangeUserInfo, marks user info as changed, so finish returns result code 1006 with
 * IS_CHANGE_USER_INFO set. startHomeActivity opens HomeActivity, passing on any RadioClockItemBean
 * extra, and then finishes.
 */
package com.bellanor.iptv.home.homeuser.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeuser.user.ui.UserInfoFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserMainFragment;
import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;

/**
 * 用户界面的主Activity，承载 UserMainFragment。
 */
public class LoginActivity extends AbstractBaseActivity implements OnBackButtonClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * 用户信息已修改的返回标记
     */
    public static final String IS_CHANGE_USER_INFO = "isChangeUserInfo";


    /**
     * UserMainFragment
     */
    private UserMainFragment mainFragment;

    private View topView;

    /**
     * Set by onChangeUserInfo or by a forwarded activity result. finish reads it to decide whether
     * to set a result, then clears it.
     */
    private boolean isChangeUserInfo = false;

    public static final int HONB_BAO_BIND_REQUEST_CODE = 5100;

    /**
     * from key
     */
    private String mFromKey = "";


    /**
     * to key
     */
    private String mToKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        W4Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // If the launching intent lacks this extra, -1 is stored in HomeConfig.
        HomeConfig.getInstance()
                .setUserScreenRequestCode(getIntent().getIntExtra("REQUESTION_PERMISSION_TYPE", -1));
        AppToolbarManager.getInstance().initToolBar(this, R.layout.action_bar_user);
        showStatusBar();
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for an absent extra, so these fields can be null even
            // though they start as "".
            mFromKey = intent.getStringExtra("From");
            mToKey = intent.getStringExtra("To");
        } else {
            mFromKey = "";
            mToKey = "";
        }
        // Reuses the fragment already registered under its class name, so a recreated activity
        // does not add a second copy. A new instance is created only when none is found.
        mainFragment = getUserMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("From", mFromKey);
        bundle.putString("To", mToKey);
        mainFragment.setArguments(bundle);
        mainFragment.setOnBackButtonClickListener(this);
        mainFragment.initActionBar();
        // An already attached fragment returns here, which skips both the add transaction and the
        // top_view lookup below.
        if (mainFragment.isAdded()) {
            W4Log.e(TAG, "mainFragment is added");
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The class name is the tag that getUserMainFragment searches for.
        transaction.add(R.id.user_container, mainFragment, mainFragment.getClass().getName());
        transaction.commit();
        topView = findViewById(R.id.top_view);
    }

    public void hideTopView() {
        topView.setVisibility(View.GONE);
    }

    public void showTopView() {
        topView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        View view = findViewById(R.id.status_view);
        if (view != null) {
            // Gives status_view full width and the status bar height reported by
            // AppToolbarManager, then colours it orange.
            int statusBarHeight = AppToolbarManager.getInstance().getStatusBarHeight();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                   statusBarHeight);

            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.default_orange_color));
        }
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        View view = findViewById(R.id.status_view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // mainFragment is assigned in onCreate, so back presses normally go to the fragment, which
        // can call onBackButtonClickListener to really go back.
        if(mainFragment == null) {
            Log.d(TAG,"onBackPressed: 1");
            super.onBackPressed();
        } else {
            Log.d(TAG,"onBackPressed: 2");
            mainFragment.onBackPressed();
        }
    }

    protected UserMainFragment getUserMainFragment() {
        UserMainFragment mainFragment = (UserMainFragment) getSupportFragmentManager()
                .findFragmentByTag(UserMainFragment.class.getName());
        if (mainFragment == null) {
            mainFragment = UserMainFragment.newInstance();
        }

        return mainFragment;

    }

    public void onChangeUserInfo() {
        isChangeUserInfo = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the UserInfoFragment registered by class name in the main fragment's child
            // manager receives the result. Results with null data are ignored.
            Fragment f = mainFragment.getChildFragmentManager().findFragmentByTag(UserInfoFragment.class.getName());
            if (f != null && f instanceof UserInfoFragment) {
                ((UserInfoFragment) f).onActivityResult(requestCode, data);
                isChangeUserInfo = true;
            }
        }
    }

    @Override
    public void finish() {
        if (isChangeUserInfo) {
            Intent intent = new Intent();
            intent.putExtra(IS_CHANGE_USER_INFO, isChangeUserInfo);
            // Result code 1006 is set only when info changed. Otherwise this method sets no
            // result.
            setResult(1006, intent);
        }
        isChangeUserInfo = false;
        AppToolbarManager.getInstance().remove(this);
        Log.d(TAG, "finish: ");
        super.finish();
    }

    /**
     * super.onBackPressed skips this class's override, so the request does not loop back into the
     * fragment.
     */
    @Override
    public void onBackButtonClickListener(Fragment fragment) {
        //带返回
        super.onBackPressed();
    }


    /**
     *  启动主页
     */
    public void startHomeActivity() {
        RadioClockItemBean itemBean = null;
        // The bean is optional. It is forwarded only if the launching intent's extras hold one
        // under RADIO_CLOCK_ITEM_BEAN.
        if (getIntent() != null && getIntent().getExtras() != null) {
              itemBean = getIntent().getExtras().getParcelable("RADIO_CLOCK_ITEM_BEAN");

        }

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        if (itemBean != null) {
            intent.putExtra("RADIO_CLOCK_ITEM_BEAN", itemBean);
        }
        startActivity(intent);
        // finish runs after the launch, so a pending user-info change still sets the result.
        finish();
    }

    /**
     * 主页是否被销毁
     * @return
     */
    public boolean homeActivityNotExist() {
        boolean result = false;
        HomeActivity activity = WiseTVClientApp.getInstance().getMainActivity();
        // True when the app has no registered HomeActivity or the one it has reports itself
        // finished.
        if (activity == null || activity.isFinished()) {
                result = true;
        }

        return result;
    }

    public boolean isFromSplash() {
        if (StringUtils.isEmpty(mFromKey)) {
            return false;
        }

        // True only when the "From" extra is exactly "SplashScreenActivity".
        return mFromKey.equals("SplashScreenActivity");
    }
}
