/*
 * Bottom login dialog for SMS-code sign-in: the user enters a phone number, requests a code, then
 * submits it, and SMSCodeUtils verifies the code before UserRequestManager performs the login.
 * Sending starts a 60-second countdown that locks the phone field and the send button until the
 * countdown ends or the send result reports failure; any dismissal cancels the timer. A send can
 * be gated by a DialogSendFail check, whose outcome comes back through result() and adds extra
 * parameters to the send. On a successful login the user data, platform bindings and menus are
 * stored in preferences, the main activity refreshes its VIP state, a LoginOk event may be posted,
 * and the dialog closes.
 */
package com.bellanor.iptv.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.SendMsgBean;
import com.bellanor.iptv.eventbus.LoginOk;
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
import com.bellanor.iptv.utils.smsCode.OnSMSCodeResult;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeVerifyListener;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class DialogLogin extends Dialog implements OnSMSCodeVerifyListener, View.OnClickListener, OnSMSCodeResult, DialogSendFail.ICallback {
    private static final String TAG = DialogFragment.class.getSimpleName();
    private LoginListenerResult mListener;
    private TextView mCommitText, send_validate, mWaitCodeTv, tv_secret;
    private EditTextWithDelUtil mPhoneNumberText, mValidateText;
    /**
     * Kept so onCountDownComplete can reattach the phone-number watcher that onCountDownStart
     * removes.
     */
    private EditTextWithDelUtil.TextChangeListener mTextChangeListener;
    private CheckBox check_agree;
    /**
     * Null while no countdown runs; release() cancels it and clears it.
     */
    private CountDownTimer countDownTimer;
    UserRequestManager mUserRequestManager;
    /**
     * Blocks a second login request while one is in flight; both login callbacks reset it.
     */
    private boolean mRequestSended = false;
    Context mContext;
    private DialogSendFail mSendFailDialog;
    /**
     * Both must be non-empty for a LoginOk event to be posted after login.
     */
    private String level = "", callback = "";

    public DialogLogin(@NonNull Context context, int themeResID) {
        super(context, themeResID);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            getWindow().setWindowAnimations(R.style.dialogstyle);
            setCancelable(true);
            // Taps outside close this dialog, and the dismiss listener below then cancels any
            // countdown.
            setCanceledOnTouchOutside(true);

            View contentView = LayoutInflater.from(context).inflate(R.layout.custom_fullscreen_popup_login, null);
            setContentView(contentView);
            // true: on API 23+ the content goes under a transparent status bar with dark icons.
            initSystemUiVisibility(true);

            window.setGravity(Gravity.BOTTOM);
            initView(contentView);
            // Every dismissal, whether by back key, outside tap or code, cancels the countdown so
            // it stops updating this dialog's views.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    release();
                }
            });
        }
    }

    public DialogLogin(@NonNull Context context) {
        // Uses the LOGIN_CONTENT theme by default.
        this(context, R.style.LOGIN_CONTENT);
    }

    /**
     * Stores the pair that is later passed to LoginOk; an empty value suppresses the event.
     */
    public void setCallBack(String level, String callback) {
        this.level = level;
        this.callback = callback;
    }

    //沉浸式状态栏
    public void initSystemUiVisibility(boolean isFull) {

        // Same flag logic as DialogBlurView's version, except that the API 21 fallback here also
        // sets LAYOUT_STABLE.
        int intVersion = android.os.Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION.SDK_INT >= 23 && isFull) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0x00000000);
        } else if (intVersion >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (!isFull && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 未来目标：改变系统栏颜色，布局显示顶端
            //让view不根据系统窗口来调整自己的布局
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色 透明
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    private void initView(View contentView) {
        PreferencesUtils.initSendState(mContext);
        mPhoneNumberText = contentView.findViewById(R.id.phone_number_edit_text);
        send_validate = contentView.findViewById(R.id.send_validate);
        mValidateText = contentView.findViewById(R.id.validate_edit_text);
        // The send button turns red once the text is a valid phone number and grey otherwise; only
        // its colour changes, not whether it can be clicked. The lambda is kept in
        // mTextChangeListener so the countdown can detach it and restore it.
        mPhoneNumberText.setTestChangeListener(mTextChangeListener = editable -> {
            if (StringUtils.isPhoneNum(editable.toString())) {
                send_validate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_bg_red));
            } else {
                send_validate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_register_gray_button_bg));
            }
        });
        mCommitText = (TextView) contentView.findViewById(R.id.register_text);
        mWaitCodeTv = (TextView) contentView.findViewById(R.id.wait_code_tv);
        check_agree = contentView.findViewById(R.id.check_agree);
        send_validate.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        // The back control hides the keyboard before dismissing.
        contentView.findViewById(R.id.fl_short_play_back).setOnClickListener(view -> {
                hideInputWindow();//隐藏键盘；
                dismiss();//隐藏弹窗；
        });


        ViewGroup.MarginLayoutParams linearLayout = (ViewGroup.MarginLayoutParams) contentView.findViewById(R.id.fl_short_play_back).getLayoutParams();
        // Pushes the back control below the status bar, because the content is laid out underneath
        // it.
        linearLayout.topMargin = getStatusBarHeight(mContext);

        tv_secret = contentView.findViewById(R.id.tv_secret);

        // Registers this dialog for send results on the shared SMSCodeUtils instance.
        initCodeCount();
        secret();
    }

    void secret() {
        // Makes the two bracketed agreement titles in the consent text tappable, each opening its
        // document in SimpleWebViewActivity.
        ViewKits.flagTextNewColor(tv_secret, "我已阅读并同意《用户协议》及《隐私协议》", "《用户协议》", "《隐私协议》", ContextCompat.getColor(mContext, R.color.home_actionbar_color), view -> SimpleWebViewActivity.startMe(mContext, "用户协议", "https://app.example/agreement.html"), view -> SimpleWebViewActivity.startMe(mContext, "隐私协议", "https://app.example/privacy.html"));
    }

    private void initCodeCount() {
        SMSCodeUtils.getInstance().setOnSMSCodeResultListener(this);
    }

    public void setOnLoginListenerResult(LoginListenerResult listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that don't come from a real press, such as performClick calls made from
        // code.
        if (!view.isPressed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.register_text) {
            // Without an rId from SMSCodeUtils, submission stops and the user is asked to send the
            // code again.
            String rId = SMSCodeUtils.getInstance().getRId();
            if (rId == null || rId.isEmpty()) {
                ToastUtil.showMsg("验证码已过期，请重新发送");
                return;
            }
            if (!check_agree.isChecked()) {
                Toast.makeText(mContext, "请先同意《用户协议》与《隐私协议》", Toast.LENGTH_SHORT).show();
            } else {
                // Shows the app-wide progress dialog; checkRegisterInfo's empty-code path,
                // onVerifyFail and both login callbacks close it.
                WiseTVClientApp.getInstance().showDialog(mContext, "");
                checkRegisterInfo();
            }
        } else if (id == R.id.send_validate) {
            // When PreferencesUtils asks for it, DialogSendFail is shown first and the send
            // continues from result(); otherwise the code is sent at once with no extra
            // parameters.
            if (PreferencesUtils.needToastSendMsg(mContext)) {
                sendFailDialog();
            } else {
                sendValidate(null);
            }
        }
    }


    public void startValCountDown() {
        W4Log.i("TAG", "startValCountDown");
        // Runs 60 s with 1 s ticks, and each tick shows the whole seconds left: a tick at 59500 ms
        // shows 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) millisUntilFinished / 1000;
                onCountDownChange(secondsLeft);
            }

            @Override
            public void onFinish() {
                // Unlocks the phone field and the send button.
                onCountDownComplete(0);
            }
        };
        countDownTimer.start();
    }

    private void checkRegisterInfo() {
        // requireNonNull throws if a field returns null text.
        String validateCode = Objects.requireNonNull(mValidateText.getText()).toString();
        String phoneNumber = Objects.requireNonNull(mPhoneNumberText.getText()).toString();
        // An empty code shows a toast and closes the progress dialog; otherwise a login analytics
        // event is logged and the code is verified.
        if (StringUtils.isEmpty(validateCode)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
            WiseTVClientApp.getInstance().disMissDialog();
        } else {
            WiseTv4AnalyticsUtils.getInstance().requestLoginEvent(phoneNumber);
            checkValidate();
        }
    }

    private void checkValidate() {
        // The result comes back through onVerifySuccess or onVerifyFail.
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(this);
        SMSCodeUtils.getInstance().verifySMSCode();
    }

    /**
     * A null map sends through sendSmsKey; a map from result() goes through sendSMSValidate
     * together with the check parameters.
     */
    private void sendValidate(HashMap<String, String> map) {
        String phoneNumber = Objects.requireNonNull(mPhoneNumberText.getText()).toString();
        if (StringUtils.isPhoneNum(phoneNumber)) {
            // Runs 50 ms later on the UI thread through the edit text's handler. It cancels any
            // running timer, locks the inputs and starts a fresh 60-second countdown before the
            // request is sent, so the lock holds before the server answers.
            mValidateText.postDelayed(() -> {
                mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_code));
                mWaitCodeTv.setVisibility(View.VISIBLE);
                mValidateText.requestFocus();
                release();
                onCountDownStart(60);
                startValCountDown();
                // Records this send in preferences.
                PreferencesUtils.saveSendMsg(mContext);
                if (map == null) {
                    SMSCodeUtils.getInstance().sendSmsKey(phoneNumber);
                } else {
                    SMSCodeUtils.getInstance().sendSMSValidate(phoneNumber, SMSCodeUtils.SMS, SMSCodeUtils.SMS_LOGIN, map);
                }

            }, 50);

        } else
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
    }


    /**
     * Cancels the timer and drops it; does nothing when no timer runs.
     */
    private void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Restores everything onCountDownStart disabled: the field, its clear button, the watcher, the
     * click listener and the enabled state. The button turns red whatever the phone number
     * currently holds.
     */
    public void onCountDownComplete(int time) {
        W4Log.i("TAG", "onCountDownComplete" + time);
        mWaitCodeTv.setVisibility(View.GONE);
        send_validate.setText(WiseTVClientApp.getInstance().getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_bg_red));
        mPhoneNumberText.setEnabled(true);
        mPhoneNumberText.enableCancel(true);
        mPhoneNumberText.setTestChangeListener(mTextChangeListener);
        send_validate.setOnClickListener(this);
        send_validate.setEnabled(true);
    }


    public void onCountDownStart(int time) {
        W4Log.i("TAG", "onCountDownStart" + time);
        send_validate.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_register_gray_button_bg));
        // Removing the watcher keeps typing from recolouring the grey button during the countdown.
        mPhoneNumberText.setTestChangeListener(null);
        mPhoneNumberText.setEnabled(false);
        mPhoneNumberText.enableCancel(false);
        // Shows the starting count, for example 60s.
        send_validate.setText(time + "s");
        send_validate.setOnClickListener(null);
        send_validate.setEnabled(false);
    }

    public void onCountDownChange(int time) {
        W4Log.i("TAG", "onCountDownChange" + time);
        send_validate.setText(time + "s");
    }

    @Override
    public void onVerifyFail() {
        WiseTVClientApp.getInstance().disMissDialog();
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_error));
    }

    @Override
    public void onVerifySuccess(String key) {
        requestLogin(key);
    }

    private void requestLogin(String key) {
        // Drops the call while a login is in flight; the flag is set after the request is issued
        // and cleared in both callbacks.
        if (mRequestSended)
            return;
        if (mUserRequestManager == null)
            mUserRequestManager = new UserRequestManager(mContext);

        String pwd = mValidateText.getText().toString();
        final String phoneNum = mPhoneNumberText.getText().toString();
        // Returns with a toast when either field is empty; mRequestSended stays false.
        if (pwd.isEmpty() || phoneNum.isEmpty()) {
            ToastUtil.showMsg("请输入验证码或手机号");
            return;
        }
        // The typed code is sent as pwd, together with the phone number and the key from
        // verification.
        mUserRequestManager.requestNoRegisterLogin(pwd, phoneNum, key, new UserRequestListenerAdapter() {
            @Override
            public void onNoRegisterLoginSuccess(TokenBean userinfo) {
                mRequestSended = false;
                UserInfo code = userinfo.getUser();
                // When the response holds no user object, a new one named after the phone number
                // is stored instead.
                if (code == null) {
                    code = new UserInfo();
                    code.setUserName(phoneNum);
                }
                code.setLogIn(true);
                PreferencesUtils.saveUserInfo(mContext, code);
                WiseTVClientApp.getInstance().queryVipStatus(null);
                if (userinfo.getPlatforms() != null)//查询授权是否已绑定
                    PreferencesUtils.savePlatformBind(mContext, userinfo.getPlatforms().isSinaBind(), userinfo.getPlatforms().isQQBind(), userinfo.getPlatforms().isWechatBind());
                // The extra menu is stored only when it is present and non-empty.
                if (userinfo.getExtra()!=null&&userinfo.getExtra().getMenu()!=null&&userinfo.getExtra().getMenu().length>0){
                    ExtraMenuBean[] extraMenuBeans = userinfo.getExtra().getMenu();
                    PreferencesUtils.setExtraMenu(mContext, extraMenuBeans);
                }


                // Only the first EPG bind entry is converted and stored as the screen-switch info.
                if (userinfo.getData() != null && userinfo.getData() != null && userinfo.getData().size() > 0) {
                    EPGBindInfo epgBindInfo = userinfo.getData().get(0);
                    W4Log.i(TAG, "requestNoRegisterLogin data " + epgBindInfo.getBindId() + ",id " + epgBindInfo.getId() + ",com  " + epgBindInfo.getCompany() + ",area  " + epgBindInfo.getArea() + ",cp  " + epgBindInfo.getCp());
                    PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
                }

                WiseTVClientApp.getInstance().disMissDialog();
                hideInputWindow();
                if (mListener != null)
                    mListener.loginSuccess();

                // After the listener is told, the main activity shows its VIP card dialog and
                // refreshes VIP state for the user.
                WiseTVClientApp.getInstance().getMainActivity().showVipCardDialog(true);
                WiseTVClientApp.getInstance().getMainActivity().initIsVipForUser();

                if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(callback))
                    EventBus.getDefault().post(new LoginOk(level, callback));

                // Dismissal also triggers release() through the dismiss listener.
                dismiss();
            }

            @Override
            public void onNoRegisterLoginFail(int code, String message) {
                WiseTVClientApp.getInstance().disMissDialog();
                mRequestSended = false;
                // 30001 shows a specific toast, 30010 opens DialogLoginFail, and any other code
                // shows a generic phone-or-code error.
                msgCode(code);
                if (mListener != null)
                    mListener.loginFailed();

            }

        });
        // Blocks repeated calls until a callback resets it.
        mRequestSended = true;
    }

    public interface LoginListenerResult {
        void loginSuccess();

        void loginFailed();
    }

    public static int getStatusBarHeight(Context context) {

        // Looks up the platform status_bar_height dimension by name and returns it in pixels.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public void hideInputWindow() {

        // Casts mContext to HomeActivity to find the focused view, so the dialog must be created
        // with that activity or the cast throws; with no focused view the keyboard stays open.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            View view = ((HomeActivity) mContext).getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void sendResult(String msg, String res) {
        // msg must be numeric, or parseInt throws NumberFormatException. The toast uses the mapped
        // text, falling back to res for unmapped codes. Code 200 keeps the countdown running; any
        // other code stops it and unlocks the inputs.
        int msgCode = Integer.parseInt(msg);
        String toastContent = vsMsgCodeToast(msgCode);
        ToastUtil.showMsg(toastContent.isEmpty() ? res : toastContent);
        if (msgCode == 200) {
        } else {
            release();
            onCountDownComplete(0);
        }
    }

    @Override
    public void result(SendMsgBean bean) {
        // Called back by DialogSendFail. A null bean still sends, with only validate=false;
        // otherwise sessionId, sig and token are sent along with validate=true.
        W4Log.i(TAG, "msgBean");
        HashMap<String, String> maps = new HashMap<>();
        if (bean != null) {
            maps.put("sessionId", bean.getSessionid());
            maps.put("sig", bean.getSig());
            maps.put("token", bean.getNc_token());
        }
        maps.put("validate", bean != null ? "true" : "false");
        if (mSendFailDialog != null) {
            mSendFailDialog.dismiss();
        }
        sendValidate(maps);
    }

    /**
     * Maps send result codes to toast text; 30004 and 100 share one string, and unknown codes give
     * an empty string so sendResult falls back to the server's text.
     */
    private String vsMsgCodeToast(int code) {
        switch (code) {
            case 30004:
            case 100:
                return WiseTVClientApp.getInstance().getString(R.string.get_smscode_error_day);
            case 30002:
                return WiseTVClientApp.getInstance().getString(R.string.get_smscode_error_1_min);
            case 30003:
                return WiseTVClientApp.getInstance().getString(R.string.get_smscode_error_1_hour);
            case 30001:
                return WiseTVClientApp.getInstance().getString(R.string.get_smscode_error_pass);
            case 30010:
                return WiseTVClientApp.getInstance().getString(R.string.login_error_lock);
            case 200:
                return "验证码2分钟内有效";
            case 400:
                return "请先获取验证码";
            default:
                return "";
        }
    }

    private void msgCode(int code) {
        switch (code) {
            case 30001:
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_smscode_error_pass));
                break;
            case 30010:
                new DialogLoginFail(mContext).show();
                break;
            default:
                ToastUtil.showMsg("手机号或验证码错误");
        }
    }

    /**
     * The reference is kept so result() can dismiss the dialog before sending.
     */
    private void sendFailDialog() {
        mSendFailDialog = new DialogSendFail(mContext);
        mSendFailDialog.setCallback(this);
        mSendFailDialog.show();
    }
}
