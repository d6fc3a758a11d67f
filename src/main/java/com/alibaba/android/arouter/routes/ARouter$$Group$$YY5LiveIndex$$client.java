/*
 * Adds one activity route, for PlayWithMCActivity, to the atlas and returns its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.playwithmc.ui.PlayWithMCActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the single route of the "YY5LiveIndex" group.
 */
public class ARouter$$Group$$YY5LiveIndex$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps its capitals, while the path and group passed to RouteMeta are the
    // lower-case forms.
    atlas.put("/YY5LiveIndex/TakeMeFlyGlory", RouteMeta.build(RouteType.ACTIVITY, PlayWithMCActivity.class, "/yy5liveindex/takemeflyglory", "yy5liveindex", null, -1, Integer.MIN_VALUE));
  }

  public List getKeys() {
    List keys = new ArrayList<>();
    // Must stay the same string as the key put in loadInto.
    keys.add("/YY5LiveIndex/TakeMeFlyGlory");
    return keys;
  }
}
