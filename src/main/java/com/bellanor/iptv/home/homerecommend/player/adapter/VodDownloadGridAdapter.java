/*
 * A RecyclerView adapter that shows one numbered cell per sub-video of a series, styled by that
 * episode's offline download state, and starts a download when a cell not yet in the offline cache
 * is tapped. On each bind the state is re-read from OfflineFileCacheUtils and written back onto
 * the item, with 5 marking no cached entry. Tapping a state-5 cell requests a URL from FDLUtil,
 * then passes the series, item, URL and position to DownloadManager, asking for confirmation first
 * on a non-Wi-Fi connection. notifyItemChanged then rebinds the cell so that it picks up the new
 * state. The list is read live from the series bean, so changes to it need a notify call.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;

public class VodDownloadGridAdapter extends RecyclerView.Adapter<VodDownloadGridAdapter.SubGridVideoItemViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder call getSubvods() each time.
     */
    private VodMediaSeriesDetailBean mVodDetailBean;

    public VodDownloadGridAdapter(VodMediaSeriesDetailBean item) {
        mVodDetailBean = item;
    }


    @NonNull
    @Override
    public SubGridVideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so RecyclerView
        // supplies default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_related_detail_series_gridview_item, null);
        return new SubGridVideoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubGridVideoItemViewHolder holder, int position) {
        // The adapter position indexes the series' sub-video list directly.
        VodMediaVodDetailBean item = mVodDetailBean.getSubvods().get(position);
        handleBindEvent(item, position, holder);
    }

    public void handleBindEvent(final VodMediaVodDetailBean item, final int position, SubGridVideoItemViewHolder holder) {
        // Labels are 1-based, so position 0 shows "1".
        holder.tvNum.setText(String.valueOf(position + 1));

        // The lookup is keyed by the series id from the bean and the item's vod id.
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(false, true, mVodDetailBean.getSerialId(), item.getVodId());
        if (offlineBean == null) {
            // 5 is the state this adapter uses for episodes with no cached entry, and it is the
            // only state whose tap starts a download.
            item.setDownloadState(5);
        } else {
            item.setDownloadState(offlineBean.getState());
        }

        //设置item的背景
        switch (item.getDownloadState()) {
            // States 0, 1, 3 and 4 share the downloading background with the number and icon
            // hidden. State 2 shows the number and the completion icon. State 5 shows the number
            // only.
            case 0:
            case 1:
                holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_downlaoding_icon);
                holder.tvNum.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                break;
            case 2:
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
                holder.downloadIcon.setVisibility(View.GONE);
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.layoutContent.setBackgroundResource(R.drawable.offline_download_serial_list_item_completion_bg);
                break;
            // Any other state leaves the recycled holder's previous background and visibility
            // unchanged.
            default:
                break;
        }


        // The listener is rebuilt on each bind and captures this bind's item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks the state stored during the last bind; it does not query the cache
                // again.
                if (item.getDownloadState() == 5) {
                    FDLUtil.getInstance().requestVodSerialUrl(item.getVodId(), item.getMediaId(), "serial",
                            new FDLUtil.FDLListener() {
                                @Override
                                public void onRequestUrlSuccess(UrlResponseBean result) {
                                    // Confirmation is only asked for on an available non-Wi-Fi
                                    // connection. With no network at all, the else branch starts
                                    // the download directly.
                                    if (NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance()) && !NetworkHelper.CheckWifiNetwork(WiseTVClientApp.getInstance())) {
                                        // The dialog is hosted on the app's main activity, not on
                                        // this view's context.
                                        DialogUtil.showConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_title_mobile),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_mobile), new DialogUtil.OnDialogListener() {
                                                    @Override
                                                    public void onOk(Object o) {
                                                        DownloadManager.getInstance().download(mVodDetailBean, item, result.getUrl(), position);
                                                        // Rebinding this position repeats the cache lookup,
                                                        // so the cell shows whatever state the download now
                                                        // has.
                                                        notifyItemChanged(position);
                                                    }

                                                    // Cancelling leaves the item in state 5, so it can
                                                    // be tapped again.
                                                    @Override
                                                    public void onCancel(Object o) {

                                                    }
                                                });
                                    } else {
                                        DownloadManager.getInstance().download(mVodDetailBean, item, result.getUrl(), position);
                                        notifyItemChanged(position);
                                    }
                                }

                                @Override
                                public void onRequestError() {
                                    // On a URL failure only a toast is shown; the state stays 5,
                                    // so another tap retries.
                                    ToastUtil.showMsg("数据请求失败!");
                                }
                            });
                } else {
                    // Every state other than 5, including completed (2), shows this message.
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mVodDetailBean.getSubvods().size();
    }

    /**
     * 初始化单个View
     */
    class SubGridVideoItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutContent;
        TextView tvNum;
        ImageView downloadIcon;
        SubGridVideoItemViewHolder(View itemView) {
            super(itemView);
            layoutContent = itemView.findViewById(R.id.layout_content);
            tvNum = itemView.findViewById(R.id.tv_num);
            downloadIcon = itemView.findViewById(R.id.download_completion_icon);
        }
    }
}
