/*
 * Paged grid of items for one VIP sub-category, which is passed in as a serialized
 * VipSubCategoryItemBean argument. On view creation it shows cached items, then requests the
 * current page and sends the cached timestamp and version. Pull to refresh resets to page one;
 * load-more asks for the next page while fewer items than the reported total are held. A reply for
 * a page that is no longer current is dropped, and a failed or null later page rolls the counter
 * back so the next load retries it. Tapping an item opens a web link through HomeActivity or
 * passes the item to the authentication and play helper.
 */
package com.bellanor.iptv.home.homerecommend.vip.fragment;

import android.net.Uri;
import android.os.Bundle;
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
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.vip.adapter.VipSubItemAdapter;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipItemBean;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vip.request.VipRequest;
import com.bellanor.iptv.home.homerecommend.vod.request.VodRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 点播二级分类Item fragment
 * 
 */
public class VipSubItemFragment extends VipBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLvLayout.OnLoadListener {
	public static final String KEY_VOD_SUB_CATEGORY = "key-vod-sub-category";
    /**
     * Page number starting at 1, sent with each request and also used to spot stale replies.
     */
    private int mPage = 1;
    private String mVersion = "";
    /**
     * 0 means no cached timestamp is known.
     */
    private long mCacheTimeStamp = 0;

    private VipSubCategoryItemBean mCategoryBean;

	private RefreshLvLayout mRefreshLayout;
	private RecyclerView mContentRecycler;
	private VipSubItemAdapter mAdapter;
	private View mRootView;

	/**
	 * Collects items across pages; a page-1 reply replaces the whole list.
	 */
	List<VipItemBean> mData = new ArrayList<>();
	/**
	 * Total count from the cache or the server; onLoad compares it with mData.size().
	 */
	private int mTotalCount;

	public VipSubItemFragment() {
		// Required empty public constructor
	}

	public static VipSubItemFragment newInstance(VipSubCategoryItemBean bean) {
		VipSubItemFragment fragment = new VipSubItemFragment();
		Bundle bundle = new Bundle();
		// The bean travels as a Serializable in the arguments so that onViewCreated can read it
		// back.
		bundle.putSerializable(KEY_VOD_SUB_CATEGORY, bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_vod_sub_item_layout, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			// Arguments are required: the steps below read mCategoryBean without a null check.
			mCategoryBean = (VipSubCategoryItemBean) getArguments().getSerializable(KEY_VOD_SUB_CATEGORY);
		}
		// Order matters: the views and the adapter must exist before the cache fills them, and the
		// cache must be read before the request so its timestamp and version are sent.
		initViews();
		loadCacheData();
        getDataFormServer();
	}

	private void initViews() {
		mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.vod_sub_refresh_layout);
		mContentRecycler = (RecyclerView) mRootView.findViewById(R.id.vod_sub_item_recycler);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
		mContentRecycler.setLayoutManager(gridLayoutManager);
		mAdapter = new VipSubItemAdapter();
		mAdapter.setItemClickListener(new VipSubItemAdapter.OnVodItemClickListener() {
			@Override
			public void onClickItem(int position, VipItemBean item) {
				// Only mediaType "web" opens the content URL in HomeActivity, so the host activity
				// must be a HomeActivity; any other type goes to the play helper.
				if(item.getMediaType().equals("web")){// 如果是外站，需要跳转到外站页面
					((HomeActivity)getActivity()).handleURIContent(Uri.parse(item.getContentUrl()),item.getContentName());
				}else {
					AuthenticationAndPlayUntil.handleOnVodItemClick(false,
							null,
							mCategoryBean.getCategoryId(), item.getMediaType(), null,
							item.getContentId(), item.isSupportTopic(), item.getTopicId(),false);
					WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mCategoryBean.getCategoryName());
				}
			}
		});
		mContentRecycler.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
        mPage = 1;
        // The timestamp resets to 0 so the refresh asks as if nothing were cached; mVersion keeps
        // its last value.
        mCacheTimeStamp = 0;
        getDataFormServer();
	}

	@Override
	public void onLoad() {
        // With 39 items held and a total of 100, page 2 is requested; once the counts match, only
        // the loading indicator is stopped.
        if (mData.size() < mTotalCount){
            mPage++;
            getDataFormServer();
        } else {
            mRefreshLayout.setLoading(false);
        }
	}

	/**
	 * 加载缓存数据
	 */
	private void loadCacheData() {
        // The key is built from the category id and a fixed suffix, so each category has one cache
        // entry.
        String key = "vipCategoryPage_" + mCategoryBean.getCategoryId() + "_1_39";

        String cacheJson = URLContentCacheUtil.getInstance().get(key);

		if (cacheJson != null && !cacheJson.equals("")) {
			JsonObject requestjson = new JsonParser().parse(cacheJson).getAsJsonObject();
			// Items come from "categorySubIndexs" in the first element of the "data" array.
			JsonElement dataArray = requestjson.get("data").getAsJsonArray().get(0);
			JsonElement dataJson = ((JsonObject)dataArray).get("categorySubIndexs");

			// Missing fields fall back to 0, an empty string and 0.
			mCacheTimeStamp = requestjson.get("timestamp") == null ? 0 : requestjson.get("timestamp").getAsLong();

			mVersion=requestjson.get("version") == null ?  "" : requestjson.get("version").getAsString();

			mTotalCount=requestjson.get("total") == null ?  0 : requestjson.get("total").getAsInt();

			Type paramType = new TypeToken<List<VipItemBean>>(){}.getType();
			List<VipItemBean> categoryList = new GsonBuilder().create().fromJson(dataJson, paramType);
			mData.addAll(categoryList);

			mAdapter.updateData(mData);
			mAdapter.notifyDataSetChanged();

			// An empty cached list resets the timestamp, version and total, so the request runs as
			// if nothing had been cached.
			if (mData.size() == 0) {
                mCacheTimeStamp = 0;
                mVersion = "";
				mTotalCount = 0;
			}


		}
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFormServer() {
        VipRequest request = new VipRequest();
        // The page is captured here to match the reply. If page 2 is pending and a refresh sets
        // mPage to 1, the page-2 reply gives 2 != 1 and is ignored.
        final int page = mPage;
        request.getVodSubItems(getContext(), mCategoryBean.getCategoryId(),mCategoryBean.getCategoryType(), mPage, mCacheTimeStamp, mVersion,
                new VodRequest.VodResultListener<VipCategoryDetailBean>() {
					@Override
					public void onResultSuccess(VipCategoryDetailBean resultData) {
						if (page != mPage) {
							return;
						}
						mRefreshLayout.setRefreshing(false);
						mRefreshLayout.setLoading(false);
						// A null result is handled like a failure. Page 3 rolls back to 2, so the
						// next onLoad asks for page 3 again.
						if (resultData == null) {
                            if (mPage > 1) {
                                mPage--;
                            }
                            return;
                        }

						// A page-1 reply replaces everything, including the items added from the
						// cache.
						if (mPage == 1){
							mData.clear();
						}

						// Only the total and version come from the reply; mCacheTimeStamp keeps
						// its earlier value.
						mTotalCount = resultData.getTotal();
						mVersion = resultData.getVersion();
                        mData.addAll(resultData.getCategorySubIndexs());

						mAdapter.updateData(mData);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onResultFailed(String msg) {
						if (page != mPage) {
							return;
						}
						mRefreshLayout.setRefreshing(false);
						mRefreshLayout.setLoading(false);
						// Page 1 is never rolled back, so a refresh that fails keeps mPage at 1.
						if (mPage > 1) {
							mPage--;
						}
					}
				});
	}
}
