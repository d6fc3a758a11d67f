/*
 * A rest api that RestHandler registers under getCode and runs by calling setParam and then run;
 * setParam forwards to setParamObject.
 */
package com.yy.mobile.ui.utils.rest.base;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One rest api: the uri it answers (authority and path, as android.content.UriMatcher reads them)
 * and the work it runs with the parameter it is handed. Each api gets its own match code.
 */
public abstract class IRestApiEx implements IParamRunnable {

    /**
     * Shared by every subclass: codes start at 1 and grow by one per instance, so the first api
     * made gets 1 and the second 2. getAndIncrement keeps the codes distinct across threads.
     */
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    private final int code = NEXT_CODE.getAndIncrement();

    public abstract String getAuthority();

    public abstract String getPath();

    public int getCode() {
        return code;
    }

    public abstract Object getParamObject();

    public abstract void setParamObject(Object object);

    @Override
    public void setParam(Object param) {
        setParamObject(param);
    }

    @Override
    public String toString() {
        return getClass().getName() + "{" + getAuthority() + "/" + getPath() + ", code=" + code + "}";
    }
}
