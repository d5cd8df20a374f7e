/*
 * Shows one topic's feeds in a RecyclerView with pull-to-refresh and load-more, plus a post button
 * that slides away while the list is dragged. onViewCreated reads the arguments from newInstance
 * and fires the first request, and onRefresh repeats it. Both hand the result to
 * handleGetFeedsSuccess or handleGetFeedsFailed, which replace mFeeds and save mNextPageUrl for
 * onLoad to append the next page. Item clicks are forwarded to the SocialMainFragment two levels
 * up the fragment tree. Touch events on the list drive the button animation through currentStatus
 * and isExecutingAnim.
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
import androidx.fragment.app.Fragment;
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

/**
 * 话题的feed内容列表， 实现了下拉、上滑动动加载更多的功能
 */
public class FeedListItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLvLayout.OnLoadListener {

	private RecyclerView mFeedList;

	/** 请求新数据的下一页url **/
	private String mNextPageUrl;

	/** 发帖按钮 **/
	private ImageView mPostBtn;

	/**
	 * Id of mTopic, copied in onViewCreated and sent with every first-page request.
	 */
	private String mTopicId;

	/** 获取数据的order类型，最新or评论 **/
	private String mOrder;

	/** fragment的类型 **/
	private String mType;

	private View mRootView;
	private FeedItemAdapter mAdapter;
	private RefreshLvLayout mRefreshLayout;
	private EmptyView mEmptyView;

	/** 数据源 **/
	private List<FeedItem> mFeeds = new ArrayList<FeedItem>();
	/**
	 * Topic taken from the arguments; its id drives the requests, and it is passed to
	 * PostFeedActivity under the extra "topic".
	 */
	private Topic mTopic;

	/** 滑动距离的阈值，大于它可以认为发生了滑动事件 **/
	private int mSlop;

	/** 上一次触摸事件的Y坐标 **/
	private int mLastScrollY = 0;

	/**
	 * NORMAL is only the starting value; it equals neither SHOW nor DISMISS, so the first
	 * animation in either direction is never skipped.
	 */
	private static final int STATUS_NORMAL = 0x01; // 正常显示发帖按钮的状态
	private static final int STATUS_SHOW = 0x02; // 显示状态
	private static final int STATUS_DISMISS = 0x03; // 隐藏状态

	private transient int currentStatus = STATUS_NORMAL; // 动画的状态
	/** 当前是否正在执行动画，若正在执行，则直接退出 **/
	private transient boolean isExecutingAnim = false;

	/**
	 * The two keys written here must match the ones onViewCreated reads; order "comment" selects
	 * comment ordering and any other value selects the default request.
	 */
	public static FeedListItemFragment newInstance(String order, Topic topic) {
		FeedListItemFragment fragment = new FeedListItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key-Order", order);
		bundle.putParcelable("key-topic", topic);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.social_feed_list_fragment, container, false);
		mFeedList = mRootView.findViewById(R.id.feed_list_recycler);
		mPostBtn = mRootView.findViewById(R.id.post_new_feed_icon);

		mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
		mEmptyView = mRootView.findViewById(R.id.list_empty_view);
		mEmptyView.setEmptyData(R.string.empty_text_no_feed, -1);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mFeedList.setLayoutManager(mLayoutManager);
		//列表的divider
		RecycleViewDivider divider=new RecycleViewDivider(getActivity(),
				0, 20,
				ContextCompat.getColor(mFeedList.getContext(), R.color.gray_re));
		divider.setDrawTopDivider(true);
		mFeedList.addItemDecoration(divider);

		mAdapter = new FeedItemAdapter();
		// 点击进入feed详情的Fragment
		mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {

			@Override
			public void onFeedItemClicked(FeedItem feed, int position) {
				// The grandparent fragment is cast to SocialMainFragment, so this fragment must
				// sit two levels below one, as FeedPagerFragment places it as a child page.
				SocialMainFragment fragment = (SocialMainFragment) getParentFragment().getParentFragment();
				fragment.showFeedDetailFragment(feed);
			}
		});

		// 点击跳转到地图feed流
		mAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {

			@Override
			public void onLocationClicked(Location location, FeedItem feed) {
				// Navigation runs when mType is null or is neither of the two vod type strings;
				// for those two types the click does nothing.
				if (mType == null || (!mType.equals("social-type-vod-topic")
						&& !mType.equals("social-type-vod-feed"))) {
					SocialMainFragment fragment = (SocialMainFragment) getParentFragment().getParentFragment();
					fragment.showLocationFeedFragment(location, feed);
				}
			}

		});

		// 点击用户跳转到关注的feed列表
		mAdapter.setOnUserClickedListener(new OnUserClickedListener() {

			@Override
			public void onUserClicked(CommUser user) {
				SocialMainFragment fragment = (SocialMainFragment) getParentFragment().getParentFragment();
				fragment.goToAttentionFragment(user);
			}

		});

		// 点击图片放大
		mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {

			@Override
			public void onClickImage(List<ImageItem> images, int position) {
				SocialMainFragment fragment = (SocialMainFragment) getParentFragment().getParentFragment();
				fragment.jumpToImageBrowser(images, position);
			}
		});
		//点击评论列表
		mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
			@Override
			public void onClickComment(FeedItem feed) {
				SocialMainFragment fragment = (SocialMainFragment) getParentFragment().getParentFragment();
				fragment.showCommentEditActivity(null, feed, "");
			}
		});
		mFeedList.setAdapter(mAdapter);
		mFeedList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				checkWhetherExecuteAnimation(event);
				// Returning false leaves the event unconsumed, so the RecyclerView still scrolls
				// while this listener only watches the gesture.
				return false;
			}
		});

		// 发帖按钮
		mPostBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns without opening PostFeedActivity when getUserPermission reports the
				// login permission as not granted.
				if (!UserPermissionManager.getInstance().getUserPermission(getActivity(),
						UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33))
					return;
				Intent intent = new Intent(getActivity(), PostFeedActivity.class);
				intent.putExtra("topic", mTopic);
				startActivity(intent);
			}
		});

		// Minimum move per touch event, in pixels, that checkWhetherExecuteAnimation treats as a
		// real drag.
		mSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

		// Stays hidden until onViewCreated has read the arguments and makes it visible.
		mPostBtn.setVisibility(View.GONE); // 开始隐藏该视图
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shows the spinner for the first load; handleGetFeedsSuccess or handleGetFeedsFailed
		// clears it when the request returns.
		mRefreshLayout.setRefreshing(true);
		Bundle bundle = getArguments();
		mType = bundle.getString("social-type-key");
		mOrder = bundle.getString("key-Order");

		mPostBtn.setVisibility(View.VISIBLE);
		mTopic = bundle.getParcelable("key-topic");
		// A topic is required under "key-topic"; its id is read straight away.
		mTopicId = mTopic.id;

		// 根据order类型请求不同的数据
		if (mOrder != null && mOrder.equals("comment")) {
			// DESC_COMMENT ordering is used only for order "comment"; "post" or null goes to
			// getTopicFeeds.
			UmengDataApi.getInstance().getTopicFeedsOrdered(mTopicId, FeedItem.FeedOrder.DESC_COMMENT,
					new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

						@Override
						public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
							handleGetFeedsSuccess(result);
						}

						@Override
						public void onResultFailed() {
							handleGetFeedsFailed();
						}
					});
		} else {
			UmengDataApi.getInstance().getTopicFeeds(mTopicId, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

				@Override
				public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
					handleGetFeedsSuccess(result);
				}

				@Override
				public void onResultFailed() {
					handleGetFeedsFailed();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// 根据order类型请求不同的数据
		if (mOrder != null && mOrder.equals("comment")) {
			// Sends the same requests as onViewCreated. The result replaces the list, so pages
			// added by onLoad are dropped on refresh.
			UmengDataApi.getInstance().getTopicFeedsOrdered(mTopicId, FeedItem.FeedOrder.DESC_COMMENT,
					new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

						@Override
						public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
							handleGetFeedsSuccess(result);
						}

						@Override
						public void onResultFailed() {
							handleGetFeedsFailed();
						}
					});
		} else {
			UmengDataApi.getInstance().getTopicFeeds(mTopicId, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

				@Override
				public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
					handleGetFeedsSuccess(result);
				}

				@Override
				public void onResultFailed() {
					handleGetFeedsFailed();
				}
			});
		}
	}


	/**
	 * 是否执行动画
	 */
	private void checkWhetherExecuteAnimation(MotionEvent event) {
		int curScrollY = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastScrollY = curScrollY;
				break;
			case MotionEvent.ACTION_MOVE:

				// A positive delta means the finger moved up since the last event. With a slop of
				// 16, moving from y=500 to y=480 gives 20, which hides the button; moving back to
				// 500 gives -20 and shows it.
				int deltaY = mLastScrollY - curScrollY;
				// The reference point is updated before the slop test. A slow drag whose every
				// step is under mSlop therefore never starts an animation.
				mLastScrollY = curScrollY;

				if (Math.abs(deltaY) < mSlop) { // 距离小于阈值，不视为滑动
					return;
				}
				if (deltaY > 0) {
					executeAnimation(false);
				} else {
					executeAnimation(true);
				}
				break;
		}
	}

	/**
	 * 执行动画
	 * 
	 * @param visible
	 *            使视图是否可见
	 */
	private void executeAnimation(final boolean visible) {

		// 如果用户没有Feed，就不弹出发feed按钮
		if (isListViewEmpty()) {
			return;
		}

		// Skipped while an animation runs or when the button is already in the requested state, so
		// a stream of move events starts at most one animation.
		if (isExecutingAnim || (visible && currentStatus == STATUS_SHOW)
				|| (!visible && currentStatus == STATUS_DISMISS))
			return;

		isExecutingAnim = true;
		// 获取需要移动的距离
		final int height = mPostBtn.getHeight();
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mPostBtn
				.getLayoutParams();
		// This distance takes the button fully below its resting spot: a 120 px button with a 30
		// px bottom margin slides 150 px.
		int moveLength = height + params.bottomMargin;

		TranslateAnimation animation = null;
		if (visible) {
			animation = new TranslateAnimation(0, 0, moveLength, 0);
		} else {
			animation = new TranslateAnimation(0, 0, 0, moveLength);
		}
		animation.setDuration(300);
		// setFillAfter keeps the button drawn at the end position, because a TranslateAnimation
		// moves only the drawing, not the view's bounds.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The busy flag and state change only here, so a new direction is accepted only
				// after the previous 300 ms animation has ended.
				isExecutingAnim = false;
				if (visible) {
					currentStatus = STATUS_SHOW;
				} else {
					currentStatus = STATUS_DISMISS;
				}
				// 动画执行完毕后，根据情况设置控件是否可用
				mPostBtn.setClickable(visible);
			}

		});
		mPostBtn.startAnimation(animation);
	}

	/**
	 * 判断列表是否没有数据
	 */
	private boolean isListViewEmpty() {
		// Reads the count from the adapter attached to the list, not from mFeeds.
		return mFeedList.getAdapter().getItemCount() == 0;
	}
	@Override
	public void onLoad() {
		// Requests the page at the URL saved by the last response. On success it stores the
		// following page's URL, appends the items to mFeeds and notifies the adapter.
		UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

			@Override
			public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
				// The loading indicator is cleared on both the success and the failure path.
				mRefreshLayout.setLoading(false);
				mNextPageUrl = result.getNextPageUrl();
				mFeeds.addAll(result.getData());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResultFailed() {
				mRefreshLayout.setLoading(false);
			}
		});
	}

	/**
	 * 处理请求成功的响应信息
	 */
	private void handleGetFeedsSuccess(ResponseBean<List<FeedItem>> result) {
			// Replaces rather than appends: a first load or refresh resets the list to the first
			// page and restarts paging from the new next-page URL.
			mFeeds.clear();
			mFeeds.addAll(result.getData());
			mNextPageUrl = result.getNextPageUrl();
			mRefreshLayout.setRefreshing(false);
			mAdapter.setItemsData(mFeeds);
			if (mFeeds.size() == 0) {
				mEmptyView.show();
			} else {
				mEmptyView.hide();
			}
	}

	/**
	 * 处理请求出错的情况
	 */
	private void handleGetFeedsFailed() {
		// On failure the current list stays, and the empty view shows only if nothing was loaded
		// before.
		mRefreshLayout.setRefreshing(false);
		if (mFeeds.size() == 0) {
			mEmptyView.show();
		} else {
			mEmptyView.hide();
		}
	}
}
