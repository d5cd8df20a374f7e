/*
 * Vertical seek bar from the verticalseekbar library that displays progress but ignores all touch
 * input.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

public class CustomVerticalSeekBar extends VerticalSeekBar {
    public CustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CustomVerticalSeekBar(Context context) {
        super(context);
    }
    public CustomVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //屏蔽滑动改变视频进度
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the bar never moves the thumb and the
        // event goes back up to the parent.
        return false;
    }
}
