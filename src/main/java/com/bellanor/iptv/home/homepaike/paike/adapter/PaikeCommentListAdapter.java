/*
 * Shows a video's detail header, its comments and a status footer in one RecyclerView list, and
 * handles liking and the per-comment popup. The data list mixes types, and getItemViewType picks
 * the row kind from each element's runtime class. The intended order is header at index 0,
 * comments after it and the footer last; the add, update and hasFooter methods all rely on this
 * layout. Tag taps, user-icon taps and replies are passed out through OnClickEventListener. Likes
 * are handled here: up marks the comment locally and, once a topic id is set, sends the action
 * through CyanRequest.
 */
package com.bellanor.iptv.home.homepaike.paike.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.cyan.CyanRequestAdapter;
import com.bellanor.iptv.cyan.bean.CommentActionResp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.paike.bean.CommentBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeFooterBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaikeCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    private Activity mActivity;
    private PaikeVodBean mPaikeVodBean;
    private PaikeFooterBean mPaikeFooterBean;
    /**
     * Untyped list holding the PaikeVodBean header, CommentBean rows and the PaikeFooterBean in
     * display order.
     */
    private ArrayList data = new ArrayList();
    private OnClickEventListener mOnClickEventListener;

    /**
     * A negative value means no topic is known, so up only updates the like locally and sends
     * nothing.
     */
    private long topicId = -1;
    private CyanRequest mCyanRequest;
    private PaikeDetailTagAdapter paikeDetailTagAdapter;
    /**
     * The same list instance is handed to each PaikeDetailTagAdapter, so updateTagData fills it in
     * place rather than replacing it.
     */
    private List<TagBean> tagList = new ArrayList();

    public PaikeCommentListAdapter(Activity activity, CyanRequest cyanRequest){
        mActivity = activity;
        mCyanRequest = cyanRequest;
    }

    /**
     * Each call inserts another element at index 0, while mPaikeVodBean keeps only the latest
     * header, which is the one bindHeaderView draws.
     */
    public void addHeader(PaikeVodBean paikeVodBean) {
        mPaikeVodBean = paikeVodBean;
        data.add(0, paikeVodBean);
        notifyItemInserted(0);
    }

    public void addFooter(PaikeFooterBean paikeFooterBean) {
        mPaikeFooterBean = paikeFooterBean;
        data.add(paikeFooterBean);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * New comments go just before the footer when there is one. For example, with [header, c1,
     * footer] and two new comments, addAll at index 2 gives size 5, and the notified range starts
     * at 5 - 1 - 2 = 2.
     */
    public void addData(ArrayList<CommentBean> dataList) {

        // Without a footer the comments are appended. With only [header] and two comments the size
        // becomes 3 and the range starts at 3 - 2 = 1.
        if (!hasFooter()) {
            data.addAll(dataList);
            notifyItemRangeInserted(data.size() - dataList.size(), dataList.size());
        } else {
            data.addAll(data.size() - 1, dataList);
            notifyItemRangeInserted(data.size() - 1 - dataList.size(), dataList.size());
        }
    }

    /**
     * Puts a single new comment directly under the header. The list must already hold at least one
     * element, since add at index 1 on an empty list throws.
     */
    public void addData(CommentBean item) {

        data.add(1, item);
        notifyItemInserted(1);
    }

    /**
     * Removes the first element equal to item and redraws everything, because the removed position
     * is not computed.
     */
    public void removeData(CommentBean item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list from the stored header and footer beans, so addHeader and addFooter
     * are expected to have run before.
     */
    public void updateData(ArrayList<CommentBean> dataList) {

        data.clear();
        data.add(0, mPaikeVodBean);
        data.addAll(dataList);
        data.add(mPaikeFooterBean);
        notifyDataSetChanged();
    }

    /**
     * Only the field is replaced; the old footer object stays in the list. This works because
     * bindFooterView reads mPaikeFooterBean rather than the list element. Nothing happens when
     * there is no footer at the end.
     */
    public void updateFooter(PaikeFooterBean footer) {

        if (hasFooter()) {
            mPaikeFooterBean = footer;
            notifyItemChanged(data.size() - 1);
        }
    }

    /**
     * The full refresh rebinds the header, which builds a new tag adapter over the updated list.
     */
    public void updateTagData(ArrayList<TagBean> dataList) {
        tagList.clear();
        tagList.addAll(dataList);
        notifyDataSetChanged();
    }

    private boolean hasFooter() {

        // An empty list has no footer, which also keeps data.get(-1) from being reached.
        if (data.size() == 0) {
            return false;
        }

        return data.get(data.size() - 1) instanceof PaikeFooterBean;
    }

    @Override
    public int getItemViewType(int position) {

        // Any element that is neither a PaikeVodBean nor a CommentBean, null included, is treated
        // as the footer.
        if (data.get(position) instanceof PaikeVodBean)
            return TYPE_HEADER;
        else if (data.get(position) instanceof CommentBean)
            return TYPE_ITEM;
        else
            return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_HEADER) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.paike_content_header_layout, null);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.comment_item_layout, null);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.comment_footer_layout, null);
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer rows draw from the stored beans, not from the list element at this
        // position; only comment rows read data.get(position).
        if (holder instanceof HeaderViewHolder) {
            bindHeaderView((HeaderViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            CommentBean commentBean = (CommentBean) data.get(position);
            bindItemView((ItemViewHolder) holder, commentBean);
        } else {
            bindFooterView((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the header layout's views so bindHeaderView does not look them up on every bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView downloadCompletionIcon;
        ImageView mUserIcon;
        TextView mUserName;
        TextView mTitleTv;
        TextView mDescriptionTv;
        TextView mContentDescriptionTv;
        GridView tagGridView;

        public HeaderViewHolder(View view) {
            super(view);

            downloadCompletionIcon = (ImageView) view.findViewById(R.id.download_completion_icon);
            mUserIcon = (ImageView) view.findViewById(R.id.paike_list_content_user_icon);
            mUserName = (TextView) view.findViewById(R.id.paike_list_content_user_name);
            mTitleTv = (TextView) view.findViewById(R.id.paike_list_content_title_tv);
            mDescriptionTv = (TextView) view.findViewById(R.id.description_tv);
            mContentDescriptionTv = (TextView) view.findViewById(R.id.paike_list_content_description_tv);
            tagGridView = (GridView) view.findViewById(R.id.paike_list_content_tag_GridView);
        }
    }

    /**
     * Caches one comment row's views; replyLayout is refilled with reply views on each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout replyLayout;
        ImageView userIcon;
        TextView userName;
        TextView createTime;
        ImageView upIcon;
        TextView upCount;
        TextView content;

        public ItemViewHolder(View view) {
            super(view);

            replyLayout = (LinearLayout) view.findViewById(R.id.reply_container);
            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            userName = (TextView) view.findViewById(R.id.user_name);
            createTime = (TextView) view.findViewById(R.id.create_time);
            upIcon = (ImageView) view.findViewById(R.id.up_image);
            upCount = (TextView) view.findViewById(R.id.up_size);
            content = (TextView) view.findViewById(R.id.comments);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerText;

        public FooterViewHolder(View view) {
            super(view);

            footerText = (TextView) view.findViewById(R.id.footer_text);
        }
    }

    /**
     * Fills the video header with the tag grid, offline status, author, title and description, and
     * wires the author icon tap.
     */
    private void bindHeaderView(HeaderViewHolder headerViewHolder) {
        ImageView downloadCompletionIcon = headerViewHolder.downloadCompletionIcon;
        ImageView mUserIcon = headerViewHolder.mUserIcon;
        TextView mUserName = headerViewHolder.mUserName;
        TextView mTitleTv = headerViewHolder.mTitleTv;
        TextView mDescriptionTv = headerViewHolder.mDescriptionTv;
        TextView mContentDescriptionTv = headerViewHolder.mContentDescriptionTv;

        GridView tagGridView = headerViewHolder.tagGridView;
        // A new tag adapter is made on each bind and kept in the field so the click listener below
        // can read items from it.
        paikeDetailTagAdapter = new PaikeDetailTagAdapter(mActivity, tagList);
        tagGridView.setAdapter(paikeDetailTagAdapter);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PaikeDetailTagAdapter.getItemId returns the position, so id works as an index
                // into the tag list.
                TagBean tagBean = paikeDetailTagAdapter.getItem((int) id);
                // The click listener is called without a null check, so setOnClickEventListener
                // must run before the user can tap.
                mOnClickEventListener.onTagItemClick(tagBean);
            }
        });

        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true,false,null, mPaikeVodBean.getId());
        // state 2: download finished, play the local file
        if(offlineBean!=null && offlineBean.getState() == 2){
            downloadCompletionIcon.setVisibility(View.VISIBLE);
            // Points the bean's media URL at the downloaded file, so later playback that reads
            // this bean uses the local copy.
            mPaikeVodBean.getMediaItem().setUrl(offlineBean.getVideoPath());
        }else{
            downloadCompletionIcon.setVisibility(View.GONE);
        }

        if (mPaikeVodBean.getUser() == null) {
            mUserIcon.setImageResource(R.drawable.default_user_icon);
            mUserName.setText("");
        } else {
            HomeConfig.getInstance().getImageLoader().displayImage(mPaikeVodBean.getUser().getThumbnailUrl(), mUserIcon,
                    HomeConfig.getInstance().getmHeadLoadImageOptions());
            mUserName.setText(mPaikeVodBean.getUser().getNick());
        }

        mTitleTv.setText(mPaikeVodBean.getTitle());
        // The description label and its text are shown or hidden together, so an empty description
        // leaves no bare label.
        if(!StringUtils.isEmpty(mPaikeVodBean.getDescription())){
            mContentDescriptionTv.setText(mPaikeVodBean.getDescription());
            mDescriptionTv.setVisibility(View.VISIBLE);
            mContentDescriptionTv.setVisibility(View.VISIBLE);
        }else{
            mDescriptionTv.setVisibility(View.GONE);
            mContentDescriptionTv.setVisibility(View.GONE);
        }

        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                // Taps are ignored when no user is logged in, when the video has no author, or
                // when the screen is not a HomeActivity.
                if (null == userInfo || !userInfo.isLogIn()) {
                    return;
                }
                if (mPaikeVodBean.getUser() == null || !(mActivity instanceof HomeActivity)) {
                    return;
                }
                //有登录，且不是本人
                if (!userInfo.getId().equals(mPaikeVodBean.getUser().getUserId())) {
                    // Passing null tells the listener the tap was on the video author's icon, not
                    // on a comment.
                    mOnClickEventListener.onUserIconClick(null);
                }
            }
        });
    }

    /**
     * Binds one comment row: its replies, name, time, like state, avatar, and the three tap
     * handlers.
     */
    private void bindItemView(ItemViewHolder itemViewHolder, CommentBean item) {
        final CommentBean bean = item;
        LinearLayout replyLayout = itemViewHolder.replyLayout;
        // Recycled holders still hold the previous comment's reply views, so they are cleared
        // before refilling.
        replyLayout.removeAllViews();
        ArrayList<CommentBean> replyList = bean.getSubComments();
        if (replyList != null) {
            for (int i = 0; i < replyList.size(); i++) {
                CommentBean replyItem = replyList.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.comment_reply_layout, null);
                TextView replyName = (TextView) view.findViewById(R.id.reply_name);
                TextView reply_context = (TextView) view.findViewById(R.id.reply_context);
                TextView reply_no = (TextView) view.findViewById(R.id.reply_no);
                replyName.setText(replyItem.getNickname());
                reply_context.setText(replyItem.getContent());
                // Replies are numbered from 1 in list order.
                reply_no.setText((i + 1) + "");
                replyLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ImageView userIcon = itemViewHolder.userIcon;
        TextView userName = itemViewHolder.userName;
        TextView createTime = itemViewHolder.createTime;
        ImageView upIcon = itemViewHolder.upIcon;
        TextView upCount = itemViewHolder.upCount;
        TextView content = itemViewHolder.content;
        String ipLocation = item.getIpLocation();
        // A non-empty location is appended in brackets, for example nick "tv" and location "X"
        // show as "tv[X]".
        if(ipLocation!=null && (!ipLocation.equals(""))){
            userName.setText(item.getNickname()+"["+ipLocation+"]");
        }else{
            userName.setText(item.getNickname());
        }

        createTime.setText(item.getTime());
        upCount.setText(item.getSupportCount() + "");
        content.setText(item.getContent());

        if (item.isUpDone()) {
            upIcon.setImageResource(R.drawable.comment_up_select);
        } else {
            upIcon.setImageResource(R.drawable.comment_up);
        }

        // The avatar URL is stored as the view tag so a rebind with the same URL skips reloading.
        // getImgUrl must not be null when a tag is already set, because equals is called on it.
        if (userIcon.getTag() == null || !bean.getImgUrl().equals(userIcon.getTag())) {
            userIcon.setTag(bean.getImgUrl());
            HomeConfig.getInstance().getImageLoader().displayImage(bean.getImgUrl(), userIcon,
                    HomeConfig.getInstance().getmHeadLoadImageOptions());
        }

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments with id 0 get no popup; the same check applies to avatar taps below.
                if(bean.getCommendId()==0){
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(mActivity);
                popupMenu.setBean(bean);
                // The popup is placed 115dp to the right of the comment text and 45dp up,
                // converted to pixels for the screen.
                popupMenu.showAsDropDown(content, DensityUtil.dip2px(mActivity, 115), -DensityUtil.dip2px(mActivity, 45));
            }
        });

        upIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked comment ignores taps, so there is no animation and no second
                // request.
                if (bean.isUpDone()) {
                    return;
                }
                // The like is applied only after the zoom animation ends; up checks isUpDone again
                // at that point.
                BtnZoomAnimUtils.startZoomAnim(v, new BtnZoomAnimUtils.OnBtnAnimationEndListener() {
                    @Override
                    public void onBtnAnimationEnd() {
                        up(bean);
                    }
                });

            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getCommendId()==0){
                    return;
                }
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                //没登陆，或者是本人，不处理
                if(null==userInfo||!userInfo.isLogIn()||userInfo.getId().equals(bean.getUserId())){
                    return ;
                }
                mOnClickEventListener.onUserIconClick(bean);
            }
        });
    }

    public void bindFooterView(FooterViewHolder footerViewHolder) {
        // Reads the field, so a footer swapped in by updateFooter shows on the next bind.
        footerViewHolder.footerText.setText(mPaikeFooterBean.getText());
    }

    /**
     * Set this to zero or above before likes can be sent to the server.
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        mOnClickEventListener = onClickEventListener;
    }

    /**
     * Popup with reply, copy and like actions for one comment. The bean is set after construction,
     * and the handlers read it when tapped.
     */
    private class PopupMenu extends PopupWindow {

        CommentBean bean;

        public PopupMenu(Context context) {
            super(context);
            initView(context);
        }

        public CommentBean getBean() {
            return bean;
        }

        public void setBean(CommentBean bean) {
            this.bean = bean;
        }

        protected void initView(Context mContext) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.comment_popup_layout, null);
            // An empty bitmap background is given because PopupWindow relies on a background
            // drawable for outside-touch and back handling on some platform levels.
            setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp.getInstance()
                    .getResources()));
            setContentView(view);
            // Making the window and its content focusable lets the content view receive the back
            // key handled below.
            setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Back is consumed only while the popup is showing; other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isShowing()) {
                            dismiss();
                            return true;
                        }
                    }

                    return false;
                }
            });

            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView replyView = (TextView) view.findViewById(R.id.reply);
            TextView copyView = (TextView) view.findViewById(R.id.copy);
            TextView upView = (TextView) view.findViewById(com.teltenix.R.id.up);

            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robin", "reply......");
                    dismiss();
                    mOnClickEventListener.onReplyClick(bean);
                }
            });

            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("robin", "copy......");
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Places the comment's text on the system clipboard, replacing whatever was
                    // there.
                    cmb.setText(bean.getContent());
                    dismiss();

                }
            });

            upView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Log.d("robin", "up......");
                    if (bean.isUpDone()) {
                        return;
                    }
                    // The popup is dismissed right away while the animation runs on the tapped
                    // view, and up runs when the animation ends.
                    BtnZoomAnimUtils.startZoomAnim(v, new BtnZoomAnimUtils.OnBtnAnimationEndListener() {
                        @Override
                        public void onBtnAnimationEnd() {
                            up(bean);
                        }
                    });
                    dismiss();
                }
            });
        }
    }

    /**
     * Optimistic like: the bean is updated and the list redrawn before any request is sent, so a
     * count of 4 shows 5 at once.
     */
    private void up(final CommentBean bean) {
        // Guards against double counting when both the row icon and the popup trigger the like.
        if (bean.isUpDone()) {
            return;
        }

        bean.setUpDone(true);
        bean.setSupportCount(bean.getSupportCount() + 1);
        notifyDataSetChanged();

        // With no topic id the like stays local only.
        if (topicId < 0) {
            return;
        }

        mCyanRequest.commentAction(topicId, bean.getCommendId(),
                new CyanRequestAdapter() {

                    @Override
                    public void onRequestFail(VolleyError e) {
                        // A failed request is only logged, and the local like and increased count
                        // are not rolled back.
                        Log.e("robin", "up fail", e);
                    }

                    @Override
                    public void onCommentActionSuccess(CommentActionResp resp) {
                        // The server's count is logged but not copied into the bean.
                        Log.d("robin", "up success, count:" + resp.count);
                    }
                });
    }

    /**
     * Callbacks for actions the owning screen handles. onUserIconClick receives null for the video
     * author and the CommentBean for a commenter.
     */
    public interface OnClickEventListener {
        void onReplyClick(CommentBean bean);
        void onUserIconClick(CommentBean bean);

        void onTagItemClick(TagBean tagBean);
    }
}
