/*
 * Feeds a ViewPager with a fixed set of VOD banner views and reports twice as many pages as there
 * are views, so paging wraps around the same views. Each page takes the view at position modulo
 * the view count and the VodPageListBean item at position modulo the item count. It then moves the
 * view into the pager and loads the poster, plus the VIP badge for auth items. The constructor
 * configures the shared ImageLoader singleton, and destroyItem leaves pages in place.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Stays null if either constructor argument is null. MAX_COUNT then stays 0, so no page is
     * ever instantiated.
     */
    private List<View> mViewList;
    private List<VodPageListBean.DataBean.CategorySubIndexsBean> mList = new ArrayList<VodPageListBean.DataBean.CategorySubIndexsBean>();
    /**
     * CONTENT_COUNT is the number of views and MAX_COUNT is twice that. For example, 4 views give
     * 8 pages, and position 6 uses view 2.
     */
    public int CONTENT_COUNT = 0;
    public int MAX_COUNT = 0;

    public ImagePagerAdapter(List<View> list, List<VodPageListBean.DataBean.CategorySubIndexsBean> pictureResIds) {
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
            // There is no empty check on the item list. With zero items the modulo throws
            // ArithmeticException, which is caught below, and the view is returned without being
            // added to the container.
            VodPageListBean.DataBean.CategorySubIndexsBean categorySubIndexsBean = mList.get(position % mList.size());
            ImageView iv = (ImageView) view.findViewById(R.id.recommend_header_view_item_poster_iv);
            ImageView mips_id = view.findViewById(R.id.recommend_header_view_item_vip_iv);
            // A view reused for a second page is still in the container, because destroyItem
            // removes nothing, so it is detached before it is added again.
            if(view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Appended at the end of the container's children.
            container.addView(view);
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
     * Left empty, so pages stay in the container between uses.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
