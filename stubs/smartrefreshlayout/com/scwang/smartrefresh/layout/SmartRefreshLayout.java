/* Stand-in for SmartRefreshLayout 1.x (no registry serves it): a layout that refreshes on pull-down and loads more on pull-up. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds a ClassicsHeader (optional) and one content view. Dragging down while the content is at
 * its top reveals the header; released past the header's height it refreshes (listener called) and
 * stays open until finishRefresh. Dragging up while the content is at its end and released far
 * enough calls the load-more listener until finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private final int mLoadMoreDistance;
    private float mDownY;
    private boolean mDragging;
    private int mOffset;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mEnableLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadMoreDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    mRefreshing = false;
                    ClassicsHeader header = getHeader();
                    if (header != null) {
                        header.setState(ClassicsHeader.STATE_FINISHED);
                    }
                    // The header snaps shut at once in this stub, where the library animates it
                    // closed.
                    setOffset(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoading) {
                    mLoading = false;
                    setOffset(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Pull-up loading stays off while disabled (e.g. when a page came back shorter than asked). */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * Only a ClassicsHeader child is treated as the header in this stub, so any other child counts
     * as content. The library accepts any view that implements its RefreshHeader interface as the
     * header.
     */
    private ClassicsHeader getHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                return (ClassicsHeader) getChildAt(i);
            }
        }
        return null;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ClassicsHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        ClassicsHeader header = getHeader();
        return header != null ? header.getMeasuredHeight() : mLoadMoreDistance;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                                ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                int h = child.getMeasuredHeight();
                child.layout(0, mOffset - h, width, mOffset);
            } else {
                child.layout(0, mOffset, width, mOffset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = startsDrag(content, ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** A pull down at the content's top or a pull up at its end, for which a listener is set. */
    private boolean startsDrag(View content, MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        return dy > mTouchSlop && !content.canScrollVertically(-1) && mRefreshListener != null
                || dy < -mTouchSlop && !content.canScrollVertically(1) && mEnableLoadMore && mLoadMoreListener != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // The content didn't take the touch: this layout follows it itself.
            View content = getContent();
            if (content == null || mRefreshing || mLoading) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                return mRefreshListener != null || mLoadMoreListener != null;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !(mDragging = startsDrag(content, ev))) {
                return true;
            }
        }
        ClassicsHeader header = getHeader();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((ev.getY() - mDownY) / 2);
                if (offset > 0 && mRefreshListener == null || offset < 0 && (!mEnableLoadMore || mLoadMoreListener == null)) {
                    offset = 0;
                }
                if (header != null && offset >= 0) {
                    header.setState(offset >= headerHeight() ? ClassicsHeader.STATE_RELEASE : ClassicsHeader.STATE_PULL);
                }
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && mOffset >= headerHeight() && mRefreshListener != null) {
                    mRefreshing = true;
                    if (header != null) {
                        header.setState(ClassicsHeader.STATE_REFRESHING);
                    }
                    setOffset(headerHeight());
                    mRefreshListener.onRefresh(this);
                } else if (release && -mOffset >= mLoadMoreDistance && mEnableLoadMore && mLoadMoreListener != null) {
                    mLoading = true;
                    // The content is shifted up by a fixed 60 dp with nothing drawn in the gap
                    // below it. The library shows a footer view there while loading more.
                    setOffset(-mLoadMoreDistance);
                    mLoadMoreListener.onLoadMore(this);
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
