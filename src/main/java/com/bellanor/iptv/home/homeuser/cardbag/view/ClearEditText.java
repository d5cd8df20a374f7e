/*
 * An EditText that uses its right compound drawable as a clear button. The constructor takes the
 * drawable set in the layout and keeps it in mClearDrawable. Showing or hiding the button puts
 * that drawable, or null, back into the right slot. Text changes and focus changes each recompute
 * visibility. A touch released inside the drawable's horizontal band empties the text, and the
 * text watcher then hides the icon.
 */
package com.bellanor.iptv.home.homeuser.cardbag.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search box whose right drawable (android:drawableRight / drawableEnd) clears the text; the
 * drawable shows only while the box has focus and text.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Kept apart from the view because hiding the icon removes it from the compound drawables.
     * Without this field it would be lost after the first hide.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right slot of getCompoundDrawables (left, top, right, bottom). It is null
        // when the layout sets no drawable there.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable != null) {
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the drawable's
            // own bounds. Without these bounds the icon would draw with an empty size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hasFocus check keeps text set in code on an unfocused box from showing the
                // icon.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts hidden, even when the layout gives initial text.
        setClearIconVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus with text present shows the icon. Losing focus always hides it.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on x only, between the left edge of the drawable area and the inner padding.
        // Example: width 300, paddingRight 10, drawable 24 and drawable padding 6 give
        // getTotalPaddingRight 40, so a release with x between 260 and 290 clears the text. While
        // the icon is hidden, slot 2 is null and the touch goes to the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Consuming the up event keeps the tap from moving the cursor. setText("") fires
            // onTextChanged with length 0, which hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // touched.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
