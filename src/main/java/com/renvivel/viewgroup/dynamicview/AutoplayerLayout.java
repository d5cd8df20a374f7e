package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** The corner ad that plays a short video by itself. */
public class AutoplayerLayout extends FlipFramelayout {

    public AutoplayerLayout(Context context) {
        super(context);
    }

    public AutoplayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
