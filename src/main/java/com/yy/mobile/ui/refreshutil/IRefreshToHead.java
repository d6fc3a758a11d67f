/*
 * A single call with no arguments; each page decides how to scroll and reload.
 */
package com.yy.mobile.ui.refreshutil;

/**
 * A page that can be sent back to its top and reloaded, as when its tab or title is tapped again.
 */
public interface IRefreshToHead {

    void refreshToHead();
}
