/*
 * Builds a card overlay in code: a large centred play button, and a translucent bottom bar that
 * holds a one-line title, an open button and a report button. setData binds a video and brings the
 * play button back. A tap on the play button or a call to onPlayStart hides it, and the tap is
 * also passed to the auto-play listener. Open and report taps hand the bound video to the item
 * listener. Both listeners are read at tap time, so they may be set in any order, before or after
 * setData.
 */
package com.cyvenor.ssp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.ssp.R;
import com.cyvenor.ssp.adapter.listener.VideoClickListener;
import com.cyvenor.ssp.bean.VideoInfoBean;
import com.cyvenor.ssp.immersion.listener.AutoPlayClickListener;

/**
 * The bar over a video card: its title, a play button until the video starts, and the open and
 * report buttons of the video it shows.
 */
public class VodBottomControlView extends FrameLayout {

    protected final TextView titleView;
    protected final TextView playButton;
    protected final LinearLayout buttonBar;
    protected final TextView openButton;
    protected final TextView reportButton;
    private VideoInfoBean videoInfo;
    private AutoPlayClickListener autoPlayClickListener;
    private VideoClickListener itemClickListener;

    public VodBottomControlView(Context context) {
        this(context, null);
    }

    public VodBottomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodBottomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playButton = button(context, R.string.ssp_play);
        playButton.setTextSize(18);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the listener runs, and even when there is no listener, so the
                // button does not linger while playback starts.
                playButton.setVisibility(GONE);
                if (autoPlayClickListener != null) {
                    autoPlayClickListener.onAutoPlayClick();
                }
            }
        });
        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB with alpha 0x80, which is about half-transparent black behind the bar.
        buttonBar.setBackgroundColor(0x80000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take the space the two buttons leave, ending in an
        // ellipsis when it is too long.
        buttonBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        openButton = button(context, R.string.ssp_open_app);
        buttonBar.addView(openButton);
        reportButton = button(context, R.string.ssp_report);
        buttonBar.addView(reportButton);
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes videoInfo even when it is null, unlike the report button, so this
                    // listener must accept a null video.
                    itemClickListener.onItemClick(videoInfo);
                }
            }
        });
        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report tap is dropped before any setData call or after setData(null).
                if (itemClickListener != null && videoInfo != null) {
                    itemClickListener.onReportClick(videoInfo);
                }
            }
        });
    }

    protected static TextView button(Context context, int text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        // 8dp in pixels: on a screen of density 2.0, pad is 16, applied on all four sides.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public void setData(VideoInfoBean info) {
        this.videoInfo = info;
        titleView.setText(info == null ? "" : info.getTitle());
        // Shows the play button again on each binding, undoing an earlier tap or onPlayStart.
        playButton.setVisibility(VISIBLE);
    }

    public VideoInfoBean getData() {
        return videoInfo;
    }

    /** The video (or its pre-roll) started: the play button goes. */
    public void onPlayStart() {
        playButton.setVisibility(GONE);
    }

    public void setAutoPlayClickListener(AutoPlayClickListener listener) {
        this.autoPlayClickListener = listener;
    }

    public void setOnItemClickListener(VideoClickListener listener) {
        this.itemClickListener = listener;
    }
}
