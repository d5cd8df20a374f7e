/*
 * Logs a user in with a phone number and an SMS code. A valid number turns the send button red.
 * Tapping send asks the shared SMSCodeUtils to send a code unless its countdown is still running,
 * and the countdown callbacks lock the phone field and send button until it ends. Tapping register
 * shows a progress dialog, checks the code is not empty, records an analytics event and asks
 * SMSCodeUtils to verify. onVerifySuccess passes the returned key to requestLogin, which calls
 * UserRequestManager.requestNoRegisterLogin. On success it stores user, platform, menu and
 * device-binding data in preferences, hides the keyboard and finishes. The listeners placed on
 * SMSCodeUtils are removed in onDestroy.
 */
package com.bellanor.iptv.home.homeuser.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bellanor.iptv.ExtraMenu.bean.ExtraBean;
import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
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

public class NewLoginActivty extends AbstractBaseActivity implements OnBackButtonClickListener,
        OnSMSCodeCountDownListener, OnSMSCodeVerifyListener, View.OnClickListener {
    /**
     * Holds this activity, used as the Context inside anonymous listeners and callbacks.
     */
    private NewLoginActivty mActivity;

    /***
     *电话号码输入框
     */
    private EditTextWithDelUtil mPhoneNumberText;


    /**
     * 发送按钮
     */
    private TextView send_validate;

    /**
     * 验证码输入框
     */
    private EditText mValidateText;

    /**
     * 等待验证码提示
     */
    private TextView mWaitCodeTv;

    /**
     * The register_text view. sendValidate turns it red after a code has been requested.
     */
    private TextView mCommitText;

    /**
     * Blocks a second login while one is pending. It is set once the request is issued and cleared
     * in both the success and the failure callback.
     */
    private boolean mRequestSended = false;

    private UserRequestManager mUserRequestManager;

    /**
     * Kept in a field so onCountDownStart can detach it and onCountDownComplete can attach it
     * again.
     */
    private EditTextWithDelUtil.TextChangeListener mTextChangeListener;

    private String TAG = NewLoginActivty.class.getSimpleName();

    /**
     * from key
     */
    private String mFromKey = "";


    /**
     * to key
     */
    private String mToKey = "";

    @Override
    public void onBackButtonClickListener(Fragment fragment) {
        //带返回
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "From" and "To". getStringExtra gives null for an absent extra, so mToKey may be
        // null.
        getIntentData();
        mActivity = this;
        mUserRequestManager = new UserRequestManager(mActivity);
        setContentView(R.layout.activity_new_login);
        AppToolbarManager.getInstance().initToolBar(this, R.layout.action_bar_user);
        // showStatusBar sizes and colours status_view, and hideStatusBar then hides it at once.
        // The view ends up GONE with those layout params already applied.
        showStatusBar();
        hideStatusBar();
        initView();
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        View view = findViewById(R.id.status_view);
        if (view != null) {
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

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromKey = intent.getStringExtra("From");
            mToKey = intent.getStringExtra("To");
        } else {
            mFromKey = "";
            mToKey = "";
        }
    }

    private void initView() {
        mPhoneNumberText = findViewById(R.id.phone_number_edit_text);
        send_validate = findViewById(R.id.send_validate);
        mValidateText = findViewById(R.id.validate_edit_text);
        mTextChangeListener = new EditTextWithDelUtil.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // This only changes the button's look, and the click handler stays attached.
                // sendValidate checks the number again itself.
                if (StringUtils.isPhoneNum(txt)) {
                    send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
                } else {
                    send_validate.setBackground(ContextCompat.getDrawable(mActivity,
                            R.drawable.user_register_gray_button_bg));
                }

            }
        };
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        mCommitText = findViewById(R.id.register_text);
        mWaitCodeTv = (TextView) findViewById(R.id.wait_code_tv);

        send_validate.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_validate:
                sendValidate("0");
                break;

            case R.id.register_text:
                // The progress dialog opens before validation. checkRegisterInfo dismisses it for
                // an empty code, and onVerifyFail or the login callbacks dismiss it otherwise.
                WiseTVClientApp.getInstance().showDialog(mActivity, "");
                checkRegisterInfo();
                break;

            default:
                break;
        }
    }

    private void checkRegisterInfo() {
        String validateCode = mValidateText.getText().toString();
        String numStr = mPhoneNumberText.getText().toString();

        if (StringUtils.isEmpty(validateCode)) {
            // An empty code ends here, so the dialog opened in onClick must be dismissed now.
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
            WiseTVClientApp.getInstance().disMissDialog();
            return;
        }

        // The analytics event fires before the code is verified, using the phone text exactly as
        // entered.
        WiseTv4AnalyticsUtils.getInstance().requestLoginEvent(numStr);
        checkValidate();

    }

    private void checkValidate() {
        // The listener goes on the singleton just before verification, so the result comes back
        // through onVerifySuccess or onVerifyFail.
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(this);
        SMSCodeUtils.getInstance().verifySMSCode();
    }

    private void sendValidate(String platform) {
        final String numStr = mPhoneNumberText.getText().toString();
        if (!StringUtils.isPhoneNum(numStr)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
            return;
        }
        // The wait hint shows and focus moves to the code field even when the countdown check
        // below then rejects the send.
        mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_code));
        mWaitCodeTv.setVisibility(View.VISIBLE);
        mValidateText.requestFocus();
        // isOnTick is true while an earlier countdown is still running. In that case no new code
        // is requested.
        if (SMSCodeUtils.getInstance().isOnTick()) {
            ToastUtil.showMsg("操作过于频繁，请您在一分钟之后再发送");
            return;
        }
        // The countdown listener is set before sendSmsKey, so this activity receives the start of
        // the countdown.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
        SMSCodeUtils.getInstance().sendSmsKey(numStr);
        mCommitText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
    }

    @Override
    public void onCountDownComplete(int countdown) {
        // Undoes onCountDownStart: hides the wait hint, unlocks the phone field and its clear
        // control, and reattaches the text listener and the send click handler.
        mWaitCodeTv.setVisibility(View.GONE);
        send_validate.setText(WiseTVClientApp.getInstance().getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.round_bg_red));
        mPhoneNumberText.setEnabled(true);
        mPhoneNumberText.enableCancel(true);
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        send_validate.setOnClickListener(this);
    }

    @Override
    public void onCountDownStart(int countdown) {
        // Detaching the text listener stops afterTextChanged from turning the button red
        // mid-countdown. Clearing the click handler prevents a resend.
        send_validate.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.user_register_gray_button_bg));
        mPhoneNumberText.setTestChangeListener(null);
        mPhoneNumberText.setEnabled(false);
        mPhoneNumberText.enableCancel(false);
        // The button shows the seconds left. A countdown of 60 displays "60s".
        send_validate.setText(String.valueOf(countdown) + "s");
        send_validate.setOnClickListener(null);
    }

    @Override
    public void onCountDownChange(int countdown) {
        send_validate.setText(String.valueOf(countdown) + "s");
    }

    @Override
    public void onVerifyFail() {
        // Dismisses the progress dialog that the register click opened.
        WiseTVClientApp.getInstance().disMissDialog();
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_error));
    }

    @Override
    public void onVerifySuccess(String key) {
        requestLogin(key);
    }

    private void requestLogin(String generatedKey) {
        // If a request is already pending, this verified key is dropped, and the earlier request's
        // callback dismisses the dialog.
        if (mRequestSended) {
            return;
        }
        final String validateCode = mValidateText.getText().toString();
        // Both fields are read when the request is made. phoneNum is captured so the success
        // callback can use it as a fallback user name.
        final String phoneNum = mPhoneNumberText.getText().toString();

        mUserRequestManager.requestNoRegisterLogin(validateCode, phoneNum, generatedKey,
                new UserRequestListenerAdapter() {
                    @Override
                    public void onNoRegisterLoginSuccess(TokenBean tokenBean) {

                        mRequestSended = false;
                        UserInfo userInfo = tokenBean.getUser();
                        // When the response holds no user, a new UserInfo named after the phone
                        // number is saved instead. Either way it is marked as logged in.
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                            userInfo.setUserName(phoneNum);
                        }
                        userInfo.setLogIn(true);

                        PreferencesUtils.saveUserInfo(mActivity, userInfo);
                        if (tokenBean.getPlatforms() != null) {
                            PreferencesUtils.savePlatformBind(mActivity, tokenBean.getPlatforms().isSinaBind(),
                                    tokenBean.getPlatforms().isQQBind(), tokenBean.getPlatforms().isWechatBind());
                        }

                        //保存大数据
                        ExtraBean extraBean = tokenBean.getExtra();
                        ExtraMenuBean[] menu = extraBean != null ? extraBean.getMenu() : null;
                        int length = menu != null ? menu.length : 0;
                        Log.d(TAG, "onNoRegisterLoginSuccess: 大数据" + extraBean + menu + " 长度 " + length);


                        // The extra menu is saved only when it is present and non-empty. Otherwise
                        // the stored preference is left unchanged.
                        if (tokenBean.getExtra() != null
                                && tokenBean.getExtra().getMenu() != null
                                && tokenBean.getExtra().getMenu().length > 0) {

                            ExtraMenuBean[] extramenu = tokenBean.getExtra().getMenu();
                            PreferencesUtils.setExtraMenu(mActivity, extramenu);
                        }
                        //保存设备信息
                        if (tokenBean.getData() != null
                                && tokenBean.getData() instanceof List
                                && tokenBean.getData().size() > 0) {
                            // Only the first binding entry in the data list is turned into
                            // screen-switch info and saved.
                            EPGBindInfo bind = tokenBean.getData().get(0);
                            W4Log.i(TAG, "requestNoRegisterLogin data " + bind.getBindId()
                                + ",id " + bind.getId() + ",com  " + bind.getCompany()
                                + ",area  " + bind.getArea() + ",cp  "
                                + bind.getCp());
                            PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(),
                                    EPGRequestUtil.getBindResult(bind));
                        }
                        WiseTVClientApp.getInstance().disMissDialog();
                        // hideInputWindow also calls finish, so the navigation below runs while
                        // this activity is finishing.
                        hideInputWindow();
                        // If "To" is HomePersonalFragment, the app's main HomeActivity is asked to
                        // open its personal fragment.
                        if (isToPersonFragment()) {
                            //进入个人界面
                            WiseTVClientApp.getInstance().getMainActivity().clickEnterPersonFragment();
                        }
                        isToPEPGEntryFragment();
                    }

                    @Override
                    public void onNoRegisterLoginFail(int errorCode, String msg) {
                        WiseTVClientApp.getInstance().disMissDialog();
                        mRequestSended = false;
                        // Error -102 shows the server message, or login_error when the message is
                        // empty. Any other code shows login_timeout. The code is appended in
                        // parentheses, e.g. "msg(-102)".
                        if (errorCode == -102
                        ) {
                            if (StringUtils.isEmpty(msg)) {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_error) + "("
                                        + String.valueOf(errorCode) + ")");
                            } else {
                                ToastUtil.showMsg(msg + "(" + String.valueOf(errorCode) + ")");
                            }

                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_timeout) + "("
                                    + String.valueOf(errorCode) + ")");
                        }
                    }

                });
        // The flag is set only after requestNoRegisterLogin returns.
        mRequestSended = true;
    }

    public void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the window token of
        // the currently focused view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Runs whether or not the keyboard was hidden, which closes the login screen after a
        // successful login.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both listeners so the SMSCodeUtils singleton no longer calls into this destroyed
        // activity.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(null);
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(null);

    }

    public boolean isToPersonFragment() {
        if (StringUtils.isEmpty(mToKey)) {
            return false;
        }

        // True only when the "To" extra is exactly "HomePersonalFragment".
        return mToKey.equals("HomePersonalFragment");
    }

    public boolean isToPEPGEntryFragment() {
        if (StringUtils.isEmpty(mToKey)) {
            return false;
        }

        // True only when the "To" extra is exactly "EPGEntryFragment".
        return mToKey.equals("EPGEntryFragment");
    }
}
