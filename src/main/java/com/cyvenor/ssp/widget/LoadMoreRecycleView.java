/*
 * Asks for the next page once scrolling brings the last adapter row into view under a
 * LinearLayoutManager, then sets the loading flag so it asks only once. The caller feeds the rows
 * still left from each page's answer through setLoadMoreRestSize and clears the flag with
 * setLoading(false) when the page has arrived; until then further scrolls do nothing.
 */
package com.cyvenor.ssp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page when scrolled to its last row, while the server said rows are
 * left (rest size above 0) and no page is loading.
 */
public class LoadMoreRecycleView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private int restSize;
    private boolean loading;

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreRestSize(int restSize) {
        this.restSize = restSize;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Any one of these blocks a request: a page in flight, no rows left (restSize 0 or below,
        // which is also its default), no listener, or no adapter.
        if (loading || restSize <= 0 || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            // last is -1 when no row is visible; with 20 rows the request fires once row 19 shows.
            if (last >= 0 && last >= getAdapter().getItemCount() - 1) {
                // Set before the call so scrolls that fire during onLoadMore don't ask again; only
                // setLoading(false) opens the next request.
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    }
}
