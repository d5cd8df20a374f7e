/*
 * Maps a type code to a transformer: 0 yields VideoTransformer, and every other value, such as 1
 * or -1, yields RadioTransformer.
 */
package com.bellanor.iptv.video.transformer;

import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;

public class TransformerFactory {
    public static PlayerTransformer getTransformer(int type, VideoPlayerBaseListener listener) {
        if  (type == 0) {
            return  new VideoTransformer(listener);
        } else {
            return new RadioTransformer(listener);
        }
    }
}
