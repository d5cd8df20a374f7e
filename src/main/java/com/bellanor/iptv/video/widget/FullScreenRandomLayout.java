/*
 * Shows a full-screen overlay with replay and share actions over the player. Showing it hides
 * TVMain's screen-lock layout and turns off gesture handling. Hiding it brings both back only when
 * the player drag layout is maximized and its video size is not _1_1. Replay asks TVMain to replay
 * and hides the overlay. Share is passed to the listener set with setListener.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;

public class FullScreenRandomLayout extends LinearLayout implements View.OnClickListener {

	private View replayBtn;
	private OnFullScreenRandomListener listener;

	public interface OnFullScreenRandomListener {
		public void OnShareClick();
	}

	public FullScreenRandomLayout(Context context) {
		super(context);
	}

	public FullScreenRandomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenRandomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initViews();
	}

	/**
	 * Runs on each attach; the replay and share views must exist in this layout's children.
	 */
	private void initViews() {
		replayBtn = findViewById(R.id.full_restart);
		replayBtn.setOnClickListener(this);
		findViewById(R.id.full_screen_random_share).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.full_restart:
				// 重播
				HomeConfig.getInstance().getTvMain().vodReplay();
				hide();
				break;
			case R.id.full_screen_random_share:
				// With no listener set, the share tap is ignored.
				if (listener != null) {
					listener.OnShareClick();
				}
				break;
		}
	}

	public void show() {
		this.setVisibility(View.VISIBLE);

        // 全屏随机时锁屏操作按钮的显示与隐藏
		HomeConfig.getInstance().getTvMain().fullScreenLockLayout.setVisibility(View.GONE);
		HomeConfig.getInstance().getTvMain().setGestureViewEnable(false);
	}

	/**
	 * Visibility always changes, but lock and gestures return only under the state and size
	 * condition below; otherwise they stay off.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
        // 全屏随机时锁屏操作按钮的显示与隐藏
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM
                && HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoSize() != VideoPlayerDragLayout.VideoSize._1_1) {
            HomeConfig.getInstance().getTvMain().setGestureViewEnable(true);
            HomeConfig.getInstance().getTvMain().fullScreenLockLayout.setVisibility(View.VISIBLE);
        }
	}

	public void setListener(OnFullScreenRandomListener listener) {
		this.listener = listener;
	}
}
