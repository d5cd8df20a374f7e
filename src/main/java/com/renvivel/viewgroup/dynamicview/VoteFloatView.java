package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.util.AttributeSet;

/** The vote corner ad; full screen and half screen use different layouts. */
public class VoteFloatView extends FlipFramelayout {

    public VoteFloatView(Context context) {
        super(context);
    }

    public VoteFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Same as setFullScreen (the layout chosen for the mode). */
    public void setFullSreen(boolean fullScreen) {
        setFullScreen(fullScreen);
    }
}
