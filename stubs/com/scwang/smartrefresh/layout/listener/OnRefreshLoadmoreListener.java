// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The library's interface gets these two methods from OnRefreshListener and OnLoadmoreListener.
 */
public interface OnRefreshLoadmoreListener {

    /** More is to be loaded. */
    void onLoadmore(RefreshLayout refreshLayout);

    /** A refresh is to be made. */
    void onRefresh(RefreshLayout refreshLayout);
}
