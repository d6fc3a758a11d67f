// Stand-in for the router's com.alibaba.android.arouter.facade.template.IRouteGroup: puts one group's routes, by path, into the router's table.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {

    void loadInto(Map<String, RouteMeta> atlas);
}
