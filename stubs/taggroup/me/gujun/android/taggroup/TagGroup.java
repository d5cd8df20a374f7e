/* Stand-in for a modified fork of TagGroup (me.gujun.android.taggroup; the served 1.4 lacks the fork's public TagView, TagGravity and appendTagView): a group of pill-shaped tags. */
package me.gujun.android.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lays its tags out in rows, wrapping to the next row when one is full, each row aligned by the gravity. */
public class TagGroup extends ViewGroup {

    public enum TagGravity {
        LEFT, MIDDLE, RIGHT
    }

    private TagGravity mGravity = TagGravity.LEFT;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHorizontalSpacing = (int) (8 * density);
        mVerticalSpacing = (int) (8 * density);
    }

    public void setGravity(TagGravity gravity) {
        mGravity = gravity;
        requestLayout();
    }

    public void appendTagView(TagView tagView) {
        addView(tagView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(bounded ? MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (bounded && rowWidth > 0 && rowWidth + mHorizontalSpacing + w > maxWidth) {
                height += rowHeight + mVerticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? mHorizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        height += rowHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            // Collect one row: [start, end).
            int rowWidth = 0;
            int rowHeight = 0;
            int end = start;
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    if (rowWidth > 0 && rowWidth + mHorizontalSpacing + w > maxWidth) {
                        break;
                    }
                    rowWidth += (rowWidth > 0 ? mHorizontalSpacing : 0) + w;
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft();
            if (mGravity == TagGravity.MIDDLE) {
                left += (maxWidth - rowWidth) / 2;
            } else if (mGravity == TagGravity.RIGHT) {
                left += maxWidth - rowWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mHorizontalSpacing;
            }
            top += rowHeight + mVerticalSpacing;
            start = end;
        }
    }

    /** One tag: its text in a pill with a border; the colours take effect on invalidateTagView(). */
    public class TagView extends TextView {
        public static final int STATE_NORMAL = 1;

        private final int mState;
        private int mTextColor = 0xFF49C120;
        private int mBorderColor = 0xFF49C120;
        private int mBackgroundColor = Color.WHITE;
        private int mPressBackgroundColor = 0xFFEDEDED;

        public TagView(Context context, int state, CharSequence text) {
            super(context);
            mState = state;
            float density = getResources().getDisplayMetrics().density;
            int h = (int) (12 * density);
            int v = (int) (4 * density);
            setPadding(h, v, h, v);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setSingleLine(true);
            setText(text);
            setClickable(true);
            invalidateTagView();
        }

        public int getState() {
            return mState;
        }

        public void setTagTextColor(int color) {
            mTextColor = color;
        }

        public void setBorderColor(int color) {
            mBorderColor = color;
        }

        public void setTagPressBackgroundColor(int color) {
            mPressBackgroundColor = color;
        }

        /** The fill of the pill (shown once invalidateTagView() runs). */
        @Override
        public void setBackgroundColor(int color) {
            mBackgroundColor = color;
        }

        /** Applies the text, border, background and pressed colours. */
        public void invalidateTagView() {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, pill(mPressBackgroundColor));
            background.addState(new int[]{}, pill(mBackgroundColor));
            setBackground(background);
            setTextColor(mTextColor);
            invalidate();
        }

        private GradientDrawable pill(int fill) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(fill);
            d.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), mBorderColor);
            d.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            return d;
        }
    }
}
