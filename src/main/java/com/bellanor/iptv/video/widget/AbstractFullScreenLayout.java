/*
 * Base layout for the full-screen and small-screen player panels. When attached to a window, it
 * derives launcherId from the concrete class's simple name, runs the subclass's initView, marks
 * itself attached and then fires the OnUICompleteListener. Registering a listener after attachment
 * fires it at once, so the callback arrives whether it is set before or after attach. show and
 * hide switch between VISIBLE and GONE.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellanor.iptv.video.abstracts.VideoContentProvider;

public abstract class AbstractFullScreenLayout extends RelativeLayout implements DisplayStatus{
    // 0 - Top, 1 - Bottom, 2 - Center, 3 - Right, 4 - SmallScreenBottom, 5 - SmallScreenTop
    public int launcherId = -1;
    /**
     * Becomes true only after initView has finished and false again on detach;
     * setOnUICompleteListener reads it to decide whether to fire immediately.
     */
    public boolean isAttachedToWindow = false;
    OnUICompleteListener mOnUICompleteListener;
    public abstract void initView();
    public AbstractFullScreenLayout(Context context){
        super(context);
    }

    public AbstractFullScreenLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Example: a panel already attached gets its listener now, so onUIComplete runs inside this
     * call; before attach, the call only stores the listener.
     */
    public void setOnUICompleteListener(int id, OnUICompleteListener onUICompleteListener) {
        mOnUICompleteListener = onUICompleteListener;
        if (isAttachedToWindow && mOnUICompleteListener != null) {
            mOnUICompleteListener.onUIComplete();
        }
    }

    /**
     * Default does nothing; panels that show content override it.
     */
    public void setContent(int type, VideoContentProvider videoContentProvider, EventStatus eventStatus, TVMain tvMain){

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In a layout editor preview the method returns here, so initView and the completion
        // callback never run.
        if (isInEditMode()){
            return;
        }

        // The mapping depends on the exact simple class name. For example, FullScreenCenter gets
        // 2, while a class with any other name keeps its previous value, initially -1.
        String name = getClass().getSimpleName();
        if (name.equals("FullScreenTop")){
            launcherId = 0;
        } else if (name.equals("FullScreenBottom")){
            launcherId = 1;
        } else if (name.equals("FullScreenCenter")){
            launcherId = 2;
        } else if (name.equals("FullScreenRight")){
            launcherId = 3;
        } else if (name.equals("SmallScreenBottom")){
            launcherId = 4;
        } else if (name.equals("SmallScreenTop")){
            launcherId = 5;
        }

        // Runs on every attach, so a panel detached and attached again repeats its view setup and
        // fires the listener again.
        initView();

        isAttachedToWindow = true;
        if(mOnUICompleteListener != null) {
            mOnUICompleteListener.onUIComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE also frees the panel's layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }


    public interface OnUICompleteListener {
        void onUIComplete();
    }
}
