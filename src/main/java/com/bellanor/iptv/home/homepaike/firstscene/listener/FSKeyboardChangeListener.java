/*
 * Reports soft keyboard changes for one content view. The constructor registers this object as a
 * global layout listener, and each layout pass compares the view's height with the window's
 * visible frame. The listener is called on every layout pass, even when nothing changed, and
 * destroy() unregisters.
 */
package com.bellanor.iptv.home.homepaike.firstscene.listener;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellanor.iptv.utils.Log.W4Log;

/**
 * 监听软键盘弹起和收起，可见区域高度差超过100像素时视为弹起
 */
public class FSKeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ListenerHandler";
    private KeyboardChangeListener mKeyboardChangeListener;
    private View mContentView;

    public void setKeyBoardListener(KeyboardChangeListener listener) {
        this.mKeyboardChangeListener = listener;
    }

    public FSKeyboardChangeListener(View contentView) {
        this.mContentView = contentView;
        // With a null view nothing is registered, so onGlobalLayout is never called.
        if (mContentView == null) {
            W4Log.i(TAG, "contextObj is null");
            return;
        }
        if (mContentView != null) {
            addContentTreeObserver();
        }
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        mContentView.getWindowVisibleDisplayFrame(r);

        // E.g. a 1080-pixel view with a visible frame from 0 to 480 gives 600, which counts as
        // shown; a difference of 100 or less counts as hidden.
        final int heightDiff = mContentView.getHeight() - (r.bottom - r.top);
        final boolean isKeyboardShown=heightDiff>100;
        if(mKeyboardChangeListener!=null){
            mKeyboardChangeListener.onKeyboardChange(isKeyboardShown,heightDiff);
        }
    }

    public void destroy() {
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays registered.
        if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
