/*
 * Builds a full-screen dialog with one text box and a send button. Subclasses decide how a message
 * is sent, through addComment, and who may send, through checkLogin. publishComment trims the
 * text, rejects empty input, asks checkLogin, then calls addComment; a subclass calls
 * resetStateAfterSendingMsg once its listener reports success. The dialog closes on a tap above
 * the input area, the back key, a key event seen before the keyboard, or a configuration change,
 * and it hides the keyboard each time. show and dismiss share the isAdded flag so a second show is
 * ignored until dismiss, and dismiss notifies the OnDismissListener.
 */
package com.bellanor.iptv.uiwidget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 聊天室键盘弹窗基类
 **/
@SuppressLint("ValidFragment")
public abstract class CommentAndChatRoomDialog extends DialogFragment {
	protected EditPreIME mMsgEditPreIME;
	protected UserInfo mUserInfo;
	private Context mContext;
	private TextView mSendMsgTextView;
	protected OnSendClickListener mOnSendClickListener;
	protected OnPublishCommentClickListener mOnPublishCommentClickListener;
	private View mRootView;
	private OnDismissListener mOnDismissListener;
	private String nickName;
	/**
	 * Set by show and cleared by dismiss, so a second show before dismiss does nothing.
	 */
	private boolean isAdded = false;
	/**
	 * Character limit; a value of 0 or less turns off the red colouring in onTextChanged.
	 */
	protected int mMaxCount = -1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	public void setMaxInputCount(int count) {
		mMaxCount = count;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen theme makes the dialog window cover the screen, and onCreateView then
		// makes its background transparent.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}

	public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
		this.mOnSendClickListener = onSendClickListener;
	}

	public void setOnPublishCommentClickListener(OnPublishCommentClickListener onSendClickListener) {
		this.mOnPublishCommentClickListener = onSendClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.comment_dialog, container);
		mSendMsgTextView = (TextView) mRootView.findViewById(R.id.comment_dialog_send_msg_tv);
		mMsgEditPreIME = (EditPreIME) mRootView.findViewById(R.id.comment_dialog_msg_epi);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(mContext,
						com.cyvenor.ssp.R.color.transparent)));
		mMsgEditPreIME.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == KeyEvent.KEYCODE_BACK) {
					publishComment();
					return true;
				} else {
					return false;
				}
			}

		});
		mSendMsgTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishComment();
			}
		});
		mMsgEditPreIME.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example with a limit of 10: the 11th character turns the text red, and deleting
				// it turns the text black again.
				if (mMaxCount > 0) {
					if (s.length() > mMaxCount) {
						mMsgEditPreIME.setTextColor(ContextCompat.getColor(mContext, R.color.red));
					} else {
						mMsgEditPreIME.setTextColor(ContextCompat.getColor(mContext, R.color.black));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once a reply prefix is set, any edit that breaks it empties the whole box and
				// drops the reply target. For example, deleting the space in "@Ann hi" does this.
				if (!StringUtils.isEmpty(nickName)) {
					if (!s.toString().startsWith(nickName)) {
						mMsgEditPreIME.getText().clear();
						nickName = "";
						mUserInfo = null;
					}
				}
			}
		});

		mMsgEditPreIME.setOnPreImeKeyEventListener(new EditPreIME.OnPreImeKeyEventListener() {


			@Override
			public boolean preImeKeyEvent(KeyEvent event) {
				// Runs for each key event that reaches the field before the keyboard, key-up
				// included; returning false lets the event continue to normal dispatch.
				hideInputMethod();
				CommentAndChatRoomDialog.this.dismiss();
				return false;
			}
		});
		mMsgEditPreIME.setConfigurationChangedListener(new EditPreIME.OnConfigurationChangedListener() {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				hideInputMethod();
				CommentAndChatRoomDialog.this.dismiss();
			}
		});
		mRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of the bottom input area is the cut-off, so a finger lifted above it
				// closes the dialog. Returning true consumes every touch on the root view.
				int topLayoutHeight = mRootView.findViewById(R.id.comment_dialog_sl_comm_bot).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < topLayoutHeight) {
						hideInputMethod();
						dismiss();
					}
				}
				return true;
			}
		});
		mMsgEditPreIME.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					CommentAndChatRoomDialog.this.dismiss();
					hideInputMethod();
					return true;
				}
				return false;
			}
		});
		// Prefills the reply prefix only if mUserInfo is set when the view is created.
		initAtUserView();
		return mRootView;
	}

	/**
	 * 将制表符和换行符替换为空格
	 */
	public String replaceBlank(String str) {
		// Each tab, carriage return and line feed becomes one space, so "a\r\nb" becomes "a  b"
		// with two spaces; null gives an empty string.
		if (str != null) {
			final String regex = "\t|\r|\n";
			final Pattern pattern = Pattern.compile(regex);
			final Matcher matcher = pattern.matcher(str);
			str = matcher.replaceAll(" ");
		}
		return str != null ? str : "";
	}

	private void hideInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) WiseTVClientApp.getInstance().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mMsgEditPreIME.getWindowToken(), 0);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Discards any reply target set before show, including one left over from an earlier
		// showing.
		mUserInfo = null;
		// Shows only when the dialog is not already shown and the main activity exists and is not
		// finishing. Otherwise the call does nothing and isAdded stays false.
		if (!isAdded) {
			if (WiseTVClientApp.getInstance().getMainActivity() != null
					&& !WiseTVClientApp.getInstance().getMainActivity().isFinished()) {
				isAdded = true;
				super.show(manager, tag);
			}
		}
	}

	@Override
	public void dismiss() {
		// Resetting the flag first lets the next show go through; the dismiss listener runs after
		// the fragment dismiss is requested.
		isAdded = false;
		super.dismiss();
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss();
		}
	}

	public void publishComment() {
		// Surrounding whitespace is removed before validation, so a message of only spaces counts
		// as empty.
		String messageContent = mMsgEditPreIME.getText().toString().trim();
		if (!isPreValidateSuccess(messageContent)) {
			return;
		} else {
			addComment(messageContent);
		}
	}

	/**
	 * Hides the keyboard while the field still has a window, clears the text, closes the dialog,
	 * and then records the comment analytics event.
	 */
	protected void resetStateAfterSendingMsg() {
		hideInputMethod();
		mMsgEditPreIME.getText().clear();
		CommentAndChatRoomDialog.this.dismiss();
		WiseTv4AnalyticsUtils.getInstance().commentEvent();
	}

	/**
	 * Called only after validation passes; closing the dialog is left to the subclass, which calls
	 * resetStateAfterSendingMsg.
	 */
	abstract void addComment(String messageContent);


	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}

	/**
	 * Returning false stops publishComment before it reaches addComment.
	 */
	protected abstract boolean checkLogin();

	public abstract void setUserInfo(UserInfo userInfo);

	private boolean isPreValidateSuccess(String messageContent) {
		// Empty text shows the "please input" toast and never reaches checkLogin.
		if (StringUtils.isEmpty(messageContent)) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_chat));
			return false;
		}
		return checkLogin();
	}

	/**
	 * Example with a limit of 140: a 141-character message shows the limit toast with 140 filled
	 * into the string and returns true, while exactly 140 characters returns false.
	 */
	protected boolean isLargerThanMaxInputCount(String messageContent) {
		if (messageContent.length() > mMaxCount) {
			ToastUtil.showMsg(String.format(WiseTVClientApp.getInstance().getString(
					R.string.input_n_words), Integer.toString(mMaxCount)));
			return true;
		} else {
			return false;
		}
	}

	private void initAtUserView() {
		if (mUserInfo != null) {
			// The trailing space is part of the prefix that afterTextChanged checks for.
			String atMsg = "@" + mUserInfo.getNick() + " ";
			nickName = atMsg;
			EditPreIME editText = mMsgEditPreIME;
			if (editText != null) {
				editText.setText(atMsg);
				editText.setSelection(editText.getText().length()); // 让光标在回复后面
			}
		}
	}


	/**
	 * Sends through OnSendClickListener with the reply target's id, or null when there is no
	 * target, plus the default effect. With no listener set, nothing happens.
	 */
	protected void sendMsgWithDefaultColor(String content) {
		if (mOnSendClickListener != null) {
			boolean result = false;
			if (mUserInfo != null) {
				result = mOnSendClickListener.onSendClicked(content,
						mUserInfo.getId(),
						MessageEffect.getDefaultEffect());
			} else {
				result = mOnSendClickListener.onSendClicked(content,
						null,
						MessageEffect.getDefaultEffect());
			}
			// 全部成功发送后再隐藏
			if (result) {
				resetStateAfterSendingMsg();
			}
		}
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	public interface OnSendClickListener {
		/**
		 * 该方法会在用户点击send发送按钮的时候调用，true表示成功发送 false 不关闭dialog
		 */
		boolean onSendClicked(String content, String atUserId, MessageEffect effect);
	}

	public interface OnPublishCommentClickListener {
		/**
		 * 该方法会在用户点击send发送按钮的时候调用
		 */
		boolean onPublishCommentClickListener(String content);
	}
}
