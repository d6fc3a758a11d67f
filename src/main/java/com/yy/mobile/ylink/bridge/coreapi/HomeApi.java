/*
 * Abstract bridge for home helpers: a slip setting, a host string looked up by int id, and a
 * string-to-string business-type map.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import java.util.HashMap;

public abstract class HomeApi extends BaseApi{

    /**
     * setSlipParam
     */
    public abstract void setSlipParam();

    /**
     * getHostById
     */
    public abstract String getHostById(int id);

    /**
     * getBizMap
     * 获取业务类型Map
     */
    public abstract HashMap<String, String> getBizMap();
}
