/*
 * Shows the avatars of users who liked a feed, one round icon per Like; each icon is loaded from
 * its creator's icon URL and passes a tap to the user-click listener when one is set.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.imageloader.ImgDisplayOption;

import java.util.ArrayList;
import java.util.List;

public class LikedUserIconAdapter extends RecyclerView.Adapter<LikedUserIconAdapter.LikesViewHolder> {
    /**
     * Starts empty, so no icons show until setLikes is given a list and the view is redrawn.
     */
    List<Like> mLikes = new ArrayList<Like>();
    private OnUserClickedListener onUserClickedListener;

    @Override
    public LikesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_feed_detail_like_user_layout, null);
        return new LikesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LikesViewHolder holder, int position) {
        final CommUser user = mLikes.get(position).creator;
        // The display option is picked from the user's gender before the icon URL is loaded into
        // the view.
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
        holder.mUserIcon.setImageUrl(user.iconUrl, option);
        // A new listener is set on each bind, so a recycled icon reports the user of its current
        // row rather than the user it showed before.
        holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserClickedListener != null){
                    onUserClickedListener.onUserClicked(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLikes.size();
    }

    /**
     * Only swaps the list reference; it does not call any notify method itself.
     */
    public void setLikes(List<Like> mLikes) {
        this.mLikes = mLikes;
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to its adapter; it
     * looks up the round icon view once, when the holder is created.
     */
    public class LikesViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mUserIcon;
        public LikesViewHolder(View itemView) {
            super(itemView);
            mUserIcon = (RoundImageView)itemView.findViewById(R.id.liked_user_item);
        }

    }

    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }
}
