/*
 * Paints flat-colored divider lines between RecyclerView items. getItemOffsets reserves
 * mDividerHeight pixels after each item at or past mStartItem, plus a leading gap for the start
 * item when the top divider is on. onDraw fills exactly those gaps, so both methods must keep the
 * same conditions. HORIZONTAL draws lines across the width below items. Any other orientation
 * value draws lines down the height to the right of items.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分割线。
 * <p>
 * {@link LinearLayoutManager#HORIZONTAL} draws horizontal lines (under each row of a vertical
 * list), {@link LinearLayoutManager#VERTICAL} vertical lines (right of each item of a
 * horizontal list). Items before the start item get no line; with the top divider on, the first
 * lined item also gets one above it.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;

    private final int mOrientation;

    private final int mDividerHeight;

    /**
     * Read on every offset and draw pass, together with mStartItem.
     */
    private boolean mDrawTopDivider = false;

    /**
     * Adapter position of the first item that gets a divider.
     */
    private int mStartItem = 0;

    /**
     * @param orientation   线的方向
     * @param dividerHeight 线的粗细（px）
     * @param dividerColor  线的颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDrawTopDivider(boolean drawTopDivider) {
        mDrawTopDivider = drawTopDivider;
    }

    public void setStartItem(int startItem) {
        mStartItem = startItem;
    }

    /**
     * Only the start item can get the extra leading line, and only when the top divider is on.
     */
    private boolean isTopItem(int position) {
        return mDrawTopDivider && position == mStartItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position reports -1, which falls under this check whenever
        // mStartItem is 0 or more.
        int position = parent.getChildAdapterPosition(view);
        if (position < mStartItem) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // For example, with a height of 2 and the top divider on for start item 0, item 0 gets
            // 2 px above and 2 px below, while item 1 gets only 2 px below.
            outRect.set(0, isTopItem(position) ? mDividerHeight : 0, 0, mDividerHeight);
        } else {
            outRect.set(isTopItem(position) ? mDividerHeight : 0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < mStartItem) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int left = parent.getPaddingLeft();
                // The line spans the parent's width inside its padding, not just the child's
                // width.
                int right = parent.getWidth() - parent.getPaddingRight();
                // Starts just past the child's bottom margin, inside the gap reserved by
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
                if (isTopItem(position)) {
                    // Fills the leading gap, ending at the outer edge of the child's top margin.
                    int bottom = child.getTop() - params.topMargin;
                    c.drawRect(left, bottom - mDividerHeight, right, bottom, mPaint);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // Same placement on the other axis: just past the child's right margin, for the
                // full padded height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
                if (isTopItem(position)) {
                    int right = child.getLeft() - params.leftMargin;
                    c.drawRect(right - mDividerHeight, top, right, bottom, mPaint);
                }
            }
        }
    }
}
