/*
 * Puts one fragment route, NearByLiveFragment, into the router's path table and reports the same
 * key from getKeys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.social.nearby.NearByLiveFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Group$$Nearby$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Nearby/Home", RouteMeta.build(RouteType.FRAGMENT, NearByLiveFragment.class, "/nearby/home", "nearby", null, -1, Integer.MIN_VALUE));
  }

  /**
   * Returns a fresh list on each call; its key must match the one loadInto puts.
   */
  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/Nearby/Home");
    return keys;
  }
}
