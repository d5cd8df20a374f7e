/*
 * Maps the checked quality radio button to one row of size level, frame rate and bit rate, and
 * getIntent copies that row into three int extras for the streaming screen.
 */
package com.bellanor.iptv.plugflow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;

/**
 * The push quality chosen on the create-room page (smooth, standard, high); getIntent() hands it to
 * the streaming screen as extras.
 */
public class EncodingConfigFragment extends Fragment {

    public static final String ENCODING_SIZE_LEVEL = "ENCODING_SIZE_LEVEL";
    public static final String VIDEO_FPS = "VIDEO_FPS";
    public static final String VIDEO_BITRATE = "VIDEO_BITRATE";

    /** Encoding size level, frame rate and bit rate (bps) of each choice. */
    private static final int[][] QUALITIES = {{0, 20, 600 * 1024}, {1, 30, 1024 * 1024}, {2, 30, 1536 * 1024}};

    private RadioGroup qualityGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encoding_config, container, false);
        qualityGroup = view.findViewById(R.id.encoding_quality_group);
        return view;
    }

    /**
     * Picks the row by button id: the smooth button gives row 0 and the high button row 2.
     * Anything else falls back to standard, row 1, including no checked button (id -1) and a view
     * not yet created.
     */
    private int[] chosen() {
        int id = qualityGroup == null ? R.id.encoding_quality_standard : qualityGroup.getCheckedRadioButtonId();
        if (id == R.id.encoding_quality_smooth) {
            return QUALITIES[0];
        } else if (id == R.id.encoding_quality_high) {
            return QUALITIES[2];
        }
        return QUALITIES[1];
    }

    public Intent getIntent() {
        int[] quality = chosen();
        Intent intent = new Intent();
        // For example, smooth yields level 0, 20 fps and 600 * 1024 = 614400 bps.
        intent.putExtra(ENCODING_SIZE_LEVEL, quality[0]);
        intent.putExtra(VIDEO_FPS, quality[1]);
        intent.putExtra(VIDEO_BITRATE, quality[2]);
        return intent;
    }
}
