/*
 * Displays chat room messages in a RecyclerView, using one row layout for every message and
 * choosing the row's look by the message's runtime class: member arrival, gift, stream switch or
 * ordinary chat. addItem appends messages and removeItem removes them, each followed by the
 * matching single-item notify call. Gift messages passed to addItem also send their charm value to
 * the contribution listener, and tapping the avatar of an ordinary message passes its sender to
 * the header listener. The orientation string given at construction sets the maximum text width in
 * every row holder.
 */
package com.bellanor.iptv.home.homepaike.firstscene.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftMessageBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.uiwidget.SelectableRoundedImageView;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;

public class FSChatRoomMessageItemAdapter extends RecyclerView.Adapter<FSChatRoomMessageItemAdapter.ViewHolder> {
    /**
     * Messages in display order, where the adapter position equals the list index.
     */
    private ArrayList<Message> mDatasetList = new ArrayList<>();
    MessageItemAdapterListener listener;
    private final Context mContext;
    private RecyclerView msgListView;
    Handler handler;
    /**
     * Compared with "horizon" in each ViewHolder constructor to pick the text width. It must not
     * be null, because equals is called on it.
     */
    String orientation;
    private MessageUpdateContributionListener mMessageUpdateContributionListener;

    public FSChatRoomMessageItemAdapter(final Context context, RecyclerView recyclerView, String orientation) {
        super();
        this.msgListView = recyclerView;
        mContext = context;
        handler = new Handler();
        this.orientation = orientation;
    }

    /**
     * Appends at the end and notifies only that position. The charm value reaches the contribution
     * listener only if one is set at the moment of adding, and earlier gifts are not sent again.
     */
    public void addItem(Message customMessage) {
        mDatasetList.add(customMessage);
        notifyItemInserted(mDatasetList.size() - 1);
        if (customMessage instanceof GiftMessageBean && mMessageUpdateContributionListener != null){
            mMessageUpdateContributionListener.onUpdateContribution(((GiftMessageBean) customMessage).getCharmValue());
        }
    }

    /**
     * The index is taken before removal, because the message can no longer be found once it is
     * removed. Both indexOf and remove match by equals and act only on the first match.
     */
    public void removeItem(Message chatMessage) {
        final int removedPosition = mDatasetList.indexOf(chatMessage);
        mDatasetList.remove(chatMessage);
        notifyItemRemoved(removedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paikequan_message_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Each bind first hides the gift picture and nickname and resets the text colour to white,
        // because holders are reused across message types. Each branch then turns on only what its
        // type needs.
        final Message customMessage = mDatasetList.get(i);
        final UserInfo userInfo = customMessage.getUserInfo();
        viewHolder.giftImage.setVisibility(View.GONE);
        viewHolder.nickNameText.setVisibility(View.GONE);
        viewHolder.msgText.setTextColor(mContext.getResources().getColor(com.cyvenor.ssp.R.color.white));
        // Arrival messages show only the member's nick followed by a fixed suffix, with no avatar.
        if (customMessage instanceof FirstSceneMemberComeMessageBean) {
            String string = userInfo.getNick() + " 来了";
            viewHolder.msgText.setText(string);
            viewHolder.headImage.setVisibility(View.GONE);
        } else if (customMessage instanceof GiftMessageBean) {
            viewHolder.headImage.setVisibility(View.GONE);
            viewHolder.giftImage.setVisibility(View.VISIBLE);
            viewHolder.msgText.setText(((GiftMessageBean) customMessage).getDescription());
            viewHolder.msgText.setTextColor(mContext.getResources().getColor(R.color.gift_msg_color));
            HomeConfig.getInstance().getImageLoader().displayImage(((GiftMessageBean) customMessage).getPicUrl(), viewHolder.giftImage, HomeConfig.getInstance().getmHeadLoadImageOptions());
        } else if (customMessage instanceof CutSteamBean) {
            // Stream-switch messages show an empty row without an avatar
            viewHolder.headImage.setVisibility(View.GONE);
            viewHolder.msgText.setText("");
        } else {
            viewHolder.nickNameText.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            viewHolder.nickNameText.setText(userInfo.getNick());
            HomeConfig.getInstance().getImageLoader().displayImage(userInfo.getThumbnailUrl(), viewHolder.headImage, HomeConfig.getInstance().getmLiveMessageHeadImageOptions());
            // Highlight messages that mention the logged-in user
            if (PreferencesUtils.getUserInfo(mContext)!=null && PreferencesUtils.getUserInfo(mContext).isLogIn()
                    &&PreferencesUtils.getUserInfo(mContext).getId()!=null
                    && !StringUtils.isEmpty(customMessage.getAtUserId())
                    && customMessage.getAtUserId().equals(PreferencesUtils.getUserInfo(mContext).getId())){
                viewHolder.msgText.setTextColor(mContext.getResources().getColor(R.color.gift_msg_color));
            }
            viewHolder.msgText.setText(customMessage.getMessage());
            // The click listener captures this message's userInfo, so the holder reports the
            // sender of the ordinary message it was last bound to.
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickHeader(userInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatasetList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView msgText, nickNameText;
        public SelectableRoundedImageView headImage;
        public ImageView giftImage;

        /**
         * Runs once per holder, so the corner radii and the maximum text width stay fixed for as
         * long as the holder lives.
         */
        public ViewHolder(View view) {
            super(view);
            headImage = (SelectableRoundedImageView) view.findViewById(R.id.head_image);
            headImage.setCornerRadiiDP(4, 0, 4, 0);
            msgText = (TextView) view.findViewById(R.id.msg_item_text);
            nickNameText = (TextView) view.findViewById(R.id.msg_item_nickname_tv);
            // "horizon" gives 450 dp of text width and any other value gives 200 dp, converted to
            // pixels for the screen density.
            if (orientation.equals("horizon")) {
                msgText.setMaxWidth(DensityUtil.dip2px(WiseTVClientApp.getInstance(), 450));
            } else {
                msgText.setMaxWidth(DensityUtil.dip2px(WiseTVClientApp.getInstance(), 200));
            }
            giftImage = (ImageView) view.findViewById(R.id.msg_item_gift_iv);

        }
    }

    /**
     * Receives the sender of an ordinary message whose avatar was tapped.
     */
    public interface MessageItemAdapterListener {
        void onClickHeader(UserInfo userInfo);
    }

    public void setListener(MessageItemAdapterListener listener) {
        this.listener = listener;
    }

    public void setMessageUpdateContributionListener(MessageUpdateContributionListener messageUpdateContributionListener) {
        this.mMessageUpdateContributionListener = messageUpdateContributionListener;
    }

    /**
     * Receives the charm value carried by each gift message passed to addItem.
     */
    public interface MessageUpdateContributionListener {
        void onUpdateContribution(String charmValue);
    }

}
