/*
 * Wraps one HomeComponent for a load-more reply. The sample shows an object with the
 * componentType, position, title and data keys that HomeResultDeserializer reads.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.NewHomeConfig;

@DontProguardClass
public class MoreHomeData {

    /**
     * data : {"componentType":1,"loadMore":true,"messageKey":"homeSmallBannerPei_14505","messageTrackExt":"{\"sequence\":\"1\",\"channelId\":\"14505\",\"channelName\":\"首页小Banner配置\"}","position":1,"title":"今日限时领券","secondTitle":"","data":[{}]}
     */

    public NewHomeConfig.HomeComponent data;

    @Override
    public String toString() {
        return "MoreHomeData{" +
                "data=" + data +
                '}';
    }
}
