/*
 * Overlay with a lock button for full-screen playback. Locking swaps the icon, makes the layout
 * clickable, hides TVMain's full-view menu and disables the main activity's orientation listener;
 * unlocking reverses each step. While it is clickable, a tap on the layout toggles the lock
 * button's visibility. The final state is always pushed to TVMain through setLock, and resetLock
 * forces the unlocked state.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;

public class FullScreenLockLayout extends LinearLayout {
    private boolean isLocked = false;

    public ImageView lockBtn;

    public FullScreenLockLayout(Context context) {
        super(context);
    }

    public FullScreenLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach and re-binds the handlers. It needs a child with id
        // video_player_lock_btn inside this layout, or setting its listener throws.
        initViews();
    }

    private void initViews() {
        setClickable(false);
        lockBtn = (ImageView) findViewById(R.id.video_player_lock_btn);
        lockBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    isLocked = false;
                    lockBtn.setImageResource(R.drawable.video_player_unlock_btn);
                    // Clickable follows the lock state, so the layout handles taps itself only
                    // while locked.
                    FullScreenLockLayout.this.setClickable(false);
                    HomeConfig.getInstance().getTvMain().showFullViewMenu();
                    WiseTVClientApp.getInstance().getMainActivity().mOrientationListener.enable();
                }
                else {
                    isLocked = true;
                    lockBtn.setImageResource(R.drawable.video_player_lock_btn);
                    FullScreenLockLayout.this.setClickable(true);
                    HomeConfig.getInstance().getTvMain().hideFullViewMenu();
                    // Disabling the orientation listener keeps the screen from switching rotation
                    // while locked.
                    WiseTVClientApp.getInstance().getMainActivity().mOrientationListener.disable();
                }
                // Called after either branch, so TVMain always holds the same value as isLocked.
                HomeConfig.getInstance().getTvMain().setLock(isLocked);
            }
        });
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown is false when the button or any ancestor is hidden, so a tap either
                // hides a visible button or brings it back.
                if (lockBtn.isShown()) {
                    lockBtn.setVisibility(View.GONE);
                }
                else {
                    lockBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void startBtnAnim() {
        BtnZoomAnimUtils.startZoomAnim(lockBtn, null);
    }

    /**
     * Unlike unlocking through the button, this does not call showFullViewMenu; it only clears the
     * lock state, the icon, the clickable flag and the orientation block.
     */
    public void resetLock() {
        isLocked = false;
        lockBtn.setImageResource(R.drawable.video_player_unlock_btn);
        FullScreenLockLayout.this.setClickable(false);
        WiseTVClientApp.getInstance().getMainActivity().mOrientationListener.enable();

        HomeConfig.getInstance().getTvMain().setLock(false);
    }
}
