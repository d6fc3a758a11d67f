/*
 * Callback for a single item click, carrying no position or data.
 */
package com.yy.mobile.ui.report.listener;

public interface ItemClickListener {
    void onItemClick ();
}
