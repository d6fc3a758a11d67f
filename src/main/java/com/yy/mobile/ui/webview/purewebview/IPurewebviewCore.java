/*
 * A core that builds plain web views; PureWebviewCoreImpl starts loading params.url at once when
 * it is set.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.content.Context;

import com.garvato.core.IBaseCore;

/**
 * Makes the plain web views that pages embed.
 */
public interface IPurewebviewCore extends IBaseCore {

    IPureWebview createWebview(Context context, PureWebviewUtil.BuilderParamter params);
}
