/*
 * Keeps registered IApiModule instances in insertion order; getModules returns the live list
 * itself, so callers see later additions and can change it.
 */
package com.yy.mobile.ui.webview;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.webview.IWebViewCore;

import java.util.ArrayList;
import java.util.List;

public class WebViewCoreImpl extends AbstractBaseCore implements IWebViewCore {

    List<IApiModule> modules = new ArrayList<>();

    @Override
    public void addModule(IApiModule module) {
        // No duplicate or null check: a module added twice appears twice.
        modules.add(module);
    }

    @Override
    public List<IApiModule> getModules() {
        return modules;
    }
}
