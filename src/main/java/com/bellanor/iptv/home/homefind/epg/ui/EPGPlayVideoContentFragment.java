/*
 * Provides the content view for the video player container by inflating
 * fragment_epgplay_video_content; everything else comes from VideoPlayerContentBaseFragment.
 */
package com.bellanor.iptv.home.homefind.epg.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;

public class EPGPlayVideoContentFragment extends VideoPlayerContentBaseFragment {

    public EPGPlayVideoContentFragment() {
        // Required empty public constructor
    }

    public static EPGPlayVideoContentFragment newInstance() {
        return new EPGPlayVideoContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_epgplay_video_content, container,
                false);
    }
}
