/*
 * Binds a list of notifications into rows. Each row shows the sender's avatar, the sender's name
 * after a fixed text prefix, the timestamp text and the message body. The list is replaced as a
 * whole through setData, which refreshes every row.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    List<Notification> mData = new ArrayList<Notification>();

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_comm_notify_item, null);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final Notification n = mData.get(position);
        // The avatar is loaded from the notification's sender through whichever image loader the
        // SDK currently has configured.
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(n.from.iconUrl, holder.userImageView);
        holder.userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.userNameTextView.setText("来自  " + n.from.name);
        // Unlike the chat and session adapters, this shows the timestamp exactly as given, without
        // passing it through TimeUtils.
        holder.timeTextView.setText(n.timeStamp);
        holder.notifyTextView.setText(n.msg);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<Notification> data){
        // Keeps the caller's list by reference, so later changes to it show only after the adapter
        // is notified again.
        mData = data;
        notifyDataSetChanged();
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView userImageView;
        public TextView userNameTextView;
        public TextView notifyTextView;
        public TextView timeTextView;

        /**
         * Resolves the four views once per holder, so each bind only has to set their content.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            userImageView = (RoundImageView)itemView.findViewById(R.id.umeng_comm_notify_user_imageview);
            timeTextView = (TextView)itemView.findViewById(R.id.umeng_comm_notify_time_tv);
            userNameTextView = (TextView)itemView.findViewById(R.id.umeng_comm_notify_name_tv);
            notifyTextView = (TextView)itemView.findViewById(R.id.umeng_comm_notify_desc_tv);
        }
    }
}
