/*
 * Binds a list of users, each row showing an avatar, a name, a description and a follow toggle;
 * the toggle is hidden on the signed-in user's own row. A tap flips the row's icon and isFollowed
 * flag at once and sends a follow or unfollow request through UmengSDKRequest. The listener in
 * requestFollow or requestRemoveFollow restores the flag on failure and redraws. mData is the
 * caller's list, so flag changes are visible to whoever holds it.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.FunsListBean;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;

/**
 * 关注 -> 粉丝
 */
public class FunsAdapter extends BaseAdapter{
    /**
     * Replaced by the constructor argument. The raw ArrayList is unchecked, so every element must
     * be a FunsListBean or getView throws ClassCastException.
     */
    ArrayList<FunsListBean> mData = new ArrayList<FunsListBean>();
    private String mType;
    /**
     * Read once at construction from preferences; it and its id must be non-null because getView
     * compares against it on every row. A later change of signed-in user is not seen by this
     * adapter.
     */
    private UserInfo currentUser;
    
    public FunsAdapter(ArrayList data , String type){
        mData = data;
        mType = type;
        currentUser = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, and getItemId returns 0, for every row; row data is read from mData by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int position = i;
        // Copied into final locals so the click listener built below can reach the row's position
        // and bean.
        final FunsListBean item = mData.get(position);
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.attention_funs_item, null);
            viewHolder.userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            viewHolder.userName = (TextView) view.findViewById(R.id.user_name);
            viewHolder.userDescription = (TextView) view.findViewById(R.id.user_description);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // Looked up on each bind instead of held in ViewHolder, so a recycled view always wires
        // its own toggle.
        final ImageView isFollowed = (ImageView) view.findViewById(R.id.follow_state);
        String userIcon = item.getUserIcon();
        // An empty icon URL shows the bundled default avatar, which also replaces any image left
        // on a recycled view.
        if (!StringUtils.isEmpty(userIcon)) {
            HomeConfig.getInstance().getImageLoader().displayImage(userIcon, viewHolder.userIcon, HomeConfig.getInstance().getmFriendsIconImageOptions());
        } else {
            viewHolder.userIcon.setImageResource(R.drawable.default_user_icon);
        }
        viewHolder.userName.setText(item.getUserName());
        viewHolder.userDescription.setText(item.getUserDescription());

        // The icon is chosen from the item's flag on every bind, so a recycled view never shows
        // another row's state.
        if (item.getIsFollowed()) {
            isFollowed.setImageResource(R.drawable.attention_already_followed);
        } else {
            isFollowed.setImageResource(R.drawable.attention_follow_btn_blue);
        }
        // Rebuilt on every bind so a recycled view captures this row's item and position. The icon
        // and flag change at once. A failed request puts them back.
        isFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.getIsFollowed()) {
                    requestFollow(item);
                    isFollowed.setImageResource(R.drawable.attention_already_followed);
                    // Writes through mData.get(position), which is the same bean as item.
                    mData.get(position).setIsFollowed(true);
                } else {
                    requestRemoveFollow(item) ;
                    isFollowed.setImageResource(R.drawable.attention_follow_btn_blue);
                    mData.get(position).setIsFollowed(false);
                }
            }
        });
        // Hides the toggle where the item's user id equals the signed-in user's id; the equals
        // call needs currentUser's id to be non-null.
        if (currentUser.getId().equals(item.getUserId())) {
            isFollowed.setVisibility(View.GONE);
        } else {
            isFollowed.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public class ViewHolder{
        CircleImageView userIcon;
        TextView userName;
        TextView userDescription;
    }

    /**
     * A failure puts the row's follow state back.
     */
    public void requestFollow(final FunsListBean item) {
        UmengSDKRequest umengSDKRequest = UmengSDKRequest.getInstance(WiseTVClientApp.getInstance().getApplicationContext());
        umengSDKRequest.followUser(item.getUserId(), new UmengSDKRequest.UmengRequestListener() {

            // Success keeps the state already shown.
            @Override
            public void onRequestSuccess(Object obj) {

            }

            @Override
            public void onRequestFailed() {
                // Resetting the flag is enough: notifyDataSetChanged rebinds, and the icon is
                // picked from the flag again.
                item.setIsFollowed(false);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Counterpart of requestFollow for unfollowing; a failure sets the flag back to followed.
     */
    public void requestRemoveFollow(final FunsListBean item) {
        UmengSDKRequest umengSDKRequest = UmengSDKRequest.getInstance(WiseTVClientApp.getInstance().getApplicationContext());
        umengSDKRequest.cancelFollowUser(item.getUserId(), new UmengSDKRequest.UmengRequestListener() {

            @Override
            public void onRequestSuccess(Object obj) {

            }

            @Override
            public void onRequestFailed() {
                item.setIsFollowed(true);
                notifyDataSetChanged();
            }
        });
    }
}
