/*
 * Screen for binding a phone number to the logged-in account using an SMS or voice verification
 * code. The user enters a phone number and asks for a code; the shared SMSCodeUtils singleton
 * sends it and drives a countdown that this fragment shows on the send button. On commit the
 * number and code are checked locally, the code is verified through SMSCodeUtils, and the key it
 * returns goes with the phone and code to UserRequestManager.bindPhoneNum. A successful bind saves
 * the returned user, platform-bind and menu data. It then either finishes the activity or returns
 * the parent UserMainFragment to its user-center page.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeCountDownListener;
import com.bellanor.iptv.utils.smsCode.OnSMSCodeVerifyListener;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

public class ThirdBindPhoneFragment extends UserBaseFragment implements OnSMSCodeCountDownListener, OnSMSCodeVerifyListener {

	private static String TAG = "ThirdBindPhoneFragment";

	private UserActionBar mUserActionBar;
	
	private EditText mPhoneNumberText;
	
	private EditText mValidateText;
	
	private TextView mCommitText;

    private TextView send_validate;

    private TextView mWaitCodeTv;

    private TextView mLoginVoiceTv;

    private LinearLayout mVoiceLayout;
	
	/**界面根view*/
	private View mView;
	/**用户网络请求类*/
	private UserRequestManager mUserRequestManager;
	/**activity引用*/
	private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so initCodeCount later sees the singleton in the state this
        // release call leaves it in.
        SMSCodeUtils.getInstance().release();

        mActivity = getActivity();
        mUserRequestManager = new UserRequestManager(mActivity);

    }

    @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		mView = inflater.inflate(R.layout.fragment_third_bind_phone,null);
		initActionBar();
		initView();
        initCodeCount();
		return mView;
	}


    private void initCodeCount() {
        // Resumes a countdown still running from an earlier visit when its source is "6": the
        // number is refilled and the countdown listener points at this instance again.
        if(SMSCodeUtils.getInstance().isOnTick() && SMSCodeUtils.getInstance().getSource().equals("6")) {
            mPhoneNumberText.setText(SMSCodeUtils.getInstance().getPhoneNum());
            SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
            SMSCodeUtils.getInstance().startValCountDown();
            mWaitCodeTv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
		mPhoneNumberText = (EditText)mView.findViewById(R.id.phone_number_edit_text);

		mValidateText = (EditText)mView.findViewById(R.id.validate_edit_text);
		
		send_validate = (TextView) mView.findViewById(R.id.send_validate);
		
		mCommitText = (TextView)mView.findViewById(R.id.register_text);

		mWaitCodeTv = (TextView)mView.findViewById(R.id.wait_code_tv);

		mVoiceLayout = (LinearLayout)mView.findViewById(R.id.voice_layout);

		mLoginVoiceTv = (TextView)mView.findViewById(R.id.no_register_login_voice_tv);
		
		// The voice link requests a code by phone call, call type "1".
		mLoginVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendValidate("1");
            }
        });

		send_validate.setOnClickListener(sendValidateOnClickListener);
		
		mCommitText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkBindInfo();
			}
		});
		
		
	}


    /**
     * 检查绑定信息是否正确
     */
	private void checkBindInfo() {

		// The code text is only checked for emptiness here; it is sent later with the bind
		// request.
		String validateCode = mValidateText.getText().toString();
		
		// The phone format is checked before the code, so with both wrong only the phone message
		// shows.
		if(!StringUtils.isPhoneNum(mPhoneNumberText.getText().toString()))
		{
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
			return;
		}
		
		else if(StringUtils.isEmpty(validateCode)) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_is_empty));
			return;
		}
		checkValidate();
	}

	private void checkValidate() {
		// The listener is set before verifying, so the result comes back to onVerifySuccess or
		// onVerifyFail here.
		SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(this);
		SMSCodeUtils.getInstance().verifySMSCode();
	}

    private void sendValidate(final String callType){
		final String phoneNum = mPhoneNumberText.getText().toString();

		if(!StringUtils.isPhoneNum(phoneNum))
		{
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_phone_num));
			return;
		}

		// "0" shows the text-code waiting hint and any other type shows the phone-call hint; both
		// hide the voice option.
		if(callType.equals("0")) {
		    mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_code));
		    mWaitCodeTv.setVisibility(View.VISIBLE);
		    mVoiceLayout.setVisibility(View.GONE);
        }else{
            mWaitCodeTv.setText(WiseTVClientApp.getInstance().getString(R.string.wait_validate_phone));
            mVoiceLayout.setVisibility(View.GONE);
            mWaitCodeTv.setVisibility(View.VISIBLE);
        }

        // Only one code can be requested per countdown; while it ticks the request is refused with
        // a toast.
        if (SMSCodeUtils.getInstance().isOnTick()) {
            ToastUtil.showMsg("操作过于频繁，请您在一分钟之后再发送");
            return;
        }
        // Attached before sending so the countdown callbacks that follow update this fragment's
        // button.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(this);
        if (callType.equals("0")) {
            SMSCodeUtils.getInstance().sendSmsKey(phoneNum);
        } else {
            // Non-"0" types go through sendSMSValidate with the BIND_PHONE purpose; "0" uses
            // sendSmsKey with only the number.
            SMSCodeUtils.getInstance().sendSMSValidate(phoneNum, callType, SMSCodeUtils.BIND_PHONE, null);
        }
    }

    private void handleThirdBind(String thirdToken)
    {
        // An empty key from verification ends the flow with no message.
        if (StringUtils.isEmpty(thirdToken)) {
            return;
        }

        String phoneNum = mPhoneNumberText.getText().toString();
        String validateCode = mValidateText.getText().toString();

        // A true result from checkTokenTime stops the bind and asks the user to log in again.
        if(TokenUtil.checkTokenTime(TokenUtil.getToken()))
        {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
            return;
        }
        mUserRequestManager.bindPhoneNum(phoneNum, validateCode, thirdToken,new UserRequestListenerAdapter() {

            @Override
            public void onBindPhoneError()
            {
            	// onBindPhoneError shows the plain failure text, while onBindPhoneFail appends the
            	// server message after a full-width colon.
            	ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_phone_fail));
            }
            
            @Override
            public void onBindPhoneFail(String message) 
            {
            	ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_phone_fail)+"："+message);
            }
            
            @Override
            public void onBindPhoneSuccess(TokenBean tokenBean) {

            	UserInfo userInfo = tokenBean.getUser();
            	
            	// A missing user object is replaced by an empty UserInfo so that the logged-in
            	// flag is still saved.
            	if(userInfo == null)
            	{
            		userInfo = new UserInfo();
            	}
            	
            	userInfo.setLogIn(true);
            	PreferencesUtils.saveUserInfo(mActivity, userInfo);

                // Platform bind flags are saved only when the response includes them; otherwise
                // the stored flags stay as they were.
                if(tokenBean.getPlatforms() != null){
                    PreferencesUtils.savePlatformBind(mActivity,
                            tokenBean.getPlatforms().isSinaBind(),
                            tokenBean.getPlatforms().isQQBind(),
                            tokenBean.getPlatforms().isWechatBind());
                }
                
                // The extra menu is stored only when it is present and has at least one entry, so
                // an empty array leaves the saved menu alone.
                if (tokenBean.getExtra() != null&&tokenBean.getExtra().getMenu()!=null &&
                		tokenBean.getExtra().getMenu().length > 0) {
                	ExtraMenuBean[] menus = tokenBean.getExtra().getMenu();
                    PreferencesUtils.setExtraMenu(mActivity,menus);
                }

                // 更新与用户相关数据
                mUserRequestManager.updateUserRelateInfo();

                // With request code 1 the whole activity closes without the success toast;
                // otherwise the toast shows and the parent goes back to its user-center page.
                if(HomeConfig.getInstance().getUserScreenRequestCode() == 1) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }else {
                	ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_phone_success));

	                //返回用户中心页面
                    if (getParentFragment() != null) {
                        ((UserMainFragment)(getParentFragment())).changeFragment();
                    }
                }
            }
        });
    }
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The toolbar view is shared, so its mode is set again each time this fragment becomes
		// visible.
		if(!hidden)
			initActionBar();
	}
	
	@Override
	public void initActionBar()
	{
		// The custom view of the app toolbar is cast to UserActionBar, so the toolbar must
		// currently hold one.
		mUserActionBar = (UserActionBar)AppToolbarManager.getInstance().getCustomView();
		mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_ACCOUNT_BIND);
	}

	@Override
	public void onCountDownComplete(int second) {
        // The voice option appears only after a countdown ends, so a phone call can be asked for
        // once a text code has had its full wait.
        mWaitCodeTv.setVisibility(View.GONE);
        mVoiceLayout.setVisibility(View.VISIBLE);

        send_validate.setText(WiseTVClientApp.getInstance().getString(R.string.validate_code));
        send_validate.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.user_register_button_bg));
        // The listener removed in onCountDownStart is restored, so the button takes taps again.
        send_validate.setOnClickListener(sendValidateOnClickListener);
	}

	@Override
	public void onCountDownStart(int second) {
        send_validate.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.user_register_gray_button_bg));
        send_validate.setText(String.valueOf(second)+"s");
        // A null listener ignores taps on the button while the countdown runs.
        send_validate.setOnClickListener(null);
	}

	@Override
	public void onCountDownChange(int second) {
        send_validate.setText(String.valueOf(second)+"s");
	}


	/**
	 * Built when the fragment is constructed, so it is already set when initView assigns it to the
	 * send button.
	 */
	private View.OnClickListener sendValidateOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendValidate("0");
        }
    };

    @Override
    public void onVerifyFail() {
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.validate_code_error));
    }

    @Override
    public void onVerifySuccess(String smsKey) {
        // The key returned by verification becomes the token for the bind request.
        handleThirdBind(smsKey);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton outlives this view, so both listeners are cleared to stop callbacks from
        // reaching views that no longer exist.
        SMSCodeUtils.getInstance().setOnSMSCodeCountDownListener(null);
        SMSCodeUtils.getInstance().setOnSMSCodeVerifyListener(null);
    }
}
