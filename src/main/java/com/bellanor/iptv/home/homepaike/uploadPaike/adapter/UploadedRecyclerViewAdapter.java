/*
 * Shows uploaded video records in a RecyclerView, one row per record, with a title, a poster
 * image, a censor-state label and icon, and a delete button that appears only in edit mode.
 * onCreateViewHolder inflates the row layout and caches its child views in an ItemViewHolder, and
 * onBindViewHolder fills those views from the record at the bound position. The adapter and its
 * caller share one list: the constructor and setNewData keep the given reference, and the delete
 * flow removes items from that same list once a slide-out animation ends. The item-click and
 * delete listeners are called without a null check, so they must be set before the user can tap a
 * row or its delete button.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.PaikeListBean;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so removals in the delete flow also change the caller's list;
     * if it is null, getItemCount reports zero and no row is bound.
     */
    private List<PaikeListBean.DataBean.VideoListBean> mList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private OnDeleteItemListener mOnDeleteItemListener;
    /**
     * Read on every bind to show or hide the delete button; changing it does not redraw anything,
     * so the caller must rebind rows (for example with notifyDataSetChanged) before visible rows
     * reflect the new value.
     */
    public boolean isEditState = false;
    private OnImageClickListener onImageClickListener;

    /**
     * The context is kept for loading drawables during binding and for inflating rows.
     */
    public UploadedRecyclerViewAdapter(Context mContext, List<PaikeListBean.DataBean.VideoListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in a new list reference and redraws every row.
     */
    public void setNewData(ArrayList<PaikeListBean.DataBean.VideoListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.mOnDeleteItemListener = onDeleteItemListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Only the super constructor runs here, so every view field stays null until
     * onCreateViewHolder assigns it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView uploadingIv;
        TextView uploadingTv;
        ImageView posterIv;
        RelativeLayout uploadingLayout;
        TextView titleTv;
        TextView uploadDateTv;
        TextView uploadSpeedTv;
        ProgressBar progressBar;
        RelativeLayout progressLayout;
        TextView stateTv;
        ImageView stateIv;
        RelativeLayout stateLayout;
        ImageView deleteIv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static interface OnDeleteItemListener {
        void onDeleteItem(PaikeListBean.DataBean.VideoListBean data);
    }

    public static interface OnImageClickListener {
        void onImageClick(PaikeVodBean videoBean);
    }

    /**
     * Matched against getCensorStatus in the switch inside onBindViewHolder; each value selects a
     * label and an icon.
     */
    public static final String STATUS_CENSOR_ON = "onCensor";       //待审核
    public static final String STATUS_CENSOR_SUCCESS = "success";   //审核通过
    public static final String STATUS_CENSOR_FAIL = "fail";         //审核不通过
    public static final String STATUS_CENSOR_WAIT = "check";         //审核等待中

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // mList cannot be null here, because a null list gives a count of zero and then nothing is
        // bound.
        PaikeListBean.DataBean.VideoListBean data = mList.get(i);

        ItemViewHolder holderView = (ItemViewHolder) viewHolder;
        // The position is captured at bind time. After a delete, notifyDataSetChanged rebinds the
        // rows, which refreshes the captured values.
        int position = i;
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(holderView.itemView, position);
            }
        });
        holderView.titleTv.setText(data.getTitle());
        if (isEditState) {
            holderView.deleteIv.setVisibility(View.VISIBLE);
        } else {
            holderView.deleteIv.setVisibility(View.GONE);
        }
        holderView.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a 500 ms slide-out; the record is removed only when
                // MySlideAnimationEndListener runs at the end of the animation.
                AnimUtils.toRightPositiveSlideAnim(holderView.itemView, 500, new MySlideAnimationEndListener(data));
            }
        });

        // With no thumbnail URL, the tag is a key built from the record id (id 42 gives
        // "vod_thumbnail_is_null_42"). A recycled row still tagged with another record's key gets
        // the placeholder, while rebinding the same record skips the reset.
        if (data.getFirstFrameUrl() == null || (TextUtils.isEmpty(data.getFirstFrameUrl()))) {
            //服务器返回缩略图为空
            String imgUri = "vod_thumbnail_is_null_" + data.getId();
            if (holderView.posterIv.getTag() == null || !holderView.posterIv.getTag().equals(imgUri)) {
                holderView.posterIv.setTag(imgUri);
                holderView.posterIv.setImageResource(R.drawable._back_up_1);
            }
        } else {
            String imgUri = data.getFirstFrameUrl();
            if (!StringUtils.isEmpty(imgUri)) {
                //服务器返回缩略图不为空
                if (holderView.posterIv.getTag() == null || (imgUri == null || !holderView.posterIv.getTag().equals(imgUri))) {
                    HomeConfig.getInstance().getImageLoader().displayImage(imgUri, holderView.posterIv, HomeConfig.getInstance().getmSPRELoadImageOptions());
                    holderView.posterIv.setTag(imgUri);
                }
            }
        }
        String censorStatus = data.getCensorStatus();
        // Switching on a null String throws NullPointerException, so a null status becomes "",
        // which falls through to the default branch and shows the row as uploaded.
        switch (censorStatus == null ? "" : censorStatus) {
            case STATUS_CENSOR_WAIT:
                // Every branch hides the uploading and progress layouts and shows the state
                // layout, so a recycled row never keeps them visible.
                holderView.uploadingLayout.setVisibility(View.GONE);
                holderView.progressLayout.setVisibility(View.GONE);
                holderView.stateLayout.setVisibility(View.VISIBLE);
                holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_check_wait));
                holderView.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_checking));
                break;
            case STATUS_CENSOR_ON:
                holderView.uploadingLayout.setVisibility(View.GONE);
                holderView.progressLayout.setVisibility(View.GONE);
                holderView.stateLayout.setVisibility(View.VISIBLE);
                holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_checking));
                holderView.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_checking));
                break;
            case STATUS_CENSOR_FAIL:
                holderView.uploadingLayout.setVisibility(View.GONE);
                holderView.progressLayout.setVisibility(View.GONE);
                holderView.stateLayout.setVisibility(View.VISIBLE);
                holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_check_fail));
                holderView.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_fail));
                break;
            // A literal status with no constant; it shows the blocked text with the fail icon.
            case "Blocked":
                holderView.uploadingLayout.setVisibility(View.GONE);
                holderView.progressLayout.setVisibility(View.GONE);
                holderView.stateLayout.setVisibility(View.VISIBLE);
                holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_is_blocked));
                holderView.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_fail));
                break;
            // Success and any unrecognised status share the uploaded label and the success icon.
            case STATUS_CENSOR_SUCCESS:
            default:
                holderView.uploadingLayout.setVisibility(View.GONE);
                holderView.progressLayout.setVisibility(View.GONE);
                holderView.stateLayout.setVisibility(View.VISIBLE);
                holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_is_uploaded));
                holderView.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_success));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Because the parent is null, the layout attributes on the XML root are not applied to the
        // inflated row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_paike_list_item, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.uploadingIv = view.findViewById(R.id.paike_list_item_uploading_iv);
        holder.uploadingTv = view.findViewById(R.id.paike_list_item_uploading_tv);
        holder.posterIv = view.findViewById(R.id.paike_list_item_image);
        holder.uploadingLayout = view.findViewById(R.id.paike_list_item_uploading_layout);
        holder.titleTv = view.findViewById(R.id.paike_list_item_title);
        holder.uploadDateTv = view.findViewById(R.id.paike_list_item_upload_date_tv);
        holder.uploadSpeedTv = view.findViewById(R.id.paike_list_item_upload_speed_tv);
        holder.progressBar = view.findViewById(R.id.paike_list_item_progressbar);
        holder.progressLayout = view.findViewById(R.id.paike_list_item_progress_layout);
        holder.stateTv = view.findViewById(R.id.paike_list_item_state_tv);
        holder.stateIv = view.findViewById(R.id.paike_list_item_state_iv);
        holder.stateLayout = view.findViewById(R.id.paike_list_item_state_layout);
        holder.deleteIv = view.findViewById(R.id.paike_list_item_delete_btn);
        // This field shadows RecyclerView.ViewHolder.itemView. onBindViewHolder reads the holder's
        // own field, so it must be assigned here or click handling would fail.
        holder.itemView = view;
        return holder;
    }

    /**
     * Called from every row click without a null check, so it must be set before rows are tapped.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点击列表的item事件
         * view      点击的item
         * position  点击的位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * Captures the record rather than its position, so the removal still finds the right element
     * even if positions shift while the animation runs.
     */
    private class MySlideAnimationEndListener implements AnimUtils.OnSlideAnimationEndListener {
        private final PaikeListBean.DataBean.VideoListBean item;

        public MySlideAnimationEndListener(PaikeListBean.DataBean.VideoListBean item) {
            this.item = item;
        }

        @Override
        public void onSlideAnimationEnd() {
            // The order is: notify the delete listener, remove the first element equal to the
            // record from the shared list, then redraw all rows. The delete listener must be set,
            // or this line throws.
            mOnDeleteItemListener.onDeleteItem(item);
            mList.remove(item);
            UploadedRecyclerViewAdapter.this.notifyDataSetChanged();
        }
    }
}
