/*
 * Logs a user in with a phone number and an SMS code, inside LoginActivity, with no separate
 * registration step. The send button asks the SMSCodeUtils singleton for a code, and the singleton
 * then calls back the countdown methods, which lock the phone field and show the remaining seconds
 * on the button. The commit button verifies the code through the same singleton; on success the
 * token goes to UserRequestManager's no-register login, whose success callback stores the user,
 * platform binds, extra menu and screen-switch info and then finishes the activity. Countdown
 * state lives in the singleton rather than the fragment, so initCodeCount resumes it when the view
 * is rebuilt or shown again, and onDestroyView detaches both listeners.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.ExtraMenu.bean.ExtraBean;
import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.utils.EditTextWithDelUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeCountDownListener;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeVerifyListener;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import java.util.List;

public class UserNoRegisterLoginFragment extends UserBaseFragment
        implements OnSMSCodeCountDownListener, OnSMSCodeVerifyListener, View.OnClickListener {
    private static String TAG = "UserRegisterFragment";
    private LoginActivity mActivity;
    private View mView;
    private EditTextWithDelUtil mPhoneNumberText;
    private TextView send_validate;
    private EditText mValidateText;
    private EditTextWithDelUtil.TextChangeListener mTextChangeListener;
    private TextView mCommitText;
    private TextView mWaitCodeTv;
    /**
     * Set true right after the login request is dispatched and cleared in both of its callbacks,
     * so another verify success while a request is pending sends no second login.
     */
    private boolean mRequestSended = false;
    private UserRequestManager mUserRequestManager;
    private UserActionBar mUserActionBar;
    /**
     * Read from the "From" and "To" arguments; mToValue equal to "HomePersonalFragment" makes a
     * successful login also open the personal page.
     */
    private String mFromValue, mToValue;
    private ImageView iv_login_back_user_fragment;


    public UserNoRegisterLoginFragment() {
        super();

    }

    public static UserNoRegisterLoginFragment newInstance() {
        return new UserNoRegisterLoginFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
        // The host must be a LoginActivity, because this cast and later calls such as
        // showStatusBar and finish rely on it.
        mActivity = (LoginActivity) getActivity();
        mUserRequestManager = new UserRequestManager(mActivity);
    }

    private void getArgumentsData() {
        // Arguments must be set before onCreate, since getString is called on this bundle without
        // a null check.
        Bundle bundle = getArguments();
        mFromValue = bundle.getString("From");
        mToValue = bundle.getString("To");
        Log.d(TAG, "getArgumentsData: " + mFromValue + "\n" + mToValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_no_register_login, null);
        // initCodeCount must run after initView, because it writes to mPhoneNumberText and
        // mWaitCodeTv, which initView looks up.
        initActionBar();
        initView();
        initCodeCount();
        return mView;
    }

    private void initCodeCount() {
        // The countdown is resumed only when the singleton is still ticking and its source is "2".
        // The stored phone number is then restored, and this fragment is re-registered so that the
        // remaining ticks update its button.
        if (SMSCodeUtils.getInstance().isOnTick() && SMSCodeUtils.getInstance().getSource().equals("2")) {
            mPhoneNumberText.setText(SMSCodeUtils.getInstance().getPhoneNum());
            SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
            SMSCodeUtils.getInstance().startValCountDown();
            mWaitCodeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPhoneNum();
            initActionBar();
            initCodeCount();
        }
    }

    @Override
    public void initActionBar() {
        // The bar mode is set only when the toolbar's custom view is a UserActionBar, but the
        // toolbar is hidden in every case.
        if (AppToolbarManager.getInstance().getCustomView() instanceof UserActionBar) {
            mUserActionBar = (UserActionBar) AppToolbarManager.getInstance().getCustomView();
            mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_NO_REGISTER_LOGIN);
        }
        AppToolbarManager.getInstance().hideToolbar();
        mActivity.showStatusBar();
        mActivity.hideTopView();
    }

    private void initView() {
        mPhoneNumberText = mView.findViewById(R.id.phone_number_edit_text);
        send_validate = mView.findViewById(R.id.send_validate);
        mValidateText = mView.findViewById(R.id.validate_edit_text);
        // Colours the send button red for a valid phone number and gray otherwise; sendValidate
        // checks the number again, so the colour only guides the user.
        mTextChangeListener = new EditTextWithDelUtil.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (StringUtils.isPhoneNum(phone)) {
                    send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
                } else {
                    send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_register_gray_button_bg));
                }
            }
        };
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        mCommitText = mView.findViewById(R.id.register_text);
        mWaitCodeTv = mView.findViewById(R.id.wait_code_tv);
        send_validate.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        iv_login_back_user_fragment = mView.findViewById(R.id.iv_login_back_user_fragment);
        iv_login_back_user_fragment.setOnClickListener(this);
    }

    @Override
    public void onRightTextClick() {
        // The bar's right text ("登录") leads to the account (password) login.
        ((UserMainFragment) getParentFragment()).gotoWistvLogin();
    }

    private void checkValidate() {
        // The listener is registered before verifySMSCode so that the result reaches
        // onVerifySuccess or onVerifyFail on this fragment.
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(this);
        SMSCodeUtils.getInstance().verifySMSCode();
    }

    /**
     * Shows the waiting hint and moves focus to the code field before the countdown check. The
     * hint therefore appears even when a running countdown blocks a resend. An invalid number only
     * shows a toast and changes nothing else.
     */
    private void sendValidate(String source) {
        String phoneNum = mPhoneNumberText.getText().toString();
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
            return;
        }
        mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_code));
        mWaitCodeTv.setVisibility(View.VISIBLE);
        mValidateText.requestFocus();
        if (SMSCodeUtils.getInstance().isOnTick()) {   //正在倒计时 不让请求短信接口
            ToastUtil.showMsg("操作过于频繁，请您在一分钟之后再发送");
            return;
        }

        //请求短信验证码sms
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
        SMSCodeUtils.getInstance().sendSmsKey(phoneNum);
        // Turns the commit button red once a code has been requested.
        mCommitText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_validate:
                sendValidate("0");
                break;
            case R.id.register_text:
                // Shows the loading dialog before any check. It is dismissed on an empty code, on
                // a failed verification and in both login callbacks.
                WiseTVClientApp.getInstance().showDialog(getActivity(), "");
                checkRegisterInfo();
                break;
            case R.id.iv_login_back_user_fragment:
                // The back arrow finishes the whole hosting activity.
                getActivity().finish();
                break;

        }

    }


    private void getPhoneNum() {
        // Refills the field from the phone number held by the singleton, which survives while this
        // fragment is hidden.
        String tempPhoneNum = SMSCodeUtils.getInstance().getPhoneNum();
        mPhoneNumberText.setText(tempPhoneNum);
    }

    /**
     * Stores the trimmed phone text in the singleton.
     */
    private void setPhoneNum() {
        String phone = mPhoneNumberText.getText().toString().trim();
        SMSCodeUtils.getInstance().setPhoneNum(phone);
    }


    /**
     * Checks only that the code is not empty; the phone number is not validated again here, and
     * the analytics login event is sent before verification.
     */
    private void checkRegisterInfo() {
        String pinCode = mValidateText.getText().toString();
        String phoneNum = mPhoneNumberText.getText().toString();

        if (StringUtils.isEmpty(pinCode)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
            WiseTVClientApp.getInstance().disMissDialog();
            return;
        }
        WiseTv4AnalyticsUtils.getInstance().requestLoginEvent(phoneNum);
        checkValidate();

    }

    @Override
    public void onCountDownComplete(int seconds) {
        mWaitCodeTv.setVisibility(View.GONE);
        send_validate.setText(WiseTVClientApp.getInstance().getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
        mPhoneNumberText.setEnabled(true);
        mPhoneNumberText.enableCancel(true);
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        send_validate.setOnClickListener(this);
    }

    @Override
    public void onCountDownStart(int seconds) {
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_register_gray_button_bg));
        mPhoneNumberText.setTestChangeListener(null);
        mPhoneNumberText.setEnabled(false);
        mPhoneNumberText.enableCancel(false);
        send_validate.setText(String.valueOf(seconds) + "s");
        send_validate.setOnClickListener(null);
    }

    @Override
    public void onCountDownChange(int seconds) {
        send_validate.setText(String.valueOf(seconds) + "s");
    }

    @Override
    public void onVerifyFail() {
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_error));
        WiseTVClientApp.getInstance().disMissDialog();
    }

    @Override
    public void onVerifySuccess(String token) {
        requestLogin(token);
    }

    private void requestLogin(String token) {
        // A login is already in flight, so this verify result is ignored.
        if (mRequestSended) {
            return;
        }

        // The code and phone number are read again from the fields when verification succeeds, not
        // when commit was pressed.
        String pinCode = mValidateText.getText().toString();
        final String phoneNum = mPhoneNumberText.getText().toString();
        mUserRequestManager.requestNoRegisterLogin(pinCode, phoneNum, token, new UserRequestListenerAdapter() {
            @Override
            public void onNoRegisterLoginSuccess(TokenBean data) {
                mRequestSended = false;
                UserInfo userInfo = data.getUser();
                // If the server returns no user object, a new one is made with the phone number as
                // its user name, so the stored login is still marked as logged in.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.setUserName(phoneNum);
                }
                userInfo.setLogIn(true);
                PreferencesUtils.saveUserInfo(mActivity, userInfo);

                if (data.getPlatforms() != null) {
                    PreferencesUtils.savePlatformBind(mActivity, data.getPlatforms().isSinaBind(),
                            data.getPlatforms().isQQBind(), data.getPlatforms().isWechatBind());
                }
                //获取服务器下发的按钮数据
                ExtraBean extraBean = data.getExtra();
                ExtraMenuBean[] menuBeans = extraBean != null ? extraBean.getMenu() : null;
                int position = menuBeans != null ? menuBeans.length : 0;
                Log.d(TAG, "onNoRegisterLoginSuccess: 大数据" + extraBean + menuBeans + " 长度 " + position);
                // The extra menu is saved only when it is present and not empty; otherwise the
                // menu stored earlier is left as it is.
                if (data.getExtra() != null && data.getExtra().getMenu() != null && data.getExtra().getMenu().length > 0) {
                    ExtraMenuBean[] infos = data.getExtra().getMenu();
                    PreferencesUtils.setExtraMenu(mActivity, infos);
                }
                //获取返回的绑定信息,用来在登录成功的时候做绑定屏切
                if (data.getData() != null && data.getData() instanceof List && data.getData().size() > 0) {
                    EPGBindInfo info = data.getData().get(0);
                    W4Log.i(TAG, "requestNoRegisterLogin data " + info.getBindId() + ",id "
                            + info.getId() + ",com  " + info.getCompany() + ",area  " + info.getArea() + ",cp  " + info.getCp());
                    PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(info));
                }
                WiseTVClientApp.getInstance().disMissDialog();
                // Besides hiding the keyboard, hideInputWindow also calls onBackPressed.
                hideInputWindow();

                // For the personal-page target, the activity is finished and the main activity
                // opens the personal page. The VIP dialog, the VIP refresh and the final finish
                // below still run afterwards.
                if (TextUtils.equals(mToValue, "HomePersonalFragment")) {
                    ((LoginActivity) getActivity()).finish();
                    WiseTVClientApp.getInstance().getMainActivity().clickEnterPersonFragment();
                }
                WiseTVClientApp.getInstance().getMainActivity().showVipCardDialog(true);
                WiseTVClientApp.getInstance().getMainActivity().initIsVipForUser();
                ((LoginActivity) getActivity()).finish();

            }

            @Override
            public void onNoRegisterLoginFail(int code, String message) {
                WiseTVClientApp.getInstance().disMissDialog();
                mRequestSended = false;
                // For code -102, the toast shows the server's message, or the generic login error
                // when the message is empty, with the code appended. Any other code shows the
                // timeout text, for example login_timeout followed by "(500)".
                if (code == -102) {
                    if (StringUtils.isEmpty(message)) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_error) + "(" + code + ")");
                    } else {
                        ToastUtil.showMsg(message + "(" + code + ")");
                    }
                } else {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_timeout) + "(" + code + ")");
                }
            }
        });
        // The flag is set once dispatch returns, and it stays set until one of the two callbacks
        // clears it.
        mRequestSended = true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton outlives this view, so both listeners are cleared here; initCodeCount and
        // checkValidate register them again when they are needed.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(null);
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(null);
    }

    public void hideInputWindow() {
        // Hides the soft keyboard only while the input method is active, using the focused view's
        // window token, and then calls onBackPressed.
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    mActivity.getCurrentFocus()
                            .getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
        onBackPressed();
    }

}
