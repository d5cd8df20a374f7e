/*
 * Shows the feed list for one topic, lets the user pull to refresh or page further, and offers a
 * floating button to post a new feed. onCreateView builds the list and sends every adapter
 * callback to the parent fragment, which must be a SocialMainFragment. onViewCreated works out the
 * topic and loads the first page. onRefresh reloads that page, and onLoad appends the next one
 * using the page URL saved from the last response. The list's touch handler and the animation
 * listener share the button's state fields, so the button slides out of view on upward swipes and
 * back in on downward ones.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.activity.PostFeedActivity;
import com.bellanor.iptv.social.adapter.FeedItemAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.listener.OnLocationClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class FeedListFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLvLayout.OnLoadListener {

    //发帖按钮的在屏幕当中的状态常量
    //  1.普通正常状态
    //  2.已经显示发帖按钮
    //  3.已经隐藏发帖按钮
    private static final int STATUS_NORMAL = 1 ;
    private static final int STATUS_SHOW = 2  ;
    private static final int STATUS_DISMISS = 3 ;

    //社区内的所有feed(话题,帖子等)的布局
    private RecyclerView mFeedList ;
    private FeedItemAdapter mAdapter  ;
    private EmptyView mEmptyView ;
    private ImageView mPostBtn ;
    private View mRootView  ;
    /**
     * Scaled touch slop from ViewConfiguration; a vertical move between two touch events must
     * reach this many pixels before the button reacts.
     */
    private int mSlop ;
    public static FeedListFragment newInstance(){
        return new FeedListFragment();
    }
    /**
     * For the VOD types this stays null until the topic fetch returns, or until the first feed's
     * topic is taken as a fallback.
     */
    private Topic mTopic  ;
    private String mTopicId ;
    private List<FeedItem> mFeeds = new ArrayList<>() ;
    /**
     * Replaced by each first-page or next-page response and passed to getNextPageFeed on the
     * following onLoad.
     */
    private String mNextPageUrl ;//翻页时候需要
    //类型
    private String mType ;
    /**
     * Y of the previous touch event, so each MOVE is measured against the last event, not against
     * the DOWN.
     */
    private int mLastScrollY = 0 ;

    /**
     * Starts as STATUS_NORMAL, which matches neither target state, so the first qualifying swipe
     * in either direction animates.
     */
    private transient int currentStatus = STATUS_NORMAL ;
    /**
     * Set when an animation starts and cleared in onAnimationEnd; gestures made during the 300 ms
     * run are dropped.
     */
    private transient boolean isExecutingAnim = false ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_feed_list_fragment, container, false) ;
        mFeedList = (RecyclerView) mRootView.findViewById(R.id.feed_list_recycler);
        mPostBtn = (ImageView) mRootView.findViewById(R.id.post_new_feed_icon) ;
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.refresh_layout) ;
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.list_empty_view) ;
        mEmptyView.setEmptyData(R.string.empty_text_no_feed, -1);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        // 创建LinearLayoutManager 线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // 设置为垂直布局，这也是默认的
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        mFeedList.setLayoutManager(mLayoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity() ,
                0, 20  ,
                ContextCompat.getColor(mFeedList.getContext(), R.color.gray_re));
        divider.setDrawTopDivider(true) ;
        mFeedList.addItemDecoration(divider);
        //设置adapter
        mAdapter = new FeedItemAdapter() ;
        // Every listener below casts getParentFragment(), so hosting this fragment under any other
        // parent fails with a ClassCastException on the first click.
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                ((SocialMainFragment)getParentFragment()).showFeedDetailFragment(feedItem);
            }
        });
        mAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {
            @Override
            public void onLocationClicked(Location location, FeedItem feedItem) {
                // For the two VOD types, location taps are swallowed and no location feed page
                // opens.
                if(mType!=null && (mType.equals("social-type-vod-topic")||
                        mType.equals("social-type-vod-feed"))){
                    return ;
                }
                ((SocialMainFragment)getParentFragment()).showLocationFeedFragment(location, feedItem);
            }
        });

        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser commUser) {
                ((SocialMainFragment)getParentFragment()).goToAttentionFragment(commUser);
            }
        });

        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> imageItemList, int selectedIndex) {
                ((SocialMainFragment)getParentFragment()).jumpToImageBrowser(imageItemList, selectedIndex);
            }
        });

        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment( FeedItem feedItem) {
                ((SocialMainFragment)getParentFragment()).showCommentEditActivity(null,feedItem, "");
            }
        });
        mFeedList.setAdapter(mAdapter);
        //处理列表的scroll事件
        mFeedList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkWhetherExecuteAnimation(event);
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // while the button animation is decided.
                return false;
            }
        });

        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed login permission check stops here, and PostFeedActivity is not started.
                if (!UserPermissionManager.getInstance().getUserPermission(getActivity(),
                        UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33)) {
                    return ;
                }
                Intent intent = new Intent(getActivity(), PostFeedActivity.class) ;
                // The extra can be null if the topic fetch returned no data, because the button is
                // already visible at that point.
                intent.putExtra("topic", mTopic) ;
                startActivity(intent);
            }
        });

        mSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        // Kept hidden until a topic is known; onViewCreated or its callbacks make it visible.
        mPostBtn.setVisibility(View.GONE);
        return mRootView ;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the spinner for the first load; both callbacks below turn it off.
        mRefreshLayout.setRefreshing(true);
        //获取topic对象
        Bundle data = getArguments() ;
        mType = data.getString("social-type-key") ;
        // The VOD types carry only a topic id, so the topic is fetched. Other types carry the
        // topic parcelable itself, and the id is read from it at once, which initActionBar depends
        // on.
        if(mType!= null && (mType.equals("social-type-vod-topic")||
                mType.equals("social-type-vod-feed")) ){
            mTopicId = data.getString("key-topic-id") ;
            //就点播有关的话题，才能得到topic通过id, 直播则能直接获取topic
            UmengDataApi.getInstance().getTopicById(mTopicId, new UmengDataApi.OnFetchResultListener<Topic>() {
                @Override
                public void onResultSuccess(ResponseBean<Topic> responseBean) {
                    mTopic = responseBean.getData() ;
                    mPostBtn.setVisibility(View.VISIBLE);

                }

                @Override
                public void onResultFailed() {
                }
            }) ;
        }else{
            mPostBtn.setVisibility(View.VISIBLE);
            mTopic = data.getParcelable("key-topic") ;
            mTopicId = mTopic.id ;
        }

        // Runs at the same time as the topic fetch, so the two callbacks can arrive in either
        // order.
        UmengDataApi.getInstance().getTopicFeeds(mTopicId, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mFeeds.clear();
                mFeeds.addAll(responseBean.getData()) ;
                mNextPageUrl = responseBean.getNextPageUrl() ;
                mRefreshLayout.setRefreshing(false) ;
                mAdapter.setItemsData(mFeeds);
                if(mFeeds.size() == 0){
                    mEmptyView.show();
                }else{
                    mEmptyView.hide();
                    // If the feeds arrive before the topic fetch, the first topic of the first
                    // feed is used. This assumes that feed has at least one topic.
                    if(mTopic == null){
                        mTopic = mFeeds.get(0).topics.get(0) ;
                        mPostBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onResultFailed() {
                // On failure, any feeds already shown are kept, and the empty view appears only
                // when none exist.
                mRefreshLayout.setRefreshing(false);
                if(mFeeds.size() == 0){
                    mEmptyView.show();
                }else{
                    mEmptyView.hide();
                }
            }
        });
        initActionBar();

    }

    @Override
    public void initActionBar() {
        // VOD types leave the parent's action bar alone, so no null mTopic is read here. Other
        // types switch it to detail mode titled with the topic name.
        if (mType != null && (mType.equals("social-type-vod-topic") ||
                mType.equals("social-type-vod-feed"))) {
            return ;
        }
        SocialActionBarManager barManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        barManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_DETAIL);
        barManager.setTitle(mTopic.name);
        barManager.updateView();
    }

    /**
     * The parent's action bar is shared, so its mode and title are set again whenever this
     * fragment comes back into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onRefresh() {
        // Same as the first load in onViewCreated, except that a missing topic is not filled in
        // from the feeds.
        UmengDataApi.getInstance().getTopicFeeds(mTopicId, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mFeeds.clear();
                mFeeds.addAll(responseBean.getData()) ;
                mNextPageUrl = responseBean.getNextPageUrl() ;
                mRefreshLayout.setRefreshing(false) ;
                mAdapter.setItemsData(mFeeds);
                if(mFeeds.size() == 0){
                    mEmptyView.show();
                }else{
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                if(mFeeds.size() == 0){
                    mEmptyView.show();
                }else{
                    mEmptyView.hide();
                }
            }
        });
    }

    /**
     * Paging keeps mFeeds and appends the new page to it. The adapter is only notified and is not
     * given the list again.
     */
    @Override
    public void onLoad() {
        //翻页加载
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mRefreshLayout.setLoading(false) ;
                mNextPageUrl = responseBean.getNextPageUrl() ;
                mFeeds.addAll(responseBean.getData()) ;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false) ;
            }
        });
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 检查结果来决定是否执行动画
     *
     * @param event event
     */
    private void checkWhetherExecuteAnimation(MotionEvent event) {
        // Example with a slop of 16 px: DOWN at y=500, then MOVE to y=480 gives distance 20, an
        // upward swipe, so the button hides. MOVE events 10 px apart never trigger, because
        // mLastScrollY is updated before the slop check.
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastScrollY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // < 0:往下滑动; > 0:往上滑动
                int distance = mLastScrollY - currentY;
                mLastScrollY = currentY;
                if (Math.abs(distance) < mSlop) {
                    return;
                }
                if (distance > 0) {
                    //往上滑动
                    executeAnimation(false);
                } else {
                    //往下滑动
                    executeAnimation(true);
                }
                break;
        }
    }

    /**
     * 执行动画
     * 已经展示的情况下不需要执行显示动画
     * <p>
     * 已经隐藏的情况下，不需要再执行隐藏动画
     *
     * @param withAnim true 显示，false 隐藏
     */
    private void executeAnimation(boolean withAnim) {
        // With no items there is nothing to scroll, so the button is not moved.
        if (isListViewEmpty()) {
            return;
        }

        // Proceeds only when no animation is running and the button is not already in the target
        // state. STATUS_NORMAL allows both directions.
        if (!isExecutingAnim && !(withAnim && currentStatus == STATUS_SHOW)
                && !(!withAnim && currentStatus == STATUS_DISMISS)) {
            //当前没有在执行动画，且按钮不是已经处于目标状态
            isExecutingAnim = true;

            //计算需要进行移动的值
            final int height = mPostBtn.getHeight()
                    + ((RelativeLayout.LayoutParams) mPostBtn.getLayoutParams()).bottomMargin;
            // The travel is the button height plus its bottom margin, so a 48 px button with a 16
            // px margin moves 64 px, far enough to leave the screen edge.
            Animation anim = null;
            if (withAnim) {
                //向上平移显示
                anim = new TranslateAnimation(0, 0, height, 0);
            } else {
                //向下平移隐藏
                anim = new TranslateAnimation(0, 0, 0, height);
            }

            anim.setDuration(300);
            // TranslateAnimation moves only the drawing, so fillAfter is what keeps the button
            // drawn at its end position after the run.
            anim.setFillAfter(true);
            final boolean finalWithAnim = withAnim;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isExecutingAnim = false;
                    if (finalWithAnim) {
                        //当前是展示了
                        currentStatus = STATUS_SHOW;
                    } else {
                        currentStatus = STATUS_DISMISS;
                    }

                    // 执行动画后与是否可以点击
                    mPostBtn.setClickable(finalWithAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mPostBtn.startAnimation(anim);
        }
    }

    private boolean isListViewEmpty() {
        // Counts the adapter's items, which track mFeeds after each load.
        return mFeedList.getAdapter().getItemCount() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
