/*
 * Controls the media (STREAM_MUSIC) volume through AudioManager, including a mute and restore
 * pair. turnOffVolume saves the current level to preferences as a string before setting the volume
 * to 0. turnOnVolume reads that saved level back, so it restores the earlier level only if
 * turnOffVolume ran first.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class VolumeUtil {
    /**
     * Preference key under which turnOffVolume stores the pre-mute level as a string.
     */
    public static final String VOLUMEKEY = "volume_key";

    public static AudioManager getAudioManger(Context context){
        return (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The level is saved before the volume is zeroed; reversing the order would save 0, and
     * turnOnVolume would then restore silence.
     */
    public static void turnOffVolume(Context context){
        SharedPreferences preferences = context.getSharedPreferences("com.bellanor.iptv.activity",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit() writes synchronously, so the saved value is in place before muting happens.
        editor.putString(VOLUMEKEY,getCurVolume(context)+"");
        editor.commit();
        getAudioManger(context).setStreamVolume(AudioManager.STREAM_MUSIC,0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public static void turnOnVolume(Context context){
        SharedPreferences preferences = context.getSharedPreferences("com.bellanor.iptv.activity",Context.MODE_PRIVATE);
        String vol = preferences.getString(VOLUMEKEY,null);
        // Default used when nothing has been saved yet, for example if turnOnVolume runs before
        // any turnOffVolume call.
        int volume = 15;
        if (vol != null){
            // The saved value is not removed after use, so later calls keep restoring the same
            // level until turnOffVolume saves a new one.
            volume = Integer.parseInt(vol);
        }
        getAudioManger(context).setStreamVolume(AudioManager.STREAM_MUSIC,volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * index is passed to AudioManager as is, and its range is set by getMaxVolume for the music
     * stream.
     */
    public static void setVolume(Context context , int index){
        getAudioManger(context).setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public static int getCurVolume(Context context){
        return getAudioManger(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context){
        return getAudioManger(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
