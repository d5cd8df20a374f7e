/*
 * Drives the top bar of the small-screen player: close, minimize and zoom buttons, a title and a
 * buy prompt. Its buttons act on the VideoPlayerDragLayout from HomeConfig, and the zoom icon
 * follows the mode that layout reports, both after a tap and when the device turns to portrait.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

public class SmallScreenTop extends AbstractFullScreenLayout implements DisplayStatus, View.OnClickListener {

    private static final String TAG = "SmallScreenTop";
    ImageView returnImageView;
    ImageView backToDmallImageView;
    ImageView zoomImageView;
    private TextView titleTv;
    EventStatus eventStatus;
    TVMain tvMain;
    VideoContentProvider contentProvider;
    private View view_content_buy;

    /**
     * Set true by show and false by hide.
     */
    private boolean show = false;

    public SmallScreenTop(Context context) {
        super(context);
    }

    public SmallScreenTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a turn to portrait the zoom icon is synced with the drag layout's current mode,
        // except while TVMain's fullScreenRandomLayout is shown.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (tvMain != null && tvMain.fullScreenRandomLayout != null) {
                if (tvMain.fullScreenRandomLayout.isShown()) {
                    return;
                }
            }
            updateZoomImage(HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoMode());
        }
    }

    @Override
    public void initView() {
        returnImageView = (ImageView) findViewById(R.id.return_imageView);
        view_content_buy = findViewById(R.id.lay_need_buy);
        backToDmallImageView = (ImageView) findViewById(R.id.back_to_small_imageView);
        zoomImageView = (ImageView) findViewById(R.id.small_zoom_imageView);
        titleTv = (TextView) findViewById(R.id.small_top_title_tv);
        returnImageView.setOnClickListener(this);
        backToDmallImageView.setOnClickListener(this);
        zoomImageView.setOnClickListener(this);
        // The buy button opens PayVipActivity; needBuy decides whether the panel holding it is
        // visible.
        findViewById(R.id.btn_go_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), PayVipActivity.class));
            }
        });
        // show runs only after the views are found, because it changes backToDmallImageView and
        // titleTv.
        this.show();
    }

    @Override
    public void setContent(int layoutId, VideoContentProvider contentProvider, EventStatus eventStatus, TVMain tvMain) {
        super.setContent(layoutId, contentProvider, eventStatus, tvMain);
        this.eventStatus = eventStatus;
        this.tvMain = tvMain;
        this.contentProvider = contentProvider;
    }

    @Override
    public void show() {
        Log.i(TAG, "show");
        // The title replaces the minimize button only when the video is square and the drag layout
        // is at MAXIMUM; in every other case the minimize button shows and the title is hidden.
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().isSquareVideo()) {
            if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM) {
                backToDmallImageView.setVisibility(GONE);
                titleTv.setVisibility(VISIBLE);
            } else {
                backToDmallImageView.setVisibility(VISIBLE);
                titleTv.setVisibility(GONE);
            }
        } else {
            backToDmallImageView.setVisibility(VISIBLE);
            titleTv.setVisibility(GONE);
        }
        this.setVisibility(View.VISIBLE);
        show = true;
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
        show = false;
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_imageView:
                HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
                break;
            case R.id.back_to_small_imageView:
                HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                break;
            case R.id.small_zoom_imageView:
                // switchVideoMode returns the new mode, which picks the icon; the menu's hide
                // timer is then restarted.
                updateZoomImage(HomeConfig.getInstance().getmVideoPlayerDragLayout().switchVideoMode(1.0));
                HomeConfig.getInstance().getTvMain().startHideSmallViewMenu();
                break;
        }
    }

    public void resetZoomImage() {
        zoomImageView.setImageResource(R.drawable.video_origin);
    }

    /**
     * A mode without a case here leaves the icon unchanged.
     */
    private void updateZoomImage(VideoPlayerDragLayout.VideoMode videoMode) {
        switch (videoMode) {
            case NORMAL:
                zoomImageView.setImageResource(R.drawable.video_origin);
                break;
            case FULL_SCREEN:
                zoomImageView.setImageResource(R.drawable.video_fullscreen);
                break;
            case LAND_STRETCH:
                zoomImageView.setImageResource(R.drawable.video_land_stretch);
                break;
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void needBuy(boolean buy) {
        view_content_buy.setVisibility(buy ? VISIBLE : GONE);
    }
}
