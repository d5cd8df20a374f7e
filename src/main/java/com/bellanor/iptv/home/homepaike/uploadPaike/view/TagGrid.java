package com.bellanor.iptv.home.homepaike.uploadPaike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A tag grid that takes the height of all its rows, so it sits inside the scrolling upload form.
 */
public class TagGrid extends GridView {

    public TagGrid(Context context) {
        super(context);
    }

    public TagGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
