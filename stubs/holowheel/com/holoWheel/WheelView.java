/* Stand-in for the holoWheel wheel widget (com.holoWheel; no artifact): a vertical picker wheel. */
package com.holoWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's items in visibleItems rows with the current item in the middle row (under
 * the foreground drawable), fading to the edges with the shadow colours. Dragging moves the items;
 * on release it settles on an item, which becomes the current one, and tells the scrolling
 * listeners. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {
    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private Drawable mWheelBackground;
    private Drawable mWheelForeground;
    private int[] mShadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    /** Parent for inflating item views; never attached. */
    private final LinearLayout mItemsParent;
    private final List<View> mRecycled = new ArrayList<>();
    private int mScrollOffset;
    private float mLastY;
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsParent = new LinearLayout(context);
        mItemsParent.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mRecycled.clear();
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** The index is kept even while the adapter has no items yet; it is wrapped or clamped once it has. */
    public void setCurrentItem(int index) {
        // A non-cyclic index out of range is clamped here, and any index is kept while the adapter
        // is empty, where the real wheel ignores the call in both cases.
        mCurrentItem = normalize(index);
        invalidate();
    }

    public int getCurrentItem() {
        return normalize(mCurrentItem);
    }

    public void setWheelBackground(int resource) {
        mWheelBackground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setWheelForeground(int resource) {
        mWheelForeground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        mShadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    private int count() {
        return mAdapter != null ? mAdapter.getItemsCount() : 0;
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return index;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private View itemView(int index) {
        View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = mAdapter.getItem(index, convert, mItemsParent);
        if (view != null) {
            int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
            view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private int itemHeight() {
        int fallback = (int) (36 * getResources().getDisplayMetrics().density);
        if (count() == 0) {
            return fallback;
        }
        View view = itemView(0);
        if (view == null) {
            return fallback;
        }
        mRecycled.add(view);
        return view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : fallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is a fixed 120dp, while the real wheel measures its item views to size
        // itself.
        int width = resolveSize((int) (120 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mWheelBackground != null) {
            mWheelBackground.setBounds(0, 0, width, height);
            mWheelBackground.draw(canvas);
        }
        int itemHeight = itemHeight();
        float centerTop = (height - itemHeight) / 2f;
        int count = count();
        if (count > 0) {
            int current = getCurrentItem();
            int half = height / itemHeight / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = current + i;
                if (mCyclic) {
                    index = normalize(index);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = itemView(index);
                if (view == null) {
                    continue;
                }
                canvas.save();
                canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + mScrollOffset);
                view.draw(canvas);
                canvas.restore();
                mRecycled.add(view);
            }
        }
        int shadowHeight = (int) (itemHeight * 1.5f);
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mShadowColors);
        top.setBounds(0, 0, width, Math.min(shadowHeight, height / 2));
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mShadowColors);
        bottom.setBounds(0, Math.max(height - shadowHeight, height / 2), width, height);
        bottom.draw(canvas);
        if (mWheelForeground != null) {
            mWheelForeground.setBounds(0, (int) centerTop, width, (int) centerTop + itemHeight);
            mWheelForeground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                mScrollOffset += (int) (event.getY() - mLastY);
                mLastY = event.getY();
                settle(false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    // The wheel jumps straight to the nearest item with no fling or animated
                    // scroll, unlike the real wheel, which scrolls there with a scroller.
                    settle(true);
                    mScrollOffset = 0;
                    mScrolling = false;
                    invalidate();
                    for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Turns whole items of drag offset into current-item steps (rounded to the nearest item when releasing). */
    private void settle(boolean release) {
        int itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        int steps = release ? Math.round(mScrollOffset / (float) itemHeight) : mScrollOffset / itemHeight;
        while (steps != 0) {
            int step = steps > 0 ? -1 : 1;
            int next = getCurrentItem() + step;
            if (!mCyclic && (next < 0 || next >= count())) {
                mScrollOffset = 0;
                return;
            }
            mCurrentItem = normalize(next);
            mScrollOffset += step * itemHeight;
            steps += step;
        }
    }
}
