/*
 * Feeds the full-screen short-video list. setData replaces and addMoreData appends items, each
 * with the matching change notification, and onBindViewHolder fills every page from its model.
 * Each holder exposes its player container and thumbnail, so AlivcVideoListView can put a surface
 * in the container and hide the thumbnail once frames render. Share and like taps go to an
 * OnItemBtnClick with the holder's position at tap time.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.ali.view.video.videolist.IVideoSourceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per short video: its first frame (covered by the player once it plays),
 * title, description, uploader, and the share and like buttons.
 */
public class LittleVideoListAdapter extends RecyclerView.Adapter<LittleVideoListAdapter.MyHolder> {

    private final Context context;
    /**
     * The adapter's own list: callers' lists are copied in, but getData returns this list itself,
     * so changes made through it get no notification.
     */
    private final List<IVideoSourceModel> list = new ArrayList<>();
    private OnItemBtnClick itemBtnClick;

    public LittleVideoListAdapter(Context context) {
        this.context = context;
    }

    public void setItemBtnClick(OnItemBtnClick itemBtnClick) {
        this.itemBtnClick = itemBtnClick;
    }

    /**
     * Replaces everything and redraws all pages; passing null leaves the list empty.
     */
    public void setData(List<IVideoSourceModel> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range; for example, 10 items plus 5 new ones notifies
     * positions 10 to 14. A null or empty list does nothing, not even a notification.
     */
    public void addMoreData(List<IVideoSourceModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<IVideoSourceModel> getData() {
        return list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_little_video_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        IVideoSourceModel model = list.get(position);
        // Shown again on every bind because a recycled holder may have had it hidden by the player
        // of an earlier page.
        holder.thumb.setVisibility(View.VISIBLE);
        HomeConfig.getInstance().getImageLoader().displayImage(model.getFirstFrame(), holder.thumb, HomeConfig.getInstance().getmPaikeImageOptions());
        // Only BaseVideoSourceModel carries a title, description and uploader; for other
        // IVideoSourceModel kinds these views are not set here.
        if (model instanceof BaseVideoSourceModel) {
            BaseVideoSourceModel video = (BaseVideoSourceModel) model;
            holder.title.setText(video.getTitle());
            holder.description.setText(video.getDescription());
            BaseVideoSourceModel.UserBean user = video.getUser();
            // A null user shows an empty name.
            holder.userName.setText(user == null ? "" : user.getUserName());
            // The avatar loads only for a non-empty URL; otherwise the default icon is set, so a
            // recycled page never keeps a previous uploader's picture.
            if (user != null && user.getAvatarUrl() != null && !user.getAvatarUrl().isEmpty()) {
                HomeConfig.getInstance().getImageLoader().displayImage(user.getAvatarUrl(), holder.userIcon, HomeConfig.getInstance().getmHeadLoadImageOptions());
            } else {
                holder.userIcon.setImageResource(R.drawable.default_user_icon);
            }
        }
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so inserts made since
                // binding are accounted for; NO_POSITION, while the holder is being removed, drops
                // the tap.
                if (itemBtnClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemBtnClick.onDownloadClick(holder.getAdapterPosition());
                }
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBtnClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemBtnClick.onLitterVideoLiked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * View references are looked up once per inflated page and reused on every bind.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        final FrameLayout playerContainer;
        final ImageView thumb;
        final TextView title;
        final TextView description;
        final TextView userName;
        final ImageView userIcon;
        final ImageView download;
        final ImageView like;

        MyHolder(View itemView) {
            super(itemView);
            // Empty until AlivcVideoListView adds the playing page's SurfaceView into it.
            playerContainer = itemView.findViewById(R.id.little_video_player_container);
            thumb = itemView.findViewById(R.id.little_video_thumb);
            title = itemView.findViewById(R.id.little_video_title);
            description = itemView.findViewById(R.id.little_video_description);
            userName = itemView.findViewById(R.id.little_video_user_name);
            userIcon = itemView.findViewById(R.id.little_video_user_icon);
            download = itemView.findViewById(R.id.little_video_download);
            like = itemView.findViewById(R.id.little_video_like);
        }

        public FrameLayout getPlayerContainer() {
            return playerContainer;
        }

        /**
         * The list view hides this when rendering starts and shows it again when play moves to
         * another page.
         */
        public ImageView getThumb() {
            return thumb;
        }
    }

    /**
     * Positions passed here are adapter positions taken when the button was tapped.
     */
    public interface OnItemBtnClick {
        /** The "download" button; the list shares the video. */
        void onDownloadClick(int position);

        void onLitterVideoLiked(int position);
    }
}
