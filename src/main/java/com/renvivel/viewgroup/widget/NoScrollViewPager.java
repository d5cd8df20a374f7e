/*
 * ViewPager whose swiping can be switched off with setNoScroll, while setCurrentItem still changes
 * pages from code.
 */
package com.renvivel.viewgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * This `ViewPager` prevent user scroll.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so the pager swipes normally until this is set.
     */
    private boolean noScroll;

    public void setNoScroll(boolean noScroll){
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and from onInterceptTouchEvent means the pager neither steals nor
        // consumes touches, so child pages still receive them.
        if (noScroll){
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll){
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    protected NoScrollViewPager() {
        super(null);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
