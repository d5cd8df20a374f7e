/*
 * Feeds a fans list in which each row shows a user's name and avatar from a UserFriendsBean, with
 * the alphabet catalog header always hidden. Tapping a row minimizes the shared video player and
 * opens the follow-detail screen in HomeActivity, passing the user's id, name and avatar in a
 * Bundle.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;

import java.util.ArrayList;
import java.util.List;

public class MyFunsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's list, which the adapter
     * keeps by reference; changes to that list appear after notifyDataSetChanged.
     */
    private List<UserFriendsBean> mFuns = new ArrayList<>();
    private Context mContext;

    public MyFunsAdapter(Context mContext, List<UserFriendsBean> mFuns) {
        this.mContext = mContext;
        this.mFuns = mFuns;
    }

    @Override
    public int getCount() {
        return mFuns.size();
    }

    /**
     * Returns null for every position, so rows are read from mFuns directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final UserFriendsBean user = mFuns.get(position);
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Rows use the same sort_list_item layout as SortAdapter.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(androidx.media.R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.userContent = (LinearLayout) convertView.findViewById(R.id.user_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The catalog header is hidden on every row because this list has no letter sections.
        convertView.findViewById(R.id.catalog).setVisibility(View.GONE);

        // The listener is rebound on every getView, so a recycled row opens the user at its
        // current position and not the one it was first built for.
        viewHolder.userContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserDetailData(position);
            }
        });


        //设置空间的名字
        viewHolder.tvTitle.setText(mFuns.get(position).getUserName());
        //设置头像
        HomeConfig.getInstance().getImageLoader().displayImage(user.getUserIcon(),viewHolder.userIcon, HomeConfig.getInstance().getmFriendsIconImageOptions());
        return convertView;
    }
    //跳转用户详情
    private void showUserDetailData(int position) {
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
            // Against the declared type, this check only filters out a null main activity.
            if(homeActivity instanceof HomeActivity){
            // The player is minimized before the detail screen is shown.
            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimizeImmediately();
            Bundle bundle = new Bundle();
            bundle.putString("attemtion_user_id",mFuns.get(position).getUserId());//userId
            bundle.putString("attention_user_name",mFuns.get(position).getUserName());//userName
            bundle.putString("attention_user_image",mFuns.get(position).getUserIcon());
            // The entry type is the same value that SortAdapter sends in user-info mode.
            bundle.putString("attention_entry_type", "entry-type-friend");
            homeActivity.showAttentionFragment(bundle);
        }
    }
    final static class ViewHolder{
        TextView tvLetter;
        TextView tvTitle;
        CircleImageView userIcon;
        LinearLayout userContent;
    }

}
