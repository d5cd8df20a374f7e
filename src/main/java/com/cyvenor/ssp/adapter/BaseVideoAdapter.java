package com.cyvenor.ssp.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the video lists' adapters: the page the list is on (from), rows found invalid, whether
 * the page is active, and a listener for a row's video finishing or being selected.
 */
public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterScrollListener {
        void onItemFinished(int position);

        void onItemSelected(int position);
    }

    protected String from;
    protected boolean active = true;
    protected final Set<Integer> invalidRows = new HashSet<>();
    protected AdapterScrollListener scrollListener;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setScrollListener(AdapterScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The row at position cannot be played. */
    public void markInvalid(int position) {
        if (invalidRows.add(position)) {
            notifyItemChanged(position);
        }
    }

    /** Clears the row's state before it is played. */
    public void reset(int position) {
        if (invalidRows.remove(position)) {
            notifyItemChanged(position);
        }
    }

    public void release() {
        invalidRows.clear();
        scrollListener = null;
        active = false;
    }
}
