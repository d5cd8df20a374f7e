/*
 * Builds the recommend page as one RecyclerView: position 0 is always a header poster row, and
 * each later row shows one category from the vods list in the recommend bean. getItemViewType
 * looks at a category's poster type and banner count to choose between the banner, the no-banner
 * and the post-type-4 layouts. onCreateViewHolder inflates that layout, and onBindViewHolder hands
 * the holder its category entry at position - 1. Callers push state in with updateBanner (header
 * banners), updateData (the whole bean) and setListener (row clicks).
 * updateRecommendVodPostionData refreshes the contents of one category in place.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoHolder;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoHolderNewNoBanner;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendIptvHeaderPosterHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.widget.RecommendHeaderView;
import com.bellanor.iptv.home.request.IptvBannerNewBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.HashMap;
import java.util.List;

public class RecommendIptvFragmentAdapter extends RecyclerView.Adapter {
    private String TAG = this.getClass().getSimpleName().toString();
    public static final int VIEW_TYPE_POSTER_ITEM = 0;
    /**
     *  BANNER_SIZE > 1 & POST_TYPE == 3
     * */
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM = 4;
    /**
     * Used for rows whose poster type is 4, whatever their banner count.
     */
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW = 5;
    /**
     * Used for poster type 3 rows whose banner list is empty.
     */
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER = 6;

    private RecommendHomeRecCategoryBean mRecommendHomeRecCategoryBean;
    /**
     * Each of these three fields keeps the holder of its kind that was created most recently;
     * onCreateViewHolder overwrites it whenever a new row of that type is created.
     */
    private RecommendCategoryVideoHolder mRecommendCategoryVideoHolder;
    private RecommendCategoryVideoHolderNew mRecommendCategoryVideoHolderNew;
    private RecommendCategoryVideoHolderNewNoBanner mRecommendCategoryVideoHolderNewNoBanner;
    /**
     * Banner data for the header row, set by updateBanner. It stays null until then and is passed
     * to the header holder unchanged.
     */
    private IptvBannerNewBean mBannerBena;

    private RecommendMainFragmentAdapter.RecommendVideoClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header uses its own layout and holder; the three category layouts follow.
        if (viewType == VIEW_TYPE_POSTER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_layout, null);
            return new RecommendIptvHeaderPosterHolder(view);
        } else if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item, null);
            mRecommendCategoryVideoHolder = new RecommendCategoryVideoHolder(view);
            // The view type constant is stored as the row view's tag, so it can be read from the
            // View alone.
            mRecommendCategoryVideoHolder.itemView.setTag(VIEW_TYPE_RECOMMEND_CATEGORY_ITEM);
            return mRecommendCategoryVideoHolder;
        } else if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item_new, null);
            mRecommendCategoryVideoHolderNew = new RecommendCategoryVideoHolderNew(view);
            mRecommendCategoryVideoHolderNew.itemView.setTag(VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW);
            return mRecommendCategoryVideoHolderNew;
        } else if (viewType == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_main_category_item_no_banner, null);
            mRecommendCategoryVideoHolderNewNoBanner = new RecommendCategoryVideoHolderNewNoBanner(view);
            mRecommendCategoryVideoHolderNewNoBanner.itemView.setTag(VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER);
            return mRecommendCategoryVideoHolderNewNoBanner;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Position 0 is always the header. Every later position maps to vods index position - 1,
        // so position 3 binds vods.get(2).
        if (getItemViewType(position) == VIEW_TYPE_POSTER_ITEM) {
            RecommendIptvHeaderPosterHolder posterHolder = null;
            if (holder instanceof RecommendIptvHeaderPosterHolder) {
                posterHolder = (RecommendIptvHeaderPosterHolder) holder;
                // The banners are bound first, then the header's click handling is attached; both
                // happen on every header bind.
                posterHolder.handleBannerData(mBannerBena);
                handleIptvHeaderPostItem(posterHolder);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM) {
            if (holder instanceof RecommendCategoryVideoHolder) {
                RecommendCategoryVideoHolder recommendCategoryVideoHolder = (RecommendCategoryVideoHolder) holder;
                // The listener passed here is the one current at bind time, so rows bound before
                // setListener keep the earlier one until they are bound again.
                recommendCategoryVideoHolder.handleRecommendAndCategoryVideo(mRecommendHomeRecCategoryBean.getVods().get(position - 1),
                        listener, position);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW) {
            ((RecommendCategoryVideoHolderNew) holder).handleRecommendAndCategoryVideoNew(mRecommendHomeRecCategoryBean.getVods().get(position - 1),
                    listener, position);
        } else if (getItemViewType(position) == VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER) {
            ((RecommendCategoryVideoHolderNewNoBanner) holder).handleRecommendAndCategoryVideoNewNoBanner(mRecommendHomeRecCategoryBean.getVods().get(position - 1),
                    listener, position);
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so a null bean or a null vods list still gives one
        // row. A bean with 5 vods entries gives 6.
        return mRecommendHomeRecCategoryBean == null
                || mRecommendHomeRecCategoryBean.getVods() == null
                ? 1
                : 1 + mRecommendHomeRecCategoryBean.getVods().size();
    }

    @Override
    public int getItemViewType(int position) {
        /** POST_TYPE == 3 有两种显示 一种是有banner的 一种是没有banner的
         *  POST_TYPE == 4
         * */
        int post_type = 0;
        int banner_size = 0;
        // Only rows after the header read their vods entry; at position 0 both values stay 0 and
        // the header branch returns.
        if (position > 0) {
            post_type = mRecommendHomeRecCategoryBean.getVods()
                    .get(position - 1).getPosterType();
            banner_size = mRecommendHomeRecCategoryBean.getVods()
                    .get(position - 1).getBanner().size();
        }
        if (position == 0) { /** Poster 的Item*/
            return VIEW_TYPE_POSTER_ITEM;
        } else if (post_type == 3
                    && banner_size > 1) {
            return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM;
        } else if (post_type == 3
                    && banner_size < 1) {
            return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NO_BANNER;
        } else if (post_type == 4) {
            return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM_NEW;
        }

        else {
            return VIEW_TYPE_RECOMMEND_CATEGORY_ITEM;
        }
    }

    private void handleIptvHeaderPostItem(RecommendIptvHeaderPosterHolder posterHolder) {
        // A header item click first logs a poster-click analytics event with the content name,
        // then opens the content by media type.
        posterHolder.headerView.setHeaderViewClickListener(new RecommendHeaderView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderItemClick(VodPageListBean.DataBean.CategorySubIndexsBean subIndexBean) {
                WiseTv4AnalyticsUtils.getInstance().posterClickEvent(subIndexBean.getContentName());
                // "web" items have their content URL parsed into a Uri and handed to the main
                // activity along with the content name. Every other media type goes through the
                // VOD click handling, which gets the auth flag twice, the id and the topic flag,
                // with null for the other arguments.
                if (subIndexBean.getMediaType().equals("web")) {
                    Uri uri = Uri.parse(subIndexBean.getContentUrl());
                    WiseTVClientApp.getInstance().getMainActivity().handleURIContent(uri, subIndexBean.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(subIndexBean.isAuth(),
                            null,
                            null,
                            subIndexBean.getMediaType(),
                            null,
                            subIndexBean.getId(),
                            subIndexBean.isSupportTopic(),
                            null, subIndexBean.isAuth());
                }
            }

            @Override
            public void onQuickEnterItemClick(int backgroundColorType, WebView webView, WiseTVJSInterface wiseTVJSInterface, String quickEntryUrl, HashMap<String, String> httpHeaders) {

            }
        });
    }

    /**
     * Replacing the banner data redraws every row, not just the header.
     */
    public void updateBanner(IptvBannerNewBean bannerBena) {
        mBannerBena = bannerBena;
        notifyDataSetChanged();
    }

    /**
     * The new bean replaces the old one outright. Passing null leaves only the header row.
     */
    public void updateData(RecommendHomeRecCategoryBean recommendHomeRecCategoryBean) {
        mRecommendHomeRecCategoryBean = recommendHomeRecCategoryBean;
        notifyDataSetChanged();
    }

    /**
     * This only stores the listener and does not redraw; rows pick it up the next time they are
     * bound.
     */
    public void setListener(RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * postion is an adapter position, so the category updated is vods.get(postion - 1), and
     * positions below 1 (the header) are ignored.
     */
    public void updateRecommendVodPostionData(List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> dataBeans, int postion, int page) {
        if (postion >= 1) {
            mRecommendHomeRecCategoryBean.getVods().get(postion - 1).setPage(page);
            // The refreshed entries are copied field by field into the existing entries at the
            // same indexes; the category's data list must have at least dataBeans.size() entries.
            // With 6 refreshed entries, data items 0 to 5 are overwritten and any later ones keep
            // their old values.
            for (int i = 0; i < dataBeans.size(); i++) {
                RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX = mRecommendHomeRecCategoryBean.getVods().get(postion - 1).getData().get(i);
                dataBeanX.setAuth(dataBeans.get(i).isAuth());
                dataBeanX.setActiveTime(dataBeans.get(i).getActiveTime());
                dataBeanX.setMediaType(dataBeans.get(i).getMediaType());
                dataBeanX.setContentId(dataBeans.get(i).getContentId());
                dataBeanX.setContentName(dataBeans.get(i).getContentName());
                dataBeanX.setContentDescription(dataBeans.get(i).getContentDescription());
                dataBeanX.setContentUrl(dataBeans.get(i).getContentUrl());
                dataBeanX.setContentPoster(dataBeans.get(i).getContentPoster());
                dataBeanX.setSupportTopic(dataBeans.get(i).isSupportTopic());
            }
            // Only this row is redrawn, and the updated category entry is passed as the change
            // payload.
            notifyItemChanged(postion, mRecommendHomeRecCategoryBean.getVods().get(postion - 1));
        }
    }
}
