/*
 * Adds load-more to SwipeRefreshLayout. On the first layout that finds one, it stores the first
 * RecyclerView or AbsListView among its descendants and, for a RecyclerView, listens for downward
 * scrolls. dispatchTouchEvent separately measures each gesture's vertical travel. Both paths go
 * through loadIfAtBottom, which fires onLoad only when the list cannot scroll further down. It
 * sets isLoading before firing, so the caller must call setLoading(false) when its load ends, or
 * no later load is triggered.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、上拉加载更多的布局。
 * <p>
 * Pull down refreshes (SwipeRefreshLayout); a swipe up or a scroll that reaches the end of the
 * list it holds (the first RecyclerView or ListView inside) calls {@link OnLoadListener#onLoad()}
 * once: the layout stays "loading" until the caller's {@link #setLoading(boolean)} with false.
 * Nothing is loaded while it refreshes.
 */
public class RefreshLvLayout extends SwipeRefreshLayout {

    /**
     * 加载更多的监听器
     */
    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;

    private View mListView;

    private boolean isLoading = false;

    /**
     * Minimum swipe distance in pixels, scaled for the device.
     */
    private final int mTouchSlop;

    /**
     * Y of the last down event and of the latest move, in this view's coordinates.
     */
    private float mDownY;

    private float mLastY;

    public RefreshLvLayout(Context context) {
        this(context, null);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search repeats on each layout until a list is found, then never again.
        if (mListView == null) {
            mListView = findList(this);
            // Only a RecyclerView gets a scroll listener. Other lists rely on the swipe check in
            // dispatchTouchEvent.
            if (mListView instanceof RecyclerView) {
                ((RecyclerView) mListView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // A positive dy means the content moved toward its end.
                        if (dy > 0) {
                            loadIfAtBottom();
                        }
                    }
                });
            }
        }
    }

    private View findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first in child order. The first match wins, and its own children are not
            // searched.
            if (child instanceof RecyclerView || child instanceof AbsListView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both values are reset so that a tap without movement gives zero travel.
                mDownY = event.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 手指向上滑动并且列表已到底部时加载更多
                if (mDownY - mLastY >= mTouchSlop) {
                    loadIfAtBottom();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so refreshing and list scrolling behave normally. This
        // view only observes.
        return super.dispatchTouchEvent(event);
    }

    private void loadIfAtBottom() {
        // No load starts while a refresh or a load is running, or before a list is found.
        if (mOnLoadListener == null || isLoading || isRefreshing() || mListView == null) {
            return;
        }
        // False when nothing lies below the visible end, which includes a list too short to
        // scroll.
        if (!mListView.canScrollVertically(1)) {
            // Set before the callback, so a trigger from inside onLoad is ignored.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }
}
