/*
 * Adds the login activity route to the atlas and returns its single key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.peiwan.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the second app's "login" group.
 */
public class ARouter$$Group$$login$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the key and the path are already both lower case, so they are the same string.
    atlas.put("/login/activity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/activity", "login", null, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/login/activity");
    return keys;
  }
}
