/*
 * One setter: the page hands in the click listener that the fragment fires when the user asks to
 * retry.
 */
package com.yy.mobile.ui.common;

import android.view.View;

/**
 * A fragment that shows a page's status (loading, no data, network error ...) in its place and
 * tells the page when the user asks to try again.
 */
public interface IStatusFragment {

    void setListener(View.OnClickListener listener);
}
