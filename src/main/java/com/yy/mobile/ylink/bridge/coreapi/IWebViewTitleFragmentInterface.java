/*
 * Title bar controls of a web view fragment: title text, visibility and back click listener.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.view.View;

public interface IWebViewTitleFragmentInterface {

    public void setTitle(String title);

    public void setTitleVisible(boolean visible);

    public void setBackClickListener(View.OnClickListener backClickListener);
}
