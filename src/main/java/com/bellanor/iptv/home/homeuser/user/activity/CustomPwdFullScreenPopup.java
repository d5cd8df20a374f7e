/*
 * Full-screen popup that logs a user in with a phone number and an SMS code, with no separate
 * registration step. SMSCodeUtils is a shared singleton: sendValidate asks it to send a code, and
 * its countdown callbacks lock the phone field and the send button until the count ends. Pressing
 * commit shows a loading dialog, checks that a code was typed, then asks SMSCodeUtils to verify
 * it. A verified id leads to requestLogin, whose callbacks store the session or report the error,
 * notify LoginListenerResult and dismiss the popup. The host context must be a HomeActivity,
 * because it is cast to one for focus and keyboard handling.
 */
package com.bellanor.iptv.home.homeuser.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.splashscreen.customxpopup.SimpleWebViewActivity;
import com.bellanor.iptv.splashscreen.customxpopup.ViewKits;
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
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.util.XPopupUtils;

@SuppressLint("ViewConstructor")
public class CustomPwdFullScreenPopup extends FullScreenPopupView implements OnSMSCodeCountDownListener, OnSMSCodeVerifyListener, View.OnClickListener {

    private String TAG = "CustomPwdFullScreenPopup";
    private LoginListenerResult mListener;
    private TextView mWaitCodeTv;
    private EditTextWithDelUtil mValidateText;
    private EditTextWithDelUtil mPhoneNumberText;
    private TextView mCommitText;
    UserRequestManager mUserRequestManager;
    /**
     * True from the moment the login request is issued until either callback clears it; a verified
     * id that arrives in between is ignored.
     */
    private boolean mRequestSended = false;
    private EditTextWithDelUtil.TextChangeListener mTextChangeListener;
    private TextView send_validate;
    private TextView tv_secret;
    private View view_custom_fullscreen_popup_top;
    Context mContex;


    public CustomPwdFullScreenPopup(@NonNull Context context) {
        super(context);

        mContex = context;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressLint("WrongConstant") int rotation = wm.getDefaultDisplay().getRotation();
        int navHeight = 0;

        if (XPopupUtils.isNavBarVisible(getContext())) {
            navHeight = XPopupUtils.getNavBarHeight();
        }

        view_custom_fullscreen_popup_top = findViewById(R.id.view_custom_fullscreen_popup_top);

        Log.d(TAG, "onCreate: 在miui上展示问题 " + navHeight);

        // The manager must exist before the commit path can reach requestLogin. initCodeCount runs
        // after initView because it writes to views that initView looks up.
        mUserRequestManager = new UserRequestManager(mContex);
        initView();
        initCodeCount();
        secret();
    }

    private void initView() {

        // Drops focus from whichever activity view held it, so that view does not stay focused
        // behind the popup.
        View focusView = ((HomeActivity) mContex).getCurrentFocus();
        if (null != focusView) {
            focusView.clearFocus();
        }

        mPhoneNumberText = findViewById(R.id.phone_number_edit_text);
        send_validate = findViewById(R.id.send_validate);
        mValidateText = findViewById(R.id.validate_edit_text);
        // Kept in a field so it can be restored after the SMS countdown ends
        mTextChangeListener = new EditTextWithDelUtil.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only recolours the send button, red for a valid phone number and gray otherwise.
                // sendValidate checks the number again on click.
                if (StringUtils.isPhoneNum(s.toString())) {
                    send_validate.setBackground(ContextCompat.getDrawable(mContex, R.drawable.round_bg_red));
                } else {
                    send_validate.setBackground(ContextCompat.getDrawable(mContex, R.drawable.user_register_gray_button_bg));
                }
            }
        };
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        mPhoneNumberText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence e, int a, int b, int c) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        mValidateText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence e, int a, int b, int c) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        mCommitText = findViewById(R.id.register_text);
        mWaitCodeTv = findViewById(R.id.wait_code_tv);
        send_validate.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        // The back control hides the keyboard before dismissing, since one of the edit fields may
        // still hold it.
        findViewById(R.id.fl_short_play_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputWindow();
                dismiss();
            }
        });
        view_custom_fullscreen_popup_top = findViewById(R.id.view_custom_fullscreen_popup_top);
        tv_secret = findViewById(R.id.tv_secret);

    }

    void secret() {
        // Passes the agreement sentence, the two bracketed titles, the highlight colour and one
        // handler per title to ViewKits. Each handler opens the matching page, with its title, in
        // SimpleWebViewActivity.
        ViewKits.flagTextNewColor(tv_secret, "我已阅读并同意《用户协议》及《隐私协议》", "《用户协议》", "《隐私协议》", ContextCompat.getColor(mContex, R.color.home_actionbar_color), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SimpleWebViewActivity.startMe(mContex, "用户协议", "https://docs.example/agreement.html");
                            }
                        },
                v -> SimpleWebViewActivity.startMe(mContex, "隐私协议", "https://docs.example/privacy.html"));
    }

    private void initCodeCount() {
        // Resumes a countdown still running from an earlier send whose source is "2": the number
        // it went to is put back, this popup becomes the tick listener, and the wait hint is
        // shown. getSource() must not return null here, because equals is called on it.
        if (SMSCodeUtils.getInstance().isOnTick() && SMSCodeUtils.getInstance().getSource().equals("2")) {
            mPhoneNumberText.setText(SMSCodeUtils.getInstance().getPhoneNum());
            SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(CustomPwdFullScreenPopup.this);
            SMSCodeUtils.getInstance().startValCountDown();
            mWaitCodeTv.setVisibility(View.VISIBLE);
        }
    }

    public void setOnLoginListenerResult(LoginListenerResult listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Only clicks made while the view is pressed are handled; a click fired without a press,
        // such as a plain performClick call, is dropped.
        if (!v.isPressed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.register_text) {
            // The loading dialog goes up before any check, and four later paths close it: an empty
            // code, a failed verify, and each login callback.
            WiseTVClientApp.getInstance().showDialog(mContex, "");
            checkRegisterInfo();
        } else if (id == R.id.send_validate) {
            sendValidate("0");
        }
    }

    private void checkRegisterInfo() {

        String validateCode = mValidateText.getText().toString();
        String phoneNum = mPhoneNumberText.getText().toString();

        if (StringUtils.isEmpty(validateCode)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
            WiseTVClientApp.getInstance().disMissDialog();
            return;
        }
        // The analytics event is logged with the typed number before the code is verified, so it
        // fires for every attempt with a non-empty code.
        WiseTv4AnalyticsUtils.getInstance().requestLoginEvent(phoneNum);
        checkValidate();
    }

    private void checkValidate() {
        // This popup is registered before verifying, so the result comes back here as
        // onVerifySuccess or onVerifyFail.
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(CustomPwdFullScreenPopup.this);
        SMSCodeUtils.getInstance().verifySMSCode();
    }

    private void sendValidate(String type) {

        String phoneNum = mPhoneNumberText.getText().toString();
        // An invalid number stops here with a toast, before the wait hint or SMSCodeUtils is
        // touched.
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
            return;
        }
        // The wait hint is shown before the throttle check, so it becomes visible even when a
        // running countdown refuses the send.
        mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_code));
        mWaitCodeTv.setVisibility(View.VISIBLE);

        if (SMSCodeUtils.getInstance().isOnTick()) {
            ToastUtil.showMsg("操作过于频繁，请您在一分钟之后再发送");
            return;
        }
        // This popup becomes the countdown listener before the send, so onCountDownStart can lock
        // the inputs.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(CustomPwdFullScreenPopup.this);
        SMSCodeUtils.getInstance().sendSmsKey(phoneNum);
        mCommitText.setBackground(ContextCompat.getDrawable(mContex, R.drawable.round_bg_red));
    }

    @Override
    public void onCountDownComplete(int i) {
        // Undoes onCountDownStart: it hides the wait hint, restores the button label, colour and
        // click handler, re-enables the phone field and its clear control, and puts back the
        // stored text listener. The button turns red without a format check because the field
        // stayed locked on the number just used.
        mWaitCodeTv.setVisibility(View.GONE);
        send_validate.setText(WiseTVClientApp.getInstance().getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mContex, R.drawable.round_bg_red));
        mPhoneNumberText.setEnabled(true);
        mPhoneNumberText.enableCancel(true);
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        send_validate.setOnClickListener(this);

    }

    @Override
    public void onCountDownStart(int i) {
        // Locks the form for the countdown. The text listener is detached so the button stays
        // gray, the phone field and its clear control are disabled, and the button loses its click
        // handler so no resend is possible. With i = 45 the label reads 45s.
        send_validate.setBackground(ContextCompat.getDrawable(mContex, R.drawable.user_register_gray_button_bg));
        mPhoneNumberText.setTestChangeListener(null);
        mPhoneNumberText.setEnabled(false);
        mPhoneNumberText.enableCancel(false);
        send_validate.setText(i + "s");
        send_validate.setOnClickListener(null);
    }

    @Override
    public void onCountDownChange(int i) {
        send_validate.setText(i + "s");
    }

    @Override
    public void onVerifyFail() {
        WiseTVClientApp.getInstance().disMissDialog();
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_error));
    }


    @Override
    public void onVerifySuccess(String id) {
        requestLogin(id);
    }

    private void requestLogin(String id) {
        // The flag is set only after the request call returns and is cleared in both callbacks, so
        // a second verified id while a request is outstanding sends nothing.
        if (mRequestSended) {
            return;
        }
        String validateCode = mValidateText.getText().toString();
        String phoneNum = mPhoneNumberText.getText().toString();

        mUserRequestManager.requestNoRegisterLogin(validateCode, phoneNum, id, new UserRequestListenerAdapter() {
            @Override
            public void onNoRegisterLoginSuccess(TokenBean tokenBean) {
                mRequestSended = false;
                UserInfo userInfo = tokenBean.getUser();
                // When the token carries no user, a local UserInfo named after the phone number is
                // saved in its place and marked logged in like a server one.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.setUserName(phoneNum);
                }
                userInfo.setLogIn(true);
                PreferencesUtils.saveUserInfo(mContex, userInfo);
                // Platform bindings and the extra menu are stored only when present. The menu also
                // needs at least one entry, so an empty array leaves the stored menu as it was.
                if (tokenBean.getPlatforms() != null) {
                    PreferencesUtils.savePlatformBind(mContex, tokenBean.getPlatforms().isSinaBind(), tokenBean.getPlatforms().isQQBind(), tokenBean.getPlatforms().isWechatBind());
                }
                if (tokenBean.getExtra() != null && tokenBean.getExtra().getMenu() != null && tokenBean.getExtra().getMenu().length > 0) {
                    ExtraMenuBean[] beans = tokenBean.getExtra().getMenu();
                    PreferencesUtils.setExtraMenu(mContex, beans);
                }

                //登录成功后，返回绑定信息并保存
                if (tokenBean.getData() != null) {
                    // Only the first bind entry is converted and saved as the screen-switch info;
                    // an empty list saves nothing.
                    if (tokenBean.getData() != null && tokenBean.getData().size() > 0) {
                        EPGBindInfo bindResult = tokenBean.getData().get(0);
                        W4Log.i(TAG, "requestNoRegisterLogin data " + bindResult.getBindId() + ",id " + bindResult.getId()
                                + ",com  " + bindResult.getCompany() + ",area  " + bindResult.getArea() + ",cp  " + bindResult.getCp());
                        PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(bindResult));
                    }
                }
                // The loading dialog and keyboard are closed before the listener and main-activity
                // calls, and the popup is dismissed last.
                WiseTVClientApp.getInstance().disMissDialog();
                hideInputWindow();
                if (mListener != null) {
                    mListener.loginSuccess();
                }
                //在登录成功后调用，显示VIP卡片
                WiseTVClientApp.getInstance().getMainActivity().showVipCardDialog(true);
                //登录完成后，判断用户是否为会员
                WiseTVClientApp.getInstance().getMainActivity().initIsVipForUser();
                dismiss();
            }

            @Override
            public void onNoRegisterLoginFail(int code, String message) {

                WiseTVClientApp.getInstance().disMissDialog();
                mRequestSended = false;
                // Code -102 shows the server message, or login_error when the message is empty;
                // any other code shows login_timeout. The code is appended either way, so code 500
                // shows the login_timeout text followed by (500).
                if (code == -102) {
                    if (StringUtils.isEmpty(message)) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_error) + "(" + code + ")");
                    } else {
                        ToastUtil.showMsg(message + "(" + code + ")");
                    }
                } else {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_timeout) + "(" + code + ")");
                }

                if (mListener != null) {
                    mListener.loginFailed();
                }
                // A failed login also closes the popup, so a retry needs the popup to be shown
                // again.
                dismiss();
            }
        });
        mRequestSended = true;
    }

    /**
     * loginSuccess follows a stored session and loginFailed follows a failed login request.
     * Neither is called for an empty or rejected SMS code, which only shows a toast.
     */
    public interface LoginListenerResult {
        public void loginSuccess();

        public void loginFailed();
    }

    public void hideInputWindow() {

        InputMethodManager imm = (InputMethodManager) mContex.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method is active and the host activity has a
        // focused view, using that view's window token.
        if (imm != null && imm.isActive()) {
            View focusView = ((HomeActivity) mContex).getCurrentFocus();
            if (null != focusView) {
                imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), 2);
            }
        }
    }

    @Override
    protected void applySize(boolean limitNavBarClick) {
        // Replaces the library's sizing: the content is pinned to the top, and its bottom padding
        // is cleared for rotations 0, 90 and 270. At 180 the padding is left as it was, and a
        // missing WindowManager skips all of it.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        @SuppressLint("WrongConstant") int rotation = wm.getDefaultDisplay().getRotation();
        View contentView = getPopupContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.TOP;
        contentView.setLayoutParams(params);

        if (limitNavBarClick || XPopupUtils.isNavBarVisible(getContext())) {
            XPopupUtils.getNavBarHeight();
        }

        if (rotation == Surface.ROTATION_0) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        } else if ((rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90)) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every id looked up in onCreate and initView, since findViewById
        // returns null for an id it lacks.
        return R.layout.custom_fullscreen_popup_login;
    }

}
