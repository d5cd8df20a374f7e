/*
 * Holds the title TextView of the comment section's header row. The view is looked up under the
 * vod_play_list_name id.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

/**********
 *
 * 评论头布局 holder
 *
 **********/
public class VideoCommentTopicTitleViewHolder extends RecyclerView.ViewHolder {


    public TextView mTitleText;

    public VideoCommentTopicTitleViewHolder(View itemView) {
        super(itemView);
        mTitleText = (TextView) itemView.findViewById(R.id.vod_play_list_name);
    }

}
