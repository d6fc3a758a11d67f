/*
 * Adds the discovery group's two fragment routes to the route atlas under their mixed-case keys,
 * and returns the same keys from getKeys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.interact.InteractAppFragment;
import com.yy.mobile.ui.interact.InteractFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the "Discovery" group: the discovery tab and its "more" page.
 */
public class ARouter$$Group$$Discovery$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps its capitals, while the path and group passed to RouteMeta are the
    // lower-case forms.
    atlas.put("/Discovery/Home", RouteMeta.build(RouteType.FRAGMENT, InteractFragment.class, "/discovery/home", "discovery", null, -1, Integer.MIN_VALUE));
    atlas.put("/Discovery/More", RouteMeta.build(RouteType.FRAGMENT, InteractAppFragment.class, "/discovery/more", "discovery", null, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    // These keys must be the same strings as the atlas keys put in loadInto, in the same order.
    keys.add("/Discovery/Home");
    keys.add("/Discovery/More");
    return keys;
  }
}
