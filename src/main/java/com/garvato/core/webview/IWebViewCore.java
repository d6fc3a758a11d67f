package com.garvato.core.webview;

import com.garvato.core.IBaseCore;

public interface IWebViewCore extends IBaseCore {

    String getApiModules();
}
