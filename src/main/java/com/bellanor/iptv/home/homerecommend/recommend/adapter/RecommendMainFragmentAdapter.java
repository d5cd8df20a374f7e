/*
 * Builds the home recommendation screen as a RecyclerView adapter: a fixed set of header rows
 * followed by one row per entry in the category bean's vods list. Without live-stream data, rows
 * 0–3 are the poster banner, the function buttons, the "more" row and the recommended-video row.
 * When a PullUrlBean is set, a live-stream row is inserted at position 2 and every later row
 * shifts down by one. getItemCount, getItemViewType, onBindViewHolder and the partial-update
 * methods all branch on whether mPullUrlBean is null, so their offsets of 4 or 5 must stay in
 * step. Data arrives through the setters and update methods, each of which triggers a rebind;
 * clicks are forwarded to listeners supplied by the owner.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoHolder;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoHolderNewNoBanner;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendFunctionItemHolder;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendHeaderPosterHolder;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendRefreshHolder;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendVideoHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendFunctionBtnImgBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.widget.RecommendHeaderView;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.HashMap;
import java.util.List;

public class RecommendMainFragmentAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RecommendMainFragmentAdapter";
    /**
     * getItemViewType returns these values and onCreateViewHolder maps each to a holder class; 4,
     * 5 and 6 choose among category layouts by poster type and banner count.
     */
    public static final int VIEW_TYPE_POSTER_ITEM = 0;//海报
    public static final int VIEW_TYPE_FUNCTION_ITEM = 1;//功能按钮
    public static final int VIEW_TYPE_RECOMMEND_REFRESH_ITEM = 2;//刷新按钮
    public static final int VIEW_TYPE_RECOMMEND_VIDEO_ITEM = 3;//推荐视频

    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM = 4;//分类视频，带banner
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW = 5;//分类视频，新样式
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER = 6;//分类视频，无banner

    public static final int VIEW_TYPE_PULL_STEAM_TYPE = 7;//直播

    /**
     * Number of fixed rows before the first category row: 4 without live data, 5 with it.
     * onBindViewHolder recomputes it on every bind, and it turns an adapter position into a vods
     * index; with live data, position 7 maps to vods index 2.
     */
    int needCutNumber = 4;

    private List<RecommendFunctionBtnImgBean.DataBean> mButtonImages;
    private RecommendHomeRecCategoryBean mRecommendHomeRecCategoryBean;//全部数据

    private PullUrlBean mPullUrlBean;

    private RecommendVideoClickListener listener;

    /**
     * Each of these fields keeps only the most recently created holder of its type; the category
     * branches of onBindViewHolder work on the holder argument instead.
     */
    private RecommendCategoryVideoHolder mRecommendCategoryVideoHolder;

    private RecommendCategoryVideoHolderNewNoBanner mRecommendCategoryVideoHolderNewNoBanner;
    private RecommendCategoryVideoHolderNew mRecommendCategoryVideoHolderNew;

    private RecommendRefreshItemClickListener mRecommendRefreshItemClickListener;

    private RecommendWonderFulItemClickMoreListener mRecommendWonderFulItemClickMoreListener;
    private Context mContext;
    /**
     * Last created live-stream holder. onBindViewHolder and setPullStreamUrlData push the stream
     * list into this instance directly.
     */
    private HomePullStreamHolder homePullStreamHolder;
    /**
     * Banner data for the poster row, supplied by updateBanner.
     */
    private VodPageListBean vodPageListBean;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // mContext is overwritten from the parent on every create.
        mContext = parent.getContext();

        // Only the live row is inflated against the parent with attachToRoot false, so only it
        // gets layout params from the RecyclerView; the other layouts use a null root.
        if (viewType == VIEW_TYPE_PULL_STEAM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pull_stream_layout, parent, false);
            homePullStreamHolder = new HomePullStreamHolder(view);
            return homePullStreamHolder;
        }


        if (viewType == VIEW_TYPE_POSTER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_layout, null);
            return new RecommendHeaderPosterHolder(view);
        }

        if (viewType == VIEW_TYPE_FUNCTION_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_function_item_layout, null);
            return new RecommendFunctionItemHolder(view);
        }


        if (viewType == VIEW_TYPE_RECOMMEND_REFRESH_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_main_fragment_refresh_item_layout, null);
            return new RecommendRefreshHolder(view);
        }

        if (viewType == VIEW_TYPE_RECOMMEND_VIDEO_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_recommend_video, null);
            return new RecommendVideoHolder(view);
        }

        if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item, null);
            mRecommendCategoryVideoHolder = new RecommendCategoryVideoHolder(view);
            // The literal 4 equals VIEW_TYPE_RECOMMEND_CATEGORY_ITEM, so every category holder's
            // itemView is tagged with its own view type.
            mRecommendCategoryVideoHolder.itemView.setTag(4);
            return mRecommendCategoryVideoHolder;
        }

        if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item_no_banner, null);
            mRecommendCategoryVideoHolderNewNoBanner = new RecommendCategoryVideoHolderNewNoBanner(view);
            mRecommendCategoryVideoHolderNewNoBanner.itemView.setTag(VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER);
            return mRecommendCategoryVideoHolderNewNoBanner;
        }

        if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item_new, null);
            mRecommendCategoryVideoHolderNew = new RecommendCategoryVideoHolderNew(view);
            mRecommendCategoryVideoHolderNew.itemView.setTag(VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW);
            return mRecommendCategoryVideoHolderNew;
        }

        // getItemViewType only produces the values handled above, so this line is reached only for
        // other view types.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Recomputed here so the position-to-vods offset matches the current mPullUrlBean,
            // even if the live data was set or cleared since the previous bind.
            if (mPullUrlBean==null){
                needCutNumber=4;
            }else{
                needCutNumber=5;
            }


        if (holder == null) {
            return;
        }
        // Each branch recomputes the view type and checks the holder class before casting; if the
        // holder does not match, the branch returns without binding.
        if (getItemViewType(position) == VIEW_TYPE_POSTER_ITEM) {
            if (holder instanceof RecommendHeaderPosterHolder) {
                RecommendHeaderPosterHolder vh = (RecommendHeaderPosterHolder) holder;
                vh.handleBannerData(vodPageListBean);
                handleHeaderPostItem(vh);
            }
            return;
        }

        if (getItemViewType(position) == VIEW_TYPE_FUNCTION_ITEM) { //功能按钮
            if (holder instanceof RecommendFunctionItemHolder) {

                handleFunctionItem(holder);

            }
            return;
        }

        if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_REFRESH_ITEM) {//刷新按钮
            if (holder instanceof RecommendRefreshHolder) {
                RecommendRefreshHolder vh = (RecommendRefreshHolder) holder;
                handleWonderFulMoreIteam(vh);
            }
            return;
        }

        if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_VIDEO_ITEM) {
            if (holder instanceof RecommendVideoHolder) {
                RecommendVideoHolder vh = (RecommendVideoHolder) holder;

                // Wires the refresh control inside the recommended-video row to the refresh
                // listener, which receives that row's refresh ImageView.
                handleRefreshItem(vh);

                // Needs mRecommendHomeRecCategoryBean and its recommend object to be non-null.
                // When the bean or its vods are null, getItemCount returns 2, so this row is never
                // bound.
                vh.handleRecommendVideo(mRecommendHomeRecCategoryBean.getRecommend().getData(), listener);
            }
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM) {
            if (holder instanceof RecommendCategoryVideoHolder) {
                RecommendCategoryVideoHolder vh = (RecommendCategoryVideoHolder) holder;

                // Position minus the offset selects the vods entry; without live data, position 4
                // uses vods index 0. The adapter position is also passed to the holder.
                vh.handleRecommendAndCategoryVideo(mRecommendHomeRecCategoryBean.getVods().get(position - needCutNumber), listener, position);
            }
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER) {
            if (holder instanceof RecommendCategoryVideoHolderNewNoBanner) {
                RecommendCategoryVideoHolderNewNoBanner vh = (RecommendCategoryVideoHolderNewNoBanner) holder;

                vh.handleRecommendAndCategoryVideoNewNoBanner(mRecommendHomeRecCategoryBean.getVods().get(position - needCutNumber), listener, position);
            }
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW) {
            if (holder instanceof RecommendCategoryVideoHolderNew) {
                RecommendCategoryVideoHolderNew vh = (RecommendCategoryVideoHolderNew) holder;

                vh.handleRecommendAndCategoryVideoNew(mRecommendHomeRecCategoryBean.getVods().get(position - needCutNumber), listener, position);
            }
            return;
        }
        if (getItemViewType(position) == VIEW_TYPE_PULL_STEAM_TYPE) {
            if (holder instanceof HomePullStreamHolder) {
                //直播
                Log.d("zhibo", "onBindViewHolder: ");
                // getItemViewType returns the live type only when mPullUrlBean is non-null. The
                // data goes to the field holder, not to the holder argument.
                if (homePullStreamHolder != null) {
                    homePullStreamHolder.setPullStreamListData(mPullUrlBean.getData());
                }
            }
        }

    }

    /**
     * Each bind replaces the click listener. The refresh listener field is read at click time, so
     * a listener set later still takes effect.
     */
    private void handleRefreshItem(RecommendVideoHolder holder) {
        holder.mRecommend_main_fragment_wonderful_item_refrush_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRecommendRefreshItemClickListener != null) {
                    mRecommendRefreshItemClickListener.onClick(holder.mRefreshImg);
                }
            }
        });
    }

    private void handleFunctionItem(RecyclerView.ViewHolder holder) {

        RecommendFunctionItemHolder vh = (RecommendFunctionItemHolder) holder;
        setFunctionButtonImage(vh);


    }


    /**
     * A poster click first logs an analytics event with the content name. Media type "web" then
     * opens the content URL through the main activity's URI handler; any other type goes to the
     * VOD authentication/play helper with the auth flag, media type, content id and topic flag.
     */
    private void handleHeaderPostItem(RecommendHeaderPosterHolder vh) {
        vh.headerView.setHeaderViewClickListener(new RecommendHeaderView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderItemClick(VodPageListBean.DataBean.CategorySubIndexsBean categorySubIndexsBeans) {
                WiseTv4AnalyticsUtils.getInstance().posterClickEvent(categorySubIndexsBeans.getContentName());
                if (categorySubIndexsBeans.getMediaType().equals("web")) {
                    WiseTVClientApp.getInstance().getMainActivity().handleURIContent(Uri.parse(categorySubIndexsBeans.getContentUrl()), categorySubIndexsBeans.getContentName());
                    Log.d("海报点击", "onHeaderItemClick: ");
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(categorySubIndexsBeans.isAuth(), null, null, categorySubIndexsBeans.getMediaType(), null, categorySubIndexsBeans.getContentId()
                            , categorySubIndexsBeans.isSupportTopic(), null, categorySubIndexsBeans.isAuth());
                }
            }

            // Quick-enter clicks from the header view are ignored here.
            @Override
            public void onQuickEnterItemClick(int position, WebView webView, WiseTVJSInterface jsInterface, String s, HashMap<String, String> hashMap) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the vods size plus 4 fixed rows, plus 1 more when live data is set; 6 vods
        // with live data gives 11. When the bean or its vods are null, only 2 rows exist: the
        // poster and the function buttons.
        if (mPullUrlBean==null){
            return mRecommendHomeRecCategoryBean != null && mRecommendHomeRecCategoryBean.getVods() != null ? mRecommendHomeRecCategoryBean.getVods().size() + 4 : 2;

        }else{
            return mRecommendHomeRecCategoryBean != null && mRecommendHomeRecCategoryBean.getVods() != null ? mRecommendHomeRecCategoryBean.getVods().size() + 4+1 : 2;
        }
    }

    /**
     * Fixed positions are resolved first. Category rows read posterType and the banner list size
     * of their vods entry, and getBanner() must be non-null for those rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (mPullUrlBean==null){
            int posterType = 0;
            int band_size = 0;
            // The vods lookup runs only past the fixed rows, so rows 0–3 never touch the vods
            // list.
            if (position > 3) {
                posterType = mRecommendHomeRecCategoryBean.getVods().get(position - 4).getPosterType();
                band_size = mRecommendHomeRecCategoryBean.getVods().get(position - 4).getBanner().size();
            }

            if (position == 0) { //第一个是海报
                return VIEW_TYPE_POSTER_ITEM;
            }

            if (position == 1) {//第二个是功能按钮
                return VIEW_TYPE_FUNCTION_ITEM;
            }

            if (position == 2) { //第三个是刷新按钮
                return VIEW_TYPE_RECOMMEND_REFRESH_ITEM;
            }

            if (position == 3) { //第四个是推荐视频
                return VIEW_TYPE_RECOMMEND_VIDEO_ITEM;
            }

            // posterType 3 with 2 or more banners uses the banner layout, and posterType 3 with no
            // banners uses the no-banner layout. posterType 3 with exactly 1 banner, and any
            // posterType other than 3 or 4, reach the final return and get
            // VIEW_TYPE_RECOMMEND_CATEGORY_ITEM.
            if (posterType == 3&&band_size>1) {

                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM;
            }
            if (posterType == 3&&band_size<1) {

                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER;
            }
            if (posterType == 4) {
                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW;
            }

        }else{
            Log.d("", "getItemViewType: ");
            int posterType = 0;
            int band_size = 0;
            // The same rules as above, with the live row taking position 2, so the vods index is
            // position minus 5.
            if (position > 4) {
                posterType = mRecommendHomeRecCategoryBean.getVods().get(position - 5).getPosterType();
                band_size =  mRecommendHomeRecCategoryBean.getVods().get(position - 5).getBanner().size();
            }

            if (position == 0) { //第一个是海报
                return VIEW_TYPE_POSTER_ITEM;
            }

            if (position == 1) {//第二个是功能按钮
                return VIEW_TYPE_FUNCTION_ITEM;
            }

            if (position == 2) { //第三个是直播
                return VIEW_TYPE_PULL_STEAM_TYPE;
            }

            if (position == 3) { //第四个是刷新按钮
                return VIEW_TYPE_RECOMMEND_REFRESH_ITEM;
            }

            if (position == 4) { //第五个是推荐视频
                return VIEW_TYPE_RECOMMEND_VIDEO_ITEM;
            }


            if (posterType == 3&&band_size>1) {

                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM;
            }
            if (posterType == 3&&band_size<1) {

                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER;
            }
            if (posterType == 4) {
                return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW;
            }
        }

        return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM;
    }

    /**
     * 设置顶部按钮图片
     */
    private void setFunctionButtonImage(RecommendFunctionItemHolder vh) {
        // With no button data the holder keeps whatever it already shows.
        if (mButtonImages == null || mButtonImages.isEmpty()) {
            return;
        }

        // List index i fills slot i+1. Items beyond the fourth are ignored, and with fewer than
        // four items the remaining slots keep their previous content.
        if (mButtonImages.size() > 3) {
            vh.functionTV4.setText(mButtonImages.get(3).getCategoryName());
            // Every slot loads its picture through HomeConfig's shared image loader with the VOD
            // image options.
            HomeConfig.getInstance().getImageLoader().displayImage(mButtonImages.get(3).getCategoryPic(), vh.functionImage4,
                    HomeConfig.getInstance().getmVodLoadImageOptions());
        }

        if (mButtonImages.size() > 2) {
            vh.functionTV3.setText(mButtonImages.get(2).getCategoryName());
            HomeConfig.getInstance().getImageLoader().displayImage(mButtonImages.get(2).getCategoryPic(), vh.functionImage3,
                    HomeConfig.getInstance().getmVodLoadImageOptions());
        }

        if (mButtonImages.size() > 1) {
            vh.functionTV2.setText(mButtonImages.get(1).getCategoryName());
            HomeConfig.getInstance().getImageLoader().displayImage(mButtonImages.get(1).getCategoryPic(), vh.functionImage2,
                    HomeConfig.getInstance().getmVodLoadImageOptions());
        }

        if (mButtonImages.size() > 0) {
            vh.functionTV1.setText(mButtonImages.get(0).getCategoryName());
            HomeConfig.getInstance().getImageLoader().displayImage(mButtonImages.get(0).getCategoryPic(), vh.functionImage,
                    HomeConfig.getInstance().getmVodLoadImageOptions());
        }

    }


    /**
     * Replaces the whole dataset and rebinds every row. Passing null is allowed and shrinks the
     * list to 2 rows.
     */
    public void updateData(RecommendHomeRecCategoryBean recommendHomeRecCategoryBean) {
        mRecommendHomeRecCategoryBean = recommendHomeRecCategoryBean;
        notifyDataSetChanged();
    }

    public void refreshHeadView() {
    }

    /**
     * Writes into the existing bean's recommend object, so updateData must already have supplied a
     * non-null bean. Only the recommended-video row, at position 3 or 4, is rebound.
     */
    public void updateRecommendData(List<RecommendHomeRecBean.DataBean> data) {
        mRecommendHomeRecCategoryBean.getRecommend().setData(data);

        if (mPullUrlBean==null){
            if (getItemCount() > 3) {
                notifyItemChanged(3);
            }

        }else{
            if (getItemCount() > 4) {
                notifyItemChanged(4);
            }
        }




    }

    /**
     * positon is an adapter position, converted to a vods index by subtracting 4 or 5. The loop
     * overwrites the first data.size() entries in place, so data may not be longer than that
     * entry's list. The vods entry is passed as the payload. RecyclerView's default payload bind
     * calls the two-argument onBindViewHolder, so the whole row is rebound.
     */
    public void updateRecommendVodPostionData(List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data, int positon, int page) {
        if (mPullUrlBean==null) {
            // Positions that belong to the fixed rows are ignored.
            if (positon > 3) {
                mRecommendHomeRecCategoryBean.getVods().get(positon - 4).setPage(page);
                for (int x = 0; x < data.size(); x++) {
                    RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX = mRecommendHomeRecCategoryBean.getVods().get(positon - 4).getData().get(x);
                    dataBeanX.setAuth(data.get(x).isAuth());
                    dataBeanX.setActiveTime(data.get(x).getActiveTime());
                    dataBeanX.setMediaType(data.get(x).getMediaType());
                    dataBeanX.setContentId(data.get(x).getContentId());
                    dataBeanX.setContentName(data.get(x).getContentName());
                    dataBeanX.setContentDescription(data.get(x).getContentDescription());
                    dataBeanX.setContentUrl(data.get(x).getContentUrl());
                    dataBeanX.setContentPoster(data.get(x).getContentPoster());
                    dataBeanX.setSupportTopic(data.get(x).isSupportTopic());
                }
                notifyItemChanged(positon, mRecommendHomeRecCategoryBean.getVods().get(positon - 4));
            }
        }else{
            if (positon > 4) {
                mRecommendHomeRecCategoryBean.getVods().get(positon - 5).setPage(page);
                for (int x = 0; x < data.size(); x++) {
                    RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX = mRecommendHomeRecCategoryBean.getVods().get(positon - 5).getData().get(x);
                    dataBeanX.setAuth(data.get(x).isAuth());
                    dataBeanX.setActiveTime(data.get(x).getActiveTime());
                    dataBeanX.setMediaType(data.get(x).getMediaType());
                    dataBeanX.setContentId(data.get(x).getContentId());
                    dataBeanX.setContentName(data.get(x).getContentName());
                    dataBeanX.setContentDescription(data.get(x).getContentDescription());
                    dataBeanX.setContentUrl(data.get(x).getContentUrl());
                    dataBeanX.setContentPoster(data.get(x).getContentPoster());
                    dataBeanX.setSupportTopic(data.get(x).isSupportTopic());
                }
                notifyItemChanged(positon, mRecommendHomeRecCategoryBean.getVods().get(positon - 5));
            }
        }

    }


    /**
     * getItemCount is never below 2, so the function-button row at position 1 is always rebound.
     */
    public void setButtonImages(List<RecommendFunctionBtnImgBean.DataBean> data) {
        mButtonImages = data;

        if (getItemCount() > 1) {
            notifyItemChanged(1);
        }


    }

    /**
     * The listener is read during binding and handed to the holders, so rows bound before this
     * call keep the old listener until they are rebound.
     */
    public void setListener(RecommendVideoClickListener listener) {
        this.listener = listener;
    }

    public void setRecommendRefreshItemClickListener(RecommendRefreshItemClickListener recommendRefreshItemClickListener) {
        this.mRecommendRefreshItemClickListener = recommendRefreshItemClickListener;
    }

    //直播数据
    public void setPullStreamUrlData(PullUrlBean pullStreamUrlData) {
        // Setting live data inserts a row at position 2 and shifts every later position, which is
        // why the whole list is rebound rather than a single item.
        this.mPullUrlBean=null;
        this.mPullUrlBean = pullStreamUrlData;
        this.notifyDataSetChanged();
        // Also pushes the new stream list straight into an already created live holder.
        if (homePullStreamHolder!=null){
            homePullStreamHolder.setPullStreamListData(mPullUrlBean.getData());

        }


    }

    /**
     * The "more" row forwards clicks to the "more" listener, passing its own container view; the
     * listener field is read at click time.
     */
    private void handleWonderFulMoreIteam(RecommendRefreshHolder holder) {
        holder.mRecommend_main_fragment_jingcai_item_more_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecommendWonderFulItemClickMoreListener != null) {
                    mRecommendWonderFulItemClickMoreListener.onclickMore(holder.mRecommend_main_fragment_jingcai_item_more_container);
                }
            }
        });
    }

    public void setRecommendWonderFulItemClickMoreListener(RecommendWonderFulItemClickMoreListener recommendWonderFulItemClickMoreListener) {
        this.mRecommendWonderFulItemClickMoreListener = recommendWonderFulItemClickMoreListener;
    }

    /**
     * Stores the banner data for the poster row and rebinds every row.
     */
    public void updateBanner(VodPageListBean data) {
        this.vodPageListBean = data;
        notifyDataSetChanged();
    }

    /**
     * Callbacks that the row holders receive during binding; this adapter itself calls none of
     * them.
     */
    public interface RecommendVideoClickListener {
        void onClick(int page, RecommendHomeRecCategoryBean.VodsBean.DataBeanX vodsBean);

        void onIteamBannerClick(RecommendHomeRecCategoryBean.VodsBean.BannerBean vodsBean);

        void onClick(int page, RecommendHomeRecBean.DataBean dataBean);

        void onClickMoreBtn(String posterType);

        void onRefrushmore(ImageView ReflushimageView, String posterType, int page, int width, int height, int maxPage);
    }

    /**
     * Receives the refresh ImageView from the recommended-video row.
     */
    public interface RecommendRefreshItemClickListener {
        void onClick(ImageView mRefreshImg);
    }

    /**
     * Receives the container view of the "more" row.
     */
    public interface RecommendWonderFulItemClickMoreListener {
        void onclickMore(LinearLayout mRecommend_main_fragment_jingcai_item_more_container);
    }

}
