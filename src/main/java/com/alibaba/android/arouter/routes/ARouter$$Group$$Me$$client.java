/*
 * Adds one fragment route to the atlas and returns its key from getKeys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.profile.personal.MeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the single route of the "Me" group.
 */
public class ARouter$$Group$$Me$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key must stay the same string as the key listed in getKeys.
    atlas.put("/Me/Home", RouteMeta.build(RouteType.FRAGMENT, MeFragment.class, "/me/home", "me", null, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/Me/Home");
    return keys;
  }
}
