/*
 * Binds a list of sub-videos as numbered grid cells, each with a 1-based number, a VIP mark and a
 * background chosen by play or download state. onBindViewHolder calls handleBindEvent with isUser
 * false: the cell whose vod id equals mCurrentPlaySubVodId gets the playing background and white
 * text, and an item whose stored download state is 2 gets the completion look. With isUser true,
 * handleBindEvent reads the offline cache for the serial and vod id, writes the found state onto
 * the item, and sets background and visibility from it. setmCurrentPlaySubVodId rebinds every cell
 * so the highlight moves.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.listener.OnClickSubVideoItem;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;

import java.util.List;

/**
 * 视频播放详情页短视频方格列表适配器
 */

public class VodRelatedSubGridAdapter extends RecyclerView.Adapter<VodRelatedSubGridAdapter.SubGridVideoItemViewHolder> {
    /**
     * Kept by reference; getItemCount, binding and clicks read it directly, so a change to the
     * list needs a notify call to reach the grid.
     */
    private List<VodMediaVodDetailBean> mSubVideos;
    private OnClickSubVideoItem onClickSubGridVideoItem;
    /**
     * Empty by default, so no cell is drawn as playing until a caller sets an id.
     */
    private String mCurrentPlaySubVodId = "";
    private String mSerialId;

    public VodRelatedSubGridAdapter(String serialId, List<VodMediaVodDetailBean> subVideos){
        this.mSerialId = serialId;
        this.mSubVideos = subVideos;
    }

    @NonNull
    @Override
    public SubGridVideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so layout_ attributes on the item's root are ignored and
        // RecyclerView supplies default params.
        View itemView = layoutInflater.inflate(R.layout.vod_related_detail_series_gridview_item, null);
        return new VodRelatedSubGridAdapter.SubGridVideoItemViewHolder(itemView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull final SubGridVideoItemViewHolder holder, final int position) {
        // Always uses playing-state mode; the offline mode is reached only by calling
        // handleBindEvent directly.
        handleBindEvent(mSubVideos.get(position), position, holder, this.mSerialId, false);
    }

    //isUser 为 true 时按离线缓存的下载状态显示背景
    public void handleBindEvent(final VodMediaVodDetailBean item, final int position, final VodRelatedSubGridAdapter.SubGridVideoItemViewHolder holder, String serialId, boolean isUser) {
        // 1-based, so position 0 shows "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        // The VIP mark follows one global config flag, not the item, so every cell shows or hides
        // it together.
        holder.txt_vip_mark.setVisibility(HomeConfig.getInstance().getTvMain().isVip() ? View.VISIBLE : View.GONE);
        if(isUser) {
            // A missing record becomes state 5; unlike the list adapter, no local path is copied
            // onto the item here.
            OfflineBean ob = OfflineFileCacheUtils.findOfflineItem(false, true, serialId, item.getVodId());
            if (ob == null) {
                item.setDownloadState(5);
            } else {
                item.setDownloadState(ob.getState());
            }
            //设置背景
            switch (item.getDownloadState()) {
                // States 0, 1, 3 and 4 hide the number and the check icon on the downloading
                // background; 2 shows both on the completion background; 5 shows only the number
                // on that same background; other values leave the recycled cell's previous look.
                case 0:
                case 1:
                    holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_downlaoding_icon);
                    holder.tvNum.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    //完成
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.tvNum.setVisibility(View.VISIBLE);
                    holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_completion_bg);
                    break;
                case 3:
                case 4:
                    holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_downlaoding_icon);
                    holder.tvNum.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.GONE);
                    break;
                case 5:
                    //新下载
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.tvNum.setVisibility(View.VISIBLE);
                    holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_completion_bg);
                    break;
                default:
                    break;
            }
        }else {
            // Visibility is reset first because a cell recycled from offline mode may have hidden
            // the number or shown the icon.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
            // Text colour and background are set in both branches because holders are recycled.
            if (item.getVodId().equals(mCurrentPlaySubVodId)) {
                holder.tvNum.setTextColor(Color.WHITE);
                holder.layoutContent.setBackgroundResource(R.drawable.vod_detail_series_play_bg);
            } else {
                holder.tvNum.setTextColor(Color.BLACK);
                holder.layoutContent.setBackgroundResource(R.drawable.vod_detail_series_bg);
            }

            //显示完成状态
            if (item.getDownloadState() == 2) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_completion_bg);
            }
        }

        // Passes the position captured at bind time and the item read from mSubVideos at that
        // position when tapped; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if(onClickSubGridVideoItem != null){
                onClickSubGridVideoItem.onClick(position, mSubVideos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // No cap here, unlike the list adapter: every sub-video gets a cell.
        return mSubVideos.size();
    }

    /**
     * Holds the cell's background container, number, VIP mark and completion icon, looked up once
     * per inflated cell.
     */
    class SubGridVideoItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutContent;
        TextView tvNum;
        TextView txt_vip_mark;
        ImageView downloadIcon;

        SubGridVideoItemViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            txt_vip_mark = (TextView) itemView.findViewById(R.id.txt_vip_mark);
            downloadIcon = (ImageView)itemView.findViewById(R.id.download_completion_icon);
        }
    }

    public String getmCurrentPlaySubVodId() {
        return mCurrentPlaySubVodId;
    }

    /**
     * Notifies the whole data set so the old playing cell loses its highlight.
     */
    public void setmCurrentPlaySubVodId(String mCurrentPlaySubVodId) {
        this.mCurrentPlaySubVodId = mCurrentPlaySubVodId;
        this.notifyDataSetChanged();
    }

    public OnClickSubVideoItem getOnClickSubGridVideoItem() {
        return onClickSubGridVideoItem;
    }

    public void setOnClickSubGridVideoItem(OnClickSubVideoItem onClickSubGridVideoItem) {
        this.onClickSubGridVideoItem = onClickSubGridVideoItem;
    }
}
