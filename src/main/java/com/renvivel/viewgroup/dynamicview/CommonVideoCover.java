/*
 * A cover over a video that shows or hides itself through MediaControlCallback and forwards taps
 * on its two cover buttons to the AdMediaPlayer given by setMediaPlayer. The pause and unmute
 * callbacks do nothing here.
 */
package com.renvivel.viewgroup.dynamicview;

import android.view.View;
import android.widget.RelativeLayout;

import com.renvivel.media.AdMediaPlayer;
import com.renvivel.media.MediaControlCallback;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;

public class CommonVideoCover extends RelativeLayout implements View.OnClickListener, MediaControlCallback {

    private AdMediaPlayer mediaPlayer;

    protected CommonVideoCover() {
        super(null);
    }

    @Override
    public void show() {
        ViewUtil.setVisibility(this, View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE removes the cover from layout, not just from view.
        ViewUtil.setVisibility(this, View.GONE);
    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void unmute() {

    }

    @Override
    public View getControlView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on views with other ids are ignored.
        if (id == R.id.mgmi_cover_left_botton) {
            mediaPlayer.onCoverLeftClick();
        } else if (id == R.id.mgmi_cover_right_botton) {
            mediaPlayer.onCoverRightClick();
        }
    }

    public void setMediaPlayer(AdMediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }
}
