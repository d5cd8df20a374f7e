/*
 * Reports each new horizontal scroll offset to one optional listener, after the platform has
 * handled the scroll change.
 */
package com.bellanor.iptv.home.homefind.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BusHorizontalScrollView extends HorizontalScrollView {
    private ScrollListener mScrollListener;

    public BusHorizontalScrollView(Context context) {
        super(context);
    }

    public BusHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 监听滚动事件
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling finishes before the listener sees the
        // new offset.
        super.onScrollChanged(l, t, oldl, oldt);

        if(mScrollListener != null) {
            // Only the new x offset l is passed on; t, oldl and oldt are dropped, so a listener
            // must keep its previous value to tell the scroll direction.
            mScrollListener.onScrollListener(l);
        }
    }

    /**
     * 设置滚动监听器
     */
    public void setScrollListener(ScrollListener scrollListener) {
        // Replaces any earlier listener, and passing null stops the reports.
        this.mScrollListener = scrollListener;
    }

    /**
     * 滚动监听器
     */
    public interface ScrollListener {
        /**
         * @param l 滚动到的x位置
         */
        void onScrollListener(int l);
    }
}
