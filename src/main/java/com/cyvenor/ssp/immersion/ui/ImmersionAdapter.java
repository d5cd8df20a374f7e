/*
 * Backs a RecyclerView of video rows, either full pages as tall as the list or 16:9 cards sized
 * from its width. Each row is a FrameLayout built in code that stacks a black player container,
 * the control bar, a flow-size label and an invalid-video label. The row tags itself with its
 * holder so list code can reach those views. The adapter reads the list it was given, not a copy,
 * so the owner changes that list and notifies.
 */
package com.cyvenor.ssp.immersion.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.ssp.R;
import com.cyvenor.ssp.adapter.BaseVideoAdapter;
import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.widget.LoadMoreRecycleView;
import com.cyvenor.ssp.widget.VodBottomControlView;

import java.util.List;

/**
 * Rows of the immersion list, one video per screen (or, in card mode, 16:9 cards): the container
 * the player is put in, the size of the video's data, and its control bar. Each row's view carries
 * its holder as tag.
 */
public class ImmersionAdapter extends BaseVideoAdapter {

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final FrameLayout playerContainer;
        public final TextView flowSizeView;
        public final TextView invalidView;
        public final VodBottomControlView controlView;

        /**
         * Children added later draw on top: the container at the bottom, then the bar, then the
         * two labels.
         */
        VideoHolder(FrameLayout root) {
            super(root);
            playerContainer = new FrameLayout(root.getContext());
            playerContainer.setBackgroundColor(Color.BLACK);
            root.addView(playerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controlView = new VodBottomControlView(root.getContext());
            root.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            flowSizeView = new TextView(root.getContext());
            flowSizeView.setTextColor(Color.WHITE);
            root.addView(flowSizeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            invalidView = new TextView(root.getContext());
            invalidView.setTextColor(Color.WHITE);
            invalidView.setText(R.string.ssp_video_invalid);
            root.addView(invalidView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            root.setTag(this);
        }
    }

    private final List<VideoBean> videos;
    private LoadMoreRecycleView loadMoreView;
    private boolean cardMode;

    public ImmersionAdapter(List<VideoBean> videos) {
        this.videos = videos;
    }

    public void setLoadMoreView(LoadMoreRecycleView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** Rows as 16:9 cards instead of full pages. */
    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // Card height is width times 9 over 16 in integer math: a 1080-pixel-wide list gives
        // 607-pixel rows.
        int height = cardMode ? parent.getWidth() * 9 / 16 : parent.getHeight();
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        return new VideoHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHolder h = (VideoHolder) holder;
        // A position past the list's end gives a null bean, which is shown as not playable.
        VideoBean bean = videos == null || position >= videos.size() ? null : videos.get(position);
        boolean playable = bean != null && bean.getType() == 1 && bean.getVideo() != null;
        h.controlView.setData(playable ? bean.getVideo() : null);
        h.controlView.setVisibility(playable ? View.VISIBLE : View.GONE);
        // The invalid label shows for rows that cannot play or whose position is in the base
        // adapter's invalidRows.
        h.invalidView.setVisibility(playable && !invalidRows.contains(position) ? View.GONE : View.VISIBLE);
        // Cleared on every bind, since the holder may carry a previous row's text.
        h.flowSizeView.setText("");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((VideoHolder) holder).playerContainer.removeAllViews();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }
}
