// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.api.RefreshKernel: what the layout hands a header when it takes it on.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, while the library's kernel has methods that move the header and set the state.
 */
public interface RefreshKernel {
}
