/*
 * Fills the interceptor index with two interceptor classes, keyed by priority number.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.yy.mobile.router.LaunchInterceptor;
import com.yy.mobile.router.MainActivityInterceptor;

import java.util.Map;

/**
 * Registers the main plug-in's interceptors by their priority. Lower numbers run first.
 */
public class ARouter$$Interceptors$$client implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Classes go into the map, not instances, and each priority number is used only once here.
    interceptors.put(1, LaunchInterceptor.class);
    interceptors.put(2, MainActivityInterceptor.class);
  }
}
