/*
 * Lets a GridView inside a scrolling parent grow to the full height of its rows while hasScrollBar
 * is true. It does this by replacing the height limit that onMeasure receives.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动的父视图（列表项）中的GridView：hasScrollBar为true时，高度展开到能显示全部行，
 * 由父视图滚动。
 */
public class WrapperGridView extends GridView {

    /**
     * Read in onMeasure, so a change takes effect at the next layout pass.
     */
    public boolean hasScrollBar = false;

    public WrapperGridView(Context context) {
        super(context);
    }

    public WrapperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateColumns(int columns) {
        setNumColumns(columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasScrollBar) {
            // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. With AT_MOST, the
            // grid measures itself tall enough for every row instead of keeping to the parent's
            // limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
