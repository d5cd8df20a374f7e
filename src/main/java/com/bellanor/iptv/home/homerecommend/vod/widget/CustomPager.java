/*
 * A ViewPager that tells one optional listener when it is attached to or detached from a window,
 * and keeps the last reported state for isAttach().
 */
package com.bellanor.iptv.home.homerecommend.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager{
    /**
     * This changes only while a listener is set. If setIPagerAttach is called after the pager is
     * already attached, it stays false until the next attach.
     */
    private boolean isAttach = false;

    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAttach(){
        return isAttach;
    }

    private IPagerAttach iPagerAttach;

    public void setIPagerAttach(IPagerAttach ia){
        this.iPagerAttach = ia;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iPagerAttach!=null){
            iPagerAttach.attach(true);
            isAttach = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iPagerAttach!=null){
            iPagerAttach.attach(false);
            isAttach = false;
        }
    }

    /**
     * The pager calls it with true from onAttachedToWindow and with false from
     * onDetachedFromWindow.
     */
    public interface IPagerAttach{
        void attach(boolean isAttach);
    }
}
