/*
 * Tells the router which group class serves each group name: for each of eleven names it appends
 * the matching group class to that name's list in the shared map. A list already present for a
 * name, for example one put by an earlier call, is reused, so its earlier classes stay and this
 * one is added after them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Root$$client implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    List<Class<? extends IRouteGroup>> values;
    // The same get-or-create step repeats for every name. A missing key yields a new ArrayList,
    // the class is appended, and the list is put back. The put changes nothing for an existing
    // list but is required for a new one.
    values = routes.get("AggregationPage");
    if (null == values) {
      values = new ArrayList<>();
    }
    // Appends without checking for duplicates, so calling loadInto twice on the same map leaves
    // two copies of each class under every name.
    values.add(ARouter$$Group$$AggregationPage$$client.class);
    routes.put("AggregationPage", values);
    values = routes.get("Discovery");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$Discovery$$client.class);
    routes.put("Discovery", values);
    values = routes.get("Entrance");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$Entrance$$client.class);
    routes.put("Entrance", values);
    values = routes.get("Login");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$Login$$client.class);
    routes.put("Login", values);
    values = routes.get("Me");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$Me$$client.class);
    routes.put("Me", values);
    values = routes.get("MessageCenter");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$MessageCenter$$client.class);
    routes.put("MessageCenter", values);
    values = routes.get("Nearby");
    if (null == values) {
      values = new ArrayList<>();
    }
    // The Nearby and TinyVideo names map to the group classes whose loadInto is shown above.
    values.add(ARouter$$Group$$Nearby$$client.class);
    routes.put("Nearby", values);
    values = routes.get("TinyVideo");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$TinyVideo$$client.class);
    routes.put("TinyVideo", values);
    values = routes.get("Web");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$Web$$client.class);
    routes.put("Web", values);
    values = routes.get("YY5LiveIndex");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$YY5LiveIndex$$client.class);
    routes.put("YY5LiveIndex", values);
    values = routes.get("arouter");
    if (null == values) {
      values = new ArrayList<>();
    }
    values.add(ARouter$$Group$$arouter$$client.class);
    routes.put("arouter", values);
  }
}
