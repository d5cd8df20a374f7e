package com.teltenix.ads.api.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the ad players show creatives and covers in.
 */
public class MySimpleDraweeView extends ImageView {

    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
