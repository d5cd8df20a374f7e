/*
 * Runs an auto-advancing image banner on a ViewPager, together with a row of indicator dots and a
 * title view. The adapter exposes every item twice (2N pages), and the dot and title follow the
 * selected page modulo N. A Runnable posted to a Handler advances one page every AUTO_SCROLL_TIME
 * ms. When scrolling settles on the first or last page, a page listener jumps without animation
 * into the other copy so swiping can wrap around. start, pauseBanner and the attach visibility
 * callback begin and stop auto-scrolling, using refreshCount and isScroll as guards; the
 * constructor also configures the shared ImageLoader.
 */
package com.bellanor.iptv.home.homeModule;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeModule.adapter.ModuleCommonUtil;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.face.IListScrollListener;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.vod.widget.CustomPager;
import com.bellanor.iptv.home.widget.CustomLinearLayout;
import com.bellanor.iptv.home.widget.RadiusImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerBannerHelp implements IListScrollListener, CustomLinearLayout.IViewAttach {
    /**
     * When true, each image takes the full screen width at a 375:170 ratio; otherwise it takes the
     * screen width minus 20dp at 354:160, with rounded corners.
     */
    boolean isFull;

    private static final String TAG = ViewPagerBannerHelp.class.getSimpleName();
    public static final int AUTO_SCROLL_TIME = 5000;

    private final CustomPager viewPager;
    final BannerPagerAdapter bannerPagerAdapter;
    /**
     * The no-argument Handler is bound to the constructing thread's looper; autoScroller is posted
     * here, and pauseBanner removes every pending post.
     */
    Handler mHandler = new Handler();
    //当前页面是否可以滚动
    private boolean isScroll = false;

    CategoryBaseMainFragment mCategoryBaseMainFragment;
    TextView txtTitle;
    /**
     * CONTENT_COUNT is the number of real items N, and MAX_COUNT is the page count 2N, which
     * matches the adapter's getCount.
     */
    int CONTENT_COUNT;
    int MAX_COUNT;

    /**
     * Each run moves to the next page with animation, or jumps to page 0 without animation once
     * the next index reaches the page count, then reposts itself. With N = 3 the pages are 0 to 5,
     * and from page 5 the index 6 is at least 6, so it goes to page 0.
     */
    Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || bannerPagerAdapter == null) {
                return;
            }
            int currIndex = viewPager.getCurrentItem();
            int index = currIndex + 1;
            if (index >= bannerPagerAdapter.getCount()) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(index, true);
            }

            mHandler.postDelayed(autoScroller, AUTO_SCROLL_TIME);
        }
    };

    public ViewPagerBannerHelp(CategoryBaseMainFragment fragment, CustomPager viewPager, final RadioGroup llPagerIndicList,
                               final List<IPTVModule.ContentChild> moduleChildBeans, TextView txtTitle, boolean isFull) {
        this.isFull = isFull;
        this.viewPager = viewPager;
        this.txtTitle = txtTitle;
        this.mCategoryBaseMainFragment = fragment;
        // While refreshCount is 0, start() may begin auto-scrolling. After a start it stays
        // above 0 until the banner is paused.
        this.refreshCount = 0;

        bannerPagerAdapter = new BannerPagerAdapter(moduleChildBeans);
        viewPager.setAdapter(bannerPagerAdapter);

        // The chained assignment sets both counts: 4 items give CONTENT_COUNT 4 and MAX_COUNT 8.
        MAX_COUNT = (CONTENT_COUNT = moduleChildBeans.size()) * 2;

        // Re-initialises the global ImageLoader each time a banner is built: lower thread
        // priority, one cached size per image in memory, MD5 disk file names, and
        // last-in-first-out loading so the newest requests run first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(WiseTVClientApp.getInstance())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // Dots are built only for a non-empty list: one disabled RadioButton per real item, with
        // id and tag equal to its index, so checking the child at an index marks that dot. Dot 0
        // and item 0's title are shown first.
        boolean isNeedShowRadio = moduleChildBeans.size() > 0;
        if (isNeedShowRadio) {
            RadioGroup.LayoutParams linearParams = new RadioGroup.LayoutParams(ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16), ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16));

            llPagerIndicList.removeAllViews();
            for (int i = 0; i < moduleChildBeans.size(); i++) {
                RadioButton pagePoint = new RadioButton(viewPager.getContext());
                pagePoint.setId(i);
                pagePoint.setEnabled(false);
                pagePoint.setGravity(Gravity.CENTER);
                pagePoint.setLayoutParams(linearParams);
                pagePoint.setButtonDrawable(R.drawable.dot_button_);
                pagePoint.setTag(i);

                llPagerIndicList.addView(pagePoint);
            }
            final RadioButton button = (RadioButton)llPagerIndicList.getChildAt(0);
            if (button != null) {
                button.setChecked(true);
            }
            this.txtTitle.setText(moduleChildBeans.get(0).getContentName());
            this.viewPager.requestDisallowInterceptTouchEvent(true);
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page to its item: with N = 4, page 6 is item 2, so dot 2 is checked and
                // item 2's name is shown.
                position = position % CONTENT_COUNT;

                if (isNeedShowRadio) {
                    RadioButton button = (RadioButton)llPagerIndicList.getChildAt(position);
                    if (button != null) {
                        button.setChecked(true);
                    }
                }

                final IPTVModule.ContentChild contentChild = moduleChildBeans.get(position);
                String title = contentChild.getContentName();
                txtTitle.setText(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, page 0 is swapped for page N and the last page 2N-1 for
                // page N-1; each pair shows the same item, and the new page has neighbours on both
                // sides. With N = 4, 0 goes to 4 and 7 goes to 3. Any other page is set to itself,
                // with no visible change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0 || current == MAX_COUNT - 1) {
                        if (current == 0) {
                            current = CONTENT_COUNT;
                        } else if (current == MAX_COUNT - 1) {
                            current = CONTENT_COUNT - 1;
                        }
                    }
                    viewPager.setCurrentItem(current, false);
                }
            }
        });

        // Called last, once the adapter and listener are in place.
        start();
    }

    private void start() {
        // Auto-scroll is only posted when more than one item exists and it is not already
        // running.
        boolean flag = !isScroll && refreshCount == 0 && bannerPagerAdapter != null && CONTENT_COUNT > 1;
        if (flag) {
            Log.e(TAG, "轮播开始滚");
            mHandler.postDelayed(autoScroller, AUTO_SCROLL_TIME);
            refreshCount ++;
        }
    }

    @Override
    public void pause() {
        // Stops only when the pager is fully on screen and isScroll is set.
        boolean flag = !isCover(viewPager) && isScroll;
        if (flag) {
            pauseBanner();
        }
    }

    @Override
    public void scroll() {
    }

    /**
     * Returns true when the view is off screen or its visible rectangle is smaller than its
     * measured size in either dimension, meaning it is clipped or partly scrolled away.
     */
    private boolean isCover(View view) {
        Rect rect = new Rect();
        boolean localVisible = view.getGlobalVisibleRect(rect);
        if (!localVisible || rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight()) {
            return true;
        }
        return false;
    }

    private void pauseBanner() {
        // Passing null removes every callback and message on mHandler, including autoScroller; the
        // flags are reset so a later start can post again.
        mHandler.removeCallbacksAndMessages(null);
        isScroll = false;
        refreshCount = 0;
    }

    private int refreshCount = 0;

    @Override
    public void attach(boolean isVisible) {
        // Becoming visible starts auto-scrolling, which does nothing if it is already running;
        // becoming hidden stops it.
        if (isVisible) {
            start();
        } else {
            pauseBanner();
        }

    }

    /**
     * Keeps its own copy of the item list and reports twice as many pages as items; each page
     * position gets its own cached view in sparseArray.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        List<IPTVModule.ContentChild> moduleChildBeans = new ArrayList<>();
        SparseArray<View> sparseArray = new SparseArray<>();

        public BannerPagerAdapter(List<IPTVModule.ContentChild> moduleChildBeans) {
            this.moduleChildBeans.clear();
            this.sparseArray.clear();
            this.moduleChildBeans.addAll(moduleChildBeans);
        }

        @Override
        public int getCount() {
            // With N items this gives 2N pages, and an empty list gives 0.
            return moduleChildBeans.size() * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = imageViewCreate(container.getContext(), position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        /**
         * Views are cached per page, so both twin pages of an item have their own view. The view
         * is detached from its old parent before the container adds it again.
         */
        private View imageViewCreate(Context context, int position) {
            // The raw pager position stays the cache key while the reduced position picks the
            // data: with N = 3, page 4 shows item 1 in its own view.
            int page = position;
            position = position % moduleChildBeans.size();
            RadiusImageView vImage;
            ImageView vVip;
            View view = sparseArray.get(page);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.content_module_type_banner_img, null);
                vImage = view.findViewById(R.id.img_module);
                vImage.setScaleType(ImageView.ScaleType.FIT_XY);
                vVip = view.findViewById(R.id.img_module_vip);
                // Example: on a 1080 px wide screen the full size is 1080 by 1080*170/375 = 489
                // after integer division. In the other mode, if 20dp converts to 60 px, the width
                // is 1020 and the height is 1020*160/354 = 461.
                if (isFull) {
                    vImage.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                    vImage.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels * 170 / 375;
                } else {
                    vImage.getLayoutParams().width = getWidth(context);
                    vImage.getLayoutParams().height = getWidth(context) * 160 / 354;
                    vImage.setCornerRadius(10);
                    vImage.setRoundMode(1);
                }

                sparseArray.put(page, view);
            } else {
                vImage = view.findViewById(R.id.img_module);
                vVip = view.findViewById(R.id.img_module_vip);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The click target, poster and VIP badge are bound on every call, so a reused cached
            // view always shows its item's current data. The poster uses index 0, and the badge is
            // visible when isAuth is true.
            final IPTVModule.ContentChild contentChild = moduleChildBeans.get(position);
            vImage.setOnClickListener(v -> {
                ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
            });
            String url = ModuleCommonUtil.getPoster(contentChild, 0);
            ImageLoader.getInstance().displayImage(url, vImage, HomeConfig.getInstance().getmLoadImageOptions());
            boolean isVip = contentChild.isAuth();
            vVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            return view;
        }

        /**
         * A value of 0 means not yet computed; after that the screen width is read only once per
         * adapter.
         */
        private int width = 0;

        private int getWidth(Context mContext) {
            if (width == 0) {
                width = mContext.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(mContext, 20.0F);
            }
            return width;
        }
    }
}
