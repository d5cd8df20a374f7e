/*
 * Binds a list of chat messages into rows whose single layout holds two halves, one for messages
 * by the current user and one for messages by others. Each bind fills only the matching half and
 * hides the other. It loads the sender's avatar through the SDK's current image loader and shows
 * the formatted creation time. The list is swapped as a whole through setData, which triggers a
 * full refresh.
 */
package com.bellanor.iptv.social.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.emoji.EmojiTextView;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.MessageChat;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageChatAdapter extends RecyclerView.Adapter<MessageChatAdapter.MessageViewHolder> {

    /**
     * Taken by reference from setData, not copied, so changes to the caller's list appear only
     * after the adapter is next notified.
     */
    List<MessageChat> mData = new ArrayList<MessageChat>();

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_comm_message_chat_lv_item, null);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageChat chat = mData.get(position);
        // Both halves get their visibility set on every bind because holders are recycled. Without
        // this, a row that last showed the other side would keep that half visible as well.
        if (chat.isCurrentUser()) {
            holder.mUserChatMsg.setText(chat.content);
            // The avatar comes from the message creator in both branches, so the current user's
            // rows show their own icon.
            ImageLoaderManager.getInstance().getCurrentSDK().displayImage(chat.creator.iconUrl, holder.mUserIcon);
            holder.mUserChatTime.setText(TimeUtils.format(chat.createTime));
            holder.mUserLayout.setVisibility(View.VISIBLE);
            holder.mOtherUserLayout.setVisibility(View.GONE);
        } else {
            holder.mOtherUserChatMsg.setText(chat.content);
            ImageLoaderManager.getInstance().getCurrentSDK().displayImage(chat.creator.iconUrl, holder.mOtherUserIcon);
            holder.mOtherUserChatTime.setText(TimeUtils.format(chat.createTime));
            holder.mUserLayout.setVisibility(View.GONE);
            holder.mOtherUserLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<MessageChat> data){
        mData = data;
        // A full refresh is needed because the new list may differ in size and order from the old
        // one.
        notifyDataSetChanged();
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public View mUserLayout;
        public RoundImageView mUserIcon;
        public EmojiTextView mUserChatMsg;
        public TextView mUserChatTime;

        public View mOtherUserLayout;
        public RoundImageView mOtherUserIcon;
        public EmojiTextView mOtherUserChatMsg;
        public TextView mOtherUserChatTime;
        /**
         * Looks up both halves once per holder. The two avatars get a fixed light background color
         * here rather than on each bind, since that color never changes per message.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            mUserLayout= itemView.findViewById(R.id.umeng_comm_chat_user_content);
            mUserChatMsg = (EmojiTextView) itemView.findViewById(R.id.umeng_comm_chat_user_msg);
            mUserIcon = (RoundImageView)itemView.findViewById(R.id.umeng_comm_chat_user_picture);
            mUserChatTime = (TextView)itemView.findViewById(R.id.umeng_comm_chat_user_msg_time);
            mUserIcon.setBackgroundColor(Color.parseColor("#f5f6fa"));

            mOtherUserIcon= (RoundImageView)itemView.findViewById(R.id.umeng_comm_chat_other_user_picture);
            mOtherUserChatTime= (TextView)itemView.findViewById(R.id.umeng_comm_chat_other_user_msg_time);
            mOtherUserChatMsg = (EmojiTextView)itemView.findViewById(R.id.umeng_comm_chat_other_user_msg);
            mOtherUserLayout= itemView.findViewById(R.id.umeng_comm_chat_other_user_content);
            mOtherUserIcon.setBackgroundColor(Color.parseColor("#f5f6fa"));
        }
    }
}
