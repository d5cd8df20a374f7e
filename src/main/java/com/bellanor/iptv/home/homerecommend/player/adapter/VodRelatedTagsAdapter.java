/*
 * Shows tag titles as a list; tapping one asks the main activity to show the list fragment for
 * that tag and then minimizes the video player's drag layout.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;

import java.util.List;

/**
 * Tag 列表适配器
 */
public class VodRelatedTagsAdapter extends RecyclerView.Adapter<VodRelatedTagsAdapter.TagViewHolder> {
    /**
     * Null until setmTags is called; getItemCount treats null as an empty list.
     */
    List<TagBean> mTags;

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        TagViewHolder tagViewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so layout_ attributes on the item's root are ignored.
        itemView = layoutInflater.inflate(R.layout.vod_related_tags_item_layout, null);
        tagViewHolder = new TagViewHolder(itemView);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.mTextView.setText(mTags.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read by position at tap time, so it comes from whatever list is held
                // then; the player is minimized only after the fragment is requested.
                WiseTVClientApp.getInstance().getMainActivity().showPaikeListByTagFragment(mTags.get(position));
                HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTags == null ? 0 : mTags.size();
    }

    /**
     * Only stores the list; a notify call must follow before the rows change.
     */
    public void setmTags(List<TagBean> mTags) {
        this.mTags = mTags;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        public TagViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.vod_info_tags_item);
        }
    }

}
