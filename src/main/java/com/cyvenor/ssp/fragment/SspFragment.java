/*
 * Accepts requestData before or after the view exists: the dataRequested flag makes onCreateView
 * call startPlay once the list view is built. Fragment resume, pause, hidden changes and view
 * destruction are passed on to the list view, which onDestroyView then drops.
 */
package com.cyvenor.ssp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.ssp.auth.EntranceInfo;
import com.cyvenor.ssp.callback.MgSspSdkCallback;
import com.cyvenor.ssp.viewcard.BaseVideoListView;

/**
 * A space shown as a fragment: it holds the space's list view, starts loading it once the space
 * config is in (requestData) and passes the page's life cycle and visibility on to it.
 */
public abstract class SspFragment extends BaseListFragment {

    protected MgSspSdkCallback callback;
    protected EntranceInfo info;
    protected BaseVideoListView listView;
    /**
     * Never cleared, so a view rebuilt after onDestroyView starts loading again without a new
     * requestData.
     */
    private boolean dataRequested;

    protected abstract BaseVideoListView createListView(Context context);

    public void setCallback(MgSspSdkCallback callback) {
        this.callback = callback;
    }

    public void setInfo(EntranceInfo info) {
        this.info = info;
    }

    public BaseVideoListView getListView() {
        return listView;
    }

    /** Loads the list (now, or as soon as the view exists). */
    public void requestData() {
        dataRequested = true;
        if (listView != null) {
            listView.startPlay();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        listView = createListView(requireActivity());
        // Callback and info reach the view before startPlay; setting them later does not update a
        // view already built.
        listView.setMgSspSdkCallback(callback);
        listView.setInfo(info);
        if (dataRequested) {
            listView.startPlay();
        }
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            // Visibility is set before start and onResume, so the list knows whether it is shown
            // when they run.
            listView.visibleChanged(!isHidden());
            listView.start();
            listView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            listView.onPause();
            // The list pauses while still marked visible, and only then is hidden.
            listView.visibleChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (listView != null) {
            listView.visibleChanged(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listView != null) {
            listView.destroy();
            // Dropped so later lifecycle calls and requestData skip the destroyed view.
            listView = null;
        }
    }
}
