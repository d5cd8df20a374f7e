/*
 * Chooses a playback backend from an integer code: 0 gives AndroidVideoView, 1 VitamioVideoView, 2
 * ExoPlayerVideoView, each built with the given Context.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;

import com.bellanor.iptv.video.widget.impl.ExoVideoView.ExoPlayerVideoView;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;
import com.bellanor.iptv.video.widget.impl.origin.AndroidVideoView;
import com.bellanor.iptv.video.widget.impl.vitamio.VitamioVideoView;

public class VideoViewFactory {
    public static VideoViewImpl newVideoViewImpl(Context context, int type) {
        switch (type) {
            case 0:
                return new AndroidVideoView(context);
            case 1:
                return new VitamioVideoView(context);
            case 2:
                return new ExoPlayerVideoView(context);
            // Any other code yields null, and a VideoView wrapping that null fails on its first
            // delegated call.
            default:
                return null;
        }
    }
}
