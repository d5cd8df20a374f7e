package com.cyvenor.ssp.adapter.listener;

/** Clicks inside the play-detail list: a row (its item), the error row's retry, a view by id. */
public interface OnItemChildClickListener {
    void onItemChildClick(Object item);

    void onRetryItemChildClick();

    void onItemChildClick(int viewId);
}
