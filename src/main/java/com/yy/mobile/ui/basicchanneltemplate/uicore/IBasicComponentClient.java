/*
 * Core client callback told a component's new layout bounds, in left, top, right, bottom order.
 */
package com.yy.mobile.ui.basicchanneltemplate.uicore;

import com.garvato.core.ICoreClient;

public interface IBasicComponentClient extends ICoreClient {
    void onLayoutChanged(int left, int top, int right, int bottom);
}
