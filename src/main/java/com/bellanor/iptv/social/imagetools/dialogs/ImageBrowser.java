/*
 * Shows a list of images full screen in a swipeable pager, with a "current/total" caption and a
 * tap to close. Callers call setImageList before show. show attaches a fresh adapter over mImages
 * and jumps to mPosition. The page listener then keeps mPosition and the caption in step while the
 * user swipes, so getCurrentPosition reports the last page shown. The views are built in onCreate,
 * which Dialog runs during its first show, so show calls super.show() before it touches
 * mViewPager.
 */
package com.bellanor.iptv.social.imagetools.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器：全屏左右滑动查看一组图片（原图，没有原图时用缩略图），底部显示“当前/总数”，
 * 点击图片关闭。
 */
public class ImageBrowser extends Dialog {

    /**
     * The dialog's own list. setImageList clears and refills it without touching the caller's
     * list.
     */
    private final List<ImageItem> mImages = new ArrayList<ImageItem>();
    private int mPosition;
    private ViewPager mViewPager;
    private TextView mIndicator;

    public ImageBrowser(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(getContext());
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(getContext());
        mIndicator.setTextColor(Color.WHITE);
        // Converts 16 dp to pixels. For example, with a density of 2.0 the padding is 32 px.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        root.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                updateIndicator();
            }
        });
    }

    /**
     * @param images   要浏览的图片
     * @param position 首先显示的图片
     */
    public void setImageList(List<ImageItem> images, int position) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        // Clamps the start page to the list. Position 5 with 3 images becomes min(5, 2) = 2, a
        // negative position becomes 0, and an empty list gives max(0, -1) = 0.
        mPosition = Math.max(0, Math.min(position, mImages.size() - 1));
    }

    @Override
    public void show() {
        super.show();
        // A new adapter on each show makes the pages reflect the current mImages. setCurrentItem
        // comes after setAdapter, because there are no pages to select before that. The false
        // argument skips the scroll animation.
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(mPosition, false);
        // Called directly so the caption is right even when no page-change callback fires, for
        // example when the first page is already current.
        updateIndicator();
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    private void updateIndicator() {
        // The caption is 1-based: mPosition 0 of 4 images shows "1/4". An empty list shows
        // nothing.
        mIndicator.setText(mImages.isEmpty() ? "" : (mPosition + 1) + "/" + mImages.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageItem item = mImages.get(position);
            // Uses the original image URL and falls back to the thumbnail when the original is
            // null or empty.
            String url = TextUtils.isEmpty(item.originImageUrl) ? item.thumbnail : item.originImageUrl;
            ImageLoaderManager.getInstance().getCurrentSDK().displayImage(url, imageView,
                    ImgDisplayOption.getTopicIconOption());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view so pages the pager discards do not pile up in the container.
            container.removeView((View) object);
        }
    }
}
