// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.constant.RefreshState, in the variant with a drop past the refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library's enum also has load and finish states, such as Loading and RefreshFinish.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, ReleaseToDrop, Dropping
}
