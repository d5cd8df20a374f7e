/*
 * Container fragment for the VIP section. It inflates a host layout, puts the home action bar in
 * recommend mode, and hands child page display and back navigation to a
 * RecommendVipFragmentManager that it creates lazily and binds to itself. Child pages reach it
 * through getParentFragment to hide the home title and push sub pages. On each hidden change it
 * asks the manager to show the current child again.
 */
package com.bellanor.iptv.home.homerecommend.vip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.vip.manager.RecommendVipFragmentManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

/**
 * VOD主要模块
 * 
 */
public class RecommendVipMainFragment extends VipBaseFragment {

	private View rootView;
	public RecommendVipFragmentManager vodFragmentManager;

	public RecommendVipMainFragment() {
	}

	public static RecommendVipMainFragment newInstance() {
		return new RecommendVipMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no container layout params are applied to the root view.
		rootView = inflater.inflate(R.layout.vod_main_fragment, null);
		// The action bar is set before the current child is shown, so the child check in
		// initActionBar sees whatever the manager holds as current at this moment.
		initActionBar();
		getVodFragmentManager().showCurrentFragment();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on every change, both when the fragment is hidden and when it is shown again.
		getVodFragmentManager().showCurrentFragment();
	}

	/**
	 * Returns the manager's result; true means a child page was popped and the back press is
	 * consumed.
	 */
	public boolean handleBackPressed() {
		return getVodFragmentManager().popBackStack();
	}

	/**
	 * Created on first use and then kept; the methods here all go through this getter rather than
	 * reading the field directly.
	 */
	public RecommendVipFragmentManager getVodFragmentManager() {
		if (null == vodFragmentManager) {
			vodFragmentManager = new RecommendVipFragmentManager(this);

		}
		return vodFragmentManager;
	}

	@Override
	public void refreshVodListLike() {
		getVodFragmentManager().getCurrentFragment().refreshVodListLike();
	}

	public boolean onBackPress() {

		return getVodFragmentManager().popBackStack();
	}

	@Override
	public void initActionBar() {
		HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
		// Only a VipSubPagerFragment child gets to apply its own action bar on top of the
		// recommend mode just set.
		if (getVodFragmentManager().getCurrentFragment() instanceof VipSubPagerFragment) {
			getVodFragmentManager().getCurrentFragment().initActionBar();
		}
	}

	/**
	 * 设置homeActivity下的主标题的Visiblity
	 *
	 * @param visible
	 */
	public void showHomeRecommendTitleView(boolean visible) {
		// Assumes the home recommend handler node is registered and that its fragment is a
		// HomeRecommendFragment; the cast depends on it.
		HomeRecommendFragment homeRecommendFragment = (HomeRecommendFragment) FrameWorkManager.getInstance()
				.getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment();
		homeRecommendFragment.showTitleView(visible);

	}
}
