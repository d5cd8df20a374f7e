/*
 * Binds a list of private message sessions into rows. Each row shows the other user's avatar and
 * name, the session's formatted update time, the last chat's text and an unread badge. The unread
 * count arrives as a string on each session and is parsed during bind. Tapping a row reports its
 * position and session to the registered callback, and the list is replaced as a whole through
 * setData.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.emoji.EmojiTextView;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.MessageSession;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageAdapter extends RecyclerView.Adapter<PrivateMessageAdapter.NotificationViewHolder> {

    List<MessageSession> mData = new ArrayList<MessageSession>();

    /**
     * Optional; while it is null, row taps are ignored.
     */
    onMessageItemClicked onItemClick;

    public interface onMessageItemClicked {

        void onClick(int position, MessageSession data);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_comm_message_item, null);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        final MessageSession data = mData.get(position);
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(data.user.iconUrl, holder.userImageView);
        holder.userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.userNameTextView.setText("" + data.user.name);
        holder.timeTextView.setText(TimeUtils.format(data.updateTime));
        holder.notifyTextView.setText(data.lastChat.content);
        // Integer.parseInt throws NumberFormatException if the count text is null or not a plain
        // integer, so every session needs a numeric unReadConut.
        int count = Integer.parseInt(data.unReadConut);

        // Counts above 99 are capped: 120 shows "99+" and 5 shows "5". A count of zero or below
        // hides the badge.
        if (count > 0) {
            if (count > 99) {
                holder.unReadTextView.setText("99+");
            } else {
                holder.unReadTextView.setText(String.valueOf(count));
            }
            holder.unReadTextView.setVisibility(View.VISIBLE);
        } else {
            holder.unReadTextView.setVisibility(View.GONE);
        }

        // Position and session are captured at bind time and passed together, so the callback
        // receives the session object directly instead of looking it up by index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onClick(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the list by reference and redraws all rows.
     */
    public void setData(List<MessageSession> data){
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClick(onMessageItemClicked itemClick) {
        onItemClick = itemClick;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView userImageView;
        public TextView userNameTextView, unReadTextView;
        public EmojiTextView notifyTextView;
        public TextView timeTextView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            userImageView = (RoundImageView)itemView.findViewById(R.id.umeng_comm_notify_user_imageview);
            timeTextView = (TextView)itemView.findViewById(R.id.umeng_comm_notify_time_tv);
            userNameTextView = (TextView)itemView.findViewById(R.id.umeng_comm_notify_name_tv);
            notifyTextView = (EmojiTextView)itemView.findViewById(R.id.umeng_comm_notify_desc_tv);
            unReadTextView = (TextView)itemView.findViewById(R.id.message_red_point);
        }
    }
}
