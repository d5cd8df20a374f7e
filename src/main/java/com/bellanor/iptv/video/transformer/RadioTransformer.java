/*
 * Hosts the radio video view's native view in a separate 1-by-1 pixel overlay window through
 * WindowManager rather than inside a layout. isSusWinAdded records whether that window is
 * attached, so the view is added and removed at most once per cycle. Teardown of the listener and
 * window happens only when VIDEO_CORE_TYPE is 1 and the main activity reports exit. removeUI then
 * sets isNeedInit, so callers know init must run again.
 */
package com.bellanor.iptv.video.transformer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;

public class RadioTransformer extends PlayerTransformer {
    private WindowManager winManager;
    private boolean isSusWinAdded = false;

    public RadioTransformer(VideoPlayerBaseListener listener) {
        this.listener = listener;
        // Replaces the default view assigned by the base field initializer with the radio-specific
        // view.
        videoView = HomeConfig.getInstance().getRadioVideoView();
    }

    @Override
    public void initUI() {
        Context context =  WiseTVClientApp.getInstance().getMainActivity().getApplicationContext();
        winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);



        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        // A system alert type places the window above application windows, independent of any
        // activity's layout.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        // The window never takes key focus, and touches outside its bounds go to the windows
        // behind it.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWindowParams.x = -150;
        mWindowParams.y = -150;
        mWindowParams.width = 1;
        mWindowParams.height = 1;

        // WindowManager throws if the same view is added twice, so the flag blocks a second add. A
        // null view leaves nothing attached and the flag false.
        if(!isSusWinAdded && videoView != null) {
            winManager.addView(videoView.getNative(), mWindowParams);
            isSusWinAdded = true;
        }
    }

    @Override
    public void setListener() {
        if(listener != null) {
            videoView.setPlayerListener(listener);
        }
        // Cleared even when no listener was given, so isNeedInit reports false after any init.
        isNeedInit = false;
    }

    @Override
    public void removeListener() {
        // Assumes the main activity is a HomeActivity; any other type fails the cast.
        HomeActivity mainActivity = (HomeActivity) ActivityStack.getInstance().getMainActivity();
        if(HomeConfig.VIDEO_CORE_TYPE == 1) {
            if(mainActivity.getExit()) {
                videoView.setPlayerListener(null);
            }
        }
    }

    @Override
    public void removeUI() {
        HomeActivity mainActivity = (HomeActivity) ActivityStack.getInstance().getMainActivity();
        if(HomeConfig.VIDEO_CORE_TYPE == 1) {
            if(mainActivity.getExit()) {
                // Set before the view is removed, so after an exit teardown isNeedInit returns
                // true until the next setListener.
                isNeedInit = true;
                if(isSusWinAdded) {
                    winManager.removeView(videoView.getNative());
                    isSusWinAdded = false;
                }
            }
        }
    }

    @Override
    public boolean isNeedInit() {
        return isNeedInit;
    }



}
