/*
 * An image view whose height is forced to equal its measured width, giving square grid cells.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形的图片：高度等于测得的宽度。
 */
public class SquareImageView extends NetworkImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示图片（网络地址或本地路径），不设置占位图。
     */
    public void setImageUrl(String url) {
        // Sends a null option on to the loader.
        setImageUrl(url, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is overridden: a view measured 120 px wide is set to 120 px tall
        // whatever height the parent offered.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
