/*
 * Binds one message-center row: the creator's avatar and name, an optional publish time, the
 * comment text, and a line quoting the feed it belongs to. Because the holder is reused across
 * rows, every view is set on each call, including clearing the avatar and name when there is no
 * creator.
 */
package com.bellanor.iptv.social.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.emoji.EmojiTextView;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.TimeUtils;

/**
 * 消息中心里的一行（收到的评论、发出的评论、赞我的）：这里的FeedItem代表评论或赞本身，
 * creator是评论/点赞的人，text是评论内容，sourceFeed是所属的Feed。
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    public RoundImageView mUserIcon;
    public TextView mUserName;
    public TextView mCommentTime;
    public EmojiTextView mCommentContent;
    public TextView mSourceFeedText;

    public CommentViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mUserIcon = (RoundImageView) itemView.findViewById(R.id.umeng_comm_msg_user_portrait);
        mUserName = (TextView) itemView.findViewById(R.id.umeng_comm_msg_user_name);
        mCommentTime = (TextView) itemView.findViewById(R.id.umeng_comm_comment_time);
        mCommentContent = (EmojiTextView) itemView.findViewById(R.id.umeng_comm_comment_content);
        mSourceFeedText = (TextView) itemView.findViewById(R.id.umeng_comm_source_feed_text);
    }

    /**
     * @param displayTime 是否显示时间
     */
    public void showFeedItem(final FeedItem feedItem, final OnUserClickedListener onUserClickedListener,
                             boolean displayTime) {
        if (feedItem.creator != null) {
            mUserIcon.setImageUrl(feedItem.creator.iconUrl,
                    ImgDisplayOption.getOptionByGender(feedItem.creator.gender));
            mUserName.setText(feedItem.creator.name);
        } else {
            mUserIcon.setImageDrawable(null);
            mUserName.setText("");
        }
        // The creator is checked again at click time, so a tap does nothing when the item has no
        // creator or no listener was given.
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserClickedListener != null && feedItem.creator != null) {
                    onUserClickedListener.onUserClicked(feedItem.creator);
                }
            }
        });
        // The time shows only when asked for and when the item has a publish time; otherwise it is
        // hidden so a reused row does not keep an old time.
        if (displayTime && !TextUtils.isEmpty(feedItem.publishTime)) {
            mCommentTime.setVisibility(View.VISIBLE);
            mCommentTime.setText(TimeUtils.format(feedItem.publishTime));
        } else {
            mCommentTime.setVisibility(View.GONE);
        }
        mCommentContent.setText(feedItem.text);

        FeedItem source = feedItem.sourceFeed;
        // A missing source feed, or one without a publish time, is shown as deleted.
        if (source == null || TextUtils.isEmpty(source.publishTime)) {
            mSourceFeedText.setText(R.string.umeng_comm_feed_deleted);
        } else {
            // For example, a source by a user named A with text hi shows as @A：hi, while a source
            // without a creator shows only its text.
            String name = source.creator == null ? "" : "@" + source.creator.name + "：";
            mSourceFeedText.setText(name + (source.text == null ? "" : source.text));
        }
    }
}
