/*
 * Feeds a friends list grouped by the first letter of each SortModel's sort letters, showing a
 * letter header on the first row of each group, plus a name and an avatar. The mode given to the
 * constructor decides what a tap does. In card-send mode a tap opens a dialog to give the card
 * named by the card code and title to that friend. In user-info mode a tap opens the follow-detail
 * screen in HomeActivity. Each header appears only on the first row that carries its letter, so a
 * group shows a single header only when its rows sit next to each other in the list.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.cardbag.adapter.CardSendDialogUtil;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.SortModel;

import java.util.List;

/**
 * 列表页-好友等类别
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference and replaced whole by updateListView. It must not be null, because
     * getCount reads its size.
     */
    private List<SortModel> list = null;
    private Context mContext;
    private int sortAdapterMode;
    private String mCardCode;
    private String mCardTitle;
    /**
     * Handed to CardSendDialogUtil when a row is tapped in card-send mode.
     */
    private CardSendDialogUtil.onCardBestowListner mOnCardBestowListner;

    /**
     * Compared with sortAdapterMode in getView; getView sets no click listener for any other
     * value.
     */
    public static int SORT_ADAPTER_MODE_USERINFO = 0x00;//打开关注详情
    public static int SORT_ADAPTER_MODE_CARDSEND = 0x01;//发送卡片
    /**
     * Swaps in the caller's list as is and redraws every visible row.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public SortAdapter(Context mContext, List<SortModel> list, int sortAdapterMode,
                       String cardCode, String cardName,
                       CardSendDialogUtil.onCardBestowListner listener) {
        this.mContext = mContext;
        this.list = list;
        this.sortAdapterMode = sortAdapterMode;
        this.mCardCode = cardCode;
        this.mCardTitle = cardName;
        this.mOnCardBestowListner = listener;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(androidx.media.R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            viewHolder.userContent = (LinearLayout) view.findViewById(R.id.user_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置，该条目头字母可见，否则，头字母那一栏目不可见
        if (position == getPositionForSection(section)) {
            // Example: with sort letters A, A, B, row 2 gets section 66 and the first B row is 2,
            // so its header shows B. Row 1 gets 65, whose first row is 0, so its header is hidden.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // The listener is set again on each getView so a recycled row acts on its current
        // position.
        if(SORT_ADAPTER_MODE_CARDSEND == sortAdapterMode) {
            viewHolder.userContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserFriendsBean bean = new UserFriendsBean();
                    bean.setUserName(list.get(position).getName());
                    bean.setUserIcon(list.get(position).getUserIcon());
                    bean.setUserId(list.get(position).getUserId());
                    // This adapter's listener is registered through the static setter before the
                    // dialog opens, so the dialog reports to it.
                    CardSendDialogUtil.setOnCardBestowListner(mOnCardBestowListner);
                    CardSendDialogUtil.showSendDetailDialog(bean, mCardCode, mCardTitle);
                }
            });
        } else if(SORT_ADAPTER_MODE_USERINFO == sortAdapterMode) {
            viewHolder.userContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserDetailData(position);
                }
            });
        }

        //设置空间的名字
        viewHolder.tvTitle.setText(list.get(position).getName());
        //设置头像
        HomeConfig.getInstance().getImageLoader().displayImage(mContent.getUserIcon(),viewHolder.userIcon, HomeConfig.getInstance().getmFriendsIconImageOptions());
        return view;

    }

    @Override
    public Object[] getSections() {
        // No section array is provided; only the two position lookups are implemented.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as stored, for example B gives 66. An
        // empty sort string throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so each call can cost the whole list length, and getView calls it
        // once per row. Returns -1 when no row starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // The first char is uppercased before the compare, so a stored b matches section 66.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Example: " bob" trims to "bob" and gives "B", while "3d" gives "#". An empty or blank
        // string throws on substring.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        CircleImageView userIcon;
        LinearLayout userContent;
    }

    //跳转用户详情
    private void showUserDetailData(int position) {
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
        // Against the declared type, this check only filters out a null main activity.
        if(homeActivity instanceof HomeActivity){
            Bundle bundle = new Bundle();
            bundle.putString("attemtion_user_id",list.get(position).getUserId());//userId
            bundle.putString("attention_user_name",list.get(position).getName());//userName
            bundle.putString("attention_user_image",list.get(position).getUserIcon());
            // The entry type is the same value that MyFunsAdapter sends.
            bundle.putString("attention_entry_type","entry-type-friend");
            homeActivity.showAttentionFragment(bundle);
        }
    }
}
