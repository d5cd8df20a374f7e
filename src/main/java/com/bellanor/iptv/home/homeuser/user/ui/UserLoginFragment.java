/*
 * Runs the phone-and-password login screen shown inside UserMainFragment's stack of user screens.
 * onCreateView inflates the layout, puts the shared toolbar into login mode and wires the inputs:
 * Enter or Next on the account field moves focus to the password field, and Done on the password
 * field clicks the login button, whose handler validates and calls requestPhoneLogin. On success
 * the callback writes credentials, user info, platform bindings and the extra menu to preferences,
 * then either asks the host activity and parent fragment to refresh or finishes the activity with
 * result 17. The casts need the parent fragment to be a UserMainFragment and the host activity to
 * be a LoginActivity.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomModifyInfoUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

public class UserLoginFragment extends UserBaseFragment {
    private static final String TAG = "com.bellanor.iptv.home.homeuser.user.ui.UserLoginFragment";
    private UserActionBar mUserActionBar;
    private View mView;
    private EditText mAccountText;
    private EditText mPasswordText;
    private TextView mLoginText;
    /**
     * Created in onCreate; sends the login request and, after success, the follow-up user info
     * refresh.
     */
    private UserRequestManager mUserRequestManager;
    private TextView mForgetPasswordText;
    private CheckBox mRememberPasswordCheckBox;
    /**
     * Set in onAttach and used for preferences, system services and finishing the activity from
     * the success callback.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so getActivity() is already non-null here.
        mUserRequestManager = new UserRequestManager(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_userlogin, null);
        initActionBar();
        initView();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean mHidden) {
        if (!mHidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // The cast has no type check, so any custom view other than a UserActionBar throws
        // ClassCastException here.
        mUserActionBar = (UserActionBar) AppToolbarManager.getInstance().getCustomView();
        mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_LOGIN);
    }

    private void initView() {
        mForgetPasswordText = (TextView) mView.findViewById(R.id.user_login_forget_pwd_tv);
        // Forget-password and the toolbar's right text (onRightTextClick) open the same parent
        // screen; only the type argument differs.
        mForgetPasswordText.setOnClickListener(v -> {
            ((UserMainFragment) getParentFragment()).gotoUserPasswordRegisterFragment("forgetPassword");
        });
        mRememberPasswordCheckBox = (CheckBox) mView.findViewById(R.id.user_login_remember_pwd_check_box);
        mAccountText = (EditText) mView.findViewById(R.id.account_edit_text);
        mPasswordText = (EditText) mView.findViewById(R.id.password_edit_text);
        mAccountText.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions from the soft keyboard may arrive with a null event, while a hardware
            // Enter key supplies one, so both paths are checked.
            if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mPasswordText.requestFocus();
                return true;
            }
            return false;
        });
        mLoginText = (TextView) mView.findViewById(R.id.login);
        mLoginText.setOnClickListener(v -> {
            login();
        });
        mPasswordText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // performClick goes through the login button's own listener, so keyboard Done and
                // tapping the button run the same validation.
                mLoginText.performClick();
                return true;
            }
            return false;
        });
        // Each saved value is read twice: once for the null check and once to fill the field.
        if (PreferencesUtils.getLoginInfoPhone(mActivity) != null) {
            mAccountText.setText(PreferencesUtils.getLoginInfoPhone(mActivity));
        }
        if (PreferencesUtils.getLoginInfoPassword(mActivity) != null) {
            mPasswordText.setText(PreferencesUtils.getLoginInfoPassword(mActivity));
        }
    }

    @Override
    public void onRightTextClick() {
        ((UserMainFragment) getParentFragment()).gotoUserPasswordRegisterFragment("register");
    }

    /**
     * Validation stops at the first failure. For example, phone "abc" shows the phone-number
     * message and the password is never checked. The request is sent only when both checks pass.
     */
    private void login() {
        String phone = mAccountText.getText().toString();
        String password = mPasswordText.getText().toString();
        if (!StringUtils.isPhoneNum(phone)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.phone_or_password_is_empty));
            return;
        }
        requestPhoneLogin(phone, password);
    }

    private void requestPhoneLogin(String phone, String password) {
        // The analytics event is logged before the request, so it counts every attempt, not only
        // successful ones.
        WiseTv4AnalyticsUtils.getInstance().requestLoginEvent(phone);
        // Only the success callback is overridden, so any failure gets whatever
        // UserRequestListenerAdapter does by default.
        mUserRequestManager.requestPhoneLogin(phone, password, new UserRequestListenerAdapter() {
            @Override
            public void onPhoneLoginSuccess(TokenBean userBean) {
                // The checkbox is read when the response arrives, not when login was tapped.
                if (mRememberPasswordCheckBox.isChecked()) {
                    PreferencesUtils.saveLoginInfoPhone(mActivity, phone);
                    PreferencesUtils.saveLoginInfoPassword(mActivity, password);
                } else {
                    // Saving empty strings overwrites credentials remembered on an earlier login.
                    PreferencesUtils.saveLoginInfoPhone(mActivity, "");
                    PreferencesUtils.saveLoginInfoPassword(mActivity, "");
                }
                UserInfo userInfo = userBean.getUser();
                // When the token carries no user, a blank UserInfo is used, so the logged-in state
                // is still stored locally.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // These local values overwrite whatever the server sent. UserMainFragment reads
                // isLogIn from this saved object to pick its start screen.
                userInfo.setUserName(phone);
                userInfo.setPassword(password);
                userInfo.setLogIn(true);
                PreferencesUtils.saveUserInfo(mActivity, userInfo);
                // Bindings are saved only when present; otherwise previously saved bindings are
                // left as they were.
                if(userBean.getPlatforms() != null) {
                    PreferencesUtils.savePlatformBind(mActivity, userBean.getPlatforms().isSinaBind(),
                            userBean.getPlatforms().isQQBind(), userBean.getPlatforms().isWechatBind());
                }
                // The menu is stored only when it is non-empty; a missing or empty menu leaves the
                // earlier one in place.
                if (userBean.getExtra() != null && userBean.getExtra().getMenu() != null && userBean.getExtra().getMenu().length > 0) {
                    ExtraMenuBean[] entrances = userBean.getExtra().getMenu();
                    PreferencesUtils.setExtraMenu(mActivity, entrances);
                }
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_success));
                WiseTv4AnalyticsUtils.getInstance().loginSuccessEvent();
                ChatRoomModifyInfoUtils.getInstance().switchUser();

                // Hides the soft keyboard before leaving the screen; the focus check avoids
                // calling getApplicationWindowToken on null.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && mActivity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mUserRequestManager.updateUserRelateInfo();
                // Example: request code 1 keeps the user in the activity, and the parent's
                // initView now sees isLogIn true and pushes UserInfoFragment. Codes 0 and 2 take
                // the else branch.
                if (0 != HomeConfig.getInstance().getUserScreenRequestCode()
                        && HomeConfig.getInstance().getUserScreenRequestCode() != 2) {
                    ((LoginActivity)mActivity).onChangeUserInfo();
                    ((UserMainFragment) getParentFragment()).changeFragment();
                } else {
                    // Returns result code 17 to whichever activity started this one, then closes
                    // it.
                    mActivity.setResult(17);
                    mActivity.finish();
                }
            }
        });
    }
}
