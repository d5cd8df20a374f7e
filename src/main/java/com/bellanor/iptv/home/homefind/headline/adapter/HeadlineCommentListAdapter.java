/*
 * Feeds a comment list for one headline video: position 0 is a header describing the video and its
 * tags, and each later position is one comment with its replies. Callers add, prepend, remove or
 * replace comments and replace the tag list, and each change calls notifyDataSetChanged. Tapping a
 * comment's text opens a popup with reply, copy and like actions; a like marks the comment, raises
 * its count and, once a topic id is set, sends the action through the CyanRequest. Reply, avatar
 * and tag taps go to the OnClickEventListener, which must be set before any of them happen.
 */
package com.bellanor.iptv.home.homefind.headline.adapter;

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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.cyan.CyanRequestAdapter;
import com.bellanor.iptv.cyan.bean.CommentActionResp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.CommentBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadlineCommentListAdapter extends BaseAdapter {

    /**
     * Comments in display order; list position p shows data.get(p - 1) because the header takes
     * position 0.
     */
    private ArrayList<CommentBean> data = new ArrayList<>();
    /**
     * Negative until setTopicId is called; while it stays negative, likes are applied only
     * locally.
     */
    private long topicId = -1;
    private OnClickEventListener mOnClickEventListener;
    private HeadlineVideoBean mHeadlineVideoBean;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private Activity mActivity;
    private CyanRequest mCyanRequest;

    private HeadlineCommentTagAdapter headlineCommentTagAdapter;
    /**
     * Shared with every header's tag adapter, so updateTagData refills this same instance rather
     * than replacing it.
     */
    private List<TagBean> tagList = new ArrayList<TagBean>();

    public HeadlineCommentListAdapter(Activity activity, CyanRequest cyanRequest, HeadlineVideoBean headlineVideoBean) {
        mActivity = activity;
        mCyanRequest = cyanRequest;
        mHeadlineVideoBean = headlineVideoBean;
    }

    public void addData(ArrayList<CommentBean> comments) {

        data.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Puts a single comment at the top, just below the header.
     */
    public void addData(CommentBean commentBean) {

        data.add(0, commentBean);
        notifyDataSetChanged();
    }

    public void removeData(CommentBean commentBean) {
        data.remove(commentBean);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list itself, so later changes the caller makes to that list appear
     * after the next notify.
     */
    public void updateData(ArrayList<CommentBean> comments){
        this.data = comments;
        notifyDataSetChanged();
    }

    /**
     * 刷新标签adapter
     * @param tagList
     */
    public void updateTagData(ArrayList<TagBean> tagList){
        // Cleared and refilled in place so the tag adapter built in initHeaderView, which holds
        // this list, sees the new tags.
        this.tagList.clear();
        this.tagList.addAll(tagList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // One extra row for the header, so an empty comment list still shows the video header.
        return data.size() + 1;
    }

    /**
     * Position 0 returns the video bean, others a comment; for example position 3 returns
     * data.get(2).
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return mHeadlineVideoBean;
        }
        return data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view;
        // A new layout is inflated on each call for both view types, so reused views are not
        // relied on.
        if (itemViewType == TYPE_HEADER) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.headline_comment_header_layout, null);
            initHeaderView(mHeadlineVideoBean, view);
        } else {
            final CommentBean bean = data.get(position - 1);
            view = LayoutInflater.from(mActivity).inflate(R.layout.comment_item_layout, null);
            initView(bean, view);
        }
        return view;
    }

    private void initHeaderView(final HeadlineVideoBean headlineVideoBean, View layout) {
        TextView content_title_tv = (TextView) layout.findViewById(R.id.paike_list_content_title_tv);
        TextView content_from_tv = (TextView) layout.findViewById(R.id.paike_list_content_from_tv);
        TextView content_description_tv = (TextView) layout.findViewById(R.id.paike_list_content_description_tv);
        GridView tagGridView = (GridView) layout.findViewById(R.id.paike_list_content_tag_GridView);
        // A fresh tag adapter is made each time the header is inflated and kept in the field, so
        // the click listener below reads from the latest one.
        tagGridView.setAdapter(headlineCommentTagAdapter = new HeadlineCommentTagAdapter(mActivity, tagList));
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id equals the position here because the tag adapter's getItemId returns
                // its position.
                mOnClickEventListener.onTagItemClick(headlineCommentTagAdapter.getItem((int) id));
            }
        });
        content_title_tv.setText(headlineVideoBean.getName());
        // The source name is shown after a fixed label.
        content_from_tv.setText("来自于："+headlineVideoBean.getSource());
        // The description row is hidden when the text is empty.
        if (!StringUtils.isEmpty(headlineVideoBean.getDescription())) {
            content_description_tv.setText(headlineVideoBean.getDescription());
            content_description_tv.setVisibility(View.VISIBLE);
        }else{
            content_description_tv.setVisibility(View.GONE);
        }
        CircleImageView content_user_icon = (CircleImageView)layout.findViewById(R.id.paike_list_content_user_icon);
        HomeConfig.getInstance().getImageLoader().displayImage(headlineVideoBean.getSourceIcon(), content_user_icon,
            HomeConfig.getInstance().getmHeadLoadImageOptions());
    }

    private void initView(final CommentBean bean, View layout) {
        LinearLayout replyContainer = (LinearLayout) layout.findViewById(R.id.reply_container);
        ArrayList<CommentBean> subComments = bean.getSubComments();
        // Each reply is inflated into the container and numbered from 1 in order; since the item
        // layout is freshly inflated, replies are not appended twice.
        if (subComments != null) {
            for (int j = 0; j < subComments.size(); j++) {
                CommentBean subBean = subComments.get(j);
                View replyLayout = LayoutInflater.from(mActivity).inflate(R.layout.comment_reply_layout, null);
                TextView replyName = (TextView) replyLayout.findViewById(R.id.reply_name);
                TextView replyContext = (TextView) replyLayout.findViewById(R.id.reply_context);
                TextView replyNo = (TextView) replyLayout.findViewById(R.id.reply_no);
                replyName.setText(subBean.getNickname());
                replyContext.setText(subBean.getContent());
                replyNo.setText("" + (j + 1));
                replyContainer.addView(replyLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        ImageView userIcon = (ImageView) layout.findViewById(R.id.user_icon);
        TextView userNameText = (TextView) layout.findViewById(R.id.user_name);
        TextView timeText = (TextView) layout.findViewById(R.id.create_time);
        ImageView up = (ImageView) layout.findViewById(R.id.up_image);
        TextView upSize = (TextView) layout.findViewById(R.id.up_size);
        TextView content = (TextView) layout.findViewById(R.id.comments);

        String region = bean.getIpLocation();
        // A non-empty location is appended in brackets, so nickname A with location B shows as
        // A[B].
        if (region != null && !region.equals("")) {
            userNameText.setText(bean.getNickname()+"["+region+"]");
        } else {
            userNameText.setText(bean.getNickname());
        }

        timeText.setText(bean.getTime());
        upSize.setText("" + bean.getSupportCount());
        content.setText(bean.getContent());
        // The thumb image follows the local liked flag, which up() sets.
        if (bean.isUpDone()) {
            up.setImageResource(R.drawable.comment_up_select);
        } else {
            up.setImageResource(R.drawable.comment_up);
        }

        HomeConfig.getInstance().getImageLoader().displayImage(bean.getImgUrl(),
                userIcon, HomeConfig.getInstance().getmHeadLoadImageOptions());

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment whose id is 0 gets no popup menu.
                if (bean.getCommendId() == 0) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(mActivity);
                popupMenu.setBean(bean);
                // The popup is placed under the text, shifted 115 dp right and 45 dp up, converted
                // to pixels for the device.
                popupMenu.showAsDropDown(content, DensityUtil.dip2px(mActivity, 115), -DensityUtil.dip2px(mActivity, 45));
            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked comment ignores the tap; otherwise the zoom animation plays and
                // the like is applied when it ends.
                if (bean.isUpDone()) {
                    return;
                }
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
                // Only a logged-in user tapping someone else's avatar reaches the listener; an id
                // of 0, no stored user, a logged-out user or one's own comment all do nothing.
                if (bean.getCommendId() == 0) {
                    return;
                }
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                if (userInfo != null) {
                    if (userInfo.isLogIn()) {
                        if (!userInfo.getId().equals(bean.getUserId())) {
                            mOnClickEventListener.onUserIconClick(bean);
                        }
                    }
                }
            }
        });
    }


    /**
     * Action popup for one comment; setBean must be called before it is shown, since every handler
     * reads bean.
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

        protected void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_popup_layout, null);

            //设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp.getInstance().getResources()));
            setContentView(view);
            //设置弹出窗体可获得焦点
            this.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The content view is made focusable in touch mode so this listener receives Back and
            // dismisses the popup while it is showing.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && isShowing()) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            //宽高
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            //初始化
            TextView reply = (TextView) view.findViewById(R.id.reply);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            TextView up = (TextView) view.findViewById(com.teltenix.R.id.up);

            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robin", "reply......");
                    dismiss();
                    mOnClickEventListener.onReplyClick(bean);
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robin", "copy......");
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(bean.getContent());
                    dismiss();
                }
            });
            // dismiss is called without waiting for the animation, so the like itself comes from
            // the end callback.
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robin", "up......");
                    if (bean.isUpDone()) {
                        return;
                    }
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

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        mOnClickEventListener = listener;
    }

    /**
     * Marks the comment liked and bumps its count locally before any request, so the row updates
     * at once; for example, a count of 4 becomes 5. With a negative topicId nothing is sent, and a
     * failed request is only logged while the local change stays.
     */
    private void up(CommentBean bean) {
        if (bean.isUpDone()) {
            return;
        }
        bean.setUpDone(true);
        bean.setSupportCount(bean.getSupportCount() + 1);
        notifyDataSetChanged();
        if (topicId < 0) {
            return;
        }
        mCyanRequest.commentAction(topicId, bean.getCommendId(), new CyanRequestAdapter() {
            @Override
            public void onRequestFail(VolleyError error) {
                Log.e("robin", "up fail", error);
            }

            @Override
            public void onCommentActionSuccess(CommentActionResp resp) {
                Log.d("robin", "up success, count:" + resp.count);
            }
        });
    }

    /**
     * Callbacks for reply, avatar and tag taps; the adapter calls them without a null check, so
     * one must be registered through setOnClickEventListener first.
     */
    public interface OnClickEventListener {

        void onReplyClick(CommentBean bean);

        void onUserIconClick(CommentBean bean);

        void onTagItemClick(TagBean tagBean);
    }
}
