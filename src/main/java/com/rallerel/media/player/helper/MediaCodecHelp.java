/*
 * Reads the device codec list, skipping encoders, to detect MTK decoders and to collect HEVC and
 * Dolby Vision decoder support into a comma-separated string. The flush blacklist is a public
 * mutable list that starts empty.
 */
package com.rallerel.media.player.helper;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/** What the device's MediaCodec list offers. */
public final class MediaCodecHelp {

    /** Device models whose decoders must be recreated on flush. */
    public static final List<String> sFlushCodecBlackList = new ArrayList<String>();

    private MediaCodecHelp() {
    }

    /**
     * Any failure while listing codecs yields an empty array, so callers then see no MTK codec and
     * an empty support string.
     */
    private static MediaCodecInfo[] codecs() {
        try {
            return new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (Throwable e) {
            return new MediaCodecInfo[0];
        }
    }

    public static boolean isMTKMediaCodec() {
        for (MediaCodecInfo info : codecs()) {
            if (!info.isEncoder() && info.getName().toLowerCase().contains(".mtk.")) return true;
        }
        return false;
    }

    /** The HDR types the device decodes, joined by ','; "" when none. */
    public static String getSupportHDST(Context context) {
        // A device with an HEVC decoder and a Dolby Vision decoder gives "hevc,dv"; the indexOf
        // checks stop a second HEVC decoder from adding "hevc" again, and the comma goes in only
        // after the first entry.
        StringBuilder sb = new StringBuilder();
        for (MediaCodecInfo info : codecs()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type) && sb.indexOf("hevc") < 0) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append("hevc");
                } else if ("video/dolby-vision".equalsIgnoreCase(type) && sb.indexOf("dv") < 0) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append("dv");
                }
            }
        }
        return sb.toString();
    }
}
