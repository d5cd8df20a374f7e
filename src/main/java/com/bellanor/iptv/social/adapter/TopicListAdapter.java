/*
 * Shows topics in a RecyclerView, each row with a round icon, the name, a description and the feed
 * count. Row clicks go to an optional OnTopicClickedListener along with the position and the
 * topic. setData swaps the backing list and refreshes every row.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.listener.OnTopicClickedListener;
import com.bellanor.iptv.social.view.TopicRoundImageView;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData; setData replaces this reference
     * instead of copying into it.
     */
    private List<Topic> mData;
    private OnTopicClickedListener onTopicClickedListener;

    public TopicListAdapter(){
        mData = new ArrayList<Topic>();
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_topic_list_item_layout,null);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, final int position) {
        // Every row gets the same topic-icon option, which is handed with the icon URL to
        // TopicRoundImageView.
        ImgDisplayOption option = ImgDisplayOption.getTopicIconOption();
        holder.mTopicIcon.setImageUrl(mData.get(position).icon,option);
        holder.mTopicName.setText(mData.get(position).name);
        String desc = mData.get(position).desc;
        // A description equal to the text "null" is replaced by the placeholder label; any other
        // string, including an empty one, is shown as it is.
        if(desc.equals("null")){
            desc = "暂无话题描述";
        }
        holder.mTopicDescription.setText(desc);
        // For example, a feedCount of 8 shows "话题：8".
        holder.mTopicFeed.setText("话题：" + mData.get(position).feedCount);

        // The listener captures the position given to this bind and looks up the topic in mData
        // when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTopicClickedListener != null){
                    onTopicClickedListener.onTopicClicked(position, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<Topic> data){
        this.mData = data;
        // Every row is rebound, since no finer change events are worked out for the new list.
        notifyDataSetChanged();
    }
    /**
     * Holds the four child views looked up once when the row is created.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder{

        public TopicRoundImageView mTopicIcon;
        public TextView mTopicName;
        public TextView mTopicDescription;
        public TextView mTopicFeed;

        public TopicViewHolder(View itemView) {
            super(itemView);
            mTopicIcon = (TopicRoundImageView) itemView.findViewById(R.id.social_topic_list_img);
            mTopicName = (TextView) itemView.findViewById(R.id.social_topic_list_name);
            mTopicDescription = (TextView) itemView.findViewById(R.id.social_topic_list_description);
            mTopicFeed = (TextView) itemView.findViewById(R.id.social_topic_list_hot);
        }
    }

    /**
     * With no listener set, row clicks are ignored.
     */
    public void setOnTopicClickedListener(OnTopicClickedListener onTopicClickedListener) {
        this.onTopicClickedListener = onTopicClickedListener;
    }
}
