/*
 * Adds the web fragment route, with its one declared parameter, to the atlas and returns its key
 * from getKeys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the "Web" group. The page address comes as the string extra "url".
 */
public class ARouter$$Group$$Web$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map is built inline by double-brace initialization, and each put declares one
    // extra the route takes.
    atlas.put("/Web/Features", RouteMeta.build(RouteType.FRAGMENT, WebViewFragment.class, "/web/features", "web", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/Web/Features");
    return keys;
  }
}
