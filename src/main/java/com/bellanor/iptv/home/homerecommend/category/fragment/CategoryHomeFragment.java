/*
 * Shows one video category as a grid made of a single recommended video, a paged list of hot
 * videos and tag chips for further sub-categories, all fed into one CategoryHomeAdapter. Once the
 * view exists, it first fills the adapter from cached JSON and then requests the sub-category list
 * from the network. The first sub-category supplies the recommended video, the second the hot
 * list, and the rest become tags. Each successful response is cached under a key prefix plus an
 * id, so a later launch can show it before the network answers. Pull-to-refresh resets paging and
 * reruns the sub-category request, while load-more fetches further hot pages of 12 until the
 * adapter holds the reported total.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gc.materialdesign.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.adapter.ModuleAdapter;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homeModule.face.IGetModule;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;
import com.bellanor.iptv.home.homerecommend.category.adapter.CategoryHomeAdapter;
import com.bellanor.iptv.home.homerecommend.category.adapter.CategoryTagAdapter;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryHomeFragment extends CategoryBaseFragment implements SwipeRefreshLayout.OnRefreshListener,RefreshLvLayout.OnLoadListener{
    private static String TAG = "CategoryHomeFragment";
    private final String PAGE_COUNT = "12";//加载更多默认每页数据为12个
    private String mHotCategoryId = "";//热门点播分类ID
    /**
     * 1-based page of the hot list last requested; onLoad advances it before the request, and
     * getHotVideos steps it back if that page fails or comes back empty.
     */
    private int mPage=1;
    /**
     * Version and timestamp (see mHotTimeStamp) from the last hot-list response, passed back with
     * the next page request; onRefresh clears both to empty so page 1 is fetched without them.
     */
    private String mHotVersion = "";
    private String mCategoryId = "";//各级分类ID
    private String mHotTimeStamp = "";
    /**
     * Layout switch read from the arguments: "4" gives a two-column grid and any other value gives
     * three columns; initView calls equals on it, so it must not be null.
     */
    private String mShowType = "";
    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mRootView;
    private CategoryHomeAdapter mAdapter;
    /**
     * Holds only the items of the most recent hot page, not the accumulated list, which the
     * adapter keeps.
     */
    private List<VodPageListBean.DataBean.CategorySubIndexsBean> mHotCategoryList;
    /**
     * Total hot item count reported by the server; onLoad stops paging once the adapter's hot
     * count reaches it.
     */
    private int mTotal;
    /**
     * Parent fragment, set in onViewCreated; used to switch to a sub-category page and to hide the
     * parent's title.
     */
    private CategoryBaseMainFragment mCategoryBaseMainFragment;
    private static final String CACHE_MODULE_RECOMMEND_KEY="CACHE_MODULE_RECOMMEND_KEY_";
    private String mContentId;
    private ModuleAdapter moduleAdapter;
    /**
     * Cache key prefixes: the sub-category key is suffixed with this fragment's category id, while
     * the hot and recommend keys are suffixed with the id of the sub-category whose videos they
     * hold.
     */
    private static String CACHE_SUB_CATEGORY_KEY = "CACHE_SUB_CATEGORY_KEY_";
    private static String CACHE_SUB_CATEGORY_HOT_KEY = "CACHE_SUB_CATEGORY_HOT_KEY_";
    private static String CACHE_SUB_CATEGORY_RECOMMEND_KEY = "CACHE_SUB_CATEGORY_RECOMMEND_KEY_";
    /**
     * Passed to the analytics VOD click event when a non-web item is opened.
     */
    private String mType;

    /**
     * Puts type, category id and show type into the arguments bundle, which onCreateView reads
     * back.
     */
    public static CategoryHomeFragment newInstance(String type,String categoryId,String showType) {
        CategoryHomeFragment fragment = new CategoryHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("categoryId",categoryId);
        bundle.putString("showType",showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.category_home_fragment, container, false);
        mType = getArguments().getString("type");
        mCategoryId = getArguments().getString("categoryId");
        mContentId = getArguments().getString("contentId");
        mShowType = getArguments().getString("showType");
        return mRootView;
    }

    /**
     * Connects the refresh layout's refresh and load callbacks to this fragment, builds the
     * adapter and a grid in which header rows span the full width, and routes item taps and tag
     * taps.
     */
    private void initView() {
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.category_home);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mAdapter = new CategoryHomeAdapter();
        mAdapter.setShowType(mShowType);
        GridLayoutManager gridLayoutManager;
        // Header positions take every column so each sits on its own row; with show type "4" a
        // header spans 2 of 2 columns and each video spans 1, giving two videos per row.
        if(mShowType.equals("4")){
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 1;
                    if (mAdapter.isHeader(position)) {
                        spanCount = 2;
                    }
                    return spanCount;
                }
            });
        }else{
            // Same rule with three columns: headers span 3 and videos span 1, so three videos
            // share a row.
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 1;
                    if (mAdapter.isHeader(position)) {
                        spanCount = 3;
                    }
                    return spanCount;
                }
            });
        }
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter.setItemClickListener(new CategoryHomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, VodPageListBean.DataBean.CategorySubIndexsBean categorySubIndexsBean) {
                // Items with media type "web" open their content URL inside HomeActivity; all
                // other items go through the authentication-and-play path, and only those log a
                // click event.
                if (categorySubIndexsBean.getMediaType().equals("web")) {
                    ((HomeActivity)getActivity()).handleURIContent(Uri.parse(categorySubIndexsBean.getContentUrl()), categorySubIndexsBean.getContentName());
                }else{
                    AuthenticationAndPlayUntil.handleOnVodItemClick(categorySubIndexsBean.isAuth(),null,null,categorySubIndexsBean.getMediaType(),null,categorySubIndexsBean.getContentId(),categorySubIndexsBean.isSupportTopic(),null,categorySubIndexsBean.isAuth());
                    WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mType);
                }
            }
        });
        mAdapter.setTagsClickListener(new CategoryTagAdapter.OnTagItemClickListener() {
            @Override
            public void onClick(SubCategoryBean.DataBean.SubCategorysBean subCategorysBean) {
                // A tag tap replaces this page with the tapped sub-category's page inside the
                // parent.
                showCategorySubPageFragment(subCategorysBean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: the parent must be set before the tap handlers use it, and initView
        // must create mAdapter before the cached data is pushed into it. The network request then
        // replaces the cached content.
        mCategoryBaseMainFragment = (CategoryBaseMainFragment)getParentFragment();
        initView();
        loadSubCategoryCacheData();
        requestSubCategory();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Only when becoming visible, and only after onViewCreated has set the parent, is the
        // parent's action bar rebuilt and the parent reference read again.
        if (!isHidden && mCategoryBaseMainFragment != null) {
            mCategoryBaseMainFragment.initActionBar();
            mCategoryBaseMainFragment = (CategoryBaseMainFragment)getParentFragment();
        }
    }

    @Override
    public void onRefresh() {//刷新分类数据
        ((CategoryBaseMainFragment)getParentFragment()).refreshActionBar();//更新返回按钮和标题
        // Hot paging restarts at page 1 with no version or timestamp, so getHotVideos clears the
        // adapter's hot list when the fresh first page arrives.
        mPage = 1;
        mHotVersion = "";
        mHotTimeStamp = "";
        requestSubCategory();
    }
    private void getDataNew() {
        ModuleItemHelp.getModuleData(mContentId, mPage, new IGetModule() {
            @Override
            public void moduleList(List<ModuleBean> moduleBeanList, String result) {

                if (mPage == 1) {
                    URLContentCacheUtil.getInstance().put(CACHE_MODULE_RECOMMEND_KEY + mContentId, result);
                }
                setData(moduleBeanList);
            }
        });
    }

    private void setData(List<ModuleBean> moduleBeanList) {
        //下面是添加的获取栏目数据的假栏目
        IPTVModule.ContentChild category = new IPTVModule.ContentChild();
        category.setContentId("1100000684");
        category.setContentName("获取栏目数据");
        category.setMediaType("web");
        category.setContentUrl("JilinTV://app.service.tvapp.example?type=category&categoryId=1100000684&categoryName=栏目数据&categoryType=2");
        List<IPTVModule.ContentChild> categoryList = new ArrayList<>();
        categoryList.add(category);
        IPTVModule module = new IPTVModule(moduleBeanList.get(0).getObject().getContentId(),moduleBeanList.get(0).getObject().getName()+"12","12",categoryList);
        moduleBeanList.add(new ModuleBean(module));
        List<ModuleBean> recommend=new ArrayList();
        recommend.add(moduleBeanList.get(moduleBeanList.size()-2));
        //上面是添加的获取栏目数据的假栏目
        if (moduleAdapter == null) {
            moduleAdapter = new ModuleAdapter(mCategoryBaseMainFragment,context, recommend);
            mRecyclerView.setAdapter(moduleAdapter);
        } else if(mPage == 1){
            moduleAdapter.refreshData(moduleBeanList);//刷新数据
            mRecyclerView.setAdapter(moduleAdapter);
        }
        else {
            moduleAdapter.addMoreData(moduleBeanList);//追加
        }
        mRefreshLayout.setRefreshing(false);
        isRefresh = false;
        isLoading = false;
    }

    @Override
    public void onLoad() {//数据加载更多
        if (isLoadingMoreDate) {//防止界面未刷新出来导致数据加载重复
            return;
        }
        W4Log.d(TAG, "onLoad start.");
        //当显示的总条数小于请求总条数，发起请求
        if (mAdapter.getHotCategorySubIndexCount() < mTotal) {
            // The page is advanced before the request; getHotVideos decrements it again if this
            // page fails or is empty, so a retry asks for the same page.
            isLoadingMoreDate = true;//正在加载更多数据
            mPage++;
            getHotVideos(mHotCategoryId, mPage, PAGE_COUNT, mHotVersion, mHotTimeStamp);
        } else {
            // Everything is already shown, for example 24 items out of a total of 24, so the load
            // indicator is simply stopped.
            mRefreshLayout.setLoading(false);
        }
    }

    /**
     * True from a load-more request until its success or error callback clears it; while it is
     * set, onLoad returns at once.
     */
    private boolean isLoadingMoreDate = false;

    private void initViewNew() {
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.category_home);
        mRecyclerView.setFocusable(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new VerticalDecoration(Utils.dp2px(context, 7.0F),true));
    }

    /**
     * 显示二级分类页面
     */
    private void showCategorySubPageFragment(SubCategoryBean.DataBean.SubCategorysBean item) {
        // Hides the parent's title, switches the parent to the sub-category page, and logs both a
        // click event and a more-click event with the category name.
        CategorySubPageFragment fragment = CategorySubPageFragment.newInstance(item);
        mCategoryBaseMainFragment.showHomeParentTitleView(false);//隐藏掉父类的标题
        mCategoryBaseMainFragment.changeFragmentByCache(fragment, false);//切换二级分类fragment
        WiseTv4AnalyticsUtils.getInstance().vodClickEvent(item.getCategoryName());
        WiseTv4AnalyticsUtils.getInstance().vodMoreClickEvent(item.getCategoryName());
    }

    boolean isLoading;
    boolean isRefresh = false;//正在刷新数据
    /**
     * Rebuilds the screen from cache without waiting for the network. It uses the same split as
     * requestSubCategory: sub-category 0 gives the recommended video, 1 gives the hot list, and 2
     * onward give the tags. Each part is skipped when its cache entry is null.
     */
    private void loadSubCategoryCacheData() {
        //先从当前选择的视频分类请求二级分类
        String subCategoryCacheContent = URLContentCacheUtil.getInstance().get(CACHE_SUB_CATEGORY_KEY + mCategoryId);
        W4Log.d (TAG, "loadSubCategoryCacheData, sub category cache string:" + subCategoryCacheContent);
        if (subCategoryCacheContent != null) {
            SubCategoryBean subCategoryBean = new Gson().fromJson(subCategoryCacheContent, new TypeToken<SubCategoryBean>(){}.getType());

            // Assumes the cached JSON has data and a sub-category list; requestSubCategory caches
            // a response only when it has at least one entry.
            int subCategorySize = subCategoryBean.getData().getSubCategorys().size();
            if (subCategorySize > 0) {
                SubCategoryBean.DataBean.SubCategorysBean subCategorysBean = subCategoryBean.getData().getSubCategorys().get(0);
                String recommendVideoCacheContent = URLContentCacheUtil.getInstance().get(CACHE_SUB_CATEGORY_RECOMMEND_KEY + subCategorysBean.getCategoryId());
                W4Log.d (TAG, "loadSubCategoryCacheData, recommend cache string:" + recommendVideoCacheContent);
                if (recommendVideoCacheContent != null) {
                    VodPageListBean recommendVodPageListBean = new Gson().fromJson(recommendVideoCacheContent, new TypeToken<VodPageListBean>(){}.getType());
                    // Only the first item of the first cached page is shown as the recommended
                    // video.
                    mAdapter.setRecommendVideo(recommendVodPageListBean.getData().get(0).getCategorySubIndexs().get(0));
                }
            }

            if (subCategorySize > 1) {
                SubCategoryBean.DataBean.SubCategorysBean subCategorysBean = subCategoryBean.getData().getSubCategorys().get(1);
                // Set even when no hot cache exists, so a later onLoad targets the right category.
                mHotCategoryId = subCategorysBean.getCategoryId();
                String hotVideoCacheContent = URLContentCacheUtil.getInstance().get(CACHE_SUB_CATEGORY_HOT_KEY + subCategorysBean.getCategoryId());
                W4Log.d (TAG, "loadSubCategoryCacheData, hot cache string:" + hotVideoCacheContent);
                if (hotVideoCacheContent != null) {
                    VodPageListBean hotVodPageListBean = new Gson().fromJson(hotVideoCacheContent, new TypeToken<VodPageListBean>(){}.getType());
                    mHotCategoryList = hotVodPageListBean.getData().get(0).getCategorySubIndexs();
                    // Restores version, timestamp and total so load-more can continue from the
                    // cached first page.
                    mHotTimeStamp = String.valueOf(hotVodPageListBean.getTimestamp());
                    mHotVersion = hotVodPageListBean.getData().get(0).getVersion();
                    mTotal = hotVodPageListBean.getData().get(0).getTotal();
                    mAdapter.updateData(mHotCategoryList);
                }
            }

            if (subCategorySize > 2) {
                // subList is a view from index 2 to the end; for example, 5 sub-categories give
                // tags from entries 2, 3 and 4.
                List<SubCategoryBean.DataBean.SubCategorysBean> categoryTagList = subCategoryBean.getData().getSubCategorys().subList(2, subCategorySize);
                getCategoryTags(categoryTagList);
            }
        }
    }

    private CategoryRequest mCategoryRequest = new CategoryRequest();
    /**
     * 请求二级分类
     */
    private void requestSubCategory() {
        // The spinner stays on until either callback runs; both callbacks hide it, including on
        // the early returns for missing data.
        mRefreshLayout.setRefreshing(true);
        mCategoryRequest.requestSubCategory(mCategoryId, new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean subCategoryBean, String resultStr) {
                mRefreshLayout.setRefreshing(false);
                if (subCategoryBean.getData() == null) {
                    W4Log.d (TAG,"getData is null.");
                    return;
                }
                if (subCategoryBean.getData().getSubCategorys() == null || subCategoryBean.getData().getSubCategorys().size() == 0) {
                    W4Log.d (TAG,"getSubCategorys is null.");
                    return;
                }
                // Cached only after the checks above, so the cache never holds a response without
                // sub-categories, which loadSubCategoryCacheData relies on.
                URLContentCacheUtil.getInstance().put(CACHE_SUB_CATEGORY_KEY + mCategoryId, resultStr);
                int subCategoryCount = subCategoryBean.getData().getSubCategorys().size();
                if (subCategoryCount > 0) {
                    SubCategoryBean.DataBean.SubCategorysBean subCategorysBean = subCategoryBean.getData().getSubCategorys().get(0);//第一个子分类
                    // Requests page 1 with count "1" and no version or timestamp, since only the
                    // first item is used.
                    getRecommendVideo(subCategorysBean.getCategoryId(), 1, "1", "", "");
                }
                if (subCategoryCount > 1) {
                    SubCategoryBean.DataBean.SubCategorysBean subCategorysBean = subCategoryBean.getData().getSubCategorys().get(1);//第二个子分类
                    mHotCategoryId = subCategorysBean.getCategoryId();
                    // Uses the current mPage, which is 1 on first load and again after onRefresh.
                    getHotVideos(mHotCategoryId, mPage, PAGE_COUNT, mHotVersion, mHotTimeStamp);//获取热门点播数据
                }

                if (subCategoryCount > 2) {
                    List<SubCategoryBean.DataBean.SubCategorysBean> categoryTagList = subCategoryBean.getData().getSubCategorys().subList(2, subCategoryCount);
                    getCategoryTags(categoryTagList);
                }
            }

            @Override
            public void onSubCategoryRequestError() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取推荐视频内容
     * @param recCategoryId 获取推荐数据的分类ID
     * @param page 页数
     * @param count 每页条目数（推荐数据只用第一条，所以传1条）
     * @param version 版本
     * @param timestamp 时间戳
     */
    private void getRecommendVideo(final String recCategoryId, int page, String count, String version, String timestamp) {
        // Fetches a page for the given sub-category. When the page has at least one item, the raw
        // response is cached under the recommend key and that item is shown; errors and empty
        // pages leave the current recommendation unchanged.
        W4Log.d (TAG,"getRecommendVideo start, recCategoryId:" + recCategoryId + ",page:" + page + ",count:" + count + ",version:" + version + ",timestamp:" + timestamp);
        mCategoryRequest.requestVodPageList(recCategoryId, page, count, version, timestamp, new CategoryRequest.RequestVodPageListCallback() {
            @Override
            public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String resultStr) {
                if (vodPageListBean == null || vodPageListBean.getData() == null || vodPageListBean.getData().size() <= 0
                        || vodPageListBean.getData().get(0).getCategorySubIndexs() == null || vodPageListBean.getData().get(0).getCategorySubIndexs().size() <= 0) {
                    return;
                }
                URLContentCacheUtil.getInstance().put(CACHE_SUB_CATEGORY_RECOMMEND_KEY + recCategoryId, resultStr);//缓存推荐数据
                mAdapter.setRecommendVideo(vodPageListBean.getData().get(0).getCategorySubIndexs().get(0));//更新推荐数据
            }

            @Override
            public void onVodPageListRequestError() {
            }
        });
    }

    /**
     * 获取当前分类视频列表
     * @param hotCategoryId 当前想要获取数据的分类ID
     * @param page 页数
     * @param count 每页条目数
     * @param version 版本
     * @param timestamp 时间戳
     */
    private void getHotVideos(final String hotCategoryId, final int page, String count, String version, String timestamp) {
        // Fetches one page of the hot list. A first page is cached and clears the adapter's hot
        // items before they are set; later pages are passed to updateData without clearing. The
        // version, timestamp and total from each response are kept for the next page request.
        W4Log.d (TAG,"getHotVideos start, hotCategoryId:" + hotCategoryId + ",page:" + page + ",count:" + count + ",version:" + version + ",timestamp:" + timestamp);
        mCategoryRequest.requestVodPageList(hotCategoryId, page, count, version, timestamp, new CategoryRequest.RequestVodPageListCallback() {
            @Override
            public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String resultStr) {
                // Cleared before the checks so that an empty or failed page never blocks later
                // load-more calls.
                isLoadingMoreDate = false;
                mRefreshLayout.setLoading(false);
                // A code of 1000 is treated the same as an empty page: nothing is cached or shown, and
                // a load-more page advance is undone.
                if (vodPageListBean == null || vodPageListBean.getCode() == 1000 || vodPageListBean.getData() == null || vodPageListBean.getData().size() <= 0
                        || vodPageListBean.getData().get(0).getCategorySubIndexs() == null || vodPageListBean.getData().get(0).getCategorySubIndexs().size() <= 0) {
                    // The advance made by onLoad is undone only if mPage still equals this
                    // request's page; a failed page 3 sets mPage back to 2, but if onRefresh has
                    // reset mPage to 1 in the meantime, it is left alone.
                    if (page > 1 && mPage == page) {
                        mPage--;
                    }
                    return;
                }
                if (page == 1) {//请求第一页热门数据
                    URLContentCacheUtil.getInstance().put(CACHE_SUB_CATEGORY_HOT_KEY + hotCategoryId, resultStr);//缓存热门数据
                    // Clearing happens only once a non-empty first page has arrived, so a failed
                    // refresh keeps the old list on screen.
                    mAdapter.clearData();
                }
                mHotCategoryList = vodPageListBean.getData().get(0).getCategorySubIndexs();
                mHotTimeStamp = String.valueOf(vodPageListBean.getTimestamp());
                mHotVersion = vodPageListBean.getData().get(0).getVersion();
                // The server's count across all pages, which drives the stop check in onLoad.
                mTotal = vodPageListBean.getData().get(0).getTotal();
                mAdapter.updateData(mHotCategoryList);
            }

            @Override
            public void onVodPageListRequestError() {
                isLoadingMoreDate = false;
                mRefreshLayout.setLoading(false);
                // Same rollback as for an empty page, so the next load-more asks for this page
                // again.
                if (page > 1 && mPage == page) {
                    mPage--;
                }
            }
        });
    }

    /**
     * 获取分类标签数据列表
     * @param categoryTagList 分类标签数据列表
     */
    private void getCategoryTags(List<SubCategoryBean.DataBean.SubCategorysBean> categoryTagList) {
        // Null or empty lists are ignored, so the adapter keeps any tags it already has.
        if (categoryTagList == null || categoryTagList.size() <= 0) {
            return;
        }
        mAdapter.setCategoryTags(categoryTagList);
    }
}
