/*
 * Draws one comment row: a rebuilt list of numbered replies, the author name with an optional
 * location, the time, the like count, a like icon that reflects the user's own like, and the
 * avatar. handleBindEvent fills all of these from a CyanCommentBean into the holder it is given.
 * initClickEvent attaches taps on the content, like icon and avatar to listeners the caller passes
 * in. The two calls are independent, so the click wiring does not need to be repeated when the
 * data changes.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.CyanCommentBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;

/**********
 *
 * 评论 holder
 *
 **********/
public class VideoCommentViewHolder extends RecyclerView.ViewHolder {


    public LinearLayout mReplyLayout;
    public ImageView mUserIcon;
    public TextView mUserName;
    public TextView mCreateTime;
    public ImageView mUpIcon;
    public TextView mUpCount;
    public TextView mContent;

    public VideoCommentViewHolder(View itemView) {
        super(itemView);

        mReplyLayout = (LinearLayout) itemView.findViewById(R.id.reply_container);
        mUserIcon = (ImageView) itemView.findViewById(R.id.user_icon);
        mUserName = (TextView) itemView.findViewById(R.id.user_name);
        mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
        mUpIcon = (ImageView) itemView.findViewById(R.id.up_image);
        mUpCount = (TextView) itemView.findViewById(R.id.up_size);
        mContent = (TextView) itemView.findViewById(R.id.comments);

    }

    /**
     * Reads every value from modelComment and writes it into the views of the holder argument. The
     * position parameter is not read.
     */
    public void handleBindEvent(VideoCommentViewHolder holder, int position, CyanCommentBean modelComment){

        ArrayList<CyanCommentBean> subComments = modelComment.getSubComments();
        // Holders are recycled, so without this the replies of earlier comments would pile up
        // under the new one.
        holder.mReplyLayout.removeAllViews();//清除已有视图
        if (subComments != null) {
            W4Log.d("DEV", "subComments:" + subComments.size());
            for (int i = 0; i < subComments.size(); i++) {
                CyanCommentBean subComment = subComments.get(i);
                // The reply layout is inflated with no parent. The root's XML layout params are
                // therefore not applied, and addView supplies full width with wrap-content height
                // instead.
                View  view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.comment_reply_layout, null);
                TextView replyNameView = (TextView) view.findViewById(R.id.reply_name);
                TextView replyContentView = (TextView) view.findViewById(R.id.reply_context);
                TextView replyNumberView = (TextView) view.findViewById(R.id.reply_no);
                replyNameView.setText(subComment.getNickname());
                replyContentView.setText(subComment.getContent());
                // Numbering is one-based: the first reply shows "1" and the third shows "3".
                replyNumberView.setText(i + 1 + "");//评论顺序
                holder.mReplyLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        //用户名
        String address = modelComment.getIpLocation();
        // A null or empty location shows the nickname alone. Otherwise, for example, nickname
        // "user1" with location "Shanghai" becomes "user1[Shanghai]".
        if (address == null || address.equals("")) {
            holder.mUserName.setText(modelComment.getNickname());
        } else {
            holder.mUserName.setText(modelComment.getNickname() + "[" + address + "]");
        }

        //评论随时间
        holder.mCreateTime.setText(modelComment.getTime());

        //赞数
        holder.mUpCount.setText(modelComment.getSupportCount() + "");
        //内容
        holder.mContent.setText(modelComment.getContent());

        // isUpDone chooses the highlighted icon when the comment is already liked, and the plain
        // icon otherwise.
        if (modelComment.isUpDone()) {
            holder.mUpIcon.setImageResource(R.drawable.comment_up_select);
        } else {
            holder.mUpIcon.setImageResource(R.drawable.comment_up);
        }

        //用户头像
        if (holder.mUserIcon.getTag() == null || modelComment.getImgUrl() == null || !modelComment.getImgUrl().equals(holder.mUserIcon.getTag())) {
            holder.mUserIcon.setTag(modelComment.getImgUrl());
            //头像
            HomeConfig.getInstance().getImageLoader().displayImage(modelComment.getImgUrl(), holder.mUserIcon, HomeConfig.getInstance().getmHeadLoadImageOptions());
        }
    }

    /**
     * Tapping the content goes to replyClickListener, tapping the up icon goes to
     * upClickListener and tapping the avatar goes to contentClickListener. A null listener makes
     * that tap do nothing.
     */
    public void initClickEvent(VideoCommentViewHolder holder, View.OnClickListener replyClickListener, View.OnClickListener upClickListener, View.OnClickListener contentClickListener){
        // Each call replaces all three click listeners on the holder's views. The wrappers capture
        // the passed listeners and hand them the tapped view.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onClick(v);
                }
            }
        });

        holder.mUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upClickListener != null) {
                    upClickListener.onClick(v);
                }
            }
        });

        holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onClick(v);
                }
            }
        });
    }

}
