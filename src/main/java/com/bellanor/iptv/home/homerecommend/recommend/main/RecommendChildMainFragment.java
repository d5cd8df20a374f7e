/*
 * Builds the recommend home list: a RecyclerView fed by one RecommendMainFragmentAdapter inside a
 * pull-to-refresh layout. Once the view exists, it shows cached button images and starts
 * independent network loads for pull-stream URLs, a banner found through a two-step category
 * lookup, the recommend and category rows, and the function button images. It also posts a message
 * that refreshes the header poster row. Each response ends in an adapter update method, and
 * successful recommend-and-category and button-image replies are saved in
 * RecommendMainFragmentCacheManager. Several requests share one refresh spinner through
 * refreshSwipeUI, and each row's refresh icon spins until its own request answers.
 */
package com.bellanor.iptv.home.homerecommend.recommend.main;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendHeaderPosterHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendFunctionBtnImgBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.cache.RecommendMainFragmentCacheManager;
import com.bellanor.iptv.home.homerecommend.recommend.request.RecommendMainFragmentRequest;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.List;

public class RecommendChildMainFragment extends CategoryBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "RecommendChildMainFragment";
    /**
     * RecycleView 控件
     */
    private RecyclerView mContentRecycler;
    /**
     * 刷新控件
     */
    private RefreshLvLayout mRefreshLayout;
    /**
     * 根View
     */
    private View mRootView;
    /**
     * 适配器
     */
    private RecommendMainFragmentAdapter mAdapter;
    /**
     * 请求
     */
    RecommendMainFragmentRequest mRecommendMainFragmentRequest = new RecommendMainFragmentRequest();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views; only
     * the one what code below does anything.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Matches the code posted at the end of onViewCreated.
                case 8 * 273: { //招牌更新消息
                    getHeaderPosterData();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * 新建一个 RecommendChildMainFragment
     *
     * @return RecommendChildMainFragment
     */
    public static RecommendChildMainFragment newInstance() {
        return new RecommendChildMainFragment();
    }

    /**
     * Takes the first id from the category_index_id array and requests that category's
     * subcategories. It then requests the VOD page list of the first subcategory with the fixed
     * arguments shown and hands a non-empty result to updateBanner. A missing or empty array ends
     * the call before any request, and a null or empty level in either response stops the chain
     * quietly.
     */
    public void getData() {
        CategoryRequest mCategoryRequest = new CategoryRequest();
        String[] categorys_id;
        try {
            Resources res = getResources();
            // Wrapped because getStringArray throws Resources.NotFoundException when the array id
            // is missing.
            categorys_id = res.getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }

        if (categorys_id.length == 0) {
            return;
        }

        mCategoryRequest.requestSubCategory(categorys_id[0], new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean response, String resultString) {
                if (response == null) {
                    return;
                }

                if (response.getData() == null) {
                    return;
                }

                if (response.getData().getSubCategorys() == null)
                    return;

                if (response.getData().getSubCategorys().isEmpty())
                    return;

                // Only the first subcategory feeds the banner; any others are ignored.
                SubCategoryBean.DataBean.SubCategorysBean categorysBean = response.getData().getSubCategorys().get(0);
                mCategoryRequest.requestVodPageList(categorysBean.getCategoryId(), 1, "12", "", "", new CategoryRequest.RequestVodPageListCallback() {
                    @Override
                    public void onVodPageListRequestSuccess(VodPageListBean response, String resultString) {
                        if (response == null)
                            return;

                        if (response.getData() == null)
                            return;

                        if (response.getData().isEmpty()) return;

                        // The adapter is created in initViews, which runs before getData in
                        // onViewCreated; the check skips the update while the adapter is null.
                        if (mAdapter != null)
                            mAdapter.updateBanner(response);

                    }

                    @Override
                    public void onVodPageListRequestError() {
                        W4Log.e(TAG, "onVodPageListRequestError: ");
                    }
                });
            }

            @Override
            public void onSubCategoryRequestError() {
                W4Log.e(TAG, "onSubCategoryRequestError: ");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 引入布局文件
        mRootView = inflater.inflate(R.layout.fragment_recommend_main, container, false);
        // 返回根View
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. initViews must come first because every later step and every
        // response callback writes into the adapter it creates. loadFunctionBtnImgData fills the
        // buttons from cache at once, and getFunctionBtnImage later replaces them with network
        // data.
        super.onViewCreated(view, savedInstanceState);
        // 初始化View
        initViews();
        //获取拉流数据
        getPullStreamList();
        //获取招牌数据
        getData();
        //初始化ActionBar
        initActionBar();
        //判断本地缓存
        loadFunctionBtnImgData();
        //获取推荐和分类数据
        getRecommendAndCategoryData(null);
        //获取功能按钮图片
        getFunctionBtnImage();

        // Posted rather than called, so the header refresh runs on a later main-loop turn after
        // this method returns.
        mhandler.sendEmptyMessage(8 * 273);
    }


    private void getPullStreamList(){
        PushAndPullStreamRequest pushAndPullStreamRequest = new PushAndPullStreamRequest();
        pushAndPullStreamRequest.requestPullStreamUrl(new PushAndPullStreamRequest.RequestPullStreamUrlCallback() {
            @Override
            public void onRequestPullStreamUrltSuccess(PullUrlBean response, String resultString) {
                // A list with at least one entry goes to the adapter; an empty or null list and a
                // request error both pass null instead.
                if (response.getData() != null && response.getData().size() > 0 ){
                    mAdapter.setPullStreamUrlData(response);
                }else{
                    mAdapter.setPullStreamUrlData(null);
                }
            }

            @Override
            public void onRequestPullStreamUrlError() {
                mAdapter.setPullStreamUrlData(null);
            }
        });
    }

    /**
     * @describe 刷新 SwipeRefreshLayout
     */
    private void refreshSwipeUI(boolean isRefresh) {
        // Only flips the spinner when its state differs from the request. Because several loads
        // share it, the first to finish turns it off. In onViewCreated,
        // getRecommendAndCategoryData turns it on and getFunctionBtnImage's true is then a no-op;
        // whichever callback returns first calls false while the other may still be pending.
        // Before initViews the layout is null and nothing happens.
        if (mRefreshLayout != null) {

            if (!mRefreshLayout.isRefreshing() && isRefresh) {
                mRefreshLayout.setRefreshing(true);
            } else if (mRefreshLayout.isRefreshing() && !isRefresh) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 获取RecycleView
        mContentRecycler = mRootView.findViewById(R.id.recommend_main_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_widget);
        // Pull-to-refresh gestures call onRefresh on this fragment.
        mRefreshLayout.setOnRefreshListener(this);
        // 顶部推荐信息
        mAdapter = new RecommendMainFragmentAdapter();
        // The three item-click callbacks share one rule. A media type of "web" opens the item's
        // content URL in HomeActivity with its name as title. Any other type goes to
        // handleOnVodItemClick with the item id and its auth flag, which is passed both as the
        // charge flag and as the last argument.
        mAdapter.setListener(new RecommendMainFragmentAdapter.RecommendVideoClickListener() {
            @Override
            public void onClick(int pos, RecommendHomeRecBean.DataBean bean) {
                android.util.Log.d(TAG,"onClick: ");
                if (bean.getMediaType().equals("web")) {
                    // Requires the host activity to be a HomeActivity, or the cast throws
                    // ClassCastException.
                    HomeActivity homeActivity = (HomeActivity)getActivity();
                    homeActivity.handleURIContent(Uri.parse(bean.getContentUrl()),bean.getName());
                }else{
                    boolean charges = bean.isAuth();
                    AuthenticationAndPlayUntil.handleOnVodItemClick(charges, null, null, bean.getMediaType(),/* typeId*/null, bean.getId(), false, null, bean.isAuth());
                }

            }

            /**
             * 热播推荐 视频点击
             * @param pos 当前iteam 位置
             * @param bean 需要视频对象参数
             */
            @Override
            public void onClick(int pos, RecommendHomeRecCategoryBean.VodsBean.DataBeanX bean) {
                if (bean.getMediaType().equals("web")) {
                    HomeActivity homeActivity = (HomeActivity)getActivity();
                    homeActivity.handleURIContent(Uri.parse(bean.getContentUrl()),bean.getContentName());
                }else{
                    boolean charges = bean.isAuth();
                    AuthenticationAndPlayUntil.handleOnVodItemClick(charges, null, null, bean.getMediaType(),/* typeId*/null, bean.getContentId(), false, null, bean.isAuth());
                }
            }

            @Override
            public void onClickMoreBtn(String categoryId) {
                // The node lookup and cast are wrapped so that any exception while switching to
                // the category is printed and the click is dropped instead of crashing the app.
                try {
                    ((HomeRecommendFragment)FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment()).switchSubCategoryFragment(categoryId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onIteamBannerClick(RecommendHomeRecCategoryBean.VodsBean.BannerBean bean) {
                // Comparing from the constant side makes a null media type count as not web.
                if ("web".equals(bean.getMediaType())) {
                    HomeActivity homeActivity = (HomeActivity)getActivity();
                    homeActivity.handleURIContent(Uri.parse(bean.getContentUrl()),bean.getContentName());
                }else{
                    boolean charges = bean.isAuth();
                    AuthenticationAndPlayUntil.handleOnVodItemClick(charges, null, null, bean.getMediaType(),/* typeId*/null, bean.getContentId(), false, null, bean.isAuth());
                }
            }

            /**
             * 点击刷新 分类标题刷新图标
             *
             * @param view                点击事件
             * @param mCurrrentCategoryId 当前详情ID
             * @param pos                 当前iteam 在 recycleview 视图位置
             * @param currentPageIndex    当前页
             * @param mCurrentPageSize    当前页数据条目
             */
            @Override
            public void onRefrushmore(ImageView view, String mCurrrentCategoryId, int pos, int currentPageIndex, int mCurrentPageSize, int parentItemIndex) {
                // The icon spins from here until clearRefreshBtnAnim stops it. That happens in the
                // refresh callbacks on success or error, or at once when the category id is null
                // and no request is sent.
                if (view != null) {

                    Animation ani = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(),R.anim.anim_round_refresh);
                    LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                    ani.setInterpolator(interpolator);
                    view.startAnimation(ani);// 进行旋转
                    if (mCurrrentCategoryId != null) {
                        getRecommendMainVodRefrushData(mCurrrentCategoryId, view, pos, currentPageIndex, mCurrentPageSize, parentItemIndex);
                    } else {
                        clearRefreshBtnAnim(view);
                    }

                }
            }
        });

        //推荐iteam刷新监听
        mAdapter.setRecommendRefreshItemClickListener(new RecommendMainFragmentAdapter.RecommendRefreshItemClickListener() {
            @Override
            public void onClick(ImageView view) {
                if (view != null) {
                    Animation ani = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(),R.anim.anim_round_refresh);
                    LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                    ani.setInterpolator(interpolator);
                    view.startAnimation(ani);// 进行旋转
                }
                // Called even when view is null; the callbacks pass it to clearRefreshBtnAnim,
                // which skips null.
                getRecommendData(view);
            }
        });

        // 创建线性布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mContentRecycler.setLayoutManager(mLayoutManager);
        mContentRecycler.setAdapter(mAdapter);
    }

    /**
     * 判断是否有功能展示图片的缓存
     *
     * @describe
     */
    private void loadFunctionBtnImgData() {
        // Shows cached button images only when the cache holds a non-empty list; otherwise the
        // buttons wait for getFunctionBtnImage.
        RecommendFunctionBtnImgBean mImgData;
        if ((mImgData = RecommendMainFragmentCacheManager.getFunctionBtnImgData()) == null) {
            return;
        }

        List<RecommendFunctionBtnImgBean.DataBean> mImgList;

        if ((mImgList = mImgData.getData()) == null || mImgList.isEmpty()) {
            return;
        }

        refreshFunctionBtnImgUI(mImgList);
    }

    /**
     * 判断是否有缓存
     */
    private void loadCacheRecommendHomeRecData() {

        // Fills the list from the cached recommend-and-category bean, but only when its recommend
        // data is a non-empty list; the bean's categories alone are not enough.
        RecommendHomeRecCategoryBean mCacheBean;

        if ((mCacheBean = RecommendMainFragmentCacheManager.getHomeRecAndCateData()) == null) {
            return;
        }

        List<RecommendHomeRecBean.DataBean> mHomeRecData;

        if ((mHomeRecData = mCacheBean.getRecommend().getData()) == null || mHomeRecData.isEmpty()) {
            return;
        }

        refreshRecommendAndCategoryHomeRecUI(mCacheBean);
    }

    /**
     * 获取招牌数据
     */
    private void getHeaderPosterData() {
        // The header poster row is taken to be at adapter position 0.
        // findViewHolderForAdapterPosition returns null when that row is not laid out, and then
        // nothing is refreshed.
        RecommendHeaderPosterHolder holder = (RecommendHeaderPosterHolder) mContentRecycler.findViewHolderForAdapterPosition(0);
        if(holder != null){
            holder.headerView.refreshData(null);
        }
    }

    /**
     * Runs the same subcategory-then-VOD-page request chain as getData and hands a non-empty
     * result to updateBanner.
     */
    public void getHeaderData(){
        CategoryRequest mCategoryRequest = new CategoryRequest();
        String[] categorys_id;
        try {
            Resources res = getResources();
            categorys_id = res.getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }

        if (categorys_id.length == 0) {
            return;
        }

        mCategoryRequest.requestSubCategory(categorys_id[0], new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean response, String resultString) {
                if (response == null) {
                    return;
                }

                if (response.getData() == null) {
                    return;
                }

                if (response.getData().getSubCategorys() == null)
                    return;

                if (response.getData().getSubCategorys().isEmpty())
                    return;

                SubCategoryBean.DataBean.SubCategorysBean categorysBean = response.getData().getSubCategorys().get(0);
                mCategoryRequest.requestVodPageList(categorysBean.getCategoryId(), 1, "12", "", "", new CategoryRequest.RequestVodPageListCallback() {
                    @Override
                    public void onVodPageListRequestSuccess(VodPageListBean response, String resultString) {
                        if (response == null)
                            return;

                        if (response.getData() == null)
                            return;

                        if (response.getData().isEmpty()) return;

                        mAdapter.updateBanner(response);

                    }

                    @Override
                    public void onVodPageListRequestError() {
                        W4Log.e(TAG, "onVodPageListRequestError: ");
                    }
                });
            }

            @Override
            public void onSubCategoryRequestError() {
                W4Log.e(TAG, "onSubCategoryRequestError: ");
            }
        });
    }

    /**
     * 获取功能按钮图片
     */
    private void getFunctionBtnImage() {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }

        String[] categorys_id;
        try {
            Resources res = getResources();
            categorys_id = res.getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }

        if (categorys_id.length == 0) {
            return;
        }

        // Turns the shared spinner on; both callbacks turn it off again before doing anything
        // else.
        refreshSwipeUI(true);

        mRecommendMainFragmentRequest.requestFunctionBtnImg(categorys_id[0], new RecommendMainFragmentRequest.RequestFunctionBtnImgCallback() {
            @Override
            public void onRequestFunctionBtnImgSuccess(String responseString, List<RecommendFunctionBtnImgBean.DataBean> mList) {
                refreshSwipeUI(false);
                if (TextUtils.isEmpty(responseString) || mList == null || mList.isEmpty()) {
                    return;
                }
                refreshFunctionBtnImgUI(mList);
                // The raw response is cached only after a non-empty list was shown, so an empty
                // reply never overwrites the stored images that loadFunctionBtnImgData reads.
                RecommendMainFragmentCacheManager.saveFunctionBtnImgData(responseString);
            }

            @Override
            public void onRequestFunctionBtnImgError() {
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestFunctionBtnImgError: ");
            }
        });
    }

    /**
     * 功能按钮刷新 RecycleView 局部
     *
     * @param mList
     */
    private void refreshFunctionBtnImgUI(List<RecommendFunctionBtnImgBean.DataBean> mList) {
        mAdapter.setButtonImages(mList);
    }

    /**
     * 分类Iteam 刷新功能
     *
     * @param mCurrrentCategoryId 当前详情ID
     * @param pos                 当前iteam 在 recycleview 视图位置
     * @param currentPageIndex    当前页
     * @param mCurrentPageSize    当前页数据条目
     */
    private void getRecommendMainVodRefrushData(String mCurrrentCategoryId, ImageView view, int pos, int currentPageIndex, int mCurrentPageSize, int parentItemIndex) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }

        // Only the two VOD-refresh callbacks act; the other callbacks of the shared interface are
        // left empty. The category id, page index, page size and parent index follow the callback,
        // and on success the parentItemIndex used is the one the callback receives.
        mRecommendMainFragmentRequest.requestRecommendMainFragmentVodRefrushData(new RecommendMainFragmentRequest.RequestRecommendCallback() {

            @Override
            public void onRequestRecommendAndCategorySuccess(String responseString, RecommendHomeRecCategoryBean vodList) {
            }

            @Override
            public void onRequestRecommendSuccess(String responseString, List<RecommendHomeRecBean.DataBean> mList) {

            }

            @Override
            public void onRequestRecommendError() {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String responseString, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> mList, int parentItemIndex) {
                // The spinning icon stops first, so it also stops on an empty reply.
                clearRefreshBtnAnim(view);
                if (TextUtils.isEmpty(responseString) || mList == null || mList.isEmpty()) {
                    return;
                }

                // pos and the callback's parentItemIndex tell the adapter which row's VODs to
                // update.
                refreshRecommendHomeVodUI(mList, pos, parentItemIndex);
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {
                clearRefreshBtnAnim(view);
                // The error path also turns off the swipe spinner, which the success path leaves
                // as it is.
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestRecommendMainFragemntCategoryForVodsRefrushError: ");
            }
        }, mCurrrentCategoryId, currentPageIndex, mCurrentPageSize, parentItemIndex);
    }

    /**
     * 手工刷新 重载 (热播推荐点击刷新按钮时刻)
     */
    private void getRecommendData(ImageView view) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }
        refreshSwipeUI(true);
        // Reloads only the recommend row for that row's own refresh icon; only
        // onRequestRecommendSuccess and onRequestRecommendError act.
        mRecommendMainFragmentRequest.requestRecommendHomeRec(new RecommendMainFragmentRequest.RequestRecommendCallback() {

            @Override
            public void onRequestRecommendAndCategorySuccess(String responseString, RecommendHomeRecCategoryBean homeRecAndCategoryBean) {
            }

            @Override
            public void onRequestRecommendSuccess(String responseString, List<RecommendHomeRecBean.DataBean> mList) {
                // Icon and spinner stop before the checks, so an empty reply still ends both. A
                // non-empty list goes to updateRecommendData and is not cached.
                clearRefreshBtnAnim(view);
                refreshSwipeUI(false);
                if (TextUtils.isEmpty(responseString) || mList == null || mList.isEmpty()) {
                    return;
                }

                refreshRecommendHomeRecUI(mList);
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String responseString, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> mList, int currentPageIndex) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {

            }

            @Override
            public void onRequestRecommendError() {
                clearRefreshBtnAnim(view);
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestRecommendError: ");
            }
        });
    }

    /**
     * 获取首页推荐数据和首页分类数据
     */
    private void getRecommendAndCategoryData(ImageView view) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }

        refreshSwipeUI(true);

        // Only the combined success callback and the error callback act here. Both callers shown
        // pass a null view, so clearRefreshBtnAnim does nothing for them.
        mRecommendMainFragmentRequest.requestRecommendHomeRecAndCategory(new RecommendMainFragmentRequest.RequestRecommendCallback() {
            @Override
            public void onRequestRecommendError() {
                clearRefreshBtnAnim(view);
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestRecommendError: ");
            }

            @Override
            public void onRequestRecommendAndCategorySuccess(String responseString, RecommendHomeRecCategoryBean homeRecAndCategoryBean) {
                clearRefreshBtnAnim(view);
                refreshSwipeUI(false);
                // The recommend list decides on its own whether the whole bean, categories
                // included, is shown and cached.
                List<RecommendHomeRecBean.DataBean> mList = homeRecAndCategoryBean.getRecommend().getData();

                if (TextUtils.isEmpty(responseString) || mList == null || mList.isEmpty()) {
                    return;
                }
                refreshRecommendAndCategoryHomeRecUI(homeRecAndCategoryBean);
                // Saved only after a bean with recommend data was shown, so this write never
                // stores a reply without recommend data.
                RecommendMainFragmentCacheManager.saveHomeRecData(responseString);
            }

            @Override
            public void onRequestRecommendSuccess(String responseString, List<RecommendHomeRecBean.DataBean> mList) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String responseString, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> mList, int currentPageIndex) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {

            }
        });
    }


    /**
     * Stops the rotation started by the refresh click handlers; null is accepted because some
     * callers have no icon.
     */
    private void clearRefreshBtnAnim(ImageView view) {
        if (view != null) {
            //停止旋转
            view.clearAnimation();
        }
    }

    private void refreshRecommendAndCategoryHomeRecUI(RecommendHomeRecCategoryBean homeRecCategoryBean) {
        mAdapter.updateData(homeRecCategoryBean);
    }

    /**
     * 请求推荐刷新UI
     *
     * @param mData
     */
    private void refreshRecommendHomeRecUI(List<RecommendHomeRecBean.DataBean> mData) {

        mAdapter.updateRecommendData(mData);
    }

    /**
     * 刷新指定位置iteam
     *
     * @param mSrcData
     * @param pos
     */
    private void refreshRecommendHomeVodUI(List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> mSrcData, int pos, int parentItemIndex) {
        // pos is the row's position in the RecyclerView; parentItemIndex is passed through as the
        // request callback received it.
        mAdapter.updateRecommendVodPostionData(mSrcData, pos, parentItemIndex);
    }

    /**
     * 实现 SwipeRefreshLayout.OnRefreshListener 接口，监听是否正在刷新
     */
    @Override
    public void onRefresh() {
        // Reruns the network loads of onViewCreated except the banner chain and the cache reads.
        // The header poster refresh is called directly here instead of through the handler.
        getRecommendAndCategoryData(null);
        getHeaderPosterData();
        getFunctionBtnImage();
        getPullStreamList();
    }
}
