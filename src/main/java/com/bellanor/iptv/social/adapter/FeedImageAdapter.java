/*
 * Fills a grid with square thumbnails of a feed's images, at most nine cells, each loaded from the
 * item's thumbnail URL, with the same placeholder shown while loading and on failure.
 */
package com.bellanor.iptv.social.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.view.SquareImageView;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理Feed的图片列表的设置.
 */
public class FeedImageAdapter extends BaseAdapter {

    /**
     * 图片类型的配置，包含前景图的id、失败图的id等
     */
    private ImgDisplayOption mDisplayOption = new ImgDisplayOption();
    /**
     * 图片数据
     */
    private List<ImageItem> imageData = new ArrayList<ImageItem>();

    /**
     * Keeps the caller's list itself, so later changes to that list show up the next time the grid
     * redraws.
     */
    public FeedImageAdapter(List<ImageItem> imageUrls) {
        imageData = imageUrls;
        initDisplayOption();
    }

    @Override
    public int getCount() {
        int size = imageData.size();
        // Caps the count at nine: a list of 12 images yields 9 cells, and images from index 9
        // onward are never requested.
        return size <= 9 ? size : 9;
    }

    @Override
    public ImageItem getItem(int position) {
        return imageData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell the cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareImageView imageView = null;
        // A new cell fills its slot and crops the image to its square; a recycled cell is reused
        // as it is and only gets the new URL.
        if (convertView == null) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            imageView = new SquareImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
        } else {

            imageView = (SquareImageView) convertView;
        }
        imageView.setImageUrl(getItem(position).thumbnail, mDisplayOption);
        return imageView;
    }

    /**
     * 设置加载资源图片
     */
    private void initDisplayOption() {
        mDisplayOption.mLoadingResId = R.drawable.umeng_comm_not_found;
        mDisplayOption.mLoadFailedResId = R.drawable.umeng_comm_not_found;
    }

}
