// Stand-in for the router variant's com.alibaba.android.arouter.facade.template.IRouteRoot: maps each group name to the group classes that serve it.
package com.alibaba.android.arouter.facade.template;

import java.util.List;
import java.util.Map;

public interface IRouteRoot {

    void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes);
}
