/*
 * Embeds the shared video view in the videoView_layout container of TVMain's full-screen center
 * area, centered and filling the parent. After attaching, it sets the player listener and keeps
 * the screen on. isAddVideoView scans the container's children so the view is never added twice.
 * Removal happens only when VIDEO_CORE_TYPE is 1 and the main activity reports exit.
 */
package com.bellanor.iptv.video.transformer;

import android.view.View;
import android.widget.RelativeLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.video.widget.TVMain;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;

public class VideoTransformer extends PlayerTransformer {
    private RelativeLayout videoViewLayout;


    public VideoTransformer(VideoPlayerBaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initUI() {
        // Only core types 0 and 1 attach the view; for any other value this method does nothing
        // and videoViewLayout stays unset.
        if (HomeConfig.VIDEO_CORE_TYPE == 1
                || HomeConfig.VIDEO_CORE_TYPE == 0) {
            TVMain tvMain = HomeConfig.getInstance().getTvMain();

            videoViewLayout = (RelativeLayout) tvMain.fullScreenCenter.findViewById(R.id.videoView_layout);
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            vlp.addRule(RelativeLayout.CENTER_IN_PARENT);


            
            // A view that already has a parent makes addView throw, so the add is skipped when a
            // matching child is present.
            if (isAddVideoView()) {
                return;
            }

            videoViewLayout.addView(videoView.getNative(), vlp);
        }
    }

    @Override
    public void setListener() {
        if(listener != null) {
            videoView.setPlayerListener(listener);
            // Keeps the display awake only when a listener was supplied.
            videoView.setKeepScreenOn(true);
        }
        isNeedInit = false;
    }

    @Override
    public void removeListener() {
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
                // Marks that init must run again before the view is detached, mirroring
                // RadioTransformer.
                isNeedInit = true;
                if (isAddVideoView()) {
                    videoViewLayout.removeView(videoView.getNative());
                }
            }
        }
    }

    @Override
    public boolean isNeedInit() {
        return isNeedInit;
    }

    /**
     * Compares each child's class name with the native view's class name and returns true at the
     * first match. The match is by class, not instance, so any child of the same class counts. An
     * empty container returns false at once.
     */
    private boolean isAddVideoView() {
        int index;
        int count = videoViewLayout.getChildCount();
        for(index = 0; index < count; index++) {
            View view = videoViewLayout.getChildAt(index);
            String viewTag = view.getClass().getName();
            viewTag = viewTag.trim();

            String viewTagInstance = videoView.getNative().getClass().getName();
            viewTagInstance = viewTagInstance.trim();

            if(!viewTag.equals(viewTagInstance))	{
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

}
