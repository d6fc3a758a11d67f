/*
 * Fills the service index with this module's one service, keyed by the full interface name rather
 * than by route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.yy.mobile.router.EnteranceRedirectProvider;

import java.util.Map;

/**
 * Registers the main plug-in's services under the full name of the interface they serve.
 */
public class ARouter$$Providers$$client implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group match the /Entrance/Redirect entry of ARouter$$Group$$Entrance$$client,
    // so a lookup by interface and a lookup by path both describe the same provider class.
    providers.put("com.yy.mobile.router.BussinessService", RouteMeta.build(RouteType.PROVIDER, EnteranceRedirectProvider.class, "/entrance/redirect", "entrance", null, -1, Integer.MIN_VALUE));
  }
}
