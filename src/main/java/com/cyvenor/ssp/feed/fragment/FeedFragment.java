/*
 * Supplies the card feed to the shared fragment space: SspFragment calls createListView from
 * onCreateView, and this returns a new FeedVideoView.
 */
package com.cyvenor.ssp.feed.fragment;

import android.content.Context;

import com.cyvenor.ssp.feed.viewcard.FeedVideoView;
import com.cyvenor.ssp.fragment.SspFragment;
import com.cyvenor.ssp.viewcard.BaseVideoListView;

/** The feed (card list) space as a fragment. */
public class FeedFragment extends SspFragment {

    @Override
    protected BaseVideoListView createListView(Context context) {
        return new FeedVideoView(context);
    }
}
