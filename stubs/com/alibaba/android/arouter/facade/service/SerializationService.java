// Stand-in for the router's com.alibaba.android.arouter.facade.service.SerializationService: the service that would turn object extras to and from text; none is registered here.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Declares none of ARouter's conversion methods, such as object2Json.
 */
public interface SerializationService extends IProvider {
}
