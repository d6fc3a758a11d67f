/*
 * A plain mutable holder of a navigation parameter, read by NavRestApi; toString lists all three
 * fields.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;

/**
 * The parameter of a navigation api: the activity to navigate from, the uri that was asked for
 * and the data handed along with it.
 */
public class INavParam implements IRestParam {

    public Activity activity;

    public Uri uri;

    public Object data;

    @Override
    public String toString() {
        return "INavParam{activity=" + activity + ", uri=" + uri + ", data=" + data + "}";
    }
}
