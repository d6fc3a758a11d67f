/*
 * A rest api whose authority comes from getHost. By default getHost returns getModule, which
 * returns null, so a subclass overrides one of them to give a name.
 */
package com.yy.mobile.ui.utils.rest.base;

/**
 * A navigation api: its authority is the page's host (or module) name, and it runs with an
 * {@link INavParam}.
 */
public abstract class NavRestApi extends AbsRestApi<INavParam> {

    public String getHost() {
        return getModule();
    }

    public String getModule() {
        return null;
    }

    @Override
    public String getAuthority() {
        return getHost();
    }

    public INavParam getNavParam() {
        return getParam();
    }
}
