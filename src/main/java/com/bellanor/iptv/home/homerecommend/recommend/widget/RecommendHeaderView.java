/*
 * Shows a rotating poster banner as a header: a ViewPager of inflated poster pages, a row of
 * radio-button dots marking the current page, and a title line naming the current item. On the
 * first attach it binds its child views and fills the banner from the cached poster list.
 * initData, refreshData and getIptvPosterData then request fresh lists and pass the result to the
 * refresh methods, which rebuild the pages, dots and adapter together. viewList, urlStrList and
 * listSRHBs are shared state: each refresh rebuilds them, and the page-change and click callbacks
 * read them again. Auto-scrolling is a self-reposting runnable on scrollHandler; it starts after
 * each refresh or re-attach and stops on detach.
 */
package com.bellanor.iptv.home.homerecommend.recommend.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.ImageIptvPagerAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.ImagePagerAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendIptvPosterBannerBean;
import com.bellanor.iptv.home.homerecommend.recommend.cache.RecommendMainFragmentCacheManager;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.IptvBannerNewBean;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.bellanor.view.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own page-change listener and as the click listener of every poster page, so all
 * pager and tap events for the banner arrive at this instance.
 */
public class RecommendHeaderView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "RecommendHeaderView";
    public static final int VIDEO_UPLOAD_ITEM_TYPE = 2;
    public static final int GOOD_VOICE_ITEM_TYPE = 1;
    public static final int SCAN_ITEM_TYPE = 3;
    public static final int SHAKE_ITEM_TYPE = 4;
    public static final int BUS_ITEM_TYPE = 5;
    public static final int CARD_BRAG_ITEM_TYPE = 6;
    public static final int ACTIVITY_LIST_TYPE = 7;
    public static final int ACTIVITY_DETAIL_TYPE = 8;
    public static final int LIVE_STREAM_TYPE = 9;
    private ViewPager spReHeaderViewPager;
    private TextView spReHeaderTitle;
    private RadioGroup headerRadioGroup;
    /**
     * One request helper shared by all three loading paths; initData stops early if it is null.
     */
    private CategoryRequest mCategoryRequest = new CategoryRequest();
    /**
     * Poster page views in page order, rebuilt on every refresh and handed to the adapter; each
     * view's tag is the banner item it shows.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Poster URLs collected during a refresh; the number of entries decides how many pages and
     * dots are built.
     */
    List<String> urlStrList = new ArrayList<>();
    private ImagePagerAdapter imagePagerAdapter;
    private ImageIptvPagerAdapter mImageIptvPagerAdapter;
    private Context mContext;
    /**
     * Separates the first attach, which binds views and loads the cache, from later re-attaches,
     * which only restart scrolling.
     */
    boolean isAttached = false;

    public static final int AUTO_SCROLL_TIME = 5000;//滚动的间隔(ms)
    private Handler handler;
    Handler jsHandler = new Handler();
    Handler scrollHandler = new Handler();
    /**
     * Advances one page per run and reposts itself, so a single post keeps the loop going until
     * the callback is removed. With 5 pages and the current item at 4, the next position 5 is past
     * the end, so it jumps back to page 0 without animation instead of sliding.
     */
    Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            // Before the first refresh there is no adapter, so the loop ends here and is not
            // reposted.
            if (spReHeaderViewPager == null || imagePagerAdapter == null) {
                return;
            }
            int position = spReHeaderViewPager.getCurrentItem();
            position = (position + 1);
            if (position >= imagePagerAdapter.getCount()) {
                spReHeaderViewPager.setCurrentItem(0, false);
            } else {
                spReHeaderViewPager.setCurrentItem(position, true);
            }
            scrollHandler.postDelayed(autoScroller, AUTO_SCROLL_TIME);
        }
    };
    private boolean scrollFlag = true;//是否滚动

    /**
     * Posts only while allowed; because the runnable reposts itself, each caller here removes any
     * pending post first so that only one loop runs.
     */
    private void startAutoScrolling() {
        //判断是否可以滚动
        if (scrollFlag) {
            scrollHandler.postDelayed(autoScroller, AUTO_SCROLL_TIME);
        }
    }

    private static final String CACHED_FILE = "HeaderCache";

    private ViewFinder viewFinder;
    private WebView mWebView;
    private WiseTVJSInterface wiseTVJSInterface;

    /**
     * Reset to 0 at the start of each refresh, so the check that follows always passes and every
     * refresh restarts scrolling.
     */
    private int refreshCount = 0;
    public RecommendHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public RecommendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecommendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * Shows the cached poster list if it exists and has at least one data entry, otherwise leaves
     * the banner as it is. It is called on the first attach after initView, because a refresh
     * touches the bound child views.
     */
    public void loadHeaderPosterCache() {
        VodPageListBean vodPageListBean = RecommendMainFragmentCacheManager.getHeaderPosterData();

        if (vodPageListBean == null) {
            return;
        }

        if (vodPageListBean.getData() == null || vodPageListBean.getData().isEmpty()) {
            return;
        }
        refreshHeaderPosterUI(vodPageListBean);

    }

    List<VodPageListBean.DataBean.CategorySubIndexsBean> listSRHBs;
    List<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean> listSRHBsIptv;

    /**
     * Requests the IPTV banner list and rebuilds the banner only when the response has at least
     * one data entry; a failed request leaves the current banner unchanged.
     */
    public void getIptvPosterData() {

        mCategoryRequest.getIptvPosterBannerNew(new CategoryRequest.RequestIptvPosterBannerNewCallBack() {
            @Override
            public void onRequestIptvPosterBannerNewSuccess(IptvBannerNewBean iptvBannerNewBean, String msg) {

                if (iptvBannerNewBean == null) {
                    return;
                }
                if (iptvBannerNewBean.getData() == null || iptvBannerNewBean.getData().isEmpty()) {
                    return;
                }
                refreshIptvHeaderPosterUI(iptvBannerNewBean);
            }

            @Override
            public void onRequestIptvPosterBannerNewFail() {

            }
        });

    }

    /**
     * Two-step load: the first id from the category_index_id array selects a sub-category list,
     * the first sub-category in that list selects a page of items, and that page is shown. A
     * missing resource, an empty array, an empty response or a failed request ends the chain with
     * the banner unchanged; only the missing-resource and failure cases log.
     */
    public void initData() {
        String[] categoryIds;
        try {
            categoryIds = getResources().getStringArray(R.array.category_index_id);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            W4Log.e(TAG, "getFunctionBtnImage: ");
            return;
        }

        if (categoryIds.length == 0) {
            return;
        }
        if (null == mCategoryRequest) {
            return;
        }
        mCategoryRequest.requestSubCategory(categoryIds[0], new CategoryRequest.RequestSubCategoryCallback() {
            @Override
            public void onSubCategoryRequestSuccess(SubCategoryBean subCategoryBean, String msg) {
                if (subCategoryBean == null) {
                    return;
                }
                if (subCategoryBean.getData() == null) {
                    return;
                }
                if (subCategoryBean.getData().getSubCategorys() == null || subCategoryBean.getData().getSubCategorys().isEmpty()) {
                    return;
                }
                SubCategoryBean.DataBean.SubCategorysBean subCategorysBean = subCategoryBean.getData().getSubCategorys().get(0);
                // Requests the first page with fixed paging and filter arguments; any
                // sub-categories after the first are not used.
                mCategoryRequest.requestVodPageList(subCategorysBean.getCategoryId(), 1, "12", "", "", new CategoryRequest.RequestVodPageListCallback() {
                    @Override
                    public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String msg) {
                        if (vodPageListBean == null) {
                            return;
                        }
                        if (vodPageListBean.getData() == null || vodPageListBean.getData().isEmpty()) {
                            return;
                        }

                        refreshHeaderPosterUI(vodPageListBean);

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
     * Rebuilds the banner from the first data entry of the response. The pending scroll is removed
     * first so the loop restarts with a full interval on the new pages, and the check is cleared
     * so the first dot can be checked again. The pager and the dot group are assigned only in
     * initView, so this must run after the first attach.
     */
    public void refreshHeaderPosterUI(VodPageListBean vodPageListBean) {

        headerRadioGroup.clearCheck();
        scrollHandler.removeCallbacks(autoScroller);
        refreshCount = 0;
        viewList.clear();
        urlStrList.clear();

        // Only get(0) is used; the callers shown here have already checked that the data list is
        // non-empty.
        VodPageListBean.DataBean dataBean = vodPageListBean.getData().get(0);
        listSRHBs = dataBean.getCategorySubIndexs();
        addImageInfos(listSRHBs);

        // If the item list was null or empty, addImageInfos returned early, and the adapter
        // receives the lists cleared above.
        imagePagerAdapter = new ImagePagerAdapter(viewList, listSRHBs);
        spReHeaderViewPager.setAdapter(imagePagerAdapter);

        if (refreshCount == 0) {
            startAutoScrolling();
            refreshCount++;
        }
    }

    /**
     * Same rebuild as refreshHeaderPosterUI, but the items come from the data of the first IPTV
     * banner entry.
     */
    public void refreshIptvHeaderPosterUI(IptvBannerNewBean iptvBannerNewBean) {

        headerRadioGroup.clearCheck();
        scrollHandler.removeCallbacks(autoScroller);
        refreshCount = 0;
        viewList.clear();
        urlStrList.clear();

        IptvBannerNewBean.DataBeanX dataBeanX = iptvBannerNewBean.getData().get(0);
        listSRHBs = dataBeanX.getData();
        addImageInfos(listSRHBs);

        imagePagerAdapter = new ImagePagerAdapter(viewList, listSRHBs);
        spReHeaderViewPager.setAdapter(imagePagerAdapter);

        if (refreshCount == 0) {
            startAutoScrolling();
            refreshCount++;
        }
    }


    /**
     * Appends every item's poster URL, null or empty ones included, so the result has one entry
     * per item and page i lines up with item i.
     */
    private List<String> addUrlStr(List<VodPageListBean.DataBean.CategorySubIndexsBean> listSRHB) {
        for (VodPageListBean.DataBean.CategorySubIndexsBean SRHB : listSRHB) {
            String bannerUrl = SRHB.getContentPoster();
            urlStrList.add(bannerUrl);
        }
        return urlStrList;
    }

    /**
     * Like addUrlStr, but skips items without a poster, so the returned list can be shorter than
     * the item list.
     */
    private List<String> addIptvUrlStr(List<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean> listSRHB) {
        for (RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean SRHB : listSRHB) {
            String bannerUrl = SRHB.getContentPoster();
            if (StringUtils.isEmpty(bannerUrl)) {
                continue;
            }
            urlStrList.add(bannerUrl);

        }
        return urlStrList;
    }

    /**
     * Builds one page view and one dot per collected URL, sets the title from the first item and
     * checks the first dot. An exception while inflating pages or building dots is printed and the
     * method carries on, so the title is still set even if the pages or dots are incomplete.
     */
    public void addImageInfos(List<VodPageListBean.DataBean.CategorySubIndexsBean> listSRHB) {
        if (listSRHB == null || listSRHB.isEmpty()) {
            return;
        }

        // Cleared here as well as in the refresh methods, so a direct call also starts from empty
        // lists.
        viewList.clear();
        urlStrList.clear();

        List<String> list = addUrlStr(listSRHB);
        try {
            for (int i = 0; i < list.size(); i++) {
                // Inflated without a parent; the adapter receives these views through viewList.
                View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_header_view_item, null);
                view.setTag(listSRHB.get(i));
                viewList.add(view);
                view.setOnClickListener(this);
            }
            // Each dot is 16 dp square, converted to pixels with the application instance.
            RadioGroup.LayoutParams papas = new RadioGroup.LayoutParams(ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16), ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16));
            headerRadioGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RadioButton dot = new RadioButton(mContext);
                // A dot's id and tag equal its page index, so dot i is child i of the group, which
                // is the index onPageSelected looks up.
                dot.setId(i);
                dot.setGravity(Gravity.CENTER);
                dot.setLayoutParams(papas);
                dot.setButtonDrawable(R.drawable.dot_button);
                dot.setTag(i);
                headerRadioGroup.addView(dot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the item's name when the content name is empty, the same rule
        // onPageSelected applies.
        String title = (listSRHB.get(0)).getContentName();
        if (TextUtils.isEmpty(title)) {
            title = (listSRHB.get(0)).getName();
        }
        spReHeaderTitle.setText(title);

        RadioButton dotButton = (RadioButton) headerRadioGroup.getChildAt(0);
        if (null != dotButton) {
            // The dot's change listener is cleared before it is checked, so this programmatic
            // selection fires no callback on that button.
            dotButton.setOnCheckedChangeListener(null);
            dotButton.setChecked(true);
        }

    }

    /**
     * Same construction as addImageInfos for IPTV items, except that items without a poster add no
     * URL; pages are tagged by index into the full item list.
     */
    public void addIptvImageInfos(List<RecommendIptvPosterBannerBean.DataBean.CategorySubIndexsBean> listSRHB) {
        if (listSRHB == null || listSRHB.isEmpty()) {
            return;
        }

        viewList.clear();
        urlStrList.clear();

        List<String> list = addIptvUrlStr(listSRHB);
        try {
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_header_view_item, null);
                view.setTag(listSRHB.get(i));
                viewList.add(view);
                view.setOnClickListener(this);
            }
            RadioGroup.LayoutParams papas = new RadioGroup.LayoutParams(ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16), ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 16));
            headerRadioGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RadioButton dot = new RadioButton(mContext);
                dot.setId(i);
                dot.setGravity(Gravity.CENTER);
                dot.setLayoutParams(papas);
                dot.setButtonDrawable(R.drawable.dot_button);
                dot.setTag(i);
                headerRadioGroup.addView(dot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = (listSRHB.get(0)).getContentName();
        if (TextUtils.isEmpty(title)) {
            title = (listSRHB.get(0)).getName();
        }
        spReHeaderTitle.setText(title);

        RadioButton dotButton = (RadioButton) headerRadioGroup.getChildAt(0);
        if (null != dotButton) {
            dotButton.setOnCheckedChangeListener(null);
            dotButton.setChecked(true);
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before anything else so that a re-attach can restart the loop that detach stopped.
        scrollFlag = true;//是否可以启动本地滚动
        viewFinder = new ViewFinder(this);
        // In the layout editor it stops after creating the finder, so no views are bound and no
        // cache is read.
        if (isInEditMode()) {
            return;
        }
        // On re-attach the views are already bound; scrolling restarts only if a banner has
        // already been built.
        if (isAttached) {
            scrollHandler.removeCallbacks(autoScroller);
            if (imagePagerAdapter != null) {
                startAutoScrolling();
            }
            return;
        } else {
            isAttached = true;
        }

        // Binding must come first, because loadHeaderPosterCache may refresh the pager, title and
        // dots found here.
        initView();
        loadHeaderPosterCache();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This blocks new startAutoScrolling calls and removes a loop that is already posted.
        scrollFlag = false;
        scrollHandler.removeCallbacks(autoScroller);
    }

    /**
     * Looks up the pager, the title and the dot group among this layout's descendants and
     * registers this view as the pager's page listener.
     */
    protected void initView() {
        spReHeaderViewPager = viewFinder.find(R.id.special_header_view_pager);
        spReHeaderTitle = viewFinder.find(R.id.special_header_title_textView);
        headerRadioGroup = viewFinder.find(R.id.special_header_image_dotGroup);
        spReHeaderViewPager.setOnPageChangeListener(this);
        spReHeaderViewPager.requestDisallowInterceptTouchEvent(true);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Maps the pager position onto an item index using the adapter's CONTENT_COUNT, then checks
     * the matching dot and shows that item's title. For example, with CONTENT_COUNT 5, position 7
     * gives index 2, so dot 2 is checked and item 2 supplies the title.
     */
    @Override
    public void onPageSelected(int position) {
        position = position % (imagePagerAdapter.CONTENT_COUNT);
        RadioButton dotButton = (RadioButton) headerRadioGroup.getChildAt(position);
        if (null != dotButton) {
            dotButton.setOnCheckedChangeListener(null);
            dotButton.setChecked(true);
        }
        // Stays empty when no item list has been loaded yet.
        String contentName = "";
        if (listSRHBs != null) {
            final VodPageListBean.DataBean.CategorySubIndexsBean mSRHB = listSRHBs.get(position);
            contentName = mSRHB.getContentName();
            if (TextUtils.isEmpty(contentName)) {
                contentName = mSRHB.getName();
            }
        }
        spReHeaderTitle.setText(StringUtils.null2blank(contentName));
    }

    /**
     * Runs when the pager comes to rest; state 0 is ViewPager.SCROLL_STATE_IDLE. With
     * CONTENT_COUNT 5 and MAX_COUNT 7, resting on page 0 moves to 5, resting on page 6 moves to 4,
     * and any other page is set to itself.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            int cur = spReHeaderViewPager.getCurrentItem();
            /*停在首尾的占位页时，不带动画地跳到对应的真实页*/
            if (cur == 0 || cur == imagePagerAdapter.MAX_COUNT - 1) {
                if (cur == 0)
                    cur = imagePagerAdapter.CONTENT_COUNT;
                else if (cur == imagePagerAdapter.MAX_COUNT - 1)
                    cur = imagePagerAdapter.CONTENT_COUNT - 1;
            }

            // The listener is detached around the jump, so the index change does not re-run
            // onPageSelected and its dot and title update.
            spReHeaderViewPager.setOnPageChangeListener(null);
            spReHeaderViewPager.setCurrentItem(cur, false);
            spReHeaderViewPager.setOnPageChangeListener(this);

        }
    }



    @Override
    public void onClick(View view) {
        // addImageInfos set this tag, so it is the item behind the tapped page; the tap is dropped
        // when no listener is registered.
        VodPageListBean.DataBean.CategorySubIndexsBean item = (VodPageListBean.DataBean.CategorySubIndexsBean) view.getTag();
        if (mHeaderViewClickListener != null) {
            mHeaderViewClickListener.onHeaderItemClick(item);
        }
    }

    OnHeaderViewClickListener mHeaderViewClickListener;

    public void setHeaderViewClickListener(OnHeaderViewClickListener headerViewClickListener) {
        mHeaderViewClickListener = headerViewClickListener;
    }

    /**
     * onHeaderItemClick receives the poster taps forwarded by onClick.
     */
    public interface OnHeaderViewClickListener {
        void onHeaderItemClick(VodPageListBean.DataBean.CategorySubIndexsBean item);
        void onQuickEnterItemClick(int tabNumber, WebView mWebView, WiseTVJSInterface wiseTVJSInterface, String rnNid, HashMap<String, String> backToRNParam);
    }

    OnRNCreatedListener mOnRNCreatedListener;

    public void setRNCreatedListener(OnRNCreatedListener onRNCreatedListener) {
        mOnRNCreatedListener = onRNCreatedListener;
    }

    public interface OnRNCreatedListener {
        void onRNCreated();
    }

    /**
     * Reloads through initData, the same request chain used for the first network load.
     */
    public void refreshData(String categoryId) {
        initData();
    }

    OnClickListener mQuickEntryClickListener;


}
