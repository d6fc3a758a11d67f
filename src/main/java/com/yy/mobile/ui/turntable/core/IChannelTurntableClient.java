/*
 * Callbacks for the turntable page's requests to close or hide its web view, or to open the red
 * diamond exchange page.
 */
package com.yy.mobile.ui.turntable.core;

import com.garvato.core.ICoreClient;

/**
 * Told what the turntable's web page asks of the channel screen.
 */
public interface IChannelTurntableClient extends ICoreClient {

    void onJsCallCloseWeb();

    void onJsCallHideWeb();

    void onShowExchangeRedDiamondPage();
}
