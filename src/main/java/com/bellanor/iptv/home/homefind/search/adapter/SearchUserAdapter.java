/*
 * Callers fill the live list from getDataSet and notify the adapter; each bound column shows the
 * user's name and avatar, and its click handler passes that user to the listener set through
 * setOnUserClickedListener, read at click time so it may be set after binding.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of users found by a social search: one fixed-width column (avatar and name)
 * per user. A tap reports the user.
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.UserViewHolder> {

    private static final int COLUMN_WIDTH_DP = 80;

    private final Context mContext;
    private final List<CommUser> mDataSet = new ArrayList<CommUser>();
    private OnUserClickedListener mOnUserClickedListener;

    public SearchUserAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the list itself, not a copy; RecyclerView sees changes only after the caller's
     * notify call.
     */
    public List<CommUser> getDataSet() {
        return mDataSet;
    }

    public void setOnUserClickedListener(OnUserClickedListener listener) {
        mOnUserClickedListener = listener;
    }

    /**
     * The width of one column in pixels; the caller sizes the row from it.
     */
    public int computeWidth() {
        // Converts the 80 dp column to pixels with CommonUtils.dip2px for the current screen.
        return CommonUtils.dip2px(mContext, COLUMN_WIDTH_DP);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item_layout, parent, false);
        // Replaces the layout's params so every column has the same width, whatever the XML says.
        view.setLayoutParams(new RecyclerView.LayoutParams(computeWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Final so the click handler below captures this position's user; the handler is set again
        // on every bind, so a recycled view reports its new user.
        final CommUser user = mDataSet.get(position);
        holder.name.setText(user.name);
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
        if (!TextUtils.isEmpty(user.iconUrl)) {
            ImageLoaderManager.getInstance().getCurrentSDK().displayImage(user.iconUrl, holder.icon, option);
        } else {
            // No avatar URL: show the gender option's loading picture, which also replaces a
            // recycled view's old avatar.
            holder.icon.setImageResource(option.mLoadingResId);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserClickedListener != null) {
                    mOnUserClickedListener.onUserClicked(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Holds the two views looked up once per inflated item.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.search_user_icon);
            name = (TextView) itemView.findViewById(R.id.search_user_name);
        }
    }
}
