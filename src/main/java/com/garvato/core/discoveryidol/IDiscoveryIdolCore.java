package com.garvato.core.discoveryidol;

import com.garvato.core.IBaseCore;

/**
 * Both methods answer through IDiscoveryIdolClient callbacks, not return values. loadDiscoveryInfo
 * on an empty cache may also answer onNeedNoRefresh.
 */
public interface IDiscoveryIdolCore extends IBaseCore {

    /**
     * get discovery idol info, will load data from cache first and if it needs, will get it from internet Will callback
     * method:void onGetDiscoveryIdolInfo(int results,Object data); if results == DiscoveryIdolCoreImp.RESULT_OK, data
     * is an object of DiscoveryIdolEntity else if results == DiscoveryIdolCoreImp.RESULT_ERROR, data is null
     */
    void loadDiscoveryInfo();

    /**
     * get discovery idol info from internet will callback method:void onGetDiscoveryIdolInfo(int results,Object data);
     * if results == DiscoveryIdolCoreImp.RESULT_OK, data is an object of DiscoveryIdolEntity else if results ==
     * DiscoveryIdolCoreImp.RESULT_ERROR, data is null. If the refresh interval has not passed yet, calls
     * onNeedNoRefresh() instead
     */
    void fetchDiscoveryInfo();
}
