/*
 * Binds a serial's sub-videos into numbered list rows, each with a 1-based index, the name and a
 * state icon, and shows at most twelve rows until setShowAll(true) is called. onBindViewHolder
 * sends each row through handleBindEvent with isUser false, which draws the row whose vod id
 * matches mCurrentPlaySubVodId as playing. handleBindEvent is public, so a caller can pass isUser
 * true to take the icon from the offline cache lookup instead; that lookup writes the download
 * state back onto the item. setmCurrentPlaySubVodId rebinds every row, but setShowAll only stores
 * the flag, so a notify call must follow it before the row count and divider change.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.listener.OnClickSubVideoItem;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;

/**
 * 短视频下方剧集适配器
 */
public class VodRelatedSubAdapter extends RecyclerView.Adapter<VodRelatedSubAdapter.SubVideoItemViewHolder> {
    /**
     * Source of the rows, indexed directly by adapter position through getSubvods; the constructor
     * reads it at once, so it cannot be null.
     */
    private VodMediaSeriesDetailBean mSerialDetailBean; //视频
    /**
     * While false, getItemCount caps the list at 12 and the last capped row, position 11, hides
     * its divider.
     */
    private boolean isShowAll = false;
    private OnClickSubVideoItem onClickSubVideoItem;
    /**
     * Serial id read once at construction and passed to handleBindEvent as the cache key together
     * with each vod id.
     */
    private String mSerialId;
    /**
     * Empty by default, so no row is drawn as playing until a caller sets an id.
     */
    private String mCurrentPlaySubVodId = "";

    public VodRelatedSubAdapter(VodMediaSeriesDetailBean serialDetailBean) {
        this.mSerialId = serialDetailBean.getSerialId();
        this.mSerialDetailBean = serialDetailBean;
    }

    @Override
    public SubVideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.vod_detail_video_list_item_layout, parent, false);
        return new SubVideoItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubVideoItemViewHolder holder, final int position) {
        // Always binds in playing-state mode; the offline mode is reached only by calling
        // handleBindEvent directly.
        handleBindEvent(mSerialDetailBean.getSubvods().get(position), position, holder, this.mSerialId, false);
    }

    //isUser 为 true 时按离线缓存的下载状态显示图标
    public void handleBindEvent(final VodMediaVodDetailBean item, final int position, final VodRelatedSubAdapter.SubVideoItemViewHolder holder, String serialId, boolean isUser) {
        // Both colours are resolved on every bind from the row's context: grayHard for ordinary
        // rows, orange1 for the playing row.
        final int grayHard = ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_hard);
        final int orange1 = ContextCompat.getColor(holder.itemView.getContext(), R.color.home_actionbar_color);
        // The index shown is 1-based, so position 0 shows "1".
        holder.mIndexNum.setText(String.valueOf(position + 1));
        holder.mVideoName.setText(item.getVodName());
        if(isUser) {
            // A missing cache record is stored as state 5, which the switch marks as a new
            // download; the state stays on the item, so later binds in either mode see it.
            OfflineBean ob = OfflineFileCacheUtils.findOfflineItem(false, true, serialId, item.getVodId());
            if (ob == null) {
                item.setDownloadState(5);
            } else {
                item.setDownloadState(ob.getState());
                // The local path is only updated when a record exists; with none, any earlier path
                // stays on the item.
                item.setLocalPath(ob.getVideoPath());
            }
            // States 0, 1, 3 and 4 share the blue downloading icon; a value outside 0–5 leaves
            // whatever icon the recycled holder last showed.
            switch (item.getDownloadState()) {
                case 0:
                case 1:
                    holder.mVideoState.setImageResource(R.drawable.offline_download_list_item_downloading_blue_icon);
                    break;
                case 2:
                    //完成
                    holder.mVideoState.setImageResource(R.drawable.offline_download_serial_list_item_completion_icon);
                    break;
                case 3:
                case 4:
                    holder.mVideoState.setImageResource(R.drawable.offline_download_list_item_downloading_blue_icon);
                    break;
                case 5:
                    //新下载
                    holder.mVideoState.setImageResource(R.drawable.offline_download_list_item_downloading_gray_icon);
                    break;
                default:
                    break;
            }
        }else {
            // Colours and icon are set in both branches because holders are recycled; a reused row
            // would otherwise keep the previous row's look.
            if (item.getVodId().equals(mCurrentPlaySubVodId)) {
                holder.mIndexNum.setTextColor(orange1);
                holder.mVideoName.setTextColor(orange1);
                holder.mVideoState.setImageResource(R.drawable.online_program_playing_icon);
            } else {
                holder.mIndexNum.setTextColor(grayHard);
                holder.mVideoName.setTextColor(grayHard);
                holder.mVideoState.setImageResource(R.drawable.online_program_old_icon);
            }
            //显示完成状态
            if(item.getDownloadState() == 2)
                holder.mVideoState.setImageResource(R.drawable.offline_download_serial_list_item_completion_icon);
        }

        // Hides the divider under the last of the 12 capped rows, e.g. with 20 sub-videos and
        // showAll false, rows 0–11 appear and row 11 has no divider.
        if (!isShowAll && position == 11) {
            holder.mDividerView.setVisibility(View.GONE);
        } else {
            holder.mDividerView.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's position and item and is replaced on each rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSubVideoItem != null) {
                    onClickSubVideoItem.onClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 8 sub-videos gives 8 rows and 30 gives 12 until showAll is set.
        if (!isShowAll) {
            return mSerialDetailBean.getSubvods().size() <= 12 ? mSerialDetailBean.getSubvods().size() : 12;
        }
        return mSerialDetailBean.getSubvods().size();
    }

    /**
     * Looks up the four row views once per inflated row so rebinding skips findViewById.
     */
    class SubVideoItemViewHolder extends RecyclerView.ViewHolder {
        TextView mIndexNum;
        TextView mVideoName;
        ImageView mVideoState;
        View mDividerView;

        SubVideoItemViewHolder(View itemView) {
            super(itemView);
            mIndexNum = (TextView) itemView.findViewById(R.id.video_index_num);
            mVideoName = (TextView) itemView.findViewById(R.id.video_name_text);
            mVideoState = (ImageView) itemView.findViewById(R.id.play_state_ic);
            mDividerView = itemView.findViewById(R.id.video_list_divider);
        }
    }

    public String getmCurrentPlaySubVodId() {
        return mCurrentPlaySubVodId;
    }

    /**
     * Rebinds all rows so the old playing row returns to gray and the new one turns orange.
     */
    public void setmCurrentPlaySubVodId(String mCurrentPlaySubVodId) {
        this.mCurrentPlaySubVodId = mCurrentPlaySubVodId;
        this.notifyDataSetChanged();
    }

    public OnClickSubVideoItem getOnClickSubVideoItem() {
        return onClickSubVideoItem;
    }

    /**
     * The listener gets the bound position and item; with none set, taps do nothing.
     */
    public void setOnClickSubVideoItem(OnClickSubVideoItem onClickSubVideoItem) {
        this.onClickSubVideoItem = onClickSubVideoItem;
    }

    /**
     * Only stores the flag; getItemCount and the divider rule see it on the next notify or rebind.
     */
    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }
}
