/*
 * Lets a user either register an account or reset a forgotten password with a phone number, an SMS
 * or voice verification code and a new password. The flow is picked from the "type" argument read
 * in onCreate. Code sending and the resend countdown go through the shared SMSCodeUtils instance,
 * on which this fragment registers itself as countdown and verify listener; both listeners are
 * cleared in onDestroyView. Committing validates the fields, asks SMSCodeUtils to verify the code,
 * and on success sends a register or forget-password request with the returned smsKey. Either
 * success path stores the returned user as logged in and then hands control to the login activity
 * or the parent fragment.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserFragmentManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomModifyInfoUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeCountDownListener;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeVerifyListener;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

/**
 * The fragment is its own click handler for the three buttons, and the countdown and verify
 * listener that SMSCodeUtils calls back while the view exists.
 */
public class UserPasswordRegisterFragment extends UserBaseFragment implements OnSMSCodeCountDownListener,
        OnSMSCodeVerifyListener, View.OnClickListener {

    private static final String TAG = "UserForgetPasswordFragment";

    /**
     * Values compared against the "type" argument. REGISTER selects the register branches and
     * every other value falls to the reset branches, except in initCodeCount, which resumes a
     * countdown only on an exact match.
     */
    public static final String REGISTER = "register";
    public static final String FORGET_PASSWORD = "forgetPassword";

    /**
     * 用户操作Action Bar
     */
    private UserActionBar mUserActionBar;

    /**
     * 请求处理器
     */
    private UserRequestManager mUserRequestManager;

    /**
     * Activity
     */
    private Activity mActivity;

    /**
     * 手机号输入框
     */
    private EditText mPhoneNumberText;

    /**
     * 密码输入框
     */
    private EditText mPasswordText;

    /**
     * 验证码
     */
    private EditText mValidateText;

    /**
     * 验证码按钮
     */
    private TextView send_validate;

    /**
     * 等待语音收取按钮
     */
    private TextView mWaitCodeTv;

    /**
     * 确认按钮
     */
    private TextView mCommitText;

    /**
     * 没收到验证码语音验证布局
     */
    private LinearLayout mVoiceLayout;

    /**
     * 收不到验证码语音验证按钮
     */
    private TextView mLoginVoiceTv;

    /**
     * 视图
     */
    private View mView;

    /**
     * Copied from the arguments in onCreate. It stays empty when the fragment has no arguments,
     * which sends it down the reset branches and keeps initCodeCount from resuming a countdown.
     */
    private String type = "";

    /**
     * Builds the request manager and reads the flow type before any view exists, since
     * onCreateView and every later branch compare against type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mUserRequestManager = new UserRequestManager(mActivity);
        if(getArguments() != null){
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container places the returned view. initCodeCount must
        // run after initView because it touches mWaitCodeTv and mPhoneNumberText.
        mView = inflater.inflate(R.layout.fragment_password_register, null);

        initActionBar();
        initView();
        initCodeCount();

        return mView;
    }


    /**
     * 初始化验证倒计时
     */
    private void initCodeCount() {

        // A countdown may still be running from an earlier send, because the state lives in the
        // shared SMSCodeUtils instance. With none running, nothing is resumed and the phone field
        // stays empty.
        if (!SMSCodeUtils.getInstance().isOnTick()) {
            return;
        }

        // Resumes the countdown display only when the running countdown's source matches this
        // flow: "3" for REGISTER or "4" for FORGET_PASSWORD. For example, a source "4" countdown
        // seen from the register flow leaves the button alone, but the phone number is still
        // copied below.
        if((type.equals(REGISTER) && SMSCodeUtils.getInstance().getSource().equals("3")
                || type.equals(FORGET_PASSWORD) && SMSCodeUtils.getInstance().getSource().equals("4"))){
            SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
            SMSCodeUtils.getInstance().startValCountDown();
            mWaitCodeTv.setVisibility(View.VISIBLE);
        }

        // Reached only while a countdown is running, so the number the code went to is shown
        // again.
        getPhoneNum();

    }

    /**
     * Each time the fragment becomes visible again, it re-reads the phone number and resets the
     * mode of the toolbar view, which comes from AppToolbarManager rather than from this fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPhoneNum();
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // The toolbar's custom view is cast to UserActionBar, so the toolbar must currently hold
        // one.
        mUserActionBar = (UserActionBar) AppToolbarManager.getInstance().getCustomView();
        if (type.equals(REGISTER)) {
            mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_RIGISTER);
        } else {
            mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_SETTING_PASSWORD);
        }

    }


    /**
     * 私有初始化方法
     */
    private void initView() {
        mPhoneNumberText = (EditText) mView.findViewById(R.id.phone_number_edit_text);
        mValidateText = (EditText) mView.findViewById(R.id.validate_edit_text);
        send_validate = (TextView) mView.findViewById(R.id.send_validate);
        mPasswordText = (EditText) mView.findViewById(R.id.password_edit_text);
        mCommitText = (TextView) mView.findViewById(R.id.register_text);
        mWaitCodeTv = (TextView) mView.findViewById(R.id.wait_code_tv);

        mVoiceLayout = (LinearLayout) mView.findViewById(R.id.voice_layout);
        mLoginVoiceTv = (TextView) mView.findViewById(R.id.no_register_login_voice_tv);
        mLoginVoiceTv.setOnClickListener(this);

        send_validate.setOnClickListener(this);
        mCommitText.setOnClickListener(this);

        // Only the commit button text depends on the flow; both flows inflate the same layout.
        if (type.equals(REGISTER)) {
            mCommitText.setText(WiseTVClientApp.getInstance().getString(R.string.user_register));
        } else {
            mCommitText.setText(WiseTVClientApp.getInstance().getString(R.string.user_commit));
        }

    }

    /**
     * Overwrites whatever the user typed with the number SMSCodeUtils last recorded.
     */
    private void getPhoneNum() {
        String phoneNum = SMSCodeUtils.getInstance().getPhoneNum();
        mPhoneNumberText.setText(phoneNum);
    }

    /**
     * Mode "1" comes from the voice button and "0" from the normal send button. The commit button
     * starts validation, and the request follows through callbacks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_register_login_voice_tv:
                sendValidate("1");
                break;
            case R.id.send_validate:
                sendValidate("0");
                break;
            case R.id.register_text:
                checkForgetPassWordInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendValidate(String mode) {
        // The number is validated first, so an invalid number changes no views and sends nothing.
        String phoneNum = mPhoneNumberText.getText().toString();

        // 判断手机号码的有效性
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtil.showMsg(getString(R.string.please_input_phone_num));
            return;
        }

        // The wait hint is shown and the voice option hidden before the throttle check, so even a
        // refused resend switches the hint text for the chosen mode.
        if (mode.equals("0")) {
            mWaitCodeTv.setVisibility(View.VISIBLE);
            mVoiceLayout.setVisibility(View.GONE);
            mWaitCodeTv.setText(getString(R.string.wait_validate_code));
        } else {
            mVoiceLayout.setVisibility(View.GONE);
            mWaitCodeTv.setVisibility(View.VISIBLE);
            mWaitCodeTv.setText(getString(R.string.wait_validate_phone));
        }

        // A running countdown means a code was sent recently, so resending is refused until
        // onCountDownComplete.
        if (SMSCodeUtils.getInstance().isOnTick()) {
            ToastUtil.showMsg("操作过于频繁，请您在一分钟之后再发送");
            return;
        }

        // The listener is set before sending so that this send's countdown callbacks reach this
        // fragment. Mode "0" passes only the number; other modes also pass the mode and the flow's
        // purpose constant.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
        if (mode.equals("0")) {
            SMSCodeUtils.getInstance().sendSmsKey(phoneNum);
        } else {
            SMSCodeUtils.getInstance().sendSMSValidate(phoneNum, mode, type.equals(REGISTER) ? SMSCodeUtils.REGISTER : SMSCodeUtils.FORGET_PASSWORD, null);
        }
    }


    /**
     * 检查登陆信息，如手机号码、密码的有效性
     */
    private void checkForgetPassWordInfo() {
        // Checks run in the order phone, code, then password, and stop at the first failure with
        // one toast. The password must be 6 to 16 characters inclusive and pass
        // StringUtils.hasSpeChar: "abc12" (5 characters) fails the lower bound, and any
        // 17-character password fails the upper one.
        String phoneNum = mPhoneNumberText.getText().toString();
        String password = mPasswordText.getText().toString();
        String validateCode = mValidateText.getText().toString();

        // 判断手机号码的有效性
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
            return;
        }

        // 判断验证码
        if (StringUtils.isEmpty(validateCode)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
            return;
        }

        // 判断密码的有效性
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.phone_or_password_is_empty));
            return;
        } else if (password.length() < 6) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.user_password_less_then_6_a));
            return;
        } else if (password.length() > 16) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.user_password_more_then_16_a));
            return;
        } else if (StringUtils.hasSpeChar(password)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.user_password_contain_special_char));
            return;
        }

        // Only a fully valid form reaches verification; the request itself starts later, in
        // onVerifySuccess.
        checkValidate();
    }

    /**
     * 验证验证码
     */
    private void checkValidate() {
        // The listener is registered before asking, so onVerifySuccess or onVerifyFail reaches
        // this fragment. verifySMSCode is given no input here; the typed code is sent afterwards
        // with the request.
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(this);
        SMSCodeUtils.getInstance().verifySMSCode();
    }

    /**
     * 验证码验证失败
     */
    @Override
    public void onVerifyFail() {
        ToastUtil.showMsg(getString(R.string.validate_code_error));
    }

    /**
     * 验证码验证成功
     */
    @Override
    public void onVerifySuccess(String smsKey) {
        handleForgetPassword(smsKey);
    }

    /**
     * 注册或重置密码
     *
     * @param smsKey 验证码ID
     */
    private void handleForgetPassword(String smsKey) {
        // The fields are read again here rather than reusing the checked values. Phone and
        // password are final because the anonymous listeners pass them to handleResult.
        final String phoneNum = mPhoneNumberText.getText().toString();
        final String password = mPasswordText.getText().toString();
        String validateCode = mValidateText.getText().toString();

        if (type.equals(REGISTER)) {
            mUserRequestManager.registerByPassword(phoneNum, password, validateCode, smsKey, new UserRequestListenerAdapter() {
                @Override
                public void onRegisterByPasswordSuccess(TokenBean tokenBean) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.register_success));
                    handleResult(tokenBean, phoneNum, password);
                }

                @Override
                public void onRegisterByPasswordFailed(String s) {
                    // An empty server message falls back to the generic failure text; otherwise
                    // the server's text is shown as is.
                    if (StringUtils.isEmpty(s)) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.register_failed));
                    } else {
                        ToastUtil.showMsg(s);
                    }
                }
            });
        } else {
            mUserRequestManager.forgetPassword(phoneNum, password, validateCode, smsKey, new UserRequestListenerAdapter() {
                @Override
                public void onForgetPasswordSuccess(TokenBean tokenBean) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.save_password_success));
                    handleResult(tokenBean, phoneNum, password);
                }

                @Override
                public void onForgetPasswordFailed(String s) {
                    if (StringUtils.isEmpty(s)) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.save_password_fail));
                    } else {
                        ToastUtil.showMsg(s);
                    }
                }
            });
        }
    }

    private void handleResult(TokenBean tokenBean, String phoneNum, String password) {

        // Both flows end here. The returned user is completed with the typed phone number and
        // password and marked logged in; if the response has no user, a fresh UserInfo holds just
        // these values.
        UserInfo userInfo = tokenBean.getUser();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserName(phoneNum);
        userInfo.setPassword(password);
        userInfo.setLogIn(true);
        PreferencesUtils.saveUserInfo(mActivity, userInfo);

        // Platform bindings are saved only when present, and the extra menu only when it is
        // non-empty; otherwise this code leaves the stored values untouched.
        if (tokenBean.getPlatforms() != null) {
            PreferencesUtils.savePlatformBind(mActivity, tokenBean.getPlatforms().isSinaBind(),
                    tokenBean.getPlatforms().isQQBind(),
                    tokenBean.getPlatforms().isWechatBind());
        }

        if (tokenBean.getExtra() != null && tokenBean.getExtra().getMenu() != null && tokenBean.getExtra().getMenu().length > 0) {
            ExtraMenuBean[] extraMenu = tokenBean.getExtra().getMenu();
            PreferencesUtils.setExtraMenu(mActivity, extraMenu);
        }

        // 统计，登录成功
        WiseTv4AnalyticsUtils.getInstance().loginSuccessEvent();

        // 登录成功刷新用户信息
        ChatRoomModifyInfoUtils.getInstance();
        ChatRoomModifyInfoUtils.switchUser();

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a view has focus,
        // because the window token is taken from that focused view.
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // 更新用户关联信息
        mUserRequestManager.updateUserRelateInfo();

        // Request codes other than 0 and 2 switch the host, which must be a LoginActivity, to user
        // info, and let a UserMainFragment parent swap fragments. Codes 0 and 2 instead set result
        // 17 and close the activity.
        if (HomeConfig.getInstance().getUserScreenRequestCode() != 0 && HomeConfig.getInstance().getUserScreenRequestCode() != 2) {
            // 切换为用户信息
            ((LoginActivity) mActivity).onChangeUserInfo();

            if (getParentFragment() != null) {
                ((UserMainFragment) getParentFragment()).changeFragment();
            }
        } else {
            mActivity.setResult(17);
            mActivity.finish();
        }
    }

    /**
     * 倒计时结束时触发，此时设置获取验证码按钮能点击
     */
    @Override
    public void onCountDownComplete(int countTime) {
        // When the countdown ends, the voice option appears, the wait hint hides, and the send
        // button gets back its label, normal background and click handler.
        mWaitCodeTv.setVisibility(View.GONE);
        mVoiceLayout.setVisibility(View.VISIBLE);
        send_validate.setText(getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_register_button_bg));
        send_validate.setOnClickListener(this);
    }

    /**
     * 比较长的倒计时即将开始触发的操作
     */
    @Override
    public void onCountDownStart(int countTime) {
        // During the countdown the button is grayed and its handler removed, so it cannot send
        // again; a countTime of 60 shows "60s".
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_register_gray_button_bg));
        send_validate.setText(String.valueOf(countTime) + "s");
        send_validate.setOnClickListener(null);
    }

    /**
     * 倒计时正在进行时不断触发
     */
    @Override
    public void onCountDownChange(int countTime) {
        send_validate.setText(String.valueOf(countTime) + "s");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // SMSCodeUtils outlives this view, so both listeners are cleared to stop callbacks into
        // views that no longer exist.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(null);
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(null);
    }

    /**
     * 跳转到登录页面
     */
    private void skipToLogin() {
        // Requires the parent to be a UserMainFragment. It cuts that parent's stack back to the
        // main fragment, then pushes the login fragment.
        UserFragmentManager userFragmentManager = ((UserMainFragment) getParentFragment()).getUserFragmentManager();
        userFragmentManager.popAllExceptMainFragment();
        userFragmentManager.pushFragment(new UserLoginFragment());
    }
}
