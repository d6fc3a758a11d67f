// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.api.RefreshLayout: the refresh layout as its header and listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, while the library's RefreshLayout declares the layout's setters and finish calls.
 */
public interface RefreshLayout {
}
