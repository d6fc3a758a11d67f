/*
 * Keeps a table from integer match codes to IParamRunnable callbacks, which subclasses fill
 * through putRunnable. Subclasses also supply handling for a whole api list, a list of IRestApiEx
 * entries and a single entry, alongside the IRestHandler uri and path methods.
 */
package com.yy.common.util.rest.base;

import com.yy.mobile.ui.utils.rest.base.IParamRunnable;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsRestHandler implements IRestHandler {

    protected Map<Integer, IParamRunnable> runnables = new HashMap<>();

    /**
     * A null runnable is ignored. A repeated match code replaces the runnable stored earlier,
     * since the backing HashMap keeps one value per key.
     */
    protected void putRunnable(int match, IParamRunnable runnable) {
        if (runnable != null) {
            runnables.put(match, runnable);
        }
    }

    /**
     * 处理RestApi列表
     *
     * @param iRestApi IRestApiEx列表
     */
    public abstract void handleApiList(IRestApiList iRestApi);

    /**
     * 处理RestApi列表
     *
     * @param iRestApi IRestApiEx列表
     */
    public abstract void handleApiExList(List<IRestApiEx> iRestApi);

    /**
     * 处理具体的RestApi
     *
     * @param iRestApiEx IRestApiEx
     */
    public abstract void handleApiEx(IRestApiEx iRestApiEx);

}
