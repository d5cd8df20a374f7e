/*
 * Gives the marquee corner ad its own type, with constructors that only pass through to
 * FlipFramelayout.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** The scrolling-text (marquee) corner ad. */
public class MarqueeCornerView extends FlipFramelayout {

    public MarqueeCornerView(Context context) {
        super(context);
    }

    public MarqueeCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
