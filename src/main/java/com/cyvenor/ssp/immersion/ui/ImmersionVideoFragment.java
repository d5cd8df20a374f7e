package com.cyvenor.ssp.immersion.ui;

import android.content.Context;

import com.cyvenor.ssp.feed.viewcard.ImmersionVideoView;
import com.cyvenor.ssp.fragment.SspFragment;
import com.cyvenor.ssp.viewcard.BaseVideoListView;

/** The immersion (one video per screen) space as a fragment. */
public class ImmersionVideoFragment extends SspFragment {

    @Override
    protected BaseVideoListView createListView(Context context) {
        return new ImmersionVideoView(context);
    }
}
