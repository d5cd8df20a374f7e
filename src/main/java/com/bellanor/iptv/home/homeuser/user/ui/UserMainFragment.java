/*
 * Hosts the user area inside LoginActivity as a stack of child screens kept by
 * UserFragmentManager, and routes toolbar clicks and back presses to them. onCreate caches the
 * saved login state. onViewCreated reads the "From"/"To" arguments, hides the toolbar and top
 * view, and calls initView, which resets the stack to a single start screen. The goto methods push
 * further screens onto that stack, and changeFragment re-reads the login state and rebuilds the
 * stack. Back presses pop one screen at a time; at the root they finish the activity or, after a
 * logout, rebuild the stack and tell the main activity to exit.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserFragmentManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

public class UserMainFragment extends UserBaseFragment implements UserActionBar.OnUserActionBarListener {
    private static final String TAG = "UserMainFragment";
    private UserFragmentManager mFragmentManager;
    private View mRootView;
    private UserActionBar mUserActionBar;
    private Activity mActivity;
    private String phoneNum;
    /**
     * Cached in onCreate and refreshed only by changeFragment; initView uses it to choose the
     * start screen.
     */
    private boolean userAlreadyLogin;

    /**
     * Forwarded unchanged to UserNoRegisterLoginFragment in initView.
     */
    private String mFromKey;
    private String mToKey;

    public static UserMainFragment newInstance() {
        return new UserMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already set here.
        UserInfo userInfo = PreferencesUtils.getUserInfo(mActivity);
        userAlreadyLogin = (userInfo !=null && userInfo.isLogIn());
    }

    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_usermain, null);
        // The manager exists only after the view is created, so the goto, changeFragment and back
        // methods rely on that.
        mFragmentManager = new UserFragmentManager(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be supplied by whoever creates this fragment; newInstance sets none.
        Bundle bundle = getArguments();
        mFromKey = bundle.getString("From");
        mToKey = bundle.getString("To");

        hideActionBar();
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void initActionBar() {
        View customView = AppToolbarManager.getInstance().getCustomView();
        // Registering this fragment as listener routes the bar's right-text and back clicks to
        // onRightTextClick and onBackClick.
        if (customView != null && customView instanceof UserActionBar) {
            mUserActionBar = (UserActionBar) AppToolbarManager.getInstance().getCustomView();
            mUserActionBar.setActionBarListener(this);
        }
    }

    private void hideActionBar() {
        AppToolbarManager.getInstance().hideToolbar();
        ((LoginActivity) mActivity).hideTopView();
    }

    private void initView() {
        // Clearing first makes changeFragment replace the start screen instead of stacking a
        // second one.
        mFragmentManager.popAllExceptMainFragment();

        UserInfoFragment userInfoFragment = new UserInfoFragment();
        UserNoRegisterLoginFragment noRegisterLoginFragment = new UserNoRegisterLoginFragment();

        Bundle bundle = new Bundle();
        bundle.putString("From", mFromKey);
        bundle.putString("To", mToKey);
        noRegisterLoginFragment.setArguments(bundle);
        int requestCode = HomeConfig.getInstance().getUserScreenRequestCode();
        W4Log.i(TAG, "UserMainFragment getUserScreenRequestCode -- " + requestCode);
        // Example: code 0 always shows the login-choice screen, even when logged in. Code 3 shows
        // the info screen if logged in and the login-choice screen if not.
        if (0 != requestCode) {
            if (userAlreadyLogin) {
                mFragmentManager.pushFragment(userInfoFragment);
            } else {
                mFragmentManager.pushFragment(noRegisterLoginFragment);
            }
        } else {
            mFragmentManager.pushFragment(noRegisterLoginFragment);
        }
    }

    public void gotoWistvLogin() {
        UserLoginFragment userLoginFragment = new UserLoginFragment();
        mFragmentManager.pushFragment(userLoginFragment);
    }

    public void gotoUserPasswordFragment() {
        UserSettingPasswordFragment userInfoFragment = new UserSettingPasswordFragment();
        mFragmentManager.pushFragment(userInfoFragment);
    }

    /**
     * UserLoginFragment passes "register" or "forgetPassword" as the type.
     */
    public void gotoUserPasswordRegisterFragment(String type) {
        UserPasswordRegisterFragment userPasswordRegisterFragment = new UserPasswordRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        userPasswordRegisterFragment.setArguments(bundle);
        mFragmentManager.pushFragment(userPasswordRegisterFragment);
    }

    /**
     * Called after a successful login from UserLoginFragment, and from onBackPressed after a
     * logout.
     */
    public void changeFragment() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(mActivity);
        userAlreadyLogin = (userInfo !=null && userInfo.isLogIn());
        initView();
    }

    public void changeToBindPhone() {
        ThirdBindPhoneFragment thirdBindPhoneFragment = new ThirdBindPhoneFragment();
        mFragmentManager.pushFragment(thirdBindPhoneFragment);
    }

    @Override
    public void onRightTextClick() {
        // Forwards to whichever child screen is on top of the stack.
        mFragmentManager.getStackTopFragment().onRightTextClick();
    }

    @Override
    public void onBackClick() {
        // Hides the soft keyboard before the back handling, which may finish the activity.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Root case: the stack is at its main fragment or holds only one screen.
        if (mFragmentManager.isAtMainFragment() || mFragmentManager.getFragmentStackSize() == 1) {
            AppToolbarManager.getInstance().showToolbar();
            // if current fragment is not UserInfoFragment but UserNoRegisterLoginFragment, finish the activity.
            UserBaseFragment topFragment = mFragmentManager.getStackTopFragment();
            // The login state is re-read from preferences rather than taken from the cached field,
            // so a login or logout during this session is seen.
            UserInfo userInfo = PreferencesUtils.getUserInfo(mActivity);
            Boolean notLogin = (userInfo == null || !userInfo.isLogIn());
            // Not logged in on the login-choice screen: finish. Not logged in on the info screen
            // (just logged out): rebuild to the login-choice screen, notify the activity, log out
            // of Cyan and exit the main activity while keeping this one open. Any other case:
            // finish.
            if (topFragment instanceof UserNoRegisterLoginFragment && notLogin) {
                getActivity().finish();
            } else if (topFragment instanceof UserInfoFragment && notLogin) {
                // Falls back to this fragment when there is no parent fragment.
                UserMainFragment mainFragment = getParentFragment() != null ? (UserMainFragment) getParentFragment() : this;
                mainFragment.changeFragment();
                ((LoginActivity) mActivity).onChangeUserInfo();
                new CyanRequest(mActivity).logoutCyan();
                WiseTVClientApp.getInstance().getMainActivity().exit();
                return true;
            } else {
                getActivity().finish();
            }
            return true;
        }
        // Pops one screen. Every path returns true, so callers always treat back as consumed.
        mFragmentManager.popFragment();
        return true;
    }

    private void exitApp() {
        W4Log.i(TAG, "UserMainFragment exitApp -- ");
        ActivityStack.getInstance().clearAndFinishAllExceptMain();
        if (WiseTVClientApp.getInstance().getMainActivity() != null) {
            WiseTVClientApp.getInstance().getMainActivity().exit();
        }
        getActivity().finish();
    }

    public View getRootView() {
        return mRootView;
    }

    public UserFragmentManager getUserFragmentManager() {
        return mFragmentManager;
    }
}
