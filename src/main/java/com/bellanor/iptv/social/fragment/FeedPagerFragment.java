/*
 * Shows a topic's detail screen as two tabs over a ViewPager whose pages are FeedListItemFragment
 * instances ordered by post and by comment. Tab clicks set the pager item. Each page change moves
 * the cursor view with a TranslateAnimation and updates the tabs' selected state. getFragment
 * creates the page fragments once and caches them in fields, and instantiateItem swaps them in.
 * The parent SocialMainFragment's action bar is set to detail mode with the topic name when the
 * view is built, and again whenever this fragment is shown after being hidden.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;

/**
 * 话题详情页面
 */
public class FeedPagerFragment extends AbstractSocialFragment {

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private TextView mNewPost, mNewComment;
	private View mRootView;
	private View mTabCursor;
	private int mScreenWidth;
	private int mCurrentTab;
	/**
	 * Horizontal offset of the cursor under tab 0, computed in initTab; moveTabCurosr derives tab
	 * 1's position from it.
	 */
	private int mTabDistance; // 移动的距离
	private Topic mTopic;

	/** fragment缓存的变量 **/
	private FeedListItemFragment mNewPostFragment, mNewCommentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.social_feed_pager_fragment, container, false);
		Bundle bundle = getArguments();
		// The topic must be in the arguments under "key-topic"; initActionBar reads its name, and
		// both pages receive it.
		mTopic = bundle.getParcelable("key-topic");
		mScreenWidth = DeviceUtils.getScreenSize(getActivity()).x;

		mTabCursor = mRootView.findViewById(R.id.umeng_comm_tab_cursor);
		mViewPager = mRootView.findViewById(R.id.umeng_recommend_feeds_viewPager);
		mNewPost = mRootView.findViewById(R.id.new_post_feeds);
		mNewComment = mRootView.findViewById(R.id.new_comment_feeds);

		mNewPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});

		mNewComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				moveTabCurosr(position);
				changeSelectedTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// getCount, getItem and getFragment must agree on positions 0 and 1; getFragment returns
		// null for any other position.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return getFragment(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				String tag = fragment.getTag();
				// When the fragment returned by the superclass is already added, it is removed.
				// The cached instance from getFragment is then added to the same container under
				// the same tag, all in one committed transaction.
				if (fragment.isAdded()) {
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.remove(fragment);
					fragment = getFragment(position);
					ft.add(container.getId(), fragment, tag);
					ft.attach(fragment);
					ft.commit();
				}
				return fragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		};

		mViewPager.setAdapter(mAdapter);
		// initTab runs after the adapter is set and places the cursor under tab 0 at once, using a
		// zero-length animation.
		initTab();
		initActionBar();
		mAdapter.notifyDataSetChanged();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initActionBar() {
		// The parent fragment must be a SocialMainFragment, which owns the action bar manager.
		SocialMainFragment fragment = (SocialMainFragment) getParentFragment();
		SocialActionBarManager manager = fragment.getSocialActionBarManager();
		manager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_DETAIL);
		manager.setTitle(mTopic.name);
		manager.updateView();
	}

	/**
	 * 初始化ViewPager的Fragment
	 */
	private Fragment getFragment(int position) {
		if (position == 0) {
			if (mNewPostFragment == null) {
				mNewPostFragment = FeedListItemFragment.newInstance("post", mTopic);
			}
			return mNewPostFragment;
		} else if (position == 1) {
			if (mNewCommentFragment == null) {
				mNewCommentFragment = FeedListItemFragment.newInstance("comment", mTopic);
			}
			return mNewCommentFragment;
		}
		return null;
	}

	/**
	 * 移动Tab游标
	 */
	private void moveTabCurosr(int position) {
		// mCurrentTab is 0 after initTab, which matches the cursor position it sets.
		if (mCurrentTab == position)
			return;
		// from uses the old mCurrentTab, so it must be computed before mCurrentTab is updated
		// below. On a 1080 px screen where 160 dp is 480 px and 80 dp is 240 px, mTabDistance is
		// 150, tab 0's cursor sits at 150 and tab 1's at 3*150+240 = 690.
		float from = mCurrentTab == 0 ? mTabDistance : mTabDistance * 3
				+ CommonUtils.dip2px(getActivity(), 80);
		float to = position == 0 ? mTabDistance : mTabDistance * 3 + CommonUtils
				.dip2px(getActivity(), 80);
		mCurrentTab = position;
		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setDuration(180);
		// setFillAfter keeps the cursor at the end offset, which the next animation takes as its
		// start.
		animation.setFillAfter(true);
		mTabCursor.startAnimation(animation);
	}

	/**
	 * 设置tab的选中状态
	 */
	private void changeSelectedTab(int position) {
		mNewPost.setSelected(position == 0);
		mNewComment.setSelected(position == 1);
	}

	/**
	 * 初始化tab
	 */
	private void initTab() {
		// The cursor is placed under tab 0 below, so mCurrentTab is reset to match.
		mCurrentTab = 0;
		changeSelectedTab(0);
		// The cursor offset is a quarter of the width left after subtracting 160 dp.
		mTabDistance = (mScreenWidth - CommonUtils.dip2px(getActivity(), 160)) / 4;
		TranslateAnimation animation = null;
		animation = new TranslateAnimation(0, mTabDistance, 0, 0);
		animation.setDuration(0);
		animation.setFillAfter(true);
		mTabCursor.startAnimation(animation);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Restores the detail mode and topic title on the shared action bar each time the
			// fragment becomes visible again.
			initActionBar();
		}
	}

	@Override
	public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

	}
}
