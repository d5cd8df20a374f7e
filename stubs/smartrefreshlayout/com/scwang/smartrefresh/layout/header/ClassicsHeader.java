/* Stand-in for SmartRefreshLayout 1.x (no registry serves it): the classic "pull down to refresh" header. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A line of text telling the pull state; SmartRefreshLayout keeps it above its content. */
public class ClassicsHeader extends LinearLayout {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISHED = 3;

    private static final String[] TEXTS = {"Pull down to refresh", "Release to refresh", "Refreshing...", "Refresh finished"};

    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(0xFF666666);
        addView(mTitle);
        setState(STATE_PULL);
    }

    public void setState(int state) {
        mTitle.setText(TEXTS[state]);
    }
}
