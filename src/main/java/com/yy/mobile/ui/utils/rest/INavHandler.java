/*
 * Declares the navigation entry points: by Uri or by path string, optionally carrying a data
 * object, plus one variant that reports back through INavHandlerCallBack.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

public interface INavHandler {
    void navigateToUri(Activity activity, Uri uri);

    void navigateToPath(Activity activity, String path);

    void navigateToUriWithData(Activity activity, Uri uri, Object data);

    void navigateToPathWithData(Activity activity, String path, Object data);

    void navigateWithCallBack(Activity activity, String path, Object data, INavHandlerCallBack callBack);

}
