/*
 * Header bar for the user-center screens: a back arrow, a title and an optional right-hand text.
 * Its child views are looked up when it attaches to a window. After that, each setMode call sets
 * the title and shows or hides the right text. Clicks on the arrow or the right text go to one
 * OnUserActionBarListener.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;

public class UserActionBar extends RelativeLayout implements View.OnClickListener{
	
	public enum UserActionBarMode
	{
		USER_ACTION_BAR_LOGIN,              //登录
		USER_ACTION_BAR_USERINFO,           //用户信息界面
		USER_ACTION_BAR_NO_REGISTER_LOGIN,  //游客登录
		USER_ACTION_BAR_RIGISTER,           //注册
		USER_ACTION_BAR_SETTING_PASSWORD,   //设置密码界面
		USER_ACTION_BAR_THIRD_BIND,         //三方登录手机号绑定
		USER_ACTION_BAR_ACCOUNT_BIND        //账号登陆手机号绑定
	}
	
	private TextView mTitle;
	private MaterialMenuView mBackImg;
	private TextView mRightText;
	
	/**
	 * Before attachment setMode only stores the mode; initView applies it once the child views are
	 * found.
	 */
	private boolean isAttached = false;

	private UserActionBarMode mMode = UserActionBarMode.USER_ACTION_BAR_LOGIN;
	public UserActionBar(Context context) {
		super(context);
	}
	
	public UserActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public UserActionBar(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Set before initView so that any setMode call after attachment redraws at once.
		isAttached = true;
		initView();
	}
	
	private void initView()
	{
		// The child views come from the layout this bar sits in, which is why the lookup waits
		// until attachment.
		mTitle = (TextView)findViewById(R.id.user_action_bar_title);
		mBackImg = (MaterialMenuView)findViewById(R.id.user_action_bar_left_image);
		mBackImg.setState(MaterialMenuDrawable.IconState.ARROW);
		mBackImg.setOnClickListener(this);

		mRightText = (TextView)findViewById(R.id.user_action_bar_right_text);
		mRightText.setOnClickListener(this);
		
		updateView();
	}
	
	public void setMode(UserActionBarMode mode)
	{
		mMode = mode;
		if(isAttached)
			updateView();
	}
	
	private void updateView()
	{
		// Only LOGIN and NO_REGISTER_LOGIN show the right text; the other modes make it INVISIBLE,
		// which keeps its space so the title does not shift.
		switch(mMode)
		{
		case USER_ACTION_BAR_LOGIN :
			setTitle(R.string.login);
			mRightText.setVisibility(View.VISIBLE);
			mRightText.setText(R.string.user_account_register);
			break;
		case USER_ACTION_BAR_USERINFO :
			setTitle(R.string.user_account_info);
			mRightText.setVisibility(View.INVISIBLE);
			break;
		case USER_ACTION_BAR_NO_REGISTER_LOGIN :
			setTitle(R.string.user_msg_login);
			mRightText.setVisibility(View.VISIBLE);
			mRightText.setText(R.string.user_account_login);
			break;
		case USER_ACTION_BAR_SETTING_PASSWORD :
			setTitle(R.string.user_pwd_setting);
			mRightText.setVisibility(View.INVISIBLE);
			break;
		case USER_ACTION_BAR_THIRD_BIND : 
			setTitle(R.string.user_bind_third_part);
			mRightText.setVisibility(View.INVISIBLE);
			break;
		case USER_ACTION_BAR_ACCOUNT_BIND :
			setTitle(R.string.user_bind_phone_num);
			mRightText.setVisibility(View.INVISIBLE);
			break;
		case USER_ACTION_BAR_RIGISTER:
			setTitle(R.string.user_account_register);
			mRightText.setVisibility(View.INVISIBLE);
			break;
		default :
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id, and with no listener set they are ignored.
		switch(v.getId())
		{
		case R.id.user_action_bar_left_image :
		{
			if(mListener != null)
				mListener.onBackClick();
			break;
		}
		case R.id.user_action_bar_right_text :
		{
			if(mListener != null)
				mListener.onRightTextClick();
			break;
		}
			default :
				break;
		}
	}
	
	public void setTitle(int res)
	{
		// Before attachment mTitle is null and the call has no effect.
		if(mTitle != null)
			mTitle.setText(res);
	}
	
	public void setRightText(String text)
	{
		if(mRightText != null)
			mRightText.setText(text);
	}
	
	public interface OnUserActionBarListener
	{
		void onBackClick();
		void onRightTextClick();
	}
	
	/**
	 * Single listener; a later setActionBarListener call replaces it, and null turns clicks off.
	 */
	private OnUserActionBarListener mListener;
	
	public void setActionBarListener(OnUserActionBarListener listener)
	{
		mListener = listener;
	}
}
