// Stand-in for the router's com.alibaba.android.arouter.facade.template.IInterceptorGroup: puts a module's interceptors, by priority, into the router's table.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IInterceptorGroup {

    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
