/*
 * Reports a click as the RecyclerView together with the clicked position.
 */
package com.bellanor.iptv.home.homerecommend.vod.actionInterface;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(RecyclerView target, int position);
}
