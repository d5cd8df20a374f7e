/*
 * Home page of VIP categories, shown as a grid of top-level categories. A Runnable posted from
 * onViewCreated first fills the grid from cached JSON, then requests fresh data and sends the
 * cached timestamp. Tapping an active category hides the home title and asks the parent's fragment
 * manager to switch to a sub pager for that category. Pull to refresh repeats the request;
 * load-more does nothing.
 */
package com.bellanor.iptv.home.homerecommend.vip.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.vip.adapter.VipHomeAdapter;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vip.request.VipRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 点播首页
 *
 */
public class VipHomeFragment extends VipBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {
	/**
	 * Key read in loadCacheData; the JSON stored under it must hold a "data" array of categories
	 * and a "timestamp".
	 */
	public static final String VIP_CATEGORY_INDEX_CACHE_KEY = "vipCategoryIndex";   // 点播一级分类缓存数据key
	/* 用于加载UI需要用到数据Bean */
	private List<VipCategoryItemBean> mVodCategoryList;
	private VipHomeAdapter mAdapter;
	/**
	 * Timestamp from the cached response, sent with every request; it stays 0 when nothing is
	 * cached and a refresh does not reset it.
	 */
	private long mTimeStamp = 0;

	private RecommendVipMainFragment mVipMainFragment;

	private RecyclerView mRecyclerView;
	private RefreshLvLayout mRefreshLayout;
	private View mRootView;

	public VipHomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.vod_home_fragment, container, false);
		initView();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted to this thread's looper, so loading the cache and starting the request run after
		// onViewCreated returns and mVipMainFragment below is already set.
		new Handler().post(initRunnable);

		// This fragment must sit inside a RecommendVipMainFragment; the cast fails otherwise.
		mVipMainFragment = (RecommendVipMainFragment) getParentFragment();
	}

    Runnable initRunnable = new Runnable(){
		@Override
		public void run() {
			loadCacheData();
			initNetWork();
		}
	};

	private void initView() {
		mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.vod_home);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
		// Grid with 3 columns: positions 0 and 2 take two columns each, all others one. Position 0
		// (2) plus position 1 (1) fill the first row, positions 2 and 3 fill the second, and from
		// position 4 on there are three items per row.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(position==0 || position==2){
					return 2;
				}
				return 1;
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);

		mAdapter = new VipHomeAdapter();
		mAdapter.setItemClickListener(new VipHomeAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, VipCategoryItemBean itemBean) {
				// Only the value "1" opens the sub page; any other value shows the
				// inactive-category message instead.
				if(itemBean.getActive().equals("1")){
					showVodSubFragment(itemBean);
				}else{
					ToastUtil.showMsg(getString(R.string.category_active_state));
				}

			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	//加载数据
	private void loadCacheData() {
		String cacheJson = URLContentCacheUtil.getInstance().get(VIP_CATEGORY_INDEX_CACHE_KEY);
		// A missing or empty cache leaves the grid empty until the network reply arrives.
		if (cacheJson != null && !cacheJson.equals("")) {
			JsonObject requestjson = new JsonParser().parse(cacheJson).getAsJsonObject();
			JsonElement dataJson = requestjson.get("data");
			// Kept so that initNetWork can send it to the server.
			mTimeStamp = requestjson.get("timestamp").getAsLong();

			Type paramType = new TypeToken<List<VipCategoryItemBean>>(){}.getType();
			mVodCategoryList= new GsonBuilder().create().fromJson(dataJson, paramType);
			// updateData only swaps the list, so the adapter is notified afterwards to redraw.
			mAdapter.updateData(mVodCategoryList);
			mAdapter.notifyDataSetChanged();
		}

	}


	@Override
	public void onRefresh() {
		initNetWork();
	}

	@Override
	public void onLoad() {
	}


	private void initNetWork() {
		// The spinner shows for the first load too, not only for pull to refresh.
		mRefreshLayout.setRefreshing(true);
		VipRequest request = new VipRequest();
		request.getVipCategoryData(getContext(), mTimeStamp, new VipRequest.VipResultListener<List<VipCategoryItemBean>>() {
			@Override
			public void onResultSuccess(List<VipCategoryItemBean> resultData) {
				mRefreshLayout.setRefreshing(false);
				// A null result leaves the current list on screen, for example the cached one, and
				// only stops the spinner.
				if(resultData!=null ){
					mVodCategoryList = resultData;
					mAdapter.updateData(mVodCategoryList);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onResultFailed(String msg) {
				mRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, the parent's action bar is restored first, and then the parent
		// reference is read again.
		if (!hidden && mVipMainFragment != null) {
			mVipMainFragment.initActionBar();
			mVipMainFragment = (RecommendVipMainFragment) getParentFragment();
		}
	}

	// 显示点播二级数据UI
	private void showVodSubFragment(VipCategoryItemBean item) {
		VipSubPagerFragment subFragment = VipSubPagerFragment.newInstance(item);
		// The home title is hidden before the switch so that the sub page does not show under it.
		mVipMainFragment.showHomeRecommendTitleView(false);
		mVipMainFragment.getVodFragmentManager().changeFragmentByCache(subFragment, false);


		// Two click events are logged, both keyed by the category name.
		WiseTv4AnalyticsUtils.getInstance().vodClickEvent(item.getCategoryName());
		WiseTv4AnalyticsUtils.getInstance().vodMoreClickEvent(item.getCategoryName());
	}

	@Override
	public void updateActionBar(){

	}
}
