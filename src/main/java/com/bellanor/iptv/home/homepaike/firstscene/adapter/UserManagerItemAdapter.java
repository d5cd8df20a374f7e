/*
 * Lists users with avatar and nick, each row with a remove button. addData replaces the whole list
 * with the caller's list object. Tapping remove takes that user out of the list, animates the row
 * away and then reports the user to the optional listener.
 */
package com.bellanor.iptv.home.homepaike.firstscene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

import java.util.ArrayList;

public class UserManagerItemAdapter extends RecyclerView.Adapter<UserManagerItemAdapter.ViewHolder> {

    /**
     * After addData this is the caller's own list, so removeItem also removes from the caller's
     * list.
     */
    private ArrayList<UserInfo> mDatasetList = new ArrayList<>();

    /**
     * Replaces rather than appends: whatever was shown before is dropped.
     */
    public void addData(ArrayList<UserInfo> userInfos) {
        mDatasetList = userInfos;
        notifyDataSetChanged();
    }

    public void removeItem(UserInfo userInfo) {
        // indexOf relies on UserInfo equality and finds the first match, giving -1 once the user
        // is gone.
        final int position = mDatasetList.indexOf(userInfo);
        // 已被移除（例如连续点击）时不再处理
        if (position < 0) {
            return;
        }

        mDatasetList.remove(position);
        // Only the removed row is animated out instead of redrawing all rows; the listener runs
        // after the list has already changed.
        notifyItemRemoved(position);
        if (listener != null) {
            listener.onRemoveItem(userInfo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paikequan_user_manager_item_layout, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click captures the user, not the position, so removal still finds the right entry
        // after earlier removals have shifted positions.
        final UserInfo userInfo = mDatasetList.get(position);
        HomeConfig.getInstance().getImageLoader().displayImage(userInfo.getThumbnailUrl(),
                holder.headImage, HomeConfig.getInstance().getmHeadLoadImageOptions());

        holder.msgText.setText(userInfo.getNick());
        holder.removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(userInfo);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDatasetList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headImage;
        public TextView msgText;
        public ImageView removeImage;

        public ViewHolder(View v) {
            super(v);
            headImage = (CircleImageView) v.findViewById(R.id.head_image);
            msgText = (TextView) v.findViewById(R.id.nick_text);
            removeImage = (ImageView) v.findViewById(R.id.remove_image);
        }
    }

    /**
     * Optional; while null, removals are not reported.
     */
    UserManagerItemAdapterListener listener;

    public void setListener(UserManagerItemAdapterListener listener) {
        this.listener = listener;
    }

    public interface UserManagerItemAdapterListener {
        void onRemoveItem(UserInfo userInfo);
    }


}
