/*
 * Single operation that hands a CommunityItemInfo to the discovery core for publishing.
 */
package com.garvato.core.community;

import com.garvato.core.IBaseCore;
import com.garvato.core.plugincenter.CommunityItemInfo;

/**发现页模块接口*/
public interface IDiscoveryPluginCore extends IBaseCore {
    void saveCommunityItemInfo(CommunityItemInfo info);
}
