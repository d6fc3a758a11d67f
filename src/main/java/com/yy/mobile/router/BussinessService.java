/*
 * ARouter provider contract whose implementations act on a Uri within an Activity.
 */
package com.yy.mobile.router;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BussinessService extends IProvider {
    void handleRedirect(Uri uri, Activity activity);
}
