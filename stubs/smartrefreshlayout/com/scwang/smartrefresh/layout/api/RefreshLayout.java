/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh; no registry serves it): the refresh layout's calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh after the given delay in ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after the given delay in ms. */
    RefreshLayout finishLoadMore(int delayed);
}
