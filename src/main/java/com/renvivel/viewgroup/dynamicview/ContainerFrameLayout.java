/*
 * A frame layout that consumes every touch and turns a press and release that moved less than 5 px
 * on each axis into a tap. The tap goes to the registered listener with screen coordinates,
 * view-local coordinates and the view's measured size.
 */
package com.renvivel.viewgroup.dynamicview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ContainerFrameLayout extends FrameLayout {

    public interface ContainerLayoutClickEvent{
        void onClick(View v,float absX,float absY,float relativelyX,float relativelyY,float viewW,float viewH);
    }
    /**
     * downX and downY keep the press point; upX and upY are overwritten on release for the
     * comparison.
     */
    private float upX,upY,downX,downY;
    private ContainerLayoutClickEvent tapListener;

    protected ContainerFrameLayout() {
        super(null);
    }

    public ContainerFrameLayout(Context context) {
        super(context);
    }

    public ContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                upX = event.getX();
                upY = event.getY();
                downX = upX;
                downY = upY;
                break;

            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // Counts as a tap only if both axes moved less than 5 px. For example, a move of
                // (100, 3) does not count.
                if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                    dispatchTap(event.getRawX(), event.getRawY(), upX, upY);
                }
                break;
        }

        // Returning true for every event keeps the gesture routed here, so ACTION_UP arrives after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 回调点击事件的坐标
     * */
    private void dispatchTap(float absX,float absY,float relativelyX,float relativelyY) {
        if(null != tapListener){
            // Passes raw screen coordinates, then view-local ones, then the measured width and
            // height.
            tapListener.onClick(this, absX, absY,relativelyX,relativelyY,getMeasuredWidth(),getMeasuredHeight());
        }
    }

    public void setTapclickListener(ContainerLayoutClickEvent listener){
        this.tapListener = listener;
    }

}
