// Stand-in for the router's com.alibaba.android.arouter.facade.template.IProviderGroup: puts a module's services, by interface name, into the router's table.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {

    void loadInto(Map<String, RouteMeta> providers);
}
