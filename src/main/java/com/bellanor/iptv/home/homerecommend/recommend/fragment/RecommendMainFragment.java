/*
 * Fills the home recommend page: a vertical RecyclerView driven by RecommendMainFragmentAdapter,
 * fed by several separate fetches. These are a banner taken from the first sub-category of the
 * first configured category id, pull-stream URLs, function-button images, and the combined
 * recommend-and-category rows. onViewCreated builds the views and adapter first, applies cached
 * button images, then issues every request; each success callback hands its slice to the adapter,
 * and two of them also save the raw JSON through RecommendMainFragmentCacheManager. One swipe
 * spinner is shared by all requests, and a pull-down gesture re-issues most of them through
 * onRefresh. Item clicks either open a "web" content URL in HomeActivity or go to the
 * authentication-and-play helper.
 */
package com.bellanor.iptv.home.homerecommend.recommend.fragment;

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
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendHeaderPosterHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendFunctionBtnImgBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.cache.RecommendMainFragmentCacheManager;
import com.bellanor.iptv.home.homerecommend.recommend.request.RecommendMainFragmentRequest;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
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

/**
 * Acts as its own swipe listener; initViews registers this instance, so a pull-down gesture lands
 * in onRefresh.
 */
public class RecommendMainFragment extends AbstractHomeFragment implements SwipeRefreshLayout.OnRefreshListener{
    private View mRootView;
    private RecyclerView mContentRecycler;
    private RecommendMainFragmentAdapter mAdapter;
    private final String TAG = "RecommendMainFragment";
    /**
     * Created with the fragment and shared by the button-image, recommend, combined and per-row
     * refresh requests.
     */
    private RecommendMainFragmentRequest mRecommendMainFragmentRequest = new RecommendMainFragmentRequest();
    /**
     * Stays null until initViews runs, which is why refreshSwipeUI checks it before use.
     */
    private RefreshLvLayout mRefreshLayout;

    /**
     * The only message id mhandler reacts to; onViewCreated posts it once.
     */
    private static final int MESSAGE_HOMEFRAGMENT_GETHEADER_COUNTDOWNTIMER = 0x888;
    /**
     * Bound to the main looper, so getHeaderPosterData, which reads RecyclerView holders, runs on
     * the UI thread. Any other message id is ignored.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_HOMEFRAGMENT_GETHEADER_COUNTDOWNTIMER){
                //刷新Heider的倒计时
                getHeaderPosterData();
            }
        }
    };

    /**
     * Android recreates fragments through this no-argument constructor, so nothing can be passed
     * in here; newInstance just wraps it.
     */
    public RecommendMainFragment() {
        // Required empty public constructor
    }

    public static RecommendMainFragment newInstance() {
        return new RecommendMainFragment();
    }

    /**
     * Fetches the banner in two chained steps: the first id from the category_index_id array asks
     * for its sub-categories, then the first sub-category's id asks for a VOD page list, which
     * goes to updateBanner. The literal arguments 1, "12", "" and "" are passed to
     * requestVodPageList unchanged.
     */
    public void getData() {
        final CategoryRequest mCategoryRequest = new CategoryRequest();
        String[] ids;
        try {
            // getResources needs the fragment attached. A missing array resource is logged and
            // ends the fetch with no request.
            ids = getResources().getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }
        // An empty id array means there is nothing to ask for, so no request is sent.
        if (ids.length == 0) {
            return;
        }
        mCategoryRequest.requestSubCategory(ids[0], new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean subCategoryBean, String colorString) {
                // A null bean, null data or empty sub-category list each end the chain silently,
                // with no log and no banner change.
                if (subCategoryBean == null) {
                    return;
                }
                if (subCategoryBean.getData() == null) {
                    return;
                }
                if (subCategoryBean.getData().getSubCategorys() == null || subCategoryBean.getData().getSubCategorys().isEmpty()) {
                    return;
                }
                // Only the first sub-category is used; any others in the list are ignored.
                final SubCategoryBean.DataBean.SubCategorysBean chooseModeSubCategorysBean = subCategoryBean.getData().getSubCategorys().get(0);
                mCategoryRequest.requestVodPageList(chooseModeSubCategorysBean.getCategoryId(), 1, "12", "", "", new CategoryRequest.RequestVodPageListCallback() {
                    @Override
                    public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String colorString) {
                        if (vodPageListBean == null) {
                            return;
                        }
                        if (vodPageListBean.getData() == null || vodPageListBean.getData().isEmpty()) {
                            return;
                        }
                        // Guards against a reply that arrives before initViews has created the
                        // adapter.
                        if (mAdapter != null){
                            mAdapter.updateBanner(vodPageListBean);
                        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_recommend_main, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because it creates mAdapter and mRefreshLayout, which every
        // later call and callback uses without further setup.
        initViews();
        getPullStreamList();
        getData();
        initActionBar();
        // Cached button images are applied here, before getFunctionBtnImage, so a successful
        // network reply replaces them afterwards.
        loadFunctionBtnImgData();
        getRecommendAndCategoryData(null);
        getFunctionBtnImage();
        // The header refresh is queued on the main looper rather than called inline, so it runs
        // only after onViewCreated returns. If position 0 still has no holder at that moment,
        // getHeaderPosterData does nothing.
        mhandler.sendEmptyMessage(MESSAGE_HOMEFRAGMENT_GETHEADER_COUNTDOWNTIMER);
    }

    /**
     * Passes the bean to the adapter only when its data list has at least one entry. An empty list
     * or an error passes null instead. mAdapter is used without a check, so this must run after
     * initViews.
     */
    private void getPullStreamList() {
        PushAndPullStreamRequest mPushAndPullStreamRequest = new PushAndPullStreamRequest();
        mPushAndPullStreamRequest.requestPullStreamUrl(new PushAndPullStreamRequest.RequestPullStreamUrlCallback() {
            @Override
            public void onRequestPullStreamUrltSuccess(PullUrlBean pullUrlBean, String url) {
                if (pullUrlBean.getData()!=null && pullUrlBean.getData().size()>0){
                    mAdapter.setPullStreamUrlData(pullUrlBean);
                }else {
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
     * Changes the spinner only when its state differs from the one asked for, so repeated calls
     * are harmless. Because several requests share it, the first callback to answer hides it. For
     * example, onViewCreated turns it on twice (combined data, then button images), and whichever
     * reply comes back first turns it off.
     */
    private void refreshSwipeUI(boolean isRefreshing) {
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing() && isRefreshing) {
                mRefreshLayout.setRefreshing(true);
            } else if (mRefreshLayout.isRefreshing() && !isRefreshing) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Looks up the recycler and swipe layout, registers this fragment for pull-down, builds the
     * adapter with its click and refresh listeners, and attaches a LinearLayoutManager, which lays
     * items out vertically by default.
     */
    private void initViews() {
        mContentRecycler = mRootView.findViewById(R.id.recommend_main_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_widget);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new RecommendMainFragmentAdapter();
        mAdapter.setListener(new RecommendMainFragmentAdapter.RecommendVideoClickListener() {
            @Override
            public void onClick(int position, RecommendHomeRecBean.DataBean mRecommendHomeRecBean) {
                Log.d(TAG, "onClick: ");
                // A media type of "web" opens the content URL in the hosting HomeActivity under
                // the item's name. Any other type goes to handleOnVodItemClick with the item id,
                // and isAuth is passed as both its first and last argument. The cast assumes the
                // host activity is a HomeActivity.
                if (mRecommendHomeRecBean.getMediaType().equals("web")){
                    ((HomeActivity)getActivity()).handleURIContent(Uri.parse(mRecommendHomeRecBean.getContentUrl()), mRecommendHomeRecBean.getName());
                }else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(mRecommendHomeRecBean.isAuth(), null, null, mRecommendHomeRecBean.getMediaType(), null, mRecommendHomeRecBean.getId(), false, null,mRecommendHomeRecBean.isAuth());
                }
            }

            @Override
            public void onClick(int position, RecommendHomeRecCategoryBean.VodsBean.DataBeanX vodDataBeanX) {
                // Same routing as the recommend item above, but it uses the category VOD's content
                // id and content name.
                if (vodDataBeanX.getMediaType().equals("web")){
                    ((HomeActivity)getActivity()).handleURIContent(Uri.parse(vodDataBeanX.getContentUrl()), vodDataBeanX.getContentName());
                }else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(vodDataBeanX.isAuth(), null, null, vodDataBeanX.getMediaType(), null, vodDataBeanX.getContentId(), false, null,vodDataBeanX.isAuth());
                }
            }

            @Override
            public void onClickMoreBtn(String id) {
                try {
                    // Finds the HomeRecommendFragment through the FrameWorkManager node registered
                    // under HomeRecommendFragmentHandler's class name and asks it to switch to
                    // this sub-category. Any exception along that chain, such as a missing node or
                    // a different fragment type, is caught and printed, so the click then does
                    // nothing.
                    HomeRecommendFragment fragment = (HomeRecommendFragment)(FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment());
                    fragment.switchSubCategoryFragment(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIteamBannerClick(RecommendHomeRecCategoryBean.VodsBean.BannerBean bannerBean) {
                // Puts the constant on the left, so a null media type falls through to the play
                // branch instead of throwing.
                if ("web".equals(bannerBean.getMediaType())){
                    ((HomeActivity)getActivity()).handleURIContent(Uri.parse(bannerBean.getContentUrl()), bannerBean.getContentName());
                }else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(bannerBean.isAuth(), null, null, bannerBean.getMediaType(), null, bannerBean.getContentId(), false, null,bannerBean.isAuth());
                }
            }

            @Override
            public void onRefrushmore(ImageView refushView,String subId,int position,int subPosition,int galleryId,int galleryPosition) {
                // A null icon skips everything, including the request. Otherwise the icon starts
                // spinning at once; with a subId the row refresh stops it in either callback, and
                // without one it is stopped immediately.
                if (refushView != null) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(), R.anim.anim_round_refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    // A LinearInterpolator gives the rotation a constant speed rather than easing
                    // in and out.
                    operatingAnim.setInterpolator(lin);
                    refushView.startAnimation(operatingAnim);
                    if(subId != null){
                        getRecommendMainVodRefrushData(subId,refushView,position,subPosition,galleryId,galleryPosition);
                    }else {
                        clearRefreshBtnAnim(refushView);
                    }

                }
            }
        });
        mAdapter.setRecommendRefreshItemClickListener(new RecommendMainFragmentAdapter.RecommendRefreshItemClickListener() {
            @Override
            public void onClick(ImageView imageView) {
                // Unlike onRefrushmore, the recommend request below runs even when the view is
                // null, since clearRefreshBtnAnim tolerates null.
                if (imageView != null) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(), R.anim.anim_round_refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    imageView.startAnimation(operatingAnim);
                }
                getRecommendData(imageView);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mContentRecycler.setLayoutManager(layoutManager);
        mContentRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initActionBar() {
        // Switches the shared HomeActionBarManager into its recommend mode for this page.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
    }

    /**
     * Shows button images from the cache only. A null bean or an empty list leaves the adapter as
     * it was, and a later network reply can still fill it.
     */
    private void loadFunctionBtnImgData() {
        RecommendFunctionBtnImgBean mRecommendFunctionBtnImgBean = RecommendMainFragmentCacheManager.getFunctionBtnImgData();
        if (mRecommendFunctionBtnImgBean == null) {
            return;
        }
        List<RecommendFunctionBtnImgBean.DataBean> data = mRecommendFunctionBtnImgBean.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        refreshFunctionBtnImgUI(data);
    }

    /**
     * Reads the cached recommend-and-category bean and passes the whole bean to the adapter, but
     * only when its recommend list has at least one entry.
     */
    private void loadCacheRecommendHomeRecData() {
        RecommendHomeRecCategoryBean mRecommendHomeRecCategoryBean = RecommendMainFragmentCacheManager.getHomeRecAndCateData();
        if (mRecommendHomeRecCategoryBean == null) {
            return;
        }
        List<RecommendHomeRecBean.DataBean> data = mRecommendHomeRecCategoryBean.getRecommend().getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        refreshRecommendAndCategoryHomeRecUI(mRecommendHomeRecCategoryBean);
    }

    /**
     * Assumes adapter position 0 holds the header poster. findViewHolderForAdapterPosition returns
     * null when that position has no laid-out holder, for example when it is scrolled away, and
     * then the refresh is skipped.
     */
    private void getHeaderPosterData(){
        int postion = 0;
        RecommendHeaderPosterHolder viewHolder = (RecommendHeaderPosterHolder) mContentRecycler.findViewHolderForAdapterPosition(postion);
        if(viewHolder !=null){
            viewHolder.headerView.refreshData(null);
        }
    }

    /**
     * Runs the same two-step banner chain as getData, except that the final updateBanner call has
     * no adapter null check, so the adapter must already exist.
     */
    public void getHeaderData(){
        final CategoryRequest mCategoryRequest = new CategoryRequest();
        String[] ids;
        try {
            ids = getResources().getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }
        if (ids.length == 0) {
            return;
        }
        mCategoryRequest.requestSubCategory(ids[0], new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean subCategoryBean, String colorString) {
                if (subCategoryBean == null) {
                    return;
                }
                if (subCategoryBean.getData() == null) {
                    return;
                }
                if (subCategoryBean.getData().getSubCategorys() == null || subCategoryBean.getData().getSubCategorys().isEmpty()) {
                    return;
                }
                final SubCategoryBean.DataBean.SubCategorysBean chooseModeSubCategorysBean = subCategoryBean.getData().getSubCategorys().get(0);
                mCategoryRequest.requestVodPageList(chooseModeSubCategorysBean.getCategoryId(), 1, "12", "", "", new CategoryRequest.RequestVodPageListCallback() {
                    @Override
                    public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String colorString) {
                        if (vodPageListBean == null) {
                            return;
                        }
                        if (vodPageListBean.getData() == null || vodPageListBean.getData().isEmpty()) {
                            return;
                        }
                        mAdapter.updateBanner(vodPageListBean);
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
     * Requests button images for the first configured category id with the spinner on. Both
     * callbacks turn the spinner off first, so it also stops when the reply is empty.
     */
    private void getFunctionBtnImage() {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }
        String[] ids;
        try {
            ids = getResources().getStringArray(R.array.category_index_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }
        if (ids.length == 0) {
            return;
        }
        refreshSwipeUI(true);
        mRecommendMainFragmentRequest.requestFunctionBtnImg(ids[0], new RecommendMainFragmentRequest.RequestFunctionBtnImgCallback() {
            @Override
            public void onRequestFunctionBtnImgSuccess(String jsonData, List<RecommendFunctionBtnImgBean.DataBean> data) {
                refreshSwipeUI(false);
                if (TextUtils.isEmpty(jsonData)) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The adapter is updated before the raw JSON is saved, so the next launch's
                // loadFunctionBtnImgData shows what this reply held.
                refreshFunctionBtnImgUI(data);
                RecommendMainFragmentCacheManager.saveFunctionBtnImgData(jsonData);
            }

            @Override
            public void onRequestFunctionBtnImgError() {
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestFunctionBtnImgError: ");
            }
        });
    }

    /**
     * Thin wrapper so the cache path and the network path update the adapter the same way.
     */
    private void refreshFunctionBtnImgUI(List<RecommendFunctionBtnImgBean.DataBean> data) {
        mAdapter.setButtonImages(data);
    }

    /**
     * Refreshes one row: subId, subPosition, galleryId and galleryPosition go to the request, and
     * only the two row-refresh callbacks of the shared callback type do anything. The spinner is
     * not started here, yet the error path still turns it off.
     */
    private void getRecommendMainVodRefrushData(String subId, ImageView imageView, int position,int subPosition,int galleryId,int galleryPosition) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }
        mRecommendMainFragmentRequest.requestRecommendMainFragmentVodRefrushData(new RecommendMainFragmentRequest.RequestRecommendCallback() {
            @Override
            public void onRequestRecommendSuccess(String jsonData, List<RecommendHomeRecBean.DataBean> data) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String jsonData, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data,int vodNewPostion) {
                clearRefreshBtnAnim(imageView);
                if (TextUtils.isEmpty(jsonData)) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    return;
                }
                // position is the adapter row from the click; vodNewPostion comes back from the
                // request and selects the place inside that row.
                refreshRecommendHomeVodUI(data ,position,vodNewPostion);
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {
                clearRefreshBtnAnim(imageView);
                refreshSwipeUI(false);
                W4Log.e(TAG, "onRequestRecommendMainFragemntCategoryForVodsRefrushError: ");
            }

            @Override
            public void onRequestRecommendAndCategorySuccess(String jsonData, RecommendHomeRecCategoryBean bean) {

            }

            @Override
            public void onRequestRecommendError() {

            }
        },subId,subPosition,galleryId,galleryPosition);
    }

    /**
     * Reloads only the recommend list, triggered by the refresh item. It stops the icon animation
     * and the spinner on either outcome and, unlike the combined fetch, saves nothing to the
     * cache.
     */
    private void getRecommendData(final ImageView imageView) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }
        refreshSwipeUI(true);
        mRecommendMainFragmentRequest.requestRecommendHomeRec(new RecommendMainFragmentRequest.RequestRecommendCallback() {
            @Override
            public void onRequestRecommendSuccess(String jsonData, List<RecommendHomeRecBean.DataBean> data) {
                clearRefreshBtnAnim(imageView);
                refreshSwipeUI(false);

                if (TextUtils.isEmpty(jsonData)) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    return;
                }

                refreshRecommendHomeRecUI(data);
            }

            @Override
            public void onRequestRecommendError() {
                clearRefreshBtnAnim(imageView);
                refreshSwipeUI(false);

                W4Log.e(TAG, "onRequestRecommendError: ");
            }

            @Override
            public void onRequestRecommendAndCategorySuccess(String s, RecommendHomeRecCategoryBean bean) {
                
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String jsonData, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data, int subPosition) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {

            }
        });
    }

    /**
     * Loads recommend and category rows in one request; only its success and error callbacks act.
     * It is called with a null view from onViewCreated and onRefresh, so clearing the animation is
     * then a no-op.
     */
    private void getRecommendAndCategoryData(final ImageView imageView) {
        if (mRecommendMainFragmentRequest == null) {
            return;
        }
        refreshSwipeUI(true);
        mRecommendMainFragmentRequest.requestRecommendHomeRecAndCategory(
                new RecommendMainFragmentRequest.RequestRecommendCallback() {
                    @Override
                    public void onRequestRecommendSuccess(String s, List<RecommendHomeRecBean.DataBean> data) {

                    }

                    @Override
                    public void onRequestRecommendError() {
                        clearRefreshBtnAnim(imageView);
                        refreshSwipeUI(false);
                        W4Log.e(TAG, "onRequestRecommendError: ");
                    }

                    @Override
                    public void onRequestRecommendAndCategorySuccess(String jsonData, RecommendHomeRecCategoryBean bean) {
                        clearRefreshBtnAnim(imageView);
                        refreshSwipeUI(false);

                        // The bean and its recommend part must be non-null here, because they are
                        // read before the empty-JSON check runs.
                        List<RecommendHomeRecBean.DataBean> recommends = bean.getRecommend().getData();

                        if (TextUtils.isEmpty(jsonData)) {
                            return;
                        }
                        if (recommends == null || recommends.isEmpty()) {
                            return;
                        }

                        refreshRecommendAndCategoryHomeRecUI(bean);
                        // The whole bean goes to the adapter, then the raw JSON is saved through
                        // saveHomeRecData for later use.
                        RecommendMainFragmentCacheManager.saveHomeRecData(jsonData);
                    }

                    @Override
                    public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String jsonData, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data, int subPosition) {

                    }

                    @Override
                    public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {

                    }
                });
    }

    /**
     * Tolerates null because several callers pass no icon.
     */
    private void clearRefreshBtnAnim(ImageView imageView) {
        if(imageView != null){
            imageView.clearAnimation();
        }
    }

    private void refreshRecommendAndCategoryHomeRecUI(RecommendHomeRecCategoryBean bean) {
        mAdapter.updateData(bean);
    }

    private void refreshRecommendHomeRecUI(List<RecommendHomeRecBean.DataBean> data) {
        mAdapter.updateRecommendData(data);
    }

    /**
     * rowIndex picks the adapter row and subIndex the position inside it that the new data
     * replaces.
     */
    private void refreshRecommendHomeVodUI(List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data, int rowIndex, int subIndex) {
        mAdapter.updateRecommendVodPostionData(data,rowIndex,subIndex);
    }

    /**
     * This and the following radio and right-button callbacks are left empty on this page; of
     * these overrides, only the scan button acts.
     */
    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onRightBtnScanClick() {
        // Hands control to the app's main activity to open the capture screen.
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
    }

    /**
     * The gesture has already shown the spinner, so the refreshSwipeUI(true) calls inside these
     * requests leave it alone, and the first callback hides it. The getData banner chain and the
     * action-bar setup are not repeated.
     */
    @Override
    public void onRefresh() {
        //刷新数据请求
        getRecommendAndCategoryData(null);
        // Called directly rather than through mhandler, because onRefresh already runs on the UI
        // thread.
        getHeaderPosterData();
        getFunctionBtnImage();
        getPullStreamList();
    }
}
