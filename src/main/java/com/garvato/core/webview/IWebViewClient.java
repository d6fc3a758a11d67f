package com.garvato.core.webview;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IWebViewCore: receivers mark their methods with
 * {@code @CoreEvent(value = IWebViewClient.class)}.
 */
public interface IWebViewClient extends ICoreClient {
}
