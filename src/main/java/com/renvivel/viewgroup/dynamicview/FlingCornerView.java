package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** The corner ad the user flings away; with the close animation it shrinks before it goes. */
public class FlingCornerView extends FlipFramelayout {

    private boolean closeAnimation;

    public FlingCornerView(Context context) {
        super(context);
    }

    public FlingCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCloseAnimation(boolean animate) {
        closeAnimation = animate;
    }

    @Override
    public void disappear(boolean animate) {
        super.disappear(animate && closeAnimation);
    }
}
