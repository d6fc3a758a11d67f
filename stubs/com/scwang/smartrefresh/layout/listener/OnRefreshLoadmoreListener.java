// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener (members under the names its implementers use).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {

    /** More is to be loaded. */
    void _24_aafi(RefreshLayout refreshLayout);

    /** A refresh is to be made. */
    void _24_aafg(RefreshLayout refreshLayout);
}
