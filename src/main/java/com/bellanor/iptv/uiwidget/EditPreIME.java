/*
 * An EditText that hands key events seen before the keyboard, and configuration changes, to
 * optional listeners, so the comment dialog can close itself on those events.
 */
package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditPreIME extends EditText {
    private OnPreImeKeyEventListener mKeyListener;

    private OnConfigurationChangedListener mConfigurationChangedListener;

    public interface OnPreImeKeyEventListener {
        boolean preImeKeyEvent(KeyEvent event);
    }

    public interface OnConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    public EditPreIME(Context context) {
        super(context);
    }

    public EditPreIME(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditPreIME(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With a listener set, its return value decides whether the event is consumed, and the
        // default pre-IME handling does not run.
        if (mKeyListener != null) {
            return mKeyListener.preImeKeyEvent(event);
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    public void setOnPreImeKeyEventListener(OnPreImeKeyEventListener listener) {
        mKeyListener = listener;
    }

    public void setConfigurationChangedListener(OnConfigurationChangedListener listener) {
        mConfigurationChangedListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the listener is notified; without one, this override does nothing.
        if (null != mConfigurationChangedListener) {
            mConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
    }
}
