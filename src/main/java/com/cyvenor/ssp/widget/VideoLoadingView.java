/*
 * Builds in code a black overlay with a centred column of spinner, white title and grey
 * description. show() fills both texts and makes the overlay visible, while setTitle() changes
 * just the title. Each text line stays hidden while its text is empty, so the column shrinks to
 * what was given.
 */
package com.cyvenor.ssp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with the loading title (and a line under it) the SDK config asks for. */
public class VideoLoadingView extends FrameLayout {

    private final TextView titleView;
    private final TextView descView;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        box.addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.LTGRAY);
        descView.setVisibility(GONE);
        box.addView(descView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void show(String title, String desc) {
        setText(titleView, title);
        setText(descView, desc);
        // Only makes the overlay visible; nothing in this class hides it again, so callers do that
        // with setVisibility.
        setVisibility(VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null or "" hides the line: show("Loading", null) shows the title with no second line,
        // and a later non-empty text brings the line back.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
