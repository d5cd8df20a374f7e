package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The empty page beside the live controls: swiping to it clears the screen so only the video shows.
 */
public class LiveAndWatchIdleFragment extends Fragment {

    public static LiveAndWatchIdleFragment newInstance() {
        return new LiveAndWatchIdleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
