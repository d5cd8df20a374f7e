/*
 * Shows a searchable list of friends (UserFriendsBean) that a card can be given to, and opens
 * CardSendDialogUtil's detail dialog for the tapped friend. It keeps two lists: mAll, the full set
 * from the constructor or updateListView, and mShown, the subset the rows are bound to. getFilter
 * narrows mShown by name and clearTextFilter restores it to mAll. Each method that replaces mShown
 * after construction calls notifyDataSetChanged, so the RecyclerView re-reads getItemCount and
 * rebinds the rows.
 */
package com.bellanor.iptv.home.homeuser.cardbag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.circleImageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans a card can be given to, filtered by name; tapping one opens the give dialog of
 * CardSendDialogUtil for this card.
 */
public class SendListAdapter extends RecyclerView.Adapter<SendListAdapter.FriendViewHolder> implements Filterable {

    private final Context mContext;
    /**
     * The list the filter searches. It starts as the same list object as mShown, not a copy.
     */
    private List<UserFriendsBean> mAll;
    /**
     * The list the rows show. getItemCount and onBindViewHolder both read it, so every position
     * refers to this list, not to mAll.
     */
    private List<UserFriendsBean> mShown;
    private final String mCardCode;
    private final String mCardTitle;
    /**
     * Handed to CardSendDialogUtil on each tap rather than once, in onBindViewHolder's click
     * handler.
     */
    private final CardSendDialogUtil.onCardBestowListner mListener;

    public SendListAdapter(Context context, List<UserFriendsBean> friends, String cardCode, String cardTitle,
                           CardSendDialogUtil.onCardBestowListner listener) {
        mContext = context;
        mAll = friends;
        mShown = friends;
        mCardCode = cardCode;
        mCardTitle = cardTitle;
        mListener = listener;
    }

    /**
     * Replacing both lists also drops any filter result that is showing.
     */
    public void updateListView(List<UserFriendsBean> friends) {
        mAll = friends;
        mShown = friends;
        notifyDataSetChanged();
    }

    public void clearTextFilter() {
        mShown = mAll;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<UserFriendsBean> found = new ArrayList<>();
                // A null constraint becomes "", and contains("") is true for every name, so an
                // empty search returns every friend whose name is not null. The match is
                // case-sensitive: key "an" matches "Dan" but not "Anne".
                String key = constraint == null ? "" : constraint.toString();
                // Iterates a snapshot of mAll, because performFiltering runs off the UI thread
                // while updateListView can replace mAll on it.
                for (UserFriendsBean friend : new ArrayList<>(mAll)) {
                    // A friend with a null name is left out of every filter result, even for an
                    // empty key. updateListView and clearTextFilter still show that friend.
                    if (friend.getUserName() != null && friend.getUserName().contains(key)) {
                        found.add(friend);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, so swapping mShown here and notifying is ordered with
                // onBindViewHolder.
                mShown = (List<UserFriendsBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cardbag_send_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        final UserFriendsBean friend = mShown.get(position);
        holder.name.setText(friend.getUserName());
        HomeConfig.getInstance().getImageLoader().displayImage(friend.getUserIcon(), holder.icon, HomeConfig.getInstance().getmFriendsIconImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on CardSendDialogUtil itself just before the dialog opens,
                // so the dialog reports to the listener of the adapter that was tapped last.
                CardSendDialogUtil.setOnCardBestowListner(mListener);
                CardSendDialogUtil.showSendDetailDialog(friend, mCardCode, mCardTitle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null friend list from the constructor or updateListView gives zero rows instead of a
        // NullPointerException.
        return mShown == null ? 0 : mShown.size();
    }

    /**
     * Looks up the icon and name views once for each inflated row, so rebinding does not search
     * the view tree again.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView icon;
        final TextView name;

        FriendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_send_item_icon);
            name = itemView.findViewById(R.id.card_send_item_name);
        }
    }
}
