/*
 * Shows the video-on-demand category grid. Once its view exists, it posts a task that first fills
 * the adapter from a cached JSON string and then requests fresh categories through VodRequest,
 * passing the cached timestamp. Pull-to-refresh repeats only the network request. Clicking a
 * category whose active value is "1" hides the recommend title bar and asks the parent
 * RecommendVodMainFragment's manager to show a VodSubPagerFragment for that category. It then
 * records two analytics events under the category name; any other category shows a toast instead.
 * The parent reference is captured in onViewCreated, and both the click path and onHiddenChanged
 * depend on it.
 */
package com.bellanor.iptv.home.homerecommend.vod.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.vod.adapter.VodHomeAdapter;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vod.request.VodRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.List;

public class VodHomeFragment extends VodBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener{

    private static final String TAG = "VodBaseFragment";

    /**
     * Cache key read by loadCacheData. The stored string must be a JSON object with a data array
     * and a numeric timestamp.
     */
    public static final String VOD_CATEGORY_INDEX_CACHE_KEY = "vodCategoryIndex";

    private View mRootView;

    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private VodHomeAdapter mAdapter;

    private List<VodCategoryItemBean> mVodCategoryList;
    /**
     * Only loadCacheData changes this value. A successful network result leaves it alone, so every
     * request sends the cached timestamp, or 0 when nothing was cached.
     */
    private long mTimeStamp = 0;
    private RecommendVodMainFragment mVodMainFragment;

    public VodHomeFragment() {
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

        // 延后初始化资源
        new Handler().post(initRunnable);

        // The Handler with no arguments uses this thread's looper, so the posted task runs only
        // after this method returns. The parent reference is therefore set before the task runs.
        mVodMainFragment = (RecommendVodMainFragment) getParentFragment();

    }

    /**
     * The cache comes first because loadCacheData sets mTimeStamp, which initNetWork then sends.
     * The cached grid also shows while the request is pending.
     */
    Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // 优先加载点播缓存数据
            loadCacheData();

            // 再去页面点播服务端数据
            initNetWork();
        }
    };

    private void initView() {
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = mRootView.findViewById(R.id.vod_home);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        // Three columns, where positions 0 and 2 take two spans each. Position 0 (two spans) plus
        // position 1 fills the first row. Position 2 plus position 3 fills the second. From
        // position 4 on, each row holds three single-span items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result = 1;
                switch (position){
                    case 0:
                        result = 2;
                    break;
                    case 2:
                        result = 2;
                    break;
                    default:
                        result = 1;
                    break;
                }
                return result;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new VodHomeAdapter();
        mAdapter.setItemClickListener(new VodHomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, VodCategoryItemBean vodSubCategoryItemBean) {
                // getActive never returns null, so equals is safe here. Only the exact string "1"
                // opens the category.
                if (vodSubCategoryItemBean.getActive().equals("1")) {
                    showVodSubFragment(vodSubCategoryItemBean);
                } else {
                    ToastUtil.showMsg(getString(R.string.category_active_state));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateActionBar() {
    }

    /**
     * 加载点播缓存数据
     */
    private void loadCacheData() {
        String vodCategoryIndex = URLContentCacheUtil.getInstance().get(VOD_CATEGORY_INDEX_CACHE_KEY);

        // A null or empty cache skips parsing, which leaves mVodCategoryList null and the adapter
        // untouched.
        if (vodCategoryIndex != null && !vodCategoryIndex.equals("")){
            // The cached text must parse as a JSON object with a timestamp member. Otherwise the
            // cast or the getAsLong call throws.
            JsonObject multiTypeResult = (JsonObject) new JsonParser().parse(vodCategoryIndex);

            // 这里的 data 当接口数据返回时， data的内容是数组
            JsonElement data = multiTypeResult.get("data");
            mTimeStamp = multiTypeResult.get("timestamp").getAsLong();

            // 使用Gson解析
            Gson gson = new GsonBuilder().create();
            // The anonymous TypeToken subclass keeps the generic type List<VodCategoryItemBean>,
            // which erasure would otherwise lose, so Gson can build the beans.
            Type type = new TypeToken<List<VodCategoryItemBean>>() {
            }.getType();
            mVodCategoryList = gson.fromJson(data, type);

            mAdapter.updateData(mVodCategoryList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        initNetWork();
    }

    /**
     * 加载点播服务端数据
     */
    private void initNetWork() {
        // Both callbacks below turn the spinner off again, so it never stays on after a reply.
        mRefreshLayout.setRefreshing(true);
        new VodRequest().getVodCategoryData(getContext(), mTimeStamp, new VodRequest.VodResultListener<List<VodCategoryItemBean>>() {
            @Override
            public void onResultSuccess(List<VodCategoryItemBean> result) {
                mRefreshLayout.setRefreshing(false);

                // A null result keeps the current list, so cached data stays on screen.
                if (result != null) {
                    // 获取最新的数据信息
                    mVodCategoryList = result;
                    mAdapter.updateData(mVodCategoryList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFailed(String msg) {
                // On failure the message is ignored, and the grid keeps whatever the cache or an
                // earlier refresh supplied.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 当点播的显示状态发生变化：如隐藏==>显示，显示==>隐藏，当前方法都会回调
     *
     * @param hidden 是否是隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Acts only when the fragment becomes visible. It reapplies the action bar through the
        // parent first and only then refreshes the parent reference. If onViewCreated never
        // captured a parent, both steps are skipped.
        if (!hidden) {
            if (mVodMainFragment != null) {
                mVodMainFragment.initActionBar();
                mVodMainFragment = (RecommendVodMainFragment) getParentFragment();
            }
        }
    }

    /**
     * 展示接下来的点播详情页面
     */
    private void showVodSubFragment(VodCategoryItemBean vodSubHeadItemBean) {
        // Needs mVodMainFragment to be non-null, which holds once onViewCreated has run.
        VodSubPagerFragment vodSubPagerFragment = VodSubPagerFragment.newInstance(vodSubHeadItemBean);

        mVodMainFragment.showHomeRecommendTitleView(false);
        mVodMainFragment.getVodFragmentManager().changeFragmentByCache(vodSubPagerFragment, false);

        // 获取到每个 二级点播页面的名称，用做统计数据
        String actionName = vodSubHeadItemBean.getCategoryName();
        WiseTv4AnalyticsUtils.getInstance().vodClickEvent(actionName);
        WiseTv4AnalyticsUtils.getInstance().vodMoreClickEvent(actionName);
    }

    @Override
    public void onLoad() {
    }
}
