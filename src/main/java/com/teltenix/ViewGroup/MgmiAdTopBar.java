/*
 * Builds a translucent horizontal bar in code holding, left to right, a sound icon, a countdown
 * text and a skip text, and exposes setters for their text, image and visibility. Both
 * constructors run init, which creates the three child views, so every setter works right after
 * construction.
 */
package com.teltenix.ViewGroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar over a playing ad: the seconds left, the skip text and the sound icon.
 */
public class MgmiAdTopBar extends LinearLayout {
    private TextView countDownText;
    private TextView skipText;
    private ImageView voiceIcon;

    public MgmiAdTopBar(Context context) {
        super(context);
        init(context);
    }

    public MgmiAdTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 6dp in pixels; vertical padding is half of it, e.g. 12 px at the sides and 6 px top and
        // bottom at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        // ARGB colour with alpha 0x99 over black, so the ad behind the bar shows through.
        setBackgroundColor(0x99000000);
        voiceIcon = new ImageView(context);
        addView(voiceIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countDownText = new TextView(context);
        countDownText.setTextColor(Color.WHITE);
        countDownText.setPadding(pad, 0, pad, 0);
        addView(countDownText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        skipText = new TextView(context);
        skipText.setTextColor(Color.WHITE);
        addView(skipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setCountDownVisible(int visibility) {
        countDownText.setVisibility(visibility);
    }

    public void setTvAdCountDownText(String text) {
        countDownText.setText(text);
    }

    public CharSequence getTvAdCountDownText() {
        return countDownText.getText();
    }

    public void setTvAdSkipText(String text) {
        skipText.setText(text);
        // Null or empty text hides the skip view with GONE, so it takes no space in the row.
        skipText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setIvAdVoiceVisible(int visibility) {
        voiceIcon.setVisibility(visibility);
    }

    public void setIvAdVoiceSrc(int resId) {
        voiceIcon.setImageResource(resId);
    }
}
