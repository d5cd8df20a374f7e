package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** The corner ad with a large icon; the display mode picks its size (4: large icon). */
public class LargeIconCornerView extends FlipFramelayout {

    private int displayMode;

    public LargeIconCornerView(Context context) {
        super(context);
    }

    public LargeIconCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        requestLayout();
    }

    public int getDisplayMode() {
        return displayMode;
    }
}
