/*
 * Shows the IPTV recommend list, a RecyclerView driven by RecommendIptvFragmentAdapter inside a
 * pull-to-refresh layout. When the view is created and on every pull-to-refresh it requests the
 * banner and the main category data, and each successful reply is handed to the adapter. Item and
 * banner clicks open web content through HomeActivity when the media type is "web" and otherwise
 * start playback through AuthenticationAndPlayUntil. A "more" click switches the parent
 * HomeRecommendFragment to a sub-category, and a row refresh spins its icon while it fetches new
 * items for that single row. The spinner and any icon animation are stopped on both success and
 * failure.
 */
package com.bellanor.iptv.home.homerecommend.recommend.iptv;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendIptvFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.request.RecommendMainFragmentRequest;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.IptvBannerNewBean;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

import java.util.List;

public class RecommendChildIptvFragment extends CategoryBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mRootView;
    private RecyclerView mContentRecycler;
    /**
     * Request helpers are created with the fragment and reused for every fetch.
     */
    private CategoryRequest mCategoryRequest = new CategoryRequest();
    private RecommendIptvFragmentAdapter mRecommendIptvFragmentAdapter;
    private RefreshLvLayout mRefreshLayout;
    private RecommendMainFragmentRequest mRecommendMainFragmentRequest =new RecommendMainFragmentRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recommend_iptv, container, false);
        return mRootView;
    }

    public static RecommendChildIptvFragment newInstance() {
        return new RecommendChildIptvFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the two requests, because their callbacks use the adapter and
        // refresh layout it creates.
        initActionBar();
        initViews();
        getRecommendIptvBannerData();
        getRecommendIptvAndCategoryData(null);
    }

    private void getRecommendIptvBannerData() {
        mCategoryRequest.getIptvPosterBannerNew(new CategoryRequest.RequestIptvPosterBannerNewCallBack() {
            @Override
            public void onRequestIptvPosterBannerNewSuccess(IptvBannerNewBean bean, String nextPageUrl) {
                // The banner reply goes straight to the adapter; on failure the banner already
                // shown stays.
                mRecommendIptvFragmentAdapter.updateBanner(bean);
            }

            @Override
            public void onRequestIptvPosterBannerNewFail() {

            }
        });
    }

    /**
     * The view is a refresh icon whose animation is cleared when the reply arrives; full-page
     * loads pass null.
     */
    private void getRecommendIptvAndCategoryData(@Nullable ImageView view) {
        if(mRecommendMainFragmentRequest==null){
            return;
        }
        // The spinner is switched on before the request, and both callbacks switch it off.
        refreshSwipeUI(true);
        mRecommendMainFragmentRequest.getIptvMainData(new RecommendMainFragmentRequest.RequestIptvMainDataCallback() {
                @Override
                public void onRequestIptvDataSuccess(RecommendHomeRecCategoryBean bean, String nextUrl) {
                    clearRefreshBtnAnim(view);
                    refreshSwipeUI(false);
                    List<RecommendHomeRecCategoryBean.VodsBean> vods = bean.getVods();
                    // The adapter is updated only when nextUrl is non-empty and vods has items; an
                    // empty vods list leaves the previous rows on screen.
                    if (TextUtils.isEmpty(nextUrl) || vods == null || vods.isEmpty()) {
                        //does not data;
                    } else {
                        refreshRecommendAndCategoryHomeRecUI(bean);
                    }
                }

                @Override
                public void onRequestIptvDataFail() {
                    clearRefreshBtnAnim(view);
                    refreshSwipeUI(false);

                }
            });
    }

    private void refreshRecommendAndCategoryHomeRecUI(RecommendHomeRecCategoryBean categorybean) {
        mRecommendIptvFragmentAdapter.updateData(categorybean);
    }

    private void clearRefreshBtnAnim(@Nullable ImageView view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
    private void refreshSwipeUI(boolean isRefresh) {
        if(mRefreshLayout!=null){
            // setRefreshing is called only when the wanted state differs from the current one,
            // e.g. true while already refreshing does nothing.
            if (!mRefreshLayout.isRefreshing()&&isRefresh) {
                mRefreshLayout.setRefreshing(true);
            } else if (mRefreshLayout.isRefreshing()&&!isRefresh) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }
    private void initViews(){
        mContentRecycler=mRootView.findViewById(R.id.recommend_iptv_recycler);
        mRefreshLayout = mRootView.findViewById(R.id. swipe_refresh_widget_iptv);
        // Pull-to-refresh gestures call onRefresh on this fragment.
        mRefreshLayout.setOnRefreshListener(this);
        mRecommendIptvFragmentAdapter=new RecommendIptvFragmentAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        mContentRecycler.setLayoutManager(layoutManager);
        mContentRecycler.setAdapter(mRecommendIptvFragmentAdapter);
        mRecommendIptvFragmentAdapter.setListener(new RecommendMainFragmentAdapter.RecommendVideoClickListener() {
            @Override
            public void onClick(int position, RecommendHomeRecBean.DataBean recBean) {
                // A "web" item is opened as a URI with its name as title; any other type is sent
                // to playback by its id.
                if (recBean.getMediaType().equals("web")) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(recBean.getContentUrl()), recBean.getName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(recBean.isAuth(), null, null, recBean.getMediaType(), null, recBean.getId(), false,null,recBean.isAuth());
                }
            }
            @Override
            public void onClick(int position, RecommendHomeRecCategoryBean.VodsBean.DataBeanX data) {
                if (data.getMediaType().equals("web")) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(data.getContentUrl()), data.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(data.isAuth(), null, null, data.getMediaType(), null, data.getContentId(), false,null,data.isAuth());
                }
            }

            @Override
            public void onClickMoreBtn(String dataKey) {
                // The parent HomeRecommendFragment is looked up through FrameWorkManager; any
                // exception from the lookup or the switch is printed and the page stays as it is.
                try {
                    ((HomeRecommendFragment) FrameWorkManager.getInstance()
                            .getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler()
                            .getFragment()).switchSubCategoryFragment(dataKey);
                }catch (Exception  e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onIteamBannerClick(RecommendHomeRecCategoryBean.VodsBean.BannerBean data) {
                // Comparing from the literal side means a null media type takes the playback
                // branch.
                if ("web".equals(data.getMediaType())) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(data.getContentUrl()), data.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(data.isAuth(), null, null, data.getMediaType(), null, data.getContentId(), false,null,data.isAuth());
                }
            }

            @Override
            public void onRefrushmore(ImageView view, String classId, int rowNum, int page, int lines, int postion) {
                if(view!=null){
                    // The rotation animation uses a linear interpolator so the icon spins at a
                    // constant speed while the row request runs.
                    Animation operatingAnim = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(), R.anim.anim_round_refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    view.startAnimation(operatingAnim);
                    // Without a classId no request is made and the icon is stopped at once.
                    if (classId != null){
                        getRecommendMainVodRefrushData(classId, view, rowNum, page, lines,postion);
                    } else {
                        clearRefreshBtnAnim(view);
                    }
                }

            }
        });
    }

    /**
     * Fetches fresh items for a single row identified by classId; only the two vod-refresh
     * callbacks act, and the other callback methods are left empty.
     */
    private void getRecommendMainVodRefrushData(String classId, @Nullable ImageView imageViews, int postion, int rowNum, int page, int lines) {
        if (mRecommendMainFragmentRequest == null) return;
        mRecommendMainFragmentRequest.requestRecommendMainFragmentVodRefrushData(new RecommendMainFragmentRequest.RequestRecommendCallback(){

            @Override
            public void onRequestRecommendAndCategorySuccess(String nextUrl, RecommendHomeRecCategoryBean dataItemBeans) {

            }

            @Override
            public void onRequestRecommendError() {
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String nextUrl, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> datas, int rowNum) {
                clearRefreshBtnAnim(imageViews);
                refreshSwipeUI(false);
                // Same guard as the main load: a reply with no nextUrl or no items leaves the row
                // unchanged.
                if (TextUtils.isEmpty(nextUrl) || datas == null || datas.isEmpty()) {
                    //does not data;
                } else {
                    refreshRecommendHomeVodUI(datas,postion,rowNum);
                }
            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {
                clearRefreshBtnAnim(imageViews);
                refreshSwipeUI(false);
            }
            @Override
            public void onRequestRecommendSuccess(String nextUrl, List<RecommendHomeRecBean.DataBean> dataItemBeans) {

            }
        },classId,rowNum,page,lines);
    }

    private void refreshRecommendHomeVodUI(List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> datas, int postion,int rowNum){
        // The adapter replaces the items of the row given by position and row number.
        mRecommendIptvFragmentAdapter.updateRecommendVodPostionData(datas,postion,rowNum);
    }

    @Override
    public void onRefresh() {
        getRecommendIptvBannerData();
        getRecommendIptvAndCategoryData(null);
    }
}
