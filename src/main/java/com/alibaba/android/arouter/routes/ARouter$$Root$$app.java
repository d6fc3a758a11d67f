/*
 * Adds the login group class to the group index, appending it to any list already held under that
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps the second app's group names to the group classes that serve them, in the same way as
 * ARouter$$Root$$client.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    List<Class<? extends IRouteGroup>> values;
    // Reusing a list that is already there keeps group classes registered earlier for the same
    // name, instead of overwriting them.
    values = routes.get("login");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$login$$app.class);
    // Put back even when the list already existed, which changes nothing because it is the same
    // list object.
    routes.put("login", values);
  }
}
