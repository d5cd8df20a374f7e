/*
 * Shows the last level of a category as a paged list of video items, first from a per-category
 * cache and then from the server. onViewCreated fills the adapter from the cached JSON, then
 * requests page 1. Each request carries the page, the page size and the version and timestamp kept
 * from the last accepted response. A page-1 success rewrites the cache and replaces the list.
 * Pull-down refresh resets the paging state and pull-up loads the next page while the adapter
 * holds fewer items than the server's total. Paging of the home pager is switched off while the
 * view exists and switched back on when it is destroyed.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.adapter.CategorySubPageItemAdapter;
import com.bellanor.iptv.home.homerecommend.category.manager.CategoryActionBarManager;
import com.bellanor.iptv.home.homerecommend.recommend.iptv.RecommendChildBaseIptvFragment;
import com.bellanor.iptv.home.homerecommend.recommend.main.RecommendChildBaseMainFragment;
import com.bellanor.iptv.home.homevip.HomeVipFragment;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 子页面（最后一级分类，展示电影列表）
 */
public class CategorySubPageFragment extends CategoryBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private static final String TAG = "CategorySubPageFragment";
    /**
     * Prefix for the cache entry; the category id is appended, so each category keeps its own
     * cached first page.
     */
    private static final String CACHE_CATEGORY_SUB_PAGE_KEY = "CACHE_CATEGORY_SUB_PAGE_KEY_";
    private static final String KEY_SUB_CATEGORY_BEAN = "key-sub-category-bean";
    /**
     * Page size sent as a string with each request. With 30 items in total, pull-up fetches pages
     * 2 and 3.
     */
    private static final String PAGE_COUNT = "12";

    private View mRootView;

    private RecyclerView mRecyclerView;
    private RefreshLvLayout mRefreshLvLayout;
    private CategoryRequest mCategoryRequest;
    private CategorySubPageItemAdapter mAdapter;

    /**
     * One-based page number of the newest request. It is stepped back when a later page brings
     * nothing, so the next pull-up asks for the same page again.
     */
    private int mPage;
    /**
     * Version and timestamp from the last accepted response, sent back with the next request.
     * Empty strings mean none is known.
     */
    private String mVersion;
    private String mTimeStamp;
    /**
     * Item total reported by the server. onLoad compares it with the adapter's item count to
     * decide whether more pages exist.
     */
    private int mTotal;

    private SubCategoryBean.DataBean.SubCategorysBean mSubCategoryBean;
    /**
     * Only the newest page's items, replaced on each load. The adapter holds the accumulated list.
     */
    private List<VodPageListBean.DataBean.CategorySubIndexsBean> categorySubIndexDataList = new ArrayList<>();

    /**
     * Public so the system can re-create the fragment; callers use newInstance. Every instance
     * starts at page 1 with an empty version and timestamp.
     */
    public CategorySubPageFragment() {
        mPage = 1;
        mVersion = "";
        mTimeStamp = "";
        mCategoryRequest = new CategoryRequest();
    }

    public static CategorySubPageFragment newInstance(SubCategoryBean.DataBean.SubCategorysBean subCategoryBean) {
        CategorySubPageFragment fragment = new CategorySubPageFragment();
        // The change mode is set before the arguments, and the bean travels in the Bundle so a
        // re-created fragment can read it back.
        fragment.setChangeMode(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SUB_CATEGORY_BEAN, subCategoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_category_sub_page_layout, container, false);

        if (getArguments() != null) {
            // mSubCategoryBean must be set here, before initActionBar and initView read its name,
            // type and id.
            mSubCategoryBean = (SubCategoryBean.DataBean.SubCategorysBean) getArguments().getSerializable(KEY_SUB_CATEGORY_BEAN);
        }
        // While this page is shown, the matching home fragment's pager is disabled, so horizontal
        // gestures stay with this list. Any other parent leaves both pagers as they are.
        CategoryBaseMainFragment parentFragment = (CategoryBaseMainFragment) getParentFragment();
        if (parentFragment instanceof RecommendCategoryMainFragment) {
            AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
            if (fragment instanceof HomeRecommendFragment) {
                ((HomeRecommendFragment) fragment).viewPageEnable(false);
            }
        } else if (parentFragment instanceof VipCategoryMainFragment) {
            AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeVipFragmentHandler.class.getName());
            if (fragment instanceof HomeVipFragment) {
                ((HomeVipFragment) fragment).viewPageEnable(false);
            }
        }
        initActionBar();
        initView();

        return mRootView;
    }

    /**
     * 初始我Activity级别的ActionBar
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        //设置action bar显示
        CategoryActionBarManager.getInstance().initView();
        //设置title
        CategoryActionBarManager.getInstance().setTitle(mSubCategoryBean.getCategoryName());
        // Installs this page's back handler on the shared category action bar. A title tap does
        // nothing.
        CategoryActionBarManager.getInstance().setCategoryActionBarListener(new CategoryActionBarManager.CategoryActionBarListener() {
            @Override
            public void onClickLeftMenu() {
                back();
            }

            @Override
            public void onClickTitle() {
            }
        });
    }

    /**
     * Sends the back press to the fragment of the home recommend handler or the VIP handler,
     * whichever matches the parent's type. Any other parent, or a missing node, handler or
     * fragment, does nothing.
     */
    private void back() {
        CategoryBaseMainFragment parentFragment = (CategoryBaseMainFragment) getParentFragment();
        if (parentFragment instanceof RecommendCategoryMainFragment || parentFragment instanceof RecommendChildBaseIptvFragment || parentFragment instanceof RecommendChildBaseMainFragment) {
            Node nodeByHandlerName = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
            if (nodeByHandlerName != null && nodeByHandlerName.getmHandler() != null && nodeByHandlerName.getmHandler().getFragment() != null) {
                nodeByHandlerName.getmHandler().getFragment().onBackPressed();
            }
        } else if (parentFragment instanceof VipCategoryMainFragment) {
            Node nodeByHandlerName = FrameWorkManager.getInstance().getNodeByHandlerName(HomeVipFragmentHandler.class.getName());
            if (nodeByHandlerName != null && nodeByHandlerName.getmHandler() != null && nodeByHandlerName.getmHandler().getFragment() != null) {
                nodeByHandlerName.getmHandler().getFragment().onBackPressed();
            }
        }
    }


    private void initView() {
        mRefreshLvLayout = mRootView.findViewById(R.id.sub_category_refresh_layout);
        mRecyclerView = mRootView.findViewById(R.id.sub_category_recycler_view);
        mRefreshLvLayout.setOnRefreshListener(this);
        mRefreshLvLayout.setOnLoadListener(this);

        // Category type "1" gives a one-column list, "2" a two-column grid, and any other number a
        // three-column grid. A non-numeric type makes parseInt throw NumberFormatException. The
        // adapter gets the same type, so its item layout matches the layout manager.
        int type = mSubCategoryBean.getCategoryType().equals("3") ? 3 : Integer.parseInt(mSubCategoryBean.getCategoryType());
        if (type == 1) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(llm);
        } else {
            GridLayoutManager glm = new GridLayoutManager(getContext(), type == 2 ? 2 : 3);
            mRecyclerView.setLayoutManager(glm);
        }

        mAdapter = new CategorySubPageItemAdapter();
        mAdapter.setType(type);
        // Items of media type "web" open their content URL through the main activity, with the
        // content name. Every other item goes to the VOD play and authentication flow by content
        // id, and a click event is logged under this category's name.
        mAdapter.setListener((v, itemData) -> {
            if (itemData.getMediaType().equals("web")) {
                WiseTVClientApp.getInstance().getMainActivity().handleURIContent(Uri.parse(itemData.getContentUrl()), itemData.getContentName());
            } else {
                AuthenticationAndPlayUntil.handleOnVodItemClick(itemData.isAuth(), null,
                        null, itemData.getMediaType(), null,
                        itemData.getContentId(), itemData.isSupportTopic(), null, itemData.isAuth());
                WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mSubCategoryBean.getCategoryName());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data is shown first so the list is not empty while the request runs. The cache
        // also supplies the version, timestamp and total that the first request sends.
        loadCacheData();
        getDataFromServer();
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        mPage = 1;
        mVersion = "";
        mTimeStamp = "";
        mTotal = 0;
        getDataFromServer();
    }

    @Override
    public void onLoad() {
        //上拉加载
        int count = mAdapter.getItemCount();
        if (count < mTotal) {
            mPage++;
            getDataFromServer();
        } else {
            mRefreshLvLayout.setLoading(false);
        }
    }

    /**
     * 加载缓存数据，并抛给Fragment
     */
    private void loadCacheData() {
        // Reads the page-1 JSON stored by an earlier successful request for this category id. A
        // null result leaves the list empty and the paging state at its defaults.
        String cacheStr = URLContentCacheUtil.getInstance().get(CACHE_CATEGORY_SUB_PAGE_KEY + mSubCategoryBean.getCategoryId());
        W4Log.d(TAG, "cache string:" + cacheStr);
        if (cacheStr != null) {
            VodPageListBean vodPageListBean = new Gson().fromJson(cacheStr, new TypeToken<VodPageListBean>() {
            }.getType());
            // Only the first data entry is used, the same way the server path reads it.
            categorySubIndexDataList = vodPageListBean.getData().get(0).getCategorySubIndexs();
            mTimeStamp = String.valueOf(vodPageListBean.getTimestamp());
            mVersion = vodPageListBean.getData().get(0).getVersion();
            mTotal = vodPageListBean.getData().get(0).getTotal();
            mAdapter.addData(categorySubIndexDataList);
        }
    }

    /**
     * 请求数据
     */
    private void getDataFromServer() {
        W4Log.d(TAG, "getDataFromServer, categoryId:" + mSubCategoryBean.getCategoryId() + ",mPage:" + mPage
                + ",mVersion:" + mVersion + ",mTimeStamp:" + mTimeStamp);
        // Captures the page number sent, so the cache and clear decision follows this request even
        // if mPage changes before the callback.
        final int page = mPage;
        mCategoryRequest.requestVodPageList(mSubCategoryBean.getCategoryId(), mPage, PAGE_COUNT, mVersion, mTimeStamp, new CategoryRequest.RequestVodPageListCallback() {
            @Override
            public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String responseJson) {
                W4Log.d(TAG, "onVodPageListRequestSuccess, " + responseJson);
                // Both indicators stop whatever the content. A response with code 1000, or with no
                // items in its first data entry, leaves the list and cache untouched and undoes
                // a pull-up page advance.
                mRefreshLvLayout.setRefreshing(false);
                mRefreshLvLayout.setLoading(false);
                //请求成功
                if (vodPageListBean != null && vodPageListBean.getCode() != 1000
                        && vodPageListBean.getData() != null
                        && vodPageListBean.getData().size() > 0
                        && vodPageListBean.getData().get(0).getCategorySubIndexs() != null
                        && vodPageListBean.getData().get(0).getCategorySubIndexs().size() > 0) {
                    //更新缓存：如果是第一页的数据，说明要刷新缓存
                    if (page == 1) {
                        // Clearing before adding makes a page-1 result replace both the items
                        // shown from cache and any pages loaded earlier.
                        URLContentCacheUtil.getInstance().put(CACHE_CATEGORY_SUB_PAGE_KEY + mSubCategoryBean.getCategoryId(), responseJson);
                        mAdapter.clearData();
                    }
                    // The new items are appended. The version, timestamp and total from this
                    // response are kept for the next request.
                    categorySubIndexDataList = vodPageListBean.getData().get(0).getCategorySubIndexs();
                    mTimeStamp = String.valueOf(vodPageListBean.getTimestamp());
                    mVersion = vodPageListBean.getData().get(0).getVersion();
                    mTotal = vodPageListBean.getData().get(0).getTotal();
                    mAdapter.addData(categorySubIndexDataList);
                } else if (mPage > 1) {
                    // A pull-up from page 2 to 3 that yields nothing sets mPage back to 2. Page 1
                    // is never stepped below 1.
                    mPage--;
                }

            }

            //请求失败
            @Override
            public void onVodPageListRequestError() {
                //请求失败
                mRefreshLvLayout.setRefreshing(false);
                mRefreshLvLayout.setLoading(false);
                // A failed page-2 request sets mPage back to 1, so the next pull-up retries page
                // 2.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-enables the home pager that onCreateView disabled, chosen by the same parent type
        // check.
        CategoryBaseMainFragment parentFragment = (CategoryBaseMainFragment) getParentFragment();
        if (parentFragment instanceof RecommendCategoryMainFragment) {
            AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
            if (fragment instanceof HomeRecommendFragment) {
                ((HomeRecommendFragment) fragment).viewPageEnable(true);
            }
        } else if (parentFragment instanceof VipCategoryMainFragment) {
            AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeVipFragmentHandler.class.getName());
            if (fragment instanceof HomeVipFragment) {
                ((HomeVipFragment) fragment).viewPageEnable(true);
            }
        }
    }
}
