/*
 * Lists upload items (ItemInfo) in a RecyclerView, with one row look for each upload status
 * string. onCreateViewHolder inflates a row and caches its child views in an ItemViewHolder.
 * onBindViewHolder fills the title, decodes a poster from a local file path, shows the delete
 * button only in edit state, and shows or hides the progress and state layouts according to
 * getStatus(). Deleting plays a slide animation first. When it ends, the delete listener is told,
 * then the item is removed from the list shared with the caller and every row is redrawn.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.ali.bean.ItemInfo;
import com.bellanor.iptv.utils.AnimUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class NotUploadedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor, so the delete path removes items from the caller's
     * own list.
     */
    private List<ItemInfo> mList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private OnDeleteItemListener mOnDeleteItemListener;
    /**
     * Read only in onBindViewHolder, so a change shows up only when rows are bound again.
     */
    public boolean isEditState = false;

    /**
     * These values are matched against ItemInfo.getStatus() in the switch of onBindViewHolder.
     * DELETED and CANCELED have no case there, so those rows keep whatever state views the
     * recycled holder last had.
     */
    public static final String UPLOAD_SUCCESS_STATE = "SUCCESS";
    public static final String UPLOAD_DELETED_STATE = "DELETED" ;
    public static final String UPLOAD_CANCELED_STATE = "CANCELED";
    public static final String UPLOAD_FAIL_STATE = "FAIlURE";
    public static final String  UPLOAD_PAUSING_STATE = "PAUSING";
    public static final String UPLOAD_PAUSED_STATE = "PAUSED";
    public static final String UPLOAD_UPLOADING_STATE = "UPLOADING";

    private OnImageClickListener onImageClickListener;


    public NotUploadedRecyclerViewAdapter(Context context, List<ItemInfo> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener listener) {
        this.mOnDeleteItemListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0: mList.size();
    }

    /**
     * The constructor leaves every field empty; onCreateViewHolder fills them. Its own itemView
     * field hides the inherited one and is set separately.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        RelativeLayout stateLayout;
        TextView uploadDateTv;
        TextView uploadSpeedTv;
        ImageView stateIv;
        ImageView uploadingIv;
        TextView uploadingTv;
        RelativeLayout uploadingLayout;
        View itemView;
        ProgressBar progressBar;
        RelativeLayout progressLayout;
        TextView stateTv;
        ImageView posterIv;
        ImageView deleteIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(ItemInfo itemInfo);
    }

    /**
     * Returns null for a null path or a missing file. BitmapFactory.decodeStream also returns null
     * when the file is not a decodable image. The whole image is decoded at full size on the
     * calling thread.
     */
    public static Bitmap getLocalBitmap(String url) {
        try {
            if (url == null) {
                return null;
            }
            FileInputStream fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片

            // The stream is closed only after decoding has returned.
            fis.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mItemViewHolder, int position) {
        ItemInfo itemInfo = mList.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) mItemViewHolder;
        itemViewHolder.titleTv.setText(itemInfo.getVideoTitle());
        String imagePath = mList.get(position).getFile(); //获取图片路径
        // The ImageView tag remembers the path last decoded into it. Rebinding a recycled holder
        // from "a.jpg" to "a.jpg" skips the decode, while "a.jpg" to "b.jpg" decodes again. A null
        // path always clears the image to null.
        if (itemViewHolder.posterIv.getTag() == null || imagePath == null || !itemViewHolder.posterIv.getTag().equals(imagePath)) {
            itemViewHolder.posterIv.setTag(imagePath);
            itemViewHolder.posterIv.setImageBitmap(getLocalBitmap(imagePath));
        }
        if (isEditState) {
            itemViewHolder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.deleteIv.setVisibility(View.GONE);
        }

        // A new listener is made on every bind. It captures this position's itemInfo, so a reused
        // holder deletes its current item and not the previous one.
        itemViewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is not removed here. Removal waits until the 500 ms slide ends in
                // MySlideAnimationEndListener.
                AnimUtils.toRightPositiveSlideAnim(itemViewHolder.itemView, 500, new MySlideAnimationEndListener(itemInfo));
            }
        });

        // A null status makes the string switch throw NullPointerException.
        String uploadState = itemInfo.getStatus();
        switch (uploadState) {
            case UPLOAD_SUCCESS_STATE: //成功状态
                itemViewHolder.uploadingLayout.setVisibility(View.GONE);
                itemViewHolder.progressLayout.setVisibility(View.GONE);
                itemViewHolder.stateLayout.setVisibility(View.VISIBLE);
                itemViewHolder.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_is_uploaded));
                itemViewHolder.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.paike_upload_success));
                break;
            // A failure shows both the uploading row and the state row, each with the failure
            // text.
            case UPLOAD_FAIL_STATE: //失败状态
                itemViewHolder.uploadingLayout.setVisibility(View.VISIBLE);
                itemViewHolder.progressLayout.setVisibility(View.GONE);
                itemViewHolder.stateLayout.setVisibility(View.VISIBLE);
                itemViewHolder.uploadingIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_not_uploaded_fail));
                itemViewHolder.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_fail));
                itemViewHolder.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_fail));
                itemViewHolder.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.paike_upload_fail));
                break;
            case UPLOAD_PAUSED_STATE://暂停状态
                itemViewHolder.uploadingLayout.setVisibility(View.VISIBLE);
                itemViewHolder.progressLayout.setVisibility(View.VISIBLE);
                itemViewHolder.stateLayout.setVisibility(View.GONE);
                itemViewHolder.uploadingIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_not_uploaded_pause));
                itemViewHolder.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_pause));
                // Shows uploaded size and total size joined by a slash, for example "30/100".
                itemViewHolder.uploadDateTv.setText((itemInfo.getUploadedSize())+"/"+itemInfo.getTotalSize());
                // The cast drops the fraction, so a progress of 42.9 shows as 42.
                itemViewHolder.progressBar.setProgress((int) itemInfo.getProgress());
                break;
            case UPLOAD_UPLOADING_STATE:
                itemViewHolder.uploadingLayout.setVisibility(View.VISIBLE);
                itemViewHolder.progressLayout.setVisibility(View.VISIBLE);
                itemViewHolder.stateLayout.setVisibility(View.GONE);
                itemViewHolder.uploadingIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_not_uploaded_uploading));
                itemViewHolder.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_uploading));
                itemViewHolder.progressBar.setProgress((int) itemInfo.getProgress());
                break;
            // The progress is hidden, and the state row shows the waiting text with the checking
            // icon.
            case UPLOAD_PAUSING_STATE:
                itemViewHolder.uploadingLayout.setVisibility(View.GONE);
                itemViewHolder.progressLayout.setVisibility(View.GONE);
                itemViewHolder.stateLayout.setVisibility(View.VISIBLE);
                itemViewHolder.uploadingIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_not_uploaded_waiting));
                itemViewHolder.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_waiting));
                itemViewHolder.stateIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.paike_upload_checking));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root element's layout_* attributes are not applied to the row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_paike_list_item,null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        itemViewHolder.uploadingIv = (ImageView) itemView.findViewById(R.id.paike_list_item_uploading_iv);
        itemViewHolder.uploadingTv = (TextView) itemView.findViewById(R.id.paike_list_item_uploading_tv);
        itemViewHolder.posterIv = (ImageView) itemView.findViewById(R.id.paike_list_item_image);
        itemViewHolder.uploadingLayout = (RelativeLayout)itemView.findViewById(R.id.paike_list_item_uploading_layout);
        itemViewHolder.titleTv = (TextView)itemView.findViewById(R.id.paike_list_item_title);
        itemViewHolder.uploadDateTv = (TextView)itemView.findViewById(R.id.paike_list_item_upload_date_tv);
        itemViewHolder.uploadSpeedTv = (TextView)itemView.findViewById(R.id.paike_list_item_upload_speed_tv);
        itemViewHolder.progressBar = (ProgressBar)itemView.findViewById(R.id.paike_list_item_progressbar);
        itemViewHolder.progressLayout = (RelativeLayout)itemView.findViewById(R.id.paike_list_item_progress_layout);
        itemViewHolder.stateTv = (TextView)itemView.findViewById(R.id.paike_list_item_state_tv);
        itemViewHolder.stateIv = (ImageView)itemView.findViewById(R.id.paike_list_item_state_iv);
        itemViewHolder.stateLayout = (RelativeLayout)itemView.findViewById(R.id.paike_list_item_state_layout);
        itemViewHolder.deleteIv = (ImageView)itemView.findViewById(R.id.paike_list_item_delete_btn);

        itemViewHolder.itemView = itemView;
        return itemViewHolder;
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(ItemInfo itemInfo);

    }

    /**
     * An inner class, so that it can reach the adapter's listener and list and call
     * notifyDataSetChanged.
     */
    private class MySlideAnimationEndListener  implements AnimUtils.OnSlideAnimationEndListener {

        private final ItemInfo item;

        public MySlideAnimationEndListener(ItemInfo item){
            this.item = item;
        }

        @Override
        public void onSlideAnimationEnd() {
            // The listener is called before the removal, so it still sees the item in the list. A
            // delete before setOnDeleteItemListener throws NullPointerException here.
            mOnDeleteItemListener.onDeleteItem(item);
            // Removes by equals() rather than by position, so a position that shifted during the
            // animation does not matter.
            mList.remove(item);

            // Redraws every row, not just the removed one.
            notifyDataSetChanged();
        }
    }
}
