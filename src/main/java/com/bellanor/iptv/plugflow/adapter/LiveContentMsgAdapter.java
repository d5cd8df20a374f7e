/*
 * Shows chat messages in a RecyclerView, one text-bubble row per Message, from a private list that
 * the adapter owns. The constructor copies the caller's messages. Both addMoreData overloads
 * append on the UI thread, notify the inserted rows, and notify the former last row again as well.
 * Each bind loads the avatar and sets the text. It then waits for one pre-draw pass to learn the
 * line count, and picks padding and a rounded background for one line or for several.
 */
package com.bellanor.iptv.plugflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveContentMsgAdapter extends RecyclerView.Adapter<LiveContentMsgAdapter.ContentMsgCommonHolder> {
    /**
     * Base holder type that onBindViewHolder checks with instanceof before casting to the text-row
     * holder.
     */
    public static class ContentMsgCommonHolder extends RecyclerView.ViewHolder {
        public ContentMsgCommonHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the bubble parent, the message text and the avatar of content_lean_msg_txt, so that
     * binding does not look the views up again.
     */
    public static class ContentTextMsg extends ContentMsgCommonHolder{

        TextView content;
        View lay_parent;
        ImageView imageView;

        public ContentTextMsg(View itemView) {
            super(itemView);
            lay_parent = itemView.findViewById(R.id.lay_content_lean_msg_txt);
            content = itemView.findViewById(R.id.lean_content_txt);
            imageView = itemView.findViewById(R.id.user_icon);
        }
    }

    /**
     * The adapter's own list, never replaced. getItemCount and every bind read it, and after
     * construction only the add methods change it, inside runOnUiThread.
     */
    private List<Message> messageList = new ArrayList<>();
    private Context context;

    public LiveContentMsgAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList.clear();
        // Copies the entries, so later edits to the caller's list do not change the rows shown.
        this.messageList.addAll(messageList);
        notifyDataSetChanged();
    }

    public List<Message> getMessageList() {
        // Returns the live list, not a copy; changes made through it are not followed by any
        // notify call.
        return messageList;
    }

    /**
     * 获取RecycleView最后一个位置的数据
     */
    public Message getLastMsg(){
        // Returns null when there are no messages, otherwise the most recently appended one.
        if(messageList == null || messageList.size()==0){
            return null;
        }else{
            return messageList.get(messageList.size()-1);
        }
    }

    /**
     * 获取更多消息
     */
    public void addMoreData(Activity activity, List<Message> messageList) {
        // The passed list is read when the runnable runs, not at this call. Its name hides the
        // field, so the field is reached through LiveContentMsgAdapter.this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int start = 0;
                if (LiveContentMsgAdapter.this.messageList.size() > 0) {
                    // start is the old last row, so it is bound again too; e.g. 5 rows plus 3 new
                    // gives an insert range from 5 with count 3 and a change range from 4 with
                    // count 4.
                    start = LiveContentMsgAdapter.this.messageList.size() - 1;
                }
                LiveContentMsgAdapter.this.messageList.addAll(messageList);
                notifyItemRangeInserted(LiveContentMsgAdapter.this.messageList.size() - messageList.size(), messageList.size());
                notifyItemRangeChanged(start, LiveContentMsgAdapter.this.messageList.size() - start);
            }
        });
    }

    /**
     * 增加消息
     */
    public void addMoreData(Activity activity, Message message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int start = 0;
                if (LiveContentMsgAdapter.this.messageList.size() > 0) {
                    // With no rows start stays 0, so one added message gives an insert at 0 and a
                    // change range from 0 with count 1; with 2 rows it gives an insert at 2 and a
                    // change range from 1 with count 2.
                    start = LiveContentMsgAdapter.this.messageList.size() - 1;
                }
                LiveContentMsgAdapter.this.messageList.add(message);
                notifyItemInserted(LiveContentMsgAdapter.this.messageList.size() - 1);
                notifyItemRangeChanged(start, LiveContentMsgAdapter.this.messageList.size() - start);
            }
        });
    }

    @Override
    public ContentMsgCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored and every row is a ContentTextMsg.
        return new ContentTextMsg(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_lean_msg_txt, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentMsgCommonHolder holder, int position) {
        Message message = messageList.get(position);
        if (holder instanceof ContentTextMsg) {

            ContentTextMsg contentTextMsg = (ContentTextMsg) holder;
            // The avatar is requested when user info and a thumbnail URL exist. Otherwise the
            // empty-URI head is shown, so a recycled row drops the previous user's avatar.
            HomeConfig.getInstance().getImageLoader().displayImage(message.getUserInfo() == null ? null : message.getUserInfo().getThumbnailUrl(),
                    contentTextMsg.imageView, HomeConfig.getInstance().getmLiveMessageHeadImageOptions());

            //设置文本
            contentTextMsg.content.setText(TextUtils.isEmpty(message.getMessage()) ? "" : message.getMessage());

            // The line count is only known after the text is laid out, so the bubble style waits
            // for the next pre-draw pass.
            contentTextMsg.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener runs once per bind and does not pile up on a
                    // recycled view.
                    contentTextMsg.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = contentTextMsg.content.getLineCount();
                    // A line count of 0 matches neither branch, so the row keeps the padding and
                    // background it already had.
                    if (lineCount == 1){
                        contentTextMsg.lay_parent.setPadding(
                                DensityUtil.dip2px(context, 3f),
                                DensityUtil.dip2px(context, 3f),
                                DensityUtil.dip2px(context, 3f),
                                DensityUtil.dip2px(context, 3f));
                        contentTextMsg.lay_parent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_lean_18));
                    }else if (lineCount > 1){
                        contentTextMsg.lay_parent.setPadding(
                                DensityUtil.dip2px(context, 3f),
                                DensityUtil.dip2px(context, 3.5f),
                                DensityUtil.dip2px(context, 3.5f),
                                DensityUtil.dip2px(context, 3f));
                        contentTextMsg.lay_parent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_lean_10));
                    }
                    // Returning false cancels this frame's draw, so the row is drawn next with its
                    // new padding and background rather than its old style.
                    return false;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

}
