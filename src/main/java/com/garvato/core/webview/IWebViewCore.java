/*
 * Keeps a list of JavaScript API modules: addModule adds one, and getModules returns those added.
 */
package com.garvato.core.webview;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * The web pages' extra JavaScript API modules, added to every JS-supporting web view.
 */
public interface IWebViewCore extends IBaseCore {

    void addModule(IApiModule module);

    List<IApiModule> getModules();
}
