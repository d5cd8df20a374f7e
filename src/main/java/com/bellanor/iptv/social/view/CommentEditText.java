/*
 * An EditText for comments that shows how many characters remain and forwards text changes and the
 * Back key. A single TextWatcher, added at construction, refreshes the counter and then notifies
 * the text-change listener after each edit. The limit is read from CommConfig on every refresh.
 * setCharDisplay saves the counter view's current color as the one to restore when the count is
 * not negative, so it should be called after that view's normal color is set.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommConfig;

/**
 * 评论输入框：把剩余可输入的字数显示在setCharDisplay给出的TextView中（超出时为负数、红色），
 * 每次内容变化通知OnTextChangeListener；输入法弹出时按返回键交给EditTextBackEventListener。
 */
public class CommentEditText extends EditText {

    /**
     * 返回键监听，返回true表示已处理
     */
    public interface EditTextBackEventListener {
        /**
         * Returning true consumes the Back release. Returning false lets the default handling run.
         */
        boolean onClickBack();
    }

    /**
     * 文字变化监听
     */
    public interface OnTextChangeListener {
        void onTextChange(String content);
    }

    /**
     * Null turns the counter off.
     */
    private TextView mCharDisplay;

    /**
     * Color used while the remaining count is zero or more.
     */
    private int mDefaultCharColor;

    private EditTextBackEventListener mBackListener;

    private OnTextChangeListener mTextChangeListener;

    public CommentEditText(Context context) {
        super(context);
        init();
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed before the listener runs, so the listener already sees
                // an up-to-date count.
                updateCharDisplay();
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setCharDisplay(TextView charDisplay) {
        mCharDisplay = charDisplay;
        if (mCharDisplay != null) {
            mDefaultCharColor = mCharDisplay.getCurrentTextColor();
        }
        // Shows the count for the text already present.
        updateCharDisplay();
    }

    private void updateCharDisplay() {
        if (mCharDisplay == null) {
            return;
        }
        // For example, a limit of 140 with 150 characters gives -10, shown in red. length() counts
        // UTF-16 chars.
        int left = CommConfig.getConfig().mCommentLen - getText().length();
        mCharDisplay.setText(String.valueOf(left));
        mCharDisplay.setTextColor(left < 0 ? Color.RED : mDefaultCharColor);
    }

    public void setEditTextBackListener(EditTextBackEventListener listener) {
        mBackListener = listener;
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the Back release (ACTION_UP) can be consumed, and only when the listener returns
        // true. The Back press itself always goes to super. onKeyPreIme sees the key before the
        // input method, so this runs while the keyboard is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mBackListener != null && mBackListener.onClickBack()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
