/*
 * Shared base for the streamer and viewer screens of a live room: the constructor binds the
 * viewer-count badge, avatar strip, heart layouts, contribution icon and chat list from the given
 * RelativeLayout, so that layout must contain all of those ids. New messages go into the adapter
 * through addTextMsg. If the list is within a few rows of its end it scrolls to the last item
 * after a delay; otherwise the new-message tip is shown until the list scrolls or the tip is
 * tapped. The constructor calls the abstract setMsgRvClickable hook through initMsgLayout, so
 * subclass overrides run before any subclass constructor body. Avatar taps and message-header taps
 * go to callbacks that the caller supplies.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.adapter.FSChatRoomMessageItemAdapter;
import com.bellanor.iptv.home.homepaike.firstscene.animation.HeartAnimation;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.ContributionListFragment;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.utils.DensityUtil;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 直播间
 * 直播间-观看界面的公用view
 */
public abstract class FSLiveAndWatchCommonView implements View.OnClickListener{
    // 观众列表框框中的人头像list
    protected HorizontalScrollView mWatchMemberHsv;
    /**
     * Bound to the activity's main looper so the delayed scroll in skipToTail runs on the UI
     * thread.
     */
    private Handler mHandler;
    protected LinearLayout mWatchMemberLL;

    /**
     * Starts true, so the first tap on the badge collapses the strip; toggleMemberList flips it
     * before the animation starts.
     */
    private boolean isWatchMemberLayoutOpen = true;

    protected FrameLayout mWatchMemberCountFl;
    protected TextView mWatchMemberCountTv;
    private FragmentActivity mFragmentActivity;
    private RelativeLayout mRelativeLayout;
    protected TextView mNewMessageTv;

    private RelativeLayout mHeartLayoutA;
    private RelativeLayout mHeartLayoutB;
    private final HeartAnimation heartAnimation;

    /**
     * Read once when the instance is created; initMsgLayout calls getOrientation on it without a
     * null check, so the manager must already hold a bean at that point.
     */
    private StreamInfoBean mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();

    /**
     * 消息列表
     */
    protected RecyclerView mMsgRv;
    protected FSChatRoomMessageItemAdapter mMsgItemAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * 消息列表相关布局
     */
    protected RelativeLayout mMsgLl;

    /**
     * watch 常用的view的回调事件
     */
    private FirstSceneCommonViewCallback mFirstSceneCommonViewCallback;

    /**
     * Stays null until the setter is called; until then, taps on message avatars are ignored.
     */
    private FirstSceneCommonViewMsgUserHeaderClickCallback mFirstSceneCommonViewMsgUserHeaderClickCallback;

    /**
     * 观众贡献榜 弹窗
     */
    private ContributionListFragment mContributionListDialog;
    private ImageView mContributionListIv;

    /**
     * Order matters: the views are bound first, then initMsgLayout wires the list and invokes the
     * subclass hook, which needs mMsgLl and mMsgRv already set.
     */
    public FSLiveAndWatchCommonView(FragmentActivity activity, RelativeLayout RelativeLayout) {
        this.mFragmentActivity = activity;
        mHandler = new Handler(mFragmentActivity.getMainLooper());
        this.mRelativeLayout = RelativeLayout;
        mWatchMemberCountFl = (FrameLayout) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_member_count_layout);
        mWatchMemberCountTv = (TextView) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_member_count_text);
        // 观众列表的框框
        mWatchMemberHsv = (HorizontalScrollView) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_member_scroll_view);
        // 观众列表的框框中的 头像列表
        mWatchMemberLL = (LinearLayout) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_member_item_layout);
        // 新的消息提示text
        mNewMessageTv = (TextView) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_new_message_text);
        // 心
        mHeartLayoutA = (RelativeLayout)  mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_heart_layout_1);
        mHeartLayoutB = (RelativeLayout)  mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_heart_layout_2);
        // startPraiseAnimation only forwards to this object, which drives both heart layouts.
        heartAnimation = new HeartAnimation(mHeartLayoutA, mHeartLayoutB);
        //贡献榜弹窗
        mContributionListIv  = mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_contributionList_iv);
        mContributionListIv .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContributionListDialog();
            }
        });
        // 点击隐藏 显示 观看列表的框框
        mWatchMemberCountFl.setOnClickListener(this);
        // 消息list部分 初始化
        initMsgLayout();
    }

    /**
     * 初始化直播评论界面
     */
    private void initMsgLayout() {
        mMsgLl = (RelativeLayout) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_msg_layout);
        mMsgRv = (RecyclerView) mRelativeLayout.findViewById(R.id.fragment_first_scene_live_watch_middle_msg_list);
        // Stacking from the end keeps a short chat pinned to the bottom of the list area, like a
        // chat feed.
        mMsgRv.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mFragmentActivity.getApplicationContext());
        mLinearLayoutManager.setStackFromEnd(true);
        mMsgRv.setLayoutManager(mLinearLayoutManager);
        // item加载动画
        mMsgRv.setItemAnimator(new FadeInAnimator(new OvershootInterpolator(1f)));
        // New rows appear almost at once (10 ms), while removed rows fade out over a full second.
        mMsgRv.getItemAnimator().setAddDuration(10);
        mMsgRv.getItemAnimator().setRemoveDuration(1000);
        mMsgItemAdapter = new FSChatRoomMessageItemAdapter(mFragmentActivity, mMsgRv, mStreamInfoBean.getOrientation());
        mMsgItemAdapter.setListener(new FSChatRoomMessageItemAdapter.MessageItemAdapterListener() {
            @Override
            public void onClickHeader(UserInfo user) {
                //用户头像的点击
                if (user != null && null != mFirstSceneCommonViewMsgUserHeaderClickCallback) {
                    mFirstSceneCommonViewMsgUserHeaderClickCallback.clickMsgUserHeader(user);
                }
            }
        });
        mMsgItemAdapter.setMessageUpdateContributionListener(new FSChatRoomMessageItemAdapter.MessageUpdateContributionListener() {
            @Override
            public void onUpdateContribution(String num) {
                // Formats num into the R.string.list template and colours its first two
                // characters; setSpan throws if the formatted text is shorter than 2 characters.
                // The result goes to setCharmValue, which does nothing unless a subclass overrides
                // it.
                String charm = String.format(WiseTVClientApp.getInstance().getString(R.string.list),num);
                SpannableString spanString = new SpannableString(charm);
                ForegroundColorSpan span = new ForegroundColorSpan(WiseTVClientApp.getInstance().getResources().getColor(R.color.paikequan_state_connecting));
                spanString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setCharmValue(spanString);
            }
        });
        mMsgRv.setAdapter(mMsgItemAdapter);

        mNewMessageTv.setOnClickListener(this);
        // Subclass hook that decides whether touches on the message area are observed.
        setMsgRvClickable();
        mMsgRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll hides the tip, including the smooth scroll started by skipToTail.
                if (mNewMessageTv != null && mNewMessageTv.getVisibility() == View.VISIBLE) {
                    mNewMessageTv.setVisibility(View.GONE);
                }
            }
        });
    }

    protected abstract void setMsgRvClickable();

    public abstract void setMsgRvVisible(int visible) ;

    /**
     * Empty default, so contribution updates have no visible effect unless overridden.
     */
    public void setCharmValue(Spannable spanString) {
    }

    /**
     * 消息的用户头像的点击事件
     */
    public interface FirstSceneCommonViewMsgUserHeaderClickCallback {
        void clickMsgUserHeader(UserInfo user);
    }

    public void setFirstSceneCommonViewMsgUserHeaderClickCallback(FirstSceneCommonViewMsgUserHeaderClickCallback callback) {
        this.mFirstSceneCommonViewMsgUserHeaderClickCallback = callback;
    }

    /*
        开始点赞变大缩小动画
     */
    public void startPraiseAnimation(int num) {
        heartAnimation.startHeartAnimation(num);
    }

    /**
     * 更新人数
     * @param memberNum
     */
    public void updateMemberNum(String memberNum) {
        mWatchMemberCountTv.setText(memberNum);
    }

    /**
     * 新增头像
     * @param circleImageView
     * @param callback
     */
    public void addMemberHeaderCircleImageView(final CircleImageView circleImageView,final FirstSceneCommonViewCallback callback) {
        // Each avatar is a 30 dp square with a 5 dp right margin, converted to pixels with the
        // application context.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(WiseTVClientApp.getInstance(), 30), DensityUtil.dip2px(WiseTVClientApp.getInstance(), 30));
        params.setMargins(0, 0, DensityUtil.dip2px(WiseTVClientApp.getInstance(), 5), 0);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取用户头信息
                UserInfo userBean= (UserInfo) circleImageView.getTag();
                if (userBean != null && callback != null) {
                    // Each click stores its callback in the shared field, so the most recent click
                    // decides which callback is held.
                    mFirstSceneCommonViewCallback = callback;
                    // 用户的头像点击事件
                    mFirstSceneCommonViewCallback.clickUserHeader(userBean);
                }
            }
        });
        // Index 0 places the newest avatar leftmost.
        mWatchMemberLL.addView(circleImageView, 0, params);
    }

    /**
     * 观看视频view点击返回
     */
    public interface FirstSceneCommonViewCallback {
        /**
         * 用户头像点击
         * @param userBean
         */
        void clickUserHeader(UserInfo userBean);
    }

    public void removeMemberHeaderCircleImageView(CircleImageView circleImageView) {
        mWatchMemberLL.removeView(circleImageView);
    }

    public abstract void clearMembers();

    public void addTextMsg(Message msg) {
        if (msg == null) return;
        mMsgItemAdapter.addItem(msg);
        // The check runs after addItem, so the item count already includes the new message; the
        // tip is shown only when no auto-scroll happens.
        if (!skipToTailIfListViewAtBottom()) {
            mNewMessageTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果消息列表在底部，就自动滚动到最后一条
     */
    public boolean skipToTailIfListViewAtBottom() {
        if (isListViewAtBottom()) {
            skipToTail();
            return true;
        }
        return false;
    }

    /**
     * 直播界面消息列表滑到最底部
     */
    public void skipToTail() {
        // Returns silently if the list is not wired. The target index is computed when the
        // runnable runs 500 ms later, so messages added during the wait are included.
        if (mMsgItemAdapter == null || mMsgRv == null || mNewMessageTv == null) return;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mNewMessageTv.setVisibility(View.GONE);
                mMsgRv.clearFocus();
                // An empty adapter gives -1, and then only the tip is hidden.
                int pos = mMsgRv.getAdapter().getItemCount() - 1;
                if(pos >= 0) {
                    mMsgRv.smoothScrollToPosition(pos);
                }
            }
        }, 500);
    }

    /**
     * 判断列表是否在底部
     * @return
     */
    private boolean isListViewAtBottom() {
        if (mLinearLayoutManager == null) return false;
        // Counts as the bottom when fewer than 3 positions separate the count from the last
        // visible row. Example: 20 items with last visible index 18 gives 2, which is the bottom;
        // index 17 gives 3, which is not. An empty list gives 0 - (-1) = 1, which counts as the
        // bottom.
        int bottomDiff = mLinearLayoutManager.getItemCount() - mLinearLayoutManager.findLastVisibleItemPosition();
        return (bottomDiff < 3);
    }

    @Override
    public void onClick(View view) {
        // Both ids are registered with this listener in this class: the badge in the constructor
        // and landscape reset, and the tip in initMsgLayout.
        switch (view.getId()) {
            //隐藏和显示 观看列表的框框的 点击事件
            case R.id.fragment_first_scene_live_watch_middle_member_count_layout:
                toggleMemberList();
                break;
            //点击新消息提示
            case R.id.fragment_first_scene_live_watch_middle_new_message_text:
                skipToTail();
                break;
        }
    }

    /**
     * 隐藏和显示 观看列表的框框
     */
    private void toggleMemberList(){
        // jiange is the gap between the badge's right edge and the screen edge. Example: a 1080 px
        // display with rect.right 900 gives 180, so open animates the strip width from 180 to 0
        // and closed from 0 to 180.
        WindowManager wm = (WindowManager) WiseTVClientApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        Rect rect = new Rect();
        mWatchMemberCountFl.getGlobalVisibleRect(rect);
        int jiange = w - rect.right;
        int start;
        int end;
        if (isWatchMemberLayoutOpen) {
            start = jiange;
            end = 0;
        } else {
            start = 0;
            end = jiange;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        // Flipped before the animation starts, so a second tap mid-animation reverses direction
        // and starts a new animator alongside the running one.
        isWatchMemberLayoutOpen = !isWatchMemberLayoutOpen;
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentValue = (Integer) animator.getAnimatedValue();
                // The strip's parent must be a LinearLayout, or this cast fails on every frame.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWatchMemberHsv.getLayoutParams();
                layoutParams.width = currentValue;
                mWatchMemberHsv.setLayoutParams(layoutParams);
                mWatchMemberHsv.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * 横屏设置
     * @param ll
     */
    protected void resetWatchViewsForLandscape(LinearLayout ll) {
        // Rebinds the badge, count text, strip and avatar container from the landscape layout,
        // replacing the portrait references. Avatars added earlier stay in the previous container,
        // and later add, remove and clear calls target the new one.
        mWatchMemberCountFl = (FrameLayout) ll.findViewById(R.id.fragment_first_scene_live_watch_middle_member_count_layout);
        mWatchMemberCountTv = (TextView) ll.findViewById(R.id.fragment_first_scene_live_watch_middle_member_count_text);
        // 观众列表的框框
        mWatchMemberHsv = (HorizontalScrollView) ll.findViewById(R.id.fragment_first_scene_live_watch_middle_member_scroll_view);
        // 观众列表的框框中的 头像列表
        mWatchMemberLL = (LinearLayout) ll.findViewById(R.id.fragment_first_scene_live_watch_middle_member_item_layout);
        // 点击隐藏 显示 观看列表的框框
        mWatchMemberCountFl.setOnClickListener(this);
    }

    /**
     * 显示贡献榜弹窗
     */
    private void showContributionListDialog() {
        // Without a stream bean or its owner, a tap on the icon does nothing.
        if (mStreamInfoBean != null && mStreamInfoBean.getUser() != null) {
            // Each tap creates a new dialog and overwrites the reference, so
            // closeContributionListDialog only reaches the latest one.
            mContributionListDialog = ContributionListFragment.newInstance( mStreamInfoBean.getUser().getId());
            mContributionListDialog.show(mFragmentActivity.getSupportFragmentManager(), "ContributionListFragment");
        }
    }

    /**
     * 关闭贡献榜弹窗
     */
    public void closeContributionListDialog() {
        // Dismisses only when the dialog is currently visible; otherwise the call is a no-op.
        if (mContributionListDialog != null && mContributionListDialog.isVisible()) {
            mContributionListDialog.dismiss();
        }
    }
}
