/*
 * Shows community users as rows with an avatar and a name, and passes a tapped user to a
 * registered listener. Callers fill the list through getDataSet, since there is no setter. Each
 * bind and count reads that same list, so callers must notify the adapter after changing it for
 * the rows to refresh.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.imageloader.ImgDisplayOption;

import java.util.ArrayList;
import java.util.List;

public class AtFriendDialogAdapter extends RecyclerView.Adapter<AtFriendDialogAdapter.AtFriendViewHolder> {

    /**
     * Live backing list: getDataSet returns this object, not a copy, so callers' edits change what
     * the adapter shows.
     */
    private List<CommUser> mDataSet = new ArrayList<>();
    /**
     * Optional; while null, taps on rows do nothing.
     */
    private onPickFriendItem onPickFriendItem;
    @Override
    public AtFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_comm_at_friend_lv_item, parent, false);
        return new AtFriendViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AtFriendViewHolder holder, final int position) {
        final CommUser item = mDataSet.get(position);
        // Avatar display options, including any placeholder, are picked by the user's gender.
        ImgDisplayOption optionByGender = ImgDisplayOption.getOptionByGender(item.gender);
        holder.mUserIcon.setImageUrl(item.iconUrl, optionByGender);
        holder.mUserName.setText(item.name);
        // The row layout has a secondary text line that this list always hides.
        holder.mOtherInfo.setVisibility(View.GONE);
        // A fresh listener on each bind captures this row's user, so a recycled holder reports the
        // user it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still gets picks.
                if(onPickFriendItem!=null){
                    onPickFriendItem.onPick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public List<CommUser> getDataSet(){
        return mDataSet;
    }

    public class AtFriendViewHolder extends RecyclerView.ViewHolder{
        public RoundImageView mUserIcon;
        public TextView mUserName;
        public TextView mOtherInfo;
        public AtFriendViewHolder(View inflate) {
            super(inflate);
            mUserIcon = (RoundImageView) inflate.findViewById(R.id.umeng_comm_friend_picture);
            mUserName = (TextView) inflate.findViewById(R.id.umeng_comm_friend_name);
            mOtherInfo = (TextView) inflate.findViewById(R.id.umeng_comm_other_info);
        }
    }

    public interface onPickFriendItem {
        void onPick(CommUser user);
    }

    /**
     * Replaces any earlier listener; passing null turns pick callbacks off.
     */
    public void setOnPickFriendItem(AtFriendDialogAdapter.onPickFriendItem listener){
        this.onPickFriendItem = listener;
    }

}
