/*
 * Base for handlers that map integer match codes to IParamRunnable actions and take API entries
 * singly, as a list, or as an IRestApiList.
 */
package com.yy.mobile.ui.utils.rest.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsRestHandler implements IRestHandler {

    protected Map<Integer, IParamRunnable> runnables = new HashMap<>();

    /**
     * A null runnable is ignored, and a second registration under the same code replaces the
     * first.
     */
    protected void registerRunnable(int code, IParamRunnable runnable) {
        if (runnable != null) {
            runnables.put(code, runnable);
        }
    }

    public abstract void handleApiList(IRestApiList apiList);

    public abstract void handleApiExList(List<IRestApiEx> apiList);

    public abstract void handleApiEx(IRestApiEx api);
}
