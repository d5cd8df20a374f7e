package com.cyvenor.ssp.fragment;

import androidx.fragment.app.Fragment;

/** Base of the SSP list fragments. */
public abstract class BaseListFragment extends Fragment {

    /** Told when a list's first page arrived, to start its first video. */
    public interface AutoLoadCallback {
        void onAutoLoad();

        /** The first page has items: by default the list starts playing. */
        default void onDataReady() {
            onAutoLoad();
        }
    }
}
