/*
 * Binds a list of OfflineBean records to RecyclerView rows that show a title, a poster, a transfer
 * status, progress and a selection checkbox. onCreateViewHolder inflates one layout and caches its
 * child views in ItemViewHolder. onBindViewHolder then sets each view's text, icon and visibility
 * from the bean's state code and the adapter's isSubVod mode. The public isEditState flag is read
 * both while binding and inside the row click handler. When it is set, a tap toggles the bean's
 * checked flag; when it is clear, the tap reports the position to the OnItemClickListener. The
 * list is kept by reference, so the owner's changes appear only after a notify call.
 */
package com.bellanor.iptv.home.homeuser.offline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.utils.AnimUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class OfflineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Read at bind time and again at click time. When true, the row's checkbox is visible and taps
     * toggle the bean's checked flag instead of calling the item click listener. Changing the flag
     * alone does not redraw rows already on screen; they follow it only after being rebound.
     */
    public boolean isEditState = false;
    private OnDeleteItemListener mOnDeleteItemListener;
    private OnItemClickListener onItemClickListener;
    private List<OfflineBean> mList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Fixed at construction. True hides the poster and draws gray icons on a transparent strip;
     * false shows the poster and draws white icons on a translucent dark strip.
     */
    private final boolean isSubVod;
    
    /**
     * Stores the caller's list itself rather than a copy, so the owner must call the adapter's
     * notify methods after changing it.
     */
    public OfflineRecyclerViewAdapter(Context mContext, List<OfflineBean> dataList, boolean isSubVod){
        this.mContext = mContext;
        this.mList = dataList;
        this.mInflater = LayoutInflater.from(mContext);
        this.isSubVod = isSubVod;
    }
    
    /**
     * Opens the file at the given path and decodes it with BitmapFactory, and try-with-resources
     * closes the stream on every path. Returns null when the file cannot be opened or read.
     * BitmapFactory.decodeStream also returns null for bytes it cannot decode, so callers must
     * check the result.
     */
    public static Bitmap getLocalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Receives the adapter position of a row tapped while isEditState is false.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    
    /**
     * The listener stored here is called by the slide-delete end handler with the index the
     * removed item had.
     */
    public void setOnDeleteItemListener(OnDeleteItemListener l) {
        this.mOnDeleteItemListener = l;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    } 
    
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder to index
        // into it.
        if(mList != null){
            return mList.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OfflineBean item = mList.get(position);
        // The cast needs no check because onCreateViewHolder builds only ItemViewHolder, whatever
        // viewType it is given.
        final ItemViewHolder holderView = (ItemViewHolder)holder;
        holderView.titleTv.setText(item.getTitle());
        String imageUrl = item.getImgUrl();
        // Loads the image only when the URL differs from the tag stored on the view at its last
        // load. For example, a recycled row tagged "a.jpg" and rebound with "a.jpg" skips the
        // loader, while "b.jpg" loads and retags. A null tag or null URL always goes through the
        // loader, and the tag is then set to the URL even when it is null.
        if (holderView.posterIv.getTag() == null || imageUrl == null || !holderView.posterIv.getTag().equals(imageUrl)) {
            HomeConfig.getInstance().getImageLoader().displayImage(imageUrl, holderView.posterIv, HomeConfig.getInstance().getmSPRELoadImageOptions());
            holderView.posterIv.setTag(imageUrl);
        }
        
        // A new listener is attached on every bind and replaces the previous one, so it captures
        // this bind's item, holder and position.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checkbox and the bean's checked flag together. This keeps them in
                // step, so the restore step further down shows the same value when the row is
                // rebound.
                if (isEditState) {
                    if (item.isChecked()) {
                        holderView.deleteIv.setChecked(false);
                        item.setChecked(false);
                    } else {
                        holderView.deleteIv.setChecked(true);
                        item.setChecked(true);
                    }
                } else {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Checkbox visibility follows isEditState only as it was when this row was last bound.
        if (isEditState) {
            holderView.deleteIv.setVisibility(View.VISIBLE);
        } else {
            holderView.deleteIv.setVisibility(View.GONE);
        }

        // The check is restored from the bean on every bind because a recycled holder still
        // carries the previous row's check.
        if (item.isChecked()) {
            holderView.deleteIv.setChecked(true);
        } else {
            holderView.deleteIv.setChecked(false);
        }

        // Each case sets the visibility of the shared views itself, because a recycled holder
        // keeps whatever the previous row set. A state code with no matching case leaves those
        // views as the previous row left them.
        if (isSubVod) {
            holderView.uploadingLayout.setVisibility(View.VISIBLE);
            holderView.uploadingLayout.setBackgroundResource(com.cyvenor.ssp.R.color.transparent);
            holderView.uploadingTv.setTextColor(ContextCompat.getColor(holderView.itemView.getContext(), R.color.paike_font_gray_color));
            holderView.posterIv.setVisibility(View.GONE);
            switch (item.getState()) {
                case 0: // in progress
                    holderView.stateLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_onpause_gray_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.offline_uploading));
                    holderView.progressLayout.setVisibility(View.VISIBLE);
                    if (item.getUploadedDate() != null) {
                        // The uploaded and total texts are joined with no separator added. The
                        // fallback builds, for example, "0MB/40MB" when the total is "40MB", and
                        // "0MB/-MB" when both values are null.
                        holderView.uploadDateTv.setText(item.getUploadedDate() + item.getTotalDate());
                    } else {
                        holderView.uploadDateTv.setText("0MB/" + (item.getTotalDate() != null ? item.getTotalDate() : "-MB"));
                    }
                    // The speed text is shown exactly as the bean holds it. The progress value
                    // goes straight to ProgressBar, which clamps it to the bar's range.
                    holderView.uploadSpeedTv.setText(item.getNetWorkSpeed());
                    holderView.progressBar.setProgress(item.getProgress());

                    break;
                case 4: // waiting
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_waiting_gray_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_waiting));
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_waiting));
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_checking));

                    break;
                case 3: // failed
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_restart_gray_icon));
                    // Clears the strip text so a recycled row cannot keep an earlier label; the
                    // failure message goes in the state row instead.
                    holderView.uploadingTv.setText("");
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.offline_download_fail));
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_fail));

                    break;

                case 2: // finished
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_play_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.offline_download_success));
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    // Finished rows reuse the state row to show the total size text, next to the
                    // success icon.
                    holderView.stateTv.setText(item.getTotalDate());
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_success));
                    break;

                case 1: // paused
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.VISIBLE);
                    holderView.stateLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_downloading_white_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_pause));
                    // When the uploaded value is null, this text shows the same fallback as the
                    // in-progress state.
                    if (item.getUploadedDate() != null) {
                        holderView.uploadDateTv.setText(item.getUploadedDate() + item.getTotalDate());
                    } else {
                        holderView.uploadDateTv.setText("0MB/" + (item.getTotalDate() != null ? item.getTotalDate() : "-MB"));
                    }
                    // Paused rows show a fixed zero speed instead of the bean's last speed. The
                    // bar still takes the bean's progress, so it stays where the transfer stopped.
                    holderView.uploadSpeedTv.setText("0KB/S");
                    holderView.progressBar.setProgress(item.getProgress());
                    break;
            }
        } else {
            // This mode shows the poster, and the strip gets the translucent dark background with
            // white text. Both are reset on every bind because sub mode changes the same views.
            holderView.uploadingLayout.setVisibility(View.VISIBLE);
            holderView.posterIv.setVisibility(View.VISIBLE);
            holderView.uploadingLayout.setBackgroundResource(R.color.alpha_black_light);
            holderView.uploadingTv.setTextColor(ContextCompat.getColor(holderView.itemView.getContext(), com.cyvenor.ssp.R.color.white));
            switch (item.getState()) {
                case 0: // in progress
                    holderView.stateLayout.setVisibility(View.GONE);
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_downloading_white_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.offline_downloading));
                    // While in progress, isVod rows show size progress and speed. Other rows hide
                    // the progress row and show the getSerialCount value formatted into a string
                    // resource in the state row.
                    if (item.isVod()) {
                        holderView.progressLayout.setVisibility(View.VISIBLE);
                        if (item.getUploadedDate() != null) {
                            holderView.uploadDateTv.setText(item.getUploadedDate() + item.getTotalDate());
                        } else {
                            holderView.uploadDateTv.setText("0MB/" + (item.getTotalDate() != null ? item.getTotalDate() : "-MB"));
                        }
                        holderView.uploadSpeedTv.setText(item.getNetWorkSpeed());
                        holderView.progressBar.setProgress(item.getProgress());
                    } else {
                        holderView.progressLayout.setVisibility(View.GONE);
                        holderView.stateLayout.setVisibility(View.VISIBLE);
                        holderView.stateTv.setText(WiseTVClientApp.getInstance()
                                .getString(R.string.offline_downloading_count, item.getSerialCount() + ""));
                        holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources()
                                .getDrawable(R.drawable.offline_download_list_item_downloading_gray_icon));
                    }
                    break;
                case 4: // waiting
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_waiting));
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_waiting_white_icon));
                    holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_waiting));
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_checking));
                    break;
                case 3: // failed
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_restart_white_icon));
                    holderView.uploadingTv.setText("");
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    holderView.stateTv.setText(WiseTVClientApp.getInstance().getString(R.string.offline_download_fail));
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_fail));
                    break;
                case 2: // finished
                    // Finished rows hide the strip entirely, leaving the poster and the state row
                    // with the total size.
                    holderView.uploadingLayout.setVisibility(View.GONE);
                    holderView.progressLayout.setVisibility(View.GONE);
                    holderView.stateLayout.setVisibility(View.VISIBLE);
                    holderView.stateTv.setText(item.getTotalDate());
                    holderView.stateIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.paike_upload_success));
                    break;
                case 1: // paused
                    holderView.uploadingLayout.setVisibility(View.VISIBLE);
                    holderView.progressLayout.setVisibility(View.VISIBLE);
                    holderView.stateLayout.setVisibility(View.GONE);
                    holderView.uploadingIv.setImageDrawable(WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.offline_download_onpause_white_icon));
                    holderView.uploadingTv.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload_pause));
                    if (item.getUploadedDate() != null) {
                        holderView.uploadDateTv.setText(item.getUploadedDate() + item.getTotalDate());
                    } else {
                        holderView.uploadDateTv.setText("0MB/" + (item.getTotalDate() != null ? item.getTotalDate() : "-MB"));
                    }
                    // Same fixed zero speed as paused rows in sub mode; the progress bar keeps the
                    // bean's last value.
                    holderView.uploadSpeedTv.setText("0KB/S");
                    holderView.progressBar.setProgress(item.getProgress());
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's XML layout parameters are not applied, and
        // RecyclerView assigns its default parameters when it adds the view.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_offline_list_item, null);
        // Child views are looked up once here and cached on the holder, so binding does no view
        // searches.
        ItemViewHolder holder = new ItemViewHolder(convertView);
        holder.uploadingIv = (ImageView) convertView.findViewById(R.id.offline_list_item_uploading_iv);
        holder.uploadingTv = (TextView) convertView.findViewById(R.id.offline_list_item_uploading_tv);
        holder.posterIv = (ImageView) convertView.findViewById(R.id.offline_list_item_image);
        holder.uploadingLayout = (RelativeLayout) convertView.findViewById(R.id.offline_list_item_uploading_layout);
        holder.titleTv = (TextView) convertView.findViewById(R.id.offline_list_item_title);
        holder.uploadDateTv = (TextView) convertView.findViewById(R.id.offline_list_item_upload_date_tv);
        holder.uploadSpeedTv = (TextView) convertView.findViewById(R.id.offline_list_item_upload_speed_tv);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.offline_list_item_progressbar);
        holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.offline_list_item_progress_layout);
        holder.stateTv = (TextView) convertView.findViewById(R.id.offline_list_item_state_tv);
        holder.stateIv = (ImageView) convertView.findViewById(R.id.offline_list_item_state_iv);
        holder.stateLayout = (RelativeLayout)convertView.findViewById(R.id.offline_list_item_state_layout);
        holder.deleteIv = (CheckBox) convertView.findViewById(R.id.offline_list_item_delete_btn);
        // Sets the holder's own itemView field, which shadows the base class field of the same
        // name, to the view already passed to the base constructor. Both references therefore
        // point to one view.
        holder.itemView = convertView;

        return holder;
    }
    /**
     * Plain field holder. Its fields are filled in by onCreateViewHolder rather than its
     * constructor, so they stay null until that method assigns them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        /**上传中*/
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
        /**
         * Shadows RecyclerView.ViewHolder.itemView. The bind code reads this field through the
         * ItemViewHolder type, so it must be set for click handling to work.
         */
        View itemView;
        CheckBox deleteIv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 滑动删除的时候调用
     */
    private class MySlideAnimationEndListener implements AnimUtils.OnSlideAnimationEndListener {
        /**
         * Keeps the item rather than a position, because rows may shift while the animation runs.
         */
        private final OfflineBean item ;

        public MySlideAnimationEndListener(OfflineBean item) {
            this.item = item;
        }

        /**
         * Finds the item's index at the moment the animation ends, then tells RecyclerView that
         * row is removed. After that, it passes the same index to the delete listener if one is
         * set. The list itself is not changed here.
         */
        public void onSlideAnimationEnd() {
            int p = mList.indexOf(item);
            notifyItemRemoved(p);
            if (mOnDeleteItemListener != null) {
                mOnDeleteItemListener.onDeleteItem(p);
            }
        }
    }

    /**
     * Receives the index of a row whose slide-delete animation has finished.
     */
    public interface OnDeleteItemListener {
        void onDeleteItem(int position);
    }
    
    /**
     * Returns the base adapter's value, which is NO_ID unless stable ids are enabled and this
     * method supplies real ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
