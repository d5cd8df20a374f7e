/*
 * Adapts the shared chat room layout for the entertainment screen. The title is always the online
 * chat room string, and the online count icon is made invisible. The edit button opens a comment
 * dialog limited to INPUT_COUNT characters, but only for a logged-in user; otherwise it shows the
 * login dialog and opens the comment dialog on loginSuccess. The more message label hides itself
 * and asks the base layout to refresh to the tail. initView takes the top activity from
 * ActivityStack to build the user popup and fragment manager, and list taps on TvActivityMessage
 * items go to the OnItemClickListener set from outside.
 */
package com.bellanor.iptv.home.homefind.entertainment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomLayout;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomUserManagerPopupWindow;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;

public class EntertainmentChatRoomLayout extends ChatRoomLayout {
	/**
	 * Passed as the limit to every showCommentDialog call in this class, whether for a new comment
	 * or a reply.
	 */
	private int INPUT_COUNT = 50; //输入框字数限制

	public interface OnItemClickListener {
		void onItemClick(TvActivityMessage message);
	}

	public EntertainmentChatRoomLayout(Context context) {
		super(context);
	}

	public EntertainmentChatRoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EntertainmentChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Ignores the title argument; if the views are not looked up yet it runs initView first so
	 * titleTv is not null.
	 */
	@Override
	protected void setTitle(String title) {
		if (titleTv == null) {
			initView();
		}
		//标题 聊天室
		titleTv.setText(WiseTVClientApp.getInstance().getString(R.string.online_chat_room));
	}

	/**
	 * INVISIBLE keeps the icon's space in the layout, unlike GONE, so the title row keeps its
	 * layout.
	 */
	@Override
	protected void changeStyle(){
		onlineCountView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    // No reply target is passed here, so the dialog is a plain new comment.
	    if (id == R.id.edit_btn) {
            	if(WiseTVClientApp.getInstance().getMainActivity().isLogin()){
					showCommentDialog(null,INPUT_COUNT);
				}else{
            		//未登录弹登录框
					WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
					// The listener is registered right after the dialog is shown; on success the
					// same plain comment dialog opens, and a failed login leaves the screen
					// unchanged.
					WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
						@Override
						public void loginSuccess() {
							showCommentDialog(null,INPUT_COUNT);
						}

						@Override
						public void loginFailed() {

						}
					});
				}
        } else if (id == R.id.more_message_text) {
                // The label is hidden before the refresh so it does not stay on screen after the
                // list scrolls to the newest messages.
                moreMessageView.setVisibility(GONE);
                refreshToTail(false);
        }

	}

	/**
	 * The top activity must be read before the popup window and fragment manager are built,
	 * because both take it.
	 */
	@Override
	protected void initView() {
		hongBaoController = new HongBaoController();
		onlineCountTv = (TextView) findViewById(R.id.chat_room_online_count_text);
		activity = ActivityStack.getInstance().getTop();
		userManagerPopupWindow = new ChatRoomUserManagerPopupWindow(activity);
		fragmentManager = activity.getFragmentManager();

		titleTv = (TextView) findViewById(R.id.chat_room_title);
		onlineCountView = (ImageView) findViewById(R.id.chat_room_online_count_icon);
		listView = (ListView) findViewById(R.id.chat_room_list_view);

		moreMessageView = (TextView) findViewById(R.id.more_message_text);
		editBtn = (TextView) findViewById(R.id.edit_btn);
		moreMessageView.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		moreMessageView.setVisibility(GONE);
		chatroom = HomeConfig.getInstance().getChatRoomInstance();

		// Runs after onlineCountView is assigned above, because the override hides that view.
		changeStyle();
		// A reply needs a non-null user and a positive checkIsLogin result; the dialog then opens
		// aimed at that user with the same character limit.
		userManagerPopupWindow.setOnReplyBtnClickListener(new ChatRoomUserManagerPopupWindow.OnReplyBtnClickListener() {
			@Override
			public void onReplyBtnClick(UserInfo userInfo) {
				if(userInfo != null){
					if(checkIsLogin()){
						showCommentDialog(userInfo,INPUT_COUNT);
					}
				}
			}
		});
	}

	/**
	 * Rows whose adapter item is not a TvActivityMessage are ignored; for the others
	 * setOnItemClickListener must already have been called, since the listener is used without a
	 * null check.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(((ListView)parent).getAdapter().getItem(position) instanceof TvActivityMessage) {
			onItemClickListener.onItemClick((TvActivityMessage) ((ListView)parent).getAdapter().getItem(position));
		}
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
