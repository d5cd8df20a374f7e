/*
 * A media control overlay that toggles an AdMediaPlayer between play and pause and between muted
 * and unmuted, keeping the two icons in step. muted mirrors the player: setMediaPlayer reads it
 * from the player, while clicks and unmute() flip it together with setVolume. Clicks and unmute
 * call the player directly, so setMediaPlayer has to come first.
 */
package com.renvivel.viewgroup.dynamicview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvivel.media.AdMediaPlayer;
import com.renvivel.media.MediaControlCallback;
import com.teltenix.R;

public class CommonVideoControl extends RelativeLayout implements View.OnClickListener, MediaControlCallback {

    private AdMediaPlayer mediaPlayer;

    private ImageView playPauseIcon;

    private ImageView voiceIcon;

    /**
     * Local copy of the player's mute state, kept in step with the volume calls.
     */
    private boolean muted;

    protected CommonVideoControl() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mgmi_play_control_playpause) {
            // Chooses the action from the player's current state, then sets the icon for the
            // branch taken.
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                playPauseIcon.setImageResource(R.drawable.mgmi_feed_play_control_pause);
            } else {
                mediaPlayer.resume();
                playPauseIcon.setImageResource(R.drawable.mgmi_feed_play_control_play);
            }
        } else if (id == R.id.mgmi_play_control_mute) {
            // 静音/取消静音
            if(muted) {
                muted = false;
                // Volume 1.0 on both channels restores full sound; 0 on both mutes.
                mediaPlayer.setVolume(1.0f,1.0f);
                voiceIcon.setImageResource(R.drawable.mgmi_icon_ad_voice_open);
            }else {
                muted = true;
                mediaPlayer.setVolume(0f,0f);
                voiceIcon.setImageResource(R.drawable.mgmi_icon_ad_voice_close);
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onPlayPaused() {
        playPauseIcon.setImageResource(R.drawable.mgmi_feed_play_control_pause);
    }

    @Override
    public void unmute() {
        // Does nothing when not muted, so repeated calls are harmless.
        if (muted) {
            muted = false;
            mediaPlayer.setVolume(1.0f,1.0f);
            voiceIcon.setImageResource(R.drawable.mgmi_icon_ad_voice_open);
        }
    }

    @Override
    public View getControlView() {
        return this;
    }

    public void setMediaPlayer(AdMediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null) {
            muted = mediaPlayer.isMuted();

            // The icon is updated only if present, but muted is copied from the player either way.
            if (muted && voiceIcon != null) {
                voiceIcon.setImageResource(R.drawable.mgmi_icon_ad_voice_close);
            } else if (!muted && voiceIcon != null) {
                voiceIcon.setImageResource(R.drawable.mgmi_icon_ad_voice_open);
            }
        }
    }
}
