/*
 * Fills the header row that shows a video's owner: avatar, nickname, a description line, and a
 * friendship icon. Both public overloads read the user from either a PaikeVodBean or a
 * StreamInfoBean and pass the fields to one private method that does the drawing. That method
 * reads the stored login state on every bind. It hides the friendship icon only when the signed-in
 * user is the owner being shown.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.PreferencesUtils;

/**********
 *
 * 拍客详情用户
 *
 **********/

public class PaikeOwnerViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView mUserIcon;
    public TextView mUserName;
    public TextView mUserDes;
    /**
     * Its visibility is set again on every bind, so a recycled holder never keeps the previous
     * owner's state.
     */
    public ImageView mFriendship;

    private boolean isFollowed = false;

    public PaikeOwnerViewHolder(View itemView) {
        super(itemView);

        mUserIcon = (CircleImageView) itemView.findViewById(R.id.paike_owner_icon);
        mUserName = (TextView) itemView.findViewById(R.id.paike_owner_name);
        mUserDes = (TextView) itemView.findViewById(R.id.paike_owner_des);
        mFriendship = (ImageView) itemView.findViewById(R.id.paike_owner_friendship);
    }

    /**
     * Writes into the views of the holder argument, not into this object's own fields. The icon is
     * hidden only when user info exists, the user is logged in, and their id equals userId. A
     * missing user, a logged-out user or a different id all leave it visible.
     */
    private void handleBindViewHolder(String userId, String userIc, String nickName, String des, PaikeOwnerViewHolder holder, Context context){
        HomeConfig.getInstance().getImageLoader().displayImage(userIc, holder.mUserIcon);
        holder.mUserName.setText(nickName);
        holder.mUserDes.setText(des);
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (userInfo != null && userInfo.isLogIn() && userInfo.getId().equals(userId)) {
            holder.mFriendship.setVisibility(View.GONE);
        } else {
            holder.mFriendship.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A PaikeVodBean has no description field here, so an empty string is passed and the
     * description line is blanked.
     */
    public void handleBindViewHolder(PaikeVodBean data, PaikeOwnerViewHolder holder, Context context){
        String imgUrl = data.getUser().getThumbnailUrl();
        handleBindViewHolder(data.getUser().getUserId(), data.getUser().getThumbnailUrl(), data.getUser().getNick(), "", holder, context);
    }

    /**
     * Streams use the user's getId() and pass the sign as the description line.
     */
    public void handleBindViewHolder(StreamInfoBean data, PaikeOwnerViewHolder holder, Context context){
        handleBindViewHolder(data.getUser().getId(), data.getUser().getThumbnailUrl(), data.getUser().getNick(), data.getUser().getSign(), holder, context);
    }

    public void setOnUserIconClickListener(PaikeOwnerViewHolder holder, View.OnClickListener listener) {

        holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
