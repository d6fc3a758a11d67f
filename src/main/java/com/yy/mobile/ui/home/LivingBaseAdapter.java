package com.yy.mobile.ui.home;

import android.widget.BaseAdapter;

/**
 * The base of the live lists' adapters: rows of line data, drawn by the shared home row views.
 */
public abstract class LivingBaseAdapter extends BaseAdapter {
}
