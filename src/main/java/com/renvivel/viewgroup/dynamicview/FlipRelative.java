package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** A corner ad laid out as a relative layout (the picture with its title and close button). */
public class FlipRelative extends FlipFramelayout {

    public FlipRelative(Context context) {
        super(context);
    }

    public FlipRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
