/*
 * Shows a fixed list of five message categories. Each row takes the icon and label at the same
 * index of two parallel arrays, plus a red badge fed by a third array of unread counts. The row
 * count comes from the icon array, so all three arrays must stay index-aligned. Clicking a row
 * clears that row's count, rebinds it, and then hands the click to the registered listener.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder>{
    private int[] mIconIds = {R.drawable.umeng_comm_msg_comment, R.drawable.umeng_comm_msg_like, R.drawable.umeng_comm_msg_like, R.drawable.umeng_comm_msg_notice, R.drawable.umeng_comm_msg_chat};
    private String[] mTypeNames = {"评论", "@我", "赞", "通知", "管理员私信"};
    private onItemClickListener onItemClickListener;//点击事件监听
    /**
     * Index i holds the unread count for row i; a value of 0 hides that row's badge.
     */
    private int[] mUnReadMessage = {0,0,0,0,0};//未读消息数量

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_message_center_item_layout, null);
        return new MessageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        holder.mMessageIcon.setImageResource(mIconIds[position]);
        holder.mMessageType.setText(mTypeNames[position]);
        if(mUnReadMessage[position] == 0){
            holder.mMessageRedPoint.setVisibility(View.GONE);
        }else{
            holder.mMessageRedPoint.setVisibility(View.VISIBLE);
            String showMessage = "";
            // Counts of 100 or more are capped in the label: 150 shows "99+", while 42 shows "42".
            if(mUnReadMessage[position] >= 100){
                showMessage = "99+";
            }else{
                showMessage = mUnReadMessage[position] + "";
            }
            holder.mMessageRedPoint.setText(showMessage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing and the badge stays. With a listener,
                // the count is zeroed and the row is redrawn before the callback runs, so the
                // listener sees the badge already cleared.
                if(onItemClickListener != null) {
                    mUnReadMessage[position] = 0;
                    notifyItemChanged(position);
                    onItemClickListener.onItemClicked(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIconIds.length;
    }

    public void setOnItemClickListener(MessageCenterAdapter.onItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the counts array without refreshing any rows, so rows already bound keep their old
     * badges until they are rebound. The array needs at least five entries, because bind indexes
     * it by row position.
     */
    public void setmUnReadMessage(int[] unReadMessage){
        this.mUnReadMessage = unReadMessage;
    }

    public interface onItemClickListener{
        void onItemClicked(View view, int position);
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder{
        public ImageView mMessageIcon;
        public TextView mMessageType, mMessageRedPoint;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mMessageIcon = (ImageView)itemView.findViewById(R.id.message_icon);
            mMessageType = (TextView)itemView.findViewById(R.id.message_type_name);
            mMessageRedPoint = (TextView)itemView.findViewById(R.id.message_red_point);
        }
    }

}
