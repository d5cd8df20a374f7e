/*
 * An edit field that shows a clear icon at its right end while it holds text, and empties itself
 * when a touch ends in its bottom-right corner. A TextWatcher added in init refreshes the icon
 * after every change and forwards the change to an optional TextChangeListener. update lets
 * callers run the same two steps by hand. Icon changes are posted to the view's message queue, so
 * they take effect after the current event.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;

public class EditTextWithDelUtil extends AppCompatEditText {

    private Drawable imgAble;
    private final Context mContext;
    private TextChangeListener mTextChangeListener;
    private boolean enableImgAble = true;

    public EditTextWithDelUtil(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EditTextWithDelUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EditTextWithDelUtil(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Repeats what the internal watcher does after a change: it refreshes the icon, then passes
     * the given text to the listener.
     */
    public void update(Editable text) {
        setDrawable();
        if (mTextChangeListener != null) {
            mTextChangeListener.afterTextChanged(text);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        imgAble = ContextCompat.getDrawable(mContext, R.drawable.editext_clear);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
                if (mTextChangeListener != null) {
                    mTextChangeListener.afterTextChanged(s);
                }
            }
        });
        setDrawable();

    }

    public void setTestChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * 设置删除图片
     */
    private void setDrawable() {
        // Because the runnable is posted, length() is read when it runs, not when it was posted.
        // enableImgAble is not read here, so after enableCancel(false) a text change shows the
        // icon again for non-empty text, while touch clearing stays off.
        post(new Runnable() {
            @Override
            public void run() {
                if (length() < 1) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null,
                            imgAble, null);
                }
            }
        });

    }

    /**
     * Sets the flag and the icon together on the view queue. onTouchEvent checks the flag before
     * clearing.
     */
    public void enableCancel(final boolean flag) {
        post(new Runnable() {
            @Override
            public void run() {
                enableImgAble = flag;
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        flag ? imgAble : null, null);
            }
        });
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing needs both the flag and a loaded drawable, and it reacts only to ACTION_UP.
        if (enableImgAble && imgAble != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int[] inWindow = new int[2];
                getLocationInWindow(inWindow);
                int x = (int) event.getX() + inWindow[0];
                int y = (int) event.getY() + inWindow[1];
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                // The hit area is the bottom-right 150×150 pixels of the visible rectangle, in
                // window coordinates like the touch point above (a dialog's window need not start
                // at the screen's corner). It is not scaled by density.
                rect.left = rect.right - 150;
                rect.top = rect.bottom - 150;
                // Example: a visible rectangle with right 1000 and bottom 600 gives a hit area
                // from 850 to 1000 across and 450 to 600 down. A touch ending at 900, 500 clears
                // the text, after which the watcher hides the icon and notifies the listener.
                if (rect.contains(x, y)) {
                    setText("");
                }

            }
        }
        // The event still reaches the base class, so focus and cursor handling go on as usual
        // after a clear.
        return super.onTouchEvent(event);
    }
}
