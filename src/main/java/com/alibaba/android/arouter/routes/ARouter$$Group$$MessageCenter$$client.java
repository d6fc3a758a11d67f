package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The "MessageCenter" group, named by ARouter$$Root$$client. No class of this tree is routed under it, so
 * it registers nothing and a path in it is not found.
 */
public class ARouter$$Group$$MessageCenter$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    return keys;
  }
}
