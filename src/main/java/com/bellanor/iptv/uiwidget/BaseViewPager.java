/*
 * A ViewPager whose paging can be switched off through slideEnable: while it is disabled, touch
 * events are left unconsumed and scrollTo calls are dropped.
 */
package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 *
 * 可禁止滑动的ViewPager
 */

public class BaseViewPager extends ViewPager {
	Context mContext;
	private boolean slideEnable = true;//禁止滑动标记

	public BaseViewPager(Context context) {
		super(context);
		mContext =context;
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext =context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isInEditMode()) {
			return;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		if(slideEnable) {
			return super.onTouchEvent(ev);
		}
        // Returning false leaves the touch unhandled so it can pass to other views.
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
		// Blocking scrollTo stops any movement of the pager content, including scrolls not started
		// by touch.
		if(slideEnable) {
			super.scrollTo(x, y);
		}
    }

    /**
	 * whether viewPager can has a slide event or not
	 * @param isEnable
	 */
	public void setSlideEnable(boolean isEnable){
        // Takes effect on the next touch or scroll; it does not undo a position already reached.
        slideEnable = isEnable;
    }

    public boolean isSlideEnable(){
	    return  slideEnable;
    }

}
