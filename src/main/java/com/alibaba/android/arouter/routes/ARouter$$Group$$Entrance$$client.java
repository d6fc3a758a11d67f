/*
 * Adds the main activity route and the redirect provider route to the atlas under the entrance
 * group, and returns both keys from getKeys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.router.EnteranceRedirectProvider;
import com.yy.mobile.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the "Entrance" group: the main screen, which takes the jump uri as an extra, and the redirect service.
 */
public class ARouter$$Group$$Entrance$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap, built by double-brace initialization, declares the activity's single
    // parameter with its type code; another parameter would need another put in the same
    // initializer.
    atlas.put("/Entrance/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/entrance/mainactivity", "entrance", new HashMap<String, Integer>() {{put("NTeRQWvye18AkPd6G", 8); }}, -1, Integer.MIN_VALUE));
    // The same provider class, path and group are also registered as a service, keyed by interface
    // name, in ARouter$$Providers$$client.
    atlas.put("/Entrance/Redirect", RouteMeta.build(RouteType.PROVIDER, EnteranceRedirectProvider.class, "/entrance/redirect", "entrance", null, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/Entrance/MainActivity");
    keys.add("/Entrance/Redirect");
    return keys;
  }
}
