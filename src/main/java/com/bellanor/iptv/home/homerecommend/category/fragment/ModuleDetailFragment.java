/*
 * Shows a category's module blocks as a vertical list fetched through ModuleItemHelp. A page-1
 * response is also stored in the URL cache under a key made from the category id. The first result
 * creates the adapter, a later page-1 result replaces its data, and any other page is appended.
 * Pull-down refresh resets to page 1 and asks the parent fragment to refresh the action bar, while
 * pull-up load does nothing. When the fragment is shown again after being hidden, the parent's
 * action bar is set up again.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.adapter.ModuleAdapter;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;

import java.util.List;

public class ModuleDetailFragment extends CategoryBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {
    /**
     * Set in both onAttach overloads by casting the host, so the host must be a HomeActivity or
     * the cast throws ClassCastException.
     */
    HomeActivity context;
    private final String TAG = "ModuleDetailFragment";
    int mPage = 1;
    String mCategoryId = "";
    String mShowType = "";
    RefreshLvLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    private ModuleAdapter moduleAdapter;
    private View mRootView;
    private static final String CACHE_MODULE_RECOMMEND_KEY = "CACHE_MODULE_RECOMMEND_KEY_";
    /**
     * While either flag is true, onRefresh skips its request. setData clears both after each
     * result.
     */
    boolean isRefresh = false;
    boolean isLoading = false;
    private boolean isLoaded;
    /**
     * Parent fragment read in onViewCreated and handed to the adapter. It is null until then, so
     * earlier hide and refresh events skip the action bar work.
     */
    private CategoryBaseMainFragment mCategoryBaseMainFragment;


    public static ModuleDetailFragment newInstance(String type, String categoryId, String showType) {
        ModuleDetailFragment fragment = new ModuleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("categoryId", categoryId);
        bundle.putString("showType", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = (HomeActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = (HomeActivity) activity;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment becomes visible and the parent is already known. The
            // parent's action bar is set up again and the reference is then re-read from the
            // current parent.
            if (mCategoryBaseMainFragment != null) {
                mCategoryBaseMainFragment.initActionBar();
                mCategoryBaseMainFragment = (CategoryBaseMainFragment) getParentFragment();

            }
        }
        Log.i(TAG, "onHiddenChanged: " + hidden + " ModuleDetailFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.module_home_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, not in onCreate, so mCategoryId is ready before the first
        // getData call two lines later.
        if (getArguments() != null) {
            mCategoryId = getArguments().getString("categoryId");
            mShowType = getArguments().getString("showType");
        }
        mCategoryBaseMainFragment = (CategoryBaseMainFragment) getParentFragment();

        initView();
        getData();
    }

    private void initView() {
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_widget_module);
        mRecyclerView = mRootView.findViewById(R.id.category_home_module);
        mRecyclerView.setFocusable(true);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds vertical spacing of 7 dp, converted to pixels for this device, between modules.
        mRecyclerView.addItemDecoration(new VerticalDecoration(Utils.dp2px(context, 7.0F), true));
    }

    private void getData() {
        ModuleItemHelp.getModuleData(mCategoryId, mPage, (moduleBeans, responseJson) -> {
            // Only a page-1 response is cached, under the prefix plus category id.
            if (mPage == 1) {
                URLContentCacheUtil.getInstance().put(CACHE_MODULE_RECOMMEND_KEY + mCategoryId, responseJson);
            }
            setData(moduleBeans);
        });
    }

    private void setData(List<ModuleBean> moduleBeans) {
        // The first result creates the adapter with the parent fragment and host activity. A
        // page-1 result after that replaces the data and sets the adapter again. Any other page
        // appends.
        if (moduleAdapter == null) {
            moduleAdapter = new ModuleAdapter(mCategoryBaseMainFragment, context, moduleBeans);
            mRecyclerView.setAdapter(moduleAdapter);

        } else if (mPage == 1) {
            moduleAdapter.refreshData(moduleBeans);
            mRecyclerView.setAdapter(moduleAdapter);

        } else {
            moduleAdapter.addMoreData(moduleBeans);
        }

        // The refresh indicator and both flags are reset only after data arrives, so a request
        // that never calls back leaves the indicator running.
        mRefreshLayout.setRefreshing(false);
        isLoading = false;
        isRefresh = false;

    }


    @Override
    public void onRefresh() {
        // The action bar refresh happens even when a request is already in progress and this call
        // returns early.
        if (mCategoryBaseMainFragment != null) {
            mCategoryBaseMainFragment.refreshActionBar();
        }
        if (isLoading || isRefresh) {
            return;
        }
        // Refresh always restarts at page 1, so the result replaces the list and rewrites the
        // cache.
        mPage = 1;
        getData();
    }

    @Override
    public void onLoad() {
    }
}
