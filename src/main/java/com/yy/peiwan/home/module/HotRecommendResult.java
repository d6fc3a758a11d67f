/*
 * Hot recommendation reply. Its inner, non-static data object holds a result code, a hasMore flag,
 * a uid and the list of user cards.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.NewHomeConfig;

import java.util.List;

@DontProguardClass
public class HotRecommendResult {

    public HotRecommendEntity data;

    public class HotRecommendEntity {

        public int result;
        public int hasMore;
        public long uid;
        public List<NewHomeConfig.UserInfoCardData> data;
    }
}
