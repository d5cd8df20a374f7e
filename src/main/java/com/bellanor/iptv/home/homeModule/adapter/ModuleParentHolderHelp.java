/*
 * Builds the RecyclerView view holders for home-page modules and binds a ModuleBean to each of
 * them. Each holder's setData first shows or hides a title by the module name, then fills its
 * body. ModuleContentHolder switches on the bean's item type to size and load a banner pager, a
 * single poster image or a paged grid. The two list holders instead hand the module's contents to
 * a ModuleChildAdapter in a nested RecyclerView. Most sizes are derived from the screen width in
 * pixels at bind time, and taps on posters go to ModuleItemHelp.TurnNextView with the owning
 * fragment.
 */
package com.bellanor.iptv.home.homeModule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.ViewPagerBannerHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.vod.widget.CustomPager;
import com.bellanor.iptv.home.widget.CustomLinearLayout;
import com.bellanor.iptv.home.widget.RadiusImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Namespace class only: it holds the holder types and the type 10 pager helpers as static members
 * and has no state of its own.
 */
public class ModuleParentHolderHelp {

    /**
     * Holder for modules whose body is laid out by item type; the layout must contain a title row
     * and a CustomLinearLayout, plus whichever views the bound type looks up in setOtherView.
     */
    public static class ModuleContentHolder extends ModuleHolder {

        Context mContext;
        /**
         * Receives the banner helper for item types 0 and 1 through setIPagerAttach.
         */
        CustomLinearLayout content_layout;
        View space_view;
        RelativeLayout lay_title;

        public ModuleContentHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            content_layout = itemView.findViewById(com.baidu.paysdk.lib.R.id.content_layout);
            space_view = itemView.findViewById(R.id.space_view);
            lay_title = itemView.findViewById(R.id.lay_title);
        }

        /**
         * Requires moduleBean.getObject() to be non-null, since its name and contents are read
         * directly. A null or empty name hides the whole title row with GONE so it takes no space;
         * otherwise the name is written into the module_title inside that row, and the body is
         * then filled by setOtherView.
         */
        public void setData(ModuleBean moduleBean, CategoryBaseMainFragment fragment) {
            String module_name = moduleBean.getObject().getName();
            boolean visible = !TextUtils.isEmpty(module_name);
            lay_title.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                TextView title = lay_title.findViewById(R.id.module_title);
                title.setText(moduleBean.getObject().getName());
            }
            setOtherView(content_layout, moduleBean, fragment);
        }


        /**
         * 其他布局
         */
        private void setOtherView(CustomLinearLayout view, final ModuleBean moduleBean, final CategoryBaseMainFragment mCategoryBaseMainFragment) {
            // May be null; cases 2 and 12 check it before reading it, and case 12 still sizes its
            // image when it is null.
            IPTVModule.ContentChild contentChild = ModuleCommonUtil.getModuleChild(moduleBean);
            int layoutType = moduleBean.getItemType();
            // Only types 0, 1, 2, 10 and 12 are handled, and any other type leaves the views as
            // inflated. Every case looks its views up again in itemView on each bind, so the
            // layout used for a type must carry the ids that its case reads.
            switch (layoutType) {
                case 0:
                    // Type 0: a full-width background poster with an inset banner pager over it.
                    ImageView img_bg = itemView.findViewById(R.id.img_bg);
                    img_bg.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
                    // Height keeps a 325:375 ratio to the screen width; on a 1080 px wide screen
                    // that is 1080 * 325 / 375 = 936 px.
                    img_bg.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels * 325 / 375;
                    img_bg.setScaleType(ImageView.ScaleType.FIT_XY);
                    CustomPager view_pager_banner_rec = itemView.findViewById(R.id.module_banner_full);
                    // Screen width less the pixel value Utils.dp2px gives for 20, that is 10 on
                    // each side; if that value is 60 on a 1080 px screen, the pager is 1020 px
                    // wide.
                    int width = mContext.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(mContext, 10 * 2);
                    view_pager_banner_rec.getLayoutParams().width = width;
                    // 160:354 ratio with integer division: 1020 * 160 / 354 = 461 px, with the
                    // remainder dropped.
                    view_pager_banner_rec.getLayoutParams().height = width * 160 / 354;
                    RadioGroup dotGroup = itemView.findViewById(R.id.item_dots);
                    TextView textView = itemView.findViewById(com.baidu.paysdk.lib.R.id.item_title);
                    ViewPagerBannerHelp mViewPagerBannerHelp = new ViewPagerBannerHelp(mCategoryBaseMainFragment,
                            view_pager_banner_rec, dotGroup, moduleBean.getObject().getContents(), textView, false);
                    view.setIPagerAttach(mViewPagerBannerHelp);
                    // The background comes from the module object's own poster, not from a child,
                    // picked by getPoster with selector 1.
                    String poster = ModuleCommonUtil.getPoster(moduleBean.getObject().getContentPoster(), 1);
                    ImageLoader.getInstance().displayImage(poster, img_bg,
                            HomeConfig.getInstance().getmLoadImageOptions());
                    break;
                case 1:  //轮播图
                    // Type 1: a full-width banner over the module's contents.
                    CustomPager view_pager_banner = itemView.findViewById(R.id.module_banner_full);
                    RadioGroup dotGroup_banner = itemView.findViewById(R.id.item_dots);
                    TextView textView_banner = itemView.findViewById(com.baidu.paysdk.lib.R.id.item_title);

                    view_pager_banner.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
                    // 170:375 ratio; a 1080 px width gives 1080 * 170 / 375 = 489 px after integer
                    // division.
                    view_pager_banner.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels * 170 / 375;
                    // Same helper as type 0, but with the final flag true instead of false.
                    ViewPagerBannerHelp mViewPagerBannerHelp_1 = new ViewPagerBannerHelp(mCategoryBaseMainFragment,
                            view_pager_banner, dotGroup_banner, moduleBean.getObject().getContents(),
                            textView_banner, true);
                    view.setIPagerAttach(mViewPagerBannerHelp_1);
                    break;
                case 2:     //图片
                    // With no child nothing is sized or loaded, so the image keeps whatever the
                    // layout gives it.
                    if (contentChild != null) {
                        RadiusImageView img_module = itemView.findViewById(R.id.img_module);
                        // Same inset width and 160:354 ratio as the type 0 banner, so on a 1080 px
                        // screen with a 60 px inset both come out 1020 by 461 px.
                        int width2 = mContext.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(mContext, 10 * 2);
                        int height = width2 * 160 / 354;
                        img_module.setScaleType(ImageView.ScaleType.FIT_XY);
                        img_module.setRoundMode(1);
                        img_module.setCornerRadius(10);
                        img_module.getLayoutParams().width = width2;
                        img_module.getLayoutParams().height = height;
                        ImageView module_vip = itemView.findViewById(R.id.img_module_vip);
                        // The vip badge shows only when the child reports isAuth; it is set on
                        // every bind, so a reused view does not keep an old badge.
                        int vis = contentChild.isAuth() ? View.VISIBLE : View.GONE;
                        module_vip.setVisibility(vis);
                        String poster_1 = ModuleCommonUtil.getPoster(contentChild, 0);
                        ImageLoader.getInstance().displayImage(poster_1, img_module,
                                HomeConfig.getInstance().getmLoadImageOptions());
                        img_module.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap is handled only when the view reports itself pressed, so
                                // a click performed while the view is not in the pressed state
                                // does nothing.
                                if (v.isPressed()) {
                                    ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                }
                            }
                        });
                    }
                    break;
                case 10:
                    // Type 10: a paged row of four items per page, handed to setType10Data.
                    ProgressBar progressBar = itemView.findViewById(R.id.progress_type_10);
                    ViewPager  viewPager    = itemView.findViewById(R.id.list_buttons);
                    setType10Data(viewPager, progressBar,  moduleBean, mCategoryBaseMainFragment);
                    break;
                case 12:   // 布局
                    // Type 12: a thin strip image whose size and rounding are set before the null
                    // check, so the strip keeps its shape even without a child.
                    RadiusImageView img_module_1 = itemView.findViewById(R.id.img_module);
                    img_module_1.setScaleType(ImageView.ScaleType.FIT_XY);
                    int width2_12 = mContext.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(mContext, 10 * 2);
                    // 45:354 ratio; a 1020 px width gives 1020 * 45 / 354 = 129 px.
                    int height_12 = width2_12 * 45 / 354;
                    img_module_1.setRoundMode(1);
                    img_module_1.setCornerRadius(10);
                    img_module_1.getLayoutParams().width = width2_12;
                    img_module_1.getLayoutParams().height = height_12;
                    if (contentChild != null) {
                        ImageView module_vip_1 = itemView.findViewById(R.id.img_module_vip);
                        module_vip_1.setVisibility(contentChild.isAuth() ? View.VISIBLE : View.GONE);
                        // Same selector 67 that the type 10 tiles use.
                        String poster_2 = ModuleCommonUtil.getPoster(contentChild, 67);
                        ImageLoader.getInstance().displayImage(poster_2, img_module_1,
                                HomeConfig.getInstance().getmLoadImageOptions());
                        img_module_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same pressed-state check as the type 2 image.
                                if (v.isPressed()) {
                                    ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                }
                            }
                        });
                    }
                    break;
            }
        }

    }

    /**
     * Holder whose body is a nested RecyclerView of children. The parent constructor still runs
     * its lookups on this itemView, but setData is overridden, so the parent's type switch is not
     * run from it.
     */
    public static class ModuleContentListHolder extends ModuleContentHolder {

        /**
         * These fields hide the parent's fields of the same names; code in this class reads these
         * copies.
         */
        Context mContext;
        TextView module_more;
        View space_view;
        TextView module_title;
        RecyclerView img_module_change;
        View module_refresh, module_more_2;

        public ModuleContentListHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            module_more = itemView.findViewById(R.id.module_more);
            space_view = itemView.findViewById(R.id.space_view);
            module_title = itemView.findViewById(R.id.module_title);
            img_module_change = itemView.findViewById(R.id.img_module_change);
            module_refresh = itemView.findViewById(R.id.module_refresh);
            module_more_2 = itemView.findViewById(R.id.module_more_2);
        }


        @Override
        public void setData(ModuleBean moduleBean, CategoryBaseMainFragment fragment) {
            // Unlike the parent, only the title TextView is hidden for an empty name, not a
            // surrounding title row.
            String module_name = moduleBean.getObject().getName();
            boolean visible = !TextUtils.isEmpty(module_name);
            module_title.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                TextView title = itemView.findViewById(R.id.module_title);
                title.setText(moduleBean.getObject().getName());
            }
            // The layout manager is set only on the first bind. The child adapter is set on every
            // bind, so a recycled holder shows the contents of its current module.
            if (img_module_change.getAdapter() == null) {
                img_module_change.setNestedScrollingEnabled(false);
                ModuleCommonUtil.linearLayoutManager(img_module_change, moduleBean);
            }
            // A new adapter is built per bind from the module's contents, item type and fragment;
            // ModuleChildAdapter decides by that type how each child is drawn.
            ModuleChildAdapter adapter = new ModuleChildAdapter(mContext,
                    moduleBean.getObject().getContents(),
                    moduleBean.getItemType(), fragment);
            img_module_change.setAdapter(adapter);
        }
    }

    /**
     * Holder for modules whose children are shown in a nested RecyclerView under a title row.
     */
    public static class ModuleListHolder extends ModuleHolder {

        Context mContext;
        RecyclerView list_module_child;
        View space_view;
        RelativeLayout lay_title;

        /**
         * Takes the item type at creation, because the margin change below is applied once here
         * and never reset in setData.
         */
        public ModuleListHolder(View itemView, int itemType) {
            super(itemView);
            mContext = itemView.getContext();
            space_view = itemView.findViewById(R.id.space_view);
            lay_title = itemView.findViewById(R.id.lay_title);
            list_module_child = itemView.findViewById(R.id.list_module_child);
            // For types 9 and 11 the list gets no right margin; other types keep the margin from
            // the layout.
            if(itemType == 9 || itemType == 11){
                ((ViewGroup.MarginLayoutParams)list_module_child.getLayoutParams()).rightMargin = 0;
            }
        }

        public void setData(ModuleBean moduleBean, CategoryBaseMainFragment fragment) {
            String module_name = moduleBean.getObject().getName();
            boolean visible = !TextUtils.isEmpty(module_name);
            lay_title.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                TextView title = itemView.findViewById(R.id.module_title);
                title.setText(moduleBean.getObject().getName());
            }

            // As in the list holder above, the layout manager is set once per holder. Rebinding
            // swaps in the current module's contents.
            if (list_module_child.getAdapter() == null) {
                ModuleCommonUtil.linearLayoutManager(list_module_child, moduleBean);
            }
            ModuleChildAdapter adapter = new ModuleChildAdapter(mContext,
                    moduleBean.getObject().getContents(),
                    moduleBean.getItemType(), fragment);
            list_module_child.setAdapter(adapter);
        }
    }


    /**
     * Common base so one adapter can hold every module holder kind; it adds nothing to
     * RecyclerView.ViewHolder.
     */
    public static class ModuleHolder extends RecyclerView.ViewHolder {
        public ModuleHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Wires a type 10 pager: it installs a page listener that drives the progress bar, sizes the
     * pager, sets a new Type10PagerAdapter and decides whether the bar shows. A listener is added
     * on each call.
     */
    private static void setType10Data(ViewPager viewPager, ProgressBar progressBar, ModuleBean moduleBean, CategoryBaseMainFragment mCategoryBaseMainFragment) {
        Context context = viewPager.getContext();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows 50 and any later page shows 100, so with two pages the bar reads
                // half, then full.
                int progress = 100;
                if(position == 0){
                    progress = 50;
                }
                progressBar.setProgress(progress);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        // Full screen width, with a fixed height of the pixel value Utils.dp2px gives for 85.
        viewPager.getLayoutParams().height = Utils.dp2px(context, 85);
        List<IPTVModule.ContentChild> moduleChildBeans = moduleBean.getObject().getContents();
        Type10PagerAdapter type10PagerAdapter = new Type10PagerAdapter(moduleChildBeans, mCategoryBaseMainFragment);
        viewPager.setAdapter(type10PagerAdapter);
        // More than four children means more than one page, so the bar shows only then and is GONE
        // for four or fewer. The list must be non-null here, because size() is read.
        progressBar.setVisibility(moduleChildBeans.size() > 4 ? View.VISIBLE: View.GONE);
    }

    /**
     * Pages a list of children four at a time; each page is a freshly inflated four-slot layout.
     */
    private static class Type10PagerAdapter extends PagerAdapter {

        /**
         * The adapter keeps its own copy of the list references, so later changes to the bean's
         * list do not change its page count.
         */
        List<IPTVModule.ContentChild> moduleChildBeans = new ArrayList<>();
        CategoryBaseMainFragment mCategoryBaseMainFragment;
        Type10PagerAdapter(List<IPTVModule.ContentChild> moduleChildBeans_, CategoryBaseMainFragment mCategoryBaseMainFragment_){
            moduleChildBeans.clear();
            moduleChildBeans.addAll(moduleChildBeans_);
            mCategoryBaseMainFragment = mCategoryBaseMainFragment_;
        }
        @Override
        public int getCount() {
            // Ceiling of size / 4: 10 items give 10 / 4 = 2, plus 1 for the remainder of 2, so 3
            // pages; 8 items give 2 pages and 0 items give 0.
            int result = 0;
            result = moduleChildBeans.size()/4;
            if(moduleChildBeans.size()%4 > 0){
                result ++;
            }
            return result;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the page view itself, so matching is by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.content_module_type_10_child, null);
            // The page list runs from position * 4 to the end of the whole list, and initData
            // reads only its first four entries. With 10 items, page 0 gets all 10 but shows items
            // 0 to 3, and page 2 gets items 8 and 9.
            List<IPTVModule.ContentChild> moduleChildBeansNew = new ArrayList<>();
            for(int a = position*4; a< moduleChildBeans.size(); a ++){
                moduleChildBeansNew.add(moduleChildBeans.get(a));
            }
            initData(view, moduleChildBeansNew);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

        /**
         * Fills four fixed slots from the start of the given list. A slot whose index is past the
         * end has its image set GONE and gets no listener; its text view is left as inflated.
         */
        private void initData(View view, final List<IPTVModule.ContentChild> moduleChildBeansNew){
            RadiusImageView child_1_img = view.findViewById(R.id.child_1_img);
            TextView child_1_txt = view.findViewById(R.id.child_1_txt);
            child_1_img.setScaleType(ImageView.ScaleType.FIT_XY);

            RadiusImageView child_2_img = view.findViewById(R.id.child_2_img);
            TextView child_2_txt = view.findViewById(R.id.child_2_txt);
            child_2_img.setScaleType(ImageView.ScaleType.FIT_XY);

            RadiusImageView child_3_img = view.findViewById(R.id.child_3_img);
            TextView child_3_txt = view.findViewById(R.id.child_3_txt);
            child_3_img.setScaleType(ImageView.ScaleType.FIT_XY);

            RadiusImageView child_4_img = view.findViewById(R.id.child_4_img);
            TextView child_4_txt = view.findViewById(R.id.child_4_txt);
            child_4_img.setScaleType(ImageView.ScaleType.FIT_XY);

            // This is -1 for an empty list, so every slot is hidden.
            int last = moduleChildBeansNew.size() - 1;
            for (int a = 0; a < 4; a++) {
                boolean isWithin_0_ToLast = false;
                if(a <= last){
                    isWithin_0_ToLast = true;
                }
                // Effectively final, so each click listener captures the child of its own slot.
                final IPTVModule.ContentChild contentChild = isWithin_0_ToLast ? moduleChildBeansNew.get(a) : null;
                switch (a) {
                    case 0:
                        child_1_img.setVisibility(isWithin_0_ToLast ? View.VISIBLE : View.GONE);
                        if(isWithin_0_ToLast){
                            String url_1 = ModuleCommonUtil.getPoster(contentChild, 67);
                            ImageLoader.getInstance().displayImage(url_1, child_1_img,
                                    HomeConfig.getInstance().getmLoadImageOptions());
                            // A null or empty name is shown as empty text.
                            child_1_txt.setText(TextUtils.isEmpty(contentChild.getContentName())? "" : contentChild.getContentName());
                            child_1_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a pressed view opens the child, as in the holder
                                    // images.
                                    if (v.isPressed()) {
                                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                    }
                                }
                            });
                        }
                        break;
                    // Slots two to four repeat slot one, each with its own views.
                    case 1:
                        child_2_img.setVisibility(isWithin_0_ToLast ? View.VISIBLE : View.GONE);
                        if(isWithin_0_ToLast){
                            String url_2 = ModuleCommonUtil.getPoster(contentChild, 67);
                            ImageLoader.getInstance().displayImage(url_2, child_2_img, HomeConfig.getInstance().getmLoadImageOptions());
                            child_2_txt.setText(TextUtils.isEmpty(contentChild.getContentName())? "" : contentChild.getContentName());
                            child_2_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.isPressed()) {
                                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        child_3_img.setVisibility(isWithin_0_ToLast ? View.VISIBLE : View.GONE);
                        if(isWithin_0_ToLast){
                            String url_3 = ModuleCommonUtil.getPoster(contentChild, 67);
                            ImageLoader.getInstance().displayImage(url_3, child_3_img, HomeConfig.getInstance().getmLoadImageOptions());
                            child_3_txt.setText(TextUtils.isEmpty(contentChild.getContentName())? "" : contentChild.getContentName());
                            child_3_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.isPressed()) {
                                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                    }
                                }
                            });
                        }
                        break;
                    case 3:
                        // Fourth slot; with a page list of three or fewer entries it is hidden.
                        child_4_img.setVisibility(isWithin_0_ToLast ? View.VISIBLE : View.GONE);
                        if(isWithin_0_ToLast){
                            String url_4 = ModuleCommonUtil.getPoster(contentChild, 67);
                            ImageLoader.getInstance().displayImage(url_4, child_4_img, HomeConfig.getInstance().getmLoadImageOptions());
                            child_4_txt.setText(TextUtils.isEmpty(contentChild.getContentName())? "" : contentChild.getContentName());
                            child_4_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.isPressed()) {
                                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, contentChild);
                                    }
                                }
                            });
                        }
                        break;
                }
            }

        }
    }
}
