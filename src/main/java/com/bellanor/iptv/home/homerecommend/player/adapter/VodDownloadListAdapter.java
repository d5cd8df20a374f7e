/*
 * Lists a series' sub-videos as rows with a 1-based number, a name and a state icon, and starts an
 * offline download when a row not yet in the offline cache is tapped. The adapter keeps its own
 * list, filled in the constructor and changed through clearVideos and updateVideos, neither of
 * which notifies the RecyclerView. Each bind reads the offline cache by serialId and vod id,
 * stores the state (5 when there is no entry) and the local path on the item, then picks the icon.
 * Tapping a state-5 row follows the same URL request, non-Wi-Fi confirmation and DownloadManager
 * hand-off as the grid adapter.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class VodDownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A separate list from the series bean's, so later changes to the bean's sub-videos are not
     * seen here.
     */
    private List<VodMediaVodDetailBean> mSubVideos = new ArrayList<>();
    /**
     * The offline-cache key comes from the constructor argument, while the DownloadManager call
     * gets the series bean.
     */
    private final String serialId;
    private VodMediaSeriesDetailBean mVodMediaSeriesDetailBean;
    private LayoutInflater inflater;
    private final RecyclerView recyclerView;

    public VodDownloadListAdapter(VodMediaSeriesDetailBean item, String id, RecyclerView recyclerView) {
        mVodMediaSeriesDetailBean = item;
        mSubVideos.addAll(item.getSubvods());
        serialId = id;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's XML layout params without
        // adding the row to the parent.
        View view = inflater.inflate(R.layout.vod_detail_video_list_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The child views are looked up here because ItemViewHolder's constructor does not look
        // them up.
        holder.tvNum = view.findViewById(R.id.video_index_num);
        holder.textViewName = view.findViewById(R.id.video_name_text);
        holder.imageViewIcon = view.findViewById(R.id.play_state_ic);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mSubVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final VodMediaVodDetailBean item = mSubVideos.get(position);

        // The listener is attached before this bind sets the state, but it reads
        // getDownloadState() at tap time, so it sees the value written below.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getDownloadState() == 5) {
                    FDLUtil.getInstance().requestVodSerialUrl(item.getVodId(), item.getMediaId(), "serial",
                            new FDLUtil.FDLListener() {
                                @Override
                                public void onRequestUrlSuccess(UrlResponseBean result) {
                                    // A confirmation dialog appears only on an available
                                    // connection that is not Wi-Fi; with no network the download
                                    // starts directly.
                                    if (NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance()) && !NetworkHelper.CheckWifiNetwork(WiseTVClientApp.getInstance())) {
                                        DialogUtil.showConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_title_mobile),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_mobile), new DialogUtil.OnDialogListener() {
                                                    @Override
                                                    public void onOk(Object o) {
                                                        DownloadManager.getInstance().download(mVodMediaSeriesDetailBean, item, result.getUrl(), position);
                                                        // Rebinding this row re-reads the cache so that its
                                                        // icon follows the new download state.
                                                        notifyItemChanged(position);
                                                    }

                                                    @Override
                                                    public void onCancel(Object o) {

                                                    }
                                                });
                                    } else {
                                        DownloadManager.getInstance().download(mVodMediaSeriesDetailBean, item, result.getUrl(), position);
                                        notifyItemChanged(position);
                                    }
                                }

                                @Override
                                public void onRequestError() {
                                    // The state stays 5 after a URL failure, so tapping again
                                    // retries.
                                    ToastUtil.showMsg("数据请求失败!");
                                }
                            });
                } else {
                    // Shown for every state other than 5, including a completed download.
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
                }
            }
        });

        itemViewHolder.tvNum.setText(String.valueOf(position + 1));
        itemViewHolder.textViewName.setText(item.getVodName());

        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(false, true, serialId, item.getVodId());
        if (offlineBean == null) {
            item.setDownloadState(5);
        } else {
            item.setDownloadState(offlineBean.getState());
            // The path is only set when an entry exists; with none, any path set on the item by an
            // earlier bind stays.
            item.setLocalPath(offlineBean.getVideoPath());
        }
        switch (item.getDownloadState()) {
            // Downloading states 0, 1, 3 and 4 get the blue icon, completed (2) gets the
            // completion icon, and 5 gets the gray icon.
            case 0:
            case 1:
            case 3:
            case 4:
                itemViewHolder.imageViewIcon.setImageResource(R.drawable.offline_download_list_item_downloading_blue_icon);
                break;
            case 2:
                itemViewHolder.imageViewIcon.setImageResource(R.drawable.offline_download_serial_list_item_completion_icon);
                break;
            case 5:
                itemViewHolder.imageViewIcon.setImageResource(R.drawable.offline_download_list_item_downloading_gray_icon);
                break;
            // Any other value keeps the icon left by the recycled holder.
            default:
                break;
        }
    }

    /**
     * The fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView textViewName;
        ImageView imageViewIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only empties the list. Call notifyDataSetChanged afterwards so that the RecyclerView does
     * not keep a stale count.
     */
    public void clearVideos() {
        mSubVideos.clear();
    }

    /**
     * Appends to the current rows, so call clearVideos first to replace them, then notify the
     * adapter.
     */
    public void updateVideos(List<VodMediaVodDetailBean> list) {
        mSubVideos.addAll(list);
    }
}
