/*
 * Feeds a ViewPager with a fixed set of banner views and reports twice as many pages as there are
 * views, so paging wraps around the same views. Each page takes the view at position modulo the
 * view count, moves it into the pager, and fills its poster and VIP badge from the item at
 * position modulo the item count. The constructor also configures the shared ImageLoader
 * singleton. destroyItem leaves views in place, so a view reused for a later page is first
 * detached from its current parent.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendIptvPosterBannerBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐中  图片广告
 */
public class ImageIptvPagerAdapter extends PagerAdapter {

    /**
     * Stays null if the constructor gets a null list. Both counts then stay 0, so the pager asks
     * for no pages.
     */
    private List<View> mViewList;
    private List<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean> mList = new ArrayList<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean>();
    /**
     * CONTENT_COUNT is the number of views and MAX_COUNT is twice that. For example, 3 views give
     * 6 pages, and positions 0 to 5 use views 0, 1, 2, 0, 1, 2.
     */
    public int CONTENT_COUNT = 0;
    public int MAX_COUNT = 0;

    public ImageIptvPagerAdapter(List<View> list, List<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean> pictureResIds) {
        if (list != null && pictureResIds != null) {
            this.mViewList = list;
            this.mList = pictureResIds;
            CONTENT_COUNT = list.size();
            MAX_COUNT = CONTENT_COUNT * 2;
            // Configures the app-wide ImageLoader: lower thread priority, one cached size per
            // image in memory, MD5-named disk cache files, and the newest queued request loaded
            // first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    WiseTVClientApp.getInstance())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            ImageLoader.getInstance().init(config);
        }
    }

    @Override
    public int getCount() {
        return MAX_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is the view itself, so the match is by identity of that view.
        return view.equals(obj);
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            view = mViewList.get(position % mViewList.size());
            // The view is detached from any earlier parent and added at index 0. Any
            // exception in this block is logged, and the current value of view is returned.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, 0);
            // With no items, the page shows its view without setting a poster or badge.
            if (mList.isEmpty()) {
                return view;
            }
            // The item list can differ in size from the view list. For example, with 3 views and 2
            // items, position 4 uses view 1 and item 0.
            RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean categorySubIndexsBean = mList.get(position % mList.size());
            ImageView iv = (ImageView) view.findViewById(R.id.recommend_header_view_item_poster_iv);
            ImageView mips_id = view.findViewById(R.id.recommend_header_view_item_vip_iv);
            ImageLoader.getInstance().displayImage(categorySubIndexsBean.getContentPoster(), iv, HomeConfig.getInstance().getmLoadImageOptions());
            // The VIP badge is made visible only for items whose isAuth() is true.
            if (categorySubIndexsBean.isAuth()) {
                mips_id.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Left empty, so pages stay in the container. instantiateItem's detach step is what lets a
     * view be added again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
