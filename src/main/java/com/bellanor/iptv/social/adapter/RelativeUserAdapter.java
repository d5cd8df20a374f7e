/*
 * Binds a list of community users into RecyclerView rows, each showing an avatar, the name with a
 * gender icon, post and fan counts, and a follow toggle. onCreateViewHolder inflates the row and
 * records the parent's context, which onBindViewHolder later uses to turn dip sizes into pixels.
 * Each bind reads the user's "is_focused" flag from extraData and passes it to setFollowStatus.
 * That method wires the toggle to follow or unfollow through UmengDataApi, and on success updates
 * the user's fan count and flag, then refreshes the list so the next bind shows the new state. Row
 * clicks go to the optional OnUserClickedListener.
 */
package com.bellanor.iptv.social.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.imageloader.UMImageLoader;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配RecycleView，用于用户列表的UI显示
 */
public class RelativeUserAdapter extends RecyclerView.Adapter<RelativeUserAdapter.RelativeUserViewHolder> {

    /**
     * Held by reference, and setmDataSet swaps it without notifying, so callers have to call
     * notifyDataSetChanged themselves after changing or replacing it.
     */
    private List<CommUser> mDataSet = new ArrayList<CommUser>();

    /**
     * Taken once from ImageLoaderManager when the adapter is built and used for every avatar.
     */
    private UMImageLoader mImageLoader;
    /**
     * Null until the first onCreateViewHolder call sets it, so onBindViewHolder depends on a
     * holder having been created before it converts dip sizes.
     */
    private Context mContext;
    private OnUserClickedListener onUserClickedListener;
    /**
     * Seven spaces placed between the post count and the fans label.
     */
    private static final String DIVIDER = "       ";//分割的空格
    private static String mFansStr = "粉丝:";

    public RelativeUserAdapter(){
        mImageLoader = ImageLoaderManager.getInstance().getCurrentSDK();
    }

    @Override
    public RelativeUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means layout_ attributes on the row's root element are not
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.umeng_comm_active_user_item,null);
        mContext = viewGroup.getContext();
        return new RelativeUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RelativeUserViewHolder holder, int position) {
        final CommUser user = mDataSet.get(position);
        holder.mUserNameTextView.setText(user.name);

        // The gender-based option gives the image shown while loading, and the same resource is
        // used directly when there is no icon URL.
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
        if (!TextUtils.isEmpty(user.iconUrl)) {
            mImageLoader.displayImage(user.iconUrl, holder.mImageView, option);
        } else {
            holder.mImageView.setImageResource(option.mLoadingResId);
        }

        // Any gender other than MALE, including an unset one, gets the female icon.
        int iconId = (user.gender == CommUser.Gender.MALE) ?
                R.drawable.umeng_comm_user_info_male : R.drawable.umeng_comm_user_info_female;
        holder.mToggleButton.setBackgroundDrawable(WiseTVClientApp.getInstance().getResources().
                getDrawable(R.drawable.umeng_comm_focus_user_bg));
        // Empty on and off texts leave only the background drawable visible, whatever the checked
        // state.
        holder.mToggleButton.setTextOn("");
        holder.mToggleButton.setTextOff("");
        Drawable drawable = WiseTVClientApp.getInstance().getResources().getDrawable(iconId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, CommonUtils.dip2px(mContext, 10), CommonUtils.dip2px(mContext, 10));
        // setCompoundDrawables uses the bounds set just above, so the icon sits 10dp square to the
        // right of the name.
        holder.mUserNameTextView.setCompoundDrawables(null, null, drawable, null);

        String text = buildMsgFansStr(user);
        holder.mMsgFansTextView.setText(text);

        // The follow state is stored in the user's extraData under "is_focused", the same key the
        // follow callbacks write.
        setFollowStatus(holder,user,user.extraData.getBoolean("is_focused"));

        // A new listener is set on each bind, so a recycled row reports the user it was most
        // recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(onUserClickedListener != null){
                 onUserClickedListener.onUserClicked(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * For example, feedCount 12 and fansCount 3 give "发表动态：12", seven spaces, then "粉丝:3".
     */
    private String buildMsgFansStr(final CommUser user) {
        StringBuilder sb = new StringBuilder("发表动态：");
        sb.append(user.feedCount).append(DIVIDER).append(mFansStr).append(user.fansCount);
        return sb.toString();
    }

    /**
     * The status argument is captured by the listener and decides which call a click makes. It
     * changes only when the row is bound again, which the notifyDataSetChanged in each success
     * path causes.
     */
    public void setFollowStatus(final RelativeUserViewHolder viewHolder, final CommUser user, final boolean status) {
        viewHolder.mToggleButton.setChecked(status);
        viewHolder.mToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status) {
                    // 取消关注，响应操作改变状态图标
                    UmengDataApi.getInstance().cancelFollowedUser(user, new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> response) {
                            // The unfollow path reads the returned Boolean and changes local state
                            // only when it is true.
                            boolean isFollowedSuccess = response.getData();
                            if (isFollowedSuccess) {
                                viewHolder.mToggleButton.setChecked(false);
                                // The local count changes so the text rebuilt on the next bind
                                // shows the result without fetching again; for example, 5 fans
                                // become 4.
                                user.fansCount--;
                                user.extraData.putBoolean("is_focused", false);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResultFailed() {
                            // A ToggleButton flips its own checked state on click, so a failure
                            // puts it back to the value the row was bound with.
                            viewHolder.mToggleButton.setChecked(status);
                        }
                    });
                } else {
                    // 添加关注,响应操作改变状态图标
                    UmengDataApi.getInstance().followUser(user, new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> response) {
                            // Unlike the unfollow path, this path treats the success callback
                            // alone as success and does not read the response data.
                            viewHolder.mToggleButton.setChecked(true);
                            user.fansCount++;
                            user.extraData.putBoolean("is_focused", true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onResultFailed() {
                            viewHolder.mToggleButton.setChecked(status);
                        }
                    });
                }
            }
        });
    }

    public List<CommUser> getmDataSet() {
        return mDataSet;
    }

    /**
     * Replaces the list reference; the adapter does not refresh its rows until notified.
     */
    public void setmDataSet(List<CommUser> mDataSet) {
        this.mDataSet = mDataSet;
    }

    /**
     * Caches the row's child views once, when the holder is created, so binds do not search the
     * view tree again.
     */
    public class RelativeUserViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView mImageView;
        public TextView mUserNameTextView;
        public ToggleButton mToggleButton;
        public TextView mMsgFansTextView;
        public View mView;

        public RelativeUserViewHolder(View itemView) {
            super(itemView);
            mImageView = (RoundImageView) itemView.findViewById(R.id.umeng_comm_active_user_icon);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.umeng_comm_active_user_name);
            mToggleButton = (ToggleButton)itemView.findViewById(R.id.umeng_comm_active_user_togglebutton);
            mMsgFansTextView = (TextView)itemView.findViewById(R.id.umeng_comm_active_user_msg);
            mView = itemView.findViewById(R.id.umeng_commm_active_user_layout);
        }
    }

    public OnUserClickedListener getOnUserClickedListener() {
        return onUserClickedListener;
    }

    /**
     * May be null; row clicks then do nothing.
     */
    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }
}
