/*
 * Adds a PagerSnapHelper so flings stop on whole pages, and turns RecyclerView events into page
 * events. Child attach and detach become init-complete and page-release calls, and the idle scroll
 * state becomes a selection of the snap view. Every vertical scroll reports the first visible
 * position and records its direction.
 */
package com.cyvenor.ssp.immersion.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.ssp.immersion.listener.ImmersionPageListener;

/**
 * A list that snaps to one page at a time and tells its listener when the first layout is done,
 * a page settles (selected) and a page leaves the screen (released).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ImmersionPageListener pageListener;
    /**
     * The last dy passed to scrollVerticallyBy; zero or positive counts as moving to the next
     * page.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Fires whenever an attach leaves exactly one child, as with the first page after
            // layout.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (pageListener != null) {
                pageListener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageListener(ImmersionPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws IllegalStateException when another fling listener is set;
        // the helper installs itself as one, so re-attaching skips it.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removed here because onAttachedToWindow adds it again, which would otherwise register it
        // twice.
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && pageListener != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                // isBottom is true only for the last item: with 10 items, position 9.
                pageListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before super scrolls, because rows detached during that scroll read it in
        // onPageRelease.
        drift = dy;
        if (pageListener != null && getChildCount() > 0) {
            pageListener.onPageScrolled(findFirstVisibleItemPosition());
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
