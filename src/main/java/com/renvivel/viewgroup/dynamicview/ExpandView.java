/*
 * Shrinks or grows a LinearLayout's measured height between itemHeight and its full content
 * height, in proportion to expandProgress. This runs after normal measuring and only when
 * expandEnabled is set and there is at least one child.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandView extends LinearLayout {

    private float expandProgress;
    private int itemHeight, contentHeight;
    private boolean reverse;

    boolean expandEnabled;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!expandEnabled) {
            return;
        }
        contentHeight = 0;
        if(getChildCount() > 0) {
            contentHeight = getMeasuredHeight();

            if(reverse) {
                // With content 400, item 100 and progress 0.25, reverse gives 100 + 75 = 175 and
                // forward gives 400 - 75 = 325. Progress 0 gives itemHeight in reverse and the
                // full height going forward.
                setMeasuredDimension(getMeasuredWidth(),  itemHeight + (int)((contentHeight - itemHeight)*expandProgress));
            } else {
                setMeasuredDimension(getMeasuredWidth(),  contentHeight - (int)((contentHeight - itemHeight)*expandProgress));
            }
        }

    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    protected ExpandView() {
        super(null);
    }

    public ExpandView(Context context) {
        super(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
