/*
 * Shows a private conversation with one user, whose CommUser comes from the fragment arguments,
 * and sends new messages to that user. The first load fetches the latest messages for that user id
 * and jumps to the bottom. Later pull-to-refresh gestures fetch an older page from the stored
 * next-page URL and prepend it without duplicates. Sending appends the returned message, clears
 * the input and scrolls down, and a flag allows only one send at a time.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.MessageChatAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.MessageChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话界面
 */
public class PrivateChatFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener {

    private EditText mEditText;
    private RecyclerView mMessagesRecycler;
    private MessageChatAdapter mAdapter;
    private List<MessageChat> mMessages = new ArrayList<MessageChat>();
    private CommUser mUser;
    private String mUid;
    private String mNextPageUrl;
    private View mRootView;
    /**
     * True while a send request is pending; sendMessage sets it, and both of its callbacks clear
     * it.
     */
    private boolean isSendingMessage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.umeng_comm_message_chat_fragment,
                container, false);
        mMessagesRecycler = mRootView.findViewById(R.id.message_chat_list);
        mRefreshLayout = mRootView.findViewById(R.id.umeng_comm_swipe_layout);
        mEditText = mRootView.findViewById(R.id.umeng_comm_message_chat_edittext);
        mRootView.findViewById(R.id.umeng_comm_message_chat_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects zero-length text, so text made only of spaces is
                // still sent.
                if (mEditText != null && mEditText.getText() != null && !TextUtils.isEmpty(mEditText.getText().toString())) {
                    sendMessage();
                }
            }
        });

        // A tap on a field that already has focus changes no focus, so this click listener covers
        // the case the focus listener below misses.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击输入框的时候滚到底部
                scrollToBottom(true);
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取到焦点的时候滚到底部
                if (hasFocus) {
                    scrollToBottom(true);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacks items from the bottom, so a short conversation lines up at the bottom of the list
        // like a chat.
        layoutManager.setStackFromEnd(true);
        mMessagesRecycler.setLayoutManager(layoutManager);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new MessageChatAdapter();
        mMessagesRecycler.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here; without a user under this key nothing is loaded,
        // mUid stays null and the action bar is left as it was.
        mUser = getArguments().getParcelable("key-comment-chat-user");
        if (mUser == null) {
            return;
        }
        mUid = mUser.id;
        // initActionBar reads mUser.name, which is why it runs only after the null check above.
        loadData();
        initActionBar();
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        mRefreshLayout.setRefreshing(true);
        // If the list is already filled, a refresh pages backwards: it fetches the older page at
        // mNextPageUrl instead of the latest messages.
        if (mMessages.size() > 0) {
            UmengDataApi.getInstance().getNextPageChat(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<MessageChat>>() {
                @Override
                public void onResultSuccess(ResponseBean<List<MessageChat>> listResponseBean) {
                    mRefreshLayout.setRefreshing(false);
                    // The older page is prepended after dropping messages already shown.
                    // removeExistItems edits the response list in place, so if getData returns
                    // that same list, the size used below counts only the inserted messages. For
                    // example, with 15 messages shown and a page of 10 of which 2 are present, 8
                    // are inserted and the view moves to index 8, the old first message.
                    mMessages.addAll(0, removeExistItems(listResponseBean.getData()));
                    mNextPageUrl = listResponseBean.getNextPageUrl();
                    mAdapter.notifyDataSetChanged();
                    scrollToPosition(listResponseBean.getData().size());
                }

                @Override
                public void onResultFailed() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // First load for this user id, which lands on an empty list and then jumps to the
            // newest message without animation.
            UmengDataApi.getInstance().getChatList(mUid, new UmengDataApi.OnFetchResultListener<List<MessageChat>>() {
                @Override
                public void onResultSuccess(ResponseBean<List<MessageChat>> listResponseBean) {
                    mRefreshLayout.setRefreshing(false);
                    mMessages.addAll(listResponseBean.getData());
                    mNextPageUrl = listResponseBean.getNextPageUrl();
                    mAdapter.setData(mMessages);
                    scrollToBottom(false);
                }

                @Override
                public void onResultFailed() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void initActionBar() {
        SocialActionBarManager actionBarManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        actionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        actionBarManager.setTitle(mUser.name);
        actionBarManager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    private void sendMessage() {
        // Taps are ignored while a send is pending, so the same text is not sent twice.
        if (isSendingMessage) {
            return;
        }
        isSendingMessage = true;
        UmengDataApi.getInstance().sendChatMessage(mUid, mEditText.getText().toString(), new UmengDataApi.OnFetchResultListener<MessageChat>() {
            @Override
            public void onResultSuccess(ResponseBean<MessageChat> messageChatResponseBean) {
                isSendingMessage = false;
                // Only a returned message is appended; with null data the text stays in the field
                // for another try.
                if (messageChatResponseBean.getData() != null) {
                    mMessages.add(messageChatResponseBean.getData());
                    mAdapter.notifyDataSetChanged();
                    mEditText.setText("");
                    hideSoftInputFromWindow();
                    scrollToBottom(true);
                }

            }

            @Override
            public void onResultFailed() {
                isSendingMessage = false;
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager mInputManager = (InputMethodManager) mEditText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active, using the edit
        // text's window token and no flags.
        if (mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
        }
    }

    private List<MessageChat> removeExistItems(List<MessageChat> messages) {
        // removeAll matches items by MessageChat.equals, so a duplicate is found only as far as
        // that method defines equality.
        messages.removeAll(mMessages);
        return messages;
    }

    private void scrollToBottom(boolean animated) {
        // 没有消息时无处可滚
        if (mMessages.isEmpty()) {
            return;
        }
        if (animated) {
            // The last index is size minus one, so 5 messages scroll to position 4; user actions
            // use the animated path, and the first load uses the instant jump.
            mMessagesRecycler.smoothScrollToPosition(mMessages.size() - 1);
        } else {
            mMessagesRecycler.scrollToPosition(mMessages.size() - 1);
        }
    }

    private void scrollToPosition(int lastPosition) {
        // loadData passes the count of prepended messages, which is the new index of the message
        // that was first before the prepend.
        mMessagesRecycler.scrollToPosition(lastPosition);
    }

}
