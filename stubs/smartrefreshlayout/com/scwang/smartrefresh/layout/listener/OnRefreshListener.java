/* Stand-in for SmartRefreshLayout 1.x (no registry serves it): told when the user pulls down to refresh. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
